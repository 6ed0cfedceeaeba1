/*
 * Maps one cached scan result between public fields, ContentValues and a Cursor row. The class has
 * getters only, so fields are set directly, as fromCursor does. toContentValues writes six columns
 * and leaves the id to the database. The column names must stay in step with the local_file table
 * that DBHelper.onCreate creates.
 */
package com.almefen.translate.api.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One cached audio file found on the phone by a local folder scan. cacheKey is the folder type
 * that found it ("WE_CHAT", "QQ", "SYSTEM", "OTHER"); during is in seconds, updateTime in
 * milliseconds.
 */
public class LocalFileEntity {

    public static final String TABLE = "local_file";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_FILE_SIZE = "file_size";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_DURING = "during";
    public static final String COLUMN_CACHE_KEY = "cache_key";

    /**
     * Null until read back from the table; toContentValues never writes it.
     */
    public Long id;
    public String name;
    public String path;
    public long fileSize;
    public long updateTime;
    public int during;
    /**
     * The column is TEXT and may be NULL, in which case fromCursor gives null.
     */
    public String cacheKey;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getDuring() {
        return during;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Every column but the id, which the database assigns.
     */
    public ContentValues toContentValues() {
        // A null name, path or cacheKey is stored as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_FILE_SIZE, fileSize);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_DURING, during);
        values.put(COLUMN_CACHE_KEY, cacheKey);
        return values;
    }

    public static LocalFileEntity fromCursor(Cursor cursor) {
        LocalFileEntity entity = new LocalFileEntity();
        // Reads the current row only; getColumnIndexOrThrow throws if any of the seven columns is
        // missing from the cursor.
        entity.id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
        entity.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
        entity.path = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATH));
        entity.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_FILE_SIZE));
        entity.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
        entity.during = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DURING));
        entity.cacheKey = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CACHE_KEY));
        return entity;
    }
}
