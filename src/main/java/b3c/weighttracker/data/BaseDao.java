/*
 * Keeps one database handle in static fields shared by all instances. dbHelper must be assigned
 * before open, createTables or initialize, which all fetch the writable database.
 */
package b3c.weighttracker.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shared database access. Every method opens wt_db.db through DatabaseHelper, so onCreate and
 * onUpgrade run on first open.
 */

public class BaseDao {

    protected static DatabaseHelper dbHelper;
    /**
     * Static, so opening through any instance replaces the handle every subclass uses.
     */
    protected static SQLiteDatabase db;

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * The helper builds the tables on first open.
     */
    public void createTables() {
        open();
    }

    public static boolean isInitialized() {
        // False before the first open and after the handle is closed.
        return db != null && db.isOpen();
    }

    public static void initialize() {
        db = dbHelper.getWritableDatabase();
    }
}
