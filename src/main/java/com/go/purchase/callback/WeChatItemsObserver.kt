/*
 * Filters the item list reply. A ret of 200 goes to onSuccess only when hasResult() is true,
 * otherwise onError(10002). Any other ret is forwarded as the code, and stream failures become
 * 10001.
 */
package com.go.purchase.callback

import com.go.purchase.sku.SkuResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 商品列表观察者
 */
internal class WeChatItemsObserver(
    private val callback: ResultCallback<SkuResponse>
) : Observer<SkuResponse> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: SkuResponse) {
        val apiResponse = response

        if (apiResponse.ret == 200) {
            // An empty but successful list is reported as an error rather than as a success with
            // no items.
            if (apiResponse.hasResult()) {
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

    override fun onComplete() {}
}
