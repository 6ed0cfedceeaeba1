/*
 * Dispatches onFailure with no throwable and the message context lost.
 */
package app.net

/**
 * Context 已被回收，无法检查网络，报告失败
 */
class ContextLostRunnable(private val connection: WebSocketConnection) : Runnable {
    override fun run() {
        connection.dispatch { it.onFailure(null, "context lost") }
    }
}
