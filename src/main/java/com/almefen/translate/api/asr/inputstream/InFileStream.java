package com.almefen.translate.api.asr.inputstream;

import android.content.Context;

/**
 * 识别音频输入所用的上下文
 */
public class InFileStream {

    public static Context context;

    /**
     * Keeps the application context only, so the screen that sets it is not held.
     */
    public static void setContext(Context context) {
        InFileStream.context = context.getApplicationContext();
    }
}
