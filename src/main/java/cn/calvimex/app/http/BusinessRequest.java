/*
 * Static helpers that build OkHttp calls on the shared HttpRequestManager client and then start
 * them. The create methods return null for missing input. The start methods ignore a null call, so
 * a bad URL or body ends silently, with no callback. The Callback overloads run through OkHttp's
 * enqueue. The HttpStateCallback overload runs a blocking execute on the manager's thread pool.
 */
package cn.calvimex.app.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BusinessRequest {

    /**
     * 同步执行访问网络
     */
    public static void startHttpRequest(Call call, HttpStateCallback callback) {
        // The call is executed with a blocking execute on a pool thread, so the callback fires on
        // that thread, not the caller's.
        HttpRequestManager.INSTANCE.startHttpRequest(call, callback);
    }

    /**
     * 异步执行访问网络
     */
    public static void startHttpRequest(Call call, Callback callback) {
        // Goes to OkHttp's enqueue; a call that has already been executed is skipped without any
        // callback.
        HttpRequestManager.INSTANCE.startHttpRequest(call, callback);
    }

    /**
     * Post方式异步请求
     *
     * @param url 请求的URL
     * @param requestBody post数据对象
     * @param callback 请求的回调函数
     */
    public static void requestPost(String url, RequestBody requestBody, Callback callback) {
        // An empty URL or null body gives a null call here, which startHttpRequest ignores, so the
        // callback never fires.
        Call call = createJsonPostRequestCall(url, requestBody);
        startHttpRequest(call, callback);
    }

    /**
     * Get方式异步请求
     *
     * @param url 请求的URL
     * @param callback 请求的回调函数
     */
    public static void requestGet(String url, Callback callback) {
        // As with POST, an empty URL gives a null call, which is dropped with no callback.
        Call call = BusinessRequest.createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    /**
     * 创建Post请求的call
     */
    public static Call createPostRequestCall(RequestParams params) {
        // A null params object yields null rather than a request.
        if (params == null) {
            return null;
        }

        Headers.Builder header = new Headers.Builder();
        HashMap<String, String> headers = params.getHeader();

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Caller headers go first; the JSON Content-Type below is appended with add, so a
                // caller's own Content-Type ends up as a second value.
                header.add(entry.getKey(), entry.getValue());
            }
        }

        header.add("Content-Type", "application/json;charset=utf-8");

        // Missing data still sends a POST, with an empty-string body.
        String postBodyString = "";

        if (params.getData() != null) {
            postBodyString = params.getData();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postBodyString);

        // params.getUrl() is not checked here, so an empty or malformed URL fails inside
        // Request.Builder.
        Request request = new Request.Builder().headers(header.build()).url(params.getUrl()).post(body).build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }

    /**
     * 创建一个Post请求
     */
    public static Call createPostRequestCall(String urlString, RequestBody requestBody) {
        if (TextUtils.isEmpty(urlString) || requestBody == null) {
            return null;
        }
        // The body's own media type is kept; no Content-Type header is added, unlike the JSON
        // variant below.
        Request request = new Request.Builder().url(urlString).post(requestBody).build();
        return HttpRequestManager.INSTANCE.createCall(request);
    }

    public static Call createJsonPostRequestCall(String url, RequestBody requestBody) {
        if (TextUtils.isEmpty(url) || requestBody == null) {
            return null;
        }
        Request req = new Request.Builder().url(url).post(requestBody).addHeader("Content-Type", "application/json;charset=utf-8").build();

        return HttpRequestManager.INSTANCE.createCall(req);
    }

    /**
     * 创建一个Get请求
     */
    public static Call createGetRequestCall(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        // A Content-Type header is set even though a GET carries no body.
        Request request = new Request.Builder().url(urlString).addHeader("Content-Type", "application/json;charset=utf-8").get().build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }

    public static Call createNoAuthGetRequestCall(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        // Builds exactly the same request as createGetRequestCall.
        Request request = new Request.Builder().url(urlString).addHeader("Content-Type", "application/json;charset=utf-8").get().build();

        return HttpRequestManager.INSTANCE.createCall(request);
    }
}
