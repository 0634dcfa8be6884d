/*
 * Opens the statistics database at VERSION 1 as one helper per application. On first open it has
 * LaunchInfoDbHelper create the launch table, and on a version change it hands the table to
 * LaunchInfoDbHelper.recreateTable.
 */
package com.pelvivia.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The statistics database; its one table is LaunchInfoDbHelper's. */
public class TjDbHelper extends SQLiteOpenHelper {

    private static final String NAME = "pelvivia_tj.db";
    /**
     * Raising this number makes SQLite call onUpgrade on the next open of an existing database.
     */
    private static final int VERSION = 1;
    private static TjDbHelper instance;

    private final Context context;

    private TjDbHelper(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /** One helper for the application (a new application gets a new one). */
    public static synchronized TjDbHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Contexts are compared by reference, so a call with a different application context
        // replaces the helper; otherwise every caller shares one.
        if (instance == null || instance.context != application) {
            instance = new TjDbHelper(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LaunchInfoDbHelper.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LaunchInfoDbHelper.recreateTable(db);
    }
}
