/*
 * Does nothing if the connection has opened or been closed by then. Otherwise it sets the state to
 * -1 and then retries or fails, depending on autoRetry.
 */
package app.net

/**
 * 连接超时仍没打开：断掉这次尝试，能重连就重连，否则报告失败
 */
class ConnectTimeoutRunnable(private val connection: WebSocketConnection) : Runnable {
    override fun run() {
        if (connection.state == WebSocketConnection.OPEN || connection.closed) {
            return
        }
        connection.state = -1
        if (connection.autoRetry) {
            connection.scheduleReconnect()
        } else {
            connection.dispatch { it.onFailure(null, "connect timeout") }
        }
    }
}
