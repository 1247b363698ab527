/*
 * Tests the goal screen Objectif and the personal-data screen Parametre, reached from
 * MainActivity's drawer, its goal check box or its first-run dialog. Each test starts from a fresh
 * database and uses AddWeightTest's helpers for typing, tapping, validating and pressing dialog
 * buttons. It checks both what the screen shows and what WeightDao stored: the goal value, its
 * start-weight note, and the user's height, gender, units and birth date.
 */
package b3c.weighttracker.ui;

import static b3c.weighttracker.ui.AddWeightTest.icon;
import static b3c.weighttracker.ui.AddWeightTest.open;
import static b3c.weighttracker.ui.AddWeightTest.press;
import static b3c.weighttracker.ui.AddWeightTest.tap;
import static b3c.weighttracker.ui.AddWeightTest.type;
import static b3c.weighttracker.ui.AddWeightTest.valider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

@RunWith(RobolectricTestRunner.class)
public class GoalProfileTest {

	@Before
	public void database() {
		AddWeightTest.deviceClockAndTouch();
		new WeightDao(RuntimeEnvironment.getApplication()).initialize();
	}

	private static void userWithWeights() {
		// A woman 175 tall, born at time 0, with a 90 reading nine days ago and an 85 reading two
		// days ago, so a goal of 80 lies below both.
		WeightDao.insertUser(new UserEntry("user1", 0L, 175, 1, "femme", 0f, 0f));
		WeightDao.insertData(new DataRecord("poids", "", 90, System.currentTimeMillis() - 9 * 86400000L, 1));
		WeightDao.insertData(new DataRecord("poids", "", 85, System.currentTimeMillis() - 2 * 86400000L, 1));
	}

	/** Picks a date in the birth-date dialog the field's touch opens. */
	private static void pickBirthDate(Parametre p, int year, int month, int day) {
		tap(p.findViewById(R.id.param_naissance));
		// The dialog the tap just opened; pressing its positive button applies the chosen date to
		// the screen.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	private static UserEntry storedUser() {
		List<UserEntry> users = WeightDao.findUsers(1);
		// Exactly one user row, so saving the profile must update it rather than add another.
		assertEquals(1, users.size());
		return users.get(0);
	}

