/*
 * Receives OkHttp socket events on OkHttp's thread and posts each one to the main thread. There it
 * updates the shared WebSocketConnection fields (socket, state, opened) and dispatches to the
 * connection's listeners. Making these field updates on the main thread keeps them on the same
 * thread as the timeout and retry runnables that also read and change them.
 */
package app.net

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * OkHttp 的回调在它自己的线程上，这里切回主线程再更新连接状态、通知各个 SocketListener
 */
class WebSocketCallback(private val connection: WebSocketConnection) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        MainThreadHandler.post(Runnable {
            // Cancels the connect timeout. If close was called while connecting, the late socket
            // is cancelled instead of kept.
            MainThreadHandler.remove(connection.timeoutTask)
            if (connection.closed) {
                webSocket.cancel()
                return@Runnable
            }
            connection.socket = webSocket
            connection.state = WebSocketConnection.OPEN
            // opened stays true, so a later onFailure reports the drop instead of retrying.
            connection.opened = true
            connection.cancelReconnect()
            connection.dispatch { it.onOpen() }
        })
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        MainThreadHandler.post(Runnable { connection.dispatch { it.onMessage(1, text) } })
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are decoded as UTF-8 here on OkHttp's thread and reach listeners as type 2
        // text.
        val text = bytes.utf8()
        MainThreadHandler.post(Runnable { connection.dispatch { it.onMessage(2, text) } })
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answers the server's close with the same code, so the close handshake can complete.
        webSocket.close(code, null)
        MainThreadHandler.post(Runnable { connection.dispatch { it.onClosing() } })
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        MainThreadHandler.post(Runnable {
            connection.state = -1
            connection.socket = null
            connection.dispatch { it.onClosed() }
        })
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        MainThreadHandler.post(Runnable {
            MainThreadHandler.remove(connection.timeoutTask)
            connection.socket = null
            if (connection.closed) {
                return@Runnable
            }
            // 还没连上时按退避重连；已连上后断开，或不重连时，报告失败
            if (!connection.opened && connection.autoRetry) {
                connection.scheduleReconnect()
            } else {
                connection.state = -1
                connection.dispatch { it.onFailure(t, response?.message) }
            }
        })
    }
}
