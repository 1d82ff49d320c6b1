/*
 * News item decoded by Gson from several endpoints. It has two field sets: lower-case image,
 * title, desc and flag, and capitalized Nid, NTitle, CoverImg, PubDate and the rest. Getters and
 * setters read and write these public fields directly. The two ad flags are plain client-side
 * state and default to false.
 */
package cn.calvimex.app.model.entity;

import java.io.Serializable;

public class News implements Serializable {

    public String image;
    public String title;
    public String desc;
    public String flag;
    public Journal journal;

    /**
     * Returns PubDate exactly as received, with no date parsing or formatting.
     */
    public String formatDate() {
        return PubDate;
    }

    /**
     * Returns Discription unchanged, unlike Journal.formatDesc, which strips HTML.
     */
    public String formatDesc() {
        return Discription;
    }

    /**
     * Jname and JName are separate fields; this pair touches only Jname, and getJName further down
     * touches only JName.
     */
    public String getJname() {
        return Jname;
    }

    public void setJname(String jname) {
        Jname = jname;
    }

    public long getNid() {
        return Nid;
    }

    public void setNid(long nid) {
        Nid = nid;
    }

    public String getNTitle() {
        return NTitle;
    }

    public void setNTitle(String NTitle) {
        this.NTitle = NTitle;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getPubDate() {
        return PubDate;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDiscription() {
        return Discription;
    }

    public void setDiscription(String discription) {
        Discription = discription;
    }

    /**
     * journal is the nested Journal object, distinct from the flat JName, JLogo and JDescription
     * fields below.
     */
    public Journal getJournal() {
        return journal;
    }

    public void setJournal(Journal journal) {
        this.journal = journal;
    }

    public String getJName() {
        return JName;
    }

    public void setJName(String JName) {
        this.JName = JName;
    }

    public String getJDescription() {
        return JDescription;
    }

    public void setJDescription(String JDescription) {
        this.JDescription = JDescription;
    }

    public String getFocuses_count() {
        return focuses_count;
    }

    public void setFocuses_count(String focuses_count) {
        this.focuses_count = focuses_count;
    }

    public String getJLogo() {
        return JLogo;
    }

    public void setJLogo(String JLogo) {
        this.JLogo = JLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * A string here, while Journal.JID is a long.
     */
    public String JID;

    public String getJID() {
        return JID;
    }

    public void setJID(String JID) {
        this.JID = JID;
    }

    public String Jname;
    /**
     * Read by getNid; the only numeric ID on this class.
     */
    public long Nid;
    public String NTitle;
    public String CoverImg;
    public String PubDate;
    public String Content;
    public String Discription;
    public String JName;
    public String JDescription;
    public String JLogo;
    public String focuses_count;

    /**
     * Set by client code through setAdShow; Gson also fills it if the reply has the same key.
     */
    public boolean isAdShow = false;

    public boolean isAdShow() {
        return isAdShow;
    }

    public void setAdShow(boolean adShow) {
        isAdShow = adShow;
    }

    // 是否请求显示AD
    public boolean hasRequestAd = false;

    /**
     * Tracks whether an ad has been asked for, separately from whether one is shown.
     */
    public boolean isHasRequestAd() {
        return hasRequestAd;
    }

    public void setHasRequestAd(boolean hasRequestAd) {
        this.hasRequestAd = hasRequestAd;
    }
}
