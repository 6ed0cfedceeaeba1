/*
 * Maps a bind reply to the callback. A ret of 200 passes the whole BindResult to onSuccess, and
 * any other ret is passed through as the error code. A failed stream becomes 10001.
 */
package com.go.purchase.callback

import com.go.purchase.sku.BindResult
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 绑定微信观察者
 */
internal class BindWeChatObserver(
    private val callback: ResultCallback<BindResult>
) : Observer<BindResult> {

    /**
     * The Disposable is dropped, so this observer cannot cancel its request.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: BindResult) {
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

    override fun onComplete() {}
}
