/*
 * Streams recorded audio to a speech translation WebSocket service. buildUrl builds a query string
 * from AsrParams, a timestamp, a random salt and a hash of the app's first signing certificate. It
 * then encrypts that string, Base64-encodes and URL-encodes it, and stores it as the single s
 * parameter of mUrl. socketListener sends a two-byte frame when the socket opens and otherwise
 * only logs events. sendAudio forwards raw audio only while the connection is OPEN, and connection
 * starts null and is never assigned in this class.
 */
package app.asr

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import app.asr.util.AsrLog
import app.asr.util.digestBytesHex
import app.asr.util.sha256Hex
import app.net.SocketListener
import app.net.WebSocketConnection
import com.youdao.ydasr.AsrParams
import java.net.URLEncoder
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import okio.ByteString

/**
 * 有道实时语音翻译
 */
class SpeechStreamEngine(
    override val context: Context,
    asrEngineListener: AsrEngineListener,
    private val params: AsrParams
) : AsrEngine(asrEngineListener, params) {

    override val socketListener = object : SocketListener {

        // The langKey bytes are copied to the start of a two-byte buffer and any bytes left over
        // stay zero; a key longer than two bytes makes arraycopy throw.
        override fun onOpen() {
            AsrLog.printer.print("onOpen")
            val byteArray = ByteArray(2)

            val langKey = "".toByteArray()
            System.arraycopy(langKey, 0, byteArray, 0, langKey.size)
            connection?.send(ByteString.of(*byteArray))
        }

        // Messages are only logged here, so no results reach the engine listener from this
        // callback.
        override fun onMessage(type: Int, data: String?) {
            AsrLog.printer.print("onMessage: $data")
        }

        override fun onClosing() {
            AsrLog.printer.print("onClosing")
        }

        override fun onClosed() {
            AsrLog.printer.print("onClosed")
        }

        override fun onFailure(throwable: Throwable?, message: String?) {
            var msg = ""
            // msg stays empty when there is no throwable or it has no localized message.
            throwable?.localizedMessage?.let { msg = it }
            AsrLog.printer.print(String.format("$msg\n onFailure: $message"))
        }

    }

    /**
     * Reading this before buildUrl has run throws UninitializedPropertyAccessException.
     */
    override lateinit var mUrl: String

    override var connection: WebSocketConnection? = null

    override fun buildUrl() {
        // 当前utc时间戳(秒)
        val curtime = System.currentTimeMillis() / 1000
        //随机.
        val salt = UUID.randomUUID().toString()

        // 构造签名函数!!! 其中signType=v4
        val sign = params.appKey + salt + curtime + context.packageName + run {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            // Only the first certificate counts, and an absent or empty list adds nothing to the
            // signature input.
            val signatures = packageInfo.signatures
            if (signatures != null && signatures.isNotEmpty()) {
                signatures[0].toByteArray().digestBytesHex()
            } else ""
        }
        AsrLog.printer.print("sign: $sign")

        // Values are not URL-encoded one by one, because the whole string is encrypted and encoded
        // as a single value.
        val url = "rate=${params.recordRate}" +
                "&channel=${params.channel}" +
                "&appKey=${params.appKey}" +
                "&from=${params.from}" +
                "&to=${params.to}" +
                "&version=v1" +
                "&sdkVersion=v1" +
                "&sign=${sign.sha256Hex()}" +
                "&signType=v4" +
                "&salt=$salt" +
                "&curtime=$curtime" +
                "&format=${params.format}" +
                "&transPattern=${params.transPattern}" +
                "&osType=Android"
        AsrLog.printer.print(url)

        val keySpec = DESKeySpec("".toByteArray())
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val key = keyFactory.generateSecret(keySpec)
        // With CBC and PKCS5 padding the ciphertext grows to the next multiple of 8 bytes; a
        // 100-byte query becomes 104 bytes.
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")

        val ivSpec = IvParameterSpec("".toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        val encrypted = cipher.doFinal(url.toByteArray())
        // NO_WRAP keeps the Base64 text on one line, and URLEncoder then escapes +, / and = so the
        // value survives as a query parameter.
        val encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        val encodedUrl = URLEncoder.encode(encoded, "UTF-8")

        this.mUrl = "wss://openapi.youdao.com/stream_speech_trans" + "?s=" + encodedUrl
        AsrLog.printer.print("url: ${this.mUrl}")
    }

    /**
     * Audio is dropped silently, with no buffering, when there is no connection or it is not OPEN.
     */
    override fun sendAudio(data: ByteArray) {
        connection?.let {
            if (it.state == WebSocketConnection.OPEN) {
                it.send(ByteString.of(*data))
            }
        }
    }
}
