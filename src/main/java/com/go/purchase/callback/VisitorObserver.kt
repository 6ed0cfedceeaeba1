/*
 * Forwards the visitor openId reply to its callback. Unlike most observers here, it does not
 * inspect the payload, so any ret 200 is a success. Other ret values are passed through, and
 * stream failures become 10001.
 */
package com.go.purchase.callback

import com.go.purchase.sku.TokenResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 生成游客openId
 */
internal class VisitorObserver(
    private val callback: ResultCallback<TokenResponse<String>>
) : Observer<TokenResponse<String>> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: TokenResponse<String>) {
        val apiResponse = response

        if (apiResponse.ret == 200) {
            callback.onSuccess(response)
        } else {
            callback.onError(apiResponse.ret)
        }
    }

    override fun onError(e: Throwable) {
        // 网络错误
        callback.onError(10001)
    }

    /**
     * Completion is ignored because the reply was already handled in onNext.
     */
    override fun onComplete() {}
}
