/*
 * Paging envelope for list endpoints. total, pageNo and totalPage describe the page. Items land in
 * news or journals, typed by T, or in the fixed-type heartNews and focusedJournals lists. Like
 * Data, its IBaseData answers are constant and always report success.
 */
package cn.calvimex.app.model.entity;

import com.corelibs.subscriber.ResponseHandler;

import java.io.Serializable;
import java.util.List;

public class PageData<T> implements Serializable, ResponseHandler.IBaseData {

    public int total;
    public int pageNo;
    public int totalPage;
    public List<T> news;
    public List<T> journals;
    /**
     * Unlike news and journals, these two lists have fixed element types whatever T is.
     */
    public List<News> heartNews;
    public List<Journal> focusedJournals;

    @Override public int status() {
        return 0;
    }

    @Override public String msg() {
        return null;
    }

    @Override public Object data() {
        // A fresh empty Object each time, so none of the lists is reachable through data().
        return new Object();
    }

    @Override public boolean isSuccess() {
        return true;
    }
}
