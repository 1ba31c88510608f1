/*
 * Shows one column's list of short items in pages, grouped by day, under a collapsing app bar that
 * holds the column's cover, name, subscriber count and a subscribe button. initView wires the
 * views and calls onRefresh, which starts two requests: requestStroyXZSList fills the adapter, and
 * requestBaseInfo fills the header and the subscription state. The subscribe button and the sort
 * toggle share fields with those callbacks: bDingyue, mGlobalSubCount, msort and lastTimeForPoint.
 * Sharing goes from the share icon through the inherited share sheet into doshare, then
 * getShareShortUrl and shareColumn. An event-bus registration, made in initView and removed in
 * onDestroy, refreshes the page on login changes and the play icon on playback changes.
 */
package com.ks.kaishustory.pages.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.smallknowledge.XiaozhishiMoreAdapter;
import com.ks.kaishustory.adapter.smallknowledge.XiaozhishiMoreTypeSection;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivitySwipeRefresh;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.smallknowledge.XZSDay;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaozhishiMoreListActivity extends RecycleViewActivitySwipeRefresh implements View.OnClickListener, AppBarManager {
    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;
    private View xiaozhishiline;
    private ImageView backIcon;
    private TextView midTextview;
    /**
     * Column id from the launching intent; -1 means none was given, and the refresh, sort and
     * share entry points each do nothing unless it is positive.
     */
    private int mColumnid = -1;
    private String mColumnName = "小知识";

    private ImageView shareIcon;              //详情分享icon

    private BaseSectionQuickAdapter adapter;
    /**
     * Picks the story flavour over the other one; the intent sets it first, and requestBaseInfo
     * may override it from the server's contenttype.
     */
    private boolean isStoryXZS = true;

    private TextView seed_name;
    private TextView seed_name_sub;           //订阅人数
    private SimpleDraweeView seed_icon;
    private SimpleDraweeView title_top_iv;

    //type: 1:正序 0:倒序
    private int msort = 1;
    private ImageView iv_sort;
    private TextView tv_dingyue;
    private ImageView iv_dingyue;

    private TextView tv_sum_story_count;
    /**
     * Total item count reported by the first page of the last refresh; load-more pages do not
     * change it.
     */
    private int sumStoryCount;
    /**
     * Local copy of the subscriber count; after a subscribe toggle it is adjusted by one locally
     * rather than fetched again.
     */
    private int mGlobalSubCount;              //详情订阅人数

    /**
     * Page code passed to the share sheet and to the share success and cancel analytics.
     */
    private String mCurrentPageCode = "zhishi_deatil";

    /**
     * Column details from requestBaseInfo; stays null until that succeeds, and doshare,
     * shareColumn and getShareJson do nothing or return empty until then.
     */
    private XZSBaseInfo mXzsBaseInfo = null;
    private ImageView mAudioPlayIcon;         //右上角播放图标

    /**
     * Intent extra keys; startActivity and startActivityByNewTask write the column id, name and
     * flag under them, and initView reads them back.
     */
    private static final String ZZZ1 = "zzz1";
    private static final String ZZZ2 = "zzz2";
    private static final String ZZZ3 = "zzz3";
    /**
     * Set by the app bar listener to whether the bar is fully expanded; freshPlayingIcon reads it
     * to choose between white and red icons.
     */
    boolean bEXPANDED = true;

    /**
     * Whether the current user is subscribed; set from the server in requestBaseInfo and flipped
     * after each successful subscribe toggle.
     */
    private boolean bDingyue = false;

    /**
     * Sale time of the first day group, captured only on a refresh in sort order 1; analytics for
     * sort and subscribe clicks are sent only once it is non-empty.
     */
    private String lastTimeForPoint = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xiaozhishi_more;
    }

    @Override
    protected void initView(Bundle arg) {
        // The extras are read before super.initView because getAdapter builds the adapter from
        // mColumnid, mColumnName and isStoryXZS, so these fields must be set before anything asks
        // for the adapter.
        mColumnid = getIntent().getIntExtra(ZZZ1, -1);
        mColumnName = getIntent().getStringExtra(ZZZ2);
        isStoryXZS = getIntent().getBooleanExtra(ZZZ3, isStoryXZS);

        super.initView(arg);
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        // Swipe-to-refresh is turned off, so the list reloads only through explicit onRefresh
        // calls: start-up, login changes and sorting.
        refreshLayout.setEnabled(false);

        title_top_iv = (SimpleDraweeView) findViewById(R.id.title_top_iv);
        //排序按钮
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        tv_dingyue = (TextView) findViewById(R.id.tv_dingyue);
        iv_dingyue = (ImageView) findViewById(R.id.iv_dingyue);
        tv_dingyue.setOnClickListener(this);

        // header
        seed_name = (TextView) this.findViewById(R.id.seed_name);
        seed_name_sub = (TextView) this.findViewById(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) this.findViewById(R.id.seed_icon);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        xiaozhishiline = findViewById(R.id.xiaozhishiline);
        if (getRecyclerView() != null)
            getRecyclerView().setBackgroundColor(Color.WHITE);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getTitleName());
        // The toolbar title stays hidden while the bar is expanded, because the header shows the
        // name; the app bar listener shows the title when the bar collapses.
        midTextview.setVisibility(View.INVISIBLE);
        seed_name.setText(mColumnName);
        midTextview.setText(mColumnName);

        shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        if (shareIcon != null) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing before a column id is known is ignored; getShareJson also returns an
                    // empty string until base info has loaded.
                    if (mColumnid > 0) {
                        popShareSheet(getShareJson(""), mCurrentPageCode);
                    }
                }
            });
        }
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv_detais_pro_detail);
        mAudioPlayIcon.setOnClickListener(this);

        // Switches the toolbar between two looks: over the cover image while expanded (gradient
        // background, white icons) and plain when collapsed (divider line shown, dark icons, title
        // visible). Intermediate states only hide the divider.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    xiaozhishiline.setVisibility(View.INVISIBLE);
                    bEXPANDED = true;
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    midTextview.setVisibility(View.INVISIBLE);
                    backIcon.setImageResource(R.drawable.title_back_white);
                    shareIcon.setImageResource(R.drawable.more_share_white);
                    // The play icon has white and red variants, so it is redrawn whenever
                    // bEXPANDED changes.
                    freshPlayingIcon();
                } else if (state == State.COLLAPSED) {
                    xiaozhishiline.setVisibility(View.VISIBLE);
                    bEXPANDED = false;
                    mToolBar.setBackground(null);
                    midTextview.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.drawable.title_back);
                    shareIcon.setImageResource(R.drawable.more_share);
                    freshPlayingIcon();
                } else {
                    xiaozhishiline.setVisibility(View.INVISIBLE);
                }
            }
        });

        initStroyCountAndSort();
        showFreshingView();
        // showFreshingView puts up the loading view; the list callback's endFreshingView takes it
        // down again when the request succeeds or fails.
        onRefresh();
    }

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Window height minus the app bar height; no header is subtracted. Example: a 1920 px decor
     * view and a 600 px bar give 1320.
     */
    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        int visibleWindowHeight = getWindow().getDecorView().getHeight();
        int appBarHeight = appBarLayout.getHeight();
        int headerViewHeight = 0;
        return visibleWindowHeight - appBarHeight - headerViewHeight;
    }

    //监听ACTION_UP事件，根据当前layout的位置来展开或折叠
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger release the bar snaps to the nearer end. The ratio is how far the bar has
        // scrolled out over its scroll range: with range 400, y = -150 gives 0.375 and expands,
        // while y = -250 gives 0.625 and collapses.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                boolean expanded = Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange() <= 0.5f;
                appBarLayout.setExpanded(expanded, true);
            }
        }
        // The event is still passed on, so the snap happens in addition to normal touch handling.
        return super.dispatchTouchEvent(ev);
    }

    private void setSumStoryCount(int counts) {
        tv_sum_story_count.setText("已更新" + counts + "个");
    }

    private void requestBaseInfo() {
        // Loads the column header. A response counts only when it parses, errcode is 0 and result
        // is non-null; otherwise the header keeps whatever it showed before.
        HttpRequestHelper.getStoryXiaoBaseInfo(mColumnid, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                XZSBaseInfo baseinfo = XZSBaseInfo.parse(response);
                if (baseinfo != null && baseinfo.errcode == 0 && baseinfo.result != null) {
                    mXzsBaseInfo = baseinfo.result;
                    String contenttype = mXzsBaseInfo.contenttype;
                    // Only these two contenttype values change the flag; any other value keeps the
                    // value from the intent.
                    if ("mmwkColumn".equals(contenttype)) {
                        isStoryXZS = false;
                    } else if ("storyColumn".equals(contenttype)) {
                        isStoryXZS = true;
                    }
                    mGlobalSubCount = mXzsBaseInfo.subscribecount;
                    // A count of zero or less clears the label instead of showing a zero count.
                    if (mGlobalSubCount > 0) {
                        seed_name_sub.setText(mGlobalSubCount + "人订阅");
                    } else {
                        seed_name_sub.setText("");
                    }
                    if (!TextUtils.isEmpty(mXzsBaseInfo.iconurl)) {
                        seed_icon.setImageURI(mXzsBaseInfo.iconurl);
                    }
                    if (!TextUtils.isEmpty(mXzsBaseInfo.coverurl)) {
                        title_top_iv.setImageURI(mXzsBaseInfo.coverurl);
                    }

                    // The name from the server replaces the intent's name even when it is empty,
                    // but the views are only updated when it is non-empty.
                    mColumnName = mXzsBaseInfo.name;
                    if (!TextUtils.isEmpty(mColumnName)) {
                        seed_name.setText(mXzsBaseInfo.name);
                        midTextview.setText(mXzsBaseInfo.name);
                    }

                    // The button text, icon and bDingyue are set together here and in
                    // subscribeXiaozhishi, so the three stay in step.
                    if (mXzsBaseInfo.usersubstatus) {
                        // 已订阅
                        bDingyue = true;
                        tv_dingyue.setText("已订阅");
                        iv_dingyue.setImageResource(R.drawable.xzs_yidingyue);
                    } else {
                        // 未订阅
                        tv_dingyue.setText("订阅");
                        bDingyue = false;
                        iv_dingyue.setImageResource(R.drawable.xzs_weidingyue);
                    }
                }

                return baseinfo;
            }
        });
    }

    /**
     * 初始化排序按钮和故事计数
     */
    private void initStroyCountAndSort() {
        //选集数
        tv_sum_story_count = (TextView) findViewById(R.id.tv_sum_story_count);
        if (tv_sum_story_count != null) {
            // sumStoryCount starts at 0, so the label shows a count of 0 until the first refresh
            // sets the real total.
            if (sumStoryCount >= 0) {
                setSumStoryCount(sumStoryCount);
            }
        }

        //排序按钮
        findViewById(R.id.relativeLayout_sort_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netSort();
            }
        });
    }

    /**
     * 排序
     */
    private void netSort() {
        // Each click flips msort between 1 and 0, swaps the icon, and reloads from page 1 in the
        // new order. Nothing happens until a column id is known.
        if (mColumnid > 0) {
            if (msort == 0) {
                msort = 1;
                iv_sort.setImageResource(R.drawable.ic_sort_zheng);
            } else {
                msort = 0;
                iv_sort.setImageResource(R.drawable.ic_sort_dao);
            }

            if (!TextUtils.isEmpty(lastTimeForPoint)) {
                // Logged with the new order, as a boolean that is true for sort 1.
                AnalysisBehaviorPointRecoder.v350ylc_ranking_click(mColumnid, lastTimeForPoint, msort == 1);
            }

            showFreshingView();
            requestStroyXZSList(true, msort);
        }
    }

    @Override
    protected String getUmPageName() {
        return "故事小知识";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and reused, so the load-more listener and the adapter's item touch listener
        // are registered only once on the recycler view.
        if (adapter == null) {
            adapter = new XiaozhishiMoreAdapter(mColumnid, mColumnName, isStoryXZS);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(((XiaozhishiMoreAdapter) adapter).innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return mColumnName != null ? mColumnName : "小知识";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have started or stopped while the screen was away, so the icon is
        // re-checked each time the screen comes back.
        freshPlayingIcon();
    }


    @Override
    public void onLoadMore() {
        // Asks for the next page in the current sort order; requestStroyXZSList increments the
        // inherited page counter.
        requestStroyXZSList(false, msort);
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (mColumnid > 0) {
            if (adapter != null) {
            }
            // Both the list and the header are reloaded, so subscription state and counts are
            // refreshed together with the first page.
            requestStroyXZSList(true, msort);
            requestBaseInfo();
        }
    }

    /**
     * bfresh resets the inherited page counter to 1 and replaces the adapter's data; otherwise the
     * counter is incremented first and the results are appended. Example: with page 3, a load-more
     * asks for page 4; if it fails, the error callbacks step back to 3 so the next attempt asks
     * for page 4 again.
     */
    private void requestStroyXZSList(final boolean bfresh, final int tempSort) {
        if (bfresh) {
            page = 1;
        } else {
            page++;
        }

        HttpRequestHelper.getStoryXiaoZhiShi(mColumnid, page, tempSort, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                XZSStroyWhole bean = XZSStroyWhole.parse(response);
                if (bean != null && bean.errcode == 0) {
                    XZSStroyWhole wholeData = bean.result;
                    // A successful response with an empty or missing list shows the empty view on
                    // a refresh and ends paging on a load-more.
                    if (wholeData != null && wholeData.list != null && wholeData.list.size() > 0) {

                        if (bfresh) {
                            // The total only comes with a refresh, so the count label is not
                            // touched by later pages.
                            sumStoryCount = wholeData.total_count;
                            setSumStoryCount(sumStoryCount);
                        }

                        List<XiaozhishiMoreTypeSection> mlist = new ArrayList<>();
                        for (int i = 0; i < wholeData.list.size(); i++) {
                            XZSDay oneday = wholeData.list.get(i);

                            // Only the first day of a first page in sort order 1 is recorded and
                            // reported as the starting point for analytics.
                            if (bfresh && tempSort == 1) {
                                if (i == 0) {
                                    lastTimeForPoint = oneday.saletime;
                                    AnalysisBehaviorPointRecoder.v350ylc_zhishi_ready(mColumnid, oneday.saletime);
                                }
                            }

                            // Each day is flattened into one header section followed by one
                            // section per item, both tagged with the day's sale time. Example:
                            // days holding 3 and 2 items give 2 headers plus 5 items, 7 sections.
                            mlist.add(new XiaozhishiMoreTypeSection(true, oneday.grouptitle,
                                    oneday.saletime, oneday.hascolumncard));
                            for (int j = 0; j < oneday.list.size(); j++) {
                                XZSOne oneitem = oneday.list.get(j);
                                mlist.add(new XiaozhishiMoreTypeSection(oneitem, oneday.saletime));
                            }
                        }
                        if (bfresh) {
                            adapterFresh(mlist);
                        } else {
                            //如果加载的Item为0， 判断为已加载完成
                            if (mlist.size() == 0) {
                                adapterLoadComplete();
                            } else {
                                adapterLoadMore(mlist);
                            }
                        }
                    } else {
                        if (bfresh) {
                            adapterEmpty(R.drawable.empty_album, "没有数据", true);
                        } else {
                            adapterLoadComplete();
                        }
                    }
                } else {
                    // A non-zero errcode or an unparseable body shows the system error state on
                    // both refresh and load-more.
                    adapterLoadSystemError();
                }
                return bean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On request or network failure the loading view is ended; a failed load-more
                // steps the page back so the same page is requested again.
                endFreshingView();
                // A failed refresh only removes the loading view; the adapter keeps its current
                // content.
                if (!bfresh) {
                    page--;
                    adapterLoadError();
                }
            }

            @Override
            public void netError() {
                endFreshingView();
                if (!bfresh) {
                    page--;
                    adapterLoadError();
                }
            }
        });
    }

    /**
     * Starts the screen from an existing context; the column id, name and flag travel as extras
     * under ZZZ1 to ZZZ3.
     */
    public static void startActivity(
            Context context, int columnid, String columnname, boolean bXiaozhishi) {
        Intent intent = new Intent(context, XiaozhishiMoreListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ZZZ1, columnid);
        bundle.putString(ZZZ2, columnname);
        bundle.putBoolean(ZZZ3, bXiaozhishi);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 以新任务启动
     */
    public static void startActivityByNewTask(
            Context context, int columnid, String columnname, boolean bXiaozhishi) {
        Intent intent = new Intent(context, XiaozhishiMoreListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ZZZ1, columnid);
        bundle.putString(ZZZ2, columnname);
        bundle.putBoolean(ZZZ3, bXiaozhishi);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is needed by Android when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch adds the play icon and the
        // subscribe button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv_detais_pro_detail:
                // The play icon does not act on the player here; it posts an event for whatever
                // subscribes to it on the bus.
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
            case R.id.tv_dingyue:
                // Guests are sent to login and the subscription is not changed; once login
                // completes, LoginOrOutEvent triggers onRefresh, which reloads the subscription
                // state.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(context);
                    return;
                }

                if (!TextUtils.isEmpty(lastTimeForPoint)) {
                    // Logs the state before the toggle, so the flag still says whether this click
                    // is an unsubscribe.
                    AnalysisBehaviorPointRecoder.v350ylc_rss_click(mColumnid, bDingyue, lastTimeForPoint);
                }

                showDingyueDialog();
                break;
            default:
                break;
        }
    }

    private void showDingyueDialog() {
        // Unsubscribing asks for confirmation first, and only the positive button calls the
        // request; subscribing starts at once.
        if (bDingyue) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setMessage("取消订阅后，将无法收到内容更新提醒。真的要取消吗？");
            mMaterialDialog.setPositiveButton("是的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    subscribeXiaozhishi();
                }
            });
            mMaterialDialog.setNegativeButton("先不取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                }
            });
            mMaterialDialog.show();
        } else {
            subscribeXiaozhishi();
        }
    }

    private void subscribeXiaozhishi() {
        // The same request is used for subscribing and unsubscribing; the outcome is read from the
        // local bDingyue flag, not from the response.
        HttpRequestHelper.subscribeXiaozhishi(mColumnid, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errcode = jsonObject.getInt("errcode");
                    // The local state changes only when errcode is 0 and result is true; any other
                    // answer leaves the button and count as they were, without a message.
                    if (errcode == 0) {
                        boolean bResult = jsonObject.getBoolean("result");
                        if (bResult) {

                            if (bDingyue) {
                                ToastUtil.showMessage("已取消订阅");
                            } else {
                                ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                            }
                            //反向更新状态
                            bDingyue = !bDingyue;

                            if (bDingyue) {
                                tv_dingyue.setText("已订阅");
                                iv_dingyue.setImageResource(R.drawable.xzs_yidingyue);
                                if (mXzsBaseInfo != null) {
                                    //增加1
                                    mGlobalSubCount += 1;
                                    seed_name_sub.setText(mGlobalSubCount + "人订阅");
                                }
                            } else {
                                if (mXzsBaseInfo != null) {
                                    mGlobalSubCount -= 1;
                                    // Dropping to zero clears the label. Example: 1 subscriber
                                    // unsubscribing gives 0, and the text is emptied, matching how
                                    // requestBaseInfo shows non-positive counts.
                                    if (mGlobalSubCount > 0) {
                                        seed_name_sub.setText(mGlobalSubCount + "人订阅");
                                    } else {
                                        seed_name_sub.setText("");
                                    }
                                }
                                tv_dingyue.setText("订阅");
                                iv_dingyue.setImageResource(R.drawable.xzs_weidingyue);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns null instead of a parsed bean; the outcome is handled fully inside this
                // callback.
                return null;
            }
        });
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * 弹出详情页分享列表
     */
    @Override
    protected void popShareSheet(String souceJson, String pageCode) {
        super.popShareSheet(souceJson, pageCode);
    }

    /**
     * Builds the analytics JSON for sharing: the column id as a string and the last update date
     * formatted by CommonUtils.longToTimeNotHour, plus share_to only when a target label is given.
     * Returns an empty string while base info is not loaded.
     */
    private String getShareJson(String shareTarget) {
        String shareJson = "";
        if (mXzsBaseInfo == null) {
            return shareJson;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ab_id", "" + mXzsBaseInfo.columnid);

            jsonObject.put("zhishi_date", CommonUtils.longToTimeNotHour(mXzsBaseInfo.lasterupdatedate));
            if (!TextUtils.isEmpty(shareTarget)) {
                jsonObject.put("share_to", shareTarget);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareJson = jsonObject.toString();
        return shareJson;
    }

    @Override
    protected void doshare(SHARE_MEDIA clickItem) {
        // Nothing is shared before the column details exist, since the link and texts are built
        // from them.
        if (mXzsBaseInfo == null) {
            return;
        }

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media){
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                dimissShareDialog(getString(R.string.share_failed_text));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(share_media);
            }
        };

        String userid = "";
        MasterUser user = KaishuApplication.getMasterUser();
        // The referrer id is filled only for a logged-in user with a non-empty nickname; otherwise
        // referid goes out empty.
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            userid = user.getUserid();
        }
        String type = "";
        // The link type follows isStoryXZS, so it reflects the server's contenttype once base info
        // has loaded.
        if (isStoryXZS) {
            type = "stips";
        } else {
            type = "mtips";
        }
        String targetUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=" + type + "&id="
                + mXzsBaseInfo.columnid
                + "&referid=" + userid;

        getShareShortUrl(clickItem, targetUrl, umShareListener);
    }

    /**
     * Tries to swap the long link for a short one. With no network it shares the long link at
     * once. If the short-link request fails, or returns an empty short URL, it falls back to the
     * long link.
     */
    private void getShareShortUrl(final SHARE_MEDIA finalClickItem, final String targetUrl, final UMShareListener umShareListener) {
        if (TextUtils.isEmpty(targetUrl)) {
            ToastUtil.showMessage("没有分享链接");
            return;
        }

        if (!CommonUtils.isNetworkAvailable()) {
            shareColumn(finalClickItem, targetUrl, umShareListener);
            return;
        }

        HttpRequestHelper.getShortShareUrl(targetUrl, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                shareColumn(finalClickItem, targetUrl, umShareListener);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                ShareShortBean shareShortBean = ShareShortBean.parse(response);
                if (shareShortBean != null && shareShortBean.errcode == 0 && shareShortBean.result != null) {

                    // Debug log of the short link under a fixed tag.
                    Log.e("lzm", "column share url=" + shareShortBean.result.shorturl);

                    if (TextUtils.isEmpty(shareShortBean.result.shorturl)) {
                        shareColumn(finalClickItem, targetUrl, umShareListener);
                    } else {
                        shareColumn(finalClickItem, shareShortBean.result.shorturl, umShareListener);
                    }
                }
                return shareShortBean;
            }
        });
    }

    /**
     * 分享专栏
     */
    private void shareColumn(final SHARE_MEDIA shareMedia, String targetUrl, UMShareListener umShareListener) {
        if (mXzsBaseInfo == null) {
            return;
        }

        // Uses the column icon as the thumbnail when there is one, otherwise the app's launcher
        // icon.
        UMImage image = null;
        if (TextUtils.isEmpty(mXzsBaseInfo.iconurl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, mXzsBaseInfo.iconurl);
        }

        UMWeb web = new UMWeb(targetUrl);
        web.setThumb(image);
        String title = "";
        // Each platform gets a different layout. SINA: title is the column name and the
        // description is the promotional sentence with the name. WEIXIN_CIRCLE: the title itself
        // is the sentence with the name, and there is no description. Others: title is the name
        // and the description is a generic sentence without it. The story flag picks between the
        // two wordings.
        if (shareMedia == SHARE_MEDIA.SINA) {
            if (isStoryXZS) {
                title = "我家宝贝很喜欢#凯叔讲故事#上的《" + mXzsBaseInfo.name + "》，推荐给各位宝爸宝妈！（分享自@凯叔讲故事）";
            } else {
                title = "#凯叔讲故事#的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！（分享自@凯叔讲故事）";
            }
            web.setTitle(mXzsBaseInfo.name);
            web.setDescription(title);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (isStoryXZS) {
                title = "我家宝贝很喜欢凯叔讲故事的《" + mXzsBaseInfo.name + "》，推荐给各位宝爸宝妈！";
            } else {
                title = "凯叔讲故事的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！";
            }
            web.setTitle(title);
        } else {
            web.setTitle(mXzsBaseInfo.name);
            if (isStoryXZS) {
                title = "我家宝贝很喜欢凯叔讲故事的这个专栏，推荐给各位宝爸宝妈！";
            } else {
                title = "凯叔讲故事的这个专栏讲得真好，推荐给各位宝爸宝妈！";
            }
            web.setDescription(title);
        }
        // The same text is also passed through withText, so each platform receives the sentence
        // picked above.
        new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener).withText(title).withMedia(web).share();
    }


    /**
     * Reached from onCancel. Dismisses the share dialog with the cancel text and records the
     * cancel for the four listed platforms, each with its own share_to label; any other platform
     * only gets the dialog dismissed.
     */
    private void shareFailed(SHARE_MEDIA clickItem) {
        dimissShareDialog(getString(R.string.share_cancel_text));
        switch (clickItem) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareCancel(mCurrentPageCode, getShareJson("分享好友"), "");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareCancel(mCurrentPageCode, getShareJson("分享朋友圈"), "");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel(mCurrentPageCode, getShareJson("QQ"), "");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel(mCurrentPageCode, getShareJson("微博"), "");
                break;
        }
    }

    /**
     * Mirrors shareFailed for a finished share: success text, and a success record for the same
     * four platforms.
     */
    private void shareSuccess(SHARE_MEDIA clickItem) {
        dimissShareDialog(getString(R.string.share_success_text));
        switch (clickItem) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mCurrentPageCode, getShareJson("分享好友"), "");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mCurrentPageCode, getShareJson("分享朋友圈"), "");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mCurrentPageCode, getShareJson("QQ"), "");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess(mCurrentPageCode, getShareJson("微博"), "");
                break;
        }
    }

    /**
     * 刷新播放图标
     */
    protected void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            boolean isPlaying = MusicServiceUtil.isPlaying();
            // Four cases: when audio is playing, an animated equalizer starts, white when the bar
            // is expanded and red when collapsed; when it is not playing, a static frame in the
            // matching colour is shown.
            if (isPlaying) {
                if (bEXPANDED) {
                    // The drawable resource is cast to AnimationDrawable, and start() must be
                    // called for the frames to run.
                    AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
                    mAudioPlayIcon.setImageDrawable(anim);
                    anim.start();
                } else {
                    AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                    mAudioPlayIcon.setImageDrawable(anim);
                    anim.start();
                }

            } else {
                if (bEXPANDED)
                    mAudioPlayIcon.setImageResource(R.drawable.ic_equalizer1_white);
                else
                    mAudioPlayIcon.setImageResource(R.drawable.ic_equalizer1_red_36dp);
            }
        }
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        onRefresh();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent exoPlayStateEvent) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, which initView registered, so no more events reach this
        // screen, and removes the adapter's listener from the shared DownloaderManager instance
        // before the base class tears down.
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        XiaozhishiMoreAdapter raAdapter = (XiaozhishiMoreAdapter) adapter;
        DownloaderManager.getInstance().removeFileDownloadListener(raAdapter.getFileDownloadListener());
        super.onDestroy();
    }
}
