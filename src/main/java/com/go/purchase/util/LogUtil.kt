/*
 * Writes debug-level log lines only when PurchaseMgr is in debug mode, and prefixes each message
 * with a bracketed tag.
 */
package com.go.purchase.util

import android.util.Log
import com.go.purchase.PurchaseMgr

object LogUtil {
    const val ROOT_TAG = "pay"
    fun logTagged(subTag: String, msg: String) {
        if(PurchaseMgr.isDebug()) {
            Log.d(ROOT_TAG, "[$subTag] $msg")
        }
    }
    fun logFormatted(tag: String?, format: String?, vararg args: Any?) {
        if(PurchaseMgr.isDebug()) {
            // format must be non-null, because the !! throws on null.
            val msg = String.format(format!!, *args)
            Log.println(Log.DEBUG, tag, String.format("[%s] %s", tag, msg))
        }
    }
}
