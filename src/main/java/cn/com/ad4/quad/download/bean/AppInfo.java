/*
 * Mutable holder for one ad app: name, download URL, ad JSON, a tag and two Boolean flags. The
 * flags start as null rather than false until set, so unboxing them before a setter call throws.
 */
package cn.com.ad4.quad.download.bean;

public final class AppInfo {
    private String name;  //appname
    private String downloadUrl;
    private String adJson;
    private Boolean notified;
    /**
     * Starts as an empty string, while the other fields start as null.
     */
    private String tag = "";
    private Boolean silent;

    /**
     * Returns the Boolean object, which may be null.
     */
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

    public final Boolean getNotified() {
        return this.notified;
    }

    public final void setNotified(Boolean notified) {
        this.notified = notified;
    }

    public final String getAdJson() {
        return this.adJson;
    }

    public final void setAdJson(String adJson) {
        this.adJson = adJson;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

}
