/*
 * Wraps a caller-supplied map of speech recognition options and exposes them as typed, lazily read
 * properties. Required values are cast directly, while the timeouts and the wait flag fall back to
 * the companion's defaults when absent. Each property reads the map once, on first access, so a
 * later addParam changes only properties not yet read.
 */
package com.youdao.ydasr

import androidx.annotation.Keep

class AsrParams(private val mParams: MutableMap<String, Any>) {
    @Keep
    companion object {
        const val APP_KEY = "APP_KEY"
        const val TRANSPATTERN = "transPattern"
        const val FROM = "from"
        const val TO = "to"
        const val RECORD_SIMPLE_RATE = "RECORD_SIMPLE_RATE"

        const val DEFAULT_SILENT_TIMEOUT_START = 2000L
        const val SILENT_TIMEOUT_START = "SILENT_TIMEOUT_START"

        const val DEFAULT_SILENT_TIMEOUT_END = 120_000L
        const val SILENT_TIMEOUT_END = "SILENT_TIMEOUT_END"

        const val DEFAULT_SENTENCE_TIMEOUT = 3000L
        const val SENTENCE_TIMEOUT = "SENTENCE_TIMEOUT"

        const val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val DEFAULT_CONNECT_TIMEOUT = 10_000L

        const val CHANNEL = "channel"
        const val FORMAT = "format"
        const val WAIT_SERVER_DISCONNECT = "WAIT_SERVER_DISCONNECT"

        const val DEFAULT_WAIT_SERVER_DISCONNECT = false
    }

    /**
     * Throws on first read if the key is absent or its value is not a String.
     */
    internal val appKey: String
            by lazy { mParams[APP_KEY] as String }

    internal val transPattern: String
            by lazy { mParams[TRANSPATTERN] as String }

    internal val from: String
            by lazy { mParams[FROM] as String }

    internal val to: String
            by lazy { mParams[TO] as String }

    /**
     * The value must be stored as an Int; a Long such as 16000L fails the cast.
     */
    internal val recordRate: Int
            by lazy { mParams[RECORD_SIMPLE_RATE] as Int }

    internal val format: String
            by lazy { mParams[FORMAT] as String }

    internal val channel: String
            by lazy { mParams[CHANNEL] as String }

    /**
     * Only a missing or null entry yields 2000; an Int such as 5000 throws a ClassCastException
     * instead of defaulting.
     */
    internal val timeoutStart: Long
            by lazy {
                (mParams[SILENT_TIMEOUT_START] as Long?) ?: DEFAULT_SILENT_TIMEOUT_START
            }

    internal val timeoutEnd: Long
            by lazy {
                (mParams[SILENT_TIMEOUT_END] as Long?) ?: DEFAULT_SILENT_TIMEOUT_END
            }

    internal val sentenceTimeout: Long
            by lazy {
                (mParams[SENTENCE_TIMEOUT] as Long?) ?: DEFAULT_SENTENCE_TIMEOUT
            }

    internal val connectTimeout: Long
            by lazy {
                (mParams[CONNECT_TIMEOUT] as Long?) ?: DEFAULT_CONNECT_TIMEOUT
            }

    internal val isWaitServerDisconnect: Boolean
            by lazy {
                (mParams[WAIT_SERVER_DISCONNECT] as Boolean?) ?: DEFAULT_WAIT_SERVER_DISCONNECT
            }

    /**
     * Checks only that the keys exist, not their value types; APP_KEY, format, channel and rate
     * are not checked.
     */
    private fun checkNecessaryParam(): Boolean {
        return mParams.containsKey(FROM) &&
                mParams.containsKey(TO) &&
                mParams.containsKey(TRANSPATTERN)
    }

    /**
     * A copy of the options, so a new AsrParams built from it leaves this one's map alone.
     */
    fun params(): MutableMap<String, Any> = HashMap(mParams)

    /**
     * Writes into the map given to the constructor, which is held without copying, so the caller's
     * map changes too.
     */
    internal fun addParam(key: String, value: Any) {
        mParams[key] = value
    }
}
