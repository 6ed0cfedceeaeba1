package com.go.purchase.wechat

import com.go.purchase.PurchaseMgr
import com.go.purchase.api.AccountRepository
import com.go.purchase.bean.UserInfo
import com.go.purchase.sku.TokenResponse
import com.go.purchase.user.UserManager2
import com.go.purchase.util.LogUtil

/**
 * Binding a WeChat login to the account of a VIP user. On failure the user info stored before the
 * login is put back, so the VIP account is kept.
 */
internal class SyncAccountCallback(
    private val previousUser: UserInfo?,
    private val loginResult: TokenResponse<UserInfo>
) : AccountRepository.AccountCallback {
    override fun onError(errorCode: Int) {
        if (PurchaseMgr.isDebug()) {
            LogUtil.logTagged("WxApiManager", "bind failed $errorCode for $loginResult")
        }
        previousUser?.let { UserManager2.persistUserInfo(it) }
        WeChatManager.onLoginBindError(errorCode)
    }

    override fun onSuccess() {
        WeChatManager.onLoginSuccess()
    }
}
