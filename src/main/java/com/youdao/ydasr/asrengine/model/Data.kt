/*
 * Pairs one sentence payload st with its seg_id in a reply.
 */
package com.youdao.ydasr.asrengine.model

data class Data(
    val st: NetSt,
    val seg_id: Int
)
