package b3c.weighttracker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Profile screen for the single stored user (row id 1): unit system, height, sex and birth date.
 * With no stored profile it acts as a first-run form with its own Next button. With a stored
 * profile it is edited through the menu.
 */
public class Parametre extends Activity
{
	/** Bannière AdMob */
	private AdView adView;
	
	/** Contexte de l'activité */
	public Activity activity = this;
	
	/** Variable pour la gestion de l'unité, de la taille et de la date */
	EditText birthDateInput ; 
	double heightCm = 0; 
	double idealWeight;
	boolean noProfileFound = false ; 
	Calendar calendar = (Calendar) Calendar.getInstance().clone(); 
	int birthYear ; 
	int birthMonth = 0;
	int birthDay = 1 ; 
	long birthDate ; 
	

	/** Listener du choix de la date de naissance */
    private DatePickerDialog.OnDateSetListener dateSetListener = new ParametreDateListener(this);
	
    /** Listener pour la taille en pieds / pouces */
    private TextWatcher textWatcher = new ParametreHeightWatcher(this);
    
    /**
     * Finishes with RESULT_OK. "loggin" echoes the incoming "fromMain" extra and is false when the
     * intent has no extras, so the caller can tell how this screen was reached.
     */
    public void returnResult(Intent returnIntent)
	{
    	Boolean loggin = false ; 
    	Bundle extras = getIntent().getExtras();
		if (null != extras)    	
    		loggin = extras.getBoolean("fromMain");	
		
    	returnIntent.putExtra("loggin", loggin);		
    	setResult(RESULT_OK, returnIntent);
    	finish();        
	}
    
    /**
     * Splits a millisecond timestamp into day, month and year in the device time zone, so the
     * picker shows the same day as the formatted text.
     */
    @SuppressLint("SimpleDateFormat")
	public void setBirthDate (String type, Long date)
    {
		// Recherche de la date pour initialiser le date picker
   		TimeZone tz = Calendar.getInstance().getTimeZone();
   		SimpleDateFormat parseDay = new SimpleDateFormat("dd");
   		parseDay.setTimeZone(tz);
   		int day = Integer.parseInt(parseDay.format(date));
   		SimpleDateFormat parseMonth = new SimpleDateFormat("MM");
   		parseMonth.setTimeZone(tz);
   		int month =  Integer.parseInt(parseMonth.format(date));
   		SimpleDateFormat parseYear = new SimpleDateFormat("yyyy");
   		parseYear.setTimeZone(tz);
   		int year =  Integer.parseInt(parseYear.format(date));
   		
   		// On positionne le datepicker au bon jour
   		this.birthYear = year ;
   		// Calendar and DatePickerDialog count months from 0, while "MM" gives 1 to 12. For
   		// example, 03 (March) becomes 2.
   		this.birthMonth = month-1 ; 
   		this.birthDay = day ; 
    }
    
    /**
     * Checks only the inputs of the unit that is currently selected. For feet and inches, each
     * field is range-checked on its own. Both values, with empty ones counted as "0", then also go
     * together through the 0 to 300 list check.
     */
    public boolean isHeightValid()
    {
    	RadioButton radioBtnCm = (RadioButton) findViewById(R.id.param_kg_cm);
    	boolean isTailleValid = false ; 
    	
    	if (radioBtnCm.isChecked())
    	{
    		EditText heightCmInput = (EditText) findViewById(R.id.param_taille); 
    		isTailleValid = Validation.isDoubleInRange(heightCmInput.getText().toString(), false, this.getString(R.string.taille_min), this.getString(R.string.taille_max));
    	}
    	else
    	{
    		EditText heightFeetInput = (EditText) findViewById(R.id.param_taille_ft) ;
    	    EditText heightInchInput = (EditText) findViewById(R.id.param_taille_inch) ;    		
    		boolean isFtValid = Validation.isDoubleInRange(heightFeetInput.getText().toString(), true, this.getText(R.string.taille_min_feet).toString(), this.getText(R.string.taille_max_feet).toString());
    		boolean isInchValid = Validation.isDoubleInRange(heightInchInput.getText().toString(), true, this.getText(R.string.taille_min_inch).toString(), this.getText(R.string.taille_max_inch).toString());
    		List<String> listInput = new ArrayList<String>();
    		if (heightFeetInput.getText().length() != 0) listInput.add(heightFeetInput.getText().toString());
    		else listInput.add("0");
    		if (heightInchInput.getText().length() != 0) listInput.add(heightInchInput.getText().toString());
    		else listInput.add("0");
    		boolean isFtInchValid = Validation.isSumInRange(listInput, "0", "300");
    		isTailleValid = isFtValid && isInchValid && isFtInchValid ;  
    	}
    	return isTailleValid ; 
    }
    
