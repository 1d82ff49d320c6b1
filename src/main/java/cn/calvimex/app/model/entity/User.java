/*
 * User profile decoded from Api's login and weChatLogin replies; every field, gender included, is
 * kept as a string.
 */
package cn.calvimex.app.model.entity;

public class User {

    public String token;
    public String name;
    public String avatar;
    public String gender;
    public String focusedJournals;
    public String heartNews;

}
