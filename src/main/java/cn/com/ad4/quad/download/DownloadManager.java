package cn.com.ad4.quad.download;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import cn.com.ad4.quad.download.bean.DownloadInfo;
import cn.com.ad4.quad.download.bean.RequestInfo;
import cn.com.ad4.quad.download.service.BiyiStatService;

/**
 * Hands a download to BiyiStatService, which runs it and reports on it.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public Task createTask(String url, File file, String action) {
        return new Task(new DownloadInfo(url, file, action));
    }

    public static class Task {
        private final DownloadInfo info;

        Task(DownloadInfo info) {
            this.info = info;
        }

        /**
         * Starts the service for this file; adJson carries the ad's reports, clickId fills their
         * __CLICK_ID__.
         */
        public void start(Activity activity, String adJson, String fileName, String userAgent, String clickId, String downloadUrl) {
            RequestInfo request = new RequestInfo();
            request.setDictate(10);
            request.setDownloadInfo(info);
            ArrayList<RequestInfo> requests = new ArrayList<>();
            requests.add(request);
            Intent intent = new Intent(activity, BiyiStatService.class)
                    .putExtra("ad0", adJson)
                    .putExtra("downloadurl", downloadUrl)
                    .putExtra("name", fileName)
                    .putExtra("ua", userAgent)
                    .putExtra("clickid", clickId)
                    .putExtra("service_intent_extra", requests);
            activity.startService(intent);
        }
    }
}
