/*
 * Maps one library row between Java fields, ContentValues for writes and a Cursor row for reads.
 * The column constants are the names DBHelper.onCreate uses for the table. fromCursor reads all
 * ten columns, and toContentValues writes the nine besides the id. A column added to the table
 * needs the create statement and both methods changed together.
 */
package com.almefen.translate.api.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the file library: an audio file (fileType 0) or a folder (fileType 1). during is in
 * seconds, updateTime in milliseconds, textPath the transcript file (blank = none), language the
 * recognition language id (0 = not chosen).
 */
public class FileEntity {

    public static final String TABLE = "file";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_TEXT_PATH = "text_path";
    public static final String COLUMN_FILE_TYPE = "file_type";
    public static final String COLUMN_PARENT_ID = "parent_id";
    public static final String COLUMN_FILE_SIZE = "file_size";
    public static final String COLUMN_DURING = "during";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_LANGUAGE = "language";

    /**
     * Null until the row is inserted; FolderDaoHelper.insert then sets it from the new row id.
     */
    private Long id;
    private String name;
    private String path;
    private String textPath;
    /**
     * FolderDaoHelper.delete compares this with 1 to decide whether to remove the folder's
     * children too.
     */
    private int fileType;
    /**
     * Top-level entries hold ROOT_PARENT_ID (0). Entries inside a folder hold that folder's id,
     * which FolderDaoHelper.delete matches to remove a folder's contents.
     */
    private long parentID;
    private long fileSize;
    private int during;
    private long updateTime;
    private int language;

    public Long getId() {
        return id;
    }

    /**
     * Called by FolderDaoHelper.insert after a successful insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTextPath() {
        return textPath;
    }

    public void setTextPath(String textPath) {
        this.textPath = textPath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDuring() {
        return during;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Every column but the id, which the database assigns.
     */
    public ContentValues toContentValues() {
        // Because every column is written, FolderDaoHelper.update overwrites the whole row. An
        // entity read by fromCursor and then changed keeps its other values, but a freshly built
        // one would write nulls and zeros over them.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_TEXT_PATH, textPath);
        values.put(COLUMN_FILE_TYPE, fileType);
        values.put(COLUMN_PARENT_ID, parentID);
        values.put(COLUMN_FILE_SIZE, fileSize);
        values.put(COLUMN_DURING, during);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_LANGUAGE, language);
        return values;
    }

    public static FileEntity fromCursor(Cursor cursor) {
        FileEntity entity = new FileEntity();
        // Reads the cursor's current row without moving it. getColumnIndexOrThrow throws if the
        // cursor lacks a column, so the query must include all ten, as a null projection does.
        // Text columns stored as NULL come back as null.
        entity.id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
        entity.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
        entity.path = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATH));
        entity.textPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT_PATH));
        entity.fileType = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FILE_TYPE));
        entity.parentID = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID));
        entity.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_FILE_SIZE));
        entity.during = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DURING));
        entity.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
        entity.language = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LANGUAGE));
        return entity;
    }
}
