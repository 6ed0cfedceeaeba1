// Stand-in for the speech SDK's Bluetooth headset control (asr.sdk.core, not served): when a
// Bluetooth headset is playing, recording is routed through its SCO link via AudioManager.
package asr.sdk.core.device.bluetooth

import android.content.Context
import android.media.AudioManager
import asr.sdk.core.BluetoothListener

class BluetoothController(context: Context, private val listener: BluetoothListener) {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var scoStarted = false

    @Suppress("DEPRECATION")
    fun start() {
        if (!scoStarted && audioManager.isBluetoothScoAvailableOffCall && audioManager.isBluetoothA2dpOn) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
            scoStarted = true
            listener.onScoConnected()
        }
    }

    @Suppress("DEPRECATION")
    fun stop() {
        if (scoStarted) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            scoStarted = false
            listener.onScoDisconnected()
        }
    }
}
