/*
 * Finds audio files in a subclass's folders and keeps rows for them in the local-file table under
 * a cache key. searchFile reads the folders fresh from disk each call, getCacheFile reads the
 * stored rows newest first, and insertFile and deleteFile add or remove one row, so a caller can
 * set the two lists side by side. Subclasses only name their folders and key. Every database call
 * goes through DBHelper.getDatabase() on the calling thread, with no locking here.
 */
package com.almefen.translate.api.localFolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almefen.translate.MainApplication;
import com.almefen.translate.api.db.DBHelper;
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.shuyu.waveview.AudioPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Description : 本地文件夹api的公共实现: 子类给出文件夹路径和缓存key, 查找和缓存在这里完成
 */
public abstract class LocalFolderAbstractApi implements LocalFolderApi {

    /**
     * Extensions (lower case, without the dot) of the files taken as audio.
     */
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "m4a", "aac", "amr", "flac", "ogg", "wma", "3gp");

    /**
     * The folders to look in. Only the files directly inside each one are taken.
     */
    public abstract String[] getFolderPath();

    @Override
    public abstract String getCacheKey();

    @Override
    public List<LocalFileEntity> getCacheFile() {
        List<LocalFileEntity> list = new ArrayList<>();
        // Only rows whose cache key equals this subclass's key are read, newest update time first;
        // try-with-resources closes the cursor even when fromCursor throws partway.
        try (Cursor cursor = DBHelper.getDatabase().query(LocalFileEntity.TABLE, null,
                LocalFileEntity.COLUMN_CACHE_KEY + " = ?", new String[] {getCacheKey()},
                null, null, LocalFileEntity.COLUMN_UPDATE_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(LocalFileEntity.fromCursor(cursor));
            }
        }
        return list;
    }

    @Override
    public List<File> searchFile() {
        List<File> result = new ArrayList<>();
        for (String folderPath : getFolderPath()) {
            // listFiles gives null for a missing or unreadable folder, so such paths are skipped;
            // subfolders are listed but never entered.
            File[] files = new File(folderPath).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && isAudio(file.getName())) {
                    result.add(file);
                }
            }
        }
        // Gives null rather than an empty list when nothing is found, even when no folder exists,
        // so callers must null-check.
        return result.isEmpty() ? null : result;
    }

    public static boolean isAudio(String name) {
        // The dot must exist and not be first, so "song" and ".mp3" are rejected while "Song.MP3"
        // passes; Locale.ROOT keeps the lower-casing the same on every device language.
        int dot = name.lastIndexOf('.');
        return dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public LocalFileEntity insertFile(String path, String cacheKey) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        LocalFileEntity entity = new LocalFileEntity();
        entity.name = file.getName();
        entity.path = file.getAbsolutePath();
        entity.fileSize = file.length();
        // The file's modification time, not the insert time, so getCacheFile's newest-first order
        // follows the files themselves.
        entity.updateTime = file.lastModified();
        // The player reports milliseconds and integer division truncates, so 2999 ms is stored as
        // 2 seconds.
        entity.during = (int) (AudioPlayer.getDurationLocation(MainApplication.getContext(), path) / 1000);
        // The key comes from the caller, not getCacheKey(), so the row is stored under whatever
        // key is passed.
        entity.cacheKey = cacheKey;
        long id = DBHelper.getDatabase().insert(LocalFileEntity.TABLE, null, entity.toContentValues());
        // SQLiteDatabase.insert signals failure with -1 instead of throwing, and then no id is set
        // on the entity.
        if (id == -1) {
            return null;
        }
        entity.id = id;
        return entity;
    }

    @Override
    public void deleteFile(LocalFileEntity entity) {
        // Rows never stored carry no id and are ignored.
        if (entity == null || entity.id == null) {
            return;
        }
        SQLiteDatabase db = DBHelper.getDatabase();
        db.delete(LocalFileEntity.TABLE, LocalFileEntity.COLUMN_ID + " = ?", new String[] {String.valueOf(entity.id)});
    }
}
