/*
 * Shows the story list of a purchased album product, loading it from the network and, when
 * offline, first from an ACache copy. The list is drawn either flat through
 * ProdocutDetailListAdapter or as collapsible module sections through
 * SectionedExpandableLayoutHelper. initView reads the album and product beans from the Intent,
 * then onRefresh fetches page 1. parseData decodes the response off the main thread and picks the
 * mode by whether any module list is present, recording the choice in isGroupType, which later
 * scrolling, download and header callbacks all branch on. After the first load the list scrolls
 * once toward the last played story, and static helpers collect non-preview stories for album
 * downloads.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.ProductGroupRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for the title audio icon, for jump-to-story clicks from the flat
 * adapter, and for download clicks from both the flat adapter and the section helper.
 */
public class MyBuyDetail extends ProductGroupRecycleViewActivity implements View.OnClickListener, ILastTimeClick, IDowloadAllClick, IDowloadOneClick {
    private CommonProductsBean mProductData;
    /**
     * Set by parseData each time a response is applied; every later choice between the helper and
     * the flat adapter reads this flag, so it only reflects the data after the first successful
     * parse.
     */
    protected boolean isGroupType = false; //分组模式
    private SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;
    private AblumBean ablumBean;
    private boolean bFavoredAblum = false;
    private boolean isWeiKeType = false;
    /**
     * Prefix of the ACache key; the product id is appended, so each product keeps its own cached
     * response.
     */
    private final String sCacheString = "getProductDetailList";
    private ProdocutDetailListAdapter adapter;//专辑详情适配器
    private TextView tv_sum_story_count;
    private int sumStoryCount;
    private ImageView mAudioPlayIcon;
    StickyRecyclerHeadersDecoration headersDecor;//分隔条
    private RecyclerView.AdapterDataObserver headersObserver;
    private StickyRecyclerHeadersTouchListener headersTouchListener;
    private View view_share;//分享布局
    /**
     * Cleared by the first scroll attempt that gets past its checks, so later pages and refreshes
     * keep the user's own scroll position.
     */
    boolean bfirstscrollToPosition = true;//首次加载后只自动滚动一次

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The album bean is optional; when present it is linked to the product so album-level code
        // can reach the product data.
        ablumBean = getIntent().getParcelableExtra("album_data");
        mProductData = getIntent().getParcelableExtra("product_data");
        if (ablumBean != null) {
            ablumBean.setProduct(mProductData);
        }
        // Both beans are set before super.initView runs, so overridden methods in this class that
        // read them see the Intent values rather than null.
        super.initView(savedInstanceState);
        // Registered so onEventPlayState receives playback changes; the matching unregister is in
        // onDestroy.
        BusProvider.getInstance().register(this);
        // Reports the album view under the title, which is the fixed fallback label when no album
        // bean was passed.
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    if (mProductData != null) {
                        // Share analytics uses the product name and is skipped without product
                        // data, but the share sheet still opens.
                        AnalysisBehaviorPointRecoder.album_share_icon(mProductData.getProductname());
                    }
                    popShareSheet(getTitleName());
                }
            });
        }
        // The audio icon must exist in this layout, as it is used without a null check, unlike
        // view_share above.
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);
        // In group mode the helper's floating top group is hidden while the user drags and
        // refreshed from the first visible position once scrolling stops; in flat mode scroll
        // events are ignored.
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Log.e("lzm", "" + isGroupType + "商品专辑--停止了......" + getFirstItemPosition());
                            mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING: //拖动屏幕
                            Log.e("lzm", "" + isGroupType + "商品专辑--滚动......");
                            mSectionedExpandableLayoutHelper.dimissTopGroup();
                            break;
                    }
                }
            }
        });
        // The loading view is shown before the first request; the request's onBefore shows it
        // again and each outcome ends it.
        showFreshingView();// 首次进入
        onRefresh();
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }

    @Override
    protected String getTitleName() {
        // Falls back to a fixed label when the activity was started without an album bean.
        return ablumBean != null ? ablumBean.getAblumname() : "专辑故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the title icon on each resume, since playback may have started or stopped while
        // this screen was hidden.
        freshPlayingIcon();
    }

    @Override
    protected void initGroupAdapter() {
        // Created once; later calls keep the existing helper together with its product data and
        // listeners.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getContext(), getRecyclerView(), MyBuyDetail.this, "album");
            mSectionedExpandableLayoutHelper.setProductData(mProductData);
            if (ablumBean != null) {
                mSectionedExpandableLayoutHelper.setPointAlbumInfo(ablumBean.getAblumname(), ablumBean.getAblumid());
            }
            //下载
            mSectionedExpandableLayoutHelper.setIDowloadAllClickListener(this);
            mSectionedExpandableLayoutHelper.setIDownOneListener(this);
        }
    }

    @Override
    protected void initNormalAdapter() {
        // Created once, like the section helper, so the footer and listeners are attached a single
        // time.
        if (adapter == null) {
            adapter = new ProdocutDetailListAdapter(getContext(), "album");
            adapter.setProductData(mProductData);
            if (ablumBean != null) {
                adapter.setPointAlbumInfo(ablumBean.getAblumname(), ablumBean.getAblumid());
            }
            adapter.setILastTimeClickListener(this);
            adapter.setIDowloadAllClickListener(this);
            adapter.setIDownOneListener(this);
            //列表底部"没有更多"
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            adapter.setNoMore(view_no_more);
        }
    }

    /**
     * Always returns null; the decoded result is applied later on the main thread in
     * onPostExecute, and a null or empty response does nothing. Only a result with errcode 0 is
     * used. Fresh network responses (isCache true) are stored in ACache under the product key,
     * while responses read from the cache are not written back. The header info then updates the
     * product's sort flag and story count, and the presence of modules decides between grouped and
     * flat rendering.
     */
    private ProdocutListBean33 parseData(final String response, final boolean isCache) {
        if (!TextUtils.isEmpty(response)) {
            new AsyncTask<Void, Void, ProdocutListBean33>() {
                @Override
                protected ProdocutListBean33 doInBackground(Void... voids) {
                    return ProdocutListBean33.parse(response);
                }

                @Override
                protected void onPostExecute(ProdocutListBean33 listBean) {
                    super.onPostExecute(listBean);
                    if (listBean != null && listBean.errcode == 0) {//==0才是数据
                        if (isCache) {
                            try {
                                // Reads mProductData for the key; a failing cache write is only
                                // logged and the list is still shown.
                                ACache.getACache(getContext()).put(sCacheString + mProductData.getProductid(), response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listBean.result != null) {
                            ProductHeaderInfo headerInfo = listBean.result.headerinfo;
                            if (headerInfo != null) {
                                //是否可排序、故事总数
                                mProductData.setIssort(headerInfo.issort);
                                // Stored as a string, so a count of 42 becomes "42"; the
                                // product-based createADownloadAblum parses it back with
                                // Integer.parseInt.
                                mProductData.setContentstorycount(headerInfo.loadallstorycount + "");
                            }
                            // The mode is set before rendering; the helper or adapter for the
                            // chosen mode must already exist, as neither is null-checked here.
                            if (isHaveModel(listBean)) {//有分组
                                isGroupType = true;
                                mSectionedExpandableLayoutHelper.setProductData(mProductData);
                                operateGoupList(listBean.result.modulelistvalue);
                            } else {//没有分组
                                isGroupType = false;
                                adapter.setProductData(mProductData);
                                operateNormalList(listBean.result.productlistvalue);
                            }
                        }
                    }
                }
            }.execute();
        }
        return null;
    }


    @Override
    public void onRefresh() {
        // Does nothing without product data, since both the cache key and the request use its
        // product id.
        if (mProductData != null) {
            // When offline the cached response is shown first, but the network request below still
            // runs, and its failure callbacks end the loading view.
            if (!CommonUtils.isNetworkAvailable()) {
                try {
                    String cacheResult = ACache.getACache(getContext()).getAsString(sCacheString + mProductData.getProductid());
                    // Passing false keeps the cached text from being written back to the cache.
                    parseData(cacheResult, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Resetting page to 1 makes operateNormalList clear the flat adapter before adding the
            // new stories.
            page = 1;
            getProductListByProductId();
        }
    }

    private void getProductListByProductId() {
        // Every outcome of the request (error, response, network error) ends the loading view;
        // only a response goes on to parseData with caching on.
        HttpRequestHelper.getProductDetailList(mProductData.getProductid(), page, new StringCallbackRequestCall() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showFreshingView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                endFreshingView();
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                endFreshingView();
                // Returns parseData's value, which is always null.
                return parseData(response, true);
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    // 获取专辑列表-没有分组
    private void operateNormalList(NormalProductListBean listBean) {
        if (listBean != null) {
            getRecyclerView().setAdapter(adapter);
            //日期分隔 sticky 解决
            if (headersDecor != null) {
                getRecyclerView().removeItemDecoration(headersDecor);
            }
            headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            getRecyclerView().addItemDecoration(headersDecor);
            headersDecor.invalidateHeaders();
            if (headersObserver == null) {
                headersObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecor.invalidateHeaders();
                    }
                };
                adapter.registerAdapterDataObserver(headersObserver);
            }
            if (headersTouchListener != null) {
                getRecyclerView().removeOnItemTouchListener(headersTouchListener);
            }
            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(getRecyclerView(), headersDecor);
            touchListener.setOnHeaderClickListener(
                    new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(View header, int position, long headerId) {

                        }
                    });
            getRecyclerView().addOnItemTouchListener(touchListener);
            headersTouchListener = touchListener;
            // The stored last-played story of this product becomes the scroll target; the search
            // target is reset to -1, which scrollToPosition treats as absent so this id is used.
            int aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
            adapter.setSearchToStoryId(-1);
            adapter.setScrollToStoryId(aboutStoryId);

            NormalProductListBean.InfoBean infoBean = listBean.getInfo();
            if (infoBean != null) {
                String exNum = infoBean.getShow_expect_num();
                if (TextUtils.isEmpty(exNum)) {
                }
                List<StoryBean> storyBeenList = infoBean.getList();
                // Page 1 means a refresh, so old rows are cleared even when the new page brings no
                // stories.
                if (page == 1 && adapter != null) {//刷新
                    adapter.clear();
                }
                if (storyBeenList != null && !storyBeenList.isEmpty()) {
                    // More pages can be loaded only when the server flags more and this page was
                    // non-empty; an empty page leaves bCanloadMore as it was.
                    bCanloadMore = listBean.isMore() && storyBeenList != null && storyBeenList.size() > 0 ? true : false;//是否可加载更多
                    if (adapter != null) {
                        adapter.addAll(storyBeenList);
                        // Only this page's stories are searched; on page 1 their indexes match
                        // adapter positions because the adapter was just cleared.
                        scrollToPosition(storyBeenList);
                    }
                }
            }
        }
    }

    //首次加载后滚动到上次播放的故事
    private void scrollToPosition(final List<StoryBean> storyBeenList) {
        if (bfirstscrollToPosition) {//第一次进入，需要滚动
            bfirstscrollToPosition = false;
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    //等待列表布局完成
                    SystemClock.sleep(500);
                    // Runs on the background thread after the sleep and reads the target ids set
                    // on the adapter in operateNormalList.
                    int aboutStoryId = adapter.getSearchToStoryId();
                    if (aboutStoryId < 0) {//搜索播放优先
                        aboutStoryId = adapter.getScrollToStoryId();
                    }
                    int index = -1;
                    if (aboutStoryId > 0) {
                        for (int k = 0; k < storyBeenList.size(); k++) {
                            StoryBean data = storyBeenList.get(k);
                            if (data.getStoryid() == aboutStoryId) {
                                index = k;
                                break;
                            }
                        }
                    }
                    // With rows 0 to 6 visible and the story at index 15, the target becomes 16,
                    // so one row past the story is brought into view.
                    index = getSuitableScrollIndexInVisable(index);
                    return Integer.valueOf(index);
                }

                @Override
                protected void onPostExecute(Integer index) {
                    // A non-negative index scrolls smoothly; -1 (no target while the list is at
                    // the top) leaves the list where it is.
                    if (index >= 0) {
                        getRecyclerView().smoothScrollToPosition(index);
                    }
                    super.onPostExecute(index);
                }
            }.execute();
        }
    }

    /**
     * Group counterpart of scrollToPosition: it searches the helper's mixed list of Section and
     * StoryBean entries for the target story, adjusts with the group rule, caps at the last entry,
     * then sleeps 500 ms before returning. A null or empty list returns without clearing the
     * one-time flag, so a later non-empty load can still scroll.
     */
    private void scrollToGroupPosition(final ArrayList<Object> storyBeenList) {
        if (storyBeenList != null && !storyBeenList.isEmpty()) {
            if (bfirstscrollToPosition) {//第一次进入，需要滚动
                bfirstscrollToPosition = false;
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        int aboutStoryId = mSectionedExpandableLayoutHelper.getSearchToStoryId();
                        if (aboutStoryId < 0) {//搜索播放优先
                            aboutStoryId = mSectionedExpandableLayoutHelper.getScrollToStoryId();
                        }
                        int index = -1;
                        if (aboutStoryId > 0) {
                            for (int i = 0; i < storyBeenList.size(); i++) {
                                Object itemObj = storyBeenList.get(i);
                                // Only story entries are compared; the index counts section
                                // entries too, because it is the position in this mixed list.
                                if (!(itemObj instanceof Section) && itemObj instanceof StoryBean) {//分组显示
                                    StoryBean itemStory = (StoryBean) itemObj;
                                    if (itemStory.getStoryid() == aboutStoryId) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                        }
                        Log.e("lzm", "index=" + index);
                        index = getSuitableScrollIndexInVisableGroup(index);
                        // The group adjustment can add 1 or 2 past the match, so the result is
                        // capped: for 20 entries and a match at 19, the +2 gives 21, capped to 19.
                        // A miss (-1) with the list at the top becomes 1.
                        if (index >= storyBeenList.size()) {
                            index = storyBeenList.size() - 1;
                        }
                        SystemClock.sleep(500);//等待列表布局完成
                        return Integer.valueOf(index);
                    }

                    @Override
                    protected void onPostExecute(Integer index) {
                        if (index >= 0) {
                            getRecyclerView().smoothScrollToPosition(index);
                        }
                        super.onPostExecute(index);
                    }
                }.execute();
            }
        }
    }


    // 获取专辑列表-有分组

    private void operateGoupList(List<ModuleProductListBean> listBean) {
        if (listBean != null && !listBean.isEmpty()) {
            mSectionedExpandableLayoutHelper.cleanDatas();//清空数据
            mSectionedExpandableLayoutHelper.setScrollId(-1, mProductData.getProductid());
            int aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
            for (int i = 0; i < listBean.size(); i++) {
                ModuleProductListBean moduleItemList = listBean.get(i);//模块名称-Section名称
                ArrayList<StoryBean> currentGoupList = moduleItemList.list;
                if (currentGoupList != null && !currentGoupList.isEmpty()) {
                    // A single story is both first and last; with more, only the two ends are
                    // marked and middle stories keep whatever flags they already carry.
                    if (currentGoupList.size() == 1) {//只有一个
                        currentGoupList.get(0).setGroupFisrt(true);
                        currentGoupList.get(0).setGroupLast(true);
                    } else {
                        currentGoupList.get(0).setGroupFisrt(true);
                        currentGoupList.get(0).setGroupLast(false);
                        currentGoupList.get(currentGoupList.size() - 1).setGroupLast(true);
                        currentGoupList.get(currentGoupList.size() - 1).setGroupFisrt(false);
                    }

                }
                if (aboutStoryId > 0) {
                    // getGroupIndex returns 0 when no module contains the id, so an unmatched
                    // last-played id expands the first module.
                    int groupIndex = getGroupIndex(aboutStoryId, listBean);
                    if (i == groupIndex) {//上次播放所在组
                        mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);//模块名称-Section名称
                    } else {
                        mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);//模块名称-Section名称
                    }
                } else {
                    if (i == 0) {//第一组
                        if (currentGoupList != null && !currentGoupList.isEmpty()) {//模块名称-Section名称
                            mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);
                        } else {
                            mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                        }
                    } else {
                        mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);//模块名称-Section名称
                    }
                }
            }
            //逆序分组
            for (int i = listBean.size() - 1; i >= 0; i--) {
                ModuleProductListBean moduleItemList = listBean.get(i);//模块名称-Section名称
                //逆序
                ArrayList<StoryBean> reverseList = tempReverse(moduleItemList.list);
                if (aboutStoryId > 0) {
                    int groupIndex = getGroupIndex(aboutStoryId, listBean);
                    if (i == groupIndex) {//上次播放所在组
                        mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);//模块名称-Section名称
                    } else {
                        mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);//模块名称-Section名称
                    }
                } else {
                    if (i == 0) {//第一组
                        mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);//模块名称-Section名称
                    } else {
                        mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);//模块名称-Section名称
                    }
                }
            }
            // One notification after all forward and reversed sections have been added.
            mSectionedExpandableLayoutHelper.notifyDataSetChanged();
            // The scroll search uses the helper's mixed data list, so its positions include
            // section entries.
            scrollToGroupPosition(mSectionedExpandableLayoutHelper.getDataArrayList());
        }
    }

    /**
     * Returns a new list of clones in reverse order, empty for null or empty input. A story whose
     * clone throws CloneNotSupportedException is skipped, so the result can be shorter than the
     * input. Example: [A, B, C] gives [C', B', A'] with C' marked first and A' marked last.
     */
    private ArrayList<StoryBean> tempReverse(ArrayList<StoryBean> list) {
        ArrayList<StoryBean> tempReverseList = new ArrayList<StoryBean>();// 逆序
        if (list != null && !list.isEmpty()) {
            //逆序复制
            for (int i = list.size() - 1; i >= 0; i--) {
                StoryBean itemStory = list.get(i);
                StoryBean fanxuStoryBean = null;
                try {
                    fanxuStoryBean = itemStory.clone();
                    tempReverseList.add(fanxuStoryBean);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            if (tempReverseList != null && !tempReverseList.isEmpty()) {
                if (tempReverseList.size() == 1) {//只有一个
                    tempReverseList.get(0).setGroupFisrt(true);
                    tempReverseList.get(0).setGroupLast(true);
                } else {
                    tempReverseList.get(0).setGroupFisrt(true);
                    tempReverseList.get(0).setGroupLast(false);
                    tempReverseList.get(tempReverseList.size() - 1).setGroupLast(true);
                    tempReverseList.get(tempReverseList.size() - 1).setGroupFisrt(false);
                }
            }

        }
        return tempReverseList;
    }

    /**
     * Returns the index of the first module whose stories include the id, or 0 when none do or the
     * list is null or empty, so a miss looks the same as a hit in the first module.
     */
    private int getGroupIndex(int aboutStoryId, List<ModuleProductListBean> listBean) {
        if (listBean != null && !listBean.isEmpty()) {
            for (int i = 0; i < listBean.size(); i++) {
                ModuleProductListBean goupItem = listBean.get(i);
                ArrayList<StoryBean> listStory = goupItem.list;
                if (listStory != null && !listStory.isEmpty()) {
                    for (StoryBean storyBean : listStory) {
                        if (aboutStoryId == storyBean.getStoryid()) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * True only when the result carries a non-empty module list; a null bean or result counts as
     * flat.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean33) {
        boolean isHaveModel = false;
        isHaveModel = listBean33 != null && listBean33.result != null ? (listBean33.result.modulelistvalue != null && !listBean33.result.modulelistvalue.isEmpty() ? true : false) : false;
        return isHaveModel;
    }

    /**
     * initView reads the same two keys; either bean may be null, and with no product data
     * onRefresh loads nothing.
     */
    public static void startActivity(Context context, CommonProductsBean productsBean, AblumBean ablumBean) {
        Intent it = new Intent(context, MyBuyDetail.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_data", productsBean);
        bundle.putParcelable("album_data", ablumBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the audio icon click is then broadcast on the
        // bus rather than handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
            default:
                break;
        }
    }


    @Override
    public void clickOneToDownload() {
        try {
            // Registers the album with the download manager; the returned bean is not used and any
            // exception is only logged.
            createADownloadAblum(ablumBean, mProductData, isGroupType, mSectionedExpandableLayoutHelper, adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Shares only when an album bean exists. The URL fills a fixed query template with type album,
     * the album id and the album name URL-encoded as UTF-8, keeping the raw name if encoding
     * fails; id 12 and name "a b" give "...?type=album&id=12&albumName=a+b". The cover URL, or the
     * launcher drawable when it is empty, becomes the share image, and an empty summary is
     * replaced by fixed text.
     */
    protected void popShareSheet(String titleName) {
        if (ablumBean != null) {
            String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            str = str.replace("AAA", "album");
            str = str.replace("BBB", ablumBean.getAblumid() + "");

            String encodeName = ablumBean.getAblumname();
            try {
                encodeName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);
            UMImage image;
            String shareIconUrl = ablumBean.getCoverurl();
            if (TextUtils.isEmpty(shareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, shareIconUrl);
            }

            String title = ablumBean.getAblumname();
            String txt;
            if (TextUtils.isEmpty(ablumBean.getSummary())) {
                txt = "来自凯叔讲故事";
            } else {
                txt = ablumBean.getSummary();
            }
            ShareUtils.popShareSheetAblum(MyBuyDetail.this, getTitleName(), "album", isWeiKeType, str, title, txt, image);
        }
    }

    /**
     * Opens the batch download screen with the list in normal order.
     */
    @Override
    public void clickToDownLoad() {
        downloadAblum(getContext(), isGroupType, true, mSectionedExpandableLayoutHelper, adapter, ablumBean);
    }

    /**
     * Records the click, then goes on only if the network is available and the download manager
     * reports ready; otherwise it returns without any message to the user.
     */
    public static void downloadAblum(Context cxt, boolean isGroupType, boolean isNoramlSort, SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper, ProdocutDetailListAdapter tempAdapter, AblumBean ab) {
        if (ab != null) {
            AnalysisBehaviorPointRecoder.album_alldownload(ab.getAblumname());
            if (CommonUtils.isNetworkAvailable()) {
                if (DownloaderManager.getInstance().isReady()) {
                    gotoAblumDownFromDetails(cxt, isGroupType, isNoramlSort, sectionedExpandableLayoutHelper, tempAdapter, ab);
                }
            }
        }
    }

    /**
     * Returns null when the album is null or its id is not positive, when neither list source
     * exists, or when no non-preview stories are found. Otherwise it fills the album with the
     * stories, registers both with the download manager and returns the same album instance.
     * Content type 7 with a positive content id sets album type 3 and links the product.
     */
    public static AblumBean createADownloadAblum(AblumBean ylcAb, CommonProductsBean mProductData, boolean isGroupType, SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper, ProdocutDetailListAdapter tempAdapter) {
        if (ylcAb != null && ylcAb.getAblumid() > 0) {
            if (sectionedExpandableLayoutHelper == null && tempAdapter == null) {
                ylcAb = null;
            } else {
                if (mProductData != null && mProductData.getContentid() > 0) {
                    if (mProductData.getContenttype() == 7) {//是微课
                        ylcAb.setAblumtype(3);
                        ylcAb.setProduct(mProductData);
                    }
                }
                List<StoryBean> storyBeens = null;
                if (isGroupType) {
                    storyBeens = getListFromGroupData(sectionedExpandableLayoutHelper);
                } else {
                    storyBeens = getListFromNormalList(tempAdapter);
                }
                if (storyBeens != null && !storyBeens.isEmpty()) {
                    ylcAb.setList(storyBeens);
                    DownloaderManager.getInstance().addAblum(ylcAb, storyBeens);//添加-专辑
                } else {
                    ylcAb = null;
                }
            }
        } else {
            ylcAb = null;
        }
        return ylcAb;
    }

    /**
     * Builds a new album bean from product fields when no album bean is at hand. The album id is
     * the product's content id, the story count is parsed from the content story count string, and
     * an empty title story count sets the preview count to 1; a non-numeric count string makes
     * Integer.parseInt throw. The product id must be positive, and the same null results as the
     * other overload apply.
     */
    public static AblumBean createADownloadAblum(CommonProductsBean mProductData, boolean isGroupType, SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper, ProdocutDetailListAdapter tempAdapter) {
        AblumBean ylcAb;
        if (mProductData != null && mProductData.getProductid() > 0) {
            if (sectionedExpandableLayoutHelper == null && tempAdapter == null) {
                ylcAb = null;
            } else {
                ylcAb = new AblumBean();
                if (mProductData.getContentid() > 0) {
                    if (mProductData.getContenttype() == 7) {//是微课
                        ylcAb.setAblumtype(3);
                    }
                }
                ylcAb.setAblumid(mProductData.getContentid());
                ylcAb.setAblumname(mProductData.getProductname());
                ylcAb.setStorycount(Integer.parseInt(mProductData.getContentstorycount()));
                String titleCount = mProductData.getTitlestorycount();
                if (TextUtils.isEmpty(titleCount)) {
                    ylcAb.setPrestorycount(1);
                } else {
                    ylcAb.setPrestorycount(Integer.parseInt(mProductData.getTitlestorycount()));
                }
                ylcAb.setFeetype("01");
                ylcAb.setSubhead(mProductData.getSubhead());
                ylcAb.setCoverurl(mProductData.getCoverurl());
                ylcAb.setIconurl(mProductData.getIconurl());
                ylcAb.setAlreadybuy((mProductData.getAlreadybuy()));
                ylcAb.setProduct(mProductData);
                List<StoryBean> storyBeens = null;
                if (isGroupType) {
                    storyBeens = getListFromGroupData(sectionedExpandableLayoutHelper);
                } else {
                    storyBeens = getListFromNormalList(tempAdapter);
                }
                if (storyBeens != null && !storyBeens.isEmpty()) {
                    ylcAb.setList(storyBeens);
                    DownloaderManager.getInstance().addAblum(ylcAb, storyBeens);//添加-专辑
                } else {
                    ylcAb = null;
                }
            }
        } else {
            ylcAb = null;
        }

        return ylcAb;
    }

    /**
     * Hands the stories to MyBatchDownloadActivity through KaishuApplication's static fields before starting it.
     * context must be an Activity because of the cast below.
     */
    public static void gotoAblumDownFromDetails(Context context, boolean isGroupType, boolean isNormalSort, SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper, ProdocutDetailListAdapter tempAdapter, AblumBean ab) {
        // Only the flat list honours isNormalSort; the grouped list is always passed in helper
        // order.
        List<StoryBean> storyBeens = null;
        if (isGroupType) {//分组
            storyBeens = getListFromGroupData(sectionedExpandableLayoutHelper);
        } else {//非分组
            storyBeens = getListFromNormalList(tempAdapter);
            // When reverse order is requested but there are no stories, it returns early without
            // opening anything.
            if (!isNormalSort) {//非正序则反转列表
                if (storyBeens != null && !storyBeens.isEmpty()) {
                    // Reverses in place the new list built by getListFromNormalList, so the
                    // adapter's own row order is untouched.
                    Collections.reverse(storyBeens);
                } else {
                    return;
                }
            }
        }
        // Group mode with no stories falls through this check and starts nothing.
        if (storyBeens != null && !storyBeens.isEmpty()) {
            ab.setList(storyBeens);
            // Both fields are set before the start call; nothing here clears them, so each call
            // overwrites the previous album and list.
            KaishuApplication.finishAlbumData = ab;
            KaishuApplication.finishStorys = storyBeens;
            Intent it = new Intent(context,
                    MyBatchDownloadActivity.class);//批量下载
            CommonUtils.startActivity(context, it);
            ((Activity) context).overridePendingTransition(
                    R.anim.popup_enter,
                    R.anim.popup_exit);
        }
    }


    /**
     * Queues every non-preview story for immediate download instead of opening the batch screen:
     * the album and stories are registered, tasks are added and started, and failures are only
     * logged. It then closes the share dialog, refreshes the list so download states redraw and
     * shows a toast. With no stories it does nothing; ab must be non-null whenever stories are
     * found.
     */
    public static void gotoAblumDown(boolean isGroupType, SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper, ProdocutDetailListAdapter tempAdapter, AblumBean ab) {
        List<StoryBean> storyBeens = null;
        if (isGroupType) {//分组
            storyBeens = getListFromGroupData(sectionedExpandableLayoutHelper);
        } else {
            storyBeens = getListFromNormalList(tempAdapter);
        }
        if (storyBeens != null && !storyBeens.isEmpty()) {
            ab.setList(storyBeens);
            try {
                DownloaderManager.getInstance().addAblum(ab, storyBeens);//添加-专辑
                DownloaderManager.getInstance().addTaskAndStart(storyBeens);//添加-队列里面-准备开始下载
            } catch (Exception e) {
                e.printStackTrace();
            }
            //重置列表状态
            ShareUtils.dismissShareDialog();
            // The component for the branch taken is non-null here, because a non-empty story list
            // could only have come from that same component.
            if (isGroupType) {
                sectionedExpandableLayoutHelper.justNotifyDataState();
            } else {
                tempAdapter.notifyDataSetChanged();
            }
            ToastUtil.showMessage("专辑已添加到下载");
        }
    }

    /**
     * 获取普通列表中非预告的故事
     *
     * @return 故事列表，没有数据时为 null
     */
    public static List<StoryBean> getListFromNormalList(ProdocutDetailListAdapter tempAdapter) {
        List<StoryBean> tempList = null;
        if (tempAdapter != null) {
            List<StoryBean> normalList = tempAdapter.getDatas();
            if (normalList != null && !normalList.isEmpty()) {
                tempList = new ArrayList<>();
                for (StoryBean storyBean : normalList) {
                    // An ispreparation value of 1 marks a preview entry, and every other value
                    // counts as a real story; flags [0, 1, 0] keep the first and third. If every
                    // entry is a preview the result is an empty list, not null.
                    if (storyBean.getIspreparation() != 1) {
                        tempList.add(storyBean);
                    }
                }
            }
        }
        return tempList;
    }

    /**
     * 获取分组列表中非预告的故事
     *
     * @return 故事列表，没有数据时为 null
     */
    public static List<StoryBean> getListFromGroupData(SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper) {
        List<StoryBean> tempList = null;
        if (sectionedExpandableLayoutHelper != null) {
            // The list is typed as StoryBean, so no instanceof checks are needed; an all-preview
            // list yields an empty list, not null.
            List<StoryBean> dataArrList = sectionedExpandableLayoutHelper.getAllStoryList();
            if (dataArrList != null && !dataArrList.isEmpty()) {
                tempList = new ArrayList<StoryBean>();
                for (int i = 0; i < dataArrList.size(); i++) {
                    StoryBean itemObj = dataArrList.get(i);
                    if (itemObj.getIspreparation() != 1) {
                        tempList.add(itemObj);
                    }
                }
            }
        }
        return tempList;
    }

    /**
     * Jumps to the given story. In flat mode it is searched by id among the adapter's rows; in
     * group mode the helper first hides its floating group and supplies a list for this story id,
     * in which the position is searched. The index is adjusted to the viewport and applied with an
     * immediate scroll. A miss keeps -1, which the adjustment turns into 0 when the list is
     * scrolled away from the top, and otherwise causes no scroll.
     */
    @Override
    public void clickToScroll(int storyId) {//具体跳转
        int index = -1;
        if (!isGroupType) {
            if (adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                return;
            }
            for (int k = 0; k < adapter.getDatas().size(); k++) {
                StoryBean data = adapter.getDatas().get(k);
                if (data.getStoryid() == storyId) {
                    index = k;
                    break;
                }
            }
        } else {//分组
            if (mSectionedExpandableLayoutHelper == null) {
                return;
            }
            mSectionedExpandableLayoutHelper.dimissTopGroup();
            // The position is searched in the list the helper returns for this story id, not in a
            // list kept by this activity.
            ArrayList<Object> dataArrList = mSectionedExpandableLayoutHelper.getClickScrollDataArrayList(storyId);
            if (dataArrList == null || dataArrList.isEmpty()) {
                return;
            }
            for (int i = 0; i < dataArrList.size(); i++) {
                Object itemObj = dataArrList.get(i);
                if (itemObj instanceof StoryBean) {
                    StoryBean itemStory = (StoryBean) itemObj;
                    if (itemStory.getStoryid() == storyId) {
                        index = i;
                        break;
                    }
                }
            }
        }
        //根据当前可见范围调整目标位置
        index = getSuitableScrollIndexInVisable(index);
        if (index >= 0) {
            getRecyclerView().scrollToPosition(index);
            // The delay lets the jump settle before the floating group header is recomputed from
            // the new first visible row.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                        mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                    }
                }
            }, 500);
        }
    }

    //根据当前可见范围调整目标位置
    private int getSuitableScrollIndexInVisable(int toIndex) {
        int position = toIndex;
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition > 0 && toIndex < firstVisiblePosition) {//上滑动
                position = toIndex - 2;//防止在边界
                if (position < 0) {//防止负数
                    position = 0;
                }
            } else {
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition > 0 && toIndex > lastVisiblePosition) {//下滑动
                    position = toIndex + 1;//防止在边界
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            position = 0;
        }
        return position;
    }

    //根据当前可见范围调整目标位置（分组）
    private int getSuitableScrollIndexInVisableGroup(int toIndex) {
        int position = toIndex;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0 && toIndex < firstVisiblePosition) {//上滑动
            position = toIndex - 2;//防止在边界
            if (position < 0) {//防止负数
                position = 0;
            }
        } else {
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition > 0 && toIndex > lastVisiblePosition) {//下滑动
                position = toIndex + 1;//防止在边界
            } else {

                position = toIndex + 2;//防止在边界
            }
        }
        return position;
    }

    /**
     * Shows the animated equalizer and starts it while the music service is playing, otherwise a
     * still drawable; the icon is made visible in both cases, and the drawable is fetched again on
     * each call.
     */
    protected void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                //正在播放-显示动画
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {//没有播放
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called for each playback state event posted on the bus while this activity is registered,
     * between initView and onDestroy.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {//播放状态改变
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Cleanup mirrors initView: it unregisters from the bus and removes the download listeners
        // of the adapter and the helper before super.onDestroy. If the flat adapter was never
        // created, null is passed to removeFileDownloadListener.
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.removeFileDownloadListener();
        }
        super.onDestroy();
    }
}
