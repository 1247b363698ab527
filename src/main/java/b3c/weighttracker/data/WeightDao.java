/*
 * Reads and writes the DATA, NOTE, OBJECTIF, PARAMETRE and USER tables through one shared database
 * handle, db, which the query and write methods use. The constructor only builds the
 * DatabaseHelper and opens nothing. Each lookup runs a query with a fixed column list and hands
 * the cursor to a cursorTo method that loops over the rows; that method calls a read method that
 * maps column positions to a record. Inserts and updates copy record getters into ContentValues
 * column by column. importData is the one instance method and checks the file again after a backup
 * restore.
 */
package b3c.weighttracker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao to provide weight manipulation
 */

public class WeightDao extends BaseDao {

    /**
     * Passing null as the factory gives the default cursors.
     */
    public WeightDao(Context currentActivity) {
        dbHelper = new DatabaseHelper(currentActivity, null);
    }

    // pour lister toutes les mesures dans l'ordre de date croissant
    public static List listDataAsc(int userId){
        // Returns every DATA row of the user whatever its type, oldest first; rows with the same
        // date_heure come back in no set order.
        String selectClause = "user_data=?";
        String [] selectionArgs = {String.valueOf(userId)};

        // The column order here must match the positions read in readDataRecord.
        return cursorToData(db.query("DATA",new String[]{"key_data", "type_data", "commentaire_data", "valeur_data", "date_heure", "user_data"},
                selectClause, selectionArgs, null, null, "date_heure ASC"));
    }

    /**
     * Both the user and the name must match, and PARAMETRE has no unique constraint, so several
     * rows can come back for one name.
     */
    public static List findParameters(int userId, String nom) {
        String selectArgs = String.valueOf(userId);
        String[] requestedFields = {"key_param", "user_id", "nom_param", "valeur_param"};
        String whereClause = "user_id=? and nom_param = ?";
        String[] whereArgs = {selectArgs, nom};
        return cursorToParameters(db.query("PARAMETRE", requestedFields, whereClause, whereArgs, null, null, null));
    }

