package com.almefen.translate.business.main.folder;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.almefen.translate.MainApplication;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library as the screens show it, newest first: every folder and file loaded once by
 * FolderFragment, then kept in step by each screen that changes the library. A change the screens
 * must show is announced with the local broadcast ACTION_DATA_SOURCE_CHANGE.
 */
public class FolderDataSource {

    public static final String ACTION_DATA_SOURCE_CHANGE = "Action_data_source_change";

    private static final List<FileCellBean> sAllFiles = new ArrayList<>();

    public static synchronized void setAllFiles(List<FileCellBean> list) {
        sAllFiles.clear();
        if (list != null) {
            sAllFiles.addAll(list);
        }
        notifyChange();
    }

    /**
     * Key 1 holds the folders and key 0 the files whose parent is parentId, each in a new list.
     */
    public static synchronized Map<Integer, List<FileCellBean>> getFilesMapByParent(long parentId) {
        List<FileCellBean> folders = new ArrayList<>();
        List<FileCellBean> files = new ArrayList<>();
        for (FileCellBean bean : sAllFiles) {
            if (bean.entity.getParentID() == parentId) {
                (bean.entity.getFileType() == 1 ? folders : files).add(bean);
            }
        }
        Map<Integer, List<FileCellBean>> map = new HashMap<>();
        map.put(1, folders);
        map.put(0, files);
        return map;
    }

    /**
     * null for the root and for an id not in the library.
     */
    public static synchronized FileCellBean getFileByID(long id) {
        if (id == FolderDaoHelper.ROOT_PARENT_ID) {
            return null;
        }
        for (FileCellBean bean : sAllFiles) {
            if (bean.entity.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public static synchronized int getAllOnlyFileCount() {
        return getAllOnlyFiles().size();
    }

    /**
     * Every audio file, in whichever folder.
     */
    public static synchronized List<FileCellBean> getAllOnlyFiles() {
        List<FileCellBean> files = new ArrayList<>();
        for (FileCellBean bean : sAllFiles) {
            if (bean.entity.getFileType() != 1) {
                files.add(bean);
            }
        }
        return files;
    }

    /**
     * Every entry, folders included, in a new list.
     */
    public static synchronized List<FileCellBean> getAllFiles() {
        return new ArrayList<>(sAllFiles);
    }

    /**
     * The audio files of folder parentId whose name contains key.
     */
    public static synchronized List<FileCellBean> searchFile(long parentId, String key) {
        List<FileCellBean> result = new ArrayList<>();
        for (FileCellBean bean : getFilesMapByParent(parentId).get(0)) {
            String name = bean.entity.getName();
            if (name != null && name.contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }

    public static void addFile(FileCellBean bean) {
        addFile(bean, true);
    }

    /**
     * Puts a new entry first. notify false is for a caller that shows the entry itself.
     */
    public static void addFile(FileCellBean bean, boolean notify) {
        if (bean == null || bean.entity == null) {
            return;
        }
        synchronized (FolderDataSource.class) {
            sAllFiles.add(0, bean);
        }
        if (notify) {
            notifyChange();
        }
    }

    /**
     * Removes the entry, and a folder's files with it. Returns what was removed, for the database.
     */
    public static List<FileCellBean> deleteFile(FileCellBean bean, boolean notify) {
        List<FileCellBean> removed = new ArrayList<>();
        synchronized (FolderDataSource.class) {
            removeInto(bean, removed);
        }
        if (notify) {
            notifyChange();
        }
        return removed;
    }

    public static List<FileCellBean> deleteFileList(List<FileCellBean> list) {
        List<FileCellBean> removed = new ArrayList<>();
        synchronized (FolderDataSource.class) {
            for (FileCellBean bean : list) {
                removeInto(bean, removed);
            }
        }
        notifyChange();
        return removed;
    }

    /**
     * Puts the bean in place of the entry with its id (it is usually that entry, changed).
     */
    public static void updateFile(FileCellBean bean) {
        synchronized (FolderDataSource.class) {
            for (int i = 0; i < sAllFiles.size(); i++) {
                if (sAllFiles.get(i).entity.getId().equals(bean.entity.getId())) {
                    sAllFiles.set(i, bean);
                    break;
                }
            }
        }
        notifyChange();
    }

    /**
     * Moves the audio files with the given ids into folder parentId. Returns the moved entries,
     * for the database.
     */
    public static List<FileCellBean> moveFiles(long[] ids, long parentId) {
        List<FileCellBean> moved = new ArrayList<>();
        synchronized (FolderDataSource.class) {
            for (long id : ids) {
                FileCellBean bean = getFileByID(id);
                if (bean != null && bean.entity.getFileType() != 1 && bean.entity.getParentID() != parentId) {
                    bean.entity.setParentID(parentId);
                    moved.add(bean);
                }
            }
        }
        notifyChange();
        return moved;
    }

    private static void removeInto(FileCellBean bean, List<FileCellBean> removed) {
        if (bean == null || bean.entity == null || removed.contains(bean)) {
            return;
        }
        Long id = bean.entity.getId();
        for (int i = sAllFiles.size() - 1; i >= 0; i--) {
            FileCellBean item = sAllFiles.get(i);
            boolean inFolder = bean.entity.getFileType() == 1 && item.entity.getParentID() == id;
            if (item.entity.getId().equals(id) || inFolder) {
                sAllFiles.remove(i);
                if (!removed.contains(item)) {
                    removed.add(item);
                }
            }
        }
        if (!removed.contains(bean)) {
            removed.add(bean);
        }
    }

    private static void notifyChange() {
        if (MainApplication.getContext() != null) {
            LocalBroadcastManager.getInstance(MainApplication.getContext())
                    .sendBroadcast(new Intent(ACTION_DATA_SOURCE_CHANGE));
        }
    }
}
