package com.go.purchase.wechat

/**
 * Outcome of a server VIP check made inside WeChatManager.
 */
internal interface PurchaseResultCallback {
    fun onFail(errorCode: Int)

    fun onSuccess()
}
