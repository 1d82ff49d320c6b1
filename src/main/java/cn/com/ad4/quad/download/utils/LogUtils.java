/*
 * Static logging helpers for info, tagged, debug and error messages; each takes plain strings and
 * returns straight away without reading the enabled flag.
 */
package cn.com.ad4.quad.download.utils;

/**
 * Logging entry points; all calls are no-ops.
 */
public final class LogUtils {
    private static boolean enabled = false;

    public static void printInfo(String content) {
    }

    public static void printTagged(String tag, String content) {
    }

    public static void printDebug(String tag, String content) {
    }

    public static void printError(String tag, String content) {
    }
}
