/*
 * Shows one category's list of albums and stories, with an album/story tab bar kept in step with
 * the list, a three-way filter row and an age-picker popup under the toolbar. An
 * AllCategoriesDetailPresenter does the loading and answers through the View callbacks:
 * updateTitle rebuilds the tabs, and the list callbacks change the adapter after a REQUEST_TIME
 * delay. The presenter also reports where the first album and first story rows sit, and tab clicks
 * smooth-scroll to those rows. Scrolling selects tabs only after the user has touched the list,
 * and a tab click turns that off again. The activity joins the event bus in initView and leaves it
 * in onDestroy.
 */
package com.ks.kaishustory.category.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.section.AllCategoriesShowItem;
import com.ks.kaishustory.category.presenter.AllCategoriesDetailConstract;
import com.ks.kaishustory.category.presenter.AllCategoriesDetailPresenter;
import com.ks.kaishustory.category.ui.adapter.AllCategoriesAdapter;
import com.ks.kaishustory.category.ui.adapter.AllCategoriesDetailAdapter;
import com.ks.kaishustory.homepage.widgets.TopSmoothScroller;
import com.ks.kaishustory.event.AllCategoriesDetailEmptyShowAgeSelectRefreshEvent;
import com.ks.kaishustory.event.AllCategoriesDetailLoadMoreRefreshEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

//分类详情
@Route(path = "/ks_category_center/categorydetail")
public class CategoryDetailActivity extends RecycleViewActivityTwinklingRefresh implements AllCategoriesDetailConstract.View {
    /**
     * These values only choose which filter text view setSelectBackgound highlights; onClick sends
     * the presenter separate style strings.
     */
    public final static int TYPE_UNLIMITED = 1;//不限制
    public final static int TYPE_FREE = 2;//免费
    public final static int TYPE_BOUTIQUE = 3;//精品
    public final static String PAGE_NAME = "全部分类";
    /**
     * Delay in milliseconds that refreshData, refreshEmptyData, addMoreStoryData and
     * addMoreAblumData wait before changing the adapter.
     */
    private static final int REQUEST_TIME = 200;
    private LinearLayout mLlayoutToolbarRightAllCatefories;
    private TextView mToolbarRightAllCatefories;
    private ConstraintLayout mToolbar;
    private LinearLayout mLlayoutAllCategoriesDetailHeader;
    private XTabLayout mTablayoutAllCategories;
    private TextView mTxtAllCategoriesDetailUnlimited;
    private TextView mTxtAllCategoriesDetailFree;
    private TextView mTxtAllCategoriesDetailBoutique;


    private AllCategoriesDetailPresenter mAllCategoriesPresenter;
    private AllCategoriesDetailAdapter mAllCategoriesDetailAdapter;

    private final int INDEX_ALBUM = 0;//专辑指示器索引
    private final int INDEX_STORY = 1;//故事指示器索引


    /**
     * Point at the tabs currently in the tab layout; updateTitle replaces them, and sets tabAlbum
     * to null in the story-only layout, which is why every select() call on them is null-checked.
     */
    private XTabLayout.Tab tabAlbum;
    private XTabLayout.Tab tabStory;


