package com.sellalin.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.almefen.translate.MainApplication;
import com.sellalin.kit.RDKit;

import java.io.File;
import java.lang.ref.WeakReference;

public class RDDevUtils {

    /** Authority of the FileProvider declared in the manifest. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.almefen.translate.fileprovider";

    private static WeakReference<Activity> sTopActivity;

    /**
     * The application given to RDKit.init, or, before that has run, the app's own
     * MainApplication.
     */
    public static Context getContext() {
        if (RDKit.sApp != null) {
            return RDKit.sApp;
        }
        return MainApplication.getContext();
    }

    /**
     * The activity created or resumed last that is not yet destroyed; null when there is none.
     */
    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    public static void setTopActivity(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    public static void clearTopActivity(Activity activity) {
        if (sTopActivity != null && sTopActivity.get() == activity) {
            sTopActivity = null;
        }
    }

    /**
     * A content:// uri for sharing the file with other apps, through the app's FileProvider.
     */
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(getContext(), FILE_PROVIDER_AUTHORITY, file);
    }
}
