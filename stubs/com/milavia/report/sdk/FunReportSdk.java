/*
 * Stand-in for the report (analytics) SDK entry point com.milavia.report.sdk.FunReportSdk, which is
 * not served here. Events are only written to the log, tagged with the configured token.
 */
package com.milavia.report.sdk;

import android.content.Context;
import android.util.Log;

public class FunReportSdk {

    private static final String TAG = "FunReportSdk";

    private static volatile FunReportSdk sInstance;

    private FunReportConfig mConfig;

    public static FunReportSdk getInstance() {
        if (sInstance == null) {
            synchronized (FunReportSdk.class) {
                if (sInstance == null) {
                    sInstance = new FunReportSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, FunReportConfig config) {
        mConfig = config;
        Log.i(TAG, "init token=" + config.getToken() + " versionCode=" + config.getAppVersionCode());
    }

    /**
     * Events before init are dropped, as nothing is configured to send them.
     */
    public void onEventIgnoreUpgradeUser(String eventId) {
        if (mConfig == null) {
            Log.w(TAG, "not initialised, event dropped: " + eventId);
            return;
        }
        Log.i(TAG, "event " + eventId + " token=" + mConfig.getToken());
    }
}
