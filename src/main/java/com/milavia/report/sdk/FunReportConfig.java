/*
 * Carries the report SDK settings, built through the nested Builder, which checks the required
 * values and then copies every field into a new config. The fields are public, so the getters and
 * direct field access return the same values.
 */
package com.milavia.report.sdk;

import android.content.Context;
import android.text.TextUtils;

public class FunReportConfig {

    public Context appContext;
    public String token; //用户id
    public String umengPushSecret;
    public String mainProcessName;
    public FunReportCallback reportCallback;
    public int appVersionCode;
    public boolean logEnabled;
    public boolean ibuEnabled;

    public FunReportConfig() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getToken() {
        return token;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getUMengPushSecret() {
        return umengPushSecret;
    }

    public String getMainProcessName() {
        return mainProcessName;
    }

    public FunReportCallback getReportCallback() {
        return reportCallback;
    }

    public boolean isIbuEnabled() {
        return ibuEnabled;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Each setter returns this so calls can be chained. umengPushSecret, mainProcessName,
     * reportCallback and ibuEnabled have no setters, so they keep null or false unless their
     * public fields are assigned directly.
     */
    public static class Builder {

        public final Context appContext;
        public String token;
        public String umengPushSecret;
        public String mainProcessName;
        public FunReportCallback reportCallback;
        public int appVersionCode;
        public boolean logEnabled;
        public boolean ibuEnabled;

        public Builder(Context context) {
            // Only the application context is kept, so a passed Activity is not retained. A null
            // context throws a NullPointerException here, before build runs.
            this.appContext = context.getApplicationContext();
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }


        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }


        /**
         * Checks run in order: context, then token, then version code. For example, setToken("")
         * fails on the token check, and never calling setAppVersionCode leaves the code at 0,
         * which fails the last check. A non-empty token with 10000 passes.
         */
        public FunReportConfig build() {
            if (appContext == null) {
                throw new RuntimeException("Context 不能为空");
            }
            if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("token 不能为空");
            }
            if (appVersionCode == 0) {
                throw new RuntimeException("appVersionCode 不能为空");
            }
            FunReportConfig config = new FunReportConfig();
            config.appContext = this.appContext;
            config.token = this.token;
            config.umengPushSecret = this.umengPushSecret;
            config.mainProcessName = this.mainProcessName;
            config.reportCallback = this.reportCallback;
            config.appVersionCode = this.appVersionCode;
            config.logEnabled = this.logEnabled;
            config.ibuEnabled = this.ibuEnabled;
            return config;
        }
    }
}
