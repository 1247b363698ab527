/*
 * Shows the add-or-edit screen for one weight entry and its optional comment, food rating and
 * sport rating. onCreate reads the launching Intent: a nonzero "idData" switches on edit mode and
 * loads the stored entry and its notes, otherwise fresh notes are created and the weight may be
 * prefilled with the latest recorded value. The weight field, date picker and time-of-day radios
 * feed buildWeightEntry, which rebuilds currentEntry, and validationMessage, whose result the
 * Valider menu action uses to save, offer the duplicate dialog or show an error toast. Settings
 * read through WeightDao decide which sections are visible, and onStart, onStop and returnResult
 * pass lock state to PasswordLock and callers through the "fromMain" and "loggin" extras.
 */
package b3c.weighttracker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.ParameterEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ajout extends Activity {

	/**
	 * Saving in onOptionsItemSelected happens only while this is 0; no shown code changes it.
	 */
	int saveFlag = 0;
	/**
	 * Exclusive upper bound: a weight of exactly 999 is rejected as well.
	 */
	int maxWeight = 999;

	public Activity activity = this;
	
	/**
	 * Set in onCreate when "idData" is nonzero; it picks the title, the menu, update rather than
	 * insert on save, and skips the duplicate-date check.
	 */
	boolean editMode = false;
	
	/**
	 * These four flags and defaultMoment start with defaults that loadSettings overwrites on every
	 * onCreate and onResume.
	 */
	boolean prefillWeight = true;
	boolean timeOfDayEnabled = true;
	/**
	 * Compared against "0", "1", "2" and "3" when onCreate picks the time-of-day radio; "3" makes
	 * the clock decide, as when timeOfDayEnabled is true.
	 */
	String defaultMoment = "3";
	boolean evaluationEnabled = true;
	boolean commentEnabled = true;

	/**
	 * In edit mode first built from the Intent extras; replaced each time buildWeightEntry runs
	 * with valid input.
	 */
	DataRecord currentEntry;

	/**
	 * Key of the edited record, 0 when adding a new one.
	 */
	int dataId;

	/**
	 * Kept in fields so onResume can refill the widgets and the save paths can write them; their
	 * data key stays 0 in add mode until the entry row exists.
	 */
	NoteRecord commentNote;
	NoteRecord foodNote;
	NoteRecord sportNote;

	int userId;
	/**
	 * Last toast shown; cancelled before a new one so messages replace each other instead of
	 * queueing.
	 */
	Toast toast;

	private AdView adView;
	
	/**
	 * Hides the soft keyboard using the window token of the view that currently holds focus.
	 */
	public static void hideKeyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Refreshes the unlock timestamp so the lock check does not fire while settings are open, then
	 * starts SettingsAjouter with request code 1, whose result onActivityResult handles.
	 */
	public void openSettings()
	{
		PasswordLock.updateLastUnlock(this, 1);
		
		Intent i = new Intent(getApplicationContext(), SettingsAjouter.class);
		
		Bundle extras = new Bundle();
		
		extras.putBoolean("fromMain", true);
		i.putExtras(extras);
		
		startActivityForResult(i, 1);
	}
	
	/**
	 * existKey and value come from the "existe:key:value" marker built in validationMessage; the
	 * Yes button hands existKey to EntryConfirmListener, the No button goes to
	 * DialogCancelListener.
	 */
	public void showDuplicateDialog(final int existKey, final String value)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		String titre = getText(R.string.attention).toString();
		String msg = getText(R.string.poids_existe).toString() + " " + value + ")";

		alert.setTitle(titre);
		alert.setMessage(msg);

		alert.setPositiveButton(getText(R.string.oui).toString(), new EntryConfirmListener(this, existKey));
		alert.setNegativeButton(getText(R.string.non).toString(), new DialogCancelListener(this));
		alert.show();	
	}
	
	/**
	 * Passes the lock state back to the caller as "loggin": true when launched with "fromMain"
	 * true, or with "loggin" true and "ecoule" false; false otherwise, including when there are no
	 * extras. Example: extras loggin=true, ecoule=true give false. Always finishes with RESULT_OK.
	 */
	public void returnResult(Intent result)
	{
		Bundle b = this.getIntent().getExtras();
		Boolean fromMain = false;
		if (b != null)
		{
			if (b.getBoolean("fromMain"))
				fromMain = b.getBoolean("fromMain");
			else if (b.getBoolean("loggin") && !b.getBoolean("ecoule"))
				fromMain = true;
			else
				fromMain = false;
		}

		result.putExtra("loggin", fromMain);
		
		setResult(RESULT_OK, result);
		this.finish();
	}	
		
	public void saveNotes(NoteRecord comment, NoteRecord food, NoteRecord sport)
	{
		// Edit path only: the data row is updated first, then each note type is reconciled with
		// what is stored.
		WeightDao.updateData(currentEntry);

		// On met à jour ou on supprime le commentaire
		if(WeightDao.findNotesByType("commentaire", currentEntry.getKey()).size() > 0)
		{

			// A comment failing this check counts as cleared, so an existing stored comment is
			// deleted rather than updated with empty text.
			if (Validation.isNonEmptyOrFlag(comment.getComment(), false))
				WeightDao.updateNote(comment);
			else
				WeightDao.deleteNote(comment.getKey());

		}
		else
		{
			if (Validation.isNonEmptyOrFlag(comment.getComment(), false))
			{
				comment.setDataKey(currentEntry.getKey());
				WeightDao.insertNote(comment);
			}
		}

		// On met a jour ou on supprime la note de la nourriture
		if(WeightDao.findNotesByType("nourriture", currentEntry.getKey()).size() > 0)
		{
			// A rating of 0 means no rating: an existing row is deleted and no new row is
			// inserted.
			if (food.getValue() != 0.0F)
				WeightDao.updateNote(food);
			else
				WeightDao.deleteNote(food.getKey());
		}
		else
		{
			if (food.getValue() != 0.0F)
			{
				// New notes are linked to the edited entry's key just before insertion.
				food.setDataKey(currentEntry.getKey());
				WeightDao.insertNote(food);
			}
		}

		// On met a jour ou on supprime la note du sport
		if(WeightDao.findNotesByType("sport", currentEntry.getKey()).size() > 0)
		{
			if (sport.getValue() != 0.0F)
				WeightDao.updateNote(sport);
			else
				WeightDao.deleteNote(sport.getKey());
		}
		else
		{
			if (sport.getValue() != 0.0F)
			{
				sport.setDataKey(currentEntry.getKey());
				WeightDao.insertNote(sport);
			}
		}
	}
	
	/**
	 * Accepts anything Double.parseDouble accepts, such as "72.5", "1e2" or "NaN"; any exception,
	 * including one from null, gives false. The return inside finally always runs.
	 */
	public boolean isNumeric(String str)
	{
		boolean res = true;
		try
		{
			Double.parseDouble(str);
			res = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			res = false;
		}
		finally
		{
			return res;
		}
	}
	
	/**
	 * Marks the result with "ok" so the caller can tell a confirmed close from back navigation,
	 * which sends no extras.
	 */
	public void finishOk()
	{
		Intent data = new Intent();
		
		data.putExtra("ok", "ok");
		
		returnResult(data);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void buildWeightEntry() {
		boolean isValid = isWeightValid();
		
		ImageView img = (ImageView)findViewById(R.id.param_img_date);
		
		if (isValid) {
			DatePicker myDatePicker = (DatePicker)findViewById(R.id.adDate);
			
			// DatePicker months are 0 to 11, hence the +1 before formatting.
			String yearStr = String.valueOf(myDatePicker.getYear());
			String monthStr = String.valueOf(myDatePicker.getMonth() + 1);
			String dayStr = String.valueOf(myDatePicker.getDayOfMonth());
			
			RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroupHeure);
	        
	        RadioButton radioMatin = (RadioButton)radioGroup.findViewById(R.id.radioMatin);
	        RadioButton radioMidi = (RadioButton)radioGroup.findViewById(R.id.radioMidi);
	        RadioButton radioSoir = (RadioButton)radioGroup.findViewById(R.id.radioSoir);
	        
	        // Each moment maps to a fixed hour; with no radio checked the hour stays 0.
	        String heure = "0";

			if (radioMatin.isChecked())
			{ 
				heure = "8";
			}
			else if (radioMidi.isChecked())
			{
				heure = "14";
			}
			else if (radioSoir.isChecked())
			{ 
				heure = "20";
			}
			
			long dateSelectionnee = 0;
			try
			{					
				// Parsed in the default time zone, so the stored timestamp is local midnight plus
				// 8, 14 or 20 hours. Example: picker month index 2, day 5, Midi gives "3/5/yyyy
				// 14". A parse failure leaves the date at 0.
				DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH");
				dateSelectionnee = df.parse(monthStr + "/" + dayStr + "/" + yearStr + " " + heure).getTime();
	
			}
			catch (ParseException e  )
			{
				e.printStackTrace();
			}
	
			EditText etPoids = (EditText)findViewById(R.id.ad_poids);
			String poidsStr = etPoids.getText().toString();
		
			// The value is parsed without a guard because isWeightValid has already accepted it;
			// the user is always 1 here.
			currentEntry = new DataRecord("poids", "", Double.parseDouble(poidsStr), dateSelectionnee, 1);
			
			// Keeps the existing key so updateData targets the same row.
			if (editMode)
				currentEntry.setKey(dataId);
			
			img.setImageResource(R.drawable.check_cc);
		}
		else
		{
			img.setImageResource(R.drawable.exclam_cc);
		}

	}
	
	/**
	 * Rejects an empty field, non-numeric text, exactly 0 and anything at or above maxWeight.
	 * Example: "0" fails, "998.9" passes, "999" fails. Negative values pass this check;
	 * validationMessage handles them with its <= 0 test.
	 */
	public boolean isWeightValid()
	{
		EditText etPoids = (EditText)findViewById(R.id.ad_poids);
		
		boolean res = true;
		
		if (etPoids.length() == 0)
			res = false;
		else if (isNumeric(etPoids.getText().toString()))
		{
			if (Double.parseDouble(etPoids.getText().toString()) == 0.0)
			{
				res = false; 
			}
			else if (Double.parseDouble(etPoids.getText().toString()) >= maxWeight)
			{
				res = false;
			}
		}
		else
			res = false;
		
		return res;
	}

	@SuppressLint("SimpleDateFormat")
	public String validationMessage()
	{
		EditText etPoids = (EditText)findViewById(R.id.ad_poids);
		String message = "";
		if (etPoids.length() == 0)
		{
			message =  getText(R.string.poids_non_correct).toString();
		}
		else if (isNumeric(etPoids.getText().toString()))
		{

			if (Double.parseDouble(etPoids.getText().toString()) >= maxWeight)
			{
				message = getText(R.string.poids_non_correct_inferieur_a).toString() 
						+ " " + maxWeight;
			}
			else if (isNumeric(etPoids.getText().toString()))
			{
				if (Double.parseDouble(etPoids.getText().toString()) <= 0.0)
				{
					message = getText(R.string.poids_non_correct_superieur_a).toString() 
							+ " 0";
				}
				else
				{


					// Today is reformatted without an hour so both sides of the comparison fall at
					// local midnight and a date of today is not seen as later.
					Calendar cal = (Calendar) Calendar.getInstance().clone();

					// Calendar et DatePicker comptent les mois de 0 à 11
					String yearToday = String.valueOf(cal.get(Calendar.YEAR));
					String monthToday = String.valueOf(cal.get(Calendar.MONTH) + 1);
					String dayToday = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
					
	
					DatePicker myDatePicker = (DatePicker)findViewById(R.id.adDate);
					String yearStrDate = String.valueOf(myDatePicker.getYear());
					String monthStrDate = String.valueOf(myDatePicker.getMonth() + 1);
					String dayStrDate = String.valueOf(myDatePicker.getDayOfMonth());
					
					long dateToday = 0;
					long dateSelectionnee = 0;

					try
					{					
						DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
						dateSelectionnee = df.parse(monthStrDate + "/" + dayStrDate + "/" + yearStrDate).getTime();

					}
					catch (ParseException e  )
					{
						e.printStackTrace();
					}
					try
					{					
						DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
						dateToday = df.parse(monthToday + "/" + dayToday + "/" + yearToday).getTime();

					}
					catch (ParseException e  )
					{
						e.printStackTrace();
					}

					// Only a selected day strictly after today is refused.
					if(dateToday < dateSelectionnee)
					{
						message = getText(R.string.date_sup_now).toString(); 
					}
					else
					{
						// Duplicates are looked for only when adding. Since timestamps carry the
						// moment's hour, the same day with a different moment does not match.
						if(editMode == false)
						{
							List<DataRecord> data = WeightDao.listDataAsc(1);


							for (int i = 0; i < data.size(); i++)
							{
								Long datexistante = data.get(i).getDate();

								// currentEntry may not exist yet if no widget change has built it,
								// so it is built lazily before comparing.
								if(currentEntry == null)
								{
									buildWeightEntry();
								}

								if(datexistante == currentEntry.getDate() )
								{
									// onOptionsItemSelected matches this format with a regex:
									// digits for the key, the rest for the existing value.
									message = "existe:" + data.get(i).getKey() + ":" + data.get(i).getValue();
									break;
								}
							}
						}
					}						
				}
			}			
		}
		else
			message = getText(R.string.poids_non_correct).toString();

		return message;
		
	}

	/**
	 * Opens the DAO, then reads five parameters for user 1, each with a fallback when absent, and
	 * shows or hides the time-of-day, evaluation and comment sections. It runs again in onResume,
	 * so changes made in settings apply on return.
	 */
	public void loadSettings()
	{
		WeightDao gestionnaireDao = new WeightDao(this);
		gestionnaireDao.initialize();

		// finish() only schedules closing, so the rest of this method still runs when there is no
		// user row.
		if (WeightDao.findUsers(1).size() == 0)
			finish();
		
		List<ParameterEntry> prefillWeightList;
		prefillWeightList = WeightDao.findParameters(1, "PRE_REMPLIR_LE_POIDS");
		if (prefillWeightList.size() != 0)
			prefillWeight = Boolean.parseBoolean(prefillWeightList.get(0).getValue());
		else
			prefillWeight = true;

						
		List<ParameterEntry> timeOfDayList;
		timeOfDayList = WeightDao.findParameters(1, "MOMENT_DE_LA_JOURNEE");
		if (timeOfDayList.size() != 0)
			timeOfDayEnabled = Boolean.parseBoolean(timeOfDayList.get(0).getValue());
		else
			timeOfDayEnabled = true;
	
		List<ParameterEntry> evaluationList;
		evaluationList = WeightDao.findParameters(1, "EVALUATION");
		if (evaluationList.size() != 0)
			evaluationEnabled = Boolean.parseBoolean(evaluationList.get(0).getValue());
		else
			evaluationEnabled = true;
		
		List<ParameterEntry> commentList;
		commentList = WeightDao.findParameters(1, "COMMENTAIRE");
		if (commentList.size() != 0)
			commentEnabled = Boolean.parseBoolean(commentList.get(0).getValue());
		else
			commentEnabled = true;

		List<ParameterEntry> defaultMomentList;
		defaultMomentList = WeightDao.findParameters(1, "MOMENT_PAR_DEFAUT");
		if (defaultMomentList.size() != 0)
			defaultMoment = defaultMomentList.get(0).getValue();
		else
			defaultMoment = "1";

		if (!timeOfDayEnabled)
		{
			LinearLayout timeOfDay = (LinearLayout)findViewById(R.id.timeofday);
			timeOfDay.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout timeOfDay = (LinearLayout)findViewById(R.id.timeofday);
			timeOfDay.setVisibility(View.VISIBLE);
		}
		if (!evaluationEnabled)
		{
			LinearLayout evaluation = (LinearLayout)findViewById(R.id.evaluation);
			evaluation.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout evaluation = (LinearLayout)findViewById(R.id.evaluation);
			evaluation.setVisibility(View.VISIBLE);
		}
		if (!commentEnabled)
		{
			LinearLayout comment = (LinearLayout)findViewById(R.id.noteajouter);
			comment.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout comment = (LinearLayout)findViewById(R.id.noteajouter);
			comment.setVisibility(View.VISIBLE);
		}
	
	}
	
	public void cancelToast()
	{
		if (toast != null)
			toast.cancel();

	}

	/**
	 * Request code 1 is the settings screen. If it reports "loggin" false this screen closes too;
	 * otherwise the Intent is replaced by one carrying only "loggin" true, so onStart skips the
	 * lock check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				Boolean passwordSet = data.getBooleanExtra("loggin", false);	
				
				if (!passwordSet)
				{
					getIntent().removeExtra("loggin");
					finish();
				}
				else
				{							
					Intent i = new Intent();
					i.putExtra("loggin", true);
					setIntent(i);
				}
			}
		}
	}
	
	/**
	 * Back sends a result without the "ok" extra, unlike finishOk.
	 */
	@Override
	public void onBackPressed ()
	{
		returnResult(new Intent());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		// The layout must be set before loadSettings, because loadSettings looks up views to hide.
		setContentView(R.layout.ajout);  
		loadSettings();
		setupUI(findViewById(R.id.parent));
		
		// Création de l'objet AdView
		LinearLayout layoutAjout = (LinearLayout) findViewById(R.id.AdMobLayout_ajouter);

		// Ads are shown unless this resource is "false"; test devices are registered only when
		// pub_test is "true".
		if (getString(R.string.pub_visible).toString().equals("false"))
		{
			layoutAjout.setVisibility(View.GONE);
		}
		else
		{
			adView = new AdView(this, AdSize.BANNER, getString(R.string.pub_id).toString());
			AdRequest adRequest = new AdRequest();

			if (getString(R.string.pub_test).toString().equals("true"))
			{
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest.addTestDevice(getText(R.string.pub_appareil_1).toString());		
				adRequest.addTestDevice(getText(R.string.pub_appareil_2).toString());
				adRequest.addTestDevice(getText(R.string.pub_appareil_3).toString());
			}
			layoutAjout.addView(adView);

			adView.loadAd(adRequest);
		}

		DatePicker myDatePicker = (DatePicker)findViewById(R.id.adDate);
		int curDay = 0;
		int curMonth = 0;
		int curYear = 0;
		RadioGroup radioGroup;
		RadioButton radioMatin, radioMidi, radioSoir;
		
		Intent intent = getIntent();
		// A missing "idData" gives 0, which means add mode; a missing user defaults to 1.
		dataId				= intent.getIntExtra("idData", 0);
		userId				= intent.getIntExtra("User", 1);
		
		android.util.Log.d("Ajout", "idData " + dataId + " User " + userId + " Poids " + intent.getDoubleExtra("Poids", 0) + " User " + intent.getIntExtra("User", 0));

		// Only used in edit mode, as the source of the initial weight, date and hour.
		DataRecord dataObj = new DataRecord("poids", "", intent.getDoubleExtra("Poids", 0), intent.getLongExtra("Date", 0), intent.getIntExtra("User", 0));
		
		dataObj.setKey(dataId);
		
		if(dataId != 0) 
		{
			editMode = true;
			currentEntry = dataObj;
			currentEntry.setKey(dataId);

			
			// On recherche le commentaire pour cette date
			List<NoteRecord> noteList = WeightDao.findNotesByType("commentaire", dataId);

			if(noteList.size() > 0) 
			{
				// On prend le dernier de la liste
				commentNote = noteList.get(noteList.size()-1);
			}
			else
			{
				// Placeholder with rating 0 and no comment, so the save logic treats it as empty
				// until the user fills it.
				commentNote = new NoteRecord(0.0F, null, "commentaire", userId, dataId);	
				commentNote.setDataKey(dataId);
			}
			
			commentNote.setType("commentaire");
			
			// On recherche la note de la nourriture pour la date
			noteList = WeightDao.findNotesByType("nourriture", dataId);
	
			if(noteList.size() > 0) 
			{
				// On prend le dernier de la liste
				foodNote = noteList.get(noteList.size()-1);
			}
			else
			{
				foodNote = new NoteRecord(0.0F, null, "nourriture", userId, dataId);
				foodNote.setDataKey(dataId);
			}
			
			foodNote.setType("nourriture");
			
			// On recherche la note du sport pour la date
			noteList = WeightDao.findNotesByType("sport", dataId);
	
			if(noteList.size() > 0) 
			{
				// On prend le dernier de la liste
				sportNote = noteList.get(noteList.size()-1);
			}
			else
			{				
				sportNote = new NoteRecord(0.0F, null, "sport", userId, dataId);
				sportNote.setDataKey(dataId);
			}
			
			sportNote.setType("sport");
		}
		else
		{		
			//Si données non initialisées
			commentNote = new NoteRecord(0.0F, null, "commentaire", userId, 0);	
			foodNote = new NoteRecord(0.0F, null, "nourriture", userId, 0);
			sportNote = new NoteRecord(0.0F, null, "sport", userId, 0);
		}

		// date
		if (editMode == true)
		{	
			curYear = DateUtils.getYear(dataObj.getDate());
			curMonth = DateUtils.getMonth(dataObj.getDate() );
			curDay = DateUtils.getDayOfMonth(dataObj.getDate());
			setTitle(getText(R.string.modifier_poids).toString());
		}
		else
		{
			// In add mode the picker keeps its own initial values.
			curYear = myDatePicker.getYear();
			curMonth = myDatePicker.getMonth() ;
			curDay = myDatePicker.getDayOfMonth();
			setTitle(getText(R.string.ajouter_poids).toString());
		}		
		
		
		radioGroup = (RadioGroup)findViewById(R.id.radioGroupHeure);
        
        radioMatin = (RadioButton)radioGroup.findViewById(R.id.radioMatin);
        radioMidi = (RadioButton)radioGroup.findViewById(R.id.radioMidi);
        radioSoir = (RadioButton)radioGroup.findViewById(R.id.radioSoir);
		
		
		int curHour = 0;
		if (editMode == true)
			curHour = DateUtils.getHourOfDay(dataObj.getDate());
		else
			curHour =((Calendar) Calendar.getInstance().clone()).get(Calendar.HOUR_OF_DAY);
			
		// Choix du moment de la journée selon l'heure ou le moment par défaut
		if ( ( (2 <= curHour) && (curHour < 10) ) && (timeOfDayEnabled || (!timeOfDayEnabled && defaultMoment.equals("3"))) || (!timeOfDayEnabled && defaultMoment.equals("0")))
		{
			radioMatin.setChecked(true);
			radioMidi.setChecked(false);
			radioSoir.setChecked(false);
		}
		else if ((( 10 <= curHour ) && ( curHour < 18 )) && (timeOfDayEnabled || (!timeOfDayEnabled && defaultMoment.equals("3"))) || (!timeOfDayEnabled && defaultMoment.equals("1")))
		{
			radioMatin.setChecked(false);
			radioMidi.setChecked(true);
			radioSoir.setChecked(false);
		}
		else if ((18 <= curHour) && (timeOfDayEnabled || (!timeOfDayEnabled && defaultMoment.equals("3"))) || (!timeOfDayEnabled && defaultMoment.equals("2")))
		{
			radioMatin.setChecked(false);
			radioMidi.setChecked(false);
			radioSoir.setChecked(true);
		}
		else if ((0 <= curHour) && (curHour < 2) && (timeOfDayEnabled || (!timeOfDayEnabled && defaultMoment.equals("3"))) ||(!timeOfDayEnabled && defaultMoment.equals("2")))
		{
			radioMatin.setChecked(false);
			radioMidi.setChecked(false);
			radioSoir.setChecked(true);
			// Just after midnight the entry counts as the previous evening, so the picker moves to
			// the day before the current date.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, -1);
			Long newDateLong = c.getTimeInMillis();
			
			curYear = DateUtils.getYear(newDateLong);
			curMonth = DateUtils.getMonth(newDateLong);
			curDay = DateUtils.getDayOfMonth(newDateLong);
		}
		
		// DateChangedListener receives later picker changes.
		myDatePicker.init(curYear, curMonth, curDay, new DateChangedListener(this));
		
		// Boutons
		radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this));
		
		
		// poids
		EditText etPoids = (EditText) findViewById(R.id.ad_poids);
		
		// Commentaire
		EditText etCommentaire;		


		etCommentaire = (EditText) findViewById(R.id.commentaire);

		
		// Nourriture
		RatingBar rbNourriture; 
	
		rbNourriture = (RatingBar)findViewById(R.id.RatingNourriture);

		
		// Sport
		RatingBar rbSport;
	
		rbSport = (RatingBar)findViewById(R.id.RatingSport);
		

		if(editMode) 
		{
			android.util.Log.d("Ajout", " poidsObj " + currentEntry.getValue() + " data_modif " + dataObj.getValue());
			
			// Edit mode fills the widgets from the Intent values and the loaded notes.
			etPoids.setText(dataObj.getValue()+"");
			etCommentaire.setText(commentNote.getComment());
			rbNourriture.setRating(foodNote.getValue());						
			rbSport.setRating(sportNote.getValue());	
		}
		else
		{
			// On pre-remplit le poids avec le dernier poids saisi
	        List<DataRecord> dataList = WeightDao.listDataAsc(1);
			if(dataList.size() > 0 && prefillWeight)
			{
				String poidsStr = WeightCalculator.formatNumber((dataList.get(dataList.size()-1)).getValue(), true, getText(R.string.separateur_nbr).toString());
				etPoids.setText(poidsStr);
				
			}
		}
		
		// On check si le poids est valide pour mettre à jour le bouton
		boolean isValid = isWeightValid();
		
		ImageView img = (ImageView)findViewById(R.id.param_img_date);
		
		if (isValid)
		{
			img.setImageResource(R.drawable.check_cc);
		}
		else
		{
			img.setImageResource(R.drawable.exclam_cc);
		}
		
		// Listeners are attached after the fields are filled, so that prefill does not trigger
		// them.
		etPoids.addTextChangedListener(new WeightTextWatcher(this));
		
		etPoids.setOnFocusChangeListener(new InputFocusListener(this));
		
		etCommentaire.addTextChangedListener(new CommentTextWatcher(this));
		rbNourriture.setOnRatingBarChangeListener(new FoodRatingChangeListener(this));
		rbSport.setOnRatingBarChangeListener(new SportRatingChangeListener(this));
		
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	// Edit mode uses the menu that also offers delete.
    	if (editMode)
    		getMenuInflater().inflate(R.menu.menu_ok_nok_suppr_settings, menu);
    	else
    		getMenuInflater().inflate(R.menu.menu_ok_nok_settings, menu);
    	
		return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		switch (item.getItemId()) 
		{
			// Valider
			case R.id.valider:
								
				// An empty verification result means the entry can be saved; a marker opens the
				// duplicate dialog; anything else is shown as an error.
				String verif = validationMessage();
				Log.d("key_data", " "+verif);
				if(verif.equals(""))
				{		
					if (saveFlag == 0)
					{

						if(editMode) 
						{
							saveNotes(commentNote, foodNote, sportNote);							
						}
						else
						{
							// Insert path: the new row's key is taken as the highest key in the
							// user's key-ordered list, and only non-empty notes are then inserted
							// with that key.
							WeightDao.insertData(currentEntry);
							List<DataRecord> dataByKey = WeightDao.listDataByKeyAsc(userId);
							int maxkey = (dataByKey.get(dataByKey.size()-1)).getKey();
							
							if (Validation.isNonEmptyOrFlag(commentNote.getComment(), false))
							{
								commentNote.setDataKey(maxkey);
								WeightDao.insertNote(commentNote);
							}
							
							if (foodNote.getValue() != 0.0F)
							{
								foodNote.setDataKey(maxkey);
								WeightDao.insertNote(foodNote);
							}
							
							if (sportNote.getValue() != 0.0F)
							{			
								sportNote.setDataKey(maxkey);
								WeightDao.insertNote(sportNote);
							}
							
							
						}

						cancelToast();
						if(editMode)
						{
							toast = MessageHelper.makeToast(this, getText(R.string.poids_modif_ok).toString(), -1);
							toast.show();
						}
						else
						{
							toast = MessageHelper.makeToast(this,getText(R.string.poids_enregistre_ok).toString(), -1);
							toast.show();
						}

						returnResult(new Intent());
					}
					
					hideKeyboard(activity);
					finishOk();

				}
				else if (verif.matches("existe:[0-9]+:.*"))
				{
					// Splits the marker into the existing record's key and value for the dialog.
					Pattern p = Pattern.compile("existe:([0-9]+):(.*)");
			        Matcher m = p.matcher(verif);
			        if (m.find())
			        {
			        	showDuplicateDialog(Integer.parseInt(m.group(1)), m.group(2));
			        }

				}
				else
				{
					cancelToast();
					toast = MessageHelper.makeToast(this, verif, -1);
					toast.show();
					hideKeyboard(activity);
				}
				
			break;
			case R.id.supprimer:
				// Deletes the data row and the first stored note of each type linked to it.
				WeightDao.deleteData(dataId);
				
				List<NoteRecord> noteList = WeightDao.findNotesByType("commentaire", dataId);
				
				if(noteList.size() > 0) 
				{
					WeightDao.deleteNote(noteList.get(0).getKey());
				}
	
	
				noteList = WeightDao.findNotesByType("nourriture", dataId);
				
				if(noteList.size() > 0) 
				{
					WeightDao.deleteNote(noteList.get(0).getKey());
				}
			
			
				noteList = WeightDao.findNotesByType("sport", dataId);
				
				if(noteList.size() > 0) 
				{
					WeightDao.deleteNote(noteList.get(0).getKey());
				}
				
				cancelToast();
				toast = MessageHelper.makeToast(this, getText(R.string.poids_supprime_ok).toString(), -1);
				toast.show();
				returnResult(new Intent());
				break;
			case R.id.annuler:
				
				// Cancel closes with the "ok" result without saving anything.
				hideKeyboard(activity);
				finishOk();
				
				break;
			case R.id.preferences:
				
				hideKeyboard(activity);	
				openSettings();
				
				break;		
			default:

			break;
		}
		return true;
	}
	

	@Override
	protected void onResume() 
	{
		// Runs after onCreate and after returning from settings: settings are reloaded and the
		// fields refilled, so unsaved edits to the weight are replaced. In add mode the weight is
		// cleared when there is nothing to prefill.
		super.onResume();
		
		loadSettings();
		EditText etPoids = (EditText) findViewById(R.id.ad_poids);
		EditText etCommentaire = (EditText) findViewById(R.id.commentaire);	
		RatingBar rbNourriture = (RatingBar)findViewById(R.id.RatingNourriture);
		RatingBar rbSport = (RatingBar)findViewById(R.id.RatingSport);
		if(editMode) 
		{
			etPoids.setText(currentEntry.getValue()+"");
			etCommentaire.setText(commentNote.getComment());
			rbNourriture.setRating(foodNote.getValue());						
			rbSport.setRating(sportNote.getValue());	
		}
		else
		{		
			List<DataRecord> dataList = WeightDao.listDataAsc(1);
	        if(dataList.size() > 0 && prefillWeight )
			{
				String poidsStr = WeightCalculator.formatNumber((dataList.get(dataList.size()-1)).getValue(), true, getText(R.string.separateur_nbr).toString());
				etPoids.setText(poidsStr);

			}
			else
			{
				etPoids.setText("");
			}
	       
		}	
	}
	
	@Override
	protected void onStart() 
	{
		// Unless launched with "fromMain" or "loggin", the lock is checked: an expired lock with a
		// password set closes the screen, otherwise the Intent is replaced by one with "loggin"
		// true so later starts skip the check.
		super.onStart();
		
		Bundle b = this.getIntent().getExtras();
		boolean fromMain = false;
		if (b != null)
		{
			if (b.getBoolean("fromMain"))
				fromMain = b.getBoolean("fromMain");
			else if (b.getBoolean("loggin"))
				fromMain = true;
		}
		
		if(!fromMain)
		{
			boolean ecoule = PasswordLock.isLockExpired(this, 1);						

			if(PasswordLock.hasPassword(this, 1) && (ecoule))
				finish();
			else
			{
				Intent i = new Intent ();
				i.putExtra("loggin", true);
				setIntent(i);
			}
				
		}
	}
	

	@Override
	protected void onStop()
	{
		// Sends a widget update broadcast carrying every widget ID of WidgetProviderInfo so
		// widgets reflect the saved data.
		Intent intentAppWidget = new Intent(this, WidgetProviderInfo.class);
		intentAppWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetProviderInfo.class));
		intentAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intentAppWidget);
		
		PasswordLock.updateLastUnlock(this, 1);
		
		Intent i = this.getIntent();
		// Clearing "fromMain" means the next onStart runs the lock check unless "loggin" is set.
		i.removeExtra("fromMain");

		super.onStop();
		
	}
	
	/**
	 * Walks the view tree recursively and gives every non-EditText view, containers included, a
	 * touch listener; EditText views keep their default touch handling.
	 */
	public void setupUI(View view)
	{
		//Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) 
	    {
	    	view.setOnTouchListener(new KeyboardHideTouchListener(this));
	    }

	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) 
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {
	            View innerView = ((ViewGroup) view).getChildAt(i);
	            setupUI(innerView);
	        }
	    }
	}
	
}
