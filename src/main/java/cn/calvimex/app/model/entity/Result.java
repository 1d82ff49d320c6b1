/*
 * Reply to Api's collect and focus calls; addFlag is its only decoded field.
 */
package cn.calvimex.app.model.entity;

public class Result {

    public boolean addFlag;
}
