package app.net

/**
 * WebSocketConnection 的事件，都在主线程回调。type 1 为文本消息，2 为二进制消息（按 UTF-8 转成文本）
 */
interface SocketListener {
    fun onOpen()

    fun onMessage(type: Int, data: String?)

    fun onClosing()

    fun onClosed()

    fun onFailure(throwable: Throwable?, message: String?)
}
