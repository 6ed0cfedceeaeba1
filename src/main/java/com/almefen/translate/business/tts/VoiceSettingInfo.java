/*
 * Mutable holder for one set of speech-synthesis choices; TtsVoiceSettingDialog receives it by
 * reference and overwrites its fields in place.
 */
package com.almefen.translate.business.tts;

/**
 * 语音合成设置：声音(1 男声，2 女声)、语速、音量、音调，后三项取值 0-10，5 为正常
 */
public class VoiceSettingInfo {

    public int mode;
    public int speed;
    public int volume;
    public int tone;

    public VoiceSettingInfo(int mode, int speed, int volume, int tone) {
        this.mode = mode;
        this.speed = speed;
        this.volume = volume;
        this.tone = tone;
    }
}
