/*
 * Opens and closes one streaming recognition socket per connect call and turns its events into
 * AsrEngineListener calls. A subclass supplies the context, the URL builder, the audio sender and
 * its own SocketListener. connect asks the subclass to fill mUrl, then builds a
 * WebSocketConnection and registers that listener plus, if present, the lifecycle listener made by
 * addLifeListener. Incoming JSON is parsed into AsrResult and sent to onResult or onError by its
 * error code. addLifeListener has to run before connect, or the new connection gets no lifecycle
 * listener.
 */
package app.asr

import android.content.Context
import app.asr.util.AsrLog
import app.net.SocketListener
import app.net.WebSocketConnection
import com.google.gson.Gson
import com.youdao.ydasr.AsrParams
import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

/**
 * 流式识别引擎：子类给出地址（buildUrl）和自己的连接回调，这里负责建连、关闭，
 * 并把连接的生命周期（打开、消息、失败、关闭）转给 AsrEngineListener
 */
abstract class AsrEngine(private val engineListener: AsrEngineListener, private val engineParams: AsrParams) {

    protected abstract val context: Context

    protected abstract var connection: WebSocketConnection?

    protected abstract val socketListener: SocketListener

    /**
     * Filled by buildUrl; connect reads it right after buildUrl returns normally.
     */
    protected abstract var mUrl: String

    // 构造地址，失败时抛出
    protected abstract fun buildUrl()

    abstract fun sendAudio(data: ByteArray)

    private val gson = Gson()

    private var lifeListener: SocketListener? = null

    fun addLifeListener() {
        lifeListener = object : SocketListener {
            override fun onOpen() {
                engineListener.onConnected()
            }

            override fun onMessage(type: Int, data: String?) {
                // Null data or JSON that Gson can't parse yields null, and the message is dropped
                // without reaching the listener.
                val result = try {
                    gson.fromJson(data, AsrResult::class.java)
                } catch (e: Exception) {
                    AsrLog.log("bad message: $data")
                    null
                } ?: return
                // A missing error code counts as success, as does the SUCCESS code; any other code
                // is turned into its AsrResultCode and reported as an error.
                if (result.errorCode == null || result.errorCode == AsrResultCode.SUCCESS.code) {
                    engineListener.onResult(result)
                } else {
                    engineListener.onError(AsrResultCode.getEnumByCode(result.errorCode))
                }
            }

            override fun onClosing() {
            }

            override fun onClosed() {
                engineListener.onClosed()
            }

            override fun onFailure(throwable: Throwable?, message: String?) {
                engineListener.onError(AsrResultCode.INTERNAL_CONNECT_FAILED)
            }
        }
    }

    fun connect() {
        try {
            buildUrl()
        } catch (e: Exception) {
            // 地址构造失败（签名、加密），连接无从建立
            AsrLog.log("buildUrl failed: $e")
            engineListener.onError(AsrResultCode.INTERNAL_CONNECT_FAILED)
            return
        }
        connection = WebSocketConnection(context, mUrl, true, engineParams).apply {
            addListener(socketListener)
            lifeListener?.let { addListener(it) }
            connect()
        }
    }

    /**
     * @param waitServerDisconnect true 时发关闭帧等服务端断开，false 时立刻断开
     */
    fun close(waitServerDisconnect: Boolean) {
        connection?.close(waitServerDisconnect)
        // Clearing the field makes a second close do nothing and lets the next connect build a
        // fresh connection.
        connection = null
    }
}