	/**
	 * Validates in a fixed order: unit chosen, then birth date, then height. The first failure
	 * shows its message and nothing is written. Returns whether the profile was stored.
	 */
	public boolean saveProfile()
	{
		boolean saveOK = true ; 
		int unit = 1 ; 
		double heightCm = 0 ; 
		float heightFeet = 0 ;
		float heightInch = 0 ;
		
		// On récupère les boutons radio
		RadioButton radioBtnCm = (RadioButton) findViewById(R.id.param_kg_cm);
		RadioButton radioBtnLb = (RadioButton) findViewById(R.id.param_lb_ft);

		// ET Unités
		EditText heightCmInput = (EditText) findViewById(R.id.param_taille); 
		EditText heightFeetInput = (EditText) findViewById(R.id.param_taille_ft) ;
	    EditText heightInchInput = (EditText) findViewById(R.id.param_taille_inch) ;
	    
		// On récupère les boutons radio
		String sexe = "homme" ; 
		RadioGroup gender = (RadioGroup) findViewById(R.id.radioGroup1); 
		RadioButton femme = (RadioButton) gender.findViewById(R.id.radioFemme); 
		if ( femme.isChecked() ) sexe="femme" ;
				
		// Validation : les boutons radio doivent être validés
		if (!radioBtnCm.isChecked() && !radioBtnLb.isChecked())
		{
			MessageHelper.showMessage(this, this.getText(R.string.choisir_unite).toString(), -1);
			saveOK = false ; 
		}		
		else
		{
			// Validation : La date de naissance ne doit pas être vide / date_unparsable
			EditText birthInput = (EditText) findViewById ( R.id.param_naissance ) ;  
			// Uses today as the upper bound. "parser" and "null" mean unreadable or empty text,
			// and "date_max" means a date after today.
			String dateVerif = Validation.dateCheckMessage(birthInput.getText().toString(), "dd MMM yyyy", "", DateUtils.formatDate(System.currentTimeMillis()));
			if (dateVerif.equals("parser") || dateVerif.equals("null"))
			{
				MessageHelper.showMessage(this, this.getText(R.string.date_naissance_incorrecte).toString(), -1);
				saveOK = false; 
			}
			else if (dateVerif.equals("date_max"))
			{
				MessageHelper.showMessage(this, this.getText(R.string.date_naissance_sup_now).toString(), -1);
				saveOK = false; 				
			}
			else
			{	
				// Determine les unites de mesures KgCm / LbFt
				if (radioBtnCm.isChecked()) unit = 1 ; else unit = 2 ;
				
				// Validation de la taille
				if (!this.isHeightValid())
				{
					MessageHelper.showMessage(this, this.getText(R.string.taille_non_correcte).toString(), -1);
					saveOK = false; 	
				}
				else
				{
					// Determine les unites de mesures KgCm / LbFt
					if (unit == 1 && heightCmInput.getText().length() > 0)
					{
						// Lit la taille en cm
						heightCm = Double.valueOf(heightCmInput.getText().toString());			
					}
					else
					{
						// Only the selected unit's height is read, and the other height values
						// stay 0 in the entry. Empty feet or inch fields count as 0.
						heightFeet = (heightFeetInput.getText().length() > 0) ? Float.valueOf(heightFeetInput.getText().toString()) : 0 ; 
						heightInch = (heightInchInput.getText().length() > 0) ? Float.valueOf(heightInchInput.getText().toString()) : 0 ;
					}
					
					// Stocke les données
					UserEntry dbUser = new UserEntry("user1", birthDate, heightCm, unit, sexe, heightFeet, heightInch) ;
					// Id 1 is the only user row, so an existing profile is overwritten rather than
					// a second one being added.
					if (WeightDao.findUsers(1).size() == 0)
						WeightDao.insertUser(dbUser);	
					else
					{
						dbUser.setKey(1);
						WeightDao.updateUser(dbUser) ; 
					}			
				}
			}
		}	
		
		return saveOK ; 
	}
	
