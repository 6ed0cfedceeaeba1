/*
 * Sentence span bg to ed, its words, and a type compared with 0.
 */
package com.youdao.ydasr.asrengine.model

data class NetSt(
    val bg: Int,
    val ed: Int,
    val ws: List<NetW>,
    val type: Int
)
