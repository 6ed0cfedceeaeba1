/*
 * Keeps one SQLiteOpenHelper for the app's database and swaps it when the Application object
 * changes. init compares the stored context by identity with the given application context, and
 * closes the old helper before making a new one. getInstance repeats that check against
 * MainApplication's context. getDatabase hands out the writable database, whose first opening
 * creates both tables.
 */
package com.almefen.translate.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almefen.translate.MainApplication;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.db.entity.LocalFileEntity;

/**
 * The app's SQLite database: the library table (FileEntity) and the cache of scanned local audio
 * files (LocalFileEntity). init runs from InitManager; getInstance opens it on first use if init
 * has not run yet. The helper belongs to the running Application: a new Application (each
 * Robolectric test makes one) gets its own.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "translate.db";
    public static final int DB_VERSION = 1;

    private static volatile DBHelper sInstance;

    private final Context mContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity, not equals: a different Application instance always gets a new
        // helper.
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new DBHelper(app);
        }
    }

    public static DBHelper getInstance() {
        // Reads the volatile field once, so the null check and the context check see the same
        // value. init is synchronized, so concurrent callers build at most one helper per context.
        DBHelper helper = sInstance;
        if (helper == null || helper.mContext != MainApplication.getContext()) {
            init(MainApplication.getContext());
        }
        return sInstance;
    }

    public static SQLiteDatabase getDatabase() {
        // The first call opens or creates translate.db, which runs onCreate when the file is new.
        return getInstance().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Numeric columns are NOT NULL DEFAULT 0, so a row inserted without them reads back 0;
        // text columns may be NULL. AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + FileEntity.TABLE + " ("
                + FileEntity.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FileEntity.COLUMN_NAME + " TEXT, "
                + FileEntity.COLUMN_PATH + " TEXT, "
                + FileEntity.COLUMN_TEXT_PATH + " TEXT, "
                + FileEntity.COLUMN_FILE_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                + FileEntity.COLUMN_PARENT_ID + " INTEGER NOT NULL DEFAULT 0, "
                + FileEntity.COLUMN_FILE_SIZE + " INTEGER NOT NULL DEFAULT 0, "
                + FileEntity.COLUMN_DURING + " INTEGER NOT NULL DEFAULT 0, "
                + FileEntity.COLUMN_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + FileEntity.COLUMN_LANGUAGE + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + LocalFileEntity.TABLE + " ("
                + LocalFileEntity.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LocalFileEntity.COLUMN_NAME + " TEXT, "
                + LocalFileEntity.COLUMN_PATH + " TEXT, "
                + LocalFileEntity.COLUMN_FILE_SIZE + " INTEGER NOT NULL DEFAULT 0, "
                + LocalFileEntity.COLUMN_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + LocalFileEntity.COLUMN_DURING + " INTEGER NOT NULL DEFAULT 0, "
                + LocalFileEntity.COLUMN_CACHE_KEY + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
