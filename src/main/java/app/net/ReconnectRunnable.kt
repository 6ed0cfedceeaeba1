/*
 * Body of a delayed retry: calls connect on the same connection.
 */
package app.net

/**
 * 退避时间到了，再连一次
 */
class ReconnectRunnable(private val connection: WebSocketConnection) : Runnable {
    override fun run() {
        connection.connect()
    }
}
