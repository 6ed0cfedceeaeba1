/*
 * Wraps two ApiRepository calls, writes each result into local user state, then notifies the
 * optional AccountCallback. syncUserInfo obtains an open id and creates a tourist user from it.
 * bindWechat links a WeChat open id to the stored tourist id. Errors pass the code through
 * unchanged, and with a null callback results are only stored.
 */
package com.go.purchase.api

import com.go.purchase.user.UserManager2
import com.go.purchase.callback.ApiRepository
import com.go.purchase.callback.ResultCallback
import com.go.purchase.util.ConfigStore
import com.go.purchase.sku.BindResult
import com.go.purchase.sku.TokenResponse

object AccountRepository {
    fun syncUserInfo(callback: AccountCallback?) {
        ApiRepository.generateOpenId(TokenCallback(callback))
    }

    fun bindWechat(openId: String, wxOpenId: String, callback: AccountCallback?) {
        ApiRepository.bindWeChat(openId, wxOpenId, BindCallback(callback, wxOpenId))
    }

    class BindCallback(val callback: AccountCallback?, val wxOpenId: String) : ResultCallback<BindResult> {
        override fun onError(errorCode: Int) {
            callback?.onError(errorCode)
        }

        override fun onSuccess(t: BindResult) {
            // The WeChat id is saved and set as the user's open id, then the tourist id is
            // cleared. Clearing it stops syncAccount from binding again, because that check needs
            // a non-empty tourist id.
            ConfigStore.setWo(wxOpenId)
            UserManager2.updateOpenId(wxOpenId)
            UserManager2.clearOpenId()
            callback?.onSuccess()
        }
    }

    class TokenCallback(val callback: AccountCallback?) : ResultCallback<TokenResponse<String>> {
        override fun onError(errorCode: Int) {
            callback?.onError(errorCode)
        }

        override fun onSuccess(t: TokenResponse<String>) {
            val openId = t.data
            // createTourist writes nothing if user info already exists, so an existing user is
            // kept.
            UserManager2.createTourist(openId)
            callback?.onSuccess()
        }
    }

    interface AccountCallback {
        fun onError(errorCode: Int)

        fun onSuccess()
    }
}
