package com.almefen.translate.business.translate.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON through one shared Gson. Blank or malformed JSON reads as null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Reads a JSON array of clazz items as the list type given; null when it cannot be read.
     */
    public static <T> ArrayList<T> fromJsonToArrayList(String json, Type listType, Class<T> clazz) {
        List<T> list = fromJson(json, listType);
        return list == null ? null : new ArrayList<>(list);
    }
}
