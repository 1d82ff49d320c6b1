/*
 * JSON body for Api's collect and focus calls, carrying a journal ID and a news ID; an ID left
 * unset is serialized as 0.
 */
package cn.calvimex.app.model.entity;

public class BodyRequest {

    public long journalID;
    public long newsID;

}
