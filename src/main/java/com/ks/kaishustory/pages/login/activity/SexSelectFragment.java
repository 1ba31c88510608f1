/*
 * Lets the user pick a baby's sex by tapping one of two images during a guided flow, and reports
 * each action to a host-supplied delegate. The first tap enlarges the chosen image, shrinks the
 * other, shifts both sideways, and then slides the hidden next button up into view. Later taps
 * swap the two images only when the choice actually changes, and every tap reports "0" for girl or
 * "1" for boy. A skip label in the header and the next button forward to the delegate, and page
 * show and skip are logged with page_name "sex".
 */
package com.ks.kaishustory.pages.login.activity;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.utils.CommonUtils;

public class SexSelectFragment extends AbstractFatherFragment {
    private static final int ANIMATION_DURATION_MEDIUM = 300;
    /**
     * The next button starts 500 ms after a first selection, i.e. the 300 ms image animation plus
     * a 200 ms pause.
     */
    private static final int DURATION_DELAY = ANIMATION_DURATION_MEDIUM + 200;
    /**
     * The selected image grows to 1.25 times its size and the other shrinks to 0.417 times.
     */
    private static final float ANIMATION_SCALE_VALUE_ONE = 1.25f;
    private static final float ANIMATION_SCALE_VALUE_TWO = 0.417f;
    /**
     * May be unset; every callback is null-checked, so taps still animate without a host
     * listening.
     */
    private SexSelectFragmentDelegate delegate;
    private TextView bar_right;
    private TextView bar_title;
    private SimpleDraweeView iv_back;
    private View v_divider;
    private SimpleDraweeView iv_girl;
    private SimpleDraweeView iv_boy;
    private SimpleDraweeView iv_next;
    /**
     * False until the first image tap; only that tap slides the next button in, and later taps
     * just swap the images.
     */
    private boolean isIvNextEnter = false;
    /**
     * Null before any tap, then "0" after the girl is tapped or "1" after the boy.
     */
    private String sex;

    public void setSexSelectFragmentDelegate(SexSelectFragmentDelegate sexSelectFragmentDelegate) {
        this.delegate = sexSelectFragmentDelegate;
    }

    /**
     * Hooks the host implements to react to skip, each sex tap and the next button.
     */
    public abstract static class SexSelectFragmentDelegate {
        public abstract void onSkipClick();

        public abstract void onSexSelectClick(String sex);

        public abstract void onNextClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sex_select;
    }

    @Override
    protected String getTitleStr() {
        return "选择宝贝性别";
    }

    @Override
    protected String getUmengPageName() {
        return "选择宝贝性别";
    }

    @Override
    protected void initView(View view) {
        //埋点
        JSONObject jsonObject = new JSONObject();
        // Sent as a JSON string such as {"page_name":"sex"}.
        jsonObject.put("page_name", "sex");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());

        iv_back = (SimpleDraweeView) view.findViewById(R.id.iv_back);
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        bar_right = (TextView) view.findViewById(R.id.bar_right);
        v_divider = (View) view.findViewById(R.id.v_divider);
        iv_girl = (SimpleDraweeView) view.findViewById(R.id.iv_girl);
        iv_boy = (SimpleDraweeView) view.findViewById(R.id.iv_boy);
        iv_next = (SimpleDraweeView) view.findViewById(R.id.iv_next);

