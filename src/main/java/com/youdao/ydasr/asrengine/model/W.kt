package com.youdao.ydasr.asrengine.model

/**
 * 一个词：w 文字，wp 词性标记，wb/we 起止时间
 */
data class W(
    val w: String,
    val wp: String,
    val wb: Int,
    val we: Int
)
