package com.almefen.translate.business.translate.api.entity;

/**
 * 一条语音翻译记录。whichSide 1 为左边（源语言说），2 为右边（目标语言说）；
 * speakUrl 为译文朗读音频的 file:// 地址，还没朗读过时为空
 */
public class AudioRecord {
    public String id;
    public String fromRecord;
    public String toRecord;
    public String fromLanguage;
    public String toLanguage;
    public String speakUrl;
    public int whichSide;
}
