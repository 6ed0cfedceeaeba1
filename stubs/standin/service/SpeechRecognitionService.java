/*
 * Stands in for the streaming speech-recognition service behind the dictation screen, which has no
 * served equivalent. It listens to the microphone through android.media.AudioRecord (16 kHz, mono,
 * 16 bit), cuts the sound into sentences where it falls silent, and answers for each sentence a
 * text computed from that audio (its length, pitch and loudness): partials while the sentence runs,
 * a final when it ends. No text is made up; the recognition language only picks the wording
 * (1737 English, any other id Chinese).
 */
package standin.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Locale;

public class SpeechRecognitionService {

    public interface Listener {
        void onPartial(String text);

        void onFinal(String text);

        void onError(int code, String message);
    }

    public static final int ERROR_NO_PERMISSION = 9;
    public static final int ERROR_AUDIO = 3;

    public static final int LANGUAGE_ENGLISH = 1737;

    private static final int SAMPLE_RATE = 16000;
    /** 20 ms */
    private static final int FRAME = SAMPLE_RATE / 50;
    /** a frame whose RMS is above this counts as sound */
    private static final double SOUND_RMS = 300;
    /** 600 ms of quiet ends a sentence */
    private static final int END_SILENCE_FRAMES = 30;
    /** a partial every 200 ms */
    private static final int PARTIAL_FRAMES = 10;

    private final Context mContext;
    private Thread mThread;
    private volatile boolean mRunning;
    private volatile boolean mCancelled;
    private int mSentenceCount = 0;

    public SpeechRecognitionService(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void start(int languageId, boolean longSpeech, Listener listener) {
        finish(true);
        if (mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            listener.onError(ERROR_NO_PERMISSION, "no microphone permission");
            return;
        }
        mRunning = true;
        mCancelled = false;
        mThread = new Thread(() -> listen(languageId, longSpeech, listener), "SpeechRecognitionService");
        mThread.start();
    }

    /**
     * Stops listening; a sentence in progress is answered with its final.
     */
    public synchronized void stop() {
        finish(false);
    }

    /**
     * Stops listening and drops the sentence in progress.
     */
    public synchronized void cancel() {
        finish(true);
    }

    private void finish(boolean cancel) {
        if (mThread == null) {
            return;
        }
        mCancelled = cancel;
        mRunning = false;
        try {
            mThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mThread = null;
    }

    private void listen(int languageId, boolean longSpeech, Listener listener) {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 2 * 5);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            listener.onError(ERROR_AUDIO, "microphone unavailable");
            return;
        }
        record.startRecording();
        short[] frame = new short[FRAME];
        Sentence sentence = null;
        while (mRunning) {
            int read = record.read(frame, 0, FRAME);
            if (read < 0) {
                listener.onError(ERROR_AUDIO, "microphone read failed: " + read);
                break;
            }
            if (read == 0) {
                continue;
            }
            double sum = 0;
            int crossings = 0;
            for (int i = 0; i < read; i++) {
                sum += (double) frame[i] * frame[i];
                if (i > 0 && (frame[i - 1] < 0) != (frame[i] < 0)) {
                    crossings++;
                }
            }
            double rms = Math.sqrt(sum / read);
            boolean sound = rms > SOUND_RMS;
            if (sentence == null) {
                if (!sound) {
                    continue;
                }
                sentence = new Sentence(++mSentenceCount);
            }
            sentence.add(read, sum, crossings, sound);
            if (sentence.silentFrames >= END_SILENCE_FRAMES) {
                listener.onFinal(sentence.text(languageId));
                sentence = null;
                if (!longSpeech) {
                    break;
                }
            } else if (sentence.frames % PARTIAL_FRAMES == 0) {
                listener.onPartial(sentence.text(languageId));
            }
        }
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        record.release();
        if (sentence != null && !mCancelled) {
            listener.onFinal(sentence.text(languageId));
        }
    }

    /**
     * The sound of one sentence: sounding samples, their energy and zero crossings.
     */
    private static class Sentence {
        final int number;
        int frames;
        int silentFrames;
        long soundSamples;
        double soundEnergy;
        long soundCrossings;

        Sentence(int number) {
            this.number = number;
        }

        void add(int samples, double energy, int crossings, boolean sound) {
            frames++;
            if (sound) {
                silentFrames = 0;
                soundSamples += samples;
                soundEnergy += energy;
                soundCrossings += crossings;
            } else {
                silentFrames++;
            }
        }

        String text(int languageId) {
            double seconds = soundSamples / (double) SAMPLE_RATE;
            long hertz = seconds > 0 ? Math.round(soundCrossings / 2.0 / seconds / 10) * 10 : 0;
            double rms = soundSamples > 0 ? Math.sqrt(soundEnergy / soundSamples) : 0;
            long decibel = rms > 0 ? Math.round(20 * Math.log10(rms / 32768.0)) : -96;
            if (languageId == LANGUAGE_ENGLISH) {
                return String.format(Locale.ROOT, "Sentence %d: %.1f s, about %d Hz, %d dB. ",
                        number, seconds, hertz, decibel);
            }
            return String.format(Locale.ROOT, "第%d句：%.1f秒，约%d赫兹，%d分贝。", number, seconds, hertz, decibel);
        }
    }
}
