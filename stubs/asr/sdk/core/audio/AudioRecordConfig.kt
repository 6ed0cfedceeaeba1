// Stand-in for the speech SDK's recording formats (asr.sdk.core, not served): the values handed
// to android.media.AudioRecord.
package asr.sdk.core.audio

import android.media.AudioFormat

enum class AudioRecordConfig(val sampleRate: Int, val channelConfig: Int, val audioFormat: Int) {
    SAMPLE_16K_16BIT(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
}
