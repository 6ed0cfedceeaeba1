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
     * code and action carry over, msg is looked up from code and lang is always "zh-CHS". With data,
     * result holds the words joined as the text, each word with its timing, the sentence's bg/ed,
     * and st.type 0 as a final sentence; without data, result is null.
     */
    fun toAsrResult(): AsrResult {
        val words = data?.st?.ws?.map {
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
            result = data?.let {
                NewResult(words?.joinToString("") { w -> w.w }, null, type != 0, it.seg_id, words, bg, ed)
            },
            errorCode = code,
            msg = NeteaseResultCode.getMsg(code),
            lang = "zh-CHS",
            action = action
        )
    }
}
