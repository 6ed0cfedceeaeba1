// Stand-in for the speech SDK's main-thread handler (asr.sdk.core, not served).
package asr.sdk.core.common

import android.os.Handler
import android.os.Looper

object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
