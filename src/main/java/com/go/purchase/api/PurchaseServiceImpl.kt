/*
 * Implements PurchaseApi by forwarding each call to WeChatManager. The VIP query sends the stored
 * open id, which is empty when no user info exists.
 */
package com.go.purchase.api

import com.go.purchase.LoginCallback
import com.go.purchase.PurchaseCallback
import com.go.purchase.QueryCallback
import com.go.purchase.user.UserManager2
import com.go.purchase.billing.PurchaseParams
import com.go.purchase.wechat.WeChatManager

class PurchaseServiceImpl : PurchaseApi {
    override fun login(callBack: LoginCallback) {
        WeChatManager.login(callBack)
    }

    override fun queryProducts(callback: QueryCallback?) {
        WeChatManager.queryUser(UserManager2.getOpenId(), callback)
    }

    override fun purchase(params: PurchaseParams, callback: PurchaseCallback) {
        WeChatManager.pay(params, callback)
    }

}
