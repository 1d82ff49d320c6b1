/*
 * Serializable holder for a single string code, set in the constructor and replaceable through its
 * setter.
 */
package cn.calvimex.app.model.entity;

import java.io.Serializable;

public class WxCode implements Serializable {

    private String wxCode;

    public WxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
