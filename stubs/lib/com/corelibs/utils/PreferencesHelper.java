// Stand-in for the corelibs utils library (not served by any registry): values and objects kept as JSON in SharedPreferences.
package com.corelibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PreferencesHelper {
    private static SharedPreferences prefs;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        prefs = context.getSharedPreferences("corelibs", Context.MODE_PRIVATE);
    }

    public static String getData(String key) {
        return prefs.getString(key, null);
    }

    public static void saveData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void saveData(String key, Object value) {
        saveData(key, gson.toJson(value));
    }

    public static void saveData(Object value) {
        saveData(value.getClass().getName(), gson.toJson(value));
    }

    public static <X> X getData(Class<X> clz) {
        String json = getData(clz.getName());
        return json == null ? null : gson.fromJson(json, clz);
    }

    @SuppressWarnings("rawtypes")
    public static <X> List<X> getData(String key, Class<List> clz, Class<X> elementClz) {
        String json = getData(key);
        return json == null ? null : gson.fromJson(json, TypeToken.getParameterized(clz, elementClz).getType());
    }

    public static void remove(Class<?> clz) {
        remove(clz.getName());
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
