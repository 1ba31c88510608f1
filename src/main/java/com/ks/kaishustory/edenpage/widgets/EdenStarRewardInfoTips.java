/*
 * Shows a full-area overlay with a centered card that holds a title, a content text and a close
 * icon, and tapping the close icon hides the overlay. init registers this widget as the click
 * listener of both the close icon and the overlay itself. onClick hides only for the close icon's
 * id, so a tap on the backdrop is taken by the overlay without closing it. show sets both texts
 * and then makes the overlay visible.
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

public class EdenStarRewardInfoTips extends RelativeLayout implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvTitle;

    public EdenStarRewardInfoTips(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A null root means the layout's own root size is ignored, and relParam below sets the
        // card's wrap size, 30dp side margins and centering.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eden_star_reward_tips, null);

        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        relParam.setMargins(DeviceUtils.dp2px(30), 0, DeviceUtils.dp2px(30), 0);
        relParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.setBackgroundColor(ColorUtil.parserColor("#AA000000"));
        this.addView(view, relParam);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        // Makes the backdrop clickable, so taps outside the card stop here and do not reach the
        // views beneath it.
        this.setOnClickListener(this);
    }

    public EdenStarRewardInfoTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdenStarRewardInfoTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EdenStarRewardInfoTips(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon's id hides the overlay, and a click on the backdrop passes this
        // check without effect.
        if (v.getId() == R.id.iv_close) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The texts are set before the overlay becomes visible, so the new title and content appear
     * together with it.
     */
    public void show(String title, String content) {
        this.setTitle(title);
        this.setContent(content);
        this.setVisibility(View.VISIBLE);
    }

    public void setTitle(String tittle) {
        // The field stays null if the inflated layout has no tv_title, and then the update is
        // skipped.
        if (mTvTitle != null) {
            mTvTitle.setText(tittle);
        }
    }

    public void setContent(String content) {
        // Same null guard for tv_content.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }
}
