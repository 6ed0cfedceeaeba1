/*
 * Manages one streaming speech-recognition session per process. getInstance builds a single
 * manager, and startConnect then sets default languages if needed, checks permissions and opens a
 * SpeechStreamEngine alongside a Bluetooth controller. Callers push raw PCM frames through
 * insertAudioBytes, which forwards them only while isHasConnected is true; the first frame of each
 * connection is wrapped in a WAV header before sending. stop closes the engine and clears the
 * session flags and pending silence callbacks, and destroy also drops the singleton so the next
 * getInstance builds a fresh manager.
 */
package com.youdao.ydasr

import app.asr.AsrEngineListener
import asr.sdk.core.BluetoothListener
import asr.sdk.core.RecorderListener
import asr.sdk.core.SentenceRunnable
import asr.sdk.core.SilentEndRunnable
import asr.sdk.core.SilentStartRunnable
import asr.sdk.core.audio.AudioRecordConfig
import asr.sdk.core.common.MainHandler
import asr.sdk.core.device.bluetooth.BluetoothController
import app.asr.AsrEngine
import app.asr.SpeechStreamEngine
import app.asr.util.AsrLog
import asr.sdk.core.wav.WavWriter
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.os.Environment
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference

class AsrManager private constructor(
    context: Context, private val mAppKey: String, private val asrParams: AsrParams, internal val mAsrListener: AsrListener
) : DefaultLifecycleObserver {

    @Keep
    companion object {
        @Volatile
        private var INSTANCE: AsrManager? = null

        @JvmStatic
        fun getInstance(
            context: Context, appKey: String, asrParams: AsrParams, asrListener: AsrListener
        ): AsrManager {
            // Double-checked locking: after the first call, later calls return the existing
            // manager and ignore their arguments, including a different listener or parameters.
            return INSTANCE ?: synchronized(AsrManager::class.java) {
                INSTANCE ?: AsrManager(
                    context,
                    appKey,
                    asrParams,
                    asrListener
                ).also { INSTANCE = it }
            }
        }
    }

    // 添加wav头信息 (第一帧)
    private var addWavHead = true

    // 是否上次握手成功
    internal var isHasConnected = false

    private var mAsrEngine: AsrEngine? = null
    /**
     * Set only by setASRLanguage; startConnect fills it with default languages when it was never
     * set, so reading it earlier would throw.
     */
    private lateinit var mAsrParams: AsrParams

    // 是否已经重连
    @Volatile
    private var mHasReconnect = false

    // 发起请求后，重置为 true
    @Volatile
    private var mHasStart = false

    // 上次识别结果
    private var mLastResult: AsrResult? = null

    // wav头
    private var wavByteArray: ByteArray? = null

    // 录音参数
    private var mAudioRecordConfig = AudioRecordConfig.SAMPLE_16K_16BIT


    // 第一帧需要添加wav头, 所以预留第一帧flag
    private var mIsFirstFrame = true

    private var mLastSegId = -1

    private val mAsrEngineListener = AsrEngineListener(this)
    private val mRecorderListener = RecorderListener(this)
    private val silentStartRunnable: Runnable = SilentStartRunnable(this)
    private val silentEndRunnable: Runnable = SilentEndRunnable(this)
    private val sentenceRunnable: Runnable = SentenceRunnable

    //蓝牙控制类
    private var mBluetoothController: BluetoothController?
    private val mContextReference = WeakReference(context)

    init {
        mBluetoothController = BluetoothController(context, BluetoothListener(this))
    }

    private fun checkPermission(context: Context, listener: AsrListener): Boolean {
        val permissionRecord =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        val permissionWriteExternalStorage = ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // If either permission is denied, the listener gets the error and startConnect returns
        // before touching any existing engine.
        if (permissionRecord == PackageManager.PERMISSION_DENIED || permissionWriteExternalStorage == PackageManager.PERMISSION_DENIED) {
            listener.onAsrError(AsrResultCode.INTERNAL_PERMISSION_ERROR)
            return false
        }
        return true
    }

    private fun sendHeaderWithData(frame: ByteArray) {
        try {
            val dir = File(
                Environment.getExternalStorageDirectory(), File.separator + "ydasr" + File.separator
            )
            if (!dir.exists() || !dir.isDirectory) {
                dir.mkdirs()
            }
            val file = File(dir, "first.wav")
            if (file.exists()) {
                file.delete()
            }
            val wavWriter = WavWriter()
            // The channel count and bit depth come from the record config, and unknown values fall
            // back to mono and 16 bits. For example, CHANNEL_IN_STEREO with ENCODING_PCM_16BIT
            // writes a header for 2 channels at 16 bits.
            wavWriter.open(file.absolutePath,
                mAudioRecordConfig.sampleRate,
                when (mAudioRecordConfig.channelConfig) {
                    AudioFormat.CHANNEL_IN_MONO -> 1
                    AudioFormat.CHANNEL_IN_STEREO -> 2
                    else -> 1
                },
                when (mAudioRecordConfig.audioFormat) {
                    AudioFormat.ENCODING_PCM_8BIT -> 8
                    AudioFormat.ENCODING_PCM_16BIT -> 16
                    else -> 16
                }
            )
            wavWriter.write(frame, 0, frame.size)
            wavWriter.close()


            // The whole file, header plus frame, is read back into a buffer sized by available()
            // and sent as one sendAudio call. If reading fails, buf is null and the first frame is
            // not sent at all.
            val buf = try {
                val bis = BufferedInputStream(FileInputStream(file))
                // 把所有的数据文件读入一个缓冲区中，等待服务器处理
                val bytes = ByteArray(bis.available())
                bis.read(bytes)
                bis.close()
                bytes
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            if (buf != null) {
                mAsrEngine?.sendAudio(buf)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * stop only acts when a session was started. sentenceRunnable is removed here but not in stop.
     */
    fun destroy() {
        AsrLog.log("Asr Destroy")

        stop()
        INSTANCE = null

        mHasStart = false
        mHasReconnect = false
        mLastResult = null

        MainHandler.remove(silentStartRunnable)
        MainHandler.remove(silentEndRunnable)
        MainHandler.remove(sentenceRunnable)
    }

    fun insertAudioBytes(byteArray: ByteArray) {
        if (isHasConnected) {
            // Frames arriving before the connection flag is set are dropped, not buffered.
            // startConnect resets mIsFirstFrame, so each new connection starts with a header
            // frame.
            if (addWavHead && mIsFirstFrame) {
                mIsFirstFrame = false
                sendHeaderWithData(byteArray)
            } else {
                mAsrEngine?.sendAudio(byteArray)
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun setASRLanguage(from: String, to: String) {
        // Each call rebuilds the parameters from the constructor's asrParams, so earlier language
        // choices do not pile up. The change applies at the next startConnect, which builds the
        // engine from mAsrParams.
        mAsrParams = AsrParams(asrParams.params()).apply {
            addParam(AsrParams.FROM, from)
            addParam(AsrParams.TO, to)
            addParam(AsrParams.APP_KEY, mAppKey)
        }
    }

    fun startConnect() {

        if(!::mAsrParams.isInitialized) {
            // The default pair is zh-CHS as source and en as target.
            setASRLanguage("zh-CHS", "en")
        }

        mIsFirstFrame = true
        mLastResult = null
        var context = mContextReference.get()
        if (context == null) {
            // 已被回收
            mAsrEngineListener.onError(AsrResultCode.INTERNAL_CONTEXT_LOST)
            return
        }

        if (!checkPermission(context, mAsrListener)) return

        //创建识别引擎
        stop()

        mBluetoothController?.start()
        mHasStart = true
        mAsrEngine = SpeechStreamEngine(context, mAsrEngineListener, mAsrParams).apply {
            addLifeListener()
            connect()
        }


    }


    /**
     * Guarded by mHasStart, so repeated calls, or a call before startConnect, do nothing.
     */
    fun stop() {
        if (mHasStart) {
            mBluetoothController?.stop()
            mAsrEngine?.close(false)

            mHasStart = false
            mHasReconnect = false
            isHasConnected = false
            mLastResult = null

            MainHandler.remove(silentStartRunnable)
            MainHandler.remove(silentEndRunnable)

        }
    }


}
