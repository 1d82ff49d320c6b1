/*
 * Shows a full-screen popup with two share choices. The constructor stores the listener and then
 * inflates the layout and wires both choices. A tap forwards to the matching listener method and
 * dismisses the popup. showAtBottom anchors the window to the bottom edge.
 */
package cn.calvimex.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvimex.app.R;

public class SharePopWindow extends PopupWindow {

    private onShareClickListener onShareClickListener;

    public interface onShareClickListener {
        void onWeChatClickListener();

        void onFriendCircleClickListener();
    }

    public SharePopWindow(Context context, onShareClickListener onShareClickListener) {
        super(context);
        // The listener is assigned before init. The click lambdas read this field at click time.
        this.onShareClickListener = onShareClickListener;
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        TextView weChat = (TextView) rootView.findViewById(R.id.tv_wechat);
        TextView friendCircle = (TextView) rootView.findViewById(R.id.tv_friend);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setAnimationStyle(R.style.anim_style);

        weChat.setOnClickListener(v -> {
            // With a null listener the tap is ignored and the popup stays open, because dismiss is
            // inside the check.
            if (onShareClickListener != null) {
                onShareClickListener.onWeChatClickListener();
                dismiss();
            }
        });

        // This handler follows the same rule: it calls the listener only when one exists, then
        // dismisses.
        friendCircle.setOnClickListener(v -> {
            if (onShareClickListener != null) {
                onShareClickListener.onFriendCircleClickListener();
                dismiss();
            }
        });
    }

    /**
     * The zero offsets keep the window flush with the bottom of the anchor's window.
     */
    public void showAtBottom(View anchorView) {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }


}
