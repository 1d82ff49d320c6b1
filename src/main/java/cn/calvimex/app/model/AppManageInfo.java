package cn.calvimex.app.model;

import java.util.List;

/**
 * The app-manage backend's answer: {"code":200,"data":[{"reqAd":1}]}.
 */
public class AppManageInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int reqAd;

        public int getReqAd() {
            return reqAd;
        }
    }
}
