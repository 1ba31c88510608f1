/*
 * Shows the stories of one product album, either as a flat list with sticky headers or, when the
 * server response carries modules, as expandable grouped sections. initView reads the album and
 * the product from the launching intent, registers on the event bus and calls onRefresh, which
 * requests page 1 of the product list. The response handler picks the grouped or flat path and
 * sets isGroupType, which later decides where the scroll, download and click-to-scroll paths read
 * their stories from. After the first load the list is scrolled once, after a background delay, to
 * near the story last played for this product. The share sheet, album download and favourite
 * actions all depend on the album bean from the intent, and onDestroy unregisters the bus and the
 * download listeners.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.base.activity.impl.ProductGroupRecycleViewActivity;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品专辑播放列表
 */
public class ProductGroupAblumListActivity extends ProductGroupRecycleViewActivity implements View.OnClickListener, ILastTimeClick, IDowloadAllClick {
    /**
     * Album read from the "album_data" extra; when it is null the title falls back to a fixed text
     * and the share, download, copy and favourite actions do nothing.
     */
    private AblumBean ablumBean;
    /**
     * Flat-mode adapter, created once by initNormalAdapter and reused by every later refresh.
     */
    private ProdocutDetailListAdapter adapter;
    /**
     * Sticky header decoration currently attached; each flat load removes it before adding a new
     * one, so only one is ever on the RecyclerView.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Invalidates the sticky headers whenever the adapter reports a change; it is registered only
     * the first time, because the adapter it watches is reused.
     */
    private RecyclerView.AdapterDataObserver headersObserver;
    /**
     * Kept so the previous header touch listener can be removed before a new one is added, which
     * stops listeners stacking on each refresh.
     */
    private StickyRecyclerHeadersTouchListener headersTouchListener;
    /**
     * Grouped-mode helper that owns the sectioned data and the floating group header; it is
     * created once in initGroupAdapter.
     */
    private SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;
    private int sumStoryCount;//总数
    private TextView tv_sum_story_count;
    private View view_share;
    /**
     * Product read from the "product_data" extra; onRefresh requests nothing when it is null, and
     * each successful response overwrites its sort flag and story count from the header info.
     */
    private CommonProductsBean mProductData;
    private ImageView mAudioPlayIcon;
    /**
     * Chosen anew on every successful response: true when the result had modules, false otherwise.
     */
    protected boolean isGroupType = false;
    /**
     * Album favourite state; it changes only when a favourite, unfavourite or state request
     * returns errcode 0.
     */
    private boolean bFavoredAblum = false;
    /**
     * Passed to the share sheet as its type flag; nothing in this class assigns it after
     * initialisation.
     */
    private boolean isWeiKeType = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read before super.initView so that getTitleName and the adapter set-up
        // already see the album and product if the base class calls them during its set-up.
        ablumBean = getIntent().getParcelableExtra("album_data");
        mProductData = getIntent().getParcelableExtra("product_data");
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventPlayState would never receive
        // player state changes.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mProductData) {
                        AnalysisBehaviorPointRecoder.album_share_icon(mProductData.getProductname());
                    }

                    popShareSheet(getTitleName());
                }
            });
        }
        // The title note icon routes clicks to this activity's onClick, which posts an
        // AudioIconClickEvent.
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);
        // Only grouped mode reacts here: when scrolling stops, the floating group header is
        // rebuilt for the first visible position, and when dragging starts it is hidden, so it
        // never shows a stale group while the list moves.
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //只有分组列表才需要处理吸顶分组
                if (!isGroupType || null == mSectionedExpandableLayoutHelper)
                    return;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //stopScroll
                        //刷新第一条
                        Log.e("lzm", isGroupType + "商品专辑--停止了......" + getFirstItemPosition());
                        mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //begin to scroll
                        Log.e("lzm", isGroupType + "商品专辑--滚动......");
                        mSectionedExpandableLayoutHelper.dimissTopGroup();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        //先显示内容页面
        showFreshingView();
        // endFreshingView runs in both request callbacks, so the refreshing view shown just above
        // is cleared on success and on failure.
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
        // Falls back to a fixed title when no album was passed, so the analytics call and the
        // share sheet always get a non-null name.
        return ablumBean != null ? ablumBean.getAblumname() : "专辑故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback can start or stop while another screen is in front, so the note icon is re-read
        // from the music service each time this screen returns.
        freshPlayingIcon();
    }

    @Override
    protected void initGroupAdapter() {
        // The helper receives this activity in its constructor and also as the download-all
        // listener; it is created once and then reused across refreshes.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getContext(), getRecyclerView(), this, "album");
            mSectionedExpandableLayoutHelper.setProductData(mProductData);
            if (null != ablumBean) {
                mSectionedExpandableLayoutHelper.setPointAlbumInfo(ablumBean.getAblumname(), ablumBean.getAblumid());
            }
            mSectionedExpandableLayoutHelper.setIDowloadAllClickListener(this);
        }
    }

    @Override
    protected void initNormalAdapter() {
        // Only the flat adapter gets the last-played click listener (clickToScroll); the footer
        // view is inflated without a parent and handed to the adapter as its no-more view.
        if (adapter == null) {
            adapter = new ProdocutDetailListAdapter(getContext(), "album");
            adapter.setProductData(mProductData);
            if (null != ablumBean) {
                adapter.setPointAlbumInfo(ablumBean.getAblumname(), ablumBean.getAblumid());
            }
            adapter.setILastTimeClickListener(this);
            adapter.setIDowloadAllClickListener(this);
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            adapter.setNoMore(view_no_more);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and operateNormalList clears the list when page is
        // 1; without a product nothing is requested.
        if (mProductData != null) {
            page = 1;
            getProductList();
        }
    }

    //获取专辑列表
    private void getProductList() {
        // mProductData must be non-null here; the only caller, onRefresh, checks it first.
        showLoadingDialog();
        HttpRequestHelper.getProductDetailList(mProductData.getProductid(), page,
                new StringCallbackRequestCall() {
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
                        ProdocutListBean33 listBean = ProdocutListBean33.parse(response);
                        if (null != listBean && listBean.errcode == 0 && listBean.result != null) {

                            ProductHeaderInfo headerInfo = listBean.result.headerinfo;
                            if (null != headerInfo) {
                                //更新专辑头部信息
                                mProductData.setIssort(headerInfo.issort);
                                //当前专辑参与排序的总数
                                mProductData.setContentstorycount("" + headerInfo.loadallstorycount);
                            }

                            //集合信息
                            if (isHaveModel(listBean)) {
                                isGroupType = true;
                                mSectionedExpandableLayoutHelper.setProductData(mProductData);
                                operateGoupList(listBean.result.modulelistvalue);
                            } else {
                                isGroupType = false;
                                adapter.setProductData(mProductData);
                                operateNormalList(listBean.result.productlistvalue);
                            }

                        }

                        return listBean;
                    }
                }
        );
    }


    /**
     * 操作非集合列表
     *
     * @param listBean
     */
    private void operateNormalList(NormalProductListBean listBean) {
        if (listBean != null) {
            // Each flat load rebinds the adapter and replaces the header decoration and touch
            // listener, so a switch from grouped back to flat mode also restores the flat adapter.
            getRecyclerView().setAdapter(adapter);
            if (headersDecor != null) {
                getRecyclerView().removeItemDecoration(headersDecor);
            }
            headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            getRecyclerView().addItemDecoration(headersDecor);
            headersDecor.invalidateHeaders();
            // Add touch listeners 添加吸悬停事件监听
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
                    new StickyRecyclerHeadersTouchListener(
                            getRecyclerView(),
                            headersDecor);
            touchListener.setOnHeaderClickListener(
                    new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(View header, int position, long headerId) {
                        }
                    });
            getRecyclerView().addOnItemTouchListener(touchListener);
            headersTouchListener = touchListener;

            // The story last played for this product becomes the scroll target; the search target
            // is reset to -1 so scrollToPosition falls back to this value.
            int aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
            adapter.setSearchToStoryId(-1);//重置搜索定位的故事Id
            adapter.setScrollToStoryId(aboutStoryId);
            NormalProductListBean.InfoBean infoBean = listBean.getInfo();
            if (infoBean != null) {
                //应更新数 TODO 准备做的东西先不加进来了
                String exNum = infoBean.getShow_expect_num();
                //TODO 显示出总的故事数，等待更新的故事数
                if (TextUtils.isEmpty(exNum)) {

                }
                List<StoryBean> storyBeenList = infoBean.getList();
                // Page 1 replaces the content and later pages append to it.
                if (page == 1) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
                // An empty or missing page returns here, which leaves bCanloadMore and the list as
                // they were; on page 1 the list has already been cleared.
                if (null == storyBeenList || storyBeenList.isEmpty())
                    return;
                // Loading more is allowed only when the server says there are more pages and this
                // page held at least one story.
                bCanloadMore = listBean.isMore() && (storyBeenList != null && storyBeenList.size() > 0);
                if (adapter != null) {
                    adapter.addAll(storyBeenList);
                    // Only this page's stories are passed, but the scroll runs only on the first
                    // load, when the cleared adapter holds exactly page 1.
                    scrollToPosition(storyBeenList);
                }
            }
        }
    }

    /**
     * Shared by the flat and grouped scroll methods, so once either one has scrolled, neither
     * scrolls again for the life of the activity; onRefresh does not reset it.
     */
    boolean bfirstscrollToPosition = true;

    /**
     * 滚动到播放故事位置
     */
    private void scrollToPosition(List<StoryBean> storyBeenList) {
        //只在第一次加载数据时定位
        if (bfirstscrollToPosition) {
            bfirstscrollToPosition = false;
            // The search target is preferred over the last-played target, and the match is
            // searched in the background. Example: a target at index 4 of 10 stories returns 5. A
            // target that is not found gives -1, which becomes 0, and index 0 is never scrolled
            // to. The half-second sleep delays the scroll until after the data has been added.
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int aboutStoryId = adapter.getSearchToStoryId();
                    if (aboutStoryId < 0)
                        aboutStoryId = adapter.getScrollToStoryId();
                    int index = -1;
                    if (aboutStoryId > 0) {
                        for (int k = 0; k < storyBeenList.size(); k++) {
                            if (storyBeenList.get(k).getStoryid() == aboutStoryId) {
                                index = k;
                                break;
                            }
                        }
                    }

                    Log.e("lzm", "index=" + index);
                    if (index + 1 < storyBeenList.size()) {
                        index = index + 1;
                    }
                    SystemClock.sleep(500);
                    return index;
                }

                @Override
                protected void onPostExecute(Integer index) {
                    if (index.intValue() > 0) {
                        getRecyclerView().smoothScrollToPosition(index.intValue());
                    }
                    super.onPostExecute(index);
                }
            }.execute();
        }
    }

    /**
     * The list comes from the helper's data array, which mixes Section rows with stories, so the
     * list index equals the adapter position. Example: for [Section, S1, S2, Section, S3] with
     * target S3, index 4 stays 4 because 5 is not below the size of 5.
     */
    private void scrollToGroupPosition(final ArrayList<Object> storyBeenList) {
        //只在第一次加载数据时定位
        if (null != storyBeenList && !storyBeenList.isEmpty() && bfirstscrollToPosition) {
            bfirstscrollToPosition = false;
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int aboutStoryId = mSectionedExpandableLayoutHelper.getSearchToStoryId();
                    if (aboutStoryId < 0) {
                        aboutStoryId = mSectionedExpandableLayoutHelper.getScrollToStoryId();
                    }
                    int index = -1;
                    if (aboutStoryId > 0) {
                        for (int k = 0; k < storyBeenList.size(); k++) {
                            Object itemObj = storyBeenList.get(k);
                            if (itemObj instanceof Section)
                                continue;
                            if (itemObj instanceof StoryBean) {
                                StoryBean itemStory = (StoryBean) itemObj;
                                if (itemStory.getStoryid() == aboutStoryId) {
                                    index = k;
                                    break;
                                }
                            }

                        }
                    }
                    Log.e("lzm", "index=" + index);
                    if (index + 1 < storyBeenList.size()) {
                        index = index + 1;
                    }
                    SystemClock.sleep(500);
                    return index;
                }

                @Override
                protected void onPostExecute(Integer index) {
                    if (index.intValue() > 0) {
                        getRecyclerView().smoothScrollToPosition(index.intValue());
                    }
                    super.onPostExecute(index);
                }
            }.execute();
        }
    }

    /**
     * 操作集合数据
     *
     * @param listBean
     */
    private void operateGoupList(List<ModuleProductListBean> listBean) {
        // An empty or missing module list returns before cleanDatas, so the grouped data from an
        // earlier load stays in place.
        if (null == listBean || listBean.isEmpty())
            return;
        mSectionedExpandableLayoutHelper.cleanDatas();
        //页面初始化时，传入用于获取插卡数据的商品id
        mSectionedExpandableLayoutHelper.setScrollId(-1, mProductData.getProductid());
        int aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
        int i = 0;
        for (; i < listBean.size(); i++) {
            //操作每个分组的子集合
            ModuleProductListBean moduleItemList = listBean.get(i);
            // A module with a null or empty list skips the flagging below but is still added as a
            // section.
            ArrayList<StoryBean> currentGoupList = moduleItemList.list;
            if (null != currentGoupList && !currentGoupList.isEmpty()) {
                //给每个分组中故事添加标识，当前是否是分组中第一个和最后一个
                if (currentGoupList.size() == 1) {
                    //只有第一条数据
                    currentGoupList.get(0).setGroupFisrt(true);
                    currentGoupList.get(0).setGroupLast(true);
                } else {
                    //最少两条数据：第一条，最后一条,中间顺序先不修改，逆序在填充数据的时候适配；
                    currentGoupList.get(0).setGroupFisrt(true);
                    currentGoupList.get(0).setGroupLast(false);
                    currentGoupList.get(currentGoupList.size() - 1).setGroupLast(true);
                    currentGoupList.get(currentGoupList.size() - 1).setGroupFisrt(false);
                }
            }
            // The section that starts expanded is the module holding the last-played story. When
            // no story was played, or when getGroupIndex does not find it and returns 0, the first
            // module is expanded.
            if (aboutStoryId > 0) {
                int groupIndex = getGroupIndex(aboutStoryId, listBean);
                if (i == groupIndex) {
                    mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);
                } else {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                }
            } else {
                if (i == 0) {
                    mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);
                } else {
                    mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                }
            }
        }
        //进来填充逆序数据
        for (i = listBean.size() - 1; i >= 0; i--) {
            ModuleProductListBean moduleItemList = listBean.get(i);
            ArrayList<StoryBean> reverseList = tempReverse(moduleItemList.list);
            if (aboutStoryId > 0) {
                int groupIndex = getGroupIndex(aboutStoryId, listBean);
                if (i == groupIndex) {
                    mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);
                } else {
                    mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);
                }
            } else {
                if (i == 0) {
                    mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);
                } else {
                    mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);
                }
            }
        }
        // Views are notified only once, after both passes; the scroll then searches the helper's
        // combined data array.
        mSectionedExpandableLayoutHelper.notifyDataSetChanged();
        scrollToGroupPosition(mSectionedExpandableLayoutHelper.getDataArrayList());
    }


    //逆序数据
    private ArrayList<StoryBean> tempReverse(ArrayList<StoryBean> list) {
        // A null or empty input returns a new empty list rather than null, so addFanxuSection
        // never receives null from here.
        ArrayList<StoryBean> tempReverseList = new ArrayList<StoryBean>();
        if (null == list || list.isEmpty())
            return tempReverseList;
        for (int i = list.size() - 1; i >= 0; i--) {
            StoryBean itemStory = list.get(i);
            try {
                // The stories are cloned so that the flags set below do not change the beans in
                // the forward sections. Example: forward [a, b, c] gives [c', b', a'], with c'
                // marked first and a' marked last. A story whose clone fails is left out.
                StoryBean fanxuStoryBean = itemStory.clone();
                tempReverseList.add(fanxuStoryBean);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if (null != tempReverseList && !tempReverseList.isEmpty()) {
            if (tempReverseList.size() == 1) {
                //只有第一条数据
                tempReverseList.get(0).setGroupFisrt(true);
                tempReverseList.get(0).setGroupLast(true);
            } else {
                //最少两条数据：第一条，最后一条,中间顺序先不修改---，逆序在填充数据的时候适配；
                tempReverseList.get(0).setGroupFisrt(true);
                tempReverseList.get(0).setGroupLast(false);
                tempReverseList.get(tempReverseList.size() - 1).setGroupLast(true);
                tempReverseList.get(tempReverseList.size() - 1).setGroupFisrt(false);
            }
        }
        return tempReverseList;
    }


    /**
     * 获取storyid在源数据list分组中的位置
     *
     * @param aboutStoryId
     * @param listBean
     * @return
     */
    private int getGroupIndex(int aboutStoryId, List<ModuleProductListBean> listBean) {
        // Returns the index of the first module that holds the story, or 0 when none does.
        // Example: for modules [[1, 2], [3]], story 3 gives 1 and story 9 gives 0.
        int satisfyIndex = 0;
        if (null == listBean || listBean.isEmpty())
            return satisfyIndex;
        for (int i = 0; i < listBean.size(); i++) {
            ModuleProductListBean goupItem = listBean.get(i);
            //操作每个分组的子集合
            ArrayList<StoryBean> listStory = goupItem.list;
            if (null == listStory || listStory.isEmpty())
                continue;
            for (StoryBean storyBean : listStory) {
                if (aboutStoryId == storyBean.getStoryid()) {
                    satisfyIndex = i;
                    return satisfyIndex;
                }
            }
        }
        return satisfyIndex;
    }


    /**
     * True only when the parsed result has a non-empty modulelistvalue; a null bean or a null
     * result gives false.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean33) {
        boolean b = false;
        if (null != listBean33 && null != listBean33.result) {
            if (null != listBean33.result.modulelistvalue && !listBean33.result.modulelistvalue.isEmpty())
                b = true;
        }
        return b;
    }

    /**
     * The extra keys must match the ones initView reads ("product_data" and "album_data").
     */
    public static void startActivity(Context context, CommonProductsBean productsBean, AblumBean ablumBean) {
        Intent it = new Intent(context, ProductGroupAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_data", productsBean);
        bundle.putParcelable("album_data", ablumBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the note icon then posts an event for other
        // subscribers to act on.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    protected void popShareSheet(String titleName) {

        if (null != ablumBean) {
            // The share link is built by filling a template: the type becomes album, the id
            // becomes the album id, and the name is URL-encoded. Example: id 12 and name "A B"
            // give base?type=album&id=12&albumName=A+B. If the encoding throws, the raw name is
            // used instead.
            String str = (HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC").replace("AAA", "album");
            str = str.replace("BBB", "" + ablumBean.getAblumid());
            String encodeName = ablumBean.getAblumname();
            try {
                encodeName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            UMImage image;
            String shareIconUrl = ablumBean.getCoverurl();
            // Without a cover URL the app launch icon is shared; without a subhead a fixed slogan
            // becomes the share text.
            if (TextUtils.isEmpty(shareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, shareIconUrl);
            }
            String title = ablumBean.getAblumname();
            String txt;
            if (TextUtils.isEmpty(ablumBean.getSubhead())) {
                txt = "凯叔讲故事-没有故事不成童年";
            } else {
                txt = ablumBean.getSubhead();
            }
            ShareUtils.popShareSheetAblum(this, getTitleName(), "album", isWeiKeType,
                    str, title, txt, image);

        }

    }


    @Override
    public void clickToDownLoad() {
        dialogDownloadAblum();
    }

    protected void dialogDownloadAblum() {
        if (null != ablumBean) {
            JSONObject jsonObject = new JSONObject();
            // An analytics event is recorded before the duplicate check, so it is sent even when
            // the album is already downloaded; is_free is set to Y when getAlreadybuy() returns 1
            // and to N otherwise.
            jsonObject.put("ablum_id", ablumBean.getAblumid());
            jsonObject.put("ablum_name", ablumBean.getAblumname());
            String buyType = "N";
            if (ablumBean.getAlreadybuy() == 1) {
                buyType = "Y";
            } else {
                buyType = "N";
            }
            jsonObject.put("is_free", buyType);
            AnalysisBehaviorPointRecoder.album_alldownload(jsonObject.toString());

            // An album counts as already downloaded when any stored album has the same id, in
            // which case nothing is queued.
            List<AblumBean> ablumBeens = DownloaderManager.getInstance().getAllAblums();
            if (ablumBeens != null && ablumBeens.size() > 0) {
                for (AblumBean ab : ablumBeens) {
                    if (ab.getAblumid() == ablumBean.getAblumid()) {
                        ToastUtil.showMessage("该专辑已经下载");
                        return;
                    }
                }
            }

            // The stories come from whichever mode was shown last; in flat mode that means only
            // the pages loaded so far.
            List<StoryBean> storyBeens = null;
            if (isGroupType) {
                storyBeens = getListFromGroupData();
            } else {
                storyBeens = getListFromNormalList();
            }

            if (storyBeens != null && !storyBeens.isEmpty()) {
                Log.e("lzm", "szie-" + storyBeens.size());
                // The album is stored with its story list and the tasks are started; any exception
                // from the downloader is only printed.
                ablumBean.setList(storyBeens);
                try {
                    DownloaderManager.getInstance().addAblum(ablumBean, storyBeens);
                    DownloaderManager.getInstance().addTaskAndStart(storyBeens);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShareUtils.dismissShareDialog();
                // Refreshing the view that is showing lets the story rows display their new
                // download state.
                if (isGroupType) {
                    mSectionedExpandableLayoutHelper.justNotifyDataState();
                } else {
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showMessage("专辑已添加到下载");

            }

        }
    }

    private List<StoryBean> getListFromNormalList() {
        // Returns null when there is no adapter or no data; otherwise it returns a new list,
        // possibly empty, that leaves out stories whose ispreparation is 1.
        List<StoryBean> tempList = null;
        if (adapter != null) {
            List<StoryBean> normalList = adapter.getDatas();
            if (null != normalList && !normalList.isEmpty()) {
                tempList = new ArrayList<>();
                for (StoryBean storyBean : normalList) {
                    if (storyBean.getIspreparation() != 1) {
                        tempList.add(storyBean);
                    }
                }
            }
        }
        return tempList;

    }

    private List<StoryBean> getListFromGroupData() {
        // Same filter as the flat version, applied to all stories held by the group helper,
        // whatever the expanded state; it returns null when the helper is missing or holds no
        // stories.
        List<StoryBean> tempList = null;
        if (mSectionedExpandableLayoutHelper != null) {
            List<StoryBean> dataArrList = mSectionedExpandableLayoutHelper.getAllStoryList();
            if (null == dataArrList || dataArrList.isEmpty()) {

            } else {
                tempList = new ArrayList<>();
                for (int i = 0; i < dataArrList.size(); i++) {
                    Object itemObj = dataArrList.get(i);
                    StoryBean itemStory = (StoryBean) itemObj;
                    if (itemStory.getIspreparation() != 1) {
                        tempList.add(itemStory);
                    }
                }
            }
        }
        return tempList;
    }

    @Override
    public void clickToScroll(int storyId) {
        //点击播放跳转
        int index = -1;
        if (!isGroupType) {
            if (adapter == null || null == adapter.getDatas() || adapter.getDatas().isEmpty())
                return;
            for (int k = 0; k < adapter.getDatas().size(); k++) {
                if (adapter.getDatas().get(k).getStoryid() == storyId) {
                    index = k;
                    break;
                }
            }
            if (index + 1 < adapter.getDatas().size()) {
                index = index + 1;
            }
        } else {
            if (null == mSectionedExpandableLayoutHelper)
                return;
            //一定要先搞定吸顶的
            mSectionedExpandableLayoutHelper.dimissTopGroup();
            // The floating header is hidden first, and then the helper supplies the data array to
            // search for this story; positions in that array are adapter positions.
            ArrayList<Object> dataArrList = mSectionedExpandableLayoutHelper.getClickScrollDataArrayList(storyId);
            //安全处理
            if (null == dataArrList || dataArrList.isEmpty())
                return;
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
        Log.e("lzm", "scroll_index=" + index + "__isGroupType=" + isGroupType);
        if (index > 0) {
            getRecyclerView().smoothScrollToPosition(index);
        }
    }

    /**
     * @Desc: 刷新小音符
     */
    protected void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {

            // Shows an animated drawable while music plays and a static one otherwise; the cast
            // requires the playing resource to be an animation drawable.
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        AnalysisBehaviorPointRecoder.album_back();
        // The bus and both download listeners are released before super.onDestroy; when there is
        // no adapter, null is passed to the downloader.
        BusProvider.getInstance().unregister(this);
        //移除下载监听
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        if (mSectionedExpandableLayoutHelper != null) {
            mSectionedExpandableLayoutHelper.removeFileDownloadListener();
        }
        super.onDestroy();
    }

    private void dialogCopyLink() {
        if (null != ablumBean) {
            // Builds the same encoded album link as the share sheet and copies it to the
            // clipboard, then closes the share dialog.
            String str = (HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC").replace("AAA", "album");
            str = str.replace("BBB", "" + ablumBean.getAblumid());
            String encodeName = ablumBean.getAblumname();
            try {
                encodeName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            UMImage image = new UMImage(context, ablumBean.getCoverurl());

            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);
            ToastUtil.showMessage("复制成功");
            ShareUtils.dismissShareDialog();
        }

    }


    private void dialogFavorAblum() {
        // A user who is not logged in is sent to the login chooser and nothing is requested.
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(context);
            return;
        }
        if (null != ablumBean) {
            //点击收藏
            if (bFavoredAblum) {
                HttpRequestHelper.favoriteAblumCancel("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("取消收藏专辑失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (null != commonUseBean && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("取消收藏专辑成功");
                            bFavoredAblum = false;
                        }
                        ShareUtils.dismissShareDialog();
                        return commonUseBean;
                    }
                });
            } else {
                //收藏接口请求
                HttpRequestHelper.favoriteablum("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (null != commonUseBean && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("收藏专辑成功");
                            bFavoredAblum = true;
                        } else {
                            // A failed favourite request shows the raw response text as the toast.
                            ToastUtil.showMessage(response);
                        }
                        ShareUtils.dismissShareDialog();
                        return commonUseBean;
                    }
                });
            }
        }

    }


    /**
     * 免费收藏专辑状态
     *
     * @param ablumId
     */
    private void favoriteAblumState(String ablumId) {
        // Status 1 marks the album as favoured and status 2 as not favoured; any other status,
        // error code or parse failure leaves the flag unchanged.
        HttpRequestHelper.favoriteAblumState(ablumId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                if (null != httpResponseBean && httpResponseBean.errcode == 0) {
                    if (httpResponseBean.result.status == 1) {
                        bFavoredAblum = true;
                    } else if (httpResponseBean.result.status == 2) {
                        bFavoredAblum = false;
                    }
                }
                return httpResponseBean;
            }
        });
    }
}
