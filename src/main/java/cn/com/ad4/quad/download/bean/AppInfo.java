package cn.com.ad4.quad.download.bean;

public final class AppInfo {
    private String name;  //appname
    private String iconUrl;
    private String downloadUrl;
    private Boolean autoOpen;
    private String tag = "";
    private Boolean silent;

    public final Boolean getSilent() {
        return this.silent;
    }

    public final void setSilent(Boolean silent) {
        this.silent = silent;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final Boolean getAutoOpen() {
        return this.autoOpen;
    }

    public final void setAutoOpen(Boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
