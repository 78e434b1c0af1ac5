/*
 * Shares one Gson instance for reading JSON into a given class and writing a string map as JSON.
 */
package com.ellaro.lib.utils;

import com.google.gson.Gson;

import java.util.Map;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String mapToJson(Map<String, String> map) {
        return GSON.toJson(map);
    }
}
