/*
 * Holds shared string constants: a key name and the app id that ShareHelper registers with WeChat.
 */
package cn.calvimex.app.constant;

public class Constants {
    public static final String KEY_NAME = "KEY_NAME";

    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
}
