/*
 * Shows a screen where a child's favourite story tags are chosen, then saved to the server.
 * initView wires the views and the confirm button, then loadInterestTag fetches the tags. From the
 * response, initTagView places one tag view per fixed position, refreshUi sets each view's image
 * and pop-in animation, and enterStartListenStoryAnim styles the confirm button. Tag taps and the
 * initial refresh both update the shared selectedTagIds map. The tag list and the container's
 * children share indexes. On confirm, saveInterestTag posts the selection and, if that succeeds,
 * sends an event, may open the main tab screen, and closes this screen.
 */
package com.ks.kaishustory.pages.login.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.homepage.widgets.TagItemComposeView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TagSelectActivity extends KSAbstractActivity {

    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private TextView iv_start;
    private View v_divider;
    private RelativeLayout rl_item_container;

    /**
     * Works as a set of selected tag ids, since each key maps to itself; putting an existing id
     * again changes nothing. onDestroy nulls it, which is why the callbacks check it for null.
     */
    private Map<Integer, Integer> selectedTagIds;
    private List<InterestTag.Tag> tagList;
    /**
     * Read from the "is_from_first_guide" extra, with false as the default; it decides what
     * saveInterestTag does after a successful save.
     */
    private boolean isFromGuide;

    private final String title = "选择宝贝喜欢的故事标签";

    @Override
    protected String getTitleName() {
        return title;
    }

    @Override
    protected String getUmPageName() {
        return title;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tag_select;
    }

    @Override
    protected void initView(Bundle bundle) {
        AnalysisBehaviorPointRecoder.label_click_show();
        selectedTagIds = new HashMap<>();
        isFromGuide = getIntent().getBooleanExtra("is_from_first_guide", false);
        iv_back = (SimpleDraweeView) findViewById(R.id.iv_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_right = (TextView) findViewById(R.id.bar_right);
        v_divider = findViewById(R.id.v_divider);
        iv_start = (TextView) findViewById(R.id.iv_start);
        // The confirm button starts grey with the normal background, but it stays enabled until
        // enterStartListenStoryAnim runs after the tags load.
        iv_start.setText("选好了");
        iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
        v_divider.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        bar_right.setVisibility(View.GONE);

        rl_item_container = (RelativeLayout) findViewById(R.id.rl_item_container);


        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to the login chooser instead of saving anything.
                if(KaishuApplication.isLogined()) {
                    AnalysisBehaviorPointRecoder.label_click_complete();
                    // 保存, 退出
                    List<Integer> thumIds = new ArrayList<>();
                    // With nothing selected, a logged-in tap does nothing, so no empty id list is
                    // ever sent.
                    if (selectedTagIds != null && selectedTagIds.size() > 0) {
                        for (Integer integer : selectedTagIds.values()) {
                            thumIds.add(integer);
                        }
                        // The map values are the tag ids in the map's iteration order, turned into
                        // one string for the save request.
                        String ids = MiscUtils.idsToString(thumIds);
                        saveInterestTag(ids);
                    }
                }else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        });

        //初始化数据
        loadInterestTag();
    }

    private void loadInterestTag() {
        HttpRequestHelper.getInterestTag(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // The response can arrive after the screen has closed, so building views on a
                // finishing or destroyed activity is skipped. isDestroyed needs API 17, so older
                // devices check only isFinishing.
                if (TagSelectActivity.this == null) return null;
                if (Build.VERSION.SDK_INT >= 17) {
                    boolean isDestroyed = TagSelectActivity.this.isFinishing() || TagSelectActivity.this.isDestroyed();
                    if (isDestroyed) return null;
                } else {
                    boolean isDestroyed = TagSelectActivity.this.isFinishing();
                    if (isDestroyed) return null;
                }
                InterestTag interestTag = InterestTag.parse(response);
                // A response that fails to parse or holds no tags leaves the container empty and
                // the confirm button as it was set in initView.
                if (interestTag == null || interestTag.result == null || interestTag.result.size() <= 0)
                    return null;
                tagList = interestTag.result;
                if (tagList != null && tagList.size() > 0) {
                    // The order matters: refreshUi reads the child views that initTagView just
                    // added, and the button state depends on selections that refreshUi copies from
                    // the tag flags.
                    initTagView(tagList);
                    refreshUi(tagList);
                    enterStartListenStoryAnim();
                }
                return null;
            }
        });
    }

    /**
     * Styles the confirm button from the current selection size. For example, one selected tag
     * gives white text, the checked background and an enabled button. Zero selected tags gives
     * grey text, the normal background and a disabled button.
     */
    private void enterStartListenStoryAnim() {
        if (selectedTagIds != null && selectedTagIds.size() > 0) {
            iv_start.setTextColor(getResources().getColor(R.color.white));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_checked);
            iv_start.setEnabled(true);
        } else {
            iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
            iv_start.setEnabled(false);
        }
    }

    private void saveInterestTag(String tagIds) {
        HttpRequestHelper.saveInterestTag(tagIds, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                // A missing body or any nonzero errcode counts as failure, and the screen stays
                // open with the selection kept.
                if (httpResponseBean == null || httpResponseBean.errcode != 0) {
                    return null;
                } else {
                    KaishuApplication.asyncInterestFlagState();
                    // After the first guide, a login event is posted and the main tab screen is
                    // opened. Otherwise only a label refresh event is posted. The screen finishes
                    // in both cases.
                    if (isFromGuide) {
                        BusProvider.getInstance().post(new LoginOrOutEvent());
                        CommonUtils.startActivity(MainTabActivity.class, TagSelectActivity.this.getContext());
                    } else {
                        BusProvider.getInstance().post(new ChoiceLabelFreshEvent());
                    }
                    TagSelectActivity.this.finish();
                }
                return null;
            }
        });
    }


    /**
     * Left and top margins in dp for the tag views, one per view, by index. The 24 entries cap how
     * many tags can be shown.
     */
    private Point[] points = new Point[]{
            new Point(21, 93), new Point(49, 185),
            new Point(91, 33), new Point(118, 125), new Point(134, 222),
            new Point(190, 61), new Point(202, 165),
            new Point(276, 19), new Point(283, 117), new Point(280, 218),
            new Point(359, 67), new Point(367, 162),
            new Point(430, 6), new Point(450, 95), new Point(460, 188),
            new Point(525, 19), new Point(541, 110), new Point(553, 203),
            new Point(619, 44), new Point(630, 145),
            new Point(707, 90), new Point(701, 213),
            new Point(781, 26), new Point(777, 150)
    };

    private void initTagView(final List<InterestTag.Tag> tags) {
        int total = 0;
        // total is the smaller of the tag count and the point count. For example, 30 tags give 24
        // views and 10 tags give 10 views; the extra tags are never shown.
        if (tags.size() > points.length) {
            total = points.length;
        } else {
            total = tags.size();
        }
        for (int i = 0; i < total; i++) {
            TagItemComposeView tagItemComposeView = new TagItemComposeView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each view is placed by its margins in the RelativeLayout. The right margin of 20dp
            // is the same for every view.
            layoutParams.setMargins(CommonUtils.dp2px(points[i].x), CommonUtils.dp2px(points[i].y), CommonUtils.dp2px(20.0f), 0);
            tagItemComposeView.setLayoutParams(layoutParams);
            // The index stored as the tag is both the position in tags and the child index, so the
            // click handler can reach the data and the view with one number.
            tagItemComposeView.setTag(i);   //给View设置一个标记,这样在点击事件可以对它进行操作
            tagItemComposeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = (int) view.getTag();

                    // A tap on an unselected tag adds it and shows iconSelected. A tap on a
                    // selected tag removes it and shows icon. The change is logged with type "Y"
                    // or "N".
                    if (selectedTagIds != null && !selectedTagIds.containsKey(tags.get(num).tagid)) {
                        selectedTagIds.put(tags.get(num).tagid, tags.get(num).tagid);
                        tags.get(num).isselect = 1;
                        ((TagItemComposeView) rl_item_container.getChildAt(num))
                                .setImageBg(tags.get(num).iconSelected);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("label_id", tags.get(num).tagid);
                        jsonObject.put("type", "Y");
                        AnalysisBehaviorPointRecoder.label_click_label_click(jsonObject.toString());
                    } else {
                        if (selectedTagIds != null) {
                            selectedTagIds.remove(tags.get(num).tagid);
                            tags.get(num).isselect = 0;
                            ((TagItemComposeView) rl_item_container.getChildAt(num))
                                    .setImageBg(tags.get(num).icon);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("label_id", tags.get(num).tagid);
                            jsonObject.put("type", "N");
                            AnalysisBehaviorPointRecoder.label_click_label_click(jsonObject.toString());
                        }
                    }

                    // The pulse starts from the view's current scale, rises to 1.2 and settles at
                    // 1.0 over one second. The X and Y animators run side by side.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                            new float[]{view.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f});
                    scaleXAnimator.setDuration(1000);

                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                            new float[]{view.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f});
                    scaleYAnimator.setDuration(1000);

                    scaleXAnimator.start();
                    scaleYAnimator.start();

                    // The button is restyled after every tap, so removing the last selected tag
                    // disables it again.
                    enterStartListenStoryAnim();
                }
            });
            rl_item_container.addView(tagItemComposeView, i);
        }
    }

    private void refreshUi(List<InterestTag.Tag> tags) {
        if (rl_item_container != null && rl_item_container.getChildCount() > 0) {
            for (int i = 0; i < rl_item_container.getChildCount(); i++) {
                // The loop runs over the child count, which initTagView keeps at or below
                // tags.size(), so tags.get(i) stays in range.
                InterestTag.Tag tag = tags.get(i);
                TagItemComposeView thunView = ((TagItemComposeView) rl_item_container.getChildAt(i));

                if (tag != null && thunView != null) {
                    thunView.setBgImageRandomSize();//设置随机大小风格
                    //选中的标签,状态重置
                    if (tag.isselect == 0) {//0未选中,1选中
                        thunView.setImageBg(tag.icon);
                    } else {
                        if (selectedTagIds != null) {
                            if (!selectedTagIds.containsKey(tag.tagid)) {
                                selectedTagIds.put(tag.tagid, tag.tagid);
                            }
                            thunView.setImageBg(tag.iconSelected);
                        } else {
                            finish();
                            return;
                        }
                    }
                    // Only the first 12 views pop in. From the 13th on, views appear at full size
                    // right away.
                    if (i < 12) {
                        //渐现初始隐藏
                        thunView.setScaleX(0);
                        thunView.setScaleY(0);
                        //第一波
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(thunView, "scaleX",
                                new float[]{thunView.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f});
                        scaleXAnimator.setDuration(1000);

                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(thunView, "scaleY",
                                new float[]{thunView.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f});
                        scaleYAnimator.setDuration(1000);

                        // The delay depends on i % 6, so the order of appearance is spread out.
                        // For example, i = 7 gives 7 % 6 = 1 and a 10 ms delay, while i = 2 and i
                        // = 8 both wait 700 ms.
                        if (i % 6 == 1) {
                            scaleXAnimator.setStartDelay(10);
                            scaleYAnimator.setStartDelay(10);
                        } else if (i % 6 == 3) {
                            scaleXAnimator.setStartDelay(100);
                            scaleYAnimator.setStartDelay(100);
                        } else if (i % 6 == 0) {
                            scaleXAnimator.setStartDelay(400);
                            scaleYAnimator.setStartDelay(400);
                        } else if (i % 6 == 4) {
                            scaleXAnimator.setStartDelay(500);
                            scaleYAnimator.setStartDelay(500);
                        } else if (i % 6 == 2) {
                            scaleXAnimator.setStartDelay(700);
                            scaleYAnimator.setStartDelay(700);
                        } else if (i % 6 == 5) {
                            scaleXAnimator.setStartDelay(800);
                            scaleYAnimator.setStartDelay(800);
                        }

                        scaleXAnimator.start();
                        scaleYAnimator.start();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cleared and nulled, so later tag-tap callbacks find it null and skip their
        // changes.
        if (selectedTagIds != null) {
            selectedTagIds.clear();
            selectedTagIds = null;
        }
    }
}
