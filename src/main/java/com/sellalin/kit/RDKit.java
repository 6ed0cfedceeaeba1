/*
 * Keeps the application. On the first init with a non-null application, it registers one lifecycle
 * listener that reports each created or resumed activity to RDDevUtils as the top one and clears
 * it when that activity is destroyed.
 */
package com.sellalin.kit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sellalin.kit.utils.RDDevUtils;

/**
 * Entry of the kit. init keeps the application for the helpers and follows the activities, so
 * RDDevUtils.getTopActivity knows the one in front. A second call only replaces the application.
 */
public class RDKit {

    public static Application sApp;

    private static boolean sCallbacksRegistered = false;

    public static void init(Application app) {
        sApp = app;
        // The flag stops repeat calls from registering a second listener. A null app is still
        // stored, which sends RDDevUtils.getContext back to MainApplication.
        if (sCallbacksRegistered || app == null) {
            return;
        }
        sCallbacksRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                RDDevUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                RDDevUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is still the recorded one, so destroying
                // a background activity leaves the front one in place.
                RDDevUtils.clearTopActivity(activity);
            }
        });
    }
}
