/*
 * Shows the new-user welcome page. It fetches a title, a subtitle and a story list once in
 * initView and displays at most four stories. Tapping a shown story, or "listen now" for the first
 * one, loads every fetched story into the player, starts playback at that position, and opens the
 * main tab with the playing screen on top of it. Skip opens only the main tab. Both paths then
 * call the optional delegate's onFinish so the host can close this page. Becoming visible records
 * a show event.
 */
package com.ks.kaishustory.pages.login.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.NewuserHomePageRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 新用户首页
 */
public class NewUserHomePageFragment extends AbstractFatherFragment implements NewuserHomePageRecylcerAdapter.IclickItemListener {
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private NewuserHomePageRecylcerAdapter mAdapter;
    private NewUserHomeFragmentDelegate delegate;

    /**
     * Holds only the "story" items from the response, in server order, and is the full playlist.
     * The adapter shows a prefix of it, so a tapped row index is also the right index here.
     */
    private List<StoryBean> mStoryBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newuser_homepage;
    }

    @Override
    protected void initView(View view) {
        mTitleTv = view.findViewById(R.id.newuser_storyname_tv);
        mSubTitleTv = view.findViewById(R.id.newuser_sub_tv);
        TextView skipTv = view.findViewById(R.id.newuser_skip_tv);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", "new_user_story");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());
                CommonUtils.startActivity(MainTabActivity.class, getContext());
                // The delegate is optional; without one, the main tab still opens but nothing is
                // told that this page is done.
                if( delegate != null){
                    delegate.onFinish();
                }
            }
        });
        View nowListenBtn = view.findViewById(R.id.newuser_nowlisten_btn);
        nowListenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.register_complete();
                // "Listen now" always starts from the first fetched story.
                skipToPlayPage(0);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.newuser_recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter gets this fragment as its IclickItemListener, and its innerItemListener is
        // registered on the RecyclerView for touch handling.
        mAdapter = new NewuserHomePageRecylcerAdapter(this);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        recyclerView.setAdapter(mAdapter);

        getNetData();
    }

    private void skipToPlayPage(int index) {
        // Before the response arrives, or after a failed or story-less response, the list is
        // empty. The user sees a toast, nothing opens, and the delegate is not called.
        if (mStoryBeanList == null || mStoryBeanList.isEmpty()) {
            ToastUtil.showMessage("没有故事数据");
            return;
        }
        // The main tab is started first so that the playing screen lands on top of it, and back
        // from playback returns to the main tab.
        CommonUtils.startActivity(MainTabActivity.class, getContext());
        // Player state is set before play: the album is cleared, then the playlist, the chosen
        // story's title and its start index are set. The index must be below the list size, and
        // adapter rows 0 to 3 always are.
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setPlayingList(mStoryBeanList, false);
        PlayingControlHelper.setTitle(mStoryBeanList.get(index).getStoryname());
        PlayingControlHelper.setPlayFrom(index);
        PlayingControlHelper.play(getContext());
        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
        if( delegate != null){
            delegate.onFinish();
        }
    }

    private void getNetData() {
        // Sends a short, non-daylight display name of the device's default time zone, together
        // with the current time in milliseconds, to the request.
        String tZDistply = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        showLoadingDialog();
        HttpRequestHelper.getNewUserPageList(tZDistply, System.currentTimeMillis(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                // The loading dialog is dismissed on both the error and the response path, so it
                // never stays on screen after the call ends.
                dismissLoadingDialog();
                NewUserHomeBean homeBean = NewUserHomeBean.parse(response);
                // An unparsable body, a nonzero errcode or a missing result leaves the layout's
                // default texts and an empty list.
                if (homeBean == null || homeBean.errcode != 0 || homeBean.result == null) {
                    return homeBean;
                }
                mTitleTv.setText(homeBean.result.title);
                String subhead = homeBean.result.subhead;
                if (!TextUtils.isEmpty(subhead)) {
                    // The server text holds a literal backslash followed by n; it is turned into a
                    // real line break, so "A\nB" shows on two lines.
                    if (subhead.contains("\\n")) {
                        subhead = subhead.replace("\\n", "\n");
                    }
                    mSubTitleTv.setText(subhead);
                }
                List<NewUserHomeBean.HomeListBean> homeListBean = homeBean.result.list;
                if (homeListBean == null || homeListBean.isEmpty()) {
                    return homeBean;
                }

                for (NewUserHomeBean.HomeListBean homelistItem : homeListBean) {
                    // Items of any other content type are skipped and can be neither shown nor
                    // played.
                    if ("story".equals(homelistItem.getContenttype())) {
                        mStoryBeanList.add(homelistItem.getStory());
                    }
                }

                if (mStoryBeanList.isEmpty()) {
                    return homeBean;
                }
                // Up to four stories are shown as they are; with five or more, only the first four
                // are shown. For example, seven stories show rows 0 to 3 while all seven still go
                // to the player.
                if (mStoryBeanList.size() < 5) {
                    mAdapter.setNewData(mStoryBeanList);
                } else {
                    List<StoryBean> tempList = new ArrayList<>();
                    for (int i = 0; i < mStoryBeanList.size(); i++) {
                        if (i < 4) tempList.add(mStoryBeanList.get(i));
                    }
                    mAdapter.setNewData(tempList);
                }
                return homeBean;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checked after super, so getUserVisibleHint already holds the new value.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Records a register-show event each time the page becomes visible to the user, so repeated
     * swipes back to it are counted repeatedly.
     */
    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "new_user_story");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
    }

    protected void onInvisible() {

    }

    @Override
    public void itemClick(int index) {
        skipToPlayPage(index);
    }

    /**
     * Lets the host react when the user leaves this page by skipping or by starting playback.
     */
    public static abstract class NewUserHomeFragmentDelegate {
        public abstract void onFinish();
    }

    /**
     * Must be set before the user taps for onFinish to be delivered; later calls replace the
     * earlier delegate.
     */
    public void setDelegate(NewUserHomeFragmentDelegate delegate) {
        this.delegate = delegate;
    }
}
