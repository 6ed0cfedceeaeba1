/*
 * Shares one main-Looper Handler. remove drops every still-pending post of that same Runnable
 * instance, which is how the connection timeout is cancelled.
 */
package app.net

import android.os.Handler
import android.os.Looper

/**
 * 主线程 Handler
 */
object MainThreadHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }

    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
