/*
 * Receives ad data as a JSON object, or an error code and message.
 */
package cn.com.ad4.quad.listener;

import org.json.JSONObject;

public interface AdDataListener {
    void onAdData(JSONObject data);

    void onError(int code, String msg);
}
