/*
 * Holds the two scenes and a map from scene id to its language entries as static lists shared by
 * the whole process; the checked flags on those entries are the one language choice both adapters
 * read. Each scene has its own entry objects, even for the same id, so a checked flag marks one
 * scene's copy only.
 */
package com.almefen.translate.business.asr;

import com.almefen.translate.api.asr.AsrSceneEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 识别场景及每个场景可选的识别语言（id为识别服务的pid）。场景1的第0项为普通话、第1项为英语
 */
public class AsrSceneData {

    public static List<AsrSceneEntry> asrSceneList = new ArrayList<>();

    public static Map<Integer, List<AsrSceneEntry>> sceneLanguageMap = new HashMap<>();

    static {
        asrSceneList.add(new AsrSceneEntry(1, "日常对话"));
        asrSceneList.add(new AsrSceneEntry(2, "会议记录"));

        List<AsrSceneEntry> daily = new ArrayList<>();
        daily.add(new AsrSceneEntry(1537, "普通话"));
        daily.add(new AsrSceneEntry(1737, "英语"));
        daily.add(new AsrSceneEntry(1637, "粤语"));
        daily.add(new AsrSceneEntry(1837, "四川话"));
        sceneLanguageMap.put(1, daily);

        List<AsrSceneEntry> meeting = new ArrayList<>();
        meeting.add(new AsrSceneEntry(1537, "普通话"));
        meeting.add(new AsrSceneEntry(1737, "英语"));
        sceneLanguageMap.put(2, meeting);
    }

    /**
     * 选中标记回到默认：场景1的普通话
     */
    public static void initChecked() {
        for (List<AsrSceneEntry> languages : sceneLanguageMap.values()) {
            for (AsrSceneEntry language : languages) {
                language.checked = false;
            }
        }
        // Requires scene 1 to exist with at least one language; otherwise this line throws.
        sceneLanguageMap.get(1).get(0).checked = true;
    }

    /**
     * 该语言项所属场景的id，找不到时为-1
     */
    public static int sceneOf(AsrSceneEntry language) {
        // Linear search through every scene's list using contains, so the match depends on the
        // entry's equals.
        for (Map.Entry<Integer, List<AsrSceneEntry>> entry : sceneLanguageMap.entrySet()) {
            if (entry.getValue().contains(language)) {
                return entry.getKey();
            }
        }
        return -1;
    }
}