	@Test
	public void goalIsStoredWithinItsBoundsShownOnTheGaugeAndRemovedWhenUnticked() {
		userWithWeights();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Drawer position 2 opens the goal screen.
		shadowOf((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(2);
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		main.pause();
		Objectif o = open(Objectif.class, started).get();
		CheckBox goal = (CheckBox) o.findViewById(R.id.CheckObjectif);
		assertFalse(goal.isChecked());
		// The goal field stays disabled until the box is ticked.
		assertFalse(o.findViewById(R.id.ED_obj_poids).isEnabled());
		tap(goal);
		assertTrue(goal.isChecked());
		assertTrue(o.findViewById(R.id.ED_obj_poids).isEnabled());
		// Ticking fills the start weight with 90.0, the older of the two readings.
		assertEquals("90.0", ((EditText) o.findViewById(R.id.obj_poids_debut)).getText().toString());
		type(o, R.id.ED_obj_poids, "10");
		assertEquals(R.drawable.exclam_cc, icon(o, R.id.objectif_img_poids));
		// A goal of 10 is refused against a lower bound of 20, and the icon already warned before
		// validating.
		assertEquals("Le poids doit être supérieur à 20", valider(o));
		type(o, R.id.ED_obj_poids, "80");
		type(o, R.id.obj_poids_debut, "1000");
		// The start weight has its own upper check: 1000 is refused even with a valid goal.
		assertEquals("Le poids doit être inférieur à 999", valider(o));
		assertTrue(WeightDao.listObjectivesByUser(1).isEmpty());
		type(o, R.id.obj_poids_debut, "90");
		valider(o);
		assertTrue(o.isFinishing());
		// The goal is kept as the string "80" and the start weight as an objectif_debut note with
		// key 0.
		assertEquals("80", ((GoalEntry) WeightDao.listObjectivesByUser(1).get(0)).getValue());
		assertEquals(90f, ((NoteRecord) WeightDao.findNotesByType("objectif_debut", 0).get(0)).getValue(), 0);

		main.resume();
		View gauge = main.get().findViewById(R.id.main_layout_jauge_obj);
		assertEquals(View.VISIBLE, gauge.getVisibility());
		// The current 85 lies halfway from the start of 90 to the goal of 80, and the gauge's
		// weight is expected to be 50.
		assertEquals(50f, ((LinearLayout.LayoutParams) main.get().findViewById(R.id.jaugeb).getLayoutParams()).weight, 0.01);

		main.pause();
		Objectif again = open(Objectif.class, started).get();
		goal = (CheckBox) again.findViewById(R.id.CheckObjectif);
		assertTrue(goal.isChecked());
		assertEquals("80", ((EditText) again.findViewById(R.id.ED_obj_poids)).getText().toString());
		// Unticking and then validating removes both the goal and its start note, and the gauge is
		// hidden on return.
		tap(goal);
		valider(again);
		assertTrue(WeightDao.listObjectivesByUser(1).isEmpty());
		assertTrue(WeightDao.findNotesByType("objectif_debut", 0).isEmpty());
		main.resume();
		assertEquals(View.GONE, gauge.getVisibility());
	}

	@Test
	public void goalOpenedFromTheDefineAGoalDialogComesTicked() {
		userWithWeights();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((CheckBox) main.findViewById(R.id.main_check_objectif)).performClick();
		// Yes opens the goal screen already ticked, with both fields enabled.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Objectif o = open(Objectif.class, shadowOf(main).getNextStartedActivity()).get();
		assertTrue(((CheckBox) o.findViewById(R.id.CheckObjectif)).isChecked());
		assertTrue(o.findViewById(R.id.ED_obj_poids).isEnabled());
		assertTrue(o.findViewById(R.id.obj_poids_debut).isEnabled());
	}

	@Test
	public void firstRunProfileInFeetIsStoredAndOpensTheGoalScreenWithItsIdealWeight() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no user stored, the dashboard opens a dialog; its negative button leads to the
		// personal-data screen.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		ActivityController<Parametre> c = open(Parametre.class, shadowOf(main).getNextStartedActivity());
		Parametre p = c.get();
		// The Next button shows on this first-run path; with no birth date picked it refuses with
		// a toast.
		assertEquals(View.VISIBLE, p.findViewById(R.id.param_suivant).getVisibility());
		p.findViewById(R.id.param_suivant).performClick();
		assertEquals("Date de naissance incorrecte", ShadowToast.getTextOfLatestToast());
		// Choosing feet and inches swaps the centimetre field for two fields.
		tap(p.findViewById(R.id.param_lb_ft));
		assertEquals(View.GONE, p.findViewById(R.id.param_layout_cm).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.param_layout_ft_inch).getVisibility());
		tap(p.findViewById(R.id.radioHomme));
		pickBirthDate(p, 1980, Calendar.MARCH, 15);
		assertEquals(R.drawable.check_cc, icon(p, R.id.param_img_date));
		type(p, R.id.param_taille_ft, "5");
		type(p, R.id.param_taille_inch, "10");
		assertEquals(R.drawable.check_cc, icon(p, R.id.param_img_taille));
		// Nothing is stored until Next succeeds.
		assertTrue(WeightDao.findUsers(1).isEmpty());
		p.findViewById(R.id.param_suivant).performClick();

		UserEntry user = storedUser();
		// Unit preference 2 follows the param_lb_ft choice, and the height is kept as 5 ft and 10
		// in.
		assertEquals(2, user.getUnitPreference());
		assertEquals("homme", user.getGender());
		assertEquals(5f, user.getHeightFt(), 0);
		assertEquals(10f, user.getHeightIn(), 0);
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(user.getBirthDate());
		assertEquals(1980, born.get(Calendar.YEAR));
		assertEquals(15, born.get(Calendar.DAY_OF_MONTH));
		assertTrue(p.isFinishing());
		// After storing, the screen finishes and starts the goal screen, which opens ticked.
		Intent goal = shadowOf(p).getNextStartedActivity();
		Objectif o = open(Objectif.class, goal).get();
		assertTrue(((CheckBox) o.findViewById(R.id.CheckObjectif)).isChecked());
		// 5 ft 10 in and the middle of the normal BMI band: 152 lb.
		assertEquals("152", ((EditText) o.findViewById(R.id.ED_obj_poids)).getText().toString());
	}

	@Test
	public void personalDataRejectsAnOutOfRangeHeightOrFutureBirthDateAndValiderStoresIt() {
		userWithWeights();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(3);
		Parametre p = open(Parametre.class, shadowOf(main).getNextStartedActivity()).get();
		// The picker opens on the stored birth date.
		tap(p.findViewById(R.id.param_naissance));
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(0L);
		// The stored birth date is 0 ms, whose year depends on the time zone, so the expected year
		// comes from a Calendar.
		assertEquals(born.get(Calendar.YEAR), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
		assertTrue(((RadioButton) p.findViewById(R.id.radioFemme)).isChecked());
		assertEquals("175", ((EditText) p.findViewById(R.id.param_taille)).getText().toString());
		type(p, R.id.param_taille, "300");
		assertEquals(R.drawable.exclam_cc, icon(p, R.id.param_img_taille));
		// Height 300 is refused both by the icon and by Valider.
		assertEquals("Taille incorrecte", valider(p));
		type(p, R.id.param_taille, "180");
		pickBirthDate(p, Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
		assertEquals(R.drawable.exclam_cc, icon(p, R.id.param_img_date));
		// A birth date next year is refused even with a valid height, and the stored height stays
		// 175.
		assertEquals("La date de naissance ne peut pas être dans le futur", valider(p));
		assertEquals(175, storedUser().getHeight(), 0);
		assertFalse(p.isFinishing());

		pickBirthDate(p, 1990, Calendar.JUNE, 1);
		// With a valid date, Valider stores the new height of 180, keeps the gender, and closes
		// the screen.
		valider(p);
		assertTrue(p.isFinishing());
		assertEquals(180, storedUser().getHeight(), 0);
		assertEquals("femme", storedUser().getGender());
	}
}
