package com.almefen.translate.api.tts;

import android.content.Context;

import java.io.File;

/**
 * 语音合成文件的目录与文件名
 */
public class TtsNameFactory {

    /**
     * Raw PCM from the synthesizer goes into the app's cache, since it is only read once by the
     * format conversion.
     */
    public static File getTtsFolder(Context context) {
        File dir = new File(context.getCacheDir(), "tts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * base "tts_1" and extension ".pcm" give "tts_1.pcm".
     */
    public static String generateOutputFileName(String base, String extension) {
        return base + extension;
    }
}
