package com.almefen.translate.business.translate.api.sync;

/**
 * 语音翻译结果，在主线程回调。
 * type: SpeechManager.TYPE_RESULT 结果，SpeechManager.TYPE_ERROR 出错（这次录音已结束，from/to 为空）；
 * from 原文，to 译文，language 为 startRecord 传入的说话语言（同一个对象），isFinal 这句是否已说完
 */
public interface YoudaoSyncCallback {
    void onResult(int type, String from, String to, String language, boolean isFinal);
}
