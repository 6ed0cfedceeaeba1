// Stand-in for the speech SDK's WAV writer (asr.sdk.core, not served): PCM in a RIFF/WAVE file,
// sizes filled in on close.
package asr.sdk.core.wav

import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WavWriter {

    private var file: RandomAccessFile? = null
    private var dataSize = 0

    @Throws(IOException::class)
    fun open(path: String, sampleRate: Int, channels: Int, bits: Int) {
        val f = RandomAccessFile(path, "rw")
        f.setLength(0)
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
        header.putInt(sampleRate).putInt(sampleRate * channels * bits / 8)
        header.putShort((channels * bits / 8).toShort()).putShort(bits.toShort())
        header.put("data".toByteArray()).putInt(0)
        f.write(header.array())
        file = f
        dataSize = 0
    }

    @Throws(IOException::class)
    fun write(data: ByteArray, offset: Int, length: Int) {
        val f = file ?: throw IOException("not open")
        f.write(data, offset, length)
        dataSize += length
    }

    @Throws(IOException::class)
    fun close() {
        val f = file ?: return
        val size = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        f.seek(4)
        f.write(size.putInt(0, 36 + dataSize).array())
        f.seek(40)
        f.write(size.putInt(0, dataSize).array())
        f.close()
        file = null
    }
}
