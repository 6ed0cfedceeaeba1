package com.go.purchase.wechat

/**
 * VIP check after a WeChat login of a non-VIP user: its outcome is the outcome of the login.
 */
internal class CheckUserCallback : PurchaseResultCallback {
    override fun onFail(errorCode: Int) {
        WeChatManager.onLoginFail(errorCode)
    }

    override fun onSuccess() {
        WeChatManager.onLoginSuccess()
    }
}
