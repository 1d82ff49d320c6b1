/*
 * Negative-button handler that does nothing, so choosing that button only closes the dialog.
 */
package cn.com.ad4.quad.base;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
