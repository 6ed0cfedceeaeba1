/*
 * Stands in for the file helper of the waveview recording library (com.shuyu.waveview), which is
 * not served: deletes a recording the app drops.
 */
package com.shuyu.waveview;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at path if it is there; a blank path is ignored.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
