// Stand-in for the speech SDK's silence timer (asr.sdk.core, not served): nobody spoke within the
// start timeout, so the session stops.
package asr.sdk.core

import app.asr.util.AsrLog
import com.youdao.ydasr.AsrManager

class SilentStartRunnable(private val manager: AsrManager) : Runnable {
    override fun run() {
        AsrLog.log("silent start timeout")
        manager.stop()
    }
}
