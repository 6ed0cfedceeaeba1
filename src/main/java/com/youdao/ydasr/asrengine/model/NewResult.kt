package com.youdao.ydasr.asrengine.model

/**
 * 一句话的识别与翻译。partial 为 true 时这句还没说完，文字还会变。words、bg、ed 为逐词结果和起止时间（网易结果才有）
 */
data class NewResult(
    val text: String?,
    val translation: String?,
    val partial: Boolean,
    val segId: Int,
    val words: List<W>? = null,
    val bg: Int? = null,
    val ed: Int? = null
)
