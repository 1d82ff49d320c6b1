package cn.com.ad4.quad.download;

/**
 * Hands the callback to the Installer; the caller then opens ADActivity to ask the user.
 */
public class PermissionRequester {
    public static void request(DownloadCallback callback) {
        Installer.await(callback);
    }
}
