/*
 * Shows a curved date wheel for choosing a baby's birth date. It has a skip label in the title bar
 * and a next button that slides up into view. Each wheel pick updates the birthday field and, when
 * non-empty, is forwarded to the host's delegate. Skip goes straight to the delegate, while next
 * first checks the date against today. The host must call setDelegate. Every callback is guarded
 * by a null check, so without a delegate a tap only logs the event or shows the toast.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

public class BirthdayFragment extends AbstractFatherFragment {

    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private WheelDatePicker wdp_wheel_curved;
    private SimpleDraweeView iv_next;
    /**
     * Last date string from the wheel. initView seeds it with the wheel's default so that next has
     * a value to check even if the wheel is never moved.
     */
    private String birthday;

    /**
     * Host callbacks, set from outside through setDelegate and replaceable at any time.
     */
    private BirthdayFragmentDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_borthday;
    }

    @Override
    protected String getTitleStr() {
        return "宝贝的生日";
    }

    @Override
    protected String getUmengPageName() {
        return "宝贝的生日";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name","born");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
        // Moves next from the 120dp offset set in initView back to its layout place, overshooting
        // slightly, 300ms long after a 500ms delay. On later showings the target is already 0, so
        // nothing visibly moves.
        iv_next.animate().translationY(0f).setDuration(300L).setInterpolator(new OvershootInterpolator())
                .setStartDelay(500L).start();
    }

    protected void onInvisible() {
    }

    @Override
    protected void initView(View rootView) {
        iv_back = (SimpleDraweeView) rootView.findViewById(R.id.iv_back);
        bar_title = (TextView) rootView.findViewById(R.id.bar_title);
        bar_right = (TextView) rootView.findViewById(R.id.bar_right);
        v_divider = (View) rootView.findViewById(R.id.v_divider);
        wdp_wheel_curved = (WheelDatePicker) rootView.findViewById(R.id.wdp_wheel_curved);
        iv_next = (SimpleDraweeView) rootView.findViewById(R.id.iv_next);

        // The shared title bar is reduced to the right-hand label only, which is reused as the
        // skip action.
        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        // Starts the next button 120dp below its place so that onVisible has a distance to
        // animate.
        iv_next.setTranslationY(CommonUtils.dp2px(120f));
        wdp_wheel_curved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String date) {
                // The field is updated even with an empty string, but the delegate only hears of
                // non-empty dates. An empty pick therefore leaves the host holding the previous
                // date.
                birthday = date;

                if(!StringUtils.isEmpty(birthday)){
                    if(null != delegate){
                        delegate.onBirthdayWheelCurved(birthday);
                    }
                }
            }
        });

        // Text size, item spacing and side padding come from dimension resources in pixels. The
        // label size on the next lines is a raw value.
        Resources resources = getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.TextSizeLarge);
        int itemSpace = resources.getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = resources.getDimensionPixelSize(R.dimen.WheelPadding);

        wdp_wheel_curved.setPadding(padding, 0, padding, 0);
        wdp_wheel_curved.setBackgroundColor(0xF7B983);
        wdp_wheel_curved.setTextColor(0xFFCDCDCD);
        wdp_wheel_curved.setCurrentTextColor(0xff000000);
        wdp_wheel_curved.setLabelColor(Color.BLACK);
        wdp_wheel_curved.setLabelTextSize(40);
        wdp_wheel_curved.setTextSize(textSize);
        wdp_wheel_curved.setItemSpace(itemSpace);

        int showYear = 2015;

        // The wheel opens on 1 January 2015. The field holds the unpadded form "2015-1-1", and the
        // delegate is told of this default only when next is tapped on it.
        wdp_wheel_curved.setCurrentDate(showYear,1,1);
        this.birthday = showYear + "-" + 1 + "-" + 1;


        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip only logs the page name and tells the delegate. No date check is made, so
                // the host receives no birthday from this path.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name","born");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());
                if (null != delegate) {
                    delegate.onSkipClick();
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next is refused with a toast while the picked date is after today. Only a date
                // that passes reaches the delegate, the wheel's default too.
                if(DataUtils.dateLateNow(birthday)){
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                }else{
                    if (null != delegate) {
                        delegate.onBirthdayWheelCurved(birthday);
                        delegate.onNextClick();
                    }
                }
            }
        });
    }

    public void setDelegate(BirthdayFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Host-side contract. onBirthdayWheelCurved may fire on every wheel stop and once more just
     * before onNextClick, so hosts should keep only the latest date.
     */
    public static abstract class BirthdayFragmentDelegate {
        public abstract void onSkipClick();

        public abstract void onNextClick();

        public abstract void onBirthdayWheelCurved(String date);
    }

}
