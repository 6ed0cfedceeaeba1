package com.almefen.translate;

import android.app.Application;

import com.almefen.translate.business.translate.utils.SPUtils;

/**
 * The application. Keeps itself as the app-wide context; on launches after the user has agreed to
 * the privacy agreement it runs the app initialisation, which SplashActivity runs only on the
 * first consent.
 */
public class MainApplication extends Application {

    public static Application sContext;

    public static Application getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        if (SPUtils.agreeAgreement(this)) {
            InitManager.getInstance().init();
        }
    }
}
