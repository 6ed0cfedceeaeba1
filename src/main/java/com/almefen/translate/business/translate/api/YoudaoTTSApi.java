/*
 * Turns text into speech and plays it. tts synthesizes on the single-thread EXECUTOR and writes
 * the PCM as a mono 16-bit WAV file under the app's files/tts folder. It then gives the path to
 * callback.onSuccess on that worker thread and posts playback to the main thread through AudioMgr.
 * The language tts takes is a voice from convertLanguage, and canRead tells which translation
 * codes have one.
 */
package com.almefen.translate.business.translate.api;

import android.os.Handler;
import android.os.Looper;

import com.almefen.translate.MainApplication;
import com.almefen.translate.business.translate.network.INetworkCallback;
import com.almefen.translate.business.translate.utils.UDIDUtil;
import com.baidu.tts.client.SpeechSynthesizer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import asr.sdk.core.wav.WavWriter;

/**
 * Description : 译文朗读。语音在工作线程合成为本地 wav 文件，callback.onSuccess 给出文件路径，随后在主线程播放
 */
public class YoudaoTTSApi {

    /**
     * With one worker thread, requests are synthesized one at a time in the order they were made.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    // 语言代码 -> 朗读用的发音
    private static final Map<String, String> VOICE_MAP = new HashMap<>();

    static {
        // Most voices equal their code, but Chinese maps to "cmn": convertLanguage("zh-CHS") gives
        // "cmn" and convertLanguage("en") gives "en".
        VOICE_MAP.put("zh-CHS", "cmn");
        VOICE_MAP.put("en", "en");
        VOICE_MAP.put("ja", "ja");
        VOICE_MAP.put("ko", "ko");
        VOICE_MAP.put("fr", "fr");
        VOICE_MAP.put("de", "de");
        VOICE_MAP.put("es", "es");
        VOICE_MAP.put("ru", "ru");
        VOICE_MAP.put("pt", "pt");
        VOICE_MAP.put("it", "it");
        VOICE_MAP.put("vi", "vi");
        VOICE_MAP.put("th", "th");
        VOICE_MAP.put("ar", "ar");
        VOICE_MAP.put("id", "id");
        VOICE_MAP.put("yue", "yue");
    }

    /**
     * 翻译的语言代码转为朗读的发音；没有对应发音的原样返回
     */
    public static String convertLanguage(String language) {
        String voice = VOICE_MAP.get(language);
        // An unknown code such as "xx" comes back unchanged as "xx", while canRead("xx") is false.
        return voice == null ? language : voice;
    }

    /**
     * 这种语言能否朗读
     */
    public static boolean canRead(String language) {
        return VOICE_MAP.containsKey(language);
    }

    /**
     * @param language convertLanguage 给出的发音
     */
    public static void tts(String text, String language, INetworkCallback callback, AudioMgr.PlaySuccessListener listener) {
        EXECUTOR.execute(() -> {
            String path;
            try {
                SpeechSynthesizer synthesizer = new SpeechSynthesizer();
                if (synthesizer.initTts() != 0) {
                    throw new IOException("tts engine unavailable");
                }
                synthesizer.setParam(SpeechSynthesizer.PARAM_VOICE, language);
                byte[] pcm = synthesizer.synthesize(text);

                File dir = new File(MainApplication.getContext().getFilesDir(), "tts");
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                path = new File(dir, UDIDUtil.getIdByUUId() + ".wav").getPath();
                WavWriter writer = new WavWriter();
                writer.open(path, SpeechSynthesizer.SAMPLE_RATE, 1, 16);
                writer.write(pcm, 0, pcm.length);
                writer.close();
            } catch (Exception e) {
                callback.onFail(e);
                return;
            }
            // path is always set when control reaches here, because the catch returns. onSuccess
            // runs on the worker thread before playback is even queued.
            callback.onSuccess(path);
            new Handler(Looper.getMainLooper()).post(() -> AudioMgr.startPlayVoice("file://" + path, listener));
        });
    }
}
