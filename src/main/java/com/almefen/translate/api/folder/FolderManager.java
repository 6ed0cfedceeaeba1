package com.almefen.translate.api.folder;

import android.os.Handler;
import android.os.Looper;

import com.almefen.translate.MainApplication;
import com.almefen.translate.api.db.entity.FileEntity;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.shuyu.waveview.AudioPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's storage. Every call runs on one worker thread, in the order made, and its callback
 * is posted to the main thread. Only the database changes here; FolderDataSource holds the copy
 * the screens show.
 */
public class FolderManager {
    private static final String TAG = "FolderManager";

    private static final FolderManager INSTANCE = new FolderManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static FolderManager getInstance() {
        return INSTANCE;
    }

    public interface OnGetAllFileListener {
        void onGetAllFile(List<FileCellBean> fileCellBeans);
    }

    /**
     * cellBean is null when the entry could not be made or stored.
     */
    public interface OnAddFileListener {
        void onAddFileSuccess(FileCellBean cellBean);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Every entry, folders and files, newest first. An unreadable database gives an empty list.
     */
    public void getAllFile(OnGetAllFileListener listener) {
        mExecutor.execute(() -> {
            List<FileCellBean> list = new ArrayList<>();
            try {
                for (FileEntity entity : FolderDaoHelper.queryAll()) {
                    list.add(new FileCellBean(entity));
                }
            } catch (Exception e) {
                RDLogger.e(TAG, "getAllFile", e);
            }
            if (listener != null) {
                mMainHandler.post(() -> listener.onGetAllFile(list));
            }
        });
    }

    /**
     * A folder at the top of the library.
     */
    public void addFolder(String name, OnAddFileListener listener) {
        mExecutor.execute(() -> {
            FileEntity entity = new FileEntity();
            entity.setName(name);
            entity.setPath("");
            entity.setTextPath("");
            entity.setFileType(1);
            entity.setParentID(FolderDaoHelper.ROOT_PARENT_ID);
            entity.setUpdateTime(System.currentTimeMillis());
            deliver(store(entity), listener);
        });
    }

    public void addFile(String path, OnAddFileListener listener) {
        addFile(path, "", FolderDaoHelper.ROOT_PARENT_ID, listener);
    }

    public void addFile(String path, String textPath, OnAddFileListener listener) {
        addFile(path, textPath, FolderDaoHelper.ROOT_PARENT_ID, listener);
    }

    public void addFile(String path, String textPath, long parentId, OnAddFileListener listener) {
        mExecutor.execute(() -> deliver(store(makeFileEntity(path, textPath, parentId, 0)), listener));
    }

    /**
     * An audio file at the top of the library whose transcript was made in the given language.
     */
    public void addFileWithLanguage(String path, String textPath, int languageId, OnAddFileListener listener) {
        mExecutor.execute(() -> deliver(store(makeFileEntity(path, textPath, FolderDaoHelper.ROOT_PARENT_ID, languageId)), listener));
    }

    /**
     * Deletes the entries (a folder with the files inside it). The files on disk stay.
     */
    public void delete(List<FileCellBean> list, OnCompleteListener listener) {
        List<FileEntity> entities = entitiesOf(list);
        mExecutor.execute(() -> {
            try {
                FolderDaoHelper.delete(entities);
            } catch (Exception e) {
                RDLogger.e(TAG, "delete", e);
            }
            complete(listener);
        });
    }

    /**
     * Stores the entries' current name, parent, transcript and the rest.
     */
    public void updateFile(List<FileCellBean> list, OnCompleteListener listener) {
        List<FileEntity> entities = entitiesOf(list);
        mExecutor.execute(() -> {
            try {
                FolderDaoHelper.update(entities);
            } catch (Exception e) {
                RDLogger.e(TAG, "updateFile", e);
            }
            complete(listener);
        });
    }

    public void updateFile(FileCellBean bean, OnCompleteListener listener) {
        List<FileCellBean> list = new ArrayList<>();
        list.add(bean);
        updateFile(list, listener);
    }

    /**
     * The row for an audio file on disk: its name with extension, size, duration in whole seconds
     * and the time it is added. null when the file is not there.
     */
    private FileEntity makeFileEntity(String path, String textPath, long parentId, int languageId) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            RDLogger.e(TAG, "no file at " + path);
            return null;
        }
        FileEntity entity = new FileEntity();
        entity.setName(file.getName());
        entity.setPath(file.getAbsolutePath());
        entity.setTextPath(textPath == null ? "" : textPath);
        entity.setFileType(0);
        entity.setParentID(parentId);
        entity.setFileSize(file.length());
        entity.setDuring((int) (AudioPlayer.getDurationLocation(MainApplication.getContext(), path) / 1000));
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setLanguage(languageId);
        return entity;
    }

    private FileCellBean store(FileEntity entity) {
        if (entity == null) {
            return null;
        }
        try {
            return FolderDaoHelper.insert(entity) ? new FileCellBean(entity) : null;
        } catch (Exception e) {
            RDLogger.e(TAG, "insert", e);
            return null;
        }
    }

    private List<FileEntity> entitiesOf(List<FileCellBean> list) {
        List<FileEntity> entities = new ArrayList<>();
        if (list != null) {
            for (FileCellBean bean : list) {
                if (bean != null && bean.entity != null && bean.entity.getId() != null) {
                    entities.add(bean.entity);
                }
            }
        }
        return entities;
    }

    private void deliver(FileCellBean bean, OnAddFileListener listener) {
        if (listener != null) {
            mMainHandler.post(() -> listener.onAddFileSuccess(bean));
        }
    }

    private void complete(OnCompleteListener listener) {
        if (listener != null) {
            mMainHandler.post(listener::onComplete);
        }
    }
}
