/*
 * Shows a full-area overlay with a centered tip card that holds a message text and a confirm
 * button, and tapping the confirm button hides the overlay again. Every constructor calls init, so
 * the card and mTvContent exist once construction finishes. Callers change the text with
 * setContent, or with show(String), which sets the text and then makes the overlay visible.
 */
package com.ks.kaishustory.edenpage.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.DeviceUtils;

public class EdenInfoTips extends RelativeLayout implements View.OnClickListener {
    private TextView mTvContent;

    public EdenInfoTips(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with a null root, so the layout's own root size is ignored and the params built
        // below decide the card's size and position.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eden_info_tips, null);

        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The 30dp side margins keep a wide card off the overlay's left and right edges, and
        // CENTER_IN_PARENT centers it.
        relParam.setMargins(DeviceUtils.dp2px(30), 0, DeviceUtils.dp2px(30), 0);
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.setBackgroundColor(ColorUtil.parserColor("#AA000000"));
        this.addView(view, relParam);
        // Only the confirm button gets this listener, and onClick also checks its id before
        // hiding.
        view.findViewById(R.id.tv_make_sure).setOnClickListener(this);
        mTvContent = view.findViewById(R.id.tv_content);
    }

    public EdenInfoTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdenInfoTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EdenInfoTips(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_make_sure) {
            // GONE also drops the overlay from layout, and show() brings it back with VISIBLE.
            this.setVisibility(View.GONE);
        }
    }

    public void show(String content) {
        this.setContent(content);
        show();
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        // Stays null if the inflated layout has no tv_content, and then the text update is
        // skipped.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }
}
