/*
 * Shows a full-screen popup holding a column of caller-supplied choices with a cancel control
 * below them. The constructor inflates the layout and finds the item container, so setItems can
 * only run after construction. setItems adds one row per string and a thin divider between rows. A
 * row tap reports the row's index to the callback and then dismisses the popup. showAtBottom
 * places the window against the bottom edge of the anchor's window.
 */
package cn.calvimex.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvimex.app.R;

import com.corelibs.utils.DisplayUtil;

public class CustomChooseDialog extends PopupWindow {

    private Context mContext;
    private LinearLayout itemContainer;

    public interface onDialogItemClick {
        void onDialogItemClick(int clickIndex);
    }

    public CustomChooseDialog(Context context) {
        this.mContext = context;
        init(context);
    }

    /**
     * A null or empty array adds nothing. Each call appends rows to those already in the
     * container, because the container is never cleared.
     */
    public void setItems(String[] items, onDialogItemClick onDialogItemClick) {
        if (items == null || items.length == 0) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(mContext);
            item.setTextColor(Color.BLACK);
            item.setTextSize(16);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            // The tag holds the row's position so the click handler can report it: the third
            // string gets tag 2, which is parsed back to 2.
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it fires while the popup is still
                    // showing.
                    onDialogItemClick.onDialogItemClick(Integer.parseInt(v.getTag().toString()));
                    dismiss();
                }
            });
            // Each row is 55 dp tall, converted to pixels for the layout params.
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 55)));
            itemContainer.addView(item);

            // no divider after the last item
            if (i == items.length - 1) {
                // Returning here skips the divider after the last row, so n items give n-1
                // dividers: three items add five children.
                return;
            }
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#C5C5C5"));
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 1)));
            itemContainer.addView(view);
        }
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.action_choose_custom, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable gives the window a background that draws nothing.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setAnimationStyle(R.style.anim_style);

        // setItems reads this field, so it must be assigned during construction.
        itemContainer = (LinearLayout) rootView.findViewById(R.id.ll_item_container);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtBottom(View anchorView) {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
