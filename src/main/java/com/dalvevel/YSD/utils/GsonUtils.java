package com.dalvevel.YSD.utils;

import com.google.gson.Gson;

/**
 * Gson 解析工具
 */

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }
}
