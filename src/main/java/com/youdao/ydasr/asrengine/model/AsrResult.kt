/*
 * Carries one recognition reply: a nullable result, error code, message, language, and an action
 * defaulting to "recognition".
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.annotations.JsonAdapter

data class AsrResult(
    @JsonAdapter(StringAsNullTypeAdapter::class) val result: NewResult?, // 支持空字符串
    val errorCode: String?,
    var msg: String?,
    var lang: String?,
    val action: String? = "recognition"
)
