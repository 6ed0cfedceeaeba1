/*
 * Wraps a speech recognition service around one listener. start turns a parameter map into a
 * language id and a long-speech flag, stop and cancel pass straight through, and release cancels.
 */
package com.almefen.translate.api.asr;

import android.content.Context;

import com.almefen.translate.api.asr.listener.MessageAsrStatusListener;

import java.util.Map;

import standin.service.SpeechRecognitionService;

/**
 * 实时语音识别：start开始听麦克风，stop结束并给出当前句的最终结果，可再次start
 */
public class AsrRecognizer {

    public static final int DEFAULT_PID = 1537;

    public final SpeechRecognitionService mEngine;

    public final MessageAsrStatusListener mListener;

    public AsrRecognizer(Context context, MessageAsrStatusListener listener) {
        mEngine = new SpeechRecognitionService(context);
        mListener = listener;
    }

    /**
     * @param params "pid"：识别语言；"enable.long.speech"：true时持续识别多句，否则一句后结束
     */
    public void start(Map<String, Object> params) {
        Object pid = params.get("pid");
        // Only an Integer counts: a Long or the string 1737 falls back to 1537.
        int languageId = pid instanceof Integer ? (Integer) pid : DEFAULT_PID;
        // Only Boolean true enables it; the string true or a missing key means false.
        boolean longSpeech = Boolean.TRUE.equals(params.get("enable.long.speech"));
        mEngine.start(languageId, longSpeech, mListener);
    }

    public void stop() {
        mEngine.stop();
    }

    public void cancel() {
        mEngine.cancel();
    }

    public void release() {
        mEngine.cancel();
    }
}
