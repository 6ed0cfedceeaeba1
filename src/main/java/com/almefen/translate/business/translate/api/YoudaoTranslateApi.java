package com.almefen.translate.business.translate.api;

import com.almefen.translate.business.translate.network.INetworkCallback;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.service.TextTranslationService;

/**
 * Description : 文本翻译
 */
public class YoudaoTranslateApi {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Translates text from one language code to another on a worker thread. The callback is called
     * on that thread: onSuccess with the translation, onFail when the service refuses the text.
     */
    public static void translate(String text, String from, String to, INetworkCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                String answer = TextTranslationService.translate(text, from, to);
                TranslateResult result = new Gson().fromJson(answer, TranslateResult.class);
                if (result == null || !"0".equals(result.errorCode) || result.translation == null || result.translation.isEmpty()) {
                    throw new Exception("translate error " + (result == null ? null : result.errorCode));
                }
                callback.onSuccess(String.join("\n", result.translation));
            } catch (Exception e) {
                callback.onFail(e);
            }
        });
    }

    public static class TranslateResult {
        public String errorCode;
        public List<String> translation;
    }
}
