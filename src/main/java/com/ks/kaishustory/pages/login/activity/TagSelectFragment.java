/*
 * Shows a screen where the user picks story interest tags placed at fixed positions, then saves
 * the picks or skips. Tags are fetched from the server when the view is created. Once they arrive
 * and the page is visible, onVisible builds one TagItemComposeView per tag, restores any earlier
 * selection and plays a staggered pop-in animation. Taps toggle entries in selectedTagIds, which
 * also decides whether the start button is enabled and which ids it sends. The host learns the
 * outcome through the delegate: skip on the top-right text, or save finish once the server answers
 * with errcode 0.
 */
package com.ks.kaishustory.pages.login.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.homepage.widgets.TagItemComposeView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @描述 tag选择
 */

public class TagSelectFragment extends AbstractFatherFragment {

    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private TextView iv_start;
    private RelativeLayout rl_item_container;
    private List<InterestTag.Tag> tagList;
    /**
     * Keys and values are both the tagid, so the map acts as a set. It is recreated empty on every
     * onVisible and nulled in onDestroyView; while it is null, taps change no selection and the
     * start button sends nothing.
     */
    private Map<Integer, Integer> selectedTagIds;
    /**
     * Mirrors the latest visibility hint so the tag-load callback knows whether to build the views
     * right away or wait for the page to be shown.
     */
    private boolean isVisible;
    /**
     * Set through setDelegate; every call is null-checked, so without a delegate skip and save
     * only log or send their requests.
     */
    private TagSelectFragmentDelegate delegate;

    @Override
    protected String getUmengPageName() {
        return "选择宝贝喜欢的故事标签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_select;
    }

    @Override
    protected String getTitleStr() {
        return "选择宝贝喜欢的故事标签";
    }

