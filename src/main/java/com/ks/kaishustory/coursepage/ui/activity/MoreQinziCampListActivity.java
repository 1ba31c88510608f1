/*
 * Lists the training camps for one tag, 15 per page, and marks bought camps after payment events.
 * The TagBean extra is read in initView, and it gives the title, the tag id for requests and the
 * adapter's tag. initContentView shows the refreshing state and calls onRefresh, which resets page
 * to 0 and asks for page 1. refreshTagData wraps each camp in a StoryAblumCampMultiForQinzi,
 * stores the server's page and more-flag, and replaces or appends the list. onLoadMore requests
 * page + 1 while more exist.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.QinziCampBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.event.PayOkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MoreQinziCampListActivity extends BaseCommonAudioColumnRecycleViewActivity<StoryAblumCampMultiForQinzi> implements ViewMoreListConstract.MoreCampView {

    /**
     * Fallback title when no TagBean was passed, and always the page name returned by
     * getUmPageName.
     */
    private final String TITLE_NAME = "更多训练营";
    private ViewMoreListConstract.Presenter mPresenter;
    private TagQinziListAdapterMulti adapter;

    private TagBean mTagBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    public static void startActivity(Context context, TagBean bean) {
        Intent intent = new Intent(context, MoreQinziCampListActivity.class);
        intent.putExtra("tagBean",bean);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return mTagBean == null ? TITLE_NAME : mTagBean.getTagname();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before super.initView, so mTagBean is set before the base setup runs and can reach
        // the adapter constructor.
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set to 15 on every call; the adapter gets the current mTagBean and is
        // created only once.
        page_size = 15;
        if (adapter == null) {
            adapter = new TagQinziListAdapterMulti(mTagBean);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshTagData(QinziTagData respones , int refreshtype) {
        if (respones == null) {
            return;
        }
        // Camps come from the reply's camplist field directly.
        QinziCampBeanData campListOld = respones.camplist;
        List<QinziCampBeanData.CampWrapper> campList = campListOld.list;
        // More pages count only if the server says so and this page had camps. For example,
        // more=true with zero camps gives false and stops paging.
        bCanloadMore = campListOld.more && campList != null && campList.size() > 0;
        // The server's page number is the base for the next page + 1 request.
        page = campListOld.page_no;

        // One list serves both branches: a fresh page on refresh, or only the new items on
        // load-more.
        List<StoryAblumCampMultiForQinzi> datas = new ArrayList<>();
        // Type 1 is a refresh; a null or empty camp list shows the empty state.
        if (refreshtype == 1) {//刷新数据
            if(campList != null){
                if (campList.size() == 0) {
                    adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", false, null);
                } else {
                    for(QinziCampBeanData.CampWrapper data : campList) {
                        // Each camp is wrapped in the multi-type item the adapter renders.
                        datas.add(new StoryAblumCampMultiForQinzi(data.camp));
                    }
                    adapterFresh(datas);
                }
            } else {
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", false, null);
            }
        } else {
            if(campListOld != null && campList != null) {
                for (int i = 0; i < campList.size(); i++) {
                    Camp trainingCampData = campList.get(i).camp;
                    datas.add(new StoryAblumCampMultiForQinzi(trainingCampData));
                }
            }

            // Empty pages are not appended, so adapterLoadMore only sees real items.
            if(datas.size() > 0) {
                adapterLoadMore(datas);
            }
        }
    }

    @Override
    public void refreshAdapterNetError() {
        // The retry action on the network-error view restarts from the first page.
        adapterNetworkError(view -> onRefresh());
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no more pages, the footer is completed and the refresh indicator closed without a
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // An empty tag id is sent when no TagBean was passed.
        String tagId = "";
        if(mTagBean != null) {
            tagId = mTagBean.getTagid();
        }
        mPresenter.queryMoreCampList(this,tagId,page + 1);
    }

    @Override
    public void onRefresh() {
        // page 0 makes the request below ask for page 1.
        page = 0;
        String tagId = "";
        if(mTagBean != null) {
            tagId = mTagBean.getTagid();
        }
        mPresenter.queryMoreCampList(this,tagId,page + 1);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent){
        List<Integer> productids = payOkEvent.productids;
        // A payment event without product ids changes nothing.
        if (productids == null || productids.size() == 0) {
            return;
        }
        if (adapter != null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }
}
