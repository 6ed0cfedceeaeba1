/*
 * Settings the host app hands to the purchase module: identity, version, server URL, reporting
 * hook, default SKU JSON and device identifiers.
 */
package com.go.purchase;

import android.app.Application;

public interface AppInfo {

    String getApplicationId();

    String getVersionCode();

    boolean isDebug();

    String getWeChatAppId();

    Application getApplication();

    String getBaseUrl();

    IReporter getReporter();

    String getDefaultSkuConfig();

    XhInfo getXhInfo();

}
