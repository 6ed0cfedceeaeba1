/*
 * Looks in the Music and Downloads folders at the top of external storage and stores what it finds
 * under the same string it has as its factory key.
 */
package com.almefen.translate.api.localFolder;

import android.os.Environment;

/**
 * Description : 本地文件夹相关api: 其他音频(音乐, 下载)
 */
public class LocalFolderOtherApi extends LocalFolderAbstractApi {

    @Override
    public String[] getFolderPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new String[] {
            root + "/" + Environment.DIRECTORY_MUSIC,
            root + "/" + Environment.DIRECTORY_DOWNLOADS,
        };
    }

    @Override
    public String getCacheKey() {
        return "OTHER";
    }
}
