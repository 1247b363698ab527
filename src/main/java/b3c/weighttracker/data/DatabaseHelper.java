/*
 * Opens the app's SQLite file wt_db.db at schema version 4 and builds or migrates its tables. A
 * fresh install goes through onCreate only, which already has the version 4 layout. An older file
 * goes through onUpgrade, whose steps run in order, so a version 2 file gets both of them. The
 * context is kept so WeightDao.importData can locate the database file.
 */
package b3c.weighttracker.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Classe Générique
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read by WeightDao.importData to resolve the path of wt_db.db through getDatabasePath.
     */
    Context context;

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory)   {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on the next open of an
        // older file, so any change to the CREATE statements needs a matching step there.
        super( context, "wt_db.db", factory, 4);
        this.context = context;
        // Backup copies wt_db.db itself: without WAL (on by default since Android 9) every commit is in that file.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE USER (key_user  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "nom_user  TEXT, " +
                "date_naissance  LONG, " +
                "taille  INTEGER, " +
                "preference_unite  INTEGER, " +
                "genre  TEXT, " +
                "taille_ft  FLOAT, " +
                "taille_in  FLOAT " +
                "); ";
        db.execSQL(query);

        // SQLite gives columns declared LONG NUMERIC affinity and DOUBLE or FLOAT REAL affinity,
        // so millisecond timestamps are still stored as integers.
        query = "CREATE TABLE DATA (key_data  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type_data  TEXT, " +
                "commentaire_data  TEXT, " +
                "valeur_data  DOUBLE, " +
                "date_heure  LONG," +
                "user_data  INTEGER NOT NULL, " +
                " foreign key(user_data) references USER(key_user))";
        db.execSQL(query);

        query = "CREATE TABLE OBJECTIF (key_objectif  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "nom_objectif  TEXT, " +
                "date_debut  LONG, " +
                "date_fin  LONG, " +
                "valeur_objectif  TEXT, " +
                "type_objectif  TEXT, " +
                "commentaire_objectif  TEXT, " +
                "user_objectif  INTEGER NOT NULL, " +
                "FOREIGN KEY(user_objectif) REFERENCES USER(key_user));";
        db.execSQL(query);

        // The same NOTE definition is repeated in onUpgrade and in WeightDao.recreateNoteTable,
        // and the three copies must stay identical.
        query = "CREATE TABLE NOTE (key_note  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "note  FLOAT NOT NULL," +
                "commentaire_note  TEXT, " +
                "type_note  TEXT, " +
                "user_note INTEGER NOT NULL, " +
                "key_data INTEGER NOT NULL, " +
                "FOREIGN KEY(key_data) REFERENCES DATA(key_data), " +
                "FOREIGN KEY(user_note) REFERENCES USER(key_user));";
        db.execSQL(query);

        query = "CREATE TABLE PARAMETRE (key_param  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id  INTEGER NOT NULL," +
                "nom_param  TEXT, " +
                "valeur_param  TEXT, " +
                "FOREIGN KEY(user_id) REFERENCES USER(key_user));";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        Log.d("QUERRY", "onUpgrade");
        // A file below version 3 loses every NOTE row here, because the table is dropped before it
        // is rebuilt with key_data.
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("DROP TABLE NOTE;");
            sqLiteDatabase.execSQL("CREATE TABLE NOTE (key_note  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "note  FLOAT NOT NULL," +
                    "commentaire_note  TEXT, " +
                    "type_note  TEXT, " +
                    "user_note INTEGER NOT NULL, " +
                    "key_data INTEGER NOT NULL, " +
                    "FOREIGN KEY(key_data) REFERENCES DATA(key_data), " +
                    "FOREIGN KEY(user_note) REFERENCES USER(key_user));");
        }
        if (oldVersion < 4) {
            // Existing users get 0 in the new height columns through the column default.
            sqLiteDatabase.execSQL("ALTER TABLE USER ADD COLUMN taille_ft FLOAT default 0");
            sqLiteDatabase.execSQL("ALTER TABLE USER ADD COLUMN taille_in FLOAT default 0");
        }
    }
}
