package b3c.weighttracker.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import b3c.weighttracker.data.HistoryEntry;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

public class Mots_de_passe_config extends Activity {
	
	ProgressBar progressBar;
	
	boolean hasPassword = false;
	boolean timerExists = false;
	String savedPassword = "";
	
	HistoryEntry mdpEntry = new HistoryEntry(1, "mdp", "");
	HistoryEntry timerEntry = new HistoryEntry(1, "mdp_timer", "");
	
	public Activity activity;
	
	boolean cancelled = false;
	boolean failed = false;
	boolean locked = false;
	String errorMessage = "RAS";
	boolean sent = false;
	String sendFailedMessage = "";
	
	String message = "";
	
	public Mots_de_passe_config() {
	    super();
	    activity = this;
	}

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore exceptions if any
        }
    }
    
    // The screen closes once the mail task is done (SendPasswordTask.onPostExecute).
    final void resetAndFinish() {
    	sendNewPasswordMail();
    }
    
	public void setFormVisibility(int status) {
		LinearLayout ll_ancien = (LinearLayout) findViewById(R.id.mdp_layout_ancien_mdp);
		LinearLayout ll_nouveau = (LinearLayout) findViewById(R.id.mdp_layout_nouveau_mdp);
		LinearLayout ll_nouveau_repete = (LinearLayout) findViewById(R.id.mdp_layout_nouveau_mdp_repete);
		LinearLayout ll_timer = (LinearLayout) findViewById(R.id.mdp_timer_layout);
		Button btn_valider = (Button) findViewById(R.id.mdp_valider);
		Button btn_annuler = (Button) findViewById(R.id.mdp_annuler);
		
		
		ll_ancien.setVisibility(status);
		ll_nouveau.setVisibility(status);
		ll_nouveau_repete.setVisibility(status);
		ll_timer.setVisibility(status);
		btn_valider.setVisibility(status);
		btn_annuler.setVisibility(status);
	}

	
	public void setStatusIcon(int imageID, boolean correct) {
		ImageView viewImg = (ImageView)findViewById(imageID);
		if(correct)
			viewImg.setImageResource(R.drawable.check_cc);
		else
			viewImg.setImageResource(R.drawable.exclam_cc);
		
	}
	public void returnResult(Intent data) { 	
		
		Bundle extras = getIntent().getExtras();
		Boolean fromMain = false;
		//On determine si on senvoir true ou false pour la connection
		if(extras != null)fromMain = extras.getBoolean("fromMain");
		data.putExtra("loggin", fromMain);
		setResult(RESULT_OK, data);
		finish();
		
	}


	public boolean validateInput() {
	    
		// Validate each of the edittexts
		if ((!hasPassword || checkNotEmpty(R.id.mdp_ancien_mdp, true, getString(R.string.mdp_ancien_mdp)))
				&& checkNotEmpty(R.id.mdp_nouveau_mdp, true, getString(R.string.mdp_nouveau_mdp))
				&& checkNotEmpty(R.id.mdp_nouveau_mdp_repete, true, getString(R.string.mdp_nouveau_mdp_repeter))
				&& checkNotEmpty(R.id.mdp_timer, true, getString(R.string.mdp_timer))
		) {
			// We will reach there only if all fields are valid
		
			if (!PasswordLock.matches(savedPassword, ((EditText) findViewById(R.id.mdp_ancien_mdp)).getText().toString())) {
				MessageHelper.showMessage(activity,getString(R.string.mdp_ancien_mdp_incorrect),-1);
				return false;
			}
			
			if (!fieldsMatch(R.id.mdp_nouveau_mdp, R.id.mdp_nouveau_mdp_repete)) {
				MessageHelper.showMessage(activity,getString(R.string.mdp_nouveau_mdp_diff_confirmation),-1);
				return false;
			}
			
			return true;
		}
		return false;
	}

	public boolean savePassword() {
		if (validateInput()) {
			EditText nouveau_mdp = (EditText)findViewById(R.id.mdp_nouveau_mdp);
			mdpEntry.setValue(PasswordLock.hash(nouveau_mdp.getText().toString()));
			EditText timer = (EditText)findViewById(R.id.mdp_timer);
			timerEntry.setValue(timer.getText().toString());
			
		    if(timerExists == true){
		    	WeightDao.updateParameter(timerEntry); // Met à jour le timer
		    	Log.d("MDP_Timer", "EXIST " + timerEntry.getValue() );
		    }else{
		    	WeightDao.insertParameter(timerEntry); // Crée un nouveau timer
		    	Log.d("MDP_Timer", "NON EXIST " + timerEntry.getValue() );
		    }


			
			if (hasPassword) {
				WeightDao.updateParameter(mdpEntry); // Met à jour le mot de passe
				message = getString(R.string.mdp_mise_a_jour);
				
			} else {
				WeightDao.insertParameter(mdpEntry); // Crée un nouveau mot de passe
				message = getString(R.string.mdp_enregistrer);
			}
			
			return true;

		}
		
		return false;
		
	}
	
	public boolean fieldsMatch(int field1, int field2) {
		EditText val1 = (EditText) findViewById(field1);
		EditText val2 = (EditText) findViewById(field2);
		return val1.getText().toString().equals(val2.getText().toString());
	}

	public boolean fieldEquals(int field, String value) {
		EditText val = (EditText) findViewById(field);
		return val.getText().toString().equals(value);
	}
	
	public boolean checkNotEmpty(int field, boolean showError, String fieldName) {
		
		EditText textField = (EditText) findViewById(field);
		
		if (textField.length() == 0) {
			if (showError) {
				MessageHelper.showMessage(activity,getString(R.string.valeur_incorrecte) + " " + fieldName,-1);
			}
			return false;
		}
		return true;
	}
	
	public void showDisableDialog() {
		
		    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    
		    alert.setTitle(getText(R.string.mdp_desactive).toString());
		    alert.setMessage(getText(R.string.mdp_nouveau_mdp).toString());

		    // Set an EditText view to get user input 
		    final EditText input = new EditText(this);
		    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
		    input.setLayoutParams(new ActionBar.LayoutParams(50, 30));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(20); // Limits the length of the typed password
            input.setFilters(filterArray);
		    
		    alert.setView(input);

		    alert.setPositiveButton(getString(R.string.mdp_desactive_valider), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  
		        Editable value = input.getText();
		         
		        String stored = mdpEntry.getValue();
		            
		        if (value.toString().length() == 0) {
		        	MessageHelper.showMessage(activity,getString(R.string.valeur_incorrecte) + " " +getString(R.string.mdp_nouveau_mdp),-1);
		        	return;
		        }
		           
		        if (!PasswordLock.matches(stored, value.toString())) {
		        	MessageHelper.showMessage(activity,getString(R.string.mdp_ancien_mdp_incorrect),-1);
		        	((CheckBox)findViewById(R.id.CheckMotdePasse)).setChecked(true);
		        	setFormVisibility(View.VISIBLE);
		            return;
	            
		        } else {
		        	
		        	WeightDao.deleteParameter(mdpEntry.getKey());
		        	setFormVisibility(View.GONE);
		        	((EditText)findViewById(R.id.mdp_ancien_mdp)).setText("");
		            ((EditText)findViewById(R.id.mdp_nouveau_mdp)).setText("");
		            ((EditText)findViewById(R.id.mdp_nouveau_mdp_repete)).setText("");
		            hasPassword = false;
		    		savedPassword = "";
		            returnResult(new Intent());
		        }
		      }
		    });

		    alert.setNegativeButton(getText(R.string.annuler).toString(), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		        ((CheckBox)findViewById(R.id.CheckMotdePasse)).setChecked(true);
		        setFormVisibility(View.VISIBLE);
		      }
		    });

		    alert.show();
	}

	public void setOldPasswordVisibility(int status) {
		LinearLayout ll_ancien = (LinearLayout) findViewById(R.id.mdp_layout_ancien_mdp);
		ll_ancien.setVisibility(status);
	}
	
	
	public void showResetMailDialog() {
		
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    
	    alert.setTitle(getText(R.string.mdp_mail_titre).toString());
	    alert.setMessage(getText(R.string.mdp_mail_dialog).toString());

	    alert.setPositiveButton(getString(R.string.mail_envoie), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {
	    	  resetAndFinish();
	      }
	    });

	    alert.setNegativeButton(getText(R.string.non).toString(), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {
	      returnResult(new Intent());  
	      }
	    });

	    alert.show();
}
	
