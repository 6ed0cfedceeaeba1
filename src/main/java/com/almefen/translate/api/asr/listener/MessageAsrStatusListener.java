/*
 * Turns recognition callbacks into Messages on the given Handler. Partial and final text share the
 * what code STATUS_FINISHED, so receivers tell them apart by the prefix. Errors carry the code in
 * arg1.
 */
package com.almefen.translate.api.asr.listener;

import android.os.Handler;

import standin.service.SpeechRecognitionService;

/**
 * 把识别结果以Message交给Handler：what为STATUS_FINISHED，临时结果为"[asr.partial]"+文字，最终结果为文字本身
 */
public class MessageAsrStatusListener implements SpeechRecognitionService.Listener {

    public static final int STATUS_FINISHED = 6;

    public static final int STATUS_ERROR = -1;

    public static final String PARTIAL_PREFIX = "[asr.partial]";

    public final Handler handler;

    public MessageAsrStatusListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onPartial(String text) {
        // Example: partial text hello arrives as obj [asr.partial]hello.
        handler.obtainMessage(STATUS_FINISHED, PARTIAL_PREFIX + text).sendToTarget();
    }

    @Override
    public void onFinal(String text) {
        handler.obtainMessage(STATUS_FINISHED, text).sendToTarget();
    }

    @Override
    public void onError(int code, String message) {
        handler.obtainMessage(STATUS_ERROR, code, 0, "识别出错：" + message).sendToTarget();
    }
}
