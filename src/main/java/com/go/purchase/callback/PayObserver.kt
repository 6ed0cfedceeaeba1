/*
 * Checks a prepay order reply before it reaches the caller. A ret of 200 with data.isConfigValid
 * goes to onSuccess and 200 with invalid data goes to onError(10002). Any other ret goes out as
 * its own code, and stream errors go out as 10001.
 */
package com.go.purchase.callback

import com.go.purchase.bean.PrePayInfo
import com.go.purchase.sku.TokenResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 支付观察者
 */
internal class PayObserver(
    private val callback: ResultCallback<TokenResponse<PrePayInfo>>
) : Observer<TokenResponse<PrePayInfo>> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: TokenResponse<PrePayInfo>) {
        val apiResponse = response

        if (apiResponse.ret == 200) {
            // The prepay data is validated with isConfigValid before the caller may use it for
            // payment.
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
     * Completion is ignored; each request emits at most one reply.
     */
    override fun onComplete() {}
}
