/*
 * Shows keyword search results as a sectioned list. A refresh loads page 1 and builds an album
 * section and a story section, and each load-more call appends the next page of stories. The
 * keyword set by the host activity is trimmed for every request, and a blank keyword skips the
 * request. The page counter and bCanloadMore flag come from the base class and follow the server's
 * page_no and more fields. Bus events rerun the search after a login change and mark bought items
 * after a payment.
 */
package com.ks.kaishustory.pages.search;

import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class SearchAfterFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    private TagStoryListAdapter adapter;

    /**
     * The server's more flag for albums from the last refresh. When the story list is empty, it
     * still makes the story header appear.
     */
    private boolean isAlbumHasMore;

    /**
     * total_count of stories from the last response, shown in the story section header.
     */
    private int sumStoryCount;

    /**
     * Starts as an empty string so the trim() calls in onRefresh and onLoadMore have a value
     * before the activity sets a keyword.
     */
    private String keywork = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchafter_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // setRetainInstance keeps this instance across configuration changes. The first search
        // starts as soon as the view is built, with the refresh indicator showing until the
        // response arrives.
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.search_result_show();
        showFreshingView();
        onRefresh();
        LogUtil.w("----- onRefresh()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows each time the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with initView's register, which a view kept for the retained instance doesn't run again.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter's download listener when the view goes away, passing null if no
        // adapter was created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login or logout reruns the whole search from page 1.
        onRefresh();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> list = event.productids;
        // An event with no product ids changes nothing.
        if (list == null || list.size() == 0) return;

        if (adapter != null) {
            adapter.notifyItemChangeBuyed(list);
        }
    }

    @Override
    public void onLoadMore() {
        // Stops the load-more indicator without a request when more stories are not allowed or the
        // keyword is blank.
        if (!bCanloadMore || TextUtils.isEmpty(keywork.trim())) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // The page is advanced before the request and rolled back on an error or an unusable
        // response. For example, page 1 asks for page "2" and returns to 1 if the call fails; on
        // success the server's page_no replaces it.
        page++;
        HttpRequestHelper.storySearch(keywork.trim(), page + "", "10", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage(e.getMessage());
                page--;
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String originData, int id) {
                StoryAblumRecommendDataV230 storyRecommendData = StoryAblumRecommendDataV230.parse(originData);
                if (storyRecommendData != null && storyRecommendData.errcode == 0 && storyRecommendData.result != null
                        && storyRecommendData.result.storylist != null) {
                    StoryBeanData storyBeanData = storyRecommendData.result.storylist;
                    // More pages are allowed only if the server says so and this page brought at
                    // least one story.
                    bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                    page = storyBeanData.page_no;
                    List<StoryAblumRecommendSection> data = new ArrayList<>();
                    if (storyBeanData.list != null) {
                        sumStoryCount = storyBeanData.total_count;
                        for (int i = 0; i < storyBeanData.list.size(); i++) {
                            StoryBean storyBean = storyBeanData.list.get(i);
                            // Loaded pages add story rows only; headers and albums come only from
                            // onRefresh.
                            data.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                        }
                    }
                    adapterLoadMore(data);
                } else {
                    page--;
                    adapterLoadComplete();
                }
                return storyRecommendData;
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter starts with no data; adapterFresh and adapterLoadMore fill its rows.
        adapter = new TagStoryListAdapter(null);
        adapter.setSearchType(true, keywork);
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        return adapter;
    }

    public void setKeywork(String keyword) {
        keywork = keyword;
        // Before createAdapter runs, only the field is set, and createAdapter then passes it to
        // the new adapter.
        if (adapter != null) {
            adapter.setSearchType(true, keywork);
        }
    }

    @Override
    public void onRefresh() {
        // A blank keyword leaves the list as it is; any other keyword restarts the search from
        // page 1.
        if (TextUtils.isEmpty(keywork.trim())) return;
        page = 1;
        HttpRequestHelper.storySearch(keywork.trim(), page + "", "10", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String originData, int id) {
                endFreshingView();
                if (adapter != null) {
                    // Clears the old rows before the new sections are built, so a failed parse
                    // leaves the list empty.
                    adapterFresh(null);
                }
                StoryAblumRecommendDataV230 storyRecommendData = StoryAblumRecommendDataV230.parse(originData);
                if (storyRecommendData != null && storyRecommendData.errcode == 0 && storyRecommendData.result != null) {
                    AblumBeanData ablumBeanData = storyRecommendData.result.albumlist;
                    StoryBeanData storyBeanData = storyRecommendData.result.storylist;
                    List<StoryAblumRecommendSection> data = new ArrayList<>();
                    //处理专辑
                    isAlbumHasMore = ablumBeanData != null && ablumBeanData.more;
                    if (ablumBeanData != null && ablumBeanData.list != null) {
                        if (adapter != null) {
                            adapter.setAlbumMore(ablumBeanData.more);
                        }
                        for (int i = 0; i < ablumBeanData.list.size(); i++) {
                            // An album header section goes before the first album only, so no
                            // album header appears when the list is empty.
                            if (i == 0) {
                                data.add(new StoryAblumRecommendSection(true, "专辑"));
                            }
                            AblumBean ablum = ablumBeanData.list.get(i);
                            data.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablum)));
                        }
                    }

                    //处理故事
                    if (storyBeanData != null && storyBeanData.list != null) {
                        bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                        page = storyBeanData.page_no;
                        sumStoryCount = storyBeanData.total_count;
                        // When the server returns no stories but more albums, a story header with
                        // the count is still added and the adapter is told to set its story-list
                        // status.
                        if (storyBeanData.list.isEmpty() && isAlbumHasMore && adapter != null) {
                            data.add(new StoryAblumRecommendSection(true, "故事;" + sumStoryCount));
                            adapter.setStoryListStatus(true);
                        }
                        for (int i = 0; i < storyBeanData.list.size(); i++) {
                            //添加故事的头部
                            if (i == 0) {
                                // The header title carries the story count after a semicolon. With
                                // total_count 37 it reads the story label followed by ";37".
                                data.add(new StoryAblumRecommendSection(true, "故事;" + sumStoryCount));
                            }
                            StoryBean studio = storyBeanData.list.get(i);
                            data.add(new StoryAblumRecommendSection(new StoryAblumRecommend(studio, null)));
                        }
                    } else {
                        // With no story list at all, the story header is still added, using the
                        // count left from an earlier response or 0 on the first.
                        if (adapter != null) {
                            data.add(new StoryAblumRecommendSection(true, "故事;" + sumStoryCount));
                            adapter.setStoryListStatus(true);
                        }
                    }

                    if (data.size() > 0) {
                        adapterFresh(data);
                    }

                    // The header view is hidden and the empty view shown only when both albums and
                    // stories are missing or empty.
                    if ((storyBeanData == null || storyBeanData.list == null || storyBeanData.list.isEmpty())
                            && (ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.isEmpty())) {
                        setHeaderViewGone();
                        adapterEmptyWithoutTabLayout(R.drawable.ic_search, "没有找到相关的故事哦~", false, false);
                    }
                }
                // A response that fails to parse also shows the empty view. An error code or a
                // missing result only leaves the list cleared.
                if (storyRecommendData == null) {
                    adapterEmptyWithoutTabLayout(R.drawable.ic_search, "没有找到相关的故事哦~", false, false);
                }
                return storyRecommendData;
            }
        });
    }

    /**
     * headerView is checked for null before it is hidden.
     */
    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }
}
