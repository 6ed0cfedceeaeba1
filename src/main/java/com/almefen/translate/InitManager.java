/*
 * Starts the app's libraries once per process through a lazily created singleton. init runs
 * doInit, which sets up the utility kit, the Youdao SDK, the database, toast placement, the report
 * SDK, the purchase manager and crash reporting, in that order. The purchase settings are supplied
 * as an AppInfo whose methods compute their values each time they are called, reading the same
 * SPUtils uuid and OAID that the report setup uses.
 */
package com.almefen.translate;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;

import com.sellalin.kit.RDKit;
import com.sellalin.kit.utils.app.RDManifestUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.milavia.openid.sdk.FunOpenIDSdk;
import com.milavia.report.sdk.FunReportConfig;
import com.milavia.report.sdk.FunReportSdk;
import com.go.purchase.AppInfo;
import com.go.purchase.IReporter;
import com.go.purchase.PurchaseMgr;
import com.go.purchase.XhInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.almefen.translate.api.db.DBHelper;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.utils.ReportHelper;
import com.youdao.sdk.app.YouDaoApplication;

public class InitManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile InitManager instance;

    public boolean isInit = false;

    public static InitManager getInstance() {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }
        return instance;
    }

    /**
     * isInit is set only after doInit returns, so if doInit throws, the flag stays false and a
     * later call runs the whole setup again.
     */
    public void init() {
        if (isInit) {
            return;
        }
        doInit();
        isInit = true;
    }

    /**
     * RDKit is initialised first, before the other steps run. initXh runs before initPurchase, so
     * the OAID stored by setOaidFromXH is already in SPUtils when the AppInfo, whose getXhInfo
     * reads SPUtils.getOaid, is registered.
     */
    public final void doInit() {
        Application context = MainApplication.getContext();
        RDKit.init(context);

        YouDaoApplication.init(context, RDManifestUtils.getMetaData("YOUDAO_KEY"));
        DBHelper.init(context.getApplicationContext());
        RDToastUtils.setGravity(Gravity.CENTER, 0, 0);

        initXh();
        initPurchase();
        initBugly();
    }

    public final void initBugly() {
        // The third argument, false, turns off the crash library's debug mode.
        CrashReport.initCrashReport(MainApplication.getContext().getApplicationContext(), "BUGLY_APP_ID", false);
    }

    public final void initXh() {
        Application context = MainApplication.getContext();
        // build throws a RuntimeException if the token is empty or the version code is 0, so an
        // empty uuid from SPUtils stops the whole of doInit. The version code 10000 matches the
        // one initPurchase reports.
        FunReportConfig funReportConfig = new FunReportConfig.Builder(context.getApplicationContext())
                .setToken(SPUtils.getUuid())
                .setLogEnabled(false)
                .setAppVersionCode(10000)
                .build();
        FunReportSdk.getInstance().init(context, funReportConfig);

        SPUtils.setOaidFromXH(context);
    }

    public final void initPurchase() {

        PurchaseMgr.init(new AppInfo() {
            @Override
            public Application getApplication() {
                return MainApplication.getContext();
            }

            @Override
            public String getVersionCode() {
                return String.valueOf(10000);
            }

            @Override
            public IReporter getReporter() {
                // Each purchase event id and its map are passed on unchanged to ReportHelper.
                return (eventId, map) -> ReportHelper.getInstance().reportEventToUM(eventId, map);
            }

            @Override
            public XhInfo getXhInfo() {
                // A null or empty IMEI becomes an empty string; otherwise only its MD5 hash is
                // placed in XhInfo, never the raw value.
                String imei = FunOpenIDSdk.getImei(MainApplication.getContext());
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                } else {
                    imei = FunOpenIDSdk.getMD5(imei);
                }
                String imeiNew = FunOpenIDSdk.getImeiNew(MainApplication.getContext());
                if (TextUtils.isEmpty(imeiNew)) {
                    imeiNew = "";
                } else {
                    imeiNew = FunOpenIDSdk.getMD5(imeiNew);
                }
                // Argument order: uuid, hashed IMEI, hashed new IMEI, OAID, Android id, then the
                // fixed version string 1.0.0.
                return new XhInfo(SPUtils.getUuid(), imei, imeiNew, SPUtils.getOaid(), FunOpenIDSdk.getAndroidId(MainApplication.getContext()), "1.0.0");
            }

            @Override
            public String getApplicationId() {
                return "com.audiotext.hnqn";
            }

            // Setting purchase.base_url (a system property) points the SDK at another server, e.g.
            // the local billing stand-in.
            @Override
            public String getBaseUrl() {
                return System.getProperty("purchase.base_url", "https://purchase.example");
            }

            @Override
            public String getDefaultSkuConfig() {
                // The JSON has the same top-level shape as SkuResponse, a ret code and a result
                // list. Each entry's extraConfig is itself a JSON string, which is why its quotes
                // are escaped twice.
                return "{\"ret\":200,\"result\":[{\"id\":115,\"pkg\":\"com.voicetotext.bgsq.note\",\"body\":\"一个月\",\"totalFee\":3500,\"duration\":1,\"durationUnit\":\"MONTH\",\"tags\":[\"\"],\"sort\":0,\"extraConfig\":\"{\\\"description\\\":{\\\"text\\\":\\\"仅需￥1.2/天\\\",\\\"strickout\\\":\\\"原价35元\\\"}}\"},{\"id\":116,\"pkg\":\"com.voicetotext.bgsq.note\",\"body\":\"1年\",\"totalFee\":8000,\"duration\":1,\"durationUnit\":\"YEAR\",\"tags\":[\"\"],\"sort\":1,\"extraConfig\":\"{\\\"description\\\":{\\\"text\\\":\\\"仅需￥6.6/月\\\",\\\"strickout\\\":\\\"原价98元\\\"}}\"},{\"id\":114,\"pkg\":\"com.voicetotext.bgsq.note\",\"body\":\"永久\",\"totalFee\":12800,\"duration\":1,\"durationUnit\":\"FOREVER\",\"tags\":[\"超值推荐\"],\"sort\":2,\"extraConfig\":\"{\\\"selected\\\":true,\\\"description\\\":{\\\"text\\\":\\\"限时优惠\\\",\\\"strickout\\\":\\\"原价148元\\\",\\\"singleText\\\":\\\"会员无限制使用，每天仅0.01元\\\"},\\\"button\\\":{\\\"text\\\":\\\"永久使用\\\"}}\"},{\"id\":117,\"pkg\":\"com.voicetotext.bgsq.note\",\"body\":\"永久会员\",\"totalFee\":10800,\"duration\":1,\"durationUnit\":\"FOREVER\",\"tags\":[\"\"],\"sort\":3,\"extraConfig\":\"{\\\"stayDialog\\\":true,\\\"description\\\":{\\\"text\\\":\\\"永久VIP\\\",\\\"strickout\\\":\\\"原价148元\\\"},\\\"button\\\":{\\\"text\\\":\\\"立即开通\\\"},\\\"coupon\\\":2000,\\\"countDown\\\":43200000}\"}],\"serverTime\":1622531141176}";
            }

            @Override
            public String getWeChatAppId() {
                return "WECHAT_APP_ID";
            }

            @Override
            public boolean isDebug() {
                return false;
            }

        });
    }

}
