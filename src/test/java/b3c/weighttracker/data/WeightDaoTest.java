/*
 * Checks WeightDao against a Robolectric SQLite database. Each test builds a WeightDao and calls
 * createTables, initialize or open to set up the schema, then reads and writes through WeightDao's
 * static methods. Rows are inserted, read back to learn their keys, updated through those keys and
 * deleted. Each listing is checked to return only one user's rows, and importData is tried on an
 * older version-3 file and on a file that is not a database.
 */
package b3c.weighttracker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightDaoTest {
	/**
	 * Robolectric's application context, through which every database file in these tests is
	 * opened.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userAndParameterAreSavedUpdatedThroughTheirKeyAndDeleted() {
		new WeightDao(context).createTables();
		// Parametre: the first save inserts, the next one sets key 1 and updates.
		WeightDao.insertUser(new UserEntry("user1", 0L, 175.0, 1, "femme", 0f, 0f));
		// Key 1 is the row just inserted into the fresh table. Finding a single, changed row
		// afterwards shows that updateUser replaced it instead of adding another.
		UserEntry profile = new UserEntry("user1", 86400000L, 0, 2, "homme", 5f, 10f);
		profile.setKey(1);
		WeightDao.updateUser(profile);
		List<UserEntry> users = WeightDao.findUsers(1);
		assertEquals(1, users.size());
		assertEquals(86400000L, users.get(0).getBirthDate());
		assertEquals(2, users.get(0).getUnitPreference());
		assertEquals("homme", users.get(0).getGender());
		assertEquals(5f, users.get(0).getHeightFt(), 0);
		assertEquals(10f, users.get(0).getHeightIn(), 0);

		// PasswordLock and the settings screens: read, setValue, write back.
		WeightDao.insertParameter(new ParameterEntry(1, "mdp_timer", "30"));
		// Read back first, because the key that updateParameter and deleteParameter need is only
		// known from the stored row.
		ParameterEntry timer = (ParameterEntry) WeightDao.findParameters(1, "mdp_timer").get(0);
		timer.setValue("60");
		WeightDao.updateParameter(timer);
		List<ParameterEntry> timers = WeightDao.findParameters(1, "mdp_timer");
		assertEquals(1, timers.size());
		assertEquals("60", timers.get(0).getValue());
		// Deleting by that key leaves nothing under the name for user 1.
		WeightDao.deleteParameter(timer.getKey());
		assertTrue(WeightDao.findParameters(1, "mdp_timer").isEmpty());
	}

	@Test
	public void weightWithNotesAndGoalAreSavedUpdatedThroughTheirKeyAndDeleted() {
		new WeightDao(context).initialize();
		// Ajout: the weight, its key from listDataByKeyAsc, then its notes.
		WeightDao.insertData(new DataRecord("poids", "", 72.5, 1000L, 1));
		List<DataRecord> rows = WeightDao.listDataByKeyAsc(1);
		// Keys ascend, so the last row listed is the weight just inserted.
		int key = rows.get(rows.size() - 1).getKey();
		// The note's last argument is the weight's key, and its first is the value, 4 for the
		// sport note, read back as 4f.
		WeightDao.insertNote(new NoteRecord(0, "bien", "commentaire", 1, key));
		WeightDao.insertNote(new NoteRecord(4, "", "sport", 1, key));
		assertEquals("bien", ((NoteRecord) WeightDao.findNotesByType("commentaire", key).get(0)).getComment());
		NoteRecord sport = (NoteRecord) WeightDao.findNotesByType("sport", key).get(0);
		assertEquals(4f, sport.getValue(), 0);

		// A new record given the stored key replaces the value and date: the listing still holds
		// one row, now 71.0 at 2000.
		DataRecord edited = new DataRecord("poids", "", 71.0, 2000L, 1);
		edited.setKey(key);
		WeightDao.updateData(edited);
		sport.setValue(2);
		WeightDao.updateNote(sport);
		List<DataRecord> weights = WeightDao.listDataAsc(1);
		assertEquals(1, weights.size());
		assertEquals(71.0, weights.get(0).getValue(), 0);
		assertEquals(2000L, weights.get(0).getDate());
		assertEquals(2f, ((NoteRecord) WeightDao.findNotesByType("sport", key).get(0)).getValue(), 0);
		WeightDao.deleteData(key);
		WeightDao.deleteNote(sport.getKey());
		assertTrue(WeightDao.listDataDesc(1).isEmpty());
		assertTrue(WeightDao.findNotesByType("sport", key).isEmpty());

		// Objectif: insert, update through the stored key, delete on untick.
		WeightDao.insertObjective(new GoalEntry("Objectif Poids 1", 0L, 0L, "65", "poids", "", 1));
		GoalEntry goal = new GoalEntry("Objectif Poids 1", 0L, 0L, "60", "poids", "", 1);
		// The new goal takes the stored goal's key, so updateObjective changes the value from 65
		// to 60 instead of adding a second goal.
		goal.setKey(((GoalEntry) WeightDao.listObjectivesByUser(1).get(0)).getKey());
		WeightDao.updateObjective(goal);
		List<GoalEntry> goals = WeightDao.listObjectivesByUser(1);
		assertEquals(1, goals.size());
		assertEquals("60", goals.get(0).getValue());
		WeightDao.deleteObjectivesByUser(1);
		assertTrue(WeightDao.listObjectivesByUser(1).isEmpty());
	}

	@Test
	public void eachListingReturnsOnlyTheRowsOfTheUserAsked() {
		new WeightDao(context).open();
		WeightDao.insertUser(new UserEntry("user1", 0L, 175.0, 1, "femme", 0f, 0f));
		WeightDao.insertUser(new UserEntry("user2", 0L, 180.0, 1, "homme", 0f, 0f));
		// Each user gets one row each in data, parameters and objectives, so a listing that leaked
		// user 1's rows would return two.
		for (int user = 1; user <= 2; user++) {
			WeightDao.insertData(new DataRecord("poids", "", 70 + user, 1000L * user, user));
			WeightDao.insertParameter(new ParameterEntry(user, "mdp_timer", "30"));
			WeightDao.insertObjective(new GoalEntry("Objectif Poids 1", 0L, 0L, "65", "poids", "", user));
		}

		// All three orderings of the data listing filter by user, and each returns user 2's single
		// row.
		for (List<DataRecord> rows : Arrays.asList(WeightDao.listDataAsc(2), WeightDao.listDataDesc(2), WeightDao.listDataByKeyAsc(2))) {
			assertEquals(1, rows.size());
			assertEquals(2, rows.get(0).getUserId());
		}
		List<ParameterEntry> parameters = WeightDao.listParametersByUser(2);
		assertEquals(1, parameters.size());
		assertEquals(2, parameters.get(0).getUserId());
		List<GoalEntry> goals = WeightDao.listObjectivesByUser(2);
		assertEquals(1, goals.size());
		assertEquals(2, goals.get(0).getUserId());
		List<UserEntry> users = WeightDao.findUsers(2);
		assertEquals(1, users.size());
		assertEquals("user2", users.get(0).getName());
	}

	@Test
	public void importUpgradesAVersion3File() {
		// Built by hand at wt_db.db under the app's database directory; mkdirs creates that
		// directory if it does not exist yet.
		File file = context.getDatabasePath("wt_db.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The version-3 schema: USER holds height only in taille, and NOTE has no column tying a
		// note to a data row.
		old.execSQL("CREATE TABLE USER (key_user INTEGER PRIMARY KEY AUTOINCREMENT, nom_user TEXT, date_naissance LONG, "
				+ "taille INTEGER, preference_unite INTEGER, genre TEXT)");
		old.execSQL("CREATE TABLE DATA (key_data INTEGER PRIMARY KEY AUTOINCREMENT, type_data TEXT, commentaire_data TEXT, "
				+ "valeur_data DOUBLE, date_heure LONG, user_data INTEGER NOT NULL)");
		old.execSQL("CREATE TABLE NOTE (key_note INTEGER PRIMARY KEY AUTOINCREMENT, note FLOAT NOT NULL, commentaire_note TEXT, "
				+ "type_note TEXT, user_note INTEGER NOT NULL)");
		old.execSQL("CREATE TABLE OBJECTIF (key_objectif INTEGER PRIMARY KEY AUTOINCREMENT, nom_objectif TEXT, date_debut LONG, "
				+ "date_fin LONG, valeur_objectif TEXT, type_objectif TEXT, commentaire_objectif TEXT, user_objectif INTEGER NOT NULL)");
		old.execSQL("CREATE TABLE PARAMETRE (key_param INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, "
				+ "nom_param TEXT, valeur_param TEXT)");
		old.execSQL("INSERT INTO USER (nom_user, date_naissance, taille, preference_unite, genre) VALUES ('user1', 0, 175, 1, 'femme')");
		old.execSQL("INSERT INTO DATA (type_data, commentaire_data, valeur_data, date_heure, user_data) VALUES ('poids', '', 70.5, 1000, 1)");
		// Sets SQLite's user_version to 3, the version the import starts from.
		old.setVersion(3);
		old.close();

		new WeightDao(context).importData();

		// After the import, the file reports version 4, the height of 175 survives and the feet
		// value reads 0.
		assertEquals(4, WeightDao.db.getVersion());
		UserEntry user = (UserEntry) WeightDao.findUsers(1).get(0);
		assertEquals(175.0, user.getHeight(), 0);
		assertEquals(0f, user.getHeightFt(), 0);
		assertEquals(70.5, ((DataRecord) WeightDao.listDataAsc(1).get(0)).getValue(), 0);
		// A sport note tied to data key 1 can be stored and found on the upgraded file, though the
		// version-3 NOTE table had no column for that link.
		WeightDao.insertNote(new NoteRecord(3, "", "sport", 1, 1));
		assertEquals(1, WeightDao.findNotesByType("sport", 1).size());
	}

	@Test
	public void importOfAFileThatIsNotADatabaseThrows() throws Exception {
		new WeightDao(context).open();
		File file = context.getDatabasePath("wt_db.db");
		// Replaces the database file with plain text, so importData meets bytes that are not an
		// SQLite file.
		Files.write(file.toPath(), "not a database, just text that is long enough to fill a header".getBytes());

		// Any exception passes: the test only requires that the import fails rather than carrying
		// on.
		assertThrows(Exception.class, () -> new WeightDao(context).importData());
	}
}