public boolean sendNewPasswordMail() {
	
		// Keep the current orientation while the task runs
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(200);
		progressDialog.setTitle(getText(R.string.mdp_mail_titre).toString());
		
		progressDialog.setButton(getText(R.string.annuler).toString(), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	dialog.dismiss();
	        }
		});
		
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
        progressDialog.show();
        
        new SendPasswordTask(this, progressDialog).execute(new Void[0]);
		
		return true;
	}
	
		
	@Override
	public void onBackPressed() {
		returnResult(new Intent());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mots_de_passe_config);

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
	    // Set up the user interaction to hide the keyboard when touched
		
	    setupUI(findViewById(R.id.parent));
	    
	    WeightDao mHelper = new WeightDao(this);
        mHelper.open();
        
        List<WeightEntry> entries = WeightDao.findUsers(1);
        if (entries.size() == 0) {
        	returnResult(new Intent());
        }
        
        List<HistoryEntry> parameterEntries = WeightDao.findParameters(1, "mdp");
        CheckBox checkBox = (CheckBox)findViewById(R.id.CheckMotdePasse);
        
        Button btn_valider_mdp = (Button) findViewById(R.id.mdp_valider);
		Button btn_annuler_mdp = (Button) findViewById(R.id.mdp_annuler);
        
        if (parameterEntries.size() == 0) {
        	checkBox.setChecked(false);
        	setFormVisibility(View.GONE);
        } else {
        	checkBox.setChecked(true);
        	setFormVisibility(View.VISIBLE);
        	hasPassword = true;
        	savedPassword = parameterEntries.get(0).getValue();
        	mdpEntry = parameterEntries.get(0);
        }
        
        // On check si un timer existe déjà, sinon la table existe mais ne contient juste pas cette donnée
        EditText timer = (EditText)findViewById(R.id.mdp_timer);
        List<HistoryEntry> mdp_timer_entries = WeightDao.findParameters(1, "mdp_timer");
        if(mdp_timer_entries.size() > 0){
        	timerExists = true;
        	timerEntry = mdp_timer_entries.get(0);
    		timer.setText(timerEntry.getValue()); 
    		setStatusIcon(R.id.mdp_img_timer, true);
    	}else{
    		timerExists = false;
    	}
      	  
        
        
        checkBox.setOnCheckedChangeListener(new LockCheckedListener(this));
        
        btn_valider_mdp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (savePassword()){
					MessageHelper.showMessage(activity, message ,-1);
					showResetMailDialog();
				}
	        }
        });
        
        btn_annuler_mdp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnResult(new Intent());
	        }
        });
        
        EditText anc = (EditText)findViewById(R.id.mdp_ancien_mdp);
        anc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText anc = (EditText)findViewById(R.id.mdp_ancien_mdp);
				String stored = mdpEntry.getValue();
				if (!hasPassword || checkNotEmpty(R.id.mdp_ancien_mdp, false, anc.getText().toString()) 
						&& PasswordLock.matches(stored, anc.getText().toString())) {
					setStatusIcon(R.id.mdp_img_ancien_mdp, true);
				}else{
					setStatusIcon(R.id.mdp_img_ancien_mdp, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
        
        EditText np = (EditText)findViewById(R.id.mdp_nouveau_mdp);
        np.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText anc = (EditText)findViewById(R.id.mdp_ancien_mdp);
				String stored = mdpEntry.getValue();
				if (!hasPassword || checkNotEmpty(R.id.mdp_ancien_mdp, false, anc.getText().toString()) &&
					checkNotEmpty(R.id.mdp_nouveau_mdp, false, anc.getText().toString()) &&
					PasswordLock.matches(stored, anc.getText().toString()) &&
					!fieldEquals(R.id.mdp_nouveau_mdp, "")) {
					setStatusIcon(R.id.mdp_img_ancien_mdp, true);
					setStatusIcon(R.id.mdp_img_nouveau_mdp, true);
				}else{
					setStatusIcon(R.id.mdp_img_nouveau_mdp, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
        
        EditText npr = (EditText)findViewById(R.id.mdp_nouveau_mdp_repete);
        
        npr.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (fieldsMatch(R.id.mdp_nouveau_mdp, R.id.mdp_nouveau_mdp_repete) &&
						!fieldEquals(R.id.mdp_nouveau_mdp, "") && 
						!fieldEquals(R.id.mdp_nouveau_mdp_repete, "")) {
					setStatusIcon(R.id.mdp_img_nouveau_mdp_repete, true);
					setStatusIcon(R.id.mdp_img_ancien_mdp, true);
					setStatusIcon(R.id.mdp_img_nouveau_mdp, true);
				}else{
					setStatusIcon(R.id.mdp_img_nouveau_mdp_repete, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
			
			
		});
        
        
        timer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText anc = (EditText)findViewById(R.id.mdp_ancien_mdp);
				if (!hasPassword || checkNotEmpty(R.id.mdp_timer, false, anc.getText().toString()) &&
					!fieldEquals(R.id.mdp_timer, "")) {
					
					setStatusIcon(R.id.mdp_img_timer, true);
				}else{
					setStatusIcon(R.id.mdp_img_timer, false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
			
		});
        
        
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			returnResult(new Intent());
			return true;
		
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		Boolean fromMain = false;
		
		if(extras != null)fromMain = extras.getBoolean("fromMain");

		if(!fromMain){
			boolean ko = PasswordLock.isLockExpired(this,1);
			boolean sc = PasswordLock.hasPassword(this,1);
			if(sc && ko){
				finish();
			}
		}
	}
	
	@Override
	protected void onStop(){
		//Update Widget
		Intent intent = new Intent(this, WidgetProviderInfo.class);
         intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
         int[] ids = AppWidgetManager.getInstance(getApplication())
              .getAppWidgetIds(new ComponentName(getApplication(), WidgetProviderInfo.class));
         intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
         this.sendBroadcast(intent);
         
         PasswordLock.updateLastUnlock(this,1);
         getIntent().removeExtra("fromMain") ;
         
         super.onStop();
	}
	
	public void setupUI(View view) {

	    // Set up touch listener for non-text box views to hide keyboard.
	    if (!(view instanceof EditText)) {

	        view.setOnTouchListener(new OnTouchListener() {

	            public boolean onTouch(View v, MotionEvent event) {
	                hideKeyboard(activity);
	                return false;
	            }

	        });
	    }

	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {

	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

	            View innerView = ((ViewGroup) view).getChildAt(i);

	            setupUI(innerView);
	        }
	    }
	}
	
}
