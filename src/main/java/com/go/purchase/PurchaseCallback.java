package com.go.purchase;

/**
 * Result of PurchaseMgr.purchase.
 */
public interface PurchaseCallback {

    void onSuccess();

    void onFail();
}