	@Override
	public void onBackPressed() {
		returnResult(new Intent());
	}
	
	
	/**
	 * Defaults are cm units and female, and a stored profile then overrides unit, sex, height and
	 * birth date. The unit label and visible layout are chosen from the cm default, before the
	 * stored unit is applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Lance l'activité et la vue
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parametre);
		
		// Cache le clavier au lancement de l'activité
		MessageHelper.hideKeyboardOnTouch(findViewById ( R.id.parent ), this ) ;
		
		//Creation de la base de données si necessaire
		new WeightDao(this).createTables();
		
		// Taille
	    EditText heightCmInput = (EditText) findViewById(R.id.param_taille); 
	    EditText heightFeetInput = (EditText) findViewById(R.id.param_taille_ft) ;
	    EditText heightInchInput = (EditText) findViewById(R.id.param_taille_inch) ;
        
	    // Radiogroup pour sélectionner le type d'unité
      	RadioGroup rgp_unite = (RadioGroup) findViewById(R.id.RadioGroupUnite);
      	RadioButton cm = (RadioButton) findViewById(R.id.param_kg_cm);
      	cm.setChecked(true);
      	RadioButton lb = (RadioButton) findViewById(R.id.param_lb_ft);
      	
      	// Mise à jour du logo
      	ImageView img = (ImageView)findViewById(R.id.param_img_unite);
      	TextView heightLabel = (TextView) findViewById(R.id.parametre_taille_label); 
      	LinearLayout param_layout_cm = (LinearLayout) findViewById ( R.id.param_layout_cm ) ;
      	LinearLayout param_layout_ft_inch = (LinearLayout) findViewById ( R.id.param_layout_ft_inch ) ;
      	if(!cm.isChecked() && !lb.isChecked())
      	{
    		img.setImageResource(R.drawable.exclam_cc);
      	}
      	else
  		{
      		img.setImageResource(R.drawable.check_cc);    		
      	}
      	
        if (cm.isChecked())
        {
        	heightLabel.setText(this.getText(R.string.taille).toString() + " (" + this.getText(R.string.cm).toString() + ")");
        	param_layout_cm.setVisibility(View.VISIBLE) ;
        	param_layout_ft_inch.setVisibility(View.GONE) ;
        }
        else if (lb.isChecked())
        {
        	heightLabel.setText(this.getText(R.string.taille).toString());
        	param_layout_cm.setVisibility(View.GONE) ;
        	param_layout_ft_inch.setVisibility(View.VISIBLE) ;
        }
      	
      	// Listener pour gérer le changement d'unités
 		rgp_unite.setOnCheckedChangeListener(new ParametreUnitListener(this));	
 		
		// Radiogroup pour sélectionner le sexe
      	RadioGroup gender = (RadioGroup) findViewById(R.id.radioGroup1);
      	RadioButton femme = (RadioButton) gender.findViewById(R.id.radioFemme);
      	RadioButton homme = (RadioButton) gender.findViewById(R.id.radioHomme);
      	femme.setChecked(true);
      	
        // Entrée de la date de naissance
 		birthDateInput = (EditText) this.findViewById(R.id.param_naissance);
    
        // Bouton valider 
		final Button valid = (Button) findViewById(R.id.param_suivant);		
		valid.setOnClickListener(new ParametreNextListener(this));
		
		// Adview
		final LinearLayout adMobLayout = (LinearLayout) findViewById(R.id.AdMobLayout_parametre);	
		
		// Recherche si un profile existe en base
		List<UserEntry> profile = WeightDao.findUsers(1);
		// With a stored profile, the Next button is hidden and saving or cancelling goes through
		// the menu. The banner is only ever set up in this branch.
		if (profile.size() != 0)
		{
			// Initialise tous les champs avec ce qu'on a en base
			UserEntry profileEntry = profile.get(0);
			
			// Met à jour la date de naissance
			birthDate = profileEntry.getBirthDate();
			birthDateInput.setText(DateUtils.formatDate(birthDate));
			
			// Met à jour le sexe
			if (profileEntry.getGender().equals("homme"))
			{
				homme.setChecked(true);
			}
			else
			{
				femme.setChecked(true);
			}
			
			// Met à jour l'unité SI
			if (profileEntry.getUnitPreference() == 1)
			{
				cm.setChecked(true);
				lb.setChecked(false);
				heightCmInput.setText(String.valueOf(profileEntry.getHeight()).replaceAll("[^[0-9]].*", ""));
			}
			else
			{
				cm.setChecked(false);
				lb.setChecked(true);				
				heightFeetInput.setText(String.valueOf(profileEntry.getHeightFt()));
				heightInchInput.setText(String.valueOf(profileEntry.getHeightIn()));
			}
			
			// Initialise le date picker avec la date de naissance
			setBirthDate("naissance", birthDate);
			
			valid.setVisibility(View.GONE);
			// The pub_visible string resource, compared as text, turns the banner off.
			if (this.getString(R.string.pub_visible).toString().equals("false"))
			{
				adMobLayout.setVisibility(View.GONE);
			}
			else
			{
				adMobLayout.setVisibility(View.VISIBLE);	
				adView = new AdView(this, AdSize.BANNER, this.getString(R.string.pub_id).toString());	
				AdRequest adRequest = new AdRequest();
				// When pub_test is "true", extra values from resources are added to the request
				// before it is loaded.
				if (this.getString(R.string.pub_test).toString().equals("true"))
				{
					adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
					adRequest.addTestDevice(this.getText(R.string.pub_appareil_1).toString());	
					adRequest.addTestDevice(this.getText(R.string.pub_appareil_2).toString());	
					adRequest.addTestDevice(this.getText(R.string.pub_appareil_3).toString());	
				}
				adMobLayout.addView(adView);
				adView.loadAd(adRequest);
			}
		}
		else
		{
			// Without a profile, no menu is inflated and no banner is shown, so saving goes
			// through the Next button.
			noProfileFound = true;
			adMobLayout.setVisibility(View.GONE);
		}
		
		// Au lancement, on vérifie la cohérence de la date de naissance
		img = (ImageView)findViewById(R.id.param_img_date);
		if (Validation.isDateInRange(birthDateInput.getText().toString(), "dd MMM yyyy", "", DateUtils.formatDate(System.currentTimeMillis())))
		{
			img.setImageResource(R.drawable.check_cc);
		}
		else
		{
			img.setImageResource(R.drawable.exclam_cc);	
		}
		
		// Au click, on affiche le data picker de la date de naissance
		birthDateInput.setOnTouchListener(new ParametreBirthDateTouchListener(this));
      	
    	// Au lancement, on vérifie la cohérence du champ taille
		img = (ImageView)findViewById(R.id.param_img_taille);
		// Evaluated once, for whichever unit is checked at this point.
		if (isHeightValid()) img.setImageResource(R.drawable.check_cc);
      	else  img.setImageResource(R.drawable.exclam_cc);	
		
		// On ajoute un listener sur la taille, si on doit faire une verif de la taille differente lors de la saisie
		heightCmInput.addTextChangedListener(new ParametreSizeWatcher(this));
		heightFeetInput.addTextChangedListener(textWatcher);
		heightInchInput.addTextChangedListener(textWatcher);
        heightCmInput.setOnFocusChangeListener(new ParametreFocusListener(this));
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Opens on the values set by setBirthDate. Without a stored profile, the touch sets
		// birthYear 25 years back.
		return new DatePickerDialog(this, dateSetListener, birthYear, birthMonth, birthDay);
	}	
	
	/**
	 * Construit le menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// noProfileFound is set in onCreate, which runs before the menu is built.
		if (!noProfileFound)
			getMenuInflater().inflate(R.menu.menu_ok_nok, menu);
	    return true;
	}
	
	/**
	 * Gère le clique sur un élément du menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.valider:
				MessageHelper.hideKeyboard(activity);
				// On a failed save the screen stays open so the input can be corrected. Cancel
				// leaves without saving.
				if (saveProfile())
				{					
					returnResult(new Intent());
				}
				break;
			case R.id.annuler:
				MessageHelper.hideKeyboard(activity);
				this.returnResult(new Intent());
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * The lock is only checked when the screen is not started with "fromMain". Locked means the
	 * lock is enabled and the delay has elapsed; in that case the screen finishes without setting
	 * a result. Otherwise the intent is replaced by one carrying "loggin" true and no "fromMain",
	 * so every later onStart checks the lock again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Boolean fromMain = false ; 
		Bundle extras = getIntent().getExtras();
		if (extras != null) fromMain = extras.getBoolean("fromMain");
		if (!fromMain)
		{
			boolean ecoule = PasswordLock.isLockExpired(this, 1);
            boolean lockForThisActivity = PasswordLock.hasPassword(this, 1) ; 
            boolean locked = lockForThisActivity && ecoule ;
	        
	        if (!locked)
	        {
	        	Intent i = new Intent();
	    		i.putExtra("loggin", true);
	    		this.setIntent(i);
	        }
	        else
	        {
	        	finish();
	        }
		}        
    }
	
	/**
	 * Asks every placed widget to refresh, then records the leave time that the lock delay is
	 * measured from. Removing "fromMain" sends the next start through the lock check.
	 */
	@Override
	protected void onStop() {
		// Met à jour le widget
		Intent widgetUpdateIntent = new Intent(this, WidgetProviderInfo.class);
		widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] appWidgetIds = AppWidgetManager.getInstance(
		this.getApplication()).getAppWidgetIds(new ComponentName(this.getApplication(), WidgetProviderInfo.class));
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		this.sendBroadcast(widgetUpdateIntent);			
		    
		PasswordLock.updateLastUnlock(this, 1);
		getIntent().removeExtra("fromMain");
		super.onStop();
	}
}
