/*
 * Gives two receive folders under external storage, one at the top level and one inside an app's
 * data folder, each scanned one level deep by the parent class.
 */
package com.almefen.translate.api.localFolder;

import android.os.Environment;

/**
 * Description : 本地文件夹相关api: QQ
 */
public class LocalFolderQQApi extends LocalFolderAbstractApi {

    @Override
    public String[] getFolderPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new String[] {
            root + "/tencent/QQfile_recv",
            root + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
        };
    }

    @Override
    public String getCacheKey() {
        return "QQ";
    }
}
