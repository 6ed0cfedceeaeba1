/*
 * Callback for AsrManager: each recognition result goes to onAsrResult, each failure code to
 * onAsrError.
 */
package com.youdao.ydasr

import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

/**
 * AsrManager 的结果与错误回调（主线程）
 */
interface AsrListener {
    fun onAsrResult(result: AsrResult)

    fun onAsrError(code: AsrResultCode)
}
