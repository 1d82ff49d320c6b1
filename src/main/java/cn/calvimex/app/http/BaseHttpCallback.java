/*
 * Turns OkHttp's Callback into two simpler hooks for subclasses. Transport errors and any status
 * other than 200 go to onFailure(IOException, Call). A non-empty 200 body goes to
 * onResponse(String, String) as text, together with the request URL. OkHttp runs these callbacks
 * on its own threads, so the hooks run there too.
 */
package cn.calvimex.app.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpCallback implements Callback {

    @Override public void onFailure(Call call, IOException e) {
        onFailure(e, call);
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        // A non-200 response is closed and reported as a failure; an empty body reaches neither
        // abstract hook.
        if (response.code() == 200) {
            // string() reads the whole body and closes it, so it can be read only once; result is
            // passed on instead.
            String result = response.body().string();
            Log.i("result", result);
            if (!result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The parsed value is discarded; a body that is not JSON, or has no "code"
                    // key, only has its JSONException printed and still reaches onResponse below.
                    jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onResponse(result, call.request().url().toString());
            }
        } else {
            // The response is closed before the hook runs because its body is never read on this
            // path.
            response.close();
            onFailure(new IOException("HTTP " + response.code()), call);
        }
    }

    public abstract void onFailure(IOException exception, Call call);

    public abstract void onResponse(String body, String url);
}
