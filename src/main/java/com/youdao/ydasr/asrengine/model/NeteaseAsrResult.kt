package com.youdao.ydasr.asrengine.model

import com.google.gson.annotations.JsonAdapter

data class NeteaseAsrResult(
    val code: String?,
    val action: String?,
    val msg: String?,
    @JsonAdapter(EmptyStringAsNullTypeAdapter::class) val data: Data?, // 可能为空字符串
    val sid: String?
) {
    /**
     * Only code and action carry over. msg is looked up from code, lang is always "zh-CHS" and
     * result is always null.
     */
    fun toAsrResult(): AsrResult {
        val sentenceWay = data?.st?.ws?.map {
            W(
                it.w,
                it.wp,
                it.wb,
                it.we
            )
        }
        val bg = data?.st?.bg
        val type = data?.st?.type
        val ed = data?.st?.ed
        return AsrResult(
            result = null,
            errorCode = code,
            msg = NeteaseResultCode.getMsg(code),
            lang = "zh-CHS",
            action = action
        )
    }
}
