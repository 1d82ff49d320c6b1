/*
 * Static helpers over PackageManager and a bare HTTP call: testing whether a package is installed,
 * launching an app, reading the package name inside an APK file, and sending a GET request. Each
 * method catches any exception and falls back to false, "", or doing nothing, so callers get no
 * error signal.
 */
package cn.com.ad4.quad.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class PackageUtils{
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Copies every installed package name into a list and tests membership; a null package list or
     * any exception yields false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = pManager.getInstalledPackages(0);
            List<String> pName = new ArrayList();
            if (packageInfoList != null) {
                for(int i = 0; i < packageInfoList.size(); ++i) {
                    String pn = packageInfoList.get(i).packageName;
                    pName.add(pn);
                }
            }
            return pName.contains(packageName);
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    public static String getApkPackageName(Context context, String apkFilePath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the archive at the path without installing it; a file that cannot be read as
            // an APK gives null info and the method returns "".
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                return appInfo.packageName;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static void sendGetRequest(String address, String userAgent) {
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Only the connect timeout is set. Reading the response code sends the request; the
            // body is never read before disconnecting.
            conn.setConnectTimeout(10000);
            // A null userAgent leaves the platform's default User-Agent header.
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            conn.setRequestMethod("GET");
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
        }

    }


}
