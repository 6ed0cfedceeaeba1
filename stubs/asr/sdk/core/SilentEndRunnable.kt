// Stand-in for the speech SDK's silence timer (asr.sdk.core, not served): silence lasted past the
// end timeout, so the session stops.
package asr.sdk.core

import app.asr.util.AsrLog
import com.youdao.ydasr.AsrManager

class SilentEndRunnable(private val manager: AsrManager) : Runnable {
    override fun run() {
        AsrLog.log("silent end timeout")
        manager.stop()
    }
}
