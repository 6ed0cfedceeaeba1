package com.go.purchase;

/**
 * Result of PurchaseMgr.login (WeChat sign-in).
 */
public interface LoginCallback {

    void onSuccess();

    /**
     * errorCode is the WeChat errCode or the server/local code of the login request.
     */
    void onFail(int errorCode);

    /**
     * The WeChat account could not be bound to the existing VIP account.
     */
    void onBindError();
}
