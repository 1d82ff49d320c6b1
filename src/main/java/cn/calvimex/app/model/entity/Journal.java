/*
 * Journal record decoded from the API. The description arrives as HTML and is converted to plain
 * text on demand.
 */
package cn.calvimex.app.model.entity;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

public class Journal implements Serializable {

    public long JID;
    public String JLogo;
    public String JName;
    public String focuses_count;
    public String JDescription;

    public String formatDesc() {
        // Html.fromHtml drops the markup; the result is converted back to a plain String with the
        // formatting removed.
        Spanned desc = Html.fromHtml(JDescription);
        return desc.toString();
    }
}
