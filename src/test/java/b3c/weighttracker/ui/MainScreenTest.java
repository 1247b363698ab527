/*
 * Runs the main screen against the app's real database, seeded through WeightDao before the
 * activity starts. seed() writes a user, four daily weights and an optional goal. start() builds
 * MainActivity over that data, and click(), press() and idle() run each UI action and then drain
 * the main looper so toasts, dialogs and started intents are ready to read. Tests check toasts,
 * dialog titles, started intents and widget views. Several restart the activity to prove that
 * settings and created data persist.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

/**
 * The main screen as the app starts it, with the app's own database: the first-run dialog, the
 * info boxes, the drawer, the chart settings dialogs and the home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so tests can pause, stop or destroy the same activity that start() built.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/**
	 * A woman of 30, 175 cm, weighing 80, 79.6, 79.2 and 78.8 kg on 4 to 7 March 2024; with a goal,
	 * 75 kg started at 80.
	 */
	static void seed(boolean goal) {
		// Opening a WeightDao on the test application comes before the static inserts that follow.
		new WeightDao(RuntimeEnvironment.getApplication()).open();
		Calendar day = Calendar.getInstance();
		// The birth date is 30 years and 10 days back from now, so the age is 30 on whatever day
		// the test runs.
		day.add(Calendar.YEAR, -30);
		day.add(Calendar.DATE, -10);
		WeightDao.insertUser(new UserEntry("user1", day.getTimeInMillis(), 175.0, 1, "femme", 0f, 0f));
		day.set(2024, Calendar.MARCH, 4, 8, 0, 0);
		// set() leaves the milliseconds from getInstance, so they are zeroed to make every weight
		// time exact.
		day.set(Calendar.MILLISECOND, 0);
		// Each weight is stored one day after the previous one, from 4 March at 08:00.
		for (double weight : new double[] { 80, 79.6, 79.2, 78.8 }) {
			WeightDao.insertData(new DataRecord("poids", "", weight, day.getTimeInMillis(), 1));
			day.add(Calendar.DATE, 1);
		}
		if (goal) {
			WeightDao.insertObjective(new GoalEntry("Objectif Poids 1", 0L, 0L, "75", "poids", "", 1));
			// The goal's start weight is stored as a separate note of 80, which the goal box
			// reports as its start.
			WeightDao.insertNote(new NoteRecord(80f, "", "objectif_debut", 1, 0));
		}
	}

	MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity = controller.get();
	}

	/**
	 * Runs every task queued on the main looper, so effects of a click are visible before the next
	 * assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String s(int id) {
		return activity.getString(id);
	}

	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Robolectric returns the latest dialog created, so this must be read after the action that
	 * opens it.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void emptyDatabaseAsksForAUserEditOpensParametreAndDefaultsCreateIt() {
		start();
		// With no user in the database, the start shows the no-user dialog at once.
		AlertDialog noUser = dialog();
		assertEquals(s(R.string.aucun_user), shadowOf(noUser).getTitle());
		// The negative button opens Parametre instead of creating a user.
		press(noUser, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Parametre.class.getName(), started().getComponent().getClassName());

		// Back from Parametre with nothing saved: asked again.
		controller.pause().resume();
		// Resuming with still no user must raise a new dialog rather than reuse the dismissed one.
		assertNotSame(noUser, dialog());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button writes a default user, with 175 cm and gender femme, as the only
		// user.
		List<UserEntry> users = WeightDao.findUsers(1);
		assertEquals(1, users.size());
		assertEquals(175.0, users.get(0).getHeight(), 0);
		assertEquals("femme", users.get(0).getGender());
		assertEquals(s(R.string.param_par_defaut_utilise), ShadowToast.getTextOfLatestToast());
		// A user with no weights shows the no-data layout and a dash for the weight.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Layout_no_data).getVisibility());
		assertEquals("-", text(R.id.main_poids));
	}

	@Test
	public void infoBoxesShowTheirToastOrOpenTheAddScreen() {
		seed(true);
		start();
		click(R.id.layout_poids);
		assertEquals(Ajout.class.getName(), started().getComponent().getClassName());
		click(R.id.ajouter_poids);
		assertEquals(Ajout.class.getName(), started().getComponent().getClassName());

		int[] boxes = { R.id.layout_imc, R.id.layout_img, R.id.layout_objectif, R.id.layout_a_perdre,
				R.id.layout_tendance, R.id.layout_echeance };
		// The trend and due-date boxes both show the same trend toast, built from the 15-day span
		// setting.
		String trend = s(R.string.Tendance_txt) + " : 15 " + s(R.string.nb_jours_on_screen_unite);
		// Toasts are listed in the order of boxes: goal done 24.0%, from 80.0 kg, 1.2 kg lost;
		// range 80.0 to 78.8, a 1.2 kg span.
		String[] toasts = {
				s(R.string.imc) + " : " + s(R.string.surcharge_ponderale) + "\n\n" + s(R.string.imc_formule),
				s(R.string.img) + " : " + s(R.string.trop_de_graisse) + "\n\n" + s(R.string.img_formule),
				s(R.string.objectif_accompli) + " : 24.0%\n" + s(R.string.objectifpoids_debut) + " : 80.0 kg\n"
						+ s(R.string.objectif_poids_perdu) + " : 1.2 kg",
				s(R.string.max) + " : 80.0 kg\n" + s(R.string.min) + " : 78.8 kg\n" + s(R.string.minmax) + " : 1.2 kg",
				trend, trend };
		for (int i = 0; i < boxes.length; i++) {
			click(boxes[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndTheStatisticsRowSumsTheWeights() {
		seed(false);
		start();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Positions 7 then 6 come before 11, matching the order of the opens array entry for
		// entry.
		int[] positions = { 1, 2, 3, 4, 5, 7, 6, 11 };
		Object[] opens = { Historique.class.getName(), Objectif.class.getName(), Parametre.class.getName(),
				Mots_de_passe_config.class.getName(), Backup.class.getName(), Info.class.getName(), Uri.parse(s(R.string.httpAide)),
				Uri.parse("market://details?id=b3c.weighttracker.ui") };
		for (int i = 0; i < positions.length; i++) {
			drawer.performItemClick(null, positions[i], positions[i]);
			idle();
			Intent intent = started();
			// The first six entries open an activity and are compared by class name; the last two
			// open a URI and are compared by data.
			assertEquals(opens[i], i < 6 ? intent.getComponent().getClassName() : intent.getData());
		}

		// The statistics row is built straight from the adapter rather than clicked: minimum 78.8,
		// maximum 80, span 1.2, four weights.
		View stats = drawer.getAdapter().getView(9, null, drawer);
		int[] ids = { R.id.ndtvpminp, R.id.ndtvpmaxp, R.id.ndtvpminmaxp, R.id.ndtvpnbpoids };
		String[] figures = { "78.8", "80", "1.2", "4" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(figures[i], ((TextView) stats.findViewById(ids[i])).getText().toString().trim());
		}
		// A row scrolled out of sight comes back for another entry of its kind.
		View row = drawer.getAdapter().getView(2, drawer.getAdapter().getView(1, null, drawer), drawer);
		// A view built for row 1, passed back for row 2, must be rebound to row 2's label.
		assertEquals(s(R.string.objectif), ((TextView) row.findViewById(R.id.ndtv)).getText().toString());
	}

	@Test
	public void settingsDialogsRejectOutOfRangeValuesAndApplyAndKeepGoodOnes() {
		seed(false);
		start();
		click(R.id.layout_btn_param_courbe);
		int[] fields = { R.id.ET_nb_jours_moy_mobile, R.id.nb_jour_screen, R.id.main_echelle_echelle,
				R.id.main_echelle_courbe };
		// The bad values are rejected in the order of fields: 0 days, 400 screen days, and the
		// sizes 5 and 0.2 outside 0.5–3.
		String[] bad = { "0", "400", "5", "0.2" };
		String[] errors = { s(R.string.nb_jours_incorrect), s(R.string.nb_jours_screen_incorrect),
				s(R.string.taille_incorrecte) + " (0.5 - 3)", s(R.string.taille_incorrecte) + " (0.5 - 3)" };
		String[] good = { "1", "30", "2", "1.5" };
		// The chart scale is shown with a decimal, so "2" is entered and "2.0" is displayed.
		String[] shown = { "1", "30", "2.0", "1.5" };
		assertEquals("-1.4", text(R.id.main_tendance));
		for (int i = 0; i < fields.length; i++) {
			click(fields[i]);
			AlertDialog asked = dialog();
			((EditText) shadowOf(asked).getView()).setText(bad[i]);
			press(asked, DialogInterface.BUTTON_POSITIVE);
			// A rejected value shows its toast and opens a fresh dialog for the same field, which
			// stays open.
			assertEquals(errors[i], ShadowToast.getTextOfLatestToast());
			AlertDialog again = dialog();
			assertNotSame(asked, again);
			assertTrue(again.isShowing());
			((EditText) shadowOf(again).getView()).setText(good[i]);
			press(again, DialogInterface.BUTTON_POSITIVE);
			// An accepted value is written back into the field that opened the dialog.
			assertEquals(shown[i], text(fields[i]));
		}
		// A one-day moving average follows the last days' slope: 0.4 kg a day.
		assertEquals("-2.8", text(R.id.main_tendance));

		// After a full teardown, the new activity must show the same four values and the same
		// trend, so they are stored.
		controller.pause().stop().destroy();
		start();
		for (int i = 0; i < fields.length; i++) {
			assertEquals(shown[i], text(fields[i]));
		}
		assertEquals("-2.8", text(R.id.main_tendance));
	}

	@Test
	public void goalLineWithoutAGoalOffersToDefineOne() {
		seed(false);
		start();
		click(R.id.layout_btn_param_courbe);
		click(R.id.main_check_objectif);
		// Without a goal the box stays unchecked and a dialog offers to define one.
		assertFalse(((CheckBox) activity.findViewById(R.id.main_check_objectif)).isChecked());
		assertEquals(s(R.string.aucun_objectif), shadowOf(dialog()).getTitle());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent objectif = started();
		assertEquals(Objectif.class.getName(), objectif.getComponent().getClassName());
		// Objectif gets the extra force_objectif set to true when it is opened from this dialog.
		assertTrue(objectif.getBooleanExtra("force_objectif", false));
	}

	@Test
	public void widgetShowsTheFiguresAndItsClickOpensTheApp() {
		seed(true);
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget is created over the app's real widget layout, and the seeded data feeds its
		// figures.
		int id = widgets.createWidget(WidgetProviderInfo.class, R.layout.widget);
		// What MainActivity.onPause sends.
		Intent update = new Intent(app, WidgetProviderInfo.class);
		// The widget is updated by sending the provider's update broadcast directly, then idling
		// until it is handled.
		update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		app.sendBroadcast(update);
		idle();

		View widget = widgets.getViewFor(id);
		int[] ids = { R.id.w_poids, R.id.w_label_diff_poids, R.id.w_diff_poids, R.id.w_IMC, R.id.w_IMG,
				R.id.w_tendance, R.id.w_tendance_unite };
		// The figures match the dashboard: remaining 3.8, BMI 25.7, trend −1.4 with a per-week
		// unit.
		String[] figures = { "78.8", app.getString(R.string.aperdre), "3.8", "25.7", "32.4", "-1.4",
				"kg" + app.getString(R.string.par_semaine) };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(figures[i], ((TextView) widget.findViewById(ids[i])).getText().toString());
		}
		assertEquals(app.getResources().getColor(R.color.orange),
				((TextView) widget.findViewById(R.id.w_IMC)).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.red),
				((TextView) widget.findViewById(R.id.w_IMG)).getCurrentTextColor());
		assertTrue(((TextView) widget.findViewById(R.id.wd_echeance)).getText().toString().startsWith("29 Mar 2024\n"));

		// The home screen builds the widget again from its last views, e.g. when turned.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
		// The click goes to the rebuilt view, so the click handler must survive the rebuild.
		widgets.getViewFor(id).findViewById(R.id.w_layout_principal).performClick();
		idle();
		// The launch is queued on the application, not on an activity, so it is read from the
		// application's shadow.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
