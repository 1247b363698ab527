/*
 * Drives the password lock from end to end under Robolectric, checking the toasts, stored
 * parameters and started intents that result. Before each test, setup opens the database and
 * inserts one user, which every call then names as key 1. Tests drive Mots_de_passe_config,
 * MainActivity, Mots_de_passe and the child screens by typing, clicking and answering dialogs. The
 * helpers build on each other: fill types the four form fields and presses validate, while click
 * and answer idle the main looper so that posted work has run before any assertion. The steps
 * share state only through the stored parameters mdp, mdp_timer and mdp_last_delockage, which
 * param reads back.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import b3c.weighttracker.data.ParameterEntry;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void user() {
		// The DAO must be opened before the static WeightDao calls that every helper and test
		// makes; the user inserted here is the key 1 used throughout.
		new WeightDao(context).open();
		WeightDao.insertUser(new UserEntry("user1", 0L, 175.0, 1, "femme", 0f, 0f));
	}

	/**
	 * Gives the first stored value of a parameter for user 1, or null when no row exists, so
	 * "never stored" and "deleted" read the same.
	 */
	private static String param(String name) {
		List<ParameterEntry> rows = WeightDao.findParameters(1, name);
		return rows.isEmpty() ? null : rows.get(0).getValue();
	}

	/**
	 * Writes a password and a 30 second timeout straight into the parameters without going through
	 * the config screen; the lock test backdates the last unlock by 31 seconds to land just past
	 * this timeout.
	 */
	private void setPassword(String password) {
		WeightDao.insertParameter(new ParameterEntry(1, "mdp", password));
		WeightDao.insertParameter(new ParameterEntry(1, "mdp_timer", "30"));
	}

	/**
	 * Runs the screen through create, start and resume. fromMain adds the extra that marks a start
	 * from the main screen; the last test shows that without it, a child screen closes when a
	 * password is set and the timeout has passed.
	 */
	private <T extends Activity> T start(Class<T> screen, boolean fromMain) {
		Intent intent = new Intent(context, screen);
		if (fromMain) intent.putExtra("fromMain", true);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** As the keyboard does: into the focused field, through its own input filters. */
	private static void type(Activity screen, int id, String text) {
		EditText field = screen.findViewById(id);
		shadowOf(screen).setCurrentFocus(field);
		// Replacing the whole text through the Editable keeps the field's filters in play, which
		// is why letters typed into the timeout field leave it empty in the first test.
		field.getText().replace(0, field.length(), text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs whatever the click posted, such as toasts, dialogs or a finish, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types the old password, new password, repeat and timeout in that order, then validates; an
	 * empty string clears a field, so each call depends only on what it passes.
	 */
	private static void fill(Activity screen, String old, String password, String repeat, String timer) {
		type(screen, R.id.mdp_ancien_mdp, old);
		type(screen, R.id.mdp_nouveau_mdp, password);
		type(screen, R.id.mdp_nouveau_mdp_repete, repeat);
		type(screen, R.id.mdp_timer, timer);
		click(screen, R.id.mdp_valider);
	}

	private static void answer(int button) {
		// Needs an alert dialog to have been shown; with none, getLatestAlertDialog gives null and
		// this call throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstPasswordIsStoredWithItsTimeoutOnlyWhenEveryFieldIsRight() {
		Mots_de_passe_config config = start(Mots_de_passe_config.class, true);
		CheckBox box = config.findViewById(R.id.CheckMotdePasse);
		// With no saved password, ticking shows the new-password part of the form and hides the
		// old-password row, since there is nothing to confirm.
		box.performClick();
		assertEquals(View.VISIBLE, config.findViewById(R.id.mdp_layout_nouveau_mdp).getVisibility());
		assertEquals(View.GONE, config.findViewById(R.id.mdp_layout_ancien_mdp).getVisibility());
		// Unticking with no saved password only hides the form.
		box.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, config.findViewById(R.id.mdp_valider).getVisibility());
		box.performClick();

		// The checks run in a fixed order: the new password (empty here), then its match with the
		// repeat, which is case sensitive, then the timeout. Each failure shows its own toast.
		fill(config, "", "", "", "30");
		assertEquals(config.getString(R.string.valeur_incorrecte) + " " + config.getString(R.string.mdp_nouveau_mdp),
				ShadowToast.getTextOfLatestToast());
		fill(config, "", "secret", "secreT", "30");
		assertEquals(config.getString(R.string.mdp_nouveau_mdp_diff_confirmation), ShadowToast.getTextOfLatestToast());
		// The timeout field takes digits only, so letters leave it empty.
		fill(config, "", "secret", "secret", "abc");
		assertEquals(config.getString(R.string.valeur_incorrecte) + " " + config.getString(R.string.mdp_timer),
				ShadowToast.getTextOfLatestToast());
		// After three rejected attempts, neither a password nor a timeout has been written.
		assertFalse(PasswordLock.hasPassword(context, 1));
		assertNull(param("mdp_timer"));

		fill(config, "", "secret", "secret", "45");
		assertEquals(config.getString(R.string.mdp_enregistrer), ShadowToast.getTextOfLatestToast());
		// The stored value does not contain the typed text, yet checkPassword still accepts that
		// text.
		assertFalse(param("mdp").contains("secret"));
		assertTrue(PasswordLock.checkPassword(context, 1, "secret"));
		assertEquals("45", param("mdp_timer"));
		// "No" to the mail offer hands the result back to the main screen, still logged in.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(config.isFinishing());
		assertTrue(shadowOf(config).getResultIntent().getBooleanExtra("loggin", false));
	}

	@Test
	public void changingThePasswordNeedsTheOldOne() {
		setPassword("secret");
		Mots_de_passe_config config = start(Mots_de_passe_config.class, true);
		// A stored password makes the box start ticked, and the form then checks the old-password
		// field as well.
		assertTrue(((CheckBox) config.findViewById(R.id.CheckMotdePasse)).isChecked());
		fill(config, "wrong", "other", "other", "60");
		assertEquals(config.getString(R.string.mdp_ancien_mdp_incorrect), ShadowToast.getTextOfLatestToast());
		// A wrong old password leaves the stored value untouched.
		assertEquals("secret", param("mdp"));

		fill(config, "secret", "other", "other", "60");
		assertEquals(config.getString(R.string.mdp_mise_a_jour), ShadowToast.getTextOfLatestToast());
		assertTrue(PasswordLock.checkPassword(context, 1, "other"));
		assertEquals("60", param("mdp_timer"));
		// Updating replaces the mdp row rather than adding a second one.
		assertEquals(1, WeightDao.findParameters(1, "mdp").size());
		// A newly started screen validates against the updated password, which shows the change
		// reached the database and not only the first screen's state.
		fill(start(Mots_de_passe_config.class, true), "other", "third", "third", "60");
		assertTrue(PasswordLock.checkPassword(context, 1, "third"));
	}

	@Test
	public void disablingThePasswordAsksForItAndAWrongOneKeepsIt() {
		setPassword("secret");
		Mots_de_passe_config config = start(Mots_de_passe_config.class, true);
		CheckBox box = config.findViewById(R.id.CheckMotdePasse);
		// With a password saved, unticking opens a dialog whose view is an EditText for the
		// current password.
		box.performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("wrong");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(config.getString(R.string.mdp_ancien_mdp_incorrect), ShadowToast.getTextOfLatestToast());
		// A wrong answer keeps both the tick and the stored password.
		assertTrue(box.isChecked());
		assertEquals("secret", param("mdp"));

		box.performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("secret");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The right answer deletes the mdp row and closes the screen.
		assertNull(param("mdp"));
		assertFalse(PasswordLock.hasPassword(context, 1));
		assertTrue(config.isFinishing());
	}

	@Test
	public void theLockScreenOpensOnlyAfterTheTimeoutAndOpensMainOnTheRightPassword() {
		setPassword("secret");
		// Records an unlock now, so MainActivity started within the 30 second timeout neither
		// closes nor starts the lock screen.
		PasswordLock.updateLastUnlock(context, 1);
		assertFalse(start(MainActivity.class, false).isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ParameterEntry last = (ParameterEntry) WeightDao.findParameters(1, "mdp_last_delockage").get(0);
		// The last unlock is stored as milliseconds since the epoch; 31000 ms back is one second
		// past the timeout, so MainActivity hands over to Mots_de_passe and finishes.
		last.setValue(String.valueOf(System.currentTimeMillis() - 31000));
		WeightDao.updateParameter(last);
		MainActivity main = start(MainActivity.class, false);
		assertTrue(main.isFinishing());
		Intent lock = shadowOf(main).getNextStartedActivity();
		assertEquals(Mots_de_passe.class.getName(), lock.getComponent().getClassName());

		// The lock screen is built from the exact intent MainActivity sent, extras included.
		Mots_de_passe screen = Robolectric.buildActivity(Mots_de_passe.class, lock).setup().get();
		ImageView padlock = screen.findViewById(R.id.IVCadenas);
		// The password is checked on each change of the field, with no button press. A case
		// mismatch turns the padlock red, and the typed text must not appear in any log line.
		type(screen, R.id.EdPw, "Secret");
		assertEquals(R.drawable.cadenas_rouge, shadowOf(padlock.getDrawable()).getCreatedFromResId());
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg.contains("Secret"));
		assertFalse(screen.isFinishing());
		type(screen, R.id.EdPw, "secret");
		assertTrue(screen.isFinishing());
		// The right password opens MainActivity, which this time stays open instead of sending
		// back to the lock.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
	}

	@Test
	public void theLockScreenWithNoUserOpensMainOnce() {
		// Deleting the database file removes the user that setup added.
		context.deleteDatabase("wt_db.db");
		Mots_de_passe screen = start(Mots_de_passe.class, false);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A second started activity here would mean the screen forwarded twice.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void yesToTheMailOfferOpensTheSendChooserWithTheNewPasswordThenCloses() {
		List<Runnable> tasks = new ArrayList<>();
		// Tasks given to AsyncTask are collected rather than run, so the test can see the screen
		// between the Yes answer and the end of the background work.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Mots_de_passe_config config = start(Mots_de_passe_config.class, true);
		config.findViewById(R.id.CheckMotdePasse).performClick();
		fill(config, "", "secret", "secret", "30");
		answer(DialogInterface.BUTTON_POSITIVE);
		// While the task waits, a dialog is showing and the screen stays open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(config.isFinishing());
		tasks.get(0).run();
		// Running the task and then idling delivers its result on the main thread, which closes
		// the dialog, finishes the screen and starts the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(config.isFinishing());
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The mail text ends with the new password in double quotes.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\"secret\""));
	}

	@Test
	public void childScreensCloseWhenStartedAfterTheTimeout() {
		setPassword("secret");
		Class<?>[] children = {Parametre.class, Objectif.class, Ajout.class, SettingsAjouter.class,
				SettingsHistorique.class, Historique.class, Backup.class, Mots_de_passe_config.class};
		for (Class<?> child : children) {
			@SuppressWarnings("unchecked")
			Activity screen = start((Class<Activity>) child, false);
			assertTrue(child.getSimpleName(), screen.isFinishing());
		}
	}
}
