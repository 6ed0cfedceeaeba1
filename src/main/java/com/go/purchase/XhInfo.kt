/*
 * Holds device identifiers, a token and the app version name.
 */
package com.go.purchase

data class XhInfo(
    val xhToken: String?,
    val xhImeiMd5: String?,
    val xhImnewmd5: String?,
    val xhOaid: String?,
    val xhAndroidId: String?,
    val appVersionName: String
)
