package cn.calvimex.app.http;

/**
 * A finished request: its status code, body and URL.
 */
public class HttpResult {
    private int code;
    private String body;
    private String url;

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
