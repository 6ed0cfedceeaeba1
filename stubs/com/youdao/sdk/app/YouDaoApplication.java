// Stand-in for the translation SDK's application entry (com.youdao.sdk.app.YouDaoApplication), which
// is not served here. It only keeps the context and the application key given at start-up.
package com.youdao.sdk.app;

import android.content.Context;

public class YouDaoApplication {

    private static Context sContext;
    private static String sApplicationKey;

    public static void init(Context context, String applicationKey) {
        sContext = context == null ? null : context.getApplicationContext();
        sApplicationKey = applicationKey;
    }
}
