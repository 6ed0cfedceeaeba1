package com.go.purchase.wechat

import com.go.purchase.QueryCallback
import com.go.purchase.user.UserManager2

/**
 * Hands the refreshed VIP state to the caller of PurchaseMgr.checkVip; a failed check reports
 * false. A null callback means nobody waits for the answer.
 */
internal class QueryUserCallback(private val callback: QueryCallback?) : PurchaseResultCallback {
    override fun onFail(errorCode: Int) {
        callback?.onResult(false)
    }

    override fun onSuccess() {
        callback?.onResult(UserManager2.isVip())
    }
}
