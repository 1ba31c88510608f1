/*
 * Lists the albums for one tag, 15 per page, and marks bought items after payment events. The
 * TagBean extra is read in initView and supplies the title and the tag id for requests.
 * initContentView shows the refreshing state and calls onRefresh, which resets page to 0 and asks
 * for page 1. refreshTagData unwraps the albums from the reply, stores the server's page and
 * more-flag, and then either replaces or appends. onLoadMore requests page + 1 while more exist,
 * and PayOkEvent subscriptions forward the purchased product ids to the adapter.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.event.PayOkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 亲子伴读语音点播更多页面
 *
 */
public class MoreQinziAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements ViewMoreListConstract.TagQinziView {

    /**
     * Fallback title when no TagBean was passed, and always the page name returned by
     * getUmPageName.
     */
    private final String TITLE_NAME = "更多专栏";
    private ViewMoreListConstract.Presenter mPresenter;
    private MoreQinziAblumListAdapter adapter;

    private TagBean mTagBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    /**
     * The TagBean travels as a Serializable extra under "tagBean", the same key initView reads.
     */
    public static void startActivity(Context context,TagBean bean) {
        Intent intent = new Intent(context, MoreQinziAblumListActivity.class);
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
        // Read before super.initView, so mTagBean is already set when the base setup runs.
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
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // page_size is set to 15 on every call; the adapter and its listeners are created only
        // once.
        page_size = 15;
        if (adapter == null) {
            adapter = new MoreQinziAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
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
        QinziAblumBeanData qinziData = respones.result.albumlist;
        List<QinziAblumBeanData.AblumWrapper> list = qinziData.list;
        // More pages count only if the server says so and this page was non-empty. For example,
        // more=true with an empty list gives false, which stops further requests.
        bCanloadMore = qinziData.more && list != null && list.size() > 0;
        // The server's page number becomes the base for the next page + 1 request.
        page = qinziData.page_no;
        // Type 1 is a refresh; a null or empty list shows the empty state instead of clearing to a
        // blank list.
        if (refreshtype == 1) {//刷新数据
            if(list != null){
                if (list.size() == 0) {
                    adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多专栏...", false, null);
                } else {
                    ArrayList<AblumBean> datas = new ArrayList<>();
                    // Each wrapper is unwrapped to its ablum, since the adapter holds AblumBean
                    // items.
                    for(QinziAblumBeanData.AblumWrapper data : list) {
                        datas.add(data.ablum);
                    }
                    adapterFresh(datas);
                }
            } else {
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多专栏...", false, null);
            }
        } else {
            // Any other type appends; a null list appends nothing.
            if(list != null) {
                ArrayList<AblumBean> datas = new ArrayList<>();
                for(QinziAblumBeanData.AblumWrapper data : list) {
                    datas.add(data.ablum);
                }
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
        mPresenter.queryMoreAblumStoryList(this,tagId,page + 1);
    }

    @Override
    public void onRefresh() {
        // page 0 makes the request below ask for page 1.
        page = 0;
        String tagId = "";
        if(mTagBean != null) {
            tagId = mTagBean.getTagid();
        }
        mPresenter.queryMoreAblumStoryList(this,tagId,page + 1);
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
