/*
 * Envelope for single-item replies such as news detail, journal and profile updates. Its IBaseData
 * answers are fixed: always success, status 0, no message. data() returns only news.
 */
package cn.calvimex.app.model.entity;

import com.corelibs.subscriber.ResponseHandler;

import java.io.Serializable;

public class Data implements Serializable, ResponseHandler.IBaseData {

    public News news;
    public String avatarPath;
    public Journal journal;

    @Override public int status() {
        return 0;
    }

    @Override public String msg() {
        return null;
    }

    @Override public Object data() {
        // journal and avatarPath are not exposed through data(); callers read those fields
        // directly.
        return news;
    }

    @Override public boolean isSuccess() {
        return true;
    }
}
