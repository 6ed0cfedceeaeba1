/*
 * Supplies the folder where the device's built-in recorder saves files, picking a sub path from
 * the device brand, under the SYSTEM cache key.
 */
package com.almefen.translate.api.localFolder;

import android.os.Build;
import android.os.Environment;

/**
 * Description : 本地文件夹相关api: 系统录音
 */
public class LocalFolderSystemApi extends LocalFolderAbstractApi {

    @Override
    public String[] getFolderPath() {
        // An unknown brand gives an empty sub path, so the folder is the storage root followed by
        // "/".
        String sub = getRecordPathByDevice(); //获取子路径
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new String[] {
            root + "/" + sub,
        };
    }

    @Override
    public String getCacheKey() {
        // Same string as the SYSTEM folder type the activity uses as its key into the shared map.
        return "SYSTEM";
    }

    public String getRecordPathByDevice() {
        String subPath = "";
        String brand = Build.BRAND;
        // The brand is upper-cased before comparing, so any letter case matches.
        switch (brand.toUpperCase()) {
            case "SAMSUNG":
            case "HUAWEI":
                subPath = "Sounds";
                break;
            case "HONOR":
            case "OPPO":
                subPath = "Recordings";
                break;
            case "XIAOMI":
                subPath = "MIUI/sound_recorder";
                break;
            case "MEIZU":
                subPath = "Recorder";
                break;
            case "VIVO":
                subPath = "Record";
                break;
            default:
                break;
        }
        return subPath;
    }
}