    /**
     * The pager can call this before initView has run or before the tags have loaded. onVisible
     * therefore checks tagList, and the load callback calls onVisible again if the page is already
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Selections survive a rebuild only through the isselect flags kept in tagList, which
     * refreshUi reads back into the new map. The show event is logged even when no tags have
     * loaded yet.
     */
    protected void onVisible() {
        selectedTagIds = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "label");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
        // isDestroyed exists only from API 17, so older devices check isFinishing alone. The order
        // matters: initTagView creates the children, refreshUi fills them and repopulates the map,
        // and only then is the button state derived from that map.
        if (tagList != null && tagList.size() > 0 &&
                getActivity() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (!getActivity().isFinishing() && !getActivity().isDestroyed()) : !getActivity().isFinishing())) {
            initTagView(tagList);
            refreshUi(tagList);
            enterStartListenStoryAnim();
        }
    }

    /**
     * Sets the start button from the selection. With one or more tags selected it gets white text,
     * the checked background and is clickable; with an empty or null map it gets grey text and is
     * disabled.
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

    protected void onInvisible() {

    }

    @Override
    protected void initView(View view) {
        iv_back = (SimpleDraweeView) view.findViewById(R.id.iv_back);
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        bar_right = (TextView) view.findViewById(R.id.bar_right);
        v_divider = (View) view.findViewById(R.id.v_divider);
        iv_start = (TextView) view.findViewById(R.id.iv_start);
        // The initial look is grey, but setEnabled is not called here; before the first onVisible
        // the map is null, so the start listener ignores taps.
        iv_start.setText("开始听故事");
        iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
        // The title bar is reduced to the skip text on the right.
        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        rl_item_container = (RelativeLayout) view.findViewById(R.id.rl_item_container);
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", "label");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());
                if (delegate != null) {
                    delegate.onSkipClick();
                }
            }
        });
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map values are the tag ids, collected in HashMap iteration order rather than tap
                // order, then joined by MiscUtils.idsToString into the request parameter.
                if (selectedTagIds != null) {
                    List<Integer> thumIds = new ArrayList<>();
                    for (Integer integer : selectedTagIds.values()) {
                        thumIds.add(integer);
                    }
                    String ids = MiscUtils.idsToString(thumIds);
                    saveInterestTag(ids);
                }
            }
        });
        // One request per view creation; the result is stored in tagList for onVisible to use.
        loadInterestTag();
    }

    /**
     * Errors are only passed to the base handler. A parse that gives a null or empty result leaves
     * tagList unchanged, so no tag views are built from that response.
     */
    private void loadInterestTag() {
        HttpRequestHelper.getInterestTag(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // The activity is checked first because building views needs getActivity() to be
                // live.
                if (getActivity() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (!getActivity().isFinishing() && !getActivity().isDestroyed()) : !getActivity().isFinishing())) {
                    InterestTag interestTag = InterestTag.parse(response);
                    if (interestTag != null && interestTag.result != null && interestTag.result.size() > 0) {
                        tagList = interestTag.result;
                        if (isVisible) {
                            onVisible();
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * The delegate and KaishuApplication.asyncInterestFlagState are reached only when errcode is
     * 0. A failed request or a non-zero errcode leaves the user on this page, and only network
     * errors print a stack trace.
     */
    private void saveInterestTag(String tagIds) {
        HttpRequestHelper.saveInterestTag(tagIds, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                if (getActivity() != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (!getActivity().isFinishing() && !getActivity().isDestroyed()) : !getActivity().isFinishing())) {
                    PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                    if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                        if (delegate != null) {
                            delegate.onSaveFinish();
                        }
                        KaishuApplication.asyncInterestFlagState();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Left and top margins in dp, converted with dp2px, for at most 24 tag slots. Tags past the
     * array's length get no view.
     */
    private Point points[] = {
            new Point(21, 93),
            new Point(49, 185),
            new Point(91, 33),
            new Point(118, 125),
            new Point(134, 222),
            new Point(190, 61),
            new Point(202, 165),
            new Point(276, 19),
            new Point(283, 117),
            new Point(280, 218),
            new Point(359,67),
            new Point(367,162),
            new Point(430, 6),
            new Point(450, 95),
            new Point(460, 188),
            new Point(525, 19),
            new Point(541, 110),
            new Point(553, 203),
            new Point(619, 44),
            new Point(630, 145),
            new Point(707, 90),
            new Point(701, 213),
            new Point(781, 26),
            new Point(777, 150),
    };

    private void initTagView(final List<InterestTag.Tag> tags) {
        int total;
        // total is min(tags.size(), points.length), for example 30 tags give 24 views and 5 tags
        // give 5.
        if (tags.size() > points.length) {
            total = points.length;
        } else {
            total = tags.size();
        }
        // Clearing first stops repeated onVisible calls from stacking duplicates. Child index i
        // must equal tag index i, because getChildAt(num) and refreshUi both rely on it.
        rl_item_container.removeAllViews();
        for (int i = 0; i < total; i++) {
            final TagItemComposeView tagItemComposeView = new TagItemComposeView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every view also gets a 20dp right margin and no bottom margin.
            params.setMargins(CommonUtils.dp2px(points[i].x), CommonUtils.dp2px(points[i].y), CommonUtils.dp2px(20.0f), 0);
            tagItemComposeView.setLayoutParams(params);
            // The view tag stores the list index, which the click handler reads back to find both
            // the Tag and the child view.
            tagItemComposeView.setTag(i);
            tagItemComposeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (int) v.getTag();
                    // This toggles the tag. An id not yet in the map is added, with isselect set
                    // to 1 and the selected icon shown. An id already present is removed, with
                    // isselect set to 0 and the plain icon restored.
                    if (selectedTagIds != null && !selectedTagIds.containsKey(tags.get(num).tagid)) {
                        selectedTagIds.put(tags.get(num).tagid, tags.get(num).tagid);
                        tags.get(num).isselect = 1;
                        ((TagItemComposeView) rl_item_container.getChildAt(num)).setImageBg(tags.get(num).iconSelected);
                        JSONObject jsonObject = new JSONObject();
                        // label_id is always the fixed text "label"; only type tells select (Y)
                        // from deselect (N).
                        jsonObject.put("label_id", "label");
                        jsonObject.put("type", "Y");
                        AnalysisBehaviorPointRecoder.register_label_click(jsonObject.toString());
                    } else if (selectedTagIds != null && selectedTagIds.containsKey(tags.get(num).tagid)) {
                        selectedTagIds.remove(Integer.valueOf(tags.get(num).tagid));
                        tags.get(num).isselect = 0;
                        ((TagItemComposeView) rl_item_container.getChildAt(num)).setImageBg(tags.get(num).icon);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("label_id", "label");
                        jsonObject.put("type", "N");
                        AnalysisBehaviorPointRecoder.register_label_click(jsonObject.toString());
                    }
                    // Both axes pulse from the current scale up to 1.2 and settle back to 1.0 over
                    // 1000 ms.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                    scaleXAnimator.setDuration(1000);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f,  1.02f, 1.0f);
                    scaleYAnimator.setDuration(1000);
                    scaleXAnimator.start();
                    scaleYAnimator.start();
                    // The button is recomputed after every toggle, so removing the last selected
                    // tag disables it again.
                    enterStartListenStoryAnim();
                }
            });
            rl_item_container.addView(tagItemComposeView, i);
        }
    }

    /**
     * The loop bound is the child count, which is never more than tags.size(), so tags.get(i)
     * stays in range. Each view gets a random background size. Tags whose isselect is non-zero are
     * put back into the fresh map and shown with iconSelected; if the map is null, they get no
     * icon set here.
     */
    private void refreshUi(List<InterestTag.Tag> tags) {
        if (rl_item_container != null && rl_item_container.getChildCount() > 0) {
            for (int i = 0; i < rl_item_container.getChildCount(); i++) {
                InterestTag.Tag tag = tags.get(i);
                TagItemComposeView thumView = (TagItemComposeView) rl_item_container.getChildAt(i);
                if (tag != null && thumView != null) {
                    thumView.setBgImageRandomSize();
                    if (tag.isselect == 0) {
                        thumView.setImageBg(tag.icon);
                    } else if (selectedTagIds != null) {
                        if (!selectedTagIds.containsKey(tag.tagid)) {
                            selectedTagIds.put(tag.tagid, tag.tagid);
                        }
                        thumView.setImageBg(tag.iconSelected);
                    }
                    // Only the first 12 views start at scale 0 and pop in; views from index 12 on
                    // appear at their normal scale. The delay depends on i % 6, for example i=1 or
                    // 7 waits 10 ms, i=0 waits 400 ms and i=5 waits 800 ms, so each group of six
                    // appears in the order 1, 3, 0, 4, 2, 5.
                    if (i < 12) {
                        thumView.setScaleX(0);
                        thumView.setScaleY(0);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(thumView, "scaleX", thumView.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                        scaleXAnimator.setDuration(1000);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(thumView, "scaleY", thumView.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                        scaleYAnimator.setDuration(1000);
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

    /**
     * The map is dropped with the view; onVisible creates a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selectedTagIds != null) {
            selectedTagIds.clear();
            selectedTagIds = null;
        }
    }

    public void setDelegate(TagSelectFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host: onSkipClick fires from the skip text, and onSaveFinish fires after
     * a save that returns errcode 0.
     */
    public static abstract class TagSelectFragmentDelegate {
        public abstract void onSkipClick();
        public abstract void onSaveFinish();
    }
}
