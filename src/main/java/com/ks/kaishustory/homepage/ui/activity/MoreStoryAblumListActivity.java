/*
 * Shows a paged list of albums, either search results for a keyword or the albums under one tag,
 * depending on the launch extras. The extras are read in initView before the base setup runs.
 * initContentView then creates the presenter and starts a refresh. requerstData picks the search
 * or tag request for the current page and page size. The presenter reports back through the view
 * callbacks, where type 1 means a refresh that replaces the list and any other type means a
 * load-more that appends to it. The paging fields page and bCanloadMore are taken from what the
 * server returns.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.presenter.MoreStoryAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.MoreStoryAblumView;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MoreStoryAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MoreStoryAblumView {

    /**
     * When present, this supplies the title and the tag id for non-search requests.
     */
    private TagBean mTagBean;
    private MoreStoryAblumPresenter mPresenter;
    private MoreAblumListAdapter adapter;
    private String keyWord;
    private boolean isFromSearch;

    @Override
    protected String getTitleName() {
        // The title falls back in order: the tag name, then the search keyword, then a fixed
        // default.
        if (mTagBean == null) {
            if (!TextUtils.isEmpty(keyWord)) {
                return keyWord;
            }
            return "更多专辑";
        }
        return mTagBean.getTagname();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These extras are read before super.initView, so the title and the first request already
        // see them.
        keyWord = getIntent().getStringExtra("searchKey");
        isFromSearch = getIntent().getBooleanExtra("isSearchType", false);
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter is only created here, and requerstData does nothing while it is still
        // null.
        mPresenter = new MoreStoryAblumPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // Each call sets the page size to 15, and every request sends this value.
        this.page_size = 15;
        // The adapter is built once, so the load-more listener and the item touch listener are
        // each registered only once, even if getAdapter is called again.
        if (adapter == null) {
            adapter = new MoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    public static void startActivity(Context activity, TagBean tagBean, boolean isSearchType, String searchKey) {
        Intent intent = new Intent(activity, MoreStoryAblumListActivity.class);
        intent.putExtra("isSearchType", isSearchType);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("tagBean", tagBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // When the last response said there is no more data, this just closes the loading footer
        // and indicator instead of requesting.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            // The page is advanced before the request, and the success callback later replaces it
            // with the server's page number.
            page++;
            requerstData();
        }

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1. The network-error retry also goes through here.
        page = 1;
        requerstData();
    }

    private void requerstData() {
        if (mPresenter != null) {
            // Search mode uses only the keyword and ignores any tag. Tag mode sends an empty tag
            // id when no tag was passed.
            if (isFromSearch) {
                mPresenter.requestSearchMoreAblumStoryList(keyWord, page, page_size);
            } else {
                String tagId = "";
                if (mTagBean != null) {
                    tagId = mTagBean.getTagid();
                }
                mPresenter.requestMoreAblumStoryList(tagId, page, page_size);
            }

        }
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // An empty or null product id list is ignored. Otherwise the adapter marks the matching
        // items as bought.
        if (event.productids == null || event.productids.size() == 0) return;
        if (adapter != null)
            adapter.notifyItemChangeBuyed(event.productids);
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onNetWorkError() {
        // The adapter shows an error state whose retry action reloads from page 1.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void onLoadSearchMoreAblumStoryListSuccess(StoryAblumRecommendDataV230 topAblumRecommendList, int type) {
        if (topAblumRecommendList != null && topAblumRecommendList.albumlist != null) {
            AblumBeanData ablumBeanList = topAblumRecommendList.albumlist;
            List<AblumBean> list = ablumBeanList.list;
            // Loading more stays possible only if the server flags more data and this page is
            // non-empty. For example, more=true with an empty list gives false, and further
            // loading stops.
            bCanloadMore = ablumBeanList.more && list != null && list.size() > 0;
            // The server's page_no replaces the local counter, so the next load-more increments
            // from the page the server actually returned.
            page = ablumBeanList.page_no;
            if (list != null && list.size() > 0) {
                if (type == 1) {
                    adapterFresh(list);
                } else {
                    adapterLoadMore(list);
                }
            } else {
                showEmpty(type);
            }
        } else {
            showEmpty(type);
        }
    }

    @Override
    public void onRequestMoreAblumStoryListPageInfo(boolean more, int pageNo) {
        // In the tag path, the paging state arrives through this separate callback rather than
        // with the list.
        bCanloadMore = more;
        page = pageNo;
    }

    @Override
    public void onMoreAblumStoryListSuccess(List<AblumBean> list, int type) {
        if (list != null && list.size() > 0) {
            if (type == 1) {
                adapterFresh(list);
            } else {
                adapterLoadMore(list);
            }
        } else {
            showEmpty(type);
        }
    }

    @Override
    public void onLoadFail(int type) {
        // A failure ends the refresh indicator, then follows the same empty handling as a
        // successful but empty response.
        endFreshingView();
        showEmpty(type);
    }

    private void showEmpty(int type) {
        // An empty refresh shows the full empty placeholder, while an empty load-more only closes
        // the loading footer.
        if (type == 1) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
        } else {
            adapterLoadComplete();
        }
    }

    @Override
    protected String getUmPageName() {
        return "更多专辑";
    }
}
