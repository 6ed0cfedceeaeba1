/*
 * Sends named analytics events through one shared instance: both reportEventToUM forms go to
 * MobclickAgent, and reportToXH goes to FunReportSdk. The one-argument form builds a map whose
 * only entry maps the event id to itself.
 */
package com.almefen.translate.utils;

import com.milavia.report.sdk.FunReportSdk;
import com.umeng.analytics.MobclickAgent;
import com.almefen.translate.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class ReportHelper {
    public static ReportHelper sInstance;

    /**
     * The lock is taken only while sInstance is still null, and the second check inside it stops
     * two threads that both saw null from each creating an instance.
     */
    public static ReportHelper getInstance() {
        if (sInstance == null) {
            synchronized (ReportHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReportHelper();
                }
            }
        }
        return sInstance;
    }

    public void reportEventToUM(String eventId) {
        MobclickAgent.onEvent(MainApplication.getContext(), eventId, new HashMap<String, String>() {
            {
                put(eventId, eventId);
            }
        });
    }

    public void reportEventToUM(String eventId, Map<String, String> hashMap) {
        MobclickAgent.onEvent(MainApplication.getContext(), eventId, hashMap);
    }

    public void reportToXH(String eventId) {
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser(eventId);
    }
}
