package cn.calvimex.app.helper;

public class ImageHelper {
    private static final String prefix = "file:///android_asset/";

    public static String url(String url) {
        return url.startsWith("http") ? url : prefix + url;
    }

    public static String getCompleteHeadImageUrl(String headImage) {
        return headImage.startsWith("http") ? headImage : ImageHelper.prefix + headImage;
    }
}
