/*
 * Sets the connection state to -1 before telling listeners of the failure.
 */
package app.net

/**
 * 重连次数用完，报告失败
 */
class RetryExhaustedRunnable(private val connection: WebSocketConnection) : Runnable {
    override fun run() {
        connection.state = -1
        connection.dispatch { it.onFailure(null, "retry exhausted") }
    }
}
