/*
 * Wraps an OkHttp WebSocket with an integer state, timed reconnects and a list of listeners.
 * connect checks that the Context is still alive and the network is up, then marks the state as
 * connecting and opens a socket with socketListener. It also schedules timeoutTask. Without a
 * network, connect calls scheduleReconnect, which posts reconnectTask with a growing delay until
 * five tries have been made. The callback and timer objects get this instance and reach its flags,
 * socket and dispatch through internal members. close sets closed, and nothing here clears it, so
 * later reconnect scheduling does nothing.
 */
package app.net

import android.content.Context
import android.net.ConnectivityManager
import com.youdao.ydasr.AsrParams
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString

/**
 * @param autoRetry 是否开启自动重连
 *
 */
class WebSocketConnection(context: Context, private var mWsUrl: String, internal var autoRetry: Boolean, private var params: AsrParams?) {

    /**
     * send and close act on this field, and connect does not store the return value of
     * newWebSocket here.
     */
    internal var socket: WebSocket? = null
    private var client: OkHttpClient? = null
    private var request : Request? = null
    internal var opened:Boolean = false
    private var retryCount:Int = 0
    internal var closed:Boolean = false
    /**
     * This is null while there are no listeners, and removeListener sets it back to null once the
     * last one is removed.
     */
    private var listeners : ArrayList<SocketListener>?= null

    private val lock: ReentrantLock = ReentrantLock()

    /**
     * The weak reference keeps the Context from being held alive, and connect handles the case
     * where it has been cleared.
     */
    private val contextRef: WeakReference<Context> = WeakReference<Context>(context)

    // -1: not connected, 0: connecting, OPEN: open, DISCONNECT: reconnect pending
    var state : Int = -1

    companion object {
        const val OPEN = 1

        const val DISCONNECT = 2

  }

    /**
     * Each of these task objects exists once per connection, so the same instance that was posted
     * can be removed later by cancelReconnect and close.
     */
    private val reconnectTask = ReconnectRunnable(this)

    private val socketListener = WebSocketCallback(this)

    internal val timeoutTask = ConnectTimeoutRunnable(this)

    @Synchronized
    fun connect() {
      val context =  contextRef.get()
      if (context == null) {
          state = -1
          MainThreadHandler.post(ContextLostRunnable(this))
      } else {
          val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
          val networkInfo = cm.activeNetworkInfo
          if (networkInfo != null && networkInfo.isConnected()) {
              // When the state is connecting or OPEN, connect returns without starting a second
              // socket, while -1 and DISCONNECT carry on.
              if (state == 0 || state == OPEN) {
                  return
              }

              state = 0;
              opened = false;
              if (client == null) {
                  client = OkHttpClient.Builder().retryOnConnectionFailure(false).build()
              }

              request = Request.Builder().url(mWsUrl).build()
              // Any queued or running calls on the shared client are cancelled, so an earlier
              // attempt cannot finish alongside the new one.
              client!!.dispatcher.cancelAll()
              try {
                  // If the thread is interrupted, lockInterruptibly throws, no socket is started,
                  // and the timeout is still posted.
                  lock.lockInterruptibly()
                  try {
                      client!!.newWebSocket(request!!, socketListener)
                  } finally {
                      lock.unlock()
                  }
              } catch (e: Throwable) {
                  // ignored; the connect timeout below is still scheduled
              }

              // The timeout comes from params, or AsrParams.DEFAULT_CONNECT_TIMEOUT when params is
              // null.
              MainThreadHandler.postDelayed(timeoutTask, if (params != null) params!!.connectTimeout else AsrParams.DEFAULT_CONNECT_TIMEOUT)
          } else {
              scheduleReconnect()
          }
      }

    }

    fun send(msg: ByteString): Boolean{
        socket?.let {
            if (state == OPEN) {
                return it.send(msg)
            }
        }
        return false;
    }

    fun scheduleReconnect() {
        // Nothing happens when autoRetry is off or after close.
        if (autoRetry && !closed) {
            state = DISCONNECT
            ++retryCount
            if (retryCount >= 5) {
                MainThreadHandler.post(RetryExhaustedRunnable(this))
            } else {
                // Calls one to four wait 500, 1000, 1500 and 2000 ms, and the fifth call posts
                // RetryExhaustedRunnable instead.
                val delay =
                        Math.min(retryCount.toLong() * 500, 10000L)
                MainThreadHandler.postDelayed(reconnectTask, delay)
            }

        }

    }

    fun cancelReconnect() {
        MainThreadHandler.remove(reconnectTask)
        // Resetting the count makes the next run of failures start again at 500 ms.
        retryCount = 0
    }


    fun addListener(listener: SocketListener) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        listeners!!.add(listener)
    }

    internal fun dispatch(action: (SocketListener) -> Unit) {
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException.
        listeners?.toList()?.forEach(action)
    }

    /**
     * @param waitServerDisconnect true 时发关闭帧等服务端断开，false 时立刻断开
     */
    fun close(waitServerDisconnect: Boolean) {
        // Because closed is set first, any later scheduleReconnect call is a no-op.
        closed = true
        cancelReconnect()
        MainThreadHandler.remove(timeoutTask)
        // close(1000) sends a normal-closure frame and waits for the server, while cancel drops
        // the socket at once.
        socket?.let { if (waitServerDisconnect) it.close(1000, null) else it.cancel() }
        socket = null
        state = -1
    }

    fun removeListener(listener: SocketListener) {
        if (listeners  == null) {
            return
        } else {
            listeners!!.remove(listener)
            if (listeners!!.size == 0) {
                listeners = null
            }

        }
    }


}
