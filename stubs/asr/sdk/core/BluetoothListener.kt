// Stand-in for the speech SDK's Bluetooth listener (asr.sdk.core, not served): logs whether the
// microphone is routed through a Bluetooth headset.
package asr.sdk.core

import app.asr.util.AsrLog
import com.youdao.ydasr.AsrManager

class BluetoothListener(private val manager: AsrManager) {

    fun onScoConnected() {
        AsrLog.log("bluetooth sco connected")
    }

    fun onScoDisconnected() {
        AsrLog.log("bluetooth sco disconnected")
    }
}
