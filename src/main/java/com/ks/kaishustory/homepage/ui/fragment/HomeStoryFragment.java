/*
 * Runs one tab of the home feed. The tab has a header with a banner carousel, five navigation
 * buttons and a floating UFO button, above a six-column grid RecyclerView whose items come from
 * HomeStoryFragmentPresenter. initView reads the tab arguments, registers on the EventBus, builds
 * the header, restores cached content and wires scroll tracking; loadData and onRefresh then ask
 * the presenter for fresh data, which comes back through the HomeStoryFragmentView callbacks such
 * as setupBannerView, setNavListData and initStoryRecommendSuccess. The @Subscribe handlers patch
 * the adapter's item list in place as section data, playback, payment and login changes arrive.
 * Everything registered or scheduled is released in onDestroyView, and banner turning and adapter
 * animation follow onResume and onPause.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.GlobalLabel;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeRankListResultEvent;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.BroadcastTipCloseEvent;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.event.HomePageGroupUpCenterHaveResultEvent;
import com.ks.kaishustory.event.HomePageGussYouLikeHaveResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningTitleResultEvent;
import com.ks.kaishustory.event.HomePageMyBuyedHaveResultEvent;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.event.HuanyiHuanEvent;
import com.ks.kaishustory.event.InterestingFloatEvent;
import com.ks.kaishustory.event.NewUserEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayout;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.presenter.HomeStoryFragmentPresenter;
import com.ks.kaishustory.homepage.presenter.view.HomeStoryFragmentView;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeCBViewHolderCreator;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.RecyclerViewNoBugGridLayoutManager;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewBundle;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.stickyitemdecoration.StickyHeadContainer;
import com.ks.kaishustory.view.stickyitemdecoration.StickyItemDecoration;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：首页数据Fragment
 */
public class HomeStoryFragment extends HomeChildBaseFragment implements View.OnClickListener, OnItemClickListener, HomeStoryFragmentView {


    /**
     * Carousel in the header. setupBannerView fills it, onResume starts its auto-turning and
     * onPause stops it.
     */
    private ConvenientBanner convenientBanner;
    private HomeCBViewHolderCreator mCbViewHolderCreator;
    private SimpleDraweeView mUfoIv;
    /**
     * Target translationY for the animation built by addAnimation. It is set from outside through
     * setMoyimoY and stays 0 until then.
     */
    private float moyimoViewY;

    private String moyimoViewUrl;
    /**
     * The nav-button group whose button has contenttype "funland", recorded by setNavListData.
     * showGameGuide returns early while this is null.
     */
    private View mShouldGameGuideView;
    private GuideViewFragment mGuideViewFragment;
    /**
     * The list last passed to setupBannerView, kept even when the carousel is hidden. onItemClick
     * indexes it by carousel position, so it must match what the carousel shows.
     */
    private List<AdBanner> banners = null;
    /**
     * Slot widgets numbered 1 to 5, looked up once in creatHeaderView and then reached through the
     * four lists below.
     */
    private SimpleDraweeView homebutton_iv1, homebutton_iv2, homebutton_iv3, homebutton_iv4, homebutton_iv5;
    private TextView homebutton_tv1, homebutton_tv2, homebutton_tv3, homebutton_tv4, homebutton_tv5;
    private SimpleDraweeView homebutton_tag1, homebutton_tag2, homebutton_tag3, homebutton_tag4, homebutton_tag5;
    private View homebutton_group1, homebutton_group2, homebutton_group3, homebutton_group4, homebutton_group5;
    /**
     * Parallel lists: index i in each refers to the same nav slot, i + 1 in the layout.
     * setNavViews and setNavListData read all four at the same index, so the lists must keep equal
     * length and order.
     */
    private ArrayList<SimpleDraweeView> homebutonIVArray, homebutonIvTagArray;
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<View> homebutonGroupArray;
    /**
     * Both advert flags are handed to the presenter's baby-achievement check. LoadedFinished
     * becomes true on any advert response or failure; HasShow becomes true only when an advert
     * with a positive adid was shown.
     */
    public boolean homeAdvertiseLoadedFinished = false;
    public boolean homeAdvertiseHasShow = false;
    public boolean babyDialogHasShow = false;
    private HomeStoryFragmentPresenter mHomeStoryFramgntPresenter;
    /**
     * Mirrors the value last passed to setUserVisibleHint. It decides whether the first-gift
     * dialog may appear and whether a running addAnimation set gets cancelled.
     */
    public boolean isVisibleToUser = false;
    private GridLayoutManager manager;
    private HomeStoryRecyclerAdapter wholeAdapter;
    private boolean isRecyclerScroll;
    private int lastPos;
    /**
     * Tab group id from the arguments, -1 when the key is absent. It is given to the adapter and
     * to nav-button jumps.
     */
    private int mLayoutGroupId;
    private LayoutGroupBean.GroupConfig mLayoutGroupConfig;
    private String mTopBgColor;
    private List mList = new ArrayList<>();

    /**
     * Main-thread handler for the delayed guess-like and login work. onDestroyView removes every
     * pending callback, so those runnables never run after the view is gone.
     */
    private Handler myHandler = new Handler();
    /**
     * Deepest data index already reported to home_album_show. Exposure is logged only when the
     * first fully visible item lies past it, so scrolling back up logs nothing again.
     */
    private int mLastScrollPosition;
    private int mLastAnchorPosition;

