package com.sellalin.kit.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sellalin.kit.utils.RDDevUtils;

public class RDManifestUtils {

    /**
     * The value of a meta-data entry of the application element, as text; null when the entry is
     * missing.
     */
    public static String getMetaData(String key) {
        Context context = RDDevUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
