/*
 * Keeps one shared in-memory map from folder type to the audio entries found for that type,
 * reachable through INSTANCE. getFileList serves a type from the map when it is present; otherwise
 * it loads that folder's cached entries on the executor. sync rescans every api in the factory's
 * map on the executor, reconciles the cached entries with the files on disk, and then broadcasts a
 * data-change action. Both paths remove entries whose during is 1 or less before storing a list.
 * Callbacks fired from the executor run on its worker thread.
 */
package com.almefen.translate.api.localFolder;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.almefen.translate.MainApplication;
import com.almefen.translate.api.db.entity.LocalFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description: 维护本地文件夹资源, 提供获取方法
 */
public class LocalFolderManager {
    /**
     * Tasks run one after another in submission order, because with an unbounded queue the pool
     * adds no threads beyond the single core one.
     */
    public final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 2, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    /**
     * A concurrent map, because the executor writes it while UI code reads it; the stored lists
     * are the same objects handed to callbacks.
     */
    public final Map<String, List<LocalFileEntity>> mFileBeanMap = new ConcurrentHashMap<>();

    public Map<String, List<LocalFileEntity>> getFileBeanMap() {
        return mFileBeanMap;
    }

    public static final LocalFolderManager INSTANCE = new LocalFolderManager();

    public static LocalFolderManager getInstance() {
        return INSTANCE;
    }

    /**
     * volatile, so the caller-thread check in sync sees writes made by the executor task, which is
     * the only place the flag is set.
     */
    public volatile boolean isSync = false;

    public boolean isSync() {
        return isSync;
    }

    public interface SearchOneCallback {
        void finish(List<LocalFileEntity> localFileEntityList);
    }

    public void getFileList(String folderType, SearchOneCallback callback) {
        // A stored list, even an empty one, is returned synchronously on the caller's thread; only
        // a missing key goes to the executor.
        List<LocalFileEntity> localFileEntities = mFileBeanMap.get(folderType);
        if (localFileEntities != null) {
            if (callback != null) {
                callback.finish(localFileEntities);
            }
            return;
        }

        mExecutor.execute(() -> {
            LocalFolderApi api = LocalFolderApiFactory.getInstance().getApi(folderType);
            // An unknown folder type gives the callback null.
            if (api == null) {
                //没有对应的文件夹api
                if (callback != null) {
                    callback.finish(null);
                }
                return;
            }

            List<LocalFileEntity> data = api.getCacheFile();
            // A null list is not stored, so the next call for this type loads it again.
            if (data != null) {
                //过滤时长过短的缓存数据
                Iterator<LocalFileEntity> iterator = data.iterator();
                while (iterator.hasNext()) {
                    // Short entries are removed in place from the list the api returned.
                    if (iterator.next().during <= 1) {
                        iterator.remove();
                    }
                }
                //更新本地数据
                mFileBeanMap.put(folderType, data);
            }

            // Runs on the executor thread; callers that touch views must switch threads
            // themselves.
            if (callback != null) {
                callback.finish(data);
            }
        });
    }

    public void sync() {
        // The outer check avoids queueing while a scan runs; the task checks again at the moment
        // it actually starts.
        if (isSync) {
            return;
        }
        mExecutor.execute(() -> {
            if (isSync) {
                return;
            }

            isSync = true;
            Map<String, LocalFolderApi> apiMap = LocalFolderApiFactory.getInstance().getApiMap();
            for (Map.Entry<String, LocalFolderApi> entry : apiMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    LocalFolderApi api = entry.getValue();
                    List<File> fileList = api.searchFile();
                    // Deletion runs first, removing entries whose name is no longer on disk.
                    // Adding then compares new files against that pruned list and inserts names it
                    // lacks.
                    List<LocalFileEntity> data =
                        searchAndAddFile(api, searchAndDeleteFile(api, api.getCacheFile(), fileList), fileList);
                    if (data != null) {
                        Iterator<LocalFileEntity> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().during <= 1) {
                                // 剔除时长过短的录音
                                iterator.remove();
                            }
                        }

                        mFileBeanMap.put(entry.getKey(), data);
                    }
                }
            }

            // Cleared before the broadcast, so a receiver that calls sync again is not turned
            // away.
            isSync = false;

            //通知数据更新
            LocalBroadcastManager.getInstance(MainApplication.getContext())
                .sendBroadcast(new Intent("action_local_file_data_source_change"));
        });
    }

    /**
     * Matches by file name only, not by path. A null fileList returns cacheFile unchanged, and a
     * null cacheFile builds a new list from every file. Otherwise the given list is extended and
     * returned.
     */
    public final List<LocalFileEntity> searchAndAddFile(LocalFolderApi api, List<LocalFileEntity> cacheFile, List<File> fileList) {
        if (fileList == null) {
            return cacheFile;
        }
        if (cacheFile == null) {
            List<LocalFileEntity> result = new ArrayList<>();
            for (File file : fileList) {
                // insertFile may return null, and such a file is left out of the result.
                LocalFileEntity localFileEntity = api.insertFile(file.getAbsolutePath(), api.getCacheKey());
                if (localFileEntity != null) {
                    result.add(localFileEntity);
                }
            }
            return result;
        }

        for (File file : fileList) {
            boolean isExist = false;
            for (LocalFileEntity cache : cacheFile) {
                if (file.getName().equals(cache.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                LocalFileEntity insertFile = api.insertFile(file.getAbsolutePath(), api.getCacheKey());
                if (insertFile != null) {
                    cacheFile.add(insertFile);
                }
            }
        }

        return cacheFile;
    }

    /**
     * Returns null for a null cache. A null fileList empties the cache. Otherwise each entry whose
     * name matches no file on disk is deleted through the api and removed from the list.
     */
    public final List<LocalFileEntity> searchAndDeleteFile(LocalFolderApi api, List<LocalFileEntity> cacheFile, List<File> fileList) {
        if (cacheFile == null) {
            return null;
        }
        if (fileList == null) {
            for (LocalFileEntity cache : cacheFile) {
                api.deleteFile(cache);
            }
            Iterator<LocalFileEntity> iterator = cacheFile.iterator();
            while (iterator.hasNext()) {
                LocalFileEntity cache = iterator.next();
                api.deleteFile(cache);
                iterator.remove();
            }

            return cacheFile;
        }

        Iterator<LocalFileEntity> iterator = cacheFile.iterator();
        while (iterator.hasNext()) {
            LocalFileEntity fileEntry = iterator.next();
            boolean isExist = false;
            for (File file : fileList) {
                if (fileEntry.getName().equals(file.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                api.deleteFile(fileEntry);
                iterator.remove();
            }
        }

        return cacheFile;
    }
}
