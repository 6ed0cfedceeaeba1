/*
 * Relays engine events to an AsrManager. It keeps the manager's isHasConnected flag true from
 * connect until an error or a close, and forwards results and error codes to the manager's
 * mAsrListener.
 */
package app.asr

import app.asr.util.AsrLog
import com.youdao.ydasr.AsrManager
import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

/**
 * 识别引擎的事件（连上、结果、出错、关闭）交给 AsrManager：连上后才开始送音频，结果和错误转给它的 AsrListener
 */
class AsrEngineListener(private val manager: AsrManager) {

    fun onConnected() {
        AsrLog.log("engine connected")
        manager.isHasConnected = true
    }

    fun onResult(result: AsrResult) {
        manager.mAsrListener.onAsrResult(result)
    }

    fun onError(code: AsrResultCode) {
        AsrLog.log("engine error: ${code.code} ${code.des}")
        manager.isHasConnected = false
        manager.mAsrListener.onAsrError(code)
    }

    fun onClosed() {
        AsrLog.log("engine closed")
        manager.isHasConnected = false
    }
}
