package com.almefen.translate.api.localFolder;

import com.almefen.translate.api.db.entity.LocalFileEntity;

import java.io.File;
import java.util.List;

/**
 * Description : 本地文件夹相关api
 */
public interface LocalFolderApi {

    /**
     * Rows kept in the database for this folder type, as a list the caller may change.
     */
    List<LocalFileEntity> getCacheFile();

    /**
     * Audio files now in this folder type's folders, or null when there are none.
     */
    List<File> searchFile();

    /**
     * Reads the file's size, time and duration and keeps it under cacheKey. Null when it can't be
     * read.
     */
    LocalFileEntity insertFile(String path, String cacheKey);

    void deleteFile(LocalFileEntity entity);

    String getCacheKey();
}
