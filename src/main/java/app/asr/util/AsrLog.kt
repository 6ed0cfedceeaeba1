/*
 * Sends every log line through one fixed Printer, which writes it to the Android debug log under
 * the tag YdAsr.
 */
package app.asr.util

import android.util.Log

/**
 * 识别链路的日志
 */
object AsrLog {

    interface Printer {
        fun print(msg: String)
    }

    @JvmField
    val printer: Printer = object : Printer {
        override fun print(msg: String) {
            Log.d("YdAsr", msg)
        }
    }

    fun log(msg: String) {
        printer.print(msg)
    }
}
