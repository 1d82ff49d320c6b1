/*
 * Serializable type with no fields or behavior.
 */
package cn.calvimex.app.model.entity;

import java.io.Serializable;

public class TotalData implements Serializable {
}
