// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): an error code and message.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** The stand-in network has an ad for every placement id it is given, none for an empty one. */
    public static AdError check(String appId, String posId) {
        return posId == null || posId.isEmpty() || appId == null || appId.isEmpty() ? new AdError(5004, "no ad") : null;
    }
}
