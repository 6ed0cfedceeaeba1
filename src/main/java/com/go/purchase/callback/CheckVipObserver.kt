/*
 * Turns a VIP status reply into one callback. A ret of 200 with data.isConfigValid is a success. A
 * ret of 200 without valid data gives 10002, other ret values are passed through unchanged, and
 * stream failures give 10001.
 */
package com.go.purchase.callback

import com.go.purchase.bean.CheckInfo
import com.go.purchase.sku.TokenResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 检查VIP观察者
 */
internal class CheckVipObserver(
    private val callback: ResultCallback<TokenResponse<CheckInfo>>
) : Observer<TokenResponse<CheckInfo>> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: TokenResponse<CheckInfo>) {
        val apiResponse = response

        if (apiResponse.ret == 200) {
            // A server ret of 200 alone is not enough; the payload must also pass isConfigValid.
            if(apiResponse.data.isConfigValid) {
                callback.onSuccess(response)
            }else{
                // 无有效数据
                callback.onError(10002)
            }
        } else {
            callback.onError(apiResponse.ret)
        }
    }

    override fun onError(e: Throwable) {
        // 网络错误
        callback.onError(10001)
    }

    /**
     * Results arrive only through onNext or onError, so completion needs no action.
     */
    override fun onComplete() {}
}
