// Stand-in for the speech SDK's recorder listener (asr.sdk.core, not served): hands microphone
// frames to AsrManager and reports a recorder failure to its AsrListener.
package asr.sdk.core

import com.youdao.ydasr.AsrManager
import com.youdao.ydasr.asrengine.model.AsrResultCode

class RecorderListener(private val manager: AsrManager) {

    fun onRecordData(data: ByteArray, size: Int) {
        if (size <= 0) return
        manager.insertAudioBytes(if (size == data.size) data else data.copyOf(size))
    }

    fun onRecordError() {
        manager.mAsrListener.onAsrError(AsrResultCode.INTERNAL_RECORD_ERROR)
    }
}
