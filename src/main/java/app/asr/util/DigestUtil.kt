/*
 * Extension helpers that hash strings or byte arrays into lowercase hex text, and that pack Int
 * and Short values into little-endian byte arrays. Both hash helpers turn each digest byte into
 * two characters, high nibble first.
 */
package app.asr.util

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

// =====================================================================================
// Helpers
// =====================================================================================

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha256Hex(): String {
    val md = MessageDigest.getInstance("SHA-256")
    // The string is hashed as UTF-8, so the 32-byte digest yields 64 hex characters.
    val digest = md.digest(toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { b ->
        val v = b.toInt() and 0xff
        "0123456789abcdef"[v ushr 4].toString() + "0123456789abcdef"[v and 0x0f].toString()
    }
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun ByteArray.digestBytesHex(): String {
    val md = MessageDigest.getInstance("")
    // The bytes are hashed as they are and hex-encoded the same way as sha256Hex.
    val digest = md.digest(this)
    return digest.joinToString("") { b ->
        val v = b.toInt() and 0xff
        "0123456789abcdef"[v ushr 4].toString() + "0123456789abcdef"[v and 0x0f].toString()
    }
}

/**
 * For example, 1 becomes [1, 0, 0, 0].
 */
fun Int.toLittleEndianBytes(): ByteArray =
    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this).array()

/**
 * For example, 0x0102 becomes [0x02, 0x01].
 */
fun Short.toLittleEndianBytes(): ByteArray =
    ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(this).array()
