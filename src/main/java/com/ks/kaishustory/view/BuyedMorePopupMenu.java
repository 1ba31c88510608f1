/*
 * Builds a small dropdown of two text rows in code and reports the user's choice only after the
 * window has closed. A row click stores its item and dismisses the window, and the dismiss
 * listener then passes the stored item to the listener. Closing by an outside touch or Back passes
 * null. The stored item is reset each time the menu is shown.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 已购页右上角“更多”菜单：我的订单、我的订阅；菜单关闭时以 null 回调
 */
public class BuyedMorePopupMenu extends PopupWindow {

    public enum MENUITEM {
        ITEM1, ITEM2
    }

    public interface OnItemClickListener {
        void onClick(MENUITEM item);
    }

    private final Activity mActivity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The item picked since the last showLocation call, or null; read by the dismiss listener.
     */
    private MENUITEM mClickedItem;

    public BuyedMorePopupMenu(Activity activity) {
        super(activity);
        mActivity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        content.addView(createItem("我的订单", MENUITEM.ITEM1, density));
        content.addView(createItem("我的订阅", MENUITEM.ITEM2, density));
        setContentView(content);
        // 120dp wide, e.g. 240px at density 2.
        setWidth((int) (120 * density));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Every way of closing ends here, so the listener is called exactly once per dismissal,
        // with null when nothing was picked.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(mClickedItem);
                }
            }
        });
    }

    private View createItem(String text, final MENUITEM item, float density) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(0xff4a4a4a);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be stored before dismiss(), because dismiss runs the listener that reads
                // it.
                mClickedItem = item;
                dismiss();
            }
        });
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 显示在页面中 id 为 anchorId 的 View 下方
     */
    public void showLocation(int anchorId) {
        View anchor = mActivity.findViewById(anchorId);
        // With no such view in the current layout the menu is not shown and no callback fires.
        if (anchor == null) {
            return;
        }
        // Clears the choice from an earlier showing, so a plain close now reports null.
        mClickedItem = null;
        // Gravity.END lines the menu up with the anchor's end edge instead of its start.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
