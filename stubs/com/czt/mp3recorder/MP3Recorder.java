/*
 * Stands in for the MP3 recorder of the waveview recording library (com.czt.mp3recorder), which is
 * not served and encodes with a native LAME library. This one reads the microphone through
 * android.media.AudioRecord (16 kHz, mono, 16 bit) and encodes MP3 with Debian's ffmpeg, run as a
 * process. Each stretch of recording between pauses is one ffmpeg run whose bare MP3 frames are
 * appended to the file, so a paused recorder writes nothing and the file is complete at every pause.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MP3Recorder {

    /**
     * Sent to the error handler when the microphone cannot be read (no permission, no device).
     */
    public static final int ERROR_TYPE = 22;

    public static final int SAMPLE_RATE = 16000;

    /**
     * One wave sample is kept per 20 ms of audio: the loudest value of that stretch.
     */
    private static final int WAVE_FRAME = SAMPLE_RATE / 50;

    private final File mRecFile;
    private ArrayList<Short> mDataList;
    private int mMaxSize;
    private Handler mErrorHandler;

    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mIsRecording = false;
    private volatile boolean mPause = false;

    // ffmpeg run of the current stretch; guarded by this
    private Process mEncoder;
    private OutputStream mEncoderIn;
    private Thread mPump;

    public MP3Recorder(File file) {
        mRecFile = file;
    }

    /**
     * @param dataList the wave view's sample list, filled while recording
     * @param maxSize  how many samples the list keeps; older ones are dropped first
     */
    public void setDataList(ArrayList<Short> dataList, int maxSize) {
        mDataList = dataList;
        mMaxSize = maxSize;
    }

    public void setErrorHandler(Handler errorHandler) {
        mErrorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File dir = mRecFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // creates (or empties) the file, so a path that cannot be written fails here
        new FileOutputStream(mRecFile).close();

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE / 5;
        }
        bufferSize = Math.max(bufferSize, WAVE_FRAME * 2 * 5);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        synchronized (this) {
            openEncoder();
        }
        mPause = false;
        mIsRecording = true;
        final int readSize = WAVE_FRAME * 5;
        mThread = new Thread(() -> record(readSize), "MP3Recorder");
        mThread.start();
    }

    private void record(int readSize) {
        short[] buffer = new short[readSize];
        byte[] bytes = new byte[readSize * 2];
        boolean failed = mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED;
        if (!failed) {
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                failed = true;
            }
        }
        while (!failed && mIsRecording) {
            int read = mAudioRecord.read(buffer, 0, readSize);
            if (read < 0) {
                failed = true;
                break;
            }
            if (read == 0 || mPause) {
                continue;
            }
            for (int i = 0; i < read; i++) {
                bytes[i * 2] = (byte) (buffer[i] & 0xff);
                bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
            }
            synchronized (this) {
                if (mPause || !mIsRecording) {
                    continue;
                }
                try {
                    if (mEncoderIn == null) {
                        openEncoder();
                    }
                    mEncoderIn.write(bytes, 0, read * 2);
                } catch (IOException e) {
                    failed = true;
                    break;
                }
            }
            addWave(buffer, read);
        }
        try {
            mAudioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        mAudioRecord.release();
        if (failed) {
            mIsRecording = false;
            synchronized (this) {
                closeEncoder();
            }
            if (mErrorHandler != null) {
                mErrorHandler.sendEmptyMessage(ERROR_TYPE);
            }
        }
    }

    private void addWave(short[] buffer, int read) {
        if (mDataList == null) {
            return;
        }
        synchronized (mDataList) {
            for (int start = 0; start < read; start += WAVE_FRAME) {
                int max = 0;
                for (int i = start; i < Math.min(read, start + WAVE_FRAME); i++) {
                    max = Math.max(max, Math.abs(buffer[i]));
                }
                mDataList.add((short) Math.min(max, Short.MAX_VALUE));
            }
            while (mMaxSize > 0 && mDataList.size() > mMaxSize) {
                mDataList.remove(0);
            }
        }
    }

    /**
     * Starts an ffmpeg run reading raw PCM on stdin and writing bare MP3 frames (no tag, no Xing
     * frame) to stdout, which is appended to the file.
     */
    private void openEncoder() throws IOException {
        ProcessBuilder builder = new ProcessBuilder("/usr/bin/ffmpeg", "-hide_banner", "-loglevel", "error",
                "-f", "s16le", "-ar", String.valueOf(SAMPLE_RATE), "-ac", "1", "-i", "pipe:0",
                "-codec:a", "libmp3lame", "-b:a", "32k", "-write_xing", "0", "-id3v2_version", "0",
                "-f", "mp3", "pipe:1");
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        final Process process = builder.start();
        final OutputStream out = new FileOutputStream(mRecFile, true);
        mPump = new Thread(() -> {
            byte[] buf = new byte[4096];
            try (InputStream in = process.getInputStream()) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "MP3Recorder-encoder");
        mPump.start();
        mEncoder = process;
        mEncoderIn = process.getOutputStream();
    }

    /**
     * Ends the current ffmpeg run and waits until its last frames are in the file.
     */
    private void closeEncoder() {
        if (mEncoder == null) {
            return;
        }
        try {
            mEncoderIn.close();
        } catch (IOException ignored) {
        }
        try {
            mEncoder.waitFor();
            mPump.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mEncoder = null;
        mEncoderIn = null;
        mPump = null;
    }

    public void stop() {
        mPause = false;
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        synchronized (this) {
            closeEncoder();
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public boolean isPause() {
        return mPause;
    }

    /**
     * Pausing finishes the file up to this point; resuming appends to it.
     */
    public void setPause(boolean pause) {
        synchronized (this) {
            mPause = pause;
            if (pause) {
                closeEncoder();
            }
        }
    }
}
