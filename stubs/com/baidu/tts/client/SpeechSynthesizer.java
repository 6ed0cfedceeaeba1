/*
 * Stand-in for the speech synthesis SDK's SpeechSynthesizer (com.baidu.tts.client), which is not
 * served. It makes the audio with Debian's /usr/bin/espeak-ng (a Mandarin voice, female or male)
 * and hands back 16 kHz mono 16-bit little-endian PCM, the layout the callers convert with ffmpeg.
 * Parameters are decimal strings 0-10 with 5 as the normal value.
 */
package com.baidu.tts.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    /** "0" female voice, "1" male voice */
    public static final String PARAM_SPEAKER = "per";
    /** 0-10, 5 normal */
    public static final String PARAM_VOLUME = "vol";
    /** 0-10, 5 normal */
    public static final String PARAM_SPEED = "spd";
    /** 0-10, 5 normal */
    public static final String PARAM_PITCH = "pit";
    /** an espeak-ng voice name (e.g. "en"); when set it replaces the Mandarin voice of PARAM_SPEAKER */
    public static final String PARAM_VOICE = "voice";

    public static final int SAMPLE_RATE = 16000;

    public static final String ESPEAK = "/usr/bin/espeak-ng";

    /** Reports how far a synthesis has got, 0-100. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    private final Map<String, String> mParams = new HashMap<>();

    /** 0 when the engine can run, -1 otherwise. */
    public int initTts() {
        return new File(ESPEAK).canExecute() ? 0 : -1;
    }

    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Synthesizes text sentence by sentence into pcmFile, reporting progress after each sentence.
     * Blocks; returns 0 on success, -1 on failure.
     */
    public int synthesizeToFile(String text, File pcmFile, ProgressListener listener) {
        List<String> parts = split(text);
        try (OutputStream out = new FileOutputStream(pcmFile)) {
            for (int i = 0; i < parts.size(); i++) {
                out.write(synthesize(parts.get(i)));
                if (listener != null) {
                    listener.onProgress((i + 1) * 100 / parts.size());
                }
            }
            return 0;
        } catch (IOException | InterruptedException e) {
            pcmFile.delete();
            return -1;
        }
    }

    /** Synthesizes text into 16 kHz mono 16-bit PCM. Blocks. */
    public byte[] synthesize(String text) throws IOException, InterruptedException {
        String voice = mParams.containsKey(PARAM_VOICE) ? mParams.get(PARAM_VOICE)
                : "1".equals(mParams.get(PARAM_SPEAKER)) ? "cmn+m3" : "cmn+f3";
        int speed = level(PARAM_SPEED);
        int volume = level(PARAM_VOLUME);
        int pitch = level(PARAM_PITCH);
        // espeak-ng ranges: speed 80-450 words a minute (175 normal), amplitude 0-200 (100
        // normal), pitch 0-99 (50 normal).
        String[] cmd = {ESPEAK, "-v", voice,
                "-s", String.valueOf(speed <= 5 ? 80 + speed * 19 : 175 + (speed - 5) * 30),
                "-a", String.valueOf(volume * 20),
                "-p", String.valueOf(Math.min(99, pitch * 10)),
                "-b", "1", "--stdin", "--stdout"};
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] wav = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("espeak-ng exit " + process.exitValue());
        }
        return toPcm16k(wav);
    }

    private int level(String key) {
        try {
            return Math.max(0, Math.min(10, Integer.parseInt(mParams.get(key))));
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    /** Splits after sentence punctuation and new lines, dropping empty pieces. */
    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c);
            if ("。！？；!?;\n".indexOf(c) >= 0) {
                addPart(parts, sb);
            }
        }
        addPart(parts, sb);
        if (parts.isEmpty()) {
            parts.add(text);
        }
        return parts;
    }

    private static void addPart(List<String> parts, StringBuilder sb) {
        if (sb.toString().trim().length() > 0) {
            parts.add(sb.toString());
        }
        sb.setLength(0);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Reads espeak-ng's mono 16-bit WAV and resamples its samples linearly to 16 kHz. */
    private static byte[] toPcm16k(byte[] wav) throws IOException {
        int rate = 22050;
        int pos = 12;
        int data = -1;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            int size = (wav[pos + 4] & 0xff) | (wav[pos + 5] & 0xff) << 8
                    | (wav[pos + 6] & 0xff) << 16 | (wav[pos + 7] & 0xff) << 24;
            if ("fmt ".equals(id)) {
                rate = (wav[pos + 12] & 0xff) | (wav[pos + 13] & 0xff) << 8 | (wav[pos + 14] & 0xff) << 16;
            } else if ("data".equals(id)) {
                // Written to a pipe, the data size is a placeholder: the samples run to the end.
                data = pos + 8;
                break;
            }
            pos += 8 + size;
        }
        if (data < 0) {
            throw new IOException("no audio from espeak-ng");
        }
        int count = (wav.length - data) / 2;
        short[] in = new short[count];
        for (int i = 0; i < count; i++) {
            in[i] = (short) ((wav[data + 2 * i] & 0xff) | wav[data + 2 * i + 1] << 8);
        }
        int outCount = (int) ((long) count * SAMPLE_RATE / rate);
        byte[] out = new byte[outCount * 2];
        for (int i = 0; i < outCount; i++) {
            double src = (double) i * rate / SAMPLE_RATE;
            int k = (int) src;
            double f = src - k;
            double a = in[Math.min(k, count - 1)];
            double b = in[Math.min(k + 1, count - 1)];
            int v = (int) Math.round(a + (b - a) * f);
            out[2 * i] = (byte) v;
            out[2 * i + 1] = (byte) (v >> 8);
        }
        return out;
    }
}
