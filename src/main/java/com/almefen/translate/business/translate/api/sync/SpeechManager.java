/*
 * Streams microphone audio to AsrManager for recognition and translation, and hands each result to
 * the YoudaoSyncCallback on the main thread. init must run before startRecord, and again after
 * onDestroy, since startRecord uses mAsrManager without a null check. startRecord starts a reading
 * thread that feeds RecorderListener, and the engine answers through mAsrListener. mRecording and
 * the mSession counter are shared by the caller, the reading thread and the engine callbacks:
 * clearing mRecording ends reading and silences results, and a new session makes the older thread
 * and its queued deliveries drop out.
 */
package com.almefen.translate.business.translate.api.sync;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.sellalin.kit.utils.app.RDManifestUtils;
import com.youdao.ydasr.AsrListener;
import com.youdao.ydasr.AsrManager;
import com.youdao.ydasr.AsrParams;
import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;
import com.youdao.ydasr.asrengine.model.NewResult;

import java.util.HashMap;
import java.util.Map;

import asr.sdk.core.RecorderListener;
import asr.sdk.core.audio.AudioRecordConfig;

/**
 * Description : 实时语音翻译。录麦克风，经 AsrManager 流式送去识别翻译，结果在主线程交给 YoudaoSyncCallback
 */
public class SpeechManager {
    public static final int TYPE_RESULT = 0;
    public static final int TYPE_ERROR = -1;

    private static SpeechManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AsrManager mAsrManager;
    private RecorderListener mRecorderListener;
    private YoudaoSyncCallback mCallback;

    private volatile boolean mRecording;
    // 每次 startRecord 加一，旧一次录音的回调不再送出
    private volatile int mSession;
    // startRecord 传入的说话语言，原样回传
    private volatile String mFromLanguage;

    public static synchronized SpeechManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        AudioRecordConfig config = AudioRecordConfig.SAMPLE_16K_16BIT;
        Map<String, Object> params = new HashMap<>();
        params.put(AsrParams.TRANSPATTERN, "stream");
        params.put(AsrParams.RECORD_SIMPLE_RATE, config.getSampleRate());
        params.put(AsrParams.FORMAT, "wav");
        params.put(AsrParams.CHANNEL, "1");
        // A missing YOUDAO_KEY entry is passed as an empty key rather than null.
        String appKey = RDManifestUtils.getMetaData("YOUDAO_KEY");
        mAsrManager = AsrManager.getInstance(context.getApplicationContext(),
                appKey == null ? "" : appKey, new AsrParams(params), mAsrListener);
        mRecorderListener = new RecorderListener(mAsrManager);
    }

    public void setCallback(YoudaoSyncCallback callback) {
        mCallback = callback;
    }

    public void startRecord(int side, String from, String to) {
        // Stops the previous recording and the engine first. The old reading thread quits at its
        // next loop check because mSession changes just after.
        stopRecord();
        mSession++;
        mFromLanguage = from;
        mRecording = true;
        mAsrManager.setASRLanguage(from, to);
        mAsrManager.startConnect();
        // 连接出错时 mRecording 已被置回 false
        if (mRecording) {
            startRecorder(mRecorderListener, mSession);
        }
    }

    public void stopRecord() {
        mRecording = false;
        if (mAsrManager != null) {
            mAsrManager.stop();
        }
    }

    public void onDestroy() {
        stopRecord();
        if (mAsrManager != null) {
            mAsrManager.destroy();
            mAsrManager = null;
        }
        mCallback = null;
    }

    private void startRecorder(RecorderListener listener, int session) {
        new Thread(() -> {
            AudioRecordConfig config = AudioRecordConfig.SAMPLE_16K_16BIT;
            // 每次读 100 毫秒
            byte[] buffer = new byte[config.getSampleRate() / 10 * 2];
            // If the rate is 16000 Hz, the read buffer above is 1600 samples of 2 bytes, or 3200
            // bytes. The recorder's own buffer is then at least twice that, 6400 bytes, or the
            // platform minimum if that is larger.
            int minSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
            AudioRecord recorder = null;
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat(), Math.max(minSize, buffer.length * 2));
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("recorder not initialized");
                }
                recorder.startRecording();
                // The loop ends when stopRecord clears mRecording or a later startRecord raises
                // mSession, so an old thread never sends audio into a newer session.
                while (mRecording && session == mSession) {
                    int size = recorder.read(buffer, 0, buffer.length);
                    // AudioRecord.read reports failures as negative codes, and these end the loop
                    // as a recorder error.
                    if (size < 0) {
                        throw new IllegalStateException("recorder read " + size);
                    }
                    listener.onRecordData(buffer, size);
                }
            } catch (Exception e) {
                listener.onRecordError();
            } finally {
                if (recorder != null) {
                    // stop is called only on a recorder that is actually recording, while release
                    // runs in every case so the microphone is freed.
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        recorder.stop();
                    }
                    recorder.release();
                }
            }
        }, "speech-record").start();
    }

    private final AsrListener mAsrListener = new AsrListener() {
        @Override
        public void onAsrResult(AsrResult result) {
            NewResult sentence = result.getResult();
            // Results arriving after stopRecord are dropped.
            if (!mRecording || sentence == null) {
                return;
            }
            // A partial sentence is sent with isFinal false, and the finished sentence is sent
            // with isFinal true.
            deliver(TYPE_RESULT, sentence.getText(), sentence.getTranslation(), !sentence.getPartial());
        }

        @Override
        public void onAsrError(AsrResultCode code) {
            if (!mRecording) {
                return;
            }
            // Clearing the flag first ends the reading loop, and it makes later errors for this
            // recording return early instead of being reported again.
            mRecording = false;
            deliver(TYPE_ERROR, "", "", true);
        }
    };

    /**
     * 总是 post 到主线程：startRecord 里同步出的错也在调用方设好状态之后才送达
     */
    private void deliver(int type, String from, String to, boolean isFinal) {
        // Session and language are read when the result arrives, so the posted task can see
        // whether a newer startRecord began in the meantime and drop this one.
        final int session = mSession;
        final String language = mFromLanguage;
        mMainHandler.post(() -> {
            if (session != mSession) {
                return;
            }
            // On error the engine is also stopped, on the main thread, before the callback hears
            // of it.
            if (type == TYPE_ERROR && mAsrManager != null) {
                mAsrManager.stop();
            }
            if (mCallback != null) {
                mCallback.onResult(type, from == null ? "" : from, to == null ? "" : to, language, isFinal);
            }
        });
    }
}
