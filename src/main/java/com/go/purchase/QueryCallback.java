package com.go.purchase;

/**
 * Result of PurchaseMgr.checkVip: true when the refreshed user is VIP. A failed check reports
 * false.
 */
public interface QueryCallback {

    void onResult(boolean hasVip);
}
