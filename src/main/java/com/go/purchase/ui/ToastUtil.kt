/*
 * Shows toasts built from string resources using the application context. It keeps at most one
 * toast on screen by cancelling the previous one before showing the next.
 */
package com.go.purchase.ui

import android.content.Context
import android.widget.Toast
import com.go.purchase.PurchaseMgr

object ToastUtil {

    private var appContext: Context = PurchaseMgr.app

    private var currentToast: Toast? = null

    fun showShortToast(textID: Int) {
        showToast(appContext, appContext.getString(textID),Toast.LENGTH_SHORT)
    }

    fun showLongToast(textID: Int) {
        showToast(appContext, appContext.getString(textID),Toast.LENGTH_LONG)
    }

    /**
     * The old toast is cancelled and cleared before the new one is stored, so currentToast refers
     * to the most recently shown toast.
     */
    private fun showToast(context: Context, text: String, duration: Int) {
        currentToast?.cancel()
        currentToast = null
        val toast = Toast.makeText(context, text, duration).apply {
            setDuration(duration)
            setText(text)
        }
        currentToast = toast
        toast.show()
    }
}