    /**
     * List positions of the first story and first album rows, where -1 means the section is
     * absent; firstStoryIndex starts at 0 and firstAlbumIndex at -1 until the presenter,
     * refreshEmptyData or addMoreAblumData sets them.
     */
    private int firstStoryIndex;
    private int firstAlbumIndex = -1;
    /**
     * True from the user's first touch on the list until a tab is selected; only while it is true
     * does the scroll listener change the selected tab.
     */
    private boolean isRecyclerScroll;
    /**
     * Item type of the first visible row, recorded by the scroll listener and by onTabSelected and
     * logged on each tab selection.
     */
    private int firstVisibleItemType;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_categories_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views and listeners are bound in initRealView before the presenter is created, so calls
        // from initToolBarData or initData find the tab layout and text views ready.
        super.initView(savedInstanceState);
        // Registration lets the @Subscribe handlers below receive play-state, album load-more and
        // empty-state events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        initRealView();
        initPresenter();
        initClickEvent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's download listener, passing null if the adapter was never built.
        DownloaderManager.getInstance().removeFileDownloadListener(mAllCategoriesDetailAdapter != null ? mAllCategoriesDetailAdapter.getDownloadListener() : null);
        // With these cleared, delayed adapter updates that fire after destroy return early, and
        // the event and refresh handlers skip the presenter.
        mAllCategoriesPresenter = null;
        mAllCategoriesDetailAdapter = null;
        BusProvider.getInstance().unregister(this);
    }
    @Override
    protected void customBack() {
        super.customBack();
        AnalysisBehaviorPointRecoder.category_detail_page_back();
    }

    /**
     * 播放Bar 变化刷新
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        updatePlayBarIconAndName();
    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onEventLabelRefresh(AllCategoriesDetailLoadMoreRefreshEvent event) {
        // Album paging is started by this event rather than by the list's load-more footer; the
        // result arrives in addMoreAblumData.
        if (mAllCategoriesPresenter != null)
            mAllCategoriesPresenter.loadMoreAblumData();
    }

    /**
     * 刷新 空状态下 重新选择年龄
     */
    @Subscribe
    public void onEventShowDialogRefresh(AllCategoriesDetailEmptyShowAgeSelectRefreshEvent event) {
        // The empty-state event opens the same age popup as the toolbar button.
        showDownSelectDialog();
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter is built once on first request and reused; this activity is set as its
        // load-more listener so scrolling to the end reaches onLoadMore.
        if (mAllCategoriesDetailAdapter == null) {
            mAllCategoriesDetailAdapter = new AllCategoriesDetailAdapter();
            mAllCategoriesDetailAdapter.setOnLoadMoreListener(this);
        }
        return mAllCategoriesDetailAdapter;
    }

    /**
     * 上拉加载
     */
    @Override
    protected void onLoadMore() {
        // The footer-driven load-more only fetches stories; albums are extended through the event
        // handler above.
        super.onLoadMore();
        if (mAllCategoriesPresenter != null)
            mAllCategoriesPresenter.loadMoreStoryData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads everything through initData, the same call the network-error
        // retry uses.
        if (mAllCategoriesPresenter != null)
            mAllCategoriesPresenter.initData();
    }

    private void initPresenter() {
        // Toolbar data is requested before the list data; both report back through the View
        // methods of this activity.
        mAllCategoriesPresenter = new AllCategoriesDetailPresenter(this);
        mAllCategoriesPresenter.initToolBarData();
        mAllCategoriesPresenter.initData();
    }


    /**
     * 初始化View
     */
    private void initRealView() {
        mToolbarRightAllCatefories = findViewById(R.id.toolbar_right_all_catefories);
        mLlayoutToolbarRightAllCatefories = findViewById(R.id.llayout_toolbar_right_all_catefories);
        mToolbar = findViewById(R.id.clayout_all_categories_toolbar);
        mTablayoutAllCategories = findViewById(R.id.tablayout_all_categories);
        initTabLayout();
        mTxtAllCategoriesDetailUnlimited = findViewById(R.id.txt_all_categories_detail_unlimited);
        mTxtAllCategoriesDetailFree = findViewById(R.id.txt_all_categories_detail_free);
        mTxtAllCategoriesDetailBoutique = findViewById(R.id.txt_all_categories_detail_boutique);
        // All three filter views send their clicks to onClick, which tells them apart by id.
        mTxtAllCategoriesDetailUnlimited.setOnClickListener(this);
        mTxtAllCategoriesDetailFree.setOnClickListener(this);
        mTxtAllCategoriesDetailBoutique.setOnClickListener(this);

        initRecycleViewListener();
    }

    private void initRecycleViewListener() {
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem;
                int lastVisibleItem;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Assumes the base class gives the list a LinearLayoutManager; the cast fails
                    // otherwise.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    if (mAllCategoriesDetailAdapter == null) {
                        return;
                    }
                    int itemCount = mAllCategoriesDetailAdapter.getData().size();
                    // The first visible position can be -1 when nothing is shown, or past the data
                    // when only a footer row is visible, so both bounds are checked before reading
                    // the data.
                    if (itemCount > firstVisibleItem && firstVisibleItem >= 0) {

                        AllCategoriesShowItem mAllCategoriesShowItem = mAllCategoriesDetailAdapter.getData().get(firstVisibleItem);
                        //计算最后一个条目
                        int lastIndex = Math.min(lastVisibleItem, mAllCategoriesDetailAdapter.getData().size() - 1);
                        AllCategoriesShowItem mAllCategoriesShowItemNext = mAllCategoriesDetailAdapter.getData().get(lastIndex);
                        firstVisibleItemType = mAllCategoriesShowItem.itemType;
                        if (isRecyclerScroll) {
                            // Type 2 rows are stories and type 1 rows albums, as refreshEmptyData
                            // also assumes. A story row at the top selects the story tab. An album
                            // row at the top selects the album tab only while the bottom row is
                            // not a story, so with albums on top and stories already showing
                            // below, the tab stays as it was.
                            if (2 == mAllCategoriesShowItem.itemType) {
                                if (tabStory != null && !tabStory.isSelected()) {
                                    tabStory.select();
                                }
                                Log.e("yjl", "------>>>>  tabStory.select()  isRecyclerScroll:" + isRecyclerScroll + " tabStory.isSelected():" + tabStory.isSelected());
                            } else if (1 == mAllCategoriesShowItem.itemType && 2 != mAllCategoriesShowItemNext.itemType) {
                                if (tabAlbum != null && !tabAlbum.isSelected()) {
                                    tabAlbum.select();
                                }
                                Log.e("yjl", "------>>>>  tabAlbum.select() isRecyclerScroll: tabAlbum.isSelected():" + tabAlbum.isSelected());
                            }

                        }

                    }


                }
            });


            // Only ACTION_DOWN is handled, and the listener returns false so the touch is not
            // consumed and the list still scrolls.
            getRecyclerView().setOnTouchListener((View v, MotionEvent event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isRecyclerScroll = true;
                        break;
                }
                return false;

            });


        }

    }


    /**
     * 专辑 故事  tab
     */
    private void initTabLayout() {
        mTablayoutAllCategories.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        mTablayoutAllCategories.setTabMode(0);
        mTablayoutAllCategories.removeAllTabs();
        tabAlbum = mTablayoutAllCategories.newTab().setText("专辑");
        tabStory = mTablayoutAllCategories.newTab().setText("故事");
        // Tabs are added unselected and the album tab is selected before the listener is set, so
        // this first selection starts no scroll.
        mTablayoutAllCategories.addTab(tabAlbum, false);
        mTablayoutAllCategories.addTab(tabStory, false);
        tabAlbum.select();
        mTablayoutAllCategories.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                LogUtil.e("onTabSelected " + position);
                // Clears the touch flag so the smooth scroll started below cannot switch the tab
                // back mid-flight. Selections made by the scroll listener or by updateTitle also
                // land here and scroll to the start of that section.
                isRecyclerScroll = false;
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                if (mAllCategoriesDetailAdapter.getData().size() > pos && pos >= 0) {
                    AllCategoriesShowItem data = mAllCategoriesDetailAdapter.getData().get(pos);
                    firstVisibleItemType = data.itemType;

                }
                LogUtil.e("onTabSelected firstVisibleItemType " + firstVisibleItemType);

                // Compared by reference to the current tab objects, so a tab from before the last
                // updateTitle call matches neither branch.
                if (tab == tabAlbum) {//专辑
                    scrollToFirstAlbum();
                } else if (tab == tabStory) {//故事
                    scrollToFirstStory();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The toolbar age area opens the age popup.
        if (id == R.id.llayout_toolbar_right_all_catefories) {
            showDownSelectDialog();

        } else if (id == R.id.txt_all_categories_detail_unlimited) {
            // The highlight changes at once, before the presenter reloads by style.
            setSelectBackgound(TYPE_UNLIMITED);
            mAllCategoriesPresenter.refrestDataByStyle("");

        } else if (id == R.id.txt_all_categories_detail_free) {
            setSelectBackgound(TYPE_FREE);
            mAllCategoriesPresenter.refrestDataByStyle("00");

        } else if (id == R.id.txt_all_categories_detail_boutique) {
            setSelectBackgound(TYPE_BOUTIQUE);
            mAllCategoriesPresenter.refrestDataByStyle("01");
        }


    }


    //设置 分类背景
    private void setSelectBackgound(int type) {
        // All three views are reset first, so exactly one is highlighted for a known type and none
        // for any other value.
        resetBackground();
        if (type == TYPE_UNLIMITED) {
            mTxtAllCategoriesDetailUnlimited.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailUnlimited.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        } else if (type == TYPE_FREE) {
            mTxtAllCategoriesDetailFree.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailFree.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        } else if (type == TYPE_BOUTIQUE) {
            mTxtAllCategoriesDetailBoutique.setBackground(getResources().getDrawable(R.drawable.bg_all_categories_detail_free_or_charge_selected_shape));
            mTxtAllCategoriesDetailBoutique.setTextColor(getResources().getColor(R.color.all_categories_sure_bg_color));
        }
    }

    //重置 分类 背景色
    private void resetBackground() {
        mTxtAllCategoriesDetailUnlimited.setBackground(null);
        mTxtAllCategoriesDetailFree.setBackground(null);
        mTxtAllCategoriesDetailBoutique.setBackground(null);
        mTxtAllCategoriesDetailUnlimited.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtAllCategoriesDetailFree.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtAllCategoriesDetailBoutique.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
    }


    /**
     * 点击事件
     */
    private void initClickEvent() {

        mLlayoutToolbarRightAllCatefories.setOnClickListener(this);

    }

    /**
     * 显示弹框筛选
     */
    private void showDownSelectDialog() {
        // Each call inflates a new view and builds a new popup and adapter, so no choice made in
        // an earlier popup is carried over except what the presenter supplies.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_all_categories_down_age_select, null, false);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.anim.anim_top_to_bottom);//设置动画
        popWindow.setTouchable(true);
        // Returning false leaves touches to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popWindow.setFocusable(true);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0);
        popWindow.setBackgroundDrawable(dw);
        // Drops down under the toolbar at full width with no offset.
        popWindow.showAsDropDown(mToolbar, 0, 0);


        initViewAndClickEvent(view, popWindow);

    }

    /**
     * 初始化PopWindow中View和点击事件
     */
    private void initViewAndClickEvent(View view, PopupWindow popWindow) {
        TextView mTxtAllCategoriesSure = view.findViewById(R.id.txt_all_categories_sure);
        TextView mTxtAllCategoriesCancel = view.findViewById(R.id.txt_all_categories_cancel);
        View mViewAllCategoriesBottomBg = view.findViewById(R.id.view_all_categories_bottom_bg);
        RecyclerView mRvAllCategoriesItemPoup = view.findViewById(R.id.rv_all_categories_item_poup);
        mRvAllCategoriesItemPoup.setLayoutManager(new LinearLayoutManager(this));
        AllCategoriesAdapter allCategoriesAdapter = new AllCategoriesAdapter();
        mRvAllCategoriesItemPoup.setAdapter(allCategoriesAdapter);
        // Age options come from the presenter, and the adapter's selected position is read again
        // when the user confirms.
        allCategoriesAdapter.setDefaultData(mAllCategoriesPresenter.poupInitAgeDate());

        mViewAllCategoriesBottomBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        mTxtAllCategoriesCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //确定筛选事件
        mTxtAllCategoriesSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set before dismissing, then the presenter reloads by the selected
                // position index.
                changeToolBarTextByClick();
                popWindow.dismiss();
                mAllCategoriesPresenter.refrestDataByAge(allCategoriesAdapter.getPostion());
            }

            // 根据筛选条件，改变toolbar text
            private void changeToolBarTextByClick() {
                // Position 0 shows "0~2岁", 1 shows "3~6岁", and any other value, including -1,
                // shows "6岁+".
                if (allCategoriesAdapter.getPostion() == 0) {
                    mToolbarRightAllCatefories.setText("0~2岁");
                } else if (allCategoriesAdapter.getPostion() == 1) {
                    mToolbarRightAllCatefories.setText("3~6岁");
                } else {
                    mToolbarRightAllCatefories.setText("6岁+");
                }
            }
        });
    }


    /**
     * 滚动故事
     */
    public void scrollToFirstStory() {
        // With no story section, the album tab is selected again 600 ms later, which reruns
        // onTabSelected and scrolls to the first album instead.
        if (firstStoryIndex != -1) {
            scrollToPosition(firstStoryIndex);
            LogUtil.e("yjl", "scrollToPosition(firstStoryIndex):  " + firstStoryIndex);
        } else {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabAlbum != null && !tabAlbum.isSelected()) {
                        tabAlbum.select();
                    }
                }
            }, 600);

        }
    }

    /**
     * 滚动专辑
     */
    private void scrollToFirstAlbum() {
        // Mirror of scrollToFirstStory: with no album section, the story tab is selected again
        // after 600 ms.
        if (firstAlbumIndex != -1) {
            scrollToPosition(firstAlbumIndex);
        } else {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabStory != null && !tabStory.isSelected()) {
                        tabStory.select();
                    }
                }
            }, 600);

        }
    }

    public void scrollToPosition(int pos) {
        // A new scroller is built for each call and aimed at pos; nothing happens if the list view
        // is missing.
        LinearSmoothScroller mLinearSmoothScroller = new TopSmoothScroller(this);
        mLinearSmoothScroller.setTargetPosition(pos);
        if (getRecyclerView() != null)
            getRecyclerView().getLayoutManager().startSmoothScroll(mLinearSmoothScroller);
    }

    @Override
    public void updateTitle(String showType, int albumCount, int artcalCount) {
        if (!TextUtils.isEmpty(showType)) {
            int showTypeInt = -1;
            switch (showType) {
                case "1"://故事+专辑
                    showTypeInt = 0;
                    break;
                case "2"://故事
                    showTypeInt = 1;
                    break;
                case "3"://专辑
                    showTypeInt = 2;
                    break;
                case "4":
                    showTypeInt = 3;
                    break;
                default:
                    break;
            }
            switch (showTypeInt) {
                case 0:
                    mTablayoutAllCategories.removeAllTabs();
                    tabAlbum = mTablayoutAllCategories.newTab().setText("专辑" + " " + albumCount);
                    tabStory = mTablayoutAllCategories.newTab().setText("故事" + " " + artcalCount);
                    mTablayoutAllCategories.addTab(tabAlbum, false);
                    mTablayoutAllCategories.addTab(tabStory, false);

                    // With no albums, the story tab is selected so the list is not pointed at an
                    // empty section.
                    if (albumCount == 0) {
                        tabStory.select();
                    } else {
                        tabAlbum.select();
                    }
                    mTablayoutAllCategories.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    mTablayoutAllCategories.removeAllTabs();
                    tabAlbum = null;
                    tabStory = mTablayoutAllCategories.newTab().setText("故事" + " " + artcalCount);
                    mTablayoutAllCategories.addTab(tabStory, false);
                    mTablayoutAllCategories.setVisibility(View.VISIBLE);
                    tabStory.select();
                    break;
                case 2:
                    mTablayoutAllCategories.removeAllTabs();
                    tabAlbum = mTablayoutAllCategories.newTab().setText("专辑" + " " + albumCount);
                    mTablayoutAllCategories.addTab(tabAlbum, false);
                    mTablayoutAllCategories.setVisibility(View.VISIBLE);
                    tabAlbum.select();
                    break;
                case 3:
                    mTablayoutAllCategories.setVisibility(View.GONE);
                    break;
            }
        }

    }


    /**
     * Called by the presenter with the first album row's position, or -1 when there are none.
     */
    @Override
    public void updateAblumPostion(int firstAblumIndex) {
        this.firstAlbumIndex = firstAblumIndex;
    }

    @Override
    public void updateStoryPostion(int firstStoryIndex) {
        this.firstStoryIndex = firstStoryIndex;
    }

    @Override
    protected String getTitleName() {
        // Falls back to PAGE_NAME's text only when there is no intent; a missing extra gives null.
        return getIntent() == null ? "全部分类" : getIntent().getStringExtra("CATEGORY_NAME");
    }

    @Override
    public void updateToolBarAge(String age) {
        mToolbarRightAllCatefories.setText(age);
    }


    //刷新 数据
    @Override
    public void refreshData(List<AllCategoriesShowItem> allCategoriesShowItems, boolean isCharge, boolean hasBuy) {
        // Paging is turned back on and the listener reattached, because refreshEmptyData removes
        // both. For non-charge data paging ends at once; in BaseQuickAdapter, loadMoreEnd(true)
        // hides the end footer and false shows it. Charge data keeps paging open for onLoadMore.
        new Handler().postDelayed(() -> {
            if (mAllCategoriesDetailAdapter == null)
                return;
            mAllCategoriesDetailAdapter.setEnableLoadMore(true);
            mAllCategoriesDetailAdapter.setOnLoadMoreListener(this);
            mAllCategoriesDetailAdapter.setNewData(allCategoriesShowItems);
            endFreshingView();
            if (!isCharge) {
                if (hasBuy) {
                    mAllCategoriesDetailAdapter.loadMoreEnd(true);
                } else {
                    mAllCategoriesDetailAdapter.loadMoreEnd(false);
                }
            }
        }, REQUEST_TIME);
    }


    @Override
    public void refreshEmptyData(List<AllCategoriesShowItem> allCategoriesShowItems) {
        new Handler().postDelayed(() -> {
            if (mAllCategoriesDetailAdapter == null)
                return;
            // Stops at the first row of type 1 or 2, so only one of the two indexes is updated;
            // for types [0, 2, 1] firstStoryIndex becomes 1 and firstAlbumIndex keeps its old
            // value.
            for (int i = 0; i < allCategoriesShowItems.size(); i++) {
                if (allCategoriesShowItems.get(i).getItemType() == 1) {
                    firstAlbumIndex = i;
                    break;
                } else if (allCategoriesShowItems.get(i).getItemType() == 2) {
                    firstStoryIndex = i;
                    break;
                }
            }
            // The empty state turns off paging and detaches the listener so the load-more footer
            // cannot fire.
            mAllCategoriesDetailAdapter.setEnableLoadMore(false);
            mAllCategoriesDetailAdapter.setOnLoadMoreListener(null);
            mAllCategoriesDetailAdapter.setNewData(allCategoriesShowItems);
            endFreshingView();
        }, REQUEST_TIME);

    }

    @Override
    public void addMoreStoryData(List<AllCategoriesShowItem> listbean, boolean hasMore) {
        new Handler().postDelayed(() -> {
            if (mAllCategoriesDetailAdapter == null)
                return;
            // Stories are appended at the end; loadMoreComplete allows another page, and
            // loadMoreEnd marks the list finished.
            mAllCategoriesDetailAdapter.addData(listbean);
            if (hasMore) {
                mAllCategoriesDetailAdapter.loadMoreComplete();
            } else {
                mAllCategoriesDetailAdapter.loadMoreEnd();
            }
        }, REQUEST_TIME);

    }

    @Override
    public void addMoreAblumData(List<AllCategoriesShowItem> ablumBeans, boolean isPurchased, int postion, int insertPosition) {

        new Handler().postDelayed(() -> {
            if (mAllCategoriesDetailAdapter == null)
                return;
            // For a purchased result with a valid postion, that row is removed first, so
            // insertPosition counts rows after the removal; the albums then go in right after
            // insertPosition.
            if (isPurchased) {
                if (postion != -1) {
                    mAllCategoriesDetailAdapter.remove(postion);
                }
            }
            mAllCategoriesDetailAdapter.addData(insertPosition + 1, ablumBeans);
            // The first story index is derived from postion alone: postion 5 gives 6 when
            // purchased and 7 otherwise.
            if (isPurchased) {
                updateStoryPostion(postion + 1);
            } else {
                updateStoryPostion(postion + 2);
            }
        }, REQUEST_TIME);

    }

    @Override
    public int getCategoryId() {
        // Returns 0 when the intent has no CATEGORYID extra.
        return getIntent().getIntExtra("CATEGORYID", 0);
    }

    @Override
    public void loadNetErrorPaper() {
        // The retry button reruns the full initData load.
        showNetworkErrorPage(view -> mAllCategoriesPresenter.initData());
    }

    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    protected void adapterNetworkError(View.OnClickListener listener) {
        // The error view is inflated once and reused; the list's parent only supplies layout
        // parameters, since it is not attached.
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }
        TextView mTvEmpty = viewNetworkError.findViewById(R.id.tv_empty);
        if (null != mTvEmpty) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        TextView mTvNetRetry = viewNetworkError.findViewById(R.id.tv_net_retry);
        // The retry listener is only set when one is given, so a later null keeps the earlier
        // listener.
        if (null != mTvNetRetry && null != listener) {
            mTvNetRetry.setOnClickListener(listener);
        }
        if (mAllCategoriesDetailAdapter != null) {
            // Shown as the adapter's empty view, so it appears only while the adapter has no data
            // rows.
            mAllCategoriesDetailAdapter.setEmptyView(viewNetworkError);
        }
    }

    private View viewNetworkError;

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code used for analytics events.
        return "subclassification";
    }

    @Override
    protected int marginBottom(String source) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * 统计页面名称
     */
    @Override
    protected String getUmPageName() {
        // Analytics page name, shared with the PAGE_NAME constant.
        return PAGE_NAME;
    }
}
