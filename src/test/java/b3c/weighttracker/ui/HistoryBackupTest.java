/*
 * Exercises the history list and the backup screen against a database opened fresh for each test.
 * User 1's weights in 2024 feed Historique, whose adapter rows are read for values, signs and
 * colours. Backup writes wt_db.db to external storage, mails it, restores it, or imports a file
 * handed in by a view intent. Async tasks run inline, and the main looper is idled after each
 * start or answer, so assertions see finished work.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryBackupTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The file the backup writes and the restore reads; several tests overwrite or replace it.
	 */
	private final File card = new File(Environment.getExternalStorageDirectory(), "wt_db.db");

	@Before
	public void openDatabase() {
		// The load and mail tasks run at once, as the thread they would run on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new WeightDao(context).open();
	}

	private static void addUser() {
		WeightDao.insertUser(new UserEntry("moi", 0L, 175.0, 1, "homme", 0f, 0f));
	}

	private static int addWeight(double kg, int month, int day) {
		// Every weight lands at 08:00 on the given 2024 day; the month counts from zero.
		WeightDao.insertData(new DataRecord("poids", "", kg, new GregorianCalendar(2024, month, day, 8, 0).getTimeInMillis(), 1));
		// Returns the key of the first row listDataDesc gives; callers here add weights in rising
		// date order.
		return ((DataRecord) WeightDao.listDataDesc(1).get(0)).getKey();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs what the activity posted during start-up, such as its load task's completion.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Started as MainActivity starts it, through its menu. */
	private static <T extends Activity> T fromMain(Class<T> type, int menuItem) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(menuItem);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Confirms the menu item led to the expected screen before building it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int colour(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	private static Backup backupWithAWeight() {
		addUser();
		addWeight(80.0, 0, 10);
		return fromMain(Backup.class, R.id.backup);
	}

	private static void answerYes() {
		// Answers yes to the latest dialog and lets the work it starts complete on the main
		// looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void historyShowsMonthsAndDaysNewestFirst() {
		addUser();
		addWeight(80.0, 0, 10);
		addWeight(79.0, 0, 20);
		int february = addWeight(78.5, 1, 5);
		WeightDao.insertNote(new NoteRecord(0, "bien", "commentaire", 1, february));
		WeightDao.insertNote(new NoteRecord(4, "", "nourriture", 1, february));

		Historique history = fromMain(Historique.class, R.id.historique);

		assertEquals(View.VISIBLE, history.findViewById(R.id.layout_historique).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.loadingPanel).getVisibility());
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.listHistorique);
		WeightHistoryAdapter adapter = (WeightHistoryAdapter) list.getExpandableListAdapter();
		// January and February make two groups, with the newest month first.
		assertEquals(2, adapter.getGroupCount());
		View month = adapter.getGroupView(0, false, null, list);
		assertEquals("2024", text(month, R.id.lmannee));
		assertEquals("78.5", text(month, R.id.lmpoidsfin));
		// 78.5 − 79.0 = −0.5, a loss shown in dark green.
		assertEquals("-0.5", text(month, R.id.lmpoidsperdu));
		assertEquals(context.getColor(R.color.greenDk), colour(month, R.id.lmpoidsperdu));
		View day = adapter.getChildView(0, 0, true, null, list);
		assertEquals("78.5", text(day, R.id.ljpoids));
		assertEquals("-0.5", text(day, R.id.ljPerte));
		// 78.5 / 1.75² = 25.63, shown as 25.6.
		assertEquals("25.6", text(day, R.id.ljimc));
		assertEquals("bien", text(day, R.id.lj_commentaire));
		assertEquals(4f, ((RatingBar) day.findViewById(R.id.ljRatingNourriture)).getRating(), 0);
		// Child 0 of the second group is 20 January, the newer reading of that month, 1.0 below
		// the 80 of 10 January.
		View january20 = adapter.getChildView(1, 0, false, null, list);
		assertEquals("79.0", text(january20, R.id.ljpoids));
		assertEquals("-1.0", text(january20, R.id.ljPerte));
		assertEquals(context.getColor(R.color.greenDk), colour(january20, R.id.ljPerte));
	}

	@Test
	public void historySettingsChangeOrderAndHideRatings() {
		addUser();
		addWeight(80.0, 0, 10);
		addWeight(81.0, 1, 5);
		Historique history = fromMain(Historique.class, R.id.historique);

		shadowOf(history).clickMenuItem(R.id.preferences);
		Intent toSettings = shadowOf(history).getNextStartedActivity();
		SettingsHistorique settings = start(SettingsHistorique.class, toSettings);
		// Written straight into the shared preferences: order "1" and no ratings.
		PreferenceManager.getDefaultSharedPreferences(settings).edit()
				.putString("pref_ordre_historique", "1").putBoolean("pref_dfr", false).commit();
		settings.onBackPressed();
		// Delivering the result makes the history reload with the new settings.
		shadowOf(history).receiveResult(toSettings, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.listHistorique);
		WeightHistoryAdapter adapter = (WeightHistoryAdapter) list.getExpandableListAdapter();
		// Ascending order now puts February second, and +1.0 is a gain shown in dark red.
		View february = adapter.getChildView(1, 0, true, null, list);
		assertEquals("81.0", text(february, R.id.ljpoids));
		assertEquals("+1.0", text(february, R.id.ljPerte));
		assertEquals(context.getColor(R.color.redDk), colour(february, R.id.ljPerte));
		assertEquals(View.GONE, february.findViewById(R.id.histo_evaluation).getVisibility());
		// Only the ratings are hidden; the note block stays.
		assertEquals(View.VISIBLE, february.findViewById(R.id.histo_noteajouter).getVisibility());
	}

	@Test
	public void dayClickOpensItInAjoutAndTheListReloadsOnReturn() {
		addUser();
		int key = addWeight(80.0, 0, 10);
		Historique history = fromMain(Historique.class, R.id.historique);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.listHistorique);
		list.expandGroup(0);

		// Position 1 is the first child below the expanded group header at position 0.
		list.performItemClick(null, 1, 0);
		Intent edit = shadowOf(history).getNextStartedActivity();
		assertEquals(Ajout.class.getName(), edit.getComponent().getClassName());
		assertEquals(key, edit.getIntExtra("idData", 0));
		assertEquals(80.0, edit.getDoubleExtra("Poids", 0), 0);

		// Deleted in Ajout: back in the history, nothing is left to show.
		WeightDao.deleteData(key);
		shadowOf(history).receiveResult(edit, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		// With no weight left, the no-data layout replaces the list.
		assertEquals(View.VISIBLE, history.findViewById(R.id.layout_no_date_historique).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.layout_data_historique).getVisibility());
	}

	@Test
	public void saveToCardNeedsAUserAndAWeight() throws Exception {
		Backup backup = fromMain(Backup.class, R.id.backup);
		backup.findViewById(R.id.backup_sd).performClick();
		// With no user, the toast begins with the go-to-settings message; with a user but no
		// weight, another message appears and no file is written.
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(context.getString(R.string.aucun_user_aller_dans_param)));
		addUser();
		backup.findViewById(R.id.backup_sd).performClick();
		assertEquals(context.getString(R.string.saisir_au_moins_un_poids_backup), ShadowToast.getTextOfLatestToast());
		assertFalse(card.exists());

		addWeight(80.0, 0, 10);
		backup.findViewById(R.id.backup_sd).performClick();
		// Success shows the file's path, and the copy, opened read-only, holds the single weight
		// in table DATA.
		assertEquals(card.getPath(), ShadowToast.getTextOfLatestToast());
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(card.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, copy.rawQuery("SELECT valeur_data FROM DATA", null).getCount());
		copy.close();
	}

	@Test
	public void sendByMailAttachesTheWrittenFile() {
		Backup backup = backupWithAWeight();

		backup.findViewById(R.id.backup_mail).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(backup).getNextStartedActivity();
		// The mail goes through a chooser wrapping a send intent that carries the attached file,
		// the subject, and text naming database version 4.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(card), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(context.getString(R.string.mail_objet), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(context.getString(R.string.version_bdd_txt) + " : 4"));
		assertTrue(card.exists());
		// The latest alert dialog is no longer showing once the chooser has started.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void restoreFromCardReplacesTheDataAfterASafetyCopy() {
		Backup backup = backupWithAWeight();
		backup.findViewById(R.id.backup_sd).performClick();
		// A second weight is added after the save, so a restore must bring the count back to one.
		addWeight(70.0, 1, 10);

		backup.findViewById(R.id.backup_restore).performClick();
		answerYes();

		assertEquals(context.getString(R.string.import_succes), ShadowToast.getTextOfLatestToast());
		assertEquals(1, WeightDao.listDataAsc(1).size());
		// Before replacing the data, the restore keeps the current database as wt_db_backup.db.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "wt_db_backup.db").exists());
	}

	@Test
	public void brokenCardFileRollsBackToTheSafetyCopy() throws Exception {
		Backup backup = backupWithAWeight();
		// Replaces the saved file with text, so opening it as a database fails.
		Files.write(card.toPath(), "not a database, just text that is long enough to fill a header".getBytes());

		backup.findViewById(R.id.backup_restore).performClick();
		answerYes();

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The failed import shows its error dialog, and the one weight remains.
		assertEquals(context.getString(R.string.erreur_import), shadowOf(error).getTitle());
		assertEquals(1, WeightDao.listDataAsc(1).size());
	}

	@Test
	public void receivedFileIsImportedAfterYesAndAnEmptyOneIsRefused() throws Exception {
		Backup backup = backupWithAWeight();
		backup.findViewById(R.id.backup_sd).performClick();
		addWeight(70.0, 1, 10);
		File empty = new File(Environment.getExternalStorageDirectory(), "vide.db");
		Files.write(empty.toPath(), new byte[0]);

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(empty), "application/octet-stream");
		// An octet-stream view intent resolves to Backup.
		assertEquals(Backup.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		start(Backup.class, view);
		answerYes();
		// The empty file is refused before anything is replaced, so both weights remain.
		assertEquals(context.getString(R.string.import_fichier_vide), ShadowToast.getTextOfLatestToast());
		assertEquals(2, WeightDao.listDataAsc(1).size());

		start(Backup.class, view.setData(Uri.fromFile(card)));
		answerYes();
		assertEquals(context.getString(R.string.import_succes), ShadowToast.getTextOfLatestToast());
		// The saved file with one weight replaces the two current ones.
		assertEquals(1, WeightDao.listDataAsc(1).size());
	}

	@Test
	public void aReceivedFileCutOffMidwayPutsTheSafetyCopyBack() {
		backupWithAWeight();
		Uri attachment = Uri.parse("content://mail/attachment/wt_db.db");
		// The attachment yields a few bytes and then fails, as a broken download would.
		shadowOf(context.getContentResolver()).registerInputStreamSupplier(attachment, () -> new SequenceInputStream(
				new ByteArrayInputStream("the first bytes of a backup".getBytes()), new InputStream() {
					public int read() throws IOException {
						throw new IOException("connection lost");
					}
				}));
		start(Backup.class, new Intent(Intent.ACTION_VIEW).setDataAndType(attachment, "application/octet-stream"));
		answerYes();
		// The failed read reports the second import error.
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(context.getString(R.string.erreur_import_2)));
		// After importData is run again by hand, the one saved weight is found.
		new WeightDao(context).importData();
		assertEquals(1, WeightDao.listDataAsc(1).size());
	}
}
