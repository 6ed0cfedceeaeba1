/*
 * Lists the languages offered for voice translation, each code with its Chinese name, in the order
 * the picker shows them. LanguageSelectManager builds its voice list from this map and takes the
 * first two entries as the default pair.
 */
package com.almefen.translate.business.translate.voice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 语音翻译支持的语言：语言代码 -> 中文名称，按列表显示的顺序
 */
public class ChineseLanguageMap {
    /**
     * A LinkedHashMap, so iteration follows the put order below.
     */
    public static final Map<String, String> LANGUAGE_MAP = new LinkedHashMap<>();

    static {
        LANGUAGE_MAP.put("zh-CHS", "中文");
        LANGUAGE_MAP.put("en", "英语");
        LANGUAGE_MAP.put("ja", "日语");
        LANGUAGE_MAP.put("ko", "韩语");
        LANGUAGE_MAP.put("fr", "法语");
        LANGUAGE_MAP.put("de", "德语");
        LANGUAGE_MAP.put("es", "西班牙语");
        LANGUAGE_MAP.put("ru", "俄语");
        LANGUAGE_MAP.put("pt", "葡萄牙语");
        LANGUAGE_MAP.put("it", "意大利语");
        LANGUAGE_MAP.put("vi", "越南语");
        LANGUAGE_MAP.put("th", "泰语");
        LANGUAGE_MAP.put("ar", "阿拉伯语");
        LANGUAGE_MAP.put("id", "印尼语");
        LANGUAGE_MAP.put("yue", "粤语");
    }

    /**
     * 语言代码的中文名称；不认识的代码返回 defaultName
     */
    public static String getLanguageName(String language, String defaultName) {
        String name = LANGUAGE_MAP.get(language);
        // For example, getLanguageName("en", "?") gives "英语", while an unknown code gives "?".
        return name == null ? defaultName : name;
    }
}
