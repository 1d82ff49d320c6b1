package cn.calvimex.app.http;

import java.util.HashMap;

/**
 * A JSON POST: its URL, extra headers and body.
 */
public class RequestParams {
    private String url;
    private HashMap<String, String> header;
    private String data;

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getData() {
        return data;
    }
}
