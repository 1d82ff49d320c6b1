package cn.com.ad4.quad.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * The reward video's icons as base64 PNGs: muted (a red dot), sound on (a green dot) and close
 * (a white disc). They are plain placeholders.
 */
public class Base64Bitmaps {
    private static final String MUTED = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAVUlEQVR42mNgIAI8tTT9jw0zUAJwGUoVy0g1nCRLyDWcKEsoNRyvJdQyHKsl1DYcw5KhbQGtDIdbMmrBCLBgNKMNWHlE/+KaLhUOXapMulT61Gy2AABXUQ+9CSF3KQAAAABJRU5ErkJggg==";
    private static final String SOUND_ON = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAVUlEQVR42mNgIAI4L3D/jw0zUAJwGUoVy0g1nCRLyDWcKEsoNRyvJdQyHKsl1DYcw5KhbQGtDIdbMmrBCLBgNKMNWHlE/+KaLhUOXapMulT61Gy2AACoOcfuNmItRgAAAABJRU5ErkJggg==";
    private static final String CLOSE = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAARElEQVR42mNgGAzgPw5AE0OpYtl/MgFNDSfKkv9UAjQ1HKclQ9uC/zQCoxaMJAtGMxrdy6OBK67pUuHQpcqkS6VPLQAAWMr6TO6FelsAAAAASUVORK5CYII=";

    public static String getMutedPng() {
        return MUTED;
    }

    public static String getSoundOnPng() {
        return SOUND_ON;
    }

    public static String getClosePng() {
        return CLOSE;
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