    private StickyItemDecoration stickyItemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_story;
    }

    public HomeStoryFragment() {
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        LoginController.bInitInterest = false;
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.onPresenterDestory();
        }

        if (wholeAdapter != null) {
            wholeAdapter.cancelTask();
        }
    }

    @Subscribe
    public void onEventMyBuyGetDataAsync(HomePageMyBuyedHaveResultEvent event) {
        // The async section subscribers here, for new user, hope-listen, rank list and group-up
        // center, pass the event's hasData and position to the same presenter method. Each adds
        // its own constant as the last argument.
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 8);
        }
    }

    @Subscribe
    public void onEventNewUserLayer(NewUserEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 35);
        }
    }


    @Subscribe
    public void onEventRefreshHomeLayout(RefreshHomeLayout event) {
        onRefresh();
    }

    @Subscribe
    public void onEventGuessLikeGetDataAsync(HomePageGussYouLikeHaveResultEvent event) {
        if (!event.hasData) {
            myHandler.postDelayed(() -> notifyGussListenData(event.fiveStory, event.hasData), 500);
        } else {
            notifyGussListenData(event.fiveStory, event.hasData);
        }
    }

    /**
     * Finds the first GuessLike item. With data, the stories are inserted right after it. Without
     * data, the GuessLike item itself is removed. A match at index 0 leaves posLocal at 0, so it
     * is handled exactly like no match and nothing changes.
     */
    private void notifyGussListenData(List<StoryCustomShowItem> story, boolean hasData) {
        List<StoryCustomShowItem> datas = wholeAdapter.getData();
        if (datas != null && datas.size() > 0) {
            int posLocal = 0;
            for (int i = 0; i < datas.size(); i++) {
                StoryCustomShowItem item = datas.get(i);
                LogUtil.d("gussLike", "onEventGuessLikeGetDataAsync: " + item.layout + " hasData " + hasData + " hasStory " + story + " title " + item.title);
                // When hasData is true the match also needs a non-null story list, so the insert
                // loop below always iterates a real list. When hasData is false the story list is
                // not looked at.
                if (item.layout == StoryLayout.Layout_GuessLike && (story != null || !hasData)) {
                    posLocal = i;
                    break;
                }
            }
            if (posLocal > 0) {
                if (hasData) {
                    for (StoryCustomShowItem oneItem : story) {
                        // The pre-increment puts the first story at posLocal + 1 and each later
                        // one after the previous, which keeps their order. Example: GuessLike at
                        // index 3 with five stories fills indices 4 to 8, and the old item at 4
                        // moves to 9.
                        datas.add(++posLocal, oneItem);
                    }
                    wholeAdapter.notifyDataSetChanged();
                } else {
                    datas.remove(posLocal);
                    wholeAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Subscribe
    public void onEventHopeListenAndListeningDataAsync(HomePageHopeListenAndListeningResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 19);
        }
    }

    @Subscribe
    public void onEventHopeListenAndListeningTitleDataAsync(HomePageHopeListenAndListeningTitleResultEvent event) {
        if (wholeAdapter != null) {
            List<StoryCustomShowItem> data = wholeAdapter.getData();
            for (StoryCustomShowItem item : data) {
                if (item.layout == StoryLayout.Layout_hope_listen_and_listening) {
                    if (item.itemType == 20000) {
                        List<StoryCustomShowItem> datalist = wholeAdapter.getData();
                        final int postion = datalist.indexOf(item);
                        item.showmore = event.getShowMore();
                        if (postion != -1) {
                            datalist.set(postion, item);
                            if (getRecyclerView() != null) {
                                // Posted to the RecyclerView, so the notify runs on a later turn
                                // of the main loop instead of inside the event call.
                                getRecyclerView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        wholeAdapter.notifyItemChanged(postion + wholeAdapter.getHeaderLayoutCount());
                                    }
                                });
                            }
                        }
                    }
                }

            }
        }
    }

    @Subscribe
    public void onEventHomeRankListResultEvent(HomeRankListResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 22);
        }
    }

    @Subscribe
    public void onEventHomeGroupUpCenterResultEvent(HomePageGroupUpCenterHaveResultEvent event) {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, event.hasData, event.position, 36);
        }
    }

    @Subscribe
    public void onEventHuanyiHuanEvent(HuanyiHuanEvent event) {
        if (wholeAdapter != null && event.startpos >= 0 && event.size > 0) {
            wholeAdapter.notifyItemRangeChanged(event.startpos, event.size);
        }
    }

    @Subscribe
    public void onEventFMgetDataAsync(HomeFmLayoutTitle event) {
        if (wholeAdapter != null && wholeAdapter.getData() != null) {
            for (int i = 1; i < wholeAdapter.getData().size(); i++) {
                StoryCustomShowItem item = wholeAdapter.getData().get(i);
                if (item != null && item.itemType == 20005) {
                    final int posLocal = i;
                    if (getRecyclerView() != null) {
                        getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                wholeAdapter.notifyItemRangeChanged(posLocal, posLocal + 1);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onEventChoiceLabel(ChoiceLabelFreshEvent event) {
        if (wholeAdapter != null) {
            List<StoryCustomShowItem> localData = wholeAdapter.getData();
            if (localData != null) {
                for (int i = 0; i < localData.size(); i++) {
                    StoryCustomShowItem item = localData.get(i);
                    if (item != null && item.layout == StoryLayout.Layout_GuessLike && item.layoutid != 0) {
                        if (item.bCainiLike) {
                            ExchangeAnotherUtil.getCainiLikeListData_Tihuan_fromNet(wholeAdapter.getData(), item, i + 1);
                        }
                        break;
                    }
                }
            }
        }
    }


    @Subscribe
    public void onEventInterestingFloatEvent(InterestingFloatEvent event) {
        if (wholeAdapter != null && wholeAdapter.getData() != null) {
            wholeAdapter.notifyDataSetChanged();
            for (int i = 1; i < wholeAdapter.getData().size(); i++) {
                StoryCustomShowItem item = wholeAdapter.getData().get(i);
                if (item != null && item.itemType == 20002) {
                    final int posLocal = i;
                    if (getRecyclerView() != null) {
                        getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                wholeAdapter.notifyItemChanged(posLocal);
                            }
                        });
                    }
                    break;
                }
            }
        }

    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) return;
        if (wholeAdapter != null && getRecyclerView() != null) {
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    wholeAdapter.notifyItemChangeBuyed(productids);
                }
            });
        }
        for (int i = 0; i < productids.size(); i++) {
            // The database helper and downloader instances are fetched again for each id. A
            // missing helper, or a downloader that is not ready, skips only that store.
            KSStoryDatabaseHelper dbHelper = KSStoryDatabaseHelper.getInstance();
            if (dbHelper != null && productids.get(i) > 0) {
                dbHelper.setStoryAlreadBuyedInProduct(productids.get(i));
            }
            DownloaderManager manager = DownloaderManager.getInstance();
            if (manager != null && manager.isReady() && productids.get(i) > 0) {
                manager.setStoryAlreadBuyedInProduct(productids.get(i));
                manager.setAblumAlreadBuyedInProduct(productids.get(i));
            }
        }
    }

    @Subscribe
    public void onEventRecyclerViewBackToTop(HomeStoryRecyclerViewBackToTop homeStoryRecyclerViewBackToTop) {
        if (homeStoryRecyclerViewBackToTop != null) {
            if (homeStoryRecyclerViewBackToTop.groupId == mGroupId) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }


    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        if (wholeAdapter != null) {
            switch (event.state) {
                case 1:
                    wholeAdapter.notifyItemChangeListned(event.voiceId);
                    break;
                case 2:
                    wholeAdapter.notifyItemChangeListned(event.voiceId);
                    break;
                case 3:
                    LogUtil.e(event.voiceId + "匹配***********");
                    wholeAdapter.notifyItemChangeListned(event.voiceId);
                    break;
            }
        }
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent event) {
        onRefresh();
    }

    //电台提示消失后播放故事
    @Subscribe
    public void onEventBroadcastTipClose(BroadcastTipCloseEvent event) {
        if (wholeAdapter != null) {
            wholeAdapter.playBoradcastStory();
        }
    }

    @Subscribe
    public void onEventShowGameGuideEvent(HomeStoryShowGameGuideEvent event) {
        if (event != null) {
            showGameGuide();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View rootView) {
        // A missing bundle leaves mLayoutGroupId at 0, mTopBgColor and mLayoutGroupConfig at null
        // and mGroupName unchanged. A bundle without the key gives -1 for the group id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLayoutGroupId = bundle.getInt("layoutGroupId", -1);
            mTopBgColor = bundle.getString("top_bg_color");
            mLayoutGroupConfig = (LayoutGroupBean.GroupConfig) bundle.getSerializable("groupLayoutConfig");
            mGroupName = bundle.getString("layoutGroupName");
        }

        super.initView(rootView);
        // Color.parseColor throws IllegalArgumentException on an unknown color string. The catch
        // prints it and leaves the background unchanged.
        if (refreshLayout != null && !TextUtils.isEmpty(mTopBgColor)) {
            try {
                refreshLayout.setBackgroundColor(Color.parseColor(mTopBgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registration starts delivery to every @Subscribe method above; onDestroyView undoes it.
        BusProvider.getInstance().register(this);
        mHomeStoryFramgntPresenter = new HomeStoryFragmentPresenter(this, this);
        // The UFO view and the header widgets are built before the cache restore below. If the
        // restore calls back into setupBannerView or setNavListData, those callbacks find the
        // widgets already in place.
        initViews(rootView);
        creatHeaderView();
        addHeader();

        // Cache restore failures are only printed. The tab then shows whatever the later refresh
        // loads.
        try {
            mHomeStoryFramgntPresenter.restoreBannderFromCache();
            mHomeStoryFramgntPresenter.restoreHomeItemsFromCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getRecyclerView() != null) {
            // With no item animator, adapter changes redraw in place without the default add,
            // remove and change animations.
            getRecyclerView().setItemAnimator(null);
        }

        initRecycerViewListener();
    }

    @Override
    protected void loadData() {

        onRefresh();

    }

    private void initRecycerViewListener() {
        // Visibility is reported once on the first scroll, while the isFirstVisible flag set
        // elsewhere is still true. After that it is reported on each idle state, and idle is also
        // when item exposure is logged.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isFirstVisible) {
                    getVisibleViews(recyclerView);
                    isFirstVisible = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int headerCount = wholeAdapter.getHeaderLayoutCount();
                    List<StoryCustomShowItem> dataList = wholeAdapter.getData();
                    // A firstVisibleItemPosition of -1 means no item is fully visible. Positions
                    // past the header plus data count also fall here. Returning here skips the
                    // getVisibleViews call below for this idle event as well.
                    if (dataList == null || dataList.size() + headerCount <= firstVisibleItemPosition || firstVisibleItemPosition < 0) {
                        return;
                    } else if (firstVisibleItemPosition >= headerCount) {
                        int dataIndex = firstVisibleItemPosition - headerCount;
                        StoryCustomShowItem item = dataList.get(dataIndex);
                        String title = item != null ? item.title : "";
                        if (mLastScrollPosition < dataIndex) {
                            LogUtil.d("recyclerview to point params");
                            AnalysisBehaviorPointRecoder.home_album_show(title, dataIndex, dataList.size(), mGroupId, mGroupName);
                            mLastScrollPosition = dataIndex;
                        }
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getVisibleViews(recyclerView);
                }
            }
        });
    }


    private void initViews(View rootView) {
        // The UFO button stays in its layout state until requestUFODataSuccess decides to show or
        // hide it. Its clicks go to onClick.
        mUfoIv = (SimpleDraweeView) rootView.findViewById(R.id.home_ufo_iv);
        mUfoIv.setOnClickListener(this);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        onRefresh();
        if (myHandler != null) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (event.isLogOutEvent()) {
                        return;
                    } else {
                        if (mHomeStoryFramgntPresenter != null && mHomeStoryFramgntPresenter.getMainTabIndex() == 0)
                            mHomeStoryFramgntPresenter.checkIsNeedShowGetGiftTip();
                        return;
                    }
                }
            }, 500);
        }
    }

    public void audioIconViewClickFunction() {
        // With no playback available, the presenter picks the first story or the history list from
        // the adapter's items. Otherwise the player screen opens, but only while the fragment
        // still has a Context.
        if (!PlayingControlHelper.isAvailable()) {
            if (mHomeStoryFramgntPresenter != null) {
                mHomeStoryFramgntPresenter.gotoHomeStoryPageFirstStoryOrHistoryList(wholeAdapter);

            }
        } else {
            Context context = getContext();
            if (context != null) {
                StoryPlayerActivity.show(context);
            }
        }
    }

    private void creatHeaderView() {
        // Inflating with a null parent drops the root's XML layout params. Full-width, wrap-height
        // params are therefore set by hand, using DrawerLayout.LayoutParams as a
        // MarginLayoutParams subclass.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_story_top_banner, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        mCbViewHolderCreator = new HomeCBViewHolderCreator();
        homebutton_iv1 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv1);
        homebutton_iv2 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv2);
        homebutton_iv3 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv3);
        homebutton_iv4 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv4);
        homebutton_iv5 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv5);
        homebutton_tv1 = (TextView) headerView.findViewById(R.id.homebutton_tv1);
        homebutton_tv2 = (TextView) headerView.findViewById(R.id.homebutton_tv2);
        homebutton_tv3 = (TextView) headerView.findViewById(R.id.homebutton_tv3);
        homebutton_tv4 = (TextView) headerView.findViewById(R.id.homebutton_tv4);
        homebutton_tv5 = (TextView) headerView.findViewById(R.id.homebutton_tv5);
        homebutton_tag1 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag1);
        homebutton_tag2 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag2);
        homebutton_tag3 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag3);
        homebutton_tag4 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag4);
        homebutton_tag5 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_tag5);
        homebutton_group1 = headerView.findViewById(R.id.cat_group1);
        homebutton_group2 = headerView.findViewById(R.id.cat_group2);
        homebutton_group3 = headerView.findViewById(R.id.cat_group3);
        homebutton_group4 = headerView.findViewById(R.id.cat_group4);
        homebutton_group5 = headerView.findViewById(R.id.cat_group5);
        // Each list is filled in slot order 1 to 5, so list index i always points at slot i + 1.
        homebutonIVArray = new ArrayList<>();
        homebutonIVArray.add(homebutton_iv1);
        homebutonIVArray.add(homebutton_iv2);
        homebutonIVArray.add(homebutton_iv3);
        homebutonIVArray.add(homebutton_iv4);
        homebutonIVArray.add(homebutton_iv5);
        homebutonTVArray = new ArrayList<>();
        homebutonTVArray.add(homebutton_tv1);
        homebutonTVArray.add(homebutton_tv2);
        homebutonTVArray.add(homebutton_tv3);
        homebutonTVArray.add(homebutton_tv4);
        homebutonTVArray.add(homebutton_tv5);
        homebutonIvTagArray = new ArrayList<>();
        homebutonIvTagArray.add(homebutton_tag1);
        homebutonIvTagArray.add(homebutton_tag2);
        homebutonIvTagArray.add(homebutton_tag3);
        homebutonIvTagArray.add(homebutton_tag4);
        homebutonIvTagArray.add(homebutton_tag5);
        homebutonGroupArray = new ArrayList<>();
        homebutonGroupArray.add(homebutton_group1);
        homebutonGroupArray.add(homebutton_group2);
        homebutonGroupArray.add(homebutton_group3);
        homebutonGroupArray.add(homebutton_group4);
        homebutonGroupArray.add(homebutton_group5);
        // Every group routes to onClick, where the HomeButtonItem stored as its tag by setNavViews
        // decides the jump target.
        homebutton_group1.setOnClickListener(this);
        homebutton_group2.setOnClickListener(this);
        homebutton_group3.setOnClickListener(this);
        homebutton_group4.setOnClickListener(this);
        homebutton_group5.setOnClickListener(this);
    }

    public void showKaishuTheFirstGift() {
        // Does nothing until the presenter exists. setUserVisibleHint and initView are the two
        // places that create it.
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.showKaishuTheFirstGift();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (wholeAdapter == null) {
            wholeAdapter = new HomeStoryRecyclerAdapter(this, mLayoutGroupId, mLayoutGroupConfig);
            // The grid has 6 spans, and each item asks for its own span size. Example: items of
            // size 3 sit two per row, and size 6 fills a row. The lookup gives 0 when the data is
            // empty or reading the item throws, for example for a position past the data.
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    List<StoryCustomShowItem> data = wholeAdapter.getData();
                    int spansize = 0;
                    if (data != null && wholeAdapter.getData().size() != 0) {
                        try {
                            spansize = wholeAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                        }
                    }
                    return spansize;
                }
            };

            wholeAdapter.setSpanSizeLookup(spanSizeLookup);
            wholeAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(wholeAdapter.innerItemListner);
        }
        manager = new RecyclerViewNoBugGridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(manager);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        getRecyclerView().setRecycledViewPool(pool);
        // At most 20 recycled views of view type 0 are kept in the fresh pool. Other types use the
        // pool's default limit.
        pool.setMaxRecycledViews(0, 20);
        return wholeAdapter;
    }

    @Override
    public void onItemClick(int position) {
        if (banners == null || banners.size() <= position) {
            return;
        }
        AdBanner banner = banners.get(position);
        if (banner == null || banner.contenttype == null) {
            return;
        }
        JSONObject map = new JSONObject();
        map.put("title", banner.title);
        map.put("adid", banner.adid);
        map.put("contenttype", banner.contenttype);
        map.put("subscript", position);
        map.put("tab_id", mGroupId);
        map.put("tab_name", mGroupName);
        AnalysisBehaviorPointRecoder.home_banner(map.toString());
        KaishuJumpUtils.commonNormalSkip(getContext(), banner, "home");
    }

    @Override
    public void setupBannerView(List<AdBanner> slideades) {
        banners = slideades;
        if (convenientBanner == null) {
            return;
        }
        if (slideades == null || slideades.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            return;
        }
        if (mCbViewHolderCreator == null) {
            mCbViewHolderCreator = new HomeCBViewHolderCreator();
        }

        try {
            convenientBanner.setVisibility(View.VISIBLE);
            // One slide shows without looping, indicator or auto-turning. Two or more slides get
            // the two-state indicator centered, looping, and a page turn every 4000 ms. Errors
            // from the carousel library are printed and leave it as it was.
            if (slideades.size() < 2) {
                convenientBanner.setPages(mCbViewHolderCreator, slideades).setCanLoop(false);
            } else {
                convenientBanner.setPages(
                        mCbViewHolderCreator, slideades).setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setCanLoop(true).startTurning(4000);
            }
            convenientBanner.setOnItemClickListener(this);
            convenientBanner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (convenientBanner != null && !convenientBanner.isTurning()) {
            convenientBanner.startTurning(4000);
        }
        if (wholeAdapter != null) {
            wholeAdapter.startXZSAnimation();
        }

    }


    @Override
    public void onPause() {
        if (convenientBanner != null && convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }

        if (wholeAdapter != null) {
            wholeAdapter.stopXZSAnimation();
        }

        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // All clicks are ignored until a presenter exists.
        if (mHomeStoryFramgntPresenter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cat_group1 || id == R.id.cat_group2 || id == R.id.cat_group3
                || id == R.id.cat_group4 || id == R.id.cat_group5) {
            // The tag is whatever setNavViews stored, and it stays null for a slot that never
            // received data. It goes to tagJump unchanged along with this tab's group id and name.
            HomeButtonItem item = (HomeButtonItem) view.getTag();
            HomeTagJumpUtil.tagJump(getContext(), item, false, mLayoutGroupId, mGroupName);
        } else if (id == R.id.home_ufo_iv) {
            // 跳转目标取自 UFO 按钮的 tag
            AdBanner bannetItem = (AdBanner) view.getTag();
            if (bannetItem == null) {
                return;
            }
            mHomeStoryFramgntPresenter.pointBtnClick("ufo");
            KaishuJumpUtils.commonNormalSkip(getContext(), bannetItem, "home");
        }
    }

    @Override
    public void onRefresh() {
        if (hview == null) {
            return;
        }

        page = 1;
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.getUFOData();
            boolean bBannerOk = mHomeStoryFramgntPresenter.initBanner();
            boolean bNavListOk = mHomeStoryFramgntPresenter.getNavList();
            boolean bLoadRecommendOk = mHomeStoryFramgntPresenter.initStoryRecommend(page, 5);

            // If any of the three checked requests reports that it did not start, the refresh
            // indicator is ended at once. Otherwise it is left to end through onEndFreshingView.
            // The UFO request's outcome is not part of this check.
            if (!bBannerOk || !bLoadRecommendOk || !bNavListOk) {
                endFreshingView();
            }
        }
        if (wholeAdapter != null) {
            wholeAdapter.setRefresh(true);
        }
    }

    @Override
    public void requestUFODataSuccess(HomeUfoBean ufoBean) {
        if (mUfoIv == null) {
            return;
        }

        if (ufoBean == null) {
            mUfoIv.setVisibility(View.GONE);
            return;
        }
        if (ufoBean.ufo == null) {
            mUfoIv.setVisibility(View.GONE);
            return;
        }
        AdBanner banner = ufoBean.ufo;
        if (banner != null && !TextUtils.isEmpty(banner.imgurl)) {
            // 如果是未知类型，隐藏按钮
            if (!KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                mUfoIv.setVisibility(View.GONE);
                return;
            }
            // 显示按钮
            mUfoIv.setVisibility(View.VISIBLE);
            FrescoUtils.bindFresco(mUfoIv, banner.imgurl);
            mUfoIv.setTag(banner);
        } else {
            mUfoIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void setNavViews(HomeButtonItem button, int i) {
        if (button == null) {
            return;
        }

        if (homebutonIVArray != null && i < homebutonIVArray.size()) {

            String url = button.iconurl;
            if (!TextUtils.isEmpty(url)) {

                if (url.endsWith(".gif")) {
                    FrescoUtils.bindgifFromResource(homebutonIVArray.get(i), url);
                } else {
                    homebutonIVArray.get(i).setImageURI(url);
                }
            }
            homebutonTVArray.get(i).setText(button.title);
            homebutonGroupArray.get(i).setTag(button);

            SimpleDraweeView badgeIV = homebutonIvTagArray.get(i);
            if (TextUtils.isEmpty(button.badgeUrl)) {
                badgeIV.setVisibility(View.GONE);
            } else {
                badgeIV.setVisibility(View.VISIBLE);
                badgeIV.setImageURI(button.badgeUrl);
            }
        }
    }

    @Override
    public void initLayoutInfo(StoryLayoutData response) {
        bCanloadMore = response.more;
        if (getActivity() == null || page != 1) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!LoginController.isLogined()) {
                    String deviceTag = response.getDevicetag();
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null && parentFragment instanceof HomeTabFragment) {
                        ((HomeTabFragment)parentFragment).setDeviceInfo(deviceTag);
                    }
                }
            }
        });
    }

    @Override
    public void onNavListEmpty() {
        if (homebutonGroupArray != null) {
            for (int index = 0; index < homebutonGroupArray.size(); index++) {
                homebutonGroupArray.get(index).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initStoryRecommendSuccess(List<StoryCustomShowItem> slideades, int pagelocal, boolean isLoadCacheSuccess) {
        boolean bNeedCountTimer = false;

        if (isLoadCacheSuccess) {
            bCanloadMore = false;
        }

        List<StoryCustomShowItem> countTimerList = new ArrayList<>();
        if (pagelocal == 1) {//刷新
            if (slideades != null && !slideades.isEmpty()) {
                //清空数据集
                adapterFresh(slideades);

            } else {//无数据
                if (mHomeStoryFramgntPresenter != null) {
                    if (!isLoadCacheSuccess) {
                        mHomeStoryFramgntPresenter.restoreDayRecommendFromeCache();
                    }

                }
                return;
            }
        } else {//加载更多
            // A next page that failed comes as null: its number is stepped back and a tap retries it.
            if (slideades == null) {
                page--;
                adapterLoadError();
                return;
            }
            adapterLoadMore(slideades);

            // When the server reports no more pages, the footer switches to its finished state
            // right after this page is appended.
            if (!bCanloadMore) {
                adapterLoadComplete(true);
            }
        }

        // Reached only with a non-empty page-1 list or a non-null later page. Chosen items store
        // their adapter position, which is the data index plus the header count. Example: data
        // index 6 with one header is stored as 7.
        for (StoryCustomShowItem item : slideades) {//定时倒计时处理
            if (item.layout == StoryLayout.Layout_MyBuyed && item.itemType == 10004 || item.layout == StoryLayout.Layout_hope_listen_and_listening && item.itemType == 10010 || item.layout == StoryLayout.Layout_RankList && item.itemType == 20012 || item.itemType == 20023 || item.itemType == 20024) {
                item.positionInHomeAllItems = wholeAdapter.getData().indexOf(item) + wholeAdapter.getHeaderLayoutCount();
            }
            // Ecommerce items with itemType 20000 also go to countTimerList. The presenter's
            // countdown starts only if at least one was found on this page.
            if ((item.layout == StoryLayout.Layout_Ecommerce || item.layout == StoryLayout.Layout_Ecommerce_One_Line_Two_Story) && item.itemType == 20000) {
                bNeedCountTimer = true;
                item.positionInHomeAllItems = wholeAdapter.getData().indexOf(item) + wholeAdapter.getHeaderLayoutCount();
                countTimerList.add(item);
            }
        }
        //刷新位置信息及就是启动定时倒计时
        if (bNeedCountTimer && mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.startCountDownTimer(wholeAdapter, countTimerList);
        }
    }

    //---------------------------- 首页广告 start -----------------------------------

    @Override
    public void onHomeAdverFromServerSuccess(AdBanner adBanner) {
        // The loaded flag is set before any check, so the presenter always sees true here. Only a
        // positive adid shows the advert dialog and marks it shown. A null banner or an adid of 0
        // or less goes straight to the baby-achievement check.
        homeAdvertiseLoadedFinished = true;
        if (adBanner != null) {
            if (adBanner.adid > 0) {//有广告回来
                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.showHomeAdverDialog(adBanner);
                }
                homeAdvertiseHasShow = true;
            } else {
                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
                }
            }

        } else {
            if (mHomeStoryFramgntPresenter != null) {
                mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
            }
        }
    }

    @Override
    public void onHomeAdverFromServerFail() {
        // A failed advert request still counts as loaded, so the baby-achievement check can go
        // ahead without an advert.
        homeAdvertiseLoadedFinished = true;
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
        }
    }

    //---------------------------- 新手礼包 start -----------------------------------

    @Override
    public void onKaishuFirstGiftSuccess(KaishuFirstGiftBean kaishuFirstGiftBean, MasterUser user) {
        // The dialog appears only while this tab is visible, after a popup-show analytics event.
        // It is then marked shown under a per-user key, or the anonymous key when user is null,
        // and setUserVisibleHint reads those keys to avoid showing it again.
        if (isVisibleToUser) {
            AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, null, "new_user_login_gift");
            new KaishuNewUserGiftDialog((KSAbstractActivity) getActivity(), kaishuFirstGiftBean, user).show();
            if (user != null) {
                SPUtils.put("key_has_show_kaishu_first_gitf" + user.getUserid(), true);
            } else {
                SPUtils.put("key_has_show_kaishu_first_gitf", true);
            }
        }
    }


    @Override
    public AnimatorSet addAnimation(final View view) {
        // Builds but does not start the animation; the caller starts it. A null view gives null.
        // The view shrinks to 10% in both axes from a pivot 15 dp from its left edge at the top,
        // and slides from its current y to moyimoViewY with an accelerating curve.
        if (view == null) {
            return null;
        }
        ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.1f);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.1f);
        ObjectAnimator moveT = ObjectAnimator.ofFloat(view, "translationY", view.getY(), moyimoViewY);
        view.setPivotX(DeviceUtils.dp2px(15.0f));
        view.setPivotY(0);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(moveX, moveY, moveT);
        // On each frame of the X scale, the whole set is cancelled once the tab is no longer
        // visible to the user.
        moveX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isVisibleToUser) {
                    animatorSet.cancel();
                }
            }
        });

        return animatorSet;
    }

    @Override
    public void setNavListData(List<HomeButtonItem> buttons) {

        if (homebutonIVArray != null) {

            for (int i = 0; i < buttons.size() && i < homebutonIVArray.size(); i++) {
                HomeButtonItem button = buttons.get(i);
                View view = homebutonGroupArray.get(i);
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                setNavViews(button, i);
                if ("funland".equals(button.contenttype)) {
                    mShouldGameGuideView = view;
                }
            }
        }
    }

    public void showGameGuide() {
        // Three conditions must all hold: the safety-policy dialog flag is true, the guide was
        // never shown, and a game button is known. The shown flag is stored before the guide
        // appears, so it shows at most once even if it is never finished.
        boolean checkPolicy = (Boolean) SPUtils.get("comp_safety_policy_dialog_show", false);
        if (!checkPolicy) return;
        //已展示
        if ((Boolean) SPUtils.get("home_game_guide", false)) return;
        //没有游戏按钮
        if (mShouldGameGuideView == null) return;
        getContext().getResources();
        SPUtils.put("home_game_guide", true);
        View bubbleLayout = View.inflate(mContext, R.layout.layer_frends_vip_bottom, null);
        ((ImageView) bubbleLayout.findViewById(R.id.iv)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_game_guide));

        // Tapping the hint bubble, hiding the target view and hiding the guide each lead to
        // showPlayerGuide, so the player guide follows whichever way this guide closes.
        bubbleLayout.setOnClickListener(v -> {
            if (mGuideViewFragment != null) {
                mGuideViewFragment.dismiss();
                showPlayerGuide();
            }
        });
        // Dimensions in dp converted to pixels, used for the highlight corner radius, the bubble
        // margins and the transparent space around the target.
        int pointRadius = CommonUtils.dp2px(50.0f);
        int leftBottom = CommonUtils.dp2px(10.0f);
        int leftBottomRadio = CommonUtils.dp2px(20.0f);
        int margin = CommonUtils.dp2px(2.0f);
        int bubbleMargin = CommonUtils.dp2px(6.0f);
        int rightMargin = CommonUtils.dp2px(8.0f);
        mGuideViewFragment = new GuideViewFragment.Builder()
                .addGuidViewBundle(
                        new GuideViewBundle.Builder()
                                .setTargetView(mShouldGameGuideView)
                                .setOutlineType(1)
                                .setRectRadius(pointRadius)
                                .setHintView(bubbleLayout)
                                .setTargetViewClickable(false)
                                .setDismissOnClicked(true)
                                .setHintViewParams((RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams())
                                .setTargetViewHideListener(() -> {
                                    mGuideViewFragment.dismiss();
                                    showPlayerGuide();
                                })

                                .setHintViewMargin(-(pointRadius + rightMargin), 0, 0, DisplayUtil.density == 2.75f ? -leftBottomRadio : bubbleMargin)
                                .setTransparentSpace(margin, DisplayUtil.density == 2.75f ? -bubbleMargin : -leftBottom, margin, DisplayUtil.density == 2.75f ? -bubbleMargin : -leftBottom)
                                .setGuideViewHideListener(() -> {
                                    showPlayerGuide();
                                })
                                .setHintViewDirection(3)
                                .build()).setCancelable(false)
                .build();

        // Shown through the child fragment manager, so it is tied to this fragment's lifecycle.
        // The guide is not cancelable.
        mGuideViewFragment.show(getChildFragmentManager(), "hit");
    }

    private void showPlayerGuide() {
        // Starts the parent tab's animation, and does nothing when there is no parent fragment.
        HomeTabFragment tabFragment = getTabFragment();
        if (tabFragment != null) {
            tabFragment.startAnim();
        }
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete(true);
            return;
        }

        page++;

        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.initStoryRecommend(page, 5);
        }
    }

    @Override
    protected String getUmengPageName() {
        return "故事";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("setUserVisibleHint visible " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (mHomeStoryFramgntPresenter == null) {
            mHomeStoryFramgntPresenter = new HomeStoryFragmentPresenter(this, this);
        }
        if (isVisibleToUser) {
            AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(mGroupId), mGroupName);

            // A logged-in user gets the gift only when flagged new and not yet shown under their
            // own key, and then always gets the baby-achievement check. An anonymous visitor gets
            // the gift unless the shared anonymous key is already set.
            if (LoginController.isLogined()) {
                MasterUser user = LoginController.getMasterUser();
                if (user != null) {
                    boolean hasShow = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + user.getUserid(), false);
                    boolean isUserNew = (boolean) SPUtils.get("user_is_new" + user.getUserid(), false);
                    LogUtil.e("home hasShow:" + hasShow + " isNew:" + isUserNew + "mHomeStoryFramgntPresenter " + mHomeStoryFramgntPresenter);
                    if (isUserNew && !hasShow) {
                        if (mHomeStoryFramgntPresenter != null) {
                            LogUtil.e("home 新用户没展示过");
                            mHomeStoryFramgntPresenter.showKaishuTheFirstGift();
                        }
                    }
                    if (mHomeStoryFramgntPresenter != null) {
                        mHomeStoryFramgntPresenter.checkNeedshowBabyAchievementDialog(homeAdvertiseHasShow, homeAdvertiseLoadedFinished);
                    }
                }
            } else {
                boolean hasShow = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf", false);
                if (hasShow) {
                    return;
                }
                showKaishuTheFirstGift();
            }
        }
    }


    public void requesthomeAdverFromServer() {
        if (mHomeStoryFramgntPresenter != null) {
            mHomeStoryFramgntPresenter.HomeAdverFromServer();
        }
    }

    /**
     * Stores the target y for the next animation built by addAnimation. Sets that are already
     * built keep their old target.
     */
    public void setMoyimoY(float y) {
        moyimoViewY = y;
    }

    /**
     * Redraws every item from the adapter's current list without refetching.
     */
    public void refreshLocalData() {
        if (wholeAdapter != null) {

            wholeAdapter.notifyDataSetChanged();
        }
    }

    private StickyHeadContainer mStickyContainer;
    private boolean mStickyContainerShow;

    /**
     * Keeps the sticky header container handed in by the host.
     */
    public void setStickyView(StickyHeadContainer view) {
        mStickyContainer = view;
    }

    /**
     * Scrolls to the first item whose layoutid matches the label. A null label does nothing.
     */
    public void onChooseLabel(GlobalLabel globalLabel) {
        if (globalLabel != null) {
            scrollToAbilityLayout(globalLabel.layoutid);
        }
    }

    private HomeTabFragment getTabFragment() {
        // The parent is cast without a type check, so a parent that is not a HomeTabFragment
        // throws ClassCastException. No parent gives null.
        return getParentFragment() != null ? (HomeTabFragment) getParentFragment() : null;
    }

    public void onTabFragmentChooseLabel(GlobalLabel globalLabel) {
        // The adapter is told about the label first, then the list scrolls to the labelled layout.
        // Both steps are skipped unless the adapter and the label exist.
        if (wholeAdapter != null && globalLabel != null) {
            wholeAdapter.onTabFragmentChooseLabel(globalLabel);
            scrollToAbilityLayout(globalLabel.layoutid);
        }
    }

    private void scrollToAbilityLayout(int layoutId) {
        // Uses the data index of the first item with that layoutid. An empty list, no match or no
        // RecyclerView means no scroll.
        if (wholeAdapter != null) {
            List<StoryCustomShowItem> data = wholeAdapter.getData();
            if (ListUtils.isEmpty(data)) return;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).layoutid == layoutId && getRecyclerView() != null) {
                    caculeteOffset(i);
                    break;
                }
            }
        }
    }

    private void caculeteOffset(int pos) {
        // scrollToPositionWithOffset with 0 puts the chosen position's top edge at the top of the
        // list instead of just bringing it into view.
        getRecyclerView().scrollToPosition(pos);
        GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    public void showGroupUpCenterDialog(final int layoutid) {
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_groupup_center_layout_tip);
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(CommonUtils.dp2px(40.0f), 0, CommonUtils.dp2px(40.0f), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        dialog.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mHomeStoryFramgntPresenter != null) {
                    mHomeStoryFramgntPresenter.clickHomeGroupUpCenterLayout(layoutid);
                    mHomeStoryFramgntPresenter.notifyHomeLayoutASyncData(getRecyclerView(), wholeAdapter, false, 0, 36);
                }
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog was just created, so this check lets it show once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void clickNewUserClose(int layoutId) {
        // Records the new-user close through the same presenter call that the group-up dialog uses
        // for its layout click.
        mHomeStoryFramgntPresenter.clickHomeGroupUpCenterLayout(layoutId);
    }

    @Override
    public String groupId() {
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return mGroupName;
    }
}
