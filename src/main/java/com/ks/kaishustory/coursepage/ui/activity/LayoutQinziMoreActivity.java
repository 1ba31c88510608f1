/*
 * Shows a paged grid of items for one layout id, with inline video playback. initView reads the
 * extras and finishes at once for a non-positive id. It then builds a JSON title for analytics,
 * registers on the event bus and triggers the first refresh. onRefresh and onLoadMore ask the
 * presenter for page + 1, and refreshQinziListData either replaces the list on page 1 or appends
 * later pages. A video key supplied through onVideoPrepared, together with the landscape flag
 * mFull, decides when scrolling releases a video and whether back leaves full screen. The bus
 * registration made in initView is undone in onDestroy.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.video.CustomManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_course_center/layout_qinzi_more")
public class LayoutQinziMoreActivity extends RecycleViewActivityTwinklingRefresh implements OnItemVideoPreparedListener, ViewMoreListConstract.View {

    /**
     * Extras are written under the same literal keys that initView reads.
     */
    public static void startActivity(Context context, int layoutid, String layoutString, int layouttype, boolean isFromMemberCenter) {
        Intent intent = new Intent(context, LayoutQinziMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("layoutid", layoutid);
        bundle.putString("layoutString", layoutString);
        bundle.putInt("layouttype", layouttype);
        bundle.putBoolean("isFromMemberCenter",isFromMemberCenter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private HomeQinziRecyclerAdapter adapter;

    private int layoutid;
    private String layoutString;
    private int layoutType;
    private boolean isFromMemberCenter;
    private String layoutTileJsonText;

    private ViewMoreListConstract.Presenter mPresenter;
    private View view_share;
    private int sumStoryCount;

    /**
     * Stays null until onVideoPrepared fires; the scroll, back and release logic all return early
     * while it is empty.
     */
    private String mVideoKey;
    /**
     * True only while the device is in landscape (set in onConfigurationChanged); while true,
     * scrolling never releases the playing video.
     */
    boolean mFull = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qinzimore_list;
    }


    @Override
    protected void setContentViewBefore() {
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Missing extras default to -1, so an absent layout id hits the <= 0 check and the screen
        // closes before any request.
        layoutid = getIntent().getIntExtra("layoutid", -1);
        layoutString = getIntent().getStringExtra("layoutString");
        layoutType = getIntent().getIntExtra("layouttype", -1);
        isFromMemberCenter = getIntent().getBooleanExtra("isFromMemberCenter", false);
        if (layoutid <= 0) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(layoutString)) {
            setTitle(layoutString);
        }
        // The title is wrapped as a JSON object with a "title" key; the same string is sent by
        // layout_show in onResume and layout_back in onPause.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", layoutString);
        layoutTileJsonText = jsonObject.toString();

        // The fields above are filled before super.initView runs, so any overrides it calls, such
        // as getTitleName, already see them.
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }

        // The refresh indicator is shown first, then onRefresh requests page 1; the scroll
        // listener is attached afterwards.
        showFreshingView();
        onRefresh();
        scollListenForPlayVidea();
    }

    private void scollListenForPlayVidea() {
        if (null != getRecyclerView()) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem, lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast holds because getAdapter installs a GridLayoutManager, which is a
                    // subclass of LinearLayoutManager.
                    LinearLayoutManager gridLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    //获取第一个可见view的位置
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                    if (TextUtils.isEmpty(mVideoKey)) {
                        return;
                    }
                    if (CustomManager.getCustomManager(mVideoKey).getPlayPosition() >= 0) {
                        //不小于0说明有播放,//对应的播放列表TAG
                        int position = CustomManager.getCustomManager(mVideoKey).getPlayPosition();
                        // The video is released only for the "RecyclerView2List" tag and only when
                        // its position is outside the visible range, e.g. visible 3..8 with
                        // position 10; it is kept in full screen.
                        if (CustomManager.getCustomManager(mVideoKey).getPlayTag().equals("RecyclerView2List")
                                && (position < firstVisibleItem || position > lastVisibleItem)) {
                            //是否全屏
                            if (!mFull) {
                                CustomManager.releaseAllVideos(mVideoKey);
                            }
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape clears the full-screen flag, so scrolling can
        // release videos again.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {//改变返回键逻辑
            mFull = false;
        } else {
            mFull = true;
        }
    }

    /**
     * Activity中的onBackPressed
     */
    @Override
    public void onBackPressed() {
        if(TextUtils.isEmpty(mVideoKey)){
            super.onBackPressed();
            return;
        }
        // When backFromWindowFull returns true it has consumed the press, which exits full-screen
        // video instead of closing the activity.
        if (CustomManager.backFromWindowFull(this, mVideoKey)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        if (null == adapter) {
            // The grid has 6 spans, and each item chooses its width through getSpanSize, e.g. 6
            // fills a row, 3 gives two per row, 2 gives three.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(layoutManager);
            adapter = new HomeQinziRecyclerAdapter(this);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {

                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    int size = 0;
                    //这里给需要换行的position返回了一个整行的size，使得他能够新起一行
                    if (adapter.getData() == null || adapter.getData().size() == 0) {
                        return 0;
                    }
                    try {

                        // A failed cast or a bad index leaves size at 0, and the exception is only
                        // printed.
                        QinziCustomShowItem homeRecomeBean = (QinziCustomShowItem) adapter.getData().get(i);
                        size = homeRecomeBean.getSpanSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return size;
                }

            };
            adapter.setSpanSizeLookup(spanSizeLookup);
            // The adapter is created once; later calls return the same instance with its load-more
            // and touch listeners already attached.
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (null != layoutString) {
            return layoutString;
        }
        return "故事列表";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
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
    public String getCurBigDataPageCodeName() {
        return "layout";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notifyDataSetChanged on every resume redraws the items, for example after returning from
        // a purchase or playback page.
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);
        freshPlayingIcon();//播放器左上角
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshQinziListData(QinziLayoutPageNextData qinziLayoutPageNextData) {
        if (qinziLayoutPageNextData == null) {
            return;
        }
        List<QinziLayoutItem> storyBeans = qinziLayoutPageNextData.list;
        // More pages are allowed only when the server says there are more and this page is
        // non-empty; page follows the server's page_no, not the requested number.
        bCanloadMore = (qinziLayoutPageNextData.more && null != storyBeans && storyBeans.size() > 0);
        page = qinziLayoutPageNextData.page_no;
        // Items are converted according to the layout type passed in the extras.
        List<QinziCustomShowItem> homeRecomeBeanList = qinziLayoutPageNextData.changeToShowItem(layoutType);
        // If nothing converts, page 1 clears the list and later pages complete the load-more
        // footer; page and bCanloadMore are already updated.
        if (homeRecomeBeanList == null || homeRecomeBeanList.isEmpty()) {
            if (page == 1) {
                adapterFresh(new ArrayList<QinziCustomShowItem>());
            } else {
                adapterLoadComplete();
            }
            return;
        }
        if (page == 1) {
            // An empty item is inserted at position 0 on page 1 only, so appended pages never add
            // a second one.
            homeRecomeBeanList.add(0, new QinziCustomShowItem());
            adapterFresh(homeRecomeBeanList);
        } else {
            adapterLoadMore(homeRecomeBeanList);
        }
    }

    @Override
    public void onLoadMore() {
        // Once bCanloadMore is false, load-more requests are answered locally by closing the
        // footer and the refresh indicator.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        mPresenter.queryLayoutQinziMoreList(this, layoutid, "", page + 1, isFromMemberCenter);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request ask for page 1; a non-positive layout id only ends
        // the refresh.
        page = 0;
        if (layoutid > 0) {
            mPresenter.queryLayoutQinziMoreList(this, layoutid, "", page + 1, isFromMemberCenter);
        } else {
            endFreshingView();
        }
    }


    /**
     * 刷新界面表示网络错误
     */
    @Override
    public void refreshAdapterNetError() {

        // The error view's retry runs onRefresh, which restarts from page 1.
        adapterNetworkError(view -> onRefresh());
    }

    @Override
    protected void onPause() {
        // The leave event is logged before super.onPause, and every video is paused afterwards.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        super.onPause();
        CustomManager.onPauseAll();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Events without product ids are ignored; otherwise the adapter updates the matching items
        // as bought.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) return;
        if (null != adapter) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    /**
     * 当播放器状态发生变化的时候，更新左上角控制键
     *
     * @param event
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the register call in initView; videos are cleared after
        // super.onDestroy.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        CustomManager.clearAllVideo();
    }

    @Override
    public void onVideoPrepared(String mVideoKey) {
        // Storing the key enables the scroll-release and back-press handling above.
        this.mVideoKey = mVideoKey;
    }
}
