/*
 * Lets the user set or clear a weight goal: a target weight and a starting weight, both validated
 * against obj_poids_min and maxWeight. onCreate fills the fields from the stored goal or from an
 * ideal weight computed from the user's height. The starting weight comes from the
 * "objectif_debut" note or the first weight record. The checkbox enables or disables the inputs,
 * and text watchers keep the status icons current. saveObjectif either upserts the single goal and
 * its note or deletes both, and the Next button or the menu closes the screen only after a
 * successful save. onStart and onStop apply the shared password-lock checks and refresh the
 * widget.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;

public class Objectif extends Activity {

	/**
	 * Read from the "first_launch" extra. When true, the Next button is shown, the ads are hidden
	 * and the options menu is not inflated.
	 */
	boolean firstLaunch = false;
	/**
	 * Read from the "force_objectif" extra. When no goal is stored, it makes the checkbox start
	 * checked and the fields start enabled.
	 */
	boolean forceObjectif = false;
	double lastWeight = 0.0;
	/**
	 * Upper bound passed as text to every Validation call on this screen.
	 */
	String maxWeight = "999";
	private AdView adView;
	public Activity activity;
	
	/**
	 * Profile whose goals are read and written. The note and user lookups use their own literal
	 * ids.
	 */
	int userId = 1;

	/**
	 * Keeps a reference to this Activity for the anonymous listeners.
	 */
	public Objectif() {
		super();
	    activity = this;
	}
	
    /**
     * Returns early when nothing has focus, because getCurrentFocus would return null.
     */
    public static void hideKeyboard(Activity activity) {
    	InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    	if (activity.getCurrentFocus() == null) return;
    	inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
    
	/**
	 * Always reports RESULT_OK with "loggin" copied from the "fromMain" extra, which is false when
	 * absent, then finishes.
	 */
	public void returnResult(Intent data) { 	
		
		Bundle extras = getIntent().getExtras();
		Boolean fromMain = false;
		//On determine si on senvoir true ou false pour la connection
		if(extras != null)fromMain = extras.getBoolean("fromMain");
		data.putExtra("loggin", fromMain);
		setResult(RESULT_OK, data);
		finish();
		
	}
	
	/**
	 * Returns false only when a field fails validation, so callers close the screen only on true.
	 * A checked box validates both weights and then upserts the goal and the starting-weight note.
	 * An unchecked box deletes every goal for userId and the first "objectif_debut" note.
	 */
	public boolean saveObjectif(){
		CheckBox checkBox = (CheckBox)findViewById(R.id.CheckObjectif);
		// ********  Objectif Poids ********

		if (checkBox.isChecked()) {
			EditText weightInput = (EditText)findViewById(R.id.ED_obj_poids);
			// doubleCheckMessage reports a result code. "null" and "double" mean the text is not a
			// usable number, while "min" and "max" mean it is out of range. Any other code lets
			// saving continue.
			String weightCheck = Validation.doubleCheckMessage(weightInput.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight);
			if (weightCheck.equals("null")|(weightCheck.equals("double"))) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct).toString(),-1);
				return false;
			} else if (weightCheck.equals("min")) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct_superieur_a).toString() + " " + getString(R.string.obj_poids_min),-1);
				return false;
			} else if (weightCheck.equals("max")) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct_inferieur_a).toString() + " " + maxWeight,-1);
				return false;
			}
			EditText weightStart = (EditText)findViewById(R.id.obj_poids_debut);
			String startCheck = Validation.doubleCheckMessage(weightStart.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight);
			if (startCheck.equals("null")|(startCheck.equals("double"))) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct).toString(),-1);
				return false;
			} else if (startCheck.equals("min")) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct_superieur_a).toString() + " " + getString(R.string.obj_poids_min),-1);
				return false;
			} else if (startCheck.equals("max")) {
				MessageHelper.showMessage(this, getText(R.string.poids_non_correct_inferieur_a).toString() + " " + maxWeight,-1);
				return false;
			}
			// User has filled in a weight goal and has not gone out of bounds
			String obj_valeur = weightInput.getText().toString();
			// One goal per user: when a goal already exists, its key is copied into the new entry
			// so updateObjective overwrites that row instead of adding a second one.
			GoalEntry obj = new GoalEntry("Objectif Poids 1", System.currentTimeMillis(), 0L, obj_valeur, "poids",
					"perdre du poids", 1);
			List<GoalEntry> results = WeightDao.listObjectivesByUser(userId);
			if (results.size() == 0) {
				WeightDao.insertObjective(obj);
			} else {
				obj.setKey(results.get(0).getKey());
				WeightDao.updateObjective(obj);
			}
			
			// Initialisation de la note objectif_debut
			String obj_valeur_debut = weightStart.getText().toString();
			// The starting weight is stored as the float value of a note of type "objectif_debut".
			// The first matching note is updated, or a new one is inserted when none exists.
			NoteRecord note = new NoteRecord(Float.parseFloat(obj_valeur_debut),"","objectif_debut",1, 0);
			List<NoteRecord> noteEntries = WeightDao.findNotesByType("objectif_debut", 0);
			if (noteEntries.size() == 0) {
				WeightDao.insertNote(note);
			} else {	
				note.setKey(noteEntries.get(0).getKey());
				WeightDao.updateNote(note);
			}
			
		
		} else {
			// Delete any objective that exists in the DB for this user profile, because checkbox was unchecked
		
			List<GoalEntry> results = WeightDao.listObjectivesByUser(userId);
			if (results.size() != 0) {
				WeightDao.deleteObjectivesByUser(userId);
			}
				// The note is removed whether or not a goal row existed.
				List<NoteRecord> noteEntries = WeightDao.findNotesByType("objectif_debut", 0);
				if (noteEntries.size() != 0) {
					WeightDao.deleteNote(noteEntries.get(0).getKey());
				}
			
		}
		
		return true;
		
	}
	
	@Override
	public void onBackPressed() {
		returnResult(new Intent());
	}
	
	/**
	 * The intent extras are read before the layout branches that depend on them. The starting
	 * weight and the icons are set after the goal branch so that they see its final checkbox
	 * state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.objectif);

        // Set up the user interaction to hide the keyboard when touched
        setupUI(findViewById(R.id.parent));
        
		Intent thisIntent = getIntent();
		firstLaunch = thisIntent.getBooleanExtra("first_launch", false);
		forceObjectif = thisIntent.getBooleanExtra("force_objectif", false);
		// Grab the objectives from the DB
		 
		List<GoalEntry> objEntries = WeightDao.listObjectivesByUser(userId);
		EditText weightInput = (EditText)findViewById(R.id.ED_obj_poids);
		EditText weightStart = (EditText)findViewById(R.id.obj_poids_debut);
		CheckBox checkBox = (CheckBox)findViewById(R.id.CheckObjectif);
		TextView wLabel = (TextView)findViewById(R.id.objectif_label_poids);
		ImageView img = (ImageView)findViewById(R.id.objectif_img_poids);
		ImageView imgStart = (ImageView)findViewById(R.id.objectif_img_poids_debut);
		Button nextBtn = (Button)findViewById(R.id.objectif_btn_next);
		
		// With a stored goal, the checkbox starts checked. On first launch the Next button
		// replaces the ad area; otherwise an ad banner is added unless the pub_visible resource is
		// "false". Test devices are registered when pub_test is "true".
		if (objEntries.size() != 0) {
				weightInput.setText(objEntries.get(0).getValue());
				checkBox.setChecked(true);
				LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdMobLayout_objectif);
				if (firstLaunch) {
					nextBtn.setVisibility(View.VISIBLE);
					adLayout.setVisibility(View.GONE);
				} else {
					nextBtn.setVisibility(View.GONE);
					adLayout.setVisibility(View.VISIBLE);
				    String pubVisible = getString(R.string.pub_visible).toString();
					
				     if (pubVisible.equals("false")) {
				    	 adLayout.setVisibility(View.GONE);
				     } else {
				    	adLayout.setVisibility(View.VISIBLE);
				    	
				     	adView = new AdView(this , AdSize.BANNER, getString(R.string.pub_id).toString());

					    AdRequest adRequest = new AdRequest();

					    String pubTest = getString(R.string.pub_test).toString();
					    if (pubTest.equals("true")) {
					    	adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
					    	adRequest.addTestDevice(getText(R.string.pub_appareil_1).toString());
					    	adRequest.addTestDevice(getText(R.string.pub_appareil_2).toString());
					    	adRequest.addTestDevice(getText(R.string.pub_appareil_3).toString());
					    }
					    
					    adLayout.addView(adView);
						adView.loadAd(adRequest);
					}
					
				}

			 
		} else {
			// set default values
			
			WeightDao mHelper = new WeightDao(this);
	        mHelper.open();
	        
	        List<UserEntry> entries = WeightDao.findUsers(1);
	        
			double value = WeightCalculator.computeWeightLimit(
					entries.get(0).getHeight(), 
					entries.get(0).getHeightFt(), 
					entries.get(0).getHeightIn(), 
					userId, 
					0, 
					"ideal");
			
			weightInput.setText(String.valueOf(Math.round(value)));
			
			
			// First launch and force_objectif both start with the box checked and the fields
			// enabled. Otherwise the fields are disabled and greyed out. Only first launch shows
			// the Next button and the validation icon.
			if (firstLaunch) {
				
				checkBox.setChecked(true);
				weightInput.setEnabled(true);
				weightStart.setEnabled(true);
				wLabel.setTextColor(getResources().getColor(R.color.dkgray));
				img.setVisibility(View.VISIBLE);
				nextBtn.setVisibility(View.VISIBLE);
			} else {
				if (forceObjectif) {
					checkBox.setChecked(true);
					weightInput.setEnabled(true);
					weightStart.setEnabled(true);
				} else {
					checkBox.setChecked(false);
					weightInput.setEnabled(false);
					weightStart.setEnabled(false);
				}
				wLabel.setTextColor(getResources().getColor(R.color.gray));
				img.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				
			}
			
		}
		
		//validation image valeur initiale
		boolean weightValid = Validation.isDoubleInRange(weightInput.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight);
		if (weightValid == true && checkBox.isChecked()) {
			img.setImageResource(R.drawable.check_cc);
		} else if (weightValid == false && checkBox.isChecked()) {
			img.setImageResource(R.drawable.exclam_cc);
		}
		
		//Initialisation du champs poids de départ sur le profile
		List<NoteRecord> noteEntries = WeightDao.findNotesByType("objectif_debut", 0);
		if (noteEntries.size() > 0) {
			weightStart.setText(String.valueOf(noteEntries.get(0).getValue()));
		} else {
			List<DataRecord> wEntries = WeightDao.listDataAsc(userId);
			if (wEntries.size() > 0) {
				weightStart.setText(String.valueOf(wEntries.get(0).getValue()));
			} else {
				weightStart.setText("");
			}
		}
		
		//validation image poids de départ
		boolean startValid = Validation.isDoubleInRange(weightStart.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight);
		if (startValid == true && checkBox.isChecked()) {
			imgStart.setImageResource(R.drawable.check_cc);
		} else if (startValid == false && checkBox.isChecked()) {
			imgStart.setImageResource(R.drawable.exclam_cc);
		}

		// Mirrors the checkbox onto the form. Checking enables both fields, shows and re-evaluates
		// both icons, and shows the Next button. Unchecking disables the fields, greys the label
		// and hides the icons and the button.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				EditText weightInput = (EditText)findViewById(R.id.ED_obj_poids);
				EditText weightStart = (EditText)findViewById(R.id.obj_poids_debut);
				CheckBox checkBox = (CheckBox)findViewById(R.id.CheckObjectif);
				TextView wLabel = (TextView)findViewById(R.id.objectif_label_poids);
				ImageView img = (ImageView)findViewById(R.id.objectif_img_poids);
				ImageView imgStart = (ImageView)findViewById(R.id.objectif_img_poids_debut);
				Button nextBtn = (Button)findViewById(R.id.objectif_btn_next);
				if (isChecked) {
					checkBox.setChecked(true);
					weightInput.setEnabled(true);
					weightStart.setEnabled(true);
					wLabel.setTextColor(getResources().getColor(R.color.dkgray));
					img.setVisibility(View.VISIBLE);
					imgStart.setVisibility(View.VISIBLE);
					if (checkBox.isChecked()) {
						if (Validation.isDoubleInRange(weightInput.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight) == true) {
							img.setImageResource(R.drawable.check_cc);
						} else {
							img.setImageResource(R.drawable.exclam_cc);
						}
						if (Validation.isDoubleInRange(weightStart.getText().toString(), false, getString(R.string.obj_poids_min), maxWeight) == true) {
							imgStart.setImageResource(R.drawable.check_cc);
						} else {
							imgStart.setImageResource(R.drawable.exclam_cc);
						}
					}
					
					nextBtn.setVisibility(View.VISIBLE);
				} else {
					checkBox.setChecked(false);
					weightInput.setEnabled(false);
					weightStart.setEnabled(false);
					wLabel.setTextColor(getResources().getColor(R.color.gray));
					img.setVisibility(View.GONE);
					imgStart.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}
				
			}
			
		});
	
		// Re-evaluated after each edit, but only while the box is checked: an out-of-range or
		// non-numeric value shows the exclamation, and any other value shows the check.
		weightInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				CheckBox	   cb	= (CheckBox)	findViewById(R.id.CheckObjectif);
				ImageView obj_img	= (ImageView)	findViewById(R.id.objectif_img_poids);
				EditText obj_poids_input	= (EditText)	findViewById(R.id.ED_obj_poids);
				if ((!Validation.isDoubleInRange(s.toString(), false, getString(R.string.obj_poids_min), maxWeight) && (cb.isChecked()))) {
	            	obj_img.setImageResource(R.drawable.exclam_cc);
	            } else if (obj_poids_input.getText().toString() != "" && cb.isChecked()){
	            	obj_img.setImageResource(R.drawable.check_cc);
	            }
			}
		});
		
		
		// Applies the same rule as the target weight watcher, but to the starting weight field and
		// its own icon.
		weightStart.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				CheckBox	   cb	= (CheckBox)	findViewById(R.id.CheckObjectif);
				ImageView obj_img	= (ImageView)	findViewById(R.id.objectif_img_poids_debut);
				EditText obj_poids_start	= (EditText)	findViewById(R.id.obj_poids_debut);
				if ((!Validation.isDoubleInRange(s.toString(), false, getString(R.string.obj_poids_min), maxWeight) && (cb.isChecked()))) {
	            	obj_img.setImageResource(R.drawable.exclam_cc);
	            } else if (obj_poids_start.getText().toString() != "" && cb.isChecked()){
	            	obj_img.setImageResource(R.drawable.check_cc);
	            }
			}
		});

		// Closes the screen only when saveObjectif succeeds. On failure, its message stays visible
		// and the user can correct the field.
		nextBtn.setOnClickListener( new View.OnClickListener() {
			   
			@Override
			public void onClick(View view)
			{
				boolean hasToQuit = saveObjectif();
				if (hasToQuit) {
					returnResult(new Intent());
				}
				
			}
		});
		
	}

	/**
	 * On first launch no menu is inflated, so saving is only possible through the Next button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		if (!firstLaunch) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_ok_nok, menu);
		}
		
		return true;
	}
	
	/**
	 * "valider" hides the keyboard and saves, closing only on success. "annuler" closes without
	 * saving. Every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hasToQuit;
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.valider:
			MessageHelper.hideKeyboard(activity);
			hasToQuit = saveObjectif();
			if (hasToQuit) {
				returnResult(new Intent());
			}
			break;
		
		case R.id.annuler:
			MessageHelper.hideKeyboard(activity);
			returnResult(new Intent());
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * When the screen was not opened with "fromMain", it finishes without a result if a password
	 * exists and the lock has expired. Otherwise the intent is replaced by one carrying only
	 * "loggin" true. Because that intent has no "fromMain", returnResult later reports "loggin" as
	 * false.
	 */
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
			} else {
				Intent intent = new Intent();
				intent.putExtra("loggin", true );
				setIntent(intent); 
			}
		}
	}
	
	/**
	 * Refreshes all WidgetProviderInfo widgets, records the unlock time, and drops "fromMain" so
	 * the lock check applies on the next onStart.
	 */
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
	
	/**
	 * Recursively gives every non-EditText view a touch listener that hides the keyboard,
	 * replacing any listener it had. Returning false lets the touch continue to the view.
	 */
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
