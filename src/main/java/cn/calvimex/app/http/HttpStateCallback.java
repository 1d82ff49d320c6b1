/*
 * Outcome of a request run on the manager's pool: any completed response, or the exception thrown.
 */
package cn.calvimex.app.http;

public interface HttpStateCallback {

    public void onRequestSuccess(HttpResult httpResult);

    public void onRequestError(Throwable e);
}
