/*
 * OkHttp interceptor that adds default query parameters to every request it sees. It adds
 * app=calvimex and, when available, the user token, leaving any non-empty values already in the
 * URL untouched.
 */
package cn.calvimex.app.interceptor;

import android.text.TextUtils;

import cn.calvimex.app.helper.UserHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        // queryParameter returns the first value; if that value is empty, it stays in the URL and
        // the new one is appended after it.
        if (TextUtils.isEmpty(request.url().queryParameter("app"))) {
            builder.addQueryParameter("app", "calvimex");
        }

        // With no stored token the request goes out without a token parameter.
        if (TextUtils.isEmpty(request.url().queryParameter("token")) && UserHelper.getToken() != null) {
            builder.addQueryParameter("token", UserHelper.getToken());
        }

        // Only the URL changes; the method, headers and body are carried over by newBuilder.
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
