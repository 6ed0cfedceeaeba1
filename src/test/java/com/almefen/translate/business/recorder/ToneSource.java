package com.almefen.translate.business.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The microphone for tests: each AudioRecord hears a 440 Hz tone, sounding onMs then silent offMs
 * (offMs 0: always sounding), delivered in real time as a device would.
 */
public class ToneSource implements ShadowAudioRecord.AudioRecordSource {

    private final int onSamples;
    private final int cycleSamples;
    private long position;

    private ToneSource(int onMs, int offMs) {
        onSamples = onMs * 16;
        cycleSamples = (onMs + offMs) * 16;
    }

    public static void install(int onMs, int offMs) {
        Map<AudioRecord, ToneSource> sources = new ConcurrentHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new ToneSource(onMs, offMs)));
    }

    /** A microphone that cannot be read. */
    public static void installBroken() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++) {
            long t = position + i;
            boolean on = t % cycleSamples < onSamples;
            audioData[offsetInShorts + i] = on ? (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000.0)) : 0;
        }
        position += sizeInShorts;
        try {
            Thread.sleep(sizeInShorts / 16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }

    /** Lets ms pass both in real time (recording threads) and on the main looper (timers). */
    public static void pass(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Length in seconds of an audio file, read by ffprobe. */
    public static double duration(String path) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            return Double.parseDouble(r.readLine().trim());
        }
    }
}
