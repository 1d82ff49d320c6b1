package cn.com.ad4.quad.download;

/**
 * Holds the callback waiting on ADActivity's permission answer: proceed() when it is granted,
 * abort() when it is refused.
 */
public class Installer {
    private static final Installer instance = new Installer();
    private static DownloadCallback callback;

    public static Installer getInstance() {
        return instance;
    }

    static void await(DownloadCallback downloadCallback) {
        callback = downloadCallback;
    }

    public static void proceed() {
        DownloadCallback current = callback;
        callback = null;
        if (current != null) current.onSuccess();
    }

    public static void abort() {
        DownloadCallback current = callback;
        callback = null;
        if (current != null) current.onFailure();
    }
}
