/*
 * As a Runnable, picks the package name for an ad's APK, stores it in slot 0 of an array the
 * caller also holds, and asks DownloadManager to download the URL into a temp file in
 * AdRequester's download directory. Any exception ends the run silently.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;

import java.io.File;

import org.json.JSONObject;

import cn.com.ad4.quad.download.DownloadManager;

final class ApkDownloadTask implements Runnable {
	private JSONObject jsonParams;
	/**
	 * One-element array shared with the caller; run writes the chosen package name into index 0.
	 */
	private String[] packageNameHolder;
	private String apkUrl;
	private Activity activity;
	private String userAgent;
	private String clickId;

	ApkDownloadTask(JSONObject jsonParams, String[] packageNameHolder, String apkUrl, Activity activity,String userAgent,String clickId) {
		this.jsonParams = jsonParams;
		this.packageNameHolder = packageNameHolder;
		this.apkUrl = apkUrl;
		this.activity = activity;
		this.userAgent = userAgent ;
		this.clickId = clickId ;
	}

	@Override
	public final void run() {
		try {
			// optString gives "" for a missing key, so an absent or empty package_name falls back
			// to AdRequester.md5 of the APK URL.
			if (jsonParams.optString("package_name").equals(""))
				packageNameHolder[0] = AdRequester.md5(apkUrl);
			else
				packageNameHolder[0] = jsonParams.optString("package_name");


			DownloadManager manager = DownloadManager.getInstance();
			String fileName = "temp" + packageNameHolder[0] + ".apk";
			// A name holding a path separator is rejected, so the file lands directly in the
			// download directory; a package_name of "a/b" ends the run with no download.
			if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0 || fileName.indexOf(File.separatorChar) >= 0)
				return;
			File apk = new File(AdRequester.getDownloadDir(), fileName);
			// The file on disk carries the "temp" prefix, while the name passed to start does not.
			manager.createTask(apkUrl, apk, "").start(activity, jsonParams.toString(), packageNameHolder[0] + ".apk", userAgent, clickId,apkUrl);
		} catch (Exception ex) {
		}
	}

}
