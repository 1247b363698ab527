/*
 * Drives the Ajout screen under Robolectric from entry to storage. It covers the default date and
 * time of day, the validation messages and replacing an existing weight. It also covers editing or
 * deleting a weight opened from the history, and the screen's own settings. The static helpers for
 * focus, typing, taps, the Valider menu item, dialog buttons and icon resources are shared with
 * GoalProfileTest. Every test starts from an initialized database holding one user and reads back
 * through WeightDao what each action stored for user 1.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

@RunWith(RobolectricTestRunner.class)
public class AddWeightTest {

	@Before
	public void user() {
		// Runs before the database work, so the pickers' today and touch mode are in place for
		// every screen opened afterwards.
		deviceClockAndTouch();
		new WeightDao(RuntimeEnvironment.getApplication()).initialize();
		// A man 175 tall, born at time 0; every test here expects this user to exist.
		WeightDao.insertUser(new UserEntry("user1", 0L, 175, 1, "homme", 0f, 0f));
	}

	/** The framework's clock (the date pickers' today) starts in 1970 under Robolectric, and a finger puts a phone in touch mode. */
	static void deviceClockAndTouch() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** Robolectric's activity keeps its own current focus; this hands it the window's, as the framework moved it. */
	private static void syncFocus(Activity a) {
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so the screen is
		// laid out before its focus is read.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		syncFocus(c.get());
		return c;
	}

	/** Types into a field, which then has the focus. */
	static void type(Activity a, int id, String text) {
		// Focus comes first, as when a user taps a field and then types into it.
		a.findViewById(id).requestFocus();
		((EditText) a.findViewById(id)).setText(text);
		syncFocus(a);
	}

	/** A finger's tap: the touch listeners, then the click. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share one down time and the same point, a press and release in place, so the
		// view reads them as a click rather than a move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling the main looper runs the click that the up event posts, and anything that click
		// posts in turn.
		shadowOf(Looper.getMainLooper()).idle();
		syncFocus((Activity) v.getContext());
	}

	/** Valider in the menu; returns the toast it leaves. */
	static String valider(Activity a) {
		shadowOf(a).clickMenuItem(R.id.valider);
		// This is the latest toast of the whole run, so a caller comparing it must know the menu
		// click made one.
		return ShadowToast.getTextOfLatestToast();
	}

	static void press(AlertDialog dialog, int button) {
		// performClick runs the button's listener; the idle lets the dialog's posted work
		// complete.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int icon(Activity a, int id) {
		// Returns the resource id the drawable was created from, so tests compare R.drawable
		// constants instead of images.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ActivityController<Ajout> openAdd() {
		// The fromMain extra marks the screen as opened from the dashboard.
		return open(Ajout.class, new Intent(RuntimeEnvironment.getApplication(), Ajout.class).putExtra("fromMain", true));
	}

	private static List<DataRecord> weights() {
		return WeightDao.listDataAsc(1);
	}

	@Test
	public void addedWeightIsSavedWithItsNotesAndShownOnTheDashboardAndWidget() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// A home-screen widget using the app's layout, so the test can read what the app pushes to
		// it after saving.
		int widget = shadowOf(widgets).createWidget(WidgetProviderInfo.class, R.layout.widget);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.ajouter_poids).performClick();
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		// Paused as on a real task switch, so the later resume shows the newly stored weight.
		main.pause();

		ActivityController<Ajout> add = open(Ajout.class, started);
		Ajout a = add.get();
		DatePicker date = (DatePicker) a.findViewById(R.id.adDate);
		Calendar now = Calendar.getInstance();
		// The expected default day is two hours before now: between midnight and 02:00 it is still
		// yesterday.
		now.add(Calendar.HOUR_OF_DAY, -2);
		assertEquals(now.get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// These hour bands give the expected default: 02:00–09:59 is matin, 10:00–17:59 is midi,
		// and anything else is soir.
		int moment = hour >= 2 && hour < 10 ? R.id.radioMatin : hour >= 10 && hour < 18 ? R.id.radioMidi : R.id.radioSoir;
		assertTrue(((RadioButton) a.findViewById(moment)).isChecked());
		// The exclamation icon shows while no weight is entered; typing a valid one turns it into
		// the check mark.
		assertEquals(R.drawable.exclam_cc, icon(a, R.id.param_img_date));
		type(a, R.id.ad_poids, "72.5");
		assertEquals(R.drawable.check_cc, icon(a, R.id.param_img_date));
		// Picks a moment other than the default, so the saved hour proves the tap was used: soir
		// saves at 20:00 and matin at 08:00.
		boolean evening = moment != R.id.radioSoir;
		tap(a.findViewById(evening ? R.id.radioSoir : R.id.radioMatin));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		// Three days back, so the saved day differs from the default and still does not lie in the
		// future.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((RatingBar) a.findViewById(R.id.RatingNourriture)).setRating(4);
		((RatingBar) a.findViewById(R.id.RatingSport)).setRating(2);
		type(a, R.id.commentaire, "bien");
		// Saving shows this toast and finishes the screen.
		assertEquals("Poids enregistré", valider(a));
		assertTrue(a.isFinishing());
		List<DataRecord> rows = weights();
		assertEquals(1, rows.size());
		assertEquals(72.5, rows.get(0).getValue(), 0);
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(rows.get(0).getDate());
		// Comparing the day of the year checks the date alone; the moment check below covers the
		// hour.
		assertEquals(day.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
		assertEquals(evening ? 20 : 8, saved.get(Calendar.HOUR_OF_DAY));
		int key = rows.get(0).getKey();
		// Notes are stored apart from the weight; each is found by its type and the weight row's
		// key.
		assertEquals("bien", ((NoteRecord) WeightDao.findNotesByType("commentaire", key).get(0)).getComment());
		assertEquals(4f, ((NoteRecord) WeightDao.findNotesByType("nourriture", key).get(0)).getValue(), 0);
		assertEquals(2f, ((NoteRecord) WeightDao.findNotesByType("sport", key).get(0)).getValue(), 0);

		// Hands the add screen's result to the dashboard as the framework would, before the add
		// screen is torn down.
		shadowOf(main.get()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		add.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		main.resume();
		// Once the dashboard resumes, both its current weight and the widget show the new value.
		assertEquals("72.5", ((TextView) main.get().findViewById(R.id.main_poids)).getText().toString());
		assertEquals("72.5", ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.w_poids)).getText().toString());
	}

	@Test
	public void emptyOrOutOfRangeWeightOrFutureDateGivesItsMessageAndSavesNothing() {
		Ajout a = openAdd().get();
		// Validating with no weight typed gives the first message; each later case changes one
		// field.
		assertEquals("Poids incorrect", valider(a));
		type(a, R.id.ad_poids, "999");
		assertEquals(R.drawable.exclam_cc, icon(a, R.id.param_img_date));
		// 999 itself is refused, so the accepted range lies strictly between 0 and 999.
		assertEquals("Le poids doit être inférieur à 999", valider(a));
		type(a, R.id.ad_poids, "0");
		assertEquals("Le poids doit être supérieur à 0", valider(a));
		type(a, R.id.ad_poids, "70");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) a.findViewById(R.id.adDate)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		// With a valid weight, a date one day ahead is refused on its own.
		assertEquals("La date ne peut pas être dans le futur", valider(a));
		assertFalse(a.isFinishing());
		// None of the four refusals stored a row or closed the screen.
		assertTrue(weights().isEmpty());
	}

	@Test
	public void weightOnADateThatHasOneAsksToReplaceItAndYesReplacesIt() {
		Ajout first = openAdd().get();
		type(first, R.id.ad_poids, "72.5");
		valider(first);

		Ajout a = openAdd().get();
		// The second opening pre-fills the last weight and shows the check icon before anything is
		// typed.
		assertEquals("72.5", ((EditText) a.findViewById(R.id.ad_poids)).getText().toString());
		assertEquals(R.drawable.check_cc, icon(a, R.id.param_img_date));
		type(a, R.id.ad_poids, "73");
		// The default day and moment match the first save, so this collides with the stored 72.5.
		valider(a);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Un poids existe déjà à ce moment, le remplacer ? ( 72.5)", shadowOf(ask).getMessage().toString());
		// Asking does not write anything; the old row stays until the answer.
		assertEquals(1, weights().size());
		press(ask, DialogInterface.BUTTON_POSITIVE);

		assertEquals("Poids modifié", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(1, weights().size());
		// Yes replaced the value in place rather than adding a second row.
		assertEquals(73, weights().get(0).getValue(), 0);
	}

	@Test
	public void weightOpenedFromHistoryComesFilledAndIsUpdatedOrDeletedWithItsNotes() {
		Calendar morning = Calendar.getInstance();
		morning.add(Calendar.DAY_OF_MONTH, -3);
		// 08:00 three days ago, at whole seconds, so the later +12 h comparison can be exact.
		morning.set(Calendar.HOUR_OF_DAY, 8);
		morning.set(Calendar.MINUTE, 0);
		morning.set(Calendar.SECOND, 0);
		morning.set(Calendar.MILLISECOND, 0);
		WeightDao.insertData(new DataRecord("poids", "", 80, morning.getTimeInMillis(), 1));
		DataRecord row = weights().get(0);
		// A comment and a sport rating of 3, tied to the weight's key, for the screen to show when
		// it opens.
		WeightDao.insertNote(new NoteRecord(0, "lourd", "commentaire", 1, row.getKey()));
		WeightDao.insertNote(new NoteRecord(3, null, "sport", 1, row.getKey()));
		// The extras HistoryChildClickListener puts.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), Ajout.class).putExtra("idData", row.getKey())
				.putExtra("User", row.getUserId()).putExtra("Date", row.getDate()).putExtra("Poids", row.getValue());

		Ajout a = open(Ajout.class, edit).get();
		// Opened with idData, the screen is in edit mode and shows its own title.
		assertEquals("Modifier un poids", a.getTitle().toString());
		assertEquals("80.0", ((EditText) a.findViewById(R.id.ad_poids)).getText().toString());
		assertEquals("lourd", ((EditText) a.findViewById(R.id.commentaire)).getText().toString());
		assertEquals(3f, ((RatingBar) a.findViewById(R.id.RatingSport)).getRating(), 0);
		// 08:00 checks the matin button.
		assertTrue(((RadioButton) a.findViewById(R.id.radioMatin)).isChecked());
		type(a, R.id.ad_poids, "79");
		tap(a.findViewById(R.id.radioSoir));
		type(a, R.id.commentaire, "mieux");
		((RatingBar) a.findViewById(R.id.RatingSport)).setRating(0);
		assertEquals("Poids modifié", valider(a));
		assertEquals(1, weights().size());
		assertEquals(79, weights().get(0).getValue(), 0);
		// Switching from matin to soir moves the same day from 08:00 to 20:00, 12 × 3 600 000 ms
		// later.
		assertEquals(morning.getTimeInMillis() + 12 * 3600000L, weights().get(0).getDate());
		assertEquals("mieux", ((NoteRecord) WeightDao.findNotesByType("commentaire", row.getKey()).get(0)).getComment());
		assertTrue(WeightDao.findNotesByType("sport", row.getKey()).isEmpty());

		Ajout again = open(Ajout.class, edit).get();
		// The delete item removes the weight and the notes keyed on it, then closes the screen.
		shadowOf(again).clickMenuItem(R.id.supprimer);
		assertEquals("Poids supprimé", ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
		assertTrue(weights().isEmpty());
		assertTrue(WeightDao.findNotesByType("commentaire", row.getKey()).isEmpty());
	}

	@Test
	public void addScreenSettingsChangeWhatTheAddScreenShowsNextTime() {
		// A weight is stored at time 1000, so the empty field below shows that pre-filling is off,
		// not that there was nothing to fill.
		WeightDao.insertData(new DataRecord("poids", "", 80, 1000L, 1));
		ActivityController<Ajout> add = openAdd();
		shadowOf(add.get()).clickMenuItem(R.id.preferences);
		Intent started = shadowOf(add.get()).getNextStartedActivity();
		SettingsAjouter settings = Robolectric.buildActivity(SettingsAjouter.class, started).setup().get();
		PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		// Turns off pre-filling, the time-of-day choice, the ratings and the note.
		for (String key : new String[] { "pre_remplir_le_poids", "pref_dftod", "pref_dfr", "pref_dfn" })
			((CheckBoxPreference) prefs.findPreference(key)).setChecked(false);
		((ListPreference) prefs.findPreference("pref_dftodlp")).setValue("2");
		assertEquals("Soir", prefs.findPreference("pref_dftodlp").getSummary().toString());
		// Home leaves the settings; its result goes back to the add screen, which must stay open.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		shadowOf(add.get()).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		add.pause().resume();
		assertFalse(add.get().isFinishing());

		// A new Ajout reads the changed settings: no weight, hidden time-of-day buttons with soir
		// checked, and no ratings or note.
		Ajout a = openAdd().get();
		assertEquals("", ((EditText) a.findViewById(R.id.ad_poids)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.timeofday).getVisibility());
		assertTrue(((RadioButton) a.findViewById(R.id.radioSoir)).isChecked());
		assertEquals(View.GONE, a.findViewById(R.id.evaluation).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.noteajouter).getVisibility());
	}
}
