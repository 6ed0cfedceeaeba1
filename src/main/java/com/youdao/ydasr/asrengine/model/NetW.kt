/*
 * One word w, with wp and its time span from wb to we.
 */
package com.youdao.ydasr.asrengine.model

data class NetW(
    val w: String,
    val wp: String,
    val wb: Int,
    val we: Int
)
