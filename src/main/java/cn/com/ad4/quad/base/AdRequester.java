/*
 * Builds a JSON ad request that describes the app, the placement and the device, posts it to an ad
 * server from a background task, and hands the parsed reply or an error code to an AdDataListener.
 * The static device probes return an empty string or 0 when a value is unavailable or a call
 * throws, so one failing probe does not stop the request. It also fetches URLs and bitmaps, hashes
 * strings and keeps values in SharedPreferences; initPrefs must run before savePref or getPref.
 * The download path asks for confirmation on networks other than Wi-Fi before starting an
 * ApkDownloadTask thread.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.AdDataListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
    /**
     * Set only by initPrefs; savePref, getPref and the oaid lookup in postAdRequest throw
     * NullPointerException if they run before it.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Cached by getDownloadDir and rebuilt whenever the directory no longer exists.
     */
    static File downloadDir;
    private Context context =null;
    private String userAgent;
    private String appKey;
    private String placementId;
    private AdDataListener listener;
    private float latitude;
    private float longitude;
    private int requestType;
    /**
     * Only stores the values; nothing is sent until requestAd runs. requestType becomes the
     * request's "s" field, and latitude and longitude are sent as strings.
     */
    public AdRequester(Context context, Boolean agreed, String userAgent, String appKey, String placementId,
                       float latitude, float longitude, int requestType, AdDataListener adDataListener) {
        this.context = context;
        this.userAgent = userAgent;
        this.appKey = appKey;
        this.placementId = placementId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = adDataListener;
        this.requestType = requestType;
    }

    /**
     * doInBackground runs postAdRequest on the executor's thread, while onPostExecute and
     * onCancelled run on the main thread, so the listener is called there.
     */
    final class AdRequestTask extends AsyncTask<String, Integer, JSONObject> {
        @Override
        protected final JSONObject doInBackground(String... params) {
            return postAdRequest();
        }

        @Override
        protected final void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null response stands for every failure in postAdRequest: a network error, an empty
            // reply or a first line that is not JSON. All of these become error 501.
            if (response != null) {
                listener.onAdData(response);
            } else {
                listener.onError(501, "请求失败");
            }
        }

        /**
         * Builds the request body, posts it, and parses only the first line of the reply as JSON.
         * Returns null on any failure.
         */
        private JSONObject postAdRequest() {
            int orientation;
            try {
                // Any orientation other than portrait, such as landscape or undefined, is sent as
                // 1 and portrait as 0. A lookup that throws falls back to 0.
                if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    orientation = 1;
                } else {
                    orientation = 0;
                }
            } catch (Exception e) {
                orientation = 0;
            }
            // If a put throws JSONException, the catch below ignores it and the fields added so
            // far are still posted.
            JSONObject request = new JSONObject();
            try {
                Calendar instance = Calendar.getInstance();
                request.put("appkey", appKey);
                request.put("pid", placementId);
                request.put("v", "2.1a");
                request.put("s", requestType);
                request.put("timestamp", instance.getTimeInMillis());
                JSONObject device = new JSONObject();
                device.put("adid", "");
                device.put("anid", AdRequester.androidId(context) + "");
                device.put("brand", AdRequester.deviceBrand() + "");
                device.put("ua", userAgent);
                device.put("density", AdRequester.screenDensity(context));
                device.put("imei", AdRequester.imei(context) + "");
                // A non-empty QUAD.Oaid takes priority. Otherwise the value saved under "oaid" is
                // sent, and getPref gives "" for a missing key.
                if (QUAD.Oaid.equals("")) {
                    if (AdRequester.getPref("oaid") != null) {
                        device.put("oaid", AdRequester.getPref("oaid"));
                    } else {
                        device.put("oaid", "");
                    }
                } else {
                    device.put("oaid", QUAD.Oaid + "");
                }
                device.put("imsi", AdRequester.imsi(context) + "");
                device.put("lang", context.getResources().getConfiguration().locale.getLanguage() + "");
                device.put("lat", latitude + "").put("lon", longitude + "").put("mac", AdRequester.macAddress() + "");
                String simOperator = "";
                // The SIM operator string is the MCC followed by the MNC: for example "31026"
                // becomes mcc "310" and mnc "26". Strings of three characters or fewer send both
                // fields empty, as does a missing permission.
                if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                    if (simOperator == null) {
                        simOperator = "";
                    }
                }
                if (simOperator == null || simOperator.equals("") || simOperator.length() <= 3) {
                    device.put("mcc", "");
                    device.put("mnc", "");
                } else {
                    device.put("mcc", simOperator.substring(0, 3));
                    device.put("mnc", simOperator.substring(3));
                }
                device.put("model", AdRequester.deviceModel() + "");
                // os is fixed at 1 and type at 0. connection is networkType's code: 0 for none or
                // unknown, 1 for Wi-Fi, and 2 to 4 for mobile generations.
                device.put("orientation", orientation + "").put("osv", AdRequester.osVersion() + "").put("os", 1).put("sh", AdRequester.screenHeight(context)).put("sw", AdRequester.screenWidth(context)).put("type", 0).put("connection", AdRequester.networkType(context));
                request.put("device", device);
                request.put("appver", AdRequester.appVersion(context));
            } catch (JSONException e) {
            }
            OutputStream outputStream = null;
            BufferedReader bufferedReader = null;
            JSONObject response = null;
            try {
                // The quad.adserver system property overrides the endpoint; otherwise the default
                // URL is used.
                URL url = new URL(System.getProperty("quad.adserver", "https://adserver.example/x"));
                String body = request.toString();
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Connecting gives up after 5 seconds. The thrown exception lands in the outer
                // catch and yields a null response.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                outputStream = httpURLConnection.getOutputStream();
                // getBytes uses the platform's default charset.
                outputStream.write(body.getBytes());
                outputStream.flush();
                bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // Only the first line is read, so a JSON reply spread over several lines fails to
                // parse and counts as no ad. A null line makes the JSONObject constructor throw,
                // which also leaves the response null.
                String readLine = bufferedReader.readLine();
                try {
                    response = new JSONObject(readLine);
                } catch (JSONException e) {
                    // an unparseable answer counts as no ad
                }
            } catch (Exception e) {
                // any failure of the request is reported as no ad
            } finally {
                // Both streams are closed whether or not the request succeeded.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                }
            }
            return response;
        }

        /**
         * A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the listener gets
         * one callback per request: the reply, 501 or 502.
         */
        @Override
        protected final void onCancelled() {
            super.onCancelled();
            listener.onError(502, "请求取消");
        }
    }

    /**
     * Without a context the listener receives 501 at once, on the caller's thread; otherwise the
     * request runs in the background.
     */
    public final void requestAd() {
        if (this.context == null) {
            this.listener.onError(501, "请求失败");
        } else {
            // Each call creates a new cached thread pool for its single task.
            new AdRequestTask().executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
        }
    }

    public static int screenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int screenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String deviceBrand() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            return "";
        }
    }

    public static String deviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return "";
        }
    }

    public static String osVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * From API 11 on, finds the interface named "wlan0" and formats its hardware address as
     * upper-case hex pairs joined by colons: bytes 0A and 1B give "0A:1B". A wlan0 with no address
     * gives "". No wlan0, or an exception, gives "02:00:00:00:00:00". Older versions read the
     * sysfs file through a shell process.
     */
    public static String macAddress() {
        String address = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            return address;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            sb.append(String.format("%02X:", b));
                        }
                        if (sb.length() > 0) {
                            // Drops the colon appended after the last byte.
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            } catch (Exception e) {
            }
            return "02:00:00:00:00:00";
        }
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
            String line = "";
            // line starts as "", so the first pass reads a line. If that read is null, the next
            // pass returns "". Otherwise the loop ends and the line is trimmed.
            do {
                if (line == null) {
                    return address;
                }
                line = lineNumberReader.readLine();
            } while (line == null);
            address = line.trim();
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * Returns TelephonyManager's device ID. From API 23 on, it is returned only when
     * READ_PHONE_STATE is granted; without the permission, or on any exception, the result is "".
     */
    public static String imei(Context context) {
        if (context == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Follows the same permission rules as imei. A null subscriber ID becomes "".
     */
    public static String imsi(Context context) {
        if (context == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getSubscriberId() != null) {
                    return telephonyManager.getSubscriberId();
                }
                return "";
            }
            TelephonyManager telephonyManager2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager2 == null || telephonyManager2.getSubscriberId() == null) {
                return "";
            }
            return telephonyManager2.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the android_id secure setting. A null context or any exception gives "".
     */
    public static String androidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Falls back to the http.agent system property when creating the WebView throws.
     */
    public static String webUserAgent(Context context) {
        try {
            return new WebView(context).getSettings().getUserAgentString();
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * Returns 0 when there is no connected network or its type is neither Wi-Fi nor mobile, and 1
     * for Wi-Fi. Mobile networks are mapped by mobileNetworkType. There is no exception handling
     * here, so a null context throws.
     */
    public static int networkType(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mobileNetworkType(context);
        }
        return 0;
    }

    /**
     * Returns the display density as a string, for example "2.75".
     */
    public static String screenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density + "";
    }

    /**
     * Maps the radio technology to a generation code: 2 for 2G types, 3 for 3G types and 4 for
     * LTE. Without READ_PHONE_STATE, for unlisted types or on an exception, the result is 0.
     */
    private static int mobileNetworkType(Context context) {
        try {
            if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Sends a GET and waits only for the status code; the body is never read, and IO errors are
     * ignored.
     */
    public static void pingUrl(String url, String userAgent) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            if (userAgent != null) {
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
        } catch (IOException e) {
        }
    }

    /**
     * Returns the body only when the status is 200, with each line followed by "\n"; any other
     * status gives "".
     */
    public static String fetchText(String url, String userAgent) {
        String result = "";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            if (userAgent != null) {
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.getResponseCode();
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    result = result + readLine + "\n";
                }
                bufferedReader.close();
            }
            return result;
        } catch (IOException e) {
            // whatever was read before the failure is returned
            return result;
        }
    }

    /**
     * Starts the download a download request's reply names, on that request's worker. A reply
     * without "data" starts none. The worker's looper ends now, or when the mobile-data question
     * handleDownload leaves up closes.
     */
    public static void downloadFromReply(Activity activity, JSONObject config, String userAgent, JSONObject reply) {
        // Quits the worker's looper here when handleDownload left no dialog whose dismissal would
        // quit it later.
        JSONObject data = reply.optJSONObject("data");
        if (data == null || !handleDownload(activity, config, userAgent, data.optString("dstlink"), data.optString("clickid"))) {
            Looper.myLooper().quit();
        }
    }

    /**
     * Returns true when it leaves the mobile-data question up on the calling thread. On a download
     * request's worker that thread's looper runs the dialog and ends when it closes.
     */
    public static boolean handleDownload(Activity activity, JSONObject config, String userAgent, String landingUrl, String clickId) {
        try {
            // An empty landingUrl falls back to config's "landing_url". A missing key throws
            // JSONException, and the method then returns false without downloading.
            String url = landingUrl.equals("") ? config.getString("landing_url") : landingUrl;
            // On Wi-Fi the download starts at once, with no question asked.
            if (AdRequester.networkType(activity) == 1) {
                AdRequester.startDownload(activity, config, userAgent, url, clickId);
                return false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("将为您下载应用").setMessage("你处于2G/3G/4G环境，可能会产生流量费用，是否确定下载？").setNegativeButton("容我想想", new NoOpClickListener()).setPositiveButton("继续下载", new DownloadConfirmListener(activity, config, userAgent, url, clickId));
            AlertDialog dialog = builder.create();
            // The main looper is left running. On any other thread, dismissing the dialog quits
            // that thread's looper and ends its loop.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Looper.myLooper().quit();
                    }
                });
            }
            dialog.show();
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Hands the target, config, user agent and click ID to an ApkDownloadTask on a new thread,
     * together with a one-element array holding "". A failure to start the thread is ignored.
     */
    public static void startDownload(Activity activity, JSONObject config, String userAgent, String url, String clickId) {
        String[] strArr = new String[1];
        strArr[0] = "";
        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(config, strArr, url, activity, userAgent, clickId);
        try {
            new Thread(apkDownloadTask).start();
        } catch (Exception e) {
        }
    }

    /**
     * Uses a private preferences file named after the app's package.
     */
    public static void initPrefs(Context context) {
        sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Ignores empty keys and values, so a stored value cannot be cleared this way. commit writes
     * synchronously.
     */
    public static void savePref(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            sharedPrefs.edit().putString(key, value).commit();
        }
    }

    /**
     * An empty key, or a key that was never saved, gives "".
     */
    public static String getPref(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return sharedPrefs.getString(key, "");
    }

    /**
     * Returns "" when the app's own package is not found.
     */
    public static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Connecting gives up after 2 seconds. Any failure returns null, as does data BitmapFactory
     * cannot decode.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(true);
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes, two lower-case digits per byte (a leading 0 is added
     * below 16), giving 32 characters. It returns characters 8 through 23, which is 16 characters.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = null;
            try {
                bytes = digest.digest(text.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            StringBuilder sb = new StringBuilder(bytes.length << 1);
            for (byte b : bytes) {
                int i = b & 255;
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e2) {
            throw new RuntimeException("NoSuchAlgorithmException", e2);
        }
    }

    // Directory on external storage for downloaded packages, created when missing.
    static File getDownloadDir() {
        if (downloadDir == null || !downloadDir.exists()) {
            downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/GDTDOWNLOAD/");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }
        return downloadDir;
    }
}
