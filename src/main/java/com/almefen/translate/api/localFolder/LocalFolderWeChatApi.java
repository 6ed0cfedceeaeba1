/*
 * Gives three download folders under external storage for the parent class to scan; a folder
 * missing on a device is skipped, since the scan ignores paths that list as null.
 */
package com.almefen.translate.api.localFolder;

import android.os.Environment;

/**
 * Description : 本地文件夹相关api: 微信
 */
public class LocalFolderWeChatApi extends LocalFolderAbstractApi {

    @Override
    public String[] getFolderPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new String[] {
            root + "/tencent/MicroMsg/Download",
            root + "/Android/data/com.tencent.mm/MicroMsg/Download",
            root + "/Download/WeiXin",
        };
    }

    @Override
    public String getCacheKey() {
        return "WE_CHAT";
    }
}
