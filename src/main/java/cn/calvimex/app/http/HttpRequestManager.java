/*
 * Enum singleton that owns the one OkHttpClient used to create calls and a thread pool for
 * blocking requests. createCall wraps a Request. One start method runs execute on the pool and
 * reports the outcome through HttpStateCallback. The other hands the call to OkHttp's enqueue.
 * Both methods, and cancelHttpRequest, do nothing for a null call.
 */
package cn.calvimex.app.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public enum HttpRequestManager {

    /**
     * The only instance; the enum constructor builds the client once, when the class is first
     * used.
     */
    INSTANCE;

    private OkHttpClient mOkHttpClient;

    /**
     * A cached pool creates a new thread whenever none is idle, so the number of concurrent
     * blocking requests has no bound here.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    /**
     * Seconds, and it applies only to connecting; read and write timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    HttpRequestManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public Call createCall(Request request) {
        if (request == null) {
            return null;
        }
        return mOkHttpClient.newCall(request);
    }

    public void startHttpRequest(final Call call, final HttpStateCallback httpStateCallback) {

        // A null call or callback returns without reporting anything.
        if (call == null || httpStateCallback == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // A call that has already run is skipped, and neither callback fires.
                    if (!call.isExecuted()) {
                        response = call.execute();

                        HttpResult httpResult = new HttpResult();
                        httpResult.setCode(response.code());
                        // Any completed response counts as success, whatever its status; for
                        // example, a 404 reaches onRequestSuccess with code 404 and its body.
                        httpResult.setBody(response.body().string());
                        httpResult.setUrl(call.request().url().toString());

                        httpStateCallback.onRequestSuccess(httpResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception, including I/O errors and runtime errors thrown by
                    // onRequestSuccess itself, is routed here.
                    httpStateCallback.onRequestError(e);
                }
            }
        };

        mExecutorService.execute(task);
    }

    public void startHttpRequest(Call call, Callback callback) {
        if (call == null || callback == null) {
            return;
        }

        // enqueue throws on a call that has already been executed; this check avoids that, but the
        // callback is never invoked.
        if (!call.isExecuted()) {
            call.enqueue(callback);
        }
    }

    public void cancelHttpRequest(Call call) {

        if (call == null) {
            return;
        }

        // Cancelling an already-cancelled call is skipped; OkHttp then reports the cancellation to
        // the call's callback as a failure.
        if (!call.isCanceled()) {
            call.cancel();
        }
    }
}
