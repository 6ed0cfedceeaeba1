package com.almefen.translate.api.folder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almefen.translate.api.db.DBHelper;
import com.almefen.translate.api.db.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the library table. Runs on the caller's thread (FolderManager's worker).
 */
public class FolderDaoHelper {

    /**
     * Parent id of the entries at the top of the library. Row ids start at 1, so no entry has it.
     */
    public static final long ROOT_PARENT_ID = 0L;

    /**
     * Every entry, newest first.
     */
    public static List<FileEntity> queryAll() {
        List<FileEntity> list = new ArrayList<>();
        Cursor cursor = DBHelper.getDatabase().query(FileEntity.TABLE, null, null, null, null, null,
                FileEntity.COLUMN_UPDATE_TIME + " DESC, " + FileEntity.COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(FileEntity.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores a new row and sets its id. Returns false when the insert fails.
     */
    public static boolean insert(FileEntity entity) {
        long id = DBHelper.getDatabase().insert(FileEntity.TABLE, null, entity.toContentValues());
        if (id == -1) {
            return false;
        }
        entity.setId(id);
        return true;
    }

    public static void update(List<FileEntity> entities) {
        SQLiteDatabase db = DBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (FileEntity entity : entities) {
                db.update(FileEntity.TABLE, entity.toContentValues(), FileEntity.COLUMN_ID + " = ?",
                        new String[]{String.valueOf(entity.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the rows and, for a folder, the rows inside it.
     */
    public static void delete(List<FileEntity> entities) {
        SQLiteDatabase db = DBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (FileEntity entity : entities) {
                String[] args = new String[]{String.valueOf(entity.getId())};
                db.delete(FileEntity.TABLE, FileEntity.COLUMN_ID + " = ?", args);
                if (entity.getFileType() == 1) {
                    db.delete(FileEntity.TABLE, FileEntity.COLUMN_PARENT_ID + " = ?", args);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
