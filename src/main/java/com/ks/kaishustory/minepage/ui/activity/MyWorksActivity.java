/*
 * Shows a paged list of works with the total count in the title. Loading goes through
 * MyWorksPresenter: onRefresh asks for page 1 and onLoadMore asks for the next page. The presenter
 * answers through the MyWorksView callbacks, where onLoadWorkListSuccess either replaces or
 * appends the list. updatetTitle, from the adapter's INotifyUpdateTitle interface, counts the
 * stored total down by one. An event-bus subscriber passes like-count changes on to the adapter.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.minepage.presenter.MyWorksPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyWorksView;
import com.ks.kaishustory.minepage.ui.adapter.MyWorksAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的作品列表页
 */
public class MyWorksActivity extends BaseCommonAudioColumnRecycleViewActivity<WorksItemData> implements MyWorksAdapter.INotifyUpdateTitle, MyWorksView {

    private MyWorksAdapter adapter;
    private MyWorksPresenter mMyWorksPresenter;
    private int mTotalCount;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        AnalysisBehaviorPointRecoder.my_production_show();
        // The presenter must exist before onRefresh, which skips the request while it is null.
        mMyWorksPresenter = new MyWorksPresenter(this, this);
        onRefresh();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<WorksItemData, BaseViewHolder> getAdapter() {
        // Built once and reused, with this activity as its load-more listener.
        if(adapter == null){
            adapter = new MyWorksAdapter(this);
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore holds the "more" flag of the last response; when it is false the load-more
        // state just ends and no request is sent.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        // The page is raised before the request; a null response steps it back in
        // onLoadWorkListSuccess.
        page++;
        if (mMyWorksPresenter != null) mMyWorksPresenter.httpRquestWorksList(page, false);
    }

    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event){
        String eventValue = event.eventValue;
        // The value is split on commas: the first part is parsed as an int and the second is
        // passed as text, e.g. "3,12" gives notifyLikeCount(3, "12").
        if(!TextUtils.isEmpty(eventValue) && eventValue.contains(",")){
            String[] eventValues = eventValue.split(",");
            if(adapter != null)
                adapter.notifyLikeCount(Integer.parseInt(eventValues[0]), eventValues[1]);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (mMyWorksPresenter != null) mMyWorksPresenter.httpRquestWorksList(page, true);
    }

    @Override
    protected String getTitleName() {
        return "我的作品";
    }

    @Override
    protected String getUmPageName() {
        return "我的作品";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-production";
    }

    @Override
    public void updatetTitle() {
        // Each call lowers the count by one: with a total of 2 the title becomes "我的作品(1)", and
        // the next call reaches 0, which restores the plain title and shows the empty view.
        mTotalCount--;
        if(mTotalCount > 0){
            setTitle("我的作品(" + mTotalCount +")");
        }else {
            setTitle("我的作品");
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false,null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_production_back();
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        adapterNetworkError(view -> {
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadWorkListSuccess(MyWorksBeanData beanData, boolean isRefresh) {
        // A null response shows the empty view on refresh, but only ends the load-more state and
        // steps the page back when paging.
        if(beanData == null) {
            if(isRefresh){
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false,null);
            }else{
                page--;
                adapterLoadComplete();
            }
            return;
        }
        // The server total replaces the local counter. The title is only set when the total is
        // positive, so a zero leaves the earlier title in place.
        mTotalCount = beanData.total_count;
        if(mTotalCount > 0)
            setTitle("我的作品(" + mTotalCount +")");
        List<WorksItemData> worksItemDataList = beanData.list;
        // On refresh an empty or missing list shows the empty view, but adapterFresh below still
        // runs with that list.
        if((worksItemDataList == null || worksItemDataList.isEmpty()) && isRefresh)
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false,null);
        bCanloadMore = beanData.more;
        if(isRefresh){
            adapterFresh(worksItemDataList);
        }else{
            adapterLoadMore(worksItemDataList);
        }
    }
}
