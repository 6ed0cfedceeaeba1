package com.go.purchase.callback

/**
 * 泛型回调接口
 */
internal interface ResultCallback<in T> {
    /**
     * Called at most once per request, on the main thread when reached through ApiRepository.
     */
    fun onSuccess(result: T)
    /**
     * code is the server ret, 10001 for a failed call, or 10002 for an unusable result.
     */
    fun onError(code: Int)
}
