/*
 * Lists story albums for one layout entry, given by a layout id, title and type passed as
 * serializable extras, plus a member-centre flag. initView closes the screen at once when the id
 * is not positive; otherwise it registers on the event bus, builds the presenter and runs
 * onRefresh. Both onRefresh and onLoadMore call layoutStoryAndAblumList with the id, type, page,
 * page size and flag. The presenter replies through LayoutMoreStoryView, and onLoadDataSuccess
 * sets page and bCanloadMore from the response before replacing or appending rows. An analytics
 * show event is recorded on resume and a back event on pause, and payment or playback events
 * update the adapter.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.LayoutMoreStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.LayoutMoreStoryView;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LayoutMoreStoryListActivity extends RecycleViewActivityTwinklingRefresh implements LayoutMoreStoryView {

    /**
     * Extra key shared by startActivity, which writes the flag, and initView, which reads it with
     * false as the default.
     */
    private static final String KEY_IS_FROM_MEMBER_CENTER="isFromMemberCenter";

    private LayoutMoreStoryListPresenter mPresenter;
    private MoreAblumListAdapter adapter;
    private int layoutid;//入口的id
    private String layoutString; //故事专辑列表头部title
    private String layouttype;
    private View view_share;//友盟分享的fragment的占位View
    private boolean isFromMemberCenter;



    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read with the same keys and types that startActivity stores; layoutid
        // arrives as a boxed Integer.
        layoutid = (Integer) getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layouttype = (String) getIntent().getSerializableExtra("layouttype");
        isFromMemberCenter=getIntent().getBooleanExtra(KEY_IS_FROM_MEMBER_CENTER,false);

        // An id of 0 or below closes the screen before super.initView, the bus registration and
        // the presenter are set up.
        if (layoutid <= 0) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(layoutString)) {
            // A missing or empty title falls back to "故事列表", so getTitleName always returns a
            // non-null title after this point.
            layoutString = "故事列表";
        }
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (null != view_share)
            view_share.setVisibility(View.GONE);
        mPresenter = new LayoutMoreStoryListPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (null != layoutString) return layoutString;
        else return "故事列表";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume and paired with tag_back in onPause, so each visible period
        // logs one show and one back.
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        freshPlayingIcon();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore() {
        // With no more pages, this closes the footer and also ends any refresh indicator still
        // running, without sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        if (mPresenter != null) {
            // ++page advances the counter before the call; a successful response then resets page
            // to the server's page_no.
            mPresenter.layoutStoryAndAblumList(layoutid, layouttype, ++page, page_size, isFromMemberCenter);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always requests page 1; page changes only when it succeeds.
        if (layoutid > 0) {
            mPresenter.layoutStoryAndAblumList(layoutid, layouttype, 1, page_size, isFromMemberCenter);
        } else {
            endFreshingView();//防止出现意外，由于从layoutid开始已经处理过
        }
    }


    public static void startActivity(Context mContext, int layoutid, String layoutString, String layouttype, boolean isFromMemberCenter) {

        Intent mIntent = new Intent(mContext, LayoutMoreStoryListActivity.class);
        Bundle mBundle = new Bundle();
        // Values are stored as Serializable, to match the getSerializableExtra reads in initView;
        // the flag uses putBoolean to match getBooleanExtra.
        mBundle.putSerializable("layoutid", layoutid);
        mBundle.putSerializable("layoutString", layoutString);
        mBundle.putSerializable("layouttype", layouttype);
        mBundle.putBoolean(KEY_IS_FROM_MEMBER_CENTER, isFromMemberCenter);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);

    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.tag_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent bean) {
        List<Integer> list = bean.productids;
        if (list == null || list.size() == 0) {
            return;
        }
        if (null != adapter) {
            // Only rows whose product ids appear in the list are updated; a missing or empty list
            // is ignored above.
            adapter.notifyItemChangeBuyed(list);
        }
    }
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNetworkError() {
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void onLoadFail() {
        endFreshingView();
    }


    @Override
    public void onLoadDataSuccess(AblumBeanData ablumBeanData, int refreshType) {
        // The refresh indicator is ended on every response, whether or not it carries data.
        endFreshingView();
        if (ablumBeanData != null) {
            List<AblumBean> list = ablumBeanData.list;
            // More pages are allowed only when the server says so and this page is non-empty; for
            // example, more=true with zero albums stops further loading.
            bCanloadMore = ablumBeanData.more
                    &&
                    list != null && list.size() > 0;
            page = ablumBeanData.page_no;
            if (list != null && list.size() > 0) {
                if (refreshType == 1)
                    adapterFresh(list);
                else
                    adapterLoadMore(list);
            } else {
                // An empty list and a null response both go to onLoadDataEmpty, so they behave the
                // same for the same refresh type.
                onLoadDataEmpty(refreshType);
            }
        } else {
            onLoadDataEmpty(refreshType);
        }
    }

    private void onLoadDataEmpty(int refreshType) {
        // A refresh (type 1) shows the album empty image with its message; any other type just
        // closes the load-more footer and keeps the existing rows.
        if (refreshType == 1)
            adapterEmpty(R.drawable.empty_album, "没有更多专辑", true);
        else
            adapterLoadComplete();
    }
}