    /**
     * Closes the cursor on both paths and returns an empty list for zero rows. Each row goes
     * through readUser, so the cursor must carry the USER columns in the order findUsers requests
     * them.
     */
    public static List cursorToUsers(Cursor cursor) {
        List results = new ArrayList();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            // The loop reads the current row before moving, so moveToFirst must come first;
            // moveToNext returns false at the last row and ends the loop.
            cursor.moveToFirst();
            while (true) {
                results.add(readUser(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Returns the notes of one type attached to one DATA row; the key is passed as text and
     * compared against the INTEGER column through SQLite's affinity rules.
     */
    public static List findNotesByType(String type, int dataKey) {
        String selectArgs = String.valueOf(dataKey);
        String[] requestedFields = {"key_note", "note", "commentaire_note", "type_note", "user_note", "key_data"};
        String selectClause = "type_note=? and key_data=?";
        String[] selectionArgs = {type, selectArgs};
        return cursorToNotes(db.query("NOTE", requestedFields, selectClause, selectionArgs, null, null, null));
    }

    /**
     * key_data is left out so AUTOINCREMENT picks it; the row id returned by insert is not written
     * back, so dataRecord keeps its old key.
     */
    public static void insertData(DataRecord dataRecord) {
        ContentValues values = new ContentValues();
        values.put("type_data", dataRecord.getType());
        values.put("commentaire_data", dataRecord.getComment());
        values.put("valeur_data", dataRecord.getValue());
        values.put("date_heure", dataRecord.getDate());
        values.put("user_data", dataRecord.getUserId());
        db.insert("DATA", null, values);
    }

    /**
     * key_data and user_note are NOT NULL columns, and here they are written from int getters, so
     * they cannot be null.
     */
    public static void insertNote(NoteRecord noteRecord) {
        ContentValues values = new ContentValues();
        values.put("note", noteRecord.getValue());
        values.put("commentaire_note", noteRecord.getComment());
        values.put("type_note", noteRecord.getType());
        values.put("user_note", noteRecord.getUserId());
        values.put("key_data", noteRecord.getDataKey());

        db.insert("NOTE", null, values);
    }

    /**
     * Same pattern as insertData: the table assigns key_objectif, and the new key is not returned.
     */
    public static void insertObjective(GoalEntry objective) {
        ContentValues values = new ContentValues();
        values.put("nom_objectif", objective.getName());
        values.put("date_debut", objective.getStartDate());
        values.put("date_fin", objective.getEndDate());
        values.put("valeur_objectif", objective.getValue());
        values.put("type_objectif", objective.getType());
        values.put("commentaire_objectif", objective.getComment());
        values.put("user_objectif", objective.getUserId());
        db.insert("OBJECTIF", null, values);
    }

    /**
     * Stores a ParameterEntry as a PARAMETRE row.
     */
    public static void insertParameter(ParameterEntry entry) {
        ContentValues values = new ContentValues();
        values.put("user_id", entry.getUserId());
        values.put("nom_param", entry.getName());
        values.put("valeur_param", entry.getValue());
        db.insert("PARAMETRE", null, values);
    }

    /**
     * Stores a UserEntry as a USER row, including taille_ft and taille_in.
     */
    public static void insertUser(UserEntry user) {
        ContentValues values = new ContentValues();
        values.put("nom_user", user.getName());
        values.put("date_naissance", user.getBirthDate());
        values.put("taille", user.getHeight());
        values.put("preference_unite", user.getUnitPreference());
        values.put("genre", user.getGender());
        values.put("taille_ft", user.getHeightFt());
        values.put("taille_in", user.getHeightIn());
        db.insert("USER", null, values);
    }

    public static boolean hasKeyDataColumn() {
        boolean found = false;
        Cursor cursor = db.rawQuery("PRAGMA table_info(NOTE)",null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(1).equals("key_data")) {
                    found = true;
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return found;
    }

    // pour lister toutes les mesures dans l'ordre de date décroissante
    public static List listDataDesc(int userId){
        // Same filter as listDataAsc, with the newest row first.
        String selectClause = "user_data=?";
        String [] selectionArgs = {String.valueOf(userId)};

        return cursorToData(db.query("DATA",new String[]{"key_data", "type_data", "commentaire_data", "valeur_data", "date_heure", "user_data"},
                selectClause, selectionArgs, null, null, "date_heure DESC"));
    }

    // convertit le curseur en liste de mesures
    public static List cursorToData(Cursor cursor) {
        // The cursor is closed on both paths, so callers must not use it afterwards.
        List results = new ArrayList();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            while (true) {
                results.add(readDataRecord(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Unlike findNotesByType this filters on the owning user, so notes on all of that user's DATA
     * rows are returned.
     */
    public static List findNotesByUser(String type, int userId) {
        String selectArgs = String.valueOf(userId);
        String[] requestedFields = {"key_note", "note", "commentaire_note", "type_note", "user_note", "key_data"};
        String selectClause = "type_note=? and user_note=?";
        String[] selectionArgs = {type, selectArgs};
        return cursorToNotes(db.query("NOTE", requestedFields, selectClause, selectionArgs, null, null, null));
    }

    /**
     * Every note row is lost here, and DROP TABLE without IF EXISTS throws if NOTE is missing. The
     * CREATE statement must stay the same as in DatabaseHelper.
     */
    public static void recreateNoteTable() {
        db.execSQL("DROP TABLE NOTE;");
        db.execSQL("CREATE TABLE NOTE (key_note  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "note  FLOAT NOT NULL," +
                "commentaire_note  TEXT, " +
                "type_note  TEXT, " +
                "user_note INTEGER NOT NULL, " +
                "key_data INTEGER NOT NULL, " +
                "FOREIGN KEY(key_data) REFERENCES DATA(key_data), " +
                "FOREIGN KEY(user_note) REFERENCES USER(key_user));");
    }

    /**
     * Runs once a backup file has replaced wt_db.db. Reopening through the helper upgrades an older
     * file. Exceptions reach the caller, which puts the previous file back.
     */
    public void importData() {
        // Closing first means no connection opened before the restore stays in use.
        dbHelper.close();
        // The helper would wipe a file that is not a database and start an empty one, so the file
        // is first opened with a handler that throws instead.
        SQLiteDatabase.openDatabase(dbHelper.context.getDatabasePath(dbHelper.getDatabaseName()).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                    // The exception carries the file path and passes through openDatabase to
                    // importData's caller before open() is reached.
                    public void onCorruption(SQLiteDatabase dbObj) {
                        throw new SQLiteDatabaseCorruptException(dbObj.getPath());
                    }
                }).close();
        open();
        // This check runs after open, so it sees the upgraded schema; a file whose NOTE table
        // lacks key_data gets an empty NOTE table.
        if (!hasKeyDataColumn()) {
            recreateNoteTable();
        }
    }

    /**
     * Every column is overwritten, including user_data. A record whose key was never set holds 0,
     * which no AUTOINCREMENT key equals, so nothing changes.
     */
    public static void updateData(DataRecord dataRecord) {
        ContentValues values = new ContentValues();
        values.put("type_data", dataRecord.getType());
        values.put("commentaire_data", dataRecord.getComment());
        values.put("valeur_data", dataRecord.getValue());
        values.put("date_heure", dataRecord.getDate());
        values.put("user_data", dataRecord.getUserId());

        db.update("DATA", values, "key_data=?", new String[]{String.valueOf(dataRecord.getKey())});
    }

    /**
     * Matches on key_note the same way and rewrites all five columns from the record.
     */
    public static void updateNote(NoteRecord noteRecord) {
        ContentValues values = new ContentValues();
        values.put("note", noteRecord.getValue());
        values.put("commentaire_note", noteRecord.getComment());
        values.put("type_note", noteRecord.getType());
        values.put("user_note", noteRecord.getUserId());
        values.put("key_data", noteRecord.getDataKey());

        db.update("NOTE", values, "key_note=?", new String[]{String.valueOf(noteRecord.getKey())});
    }

    /**
     * Matches on key_objectif and rewrites all seven columns.
     */
    public static void updateObjective(GoalEntry objective) {
        ContentValues values = new ContentValues();
        values.put("nom_objectif", objective.getName());
        values.put("date_debut", objective.getStartDate());
        values.put("date_fin", objective.getEndDate());
        values.put("valeur_objectif", objective.getValue());
        values.put("type_objectif", objective.getType());
        values.put("commentaire_objectif", objective.getComment());
        values.put("user_objectif", objective.getUserId());

        db.update("OBJECTIF", values, "key_objectif=?", new String[]{String.valueOf(objective.getKey())});
    }

    /**
     * Matches on key_param, so renaming a parameter keeps its row.
     */
    public static void updateParameter(ParameterEntry entry) {
        ContentValues values = new ContentValues();
        values.put("user_id", entry.getUserId());
        values.put("nom_param", entry.getName());
        values.put("valeur_param", entry.getValue());

        db.update("PARAMETRE", values, "key_param=?", new String[]{String.valueOf(entry.getKey())});
    }

    /**
     * Matches on key_user and rewrites the metric and imperial height columns together.
     */
    public static void updateUser(UserEntry user) {
        ContentValues values = new ContentValues();
        values.put("nom_user", user.getName());
        values.put("date_naissance", user.getBirthDate());
        values.put("taille", user.getHeight());
        values.put("preference_unite", user.getUnitPreference());
        values.put("genre", user.getGender());
        values.put("taille_ft", user.getHeightFt());
        values.put("taille_in", user.getHeightIn());

        db.update("USER", values, "key_user=?", new String[]{String.valueOf(user.getKey())});
    }

    // pour lister les mesures dans l'ordre de la clé
    public static List listDataByKeyAsc(int userId){
        // AUTOINCREMENT keys only grow, so this gives insertion order rather than measurement
        // date.
        String selectClause = "user_data=?";
        String [] selectionArgs = {String.valueOf(userId)};

        return cursorToData(db.query("DATA",new String[]{"key_data", "type_data", "commentaire_data", "valeur_data", "date_heure", "user_data"},
                selectClause, selectionArgs, null, null, "key_data ASC"));
    }

    /**
     * Uses the same loop and closing rule as cursorToData, mapping each row through readObjective.
     */
    public static List cursorToObjectives(Cursor cursor) {
        List results = new ArrayList();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            while (true) {
                results.add(readObjective(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Returns all parameters of the user in no set order, since there is no ORDER BY.
     */
    public static List listParametersByUser(int userId) {
        String selectClause = "user_id=?";
        String [] selectionArgs = {String.valueOf(userId)};
        String[] requestedFields = {"key_param", "user_id", "nom_param", "valeur_param"};
        return cursorToParameters(db.query("PARAMETRE", requestedFields, selectClause, selectionArgs, null, null, null));
    }

    /**
     * Maps rows through readNote, so the cursor needs the six NOTE columns in the order the
     * findNotes methods request them.
     */
    public static List cursorToNotes(Cursor cursor) {
        List results = new ArrayList();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            while (true) {
                results.add(readNote(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * There is no ORDER BY, so goals come back in whatever order SQLite returns them.
     */
    public static List listObjectivesByUser(int userId) {
        String selectClause = "user_objectif=?";
        String [] selectionArgs = {String.valueOf(userId)};

        return cursorToObjectives(db.query("OBJECTIF",new String[]{"key_objectif", "nom_objectif", "date_debut", "date_fin", "valeur_objectif", "type_objectif",
                        "commentaire_objectif", "user_objectif"}, selectClause, selectionArgs, null, null, null));
    }

    /**
     * Maps rows through readParameter and closes the cursor on both paths.
     */
    public static List cursorToParameters(Cursor cursor) {
        List results = new ArrayList();
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            while (true) {
                results.add(readParameter(cursor));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Positions follow the projection: 0 key_data, 1 type_data, 2 commentaire_data, 3 valeur_data,
     * 4 date_heure, 5 user_data. The key is set after construction because the constructor takes
     * no key.
     */
    public static DataRecord readDataRecord(Cursor cursor) {
        DataRecord dataRecord = new DataRecord(cursor.getString(1), cursor.getString(2), cursor.getDouble(3), cursor.getLong(4), cursor.getInt(5));
        dataRecord.setKey(cursor.getInt(0));
        return dataRecord;
    }

    /**
     * key_user is the primary key, so the list holds at most one UserEntry.
     */
    public static List findUsers(int userId) {
        String [] selectionArgs = {String.valueOf(userId)};

        return cursorToUsers(db.query("USER",new String[]{"key_user", "nom_user", "date_naissance", "taille", "preference_unite",
                        "genre", "taille_ft", "taille_in"},
                "key_user=?", selectionArgs, null, null, null));
    }

    /**
     * Reads taille as a double although the column is INTEGER, and reads taille_ft and taille_in
     * as floats; rows older than version 4 hold 0 there through the column default.
     */
    public static UserEntry readUser(Cursor cursor) {
        UserEntry user = new UserEntry(cursor.getString(1), cursor.getLong(2), cursor.getDouble(3), cursor.getInt(4), cursor.getString(5),
                cursor.getFloat(6), cursor.getFloat(7));
        user.setKey(cursor.getInt(0));
        return user;
    }

    /**
     * Only the DATA row is removed; NOTE rows whose key_data points at it are not touched here.
     */
    public static void deleteData(int key) {
        db.delete("DATA", "key_data=?", new String[]{String.valueOf(key)});
    }

    /**
     * valeur_objectif is TEXT in the schema and is read back as a String; positions follow the
     * column list in listObjectivesByUser.
     */
    public static GoalEntry readObjective(Cursor cursor) {
        GoalEntry objective = new GoalEntry(cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getString(4),
                cursor.getString(5), cursor.getString(6), cursor.getInt(7));
        objective.setKey(cursor.getInt(0));
        return objective;
    }

    /**
     * Deletes one parameter by key; other rows with the same name stay.
     */
    public static void deleteParameter(int key) {
        db.delete("PARAMETRE", "key_param=?", new String[]{String.valueOf(key)});
    }

    /**
     * Positions follow the NOTE projection: 0 key_note, 1 note, 2 comment, 3 type, 4 user_note, 5
     * key_data.
     */
    public static NoteRecord readNote(Cursor cursor) {
        NoteRecord noteRecord = new NoteRecord(cursor.getFloat(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5));
        noteRecord.setKey(cursor.getInt(0));
        return noteRecord;
    }

    public static void deleteNote(int key) {
        db.delete("NOTE", "key_note=?", new String[]{String.valueOf(key)});
    }

    /**
     * The constructor takes user_id, nom_param and valeur_param in that order, matching positions
     * 1 to 3.
     */
    public static ParameterEntry readParameter(Cursor cursor) {
        ParameterEntry parameter = new ParameterEntry(cursor.getInt(1), cursor.getString(2), cursor.getString(3));
        parameter.setKey(cursor.getInt(0));
        return parameter;
    }

    /**
     * Removes every goal of the user at once, not one goal by key.
     */
    public static void deleteObjectivesByUser(int userId) {
        db.delete("OBJECTIF", "user_objectif=?", new String[]{String.valueOf(userId)});
    }

}
