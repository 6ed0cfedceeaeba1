/*
 * Holds an id and a name for a list entry, plus a selection flag that starts false.
 */
package com.almefen.translate.api.asr;

/**
 * 识别场景或识别语言。语言的id即识别服务的pid（1537普通话，1737英语）
 */
public class AsrSceneEntry {

    public int id;

    public String name;

    /**
     * 列表中是否为选中项
     */
    public boolean checked = false;

    public AsrSceneEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