        // Of the header, only the right-hand label stays visible, and it serves as the skip
        // button.
        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);

        bar_right.setText("跳过");

        // Pushes the next button 120 dp below its place so it stays out of view until the first
        // selection animates it back to 0.
        iv_next.setTranslationY(CommonUtils.dp2px(120f));

        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", "sex");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());

                if (delegate != null) delegate.onSkipClick();
            }
        });

        iv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First selection: girl moves right 70.5 dp and grows, boy moves right 47.5 dp and
                // shrinks; the boy branch mirrors this with negative offsets.
                if (!isIvNextEnter) {
                    isIvNextEnter = true;

                    iv_girl.animate().translationX(CommonUtils.dp2px(70.5f))
                            .scaleX(ANIMATION_SCALE_VALUE_ONE)
                            .scaleY(ANIMATION_SCALE_VALUE_ONE)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .start();

                    iv_boy.animate().translationX(CommonUtils.dp2px(47.5f))
                            .scaleX(ANIMATION_SCALE_VALUE_TWO)
                            .scaleY(ANIMATION_SCALE_VALUE_TWO)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .start();

                    // Delayed so the next button rises only after the images have settled.
                    iv_next.animate().translationY(0)
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .setInterpolator(new OvershootInterpolator())
                            .setStartDelay(DURATION_DELAY)
                            .start();
                } else {
                    // Replays the girl-selected positions only when switching from boy; tapping
                    // the girl again while she is selected does not animate.
                    if ("1".equals(sex)) {
                        iv_girl.animate().translationX(CommonUtils.dp2px(70.5f))
                                .scaleX(ANIMATION_SCALE_VALUE_ONE)
                                .scaleY(ANIMATION_SCALE_VALUE_ONE)
                                .setInterpolator(new OvershootInterpolator())
                                .setDuration(ANIMATION_DURATION_MEDIUM)
                                .start();

                        iv_boy.animate().translationX(CommonUtils.dp2px(47.5f))
                                .scaleX(ANIMATION_SCALE_VALUE_TWO)
                                .scaleY(ANIMATION_SCALE_VALUE_TWO)
                                .setInterpolator(new OvershootInterpolator())
                                .setDuration(ANIMATION_DURATION_MEDIUM)
                                .start();
                    }
                }
                // Assigned after the animation branch so the check above still sees the previous
                // choice; the delegate is told on every tap, repeats included.
                sex = "0";
                if (delegate != null) delegate.onSexSelectClick(sex);
            }
        });

        iv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIvNextEnter) {
                    isIvNextEnter = true;

                    iv_boy.animate().translationX(-CommonUtils.dp2px(70.5f))
                            .scaleX(ANIMATION_SCALE_VALUE_ONE)
                            .scaleY(ANIMATION_SCALE_VALUE_ONE)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .start();

                    iv_girl.animate().translationX(-CommonUtils.dp2px(47.5f))
                            .scaleX(ANIMATION_SCALE_VALUE_TWO)
                            .scaleY(ANIMATION_SCALE_VALUE_TWO)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .start();
                    iv_next.animate().translationY(0)
                            .setDuration(ANIMATION_DURATION_MEDIUM)
                            .setInterpolator(new OvershootInterpolator())
                            .setStartDelay(DURATION_DELAY)
                            .start();
                } else {
                    // Replays the boy-selected positions only when switching from girl; repeated
                    // boy taps leave the images in place.
                    if ("0".equals(sex)) {
                        iv_girl.animate().translationX(-CommonUtils.dp2px(47.5f))
                                .scaleX(ANIMATION_SCALE_VALUE_TWO)
                                .scaleY(ANIMATION_SCALE_VALUE_TWO)
                                .setInterpolator(new OvershootInterpolator())
                                .setDuration(ANIMATION_DURATION_MEDIUM)
                                .start();

                        iv_boy.animate().translationX(-CommonUtils.dp2px(70.5f))
                                .scaleX(ANIMATION_SCALE_VALUE_ONE)
                                .scaleY(ANIMATION_SCALE_VALUE_ONE)
                                .setInterpolator(new OvershootInterpolator())
                                .setDuration(ANIMATION_DURATION_MEDIUM)
                                .start();
                    }
                }
                // Same ordering as the girl tap: the old value is compared first, then replaced
                // with "1" and reported.
                sex = "1";
                if (delegate != null) delegate.onSexSelectClick(sex);
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only to the delegate; no sex check happens here.
                if (delegate != null) delegate.onNextClick();
            }
        });
    }

}
