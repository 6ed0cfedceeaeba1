/*
 * Declares the purchase entry points, querying products, buying with given parameters and logging
 * in, each reporting through its own callback.
 */
package com.go.purchase.api;

import com.go.purchase.LoginCallback;
import com.go.purchase.PurchaseCallback;
import com.go.purchase.QueryCallback;
import com.go.purchase.billing.PurchaseParams;

/**
 * 购买公共接口
 */
public interface PurchaseApi {

    void queryProducts(QueryCallback callback);

    void purchase(PurchaseParams params, PurchaseCallback callback);

    void login(LoginCallback callback);
}
