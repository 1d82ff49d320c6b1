/*
 * Gson helpers for turning objects into JSON text and back, including lists of a runtime-given
 * element class.
 */
package cn.calvimex.app.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtils {

    public static String toJsonString(Object object) {
        if (object == null) {
            return null;
        }

        // A new Gson is built for each call, so no configuration is shared between calls.
        Gson gson = new Gson();

        String result = gson.toJson(object);

        return result;
    }

    /**
     * json 转化为对象
     */
    public static Object jsonToObject(String json, Class mClass) {
        // Empty input and any parse failure both return null, so callers cannot tell them apart.
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(json, mClass);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }

        // Generic T is erased at runtime, so the array is first parsed into JsonObjects; each one
        // is then converted with the concrete clazz.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }
}
