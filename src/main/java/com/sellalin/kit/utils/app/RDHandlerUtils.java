package com.sellalin.kit.utils.app;

import android.os.Handler;
import android.os.Looper;

public class RDHandlerUtils {

    private static Handler sMainHandler;

    /**
     * One shared Handler on the main looper, for posting UI work from any thread.
     */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
