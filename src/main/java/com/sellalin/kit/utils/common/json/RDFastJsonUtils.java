/*
 * Wraps fastjson parsing and serialising so that a failure is logged and the method returns null
 * instead of throwing.
 */
package com.sellalin.kit.utils.common.json;

import com.alibaba.fastjson.JSON;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.sellalin.kit.utils.common.RDStringUtils;

public class RDFastJsonUtils {
    /**
     * Only exact matches are rejected, so " {}" with surrounding spaces still counts as correct.
     */
    public static boolean isJsonCorrect(String json) {
        return json != null
                && !json.equals("[]")
                && !json.equals("{}")
                && !json.equals("")
                && !json.equals("[null]")
                && !json.equals("{null}")
                && !json.equals("null");
    }

    public static String getCorrectJson(String json) {
        if (!isJsonCorrect(json)) {
            return "";
        }
        return json;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        T t = null;
        try {
            // Blank input returns null at once, before the placeholder check or the parser runs.
            if (RDStringUtils.isBlank(json)) {
                return t;
            }
            // A placeholder such as {} or null is turned into an empty string before it reaches
            // the parser.
            json = getCorrectJson(json);
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            RDLogger.e("JSON", "parseObject " + " catch \n", e);
        }
        return t;
    }

    public static String toJSONString(Object object) {
        // A String is returned as it is, with no quoting, so passing a returns a rather than "a".
        if (object instanceof String) {
            return (String) object;
        }
        String json = null;
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            RDLogger.e("JSON", "toJSONString " + " catch \n", e);
        }
        return json;
    }

}
