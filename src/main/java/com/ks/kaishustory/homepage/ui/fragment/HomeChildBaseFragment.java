/*
 * Defers the subclass's loadData until the fragment both has a view and is visible, and reports
 * exposure of list items. Lazy loading is driven by three flags. onViewCreated and
 * setUserVisibleHint set them, lazyLoad checks them, and onDestroyView resets them so a rebuilt
 * view loads again. For exposure, getVisibleViews asks the RecyclerView's layout manager for the
 * visible position range, and recordViewCount drops views mostly off screen. parseTag then turns
 * each remaining view's tags into ExposureData and hands it to the ExposureDataManager singleton.
 * The fragment also answers tab refresh and scroll-to-top requests.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.ExposureData;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StatusBarUtil;

/**
 * 首页子页面基类（内容tab）
 */
public abstract class HomeChildBaseFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryCustomShowItem> implements TabRefreshOrTopListener {

    private final String TAG = "HomeChildBaseFragment";
    protected int mGroupId;      //分组id
    protected String mGroupName; //分组名称

    //=======控制懒加载begin=======
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    /**
     * mIsFirstLoad stays true until loadData has run once for the current view. mIsPrepare is set
     * only after the view exists, and mIsVisible follows the visibility hint.
     */
    boolean mIsFirstLoad = true;
    //=======控制懒加载end=======

    private ExposureDataManager instance;

    public boolean isFirstVisible = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsPrepare = true;
        // The exposure manager is fetched only here, so parseTag records nothing before the view
        // has been created.
        instance = ExposureDataManager.getInstance();
        // Covers the case where setUserVisibleHint(true) arrived before the view existed: the load
        // was held back then and runs now.
        lazyLoad();
    }

    protected abstract void loadData();

    /**
     * A page becoming hidden only clears mIsVisible; it never undoes a load already done.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Runs loadData at most once per view lifetime and only when the view is ready and the page is
     * visible. Whichever of onViewCreated and setUserVisibleHint comes last triggers it.
     */
    private void lazyLoad() {
        if (mIsPrepare && mIsVisible) {
            if (mIsFirstLoad) {
                loadData();
                mIsFirstLoad = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView: " + this.getClass().getSimpleName());
        // Reset so that, when the fragment gets a new view, its first visible moment loads data
        // again.
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        // A view can have only one parent, so hview is detached from its current one here so that
        // it can be attached again.
        if (hview != null) {
            ((ViewGroup) hview.getParent()).removeView(hview);
        }
        super.onDestroyView();
    }

    /**
     * Starts the refresh layout's refresh. When hosted in a HomeTabFragment, it also asks that
     * parent to reload its group list; with no parent or another parent type, only the refresh
     * layout runs.
     */
    @Override
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof HomeTabFragment) {
                ((HomeTabFragment) parentFragment).refreshGroupList();
            }
        }

    }

    @Override
    public void scrollToTop() {
        if (getRecyclerView() != null) getRecyclerView().scrollToPosition(0);
    }

    /**
     * Stores the group this tab shows; the fields are protected so subclasses can read them when
     * loading.
     */
    public void setGroupId(int groupId, String groupName) {
        this.mGroupId = groupId;
        this.mGroupName = groupName;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    /**
     * Records exposure for each item the layout manager reports as visible; a null or non-visible
     * RecyclerView does nothing. If the manager matches none of the handled types, range keeps its
     * zero values and only position 0 is checked. Any exception while walking the views is printed
     * and ends the pass.
     */
    public void getVisibleViews(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            int[] range = new int[2];
            try {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    range = findRangeLinear((LinearLayoutManager) manager);
                } else if (manager instanceof GridLayoutManager) {
                    range = findRangeGrid((GridLayoutManager) manager);
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    range = findRangeStaggeredGrid((StaggeredGridLayoutManager) manager);
                }

                if (range == null || range.length < 2) {
                    return;
                }

                // Both bounds are inclusive. Positions with no attached view give null, which
                // recordViewCount ignores.
                for (int index = range[0]; index <= range[1]; index++) {
                    View view = manager.findViewByPosition(index);
                    recordViewCount(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取上报数据
    private void recordViewCount(View view) {
        if (view == null) return;

        if (view.getVisibility() != View.VISIBLE) return;

        int top = view.getTop();
        int height = view.getHeight();
        int h = height / 2;//高度的一半
        int screenHeight = DeviceUtils.getScreenHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(view.getContext());

        //-------------------规则----------
        //top < 0,超出顶部的距离大于页面高度的一半，不上报
        //top 大于屏幕高度 - 状态栏高度 - 页面高度的一半，不上报
        if (top < 0) {
            // Example: height 200 gives h = 100, so top -80 is still recorded but top -120 is
            // skipped.
            int topV = Math.abs(top);
            if (topV > h) {
                return;
            }
        }
        // Example: with screen height 1920, status bar 60 and h = 100, the limit is 1920 - 100 -
        // 60 = 1760, so a view with top 1800 is skipped.
        if (top > screenHeight - h - statusBarHeight) {
            return;
        }


        // The plain tag holds the content bean, while the layout_group_exposure tag holds the
        // enclosing layout's StoryCustomShowItem. If that tag holds another type, the cast throws
        // and getVisibleViews catches it.
        Object tag = view.getTag();
        StoryCustomShowItem storyCustomShowItem = (StoryCustomShowItem) view.getTag(R.id.layout_group_exposure);
        parseTag(tag, storyCustomShowItem);
    }

    //统计页面曝光数据
    private void parseTag(Object tag, StoryCustomShowItem customShowItem) {
        // Maps the bean type to an ExposureData built from a content id, a type string and a name,
        // plus the layout's title, position and id. Without a layout item these default to "-", 0
        // and 0. Tags of other types, and adverts whose contenttype is neither "ablum" nor
        // "story", produce nothing.
        if (tag == null) return;

        ExposureData exposureData = null;
        String title = "-";
        int layoutPosition = 0;
        int layoutid = 0;

        if (customShowItem != null) {
            title = customShowItem.title;
            layoutid = customShowItem.layoutid;
            layoutPosition = customShowItem.layoutIndex;
        }

        if (tag instanceof StoryBean) {
            StoryBean bean = (StoryBean) tag;
            int storyid = bean.getStoryid();
            exposureData = new ExposureData(storyid, "story", title, layoutPosition, layoutid, bean.getStoryname());
        } else if (tag instanceof AblumBean) {
            AblumBean bean = (AblumBean) tag;
            exposureData = new ExposureData(bean.getAblumid(), "ablum", title, layoutPosition, layoutid, bean.getAblumname());
        } else if (tag instanceof CommonProductsBean) {
            CommonProductsBean bean = (CommonProductsBean) tag;
            exposureData = new ExposureData(bean.getProductid(), "product_ablum", title, layoutPosition, layoutid, bean.getProductname());
        } else if (tag instanceof StoryLayoutAdver) {
            StoryLayoutAdver adver = (StoryLayoutAdver) tag;
            if ("ablum".equals(adver.contenttype)) {
                exposureData = new ExposureData(adver.contentid, "ablum", title, layoutPosition, layoutid, "adver_ablum");
            } else if ("story".equals(adver.contenttype)) {
                exposureData = new ExposureData(adver.contentid, "story", title, layoutPosition, layoutid, "adver_story");
            }
        }

        // instance stays null until onViewCreated has run.
        if (exposureData != null && instance != null) {
            instance.addExporsueData(exposureData);
        }
    }

    private int[] findRangeLinear(LinearLayoutManager linearLayoutManager) {
        int start = linearLayoutManager.findFirstVisibleItemPosition();
        int end = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{start, end};
    }

    private int[] findRangeGrid(GridLayoutManager gridLayoutManager) {
        int start = gridLayoutManager.findFirstVisibleItemPosition();
        int end = gridLayoutManager.findLastVisibleItemPosition();
        return new int[]{start, end};
    }

    /**
     * Each span reports its own first and last visible positions, so they are merged into one
     * range.
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        int spanCount = staggeredGridLayoutManager.getSpanCount();
        int[] firstPos = new int[spanCount];
        int[] lastPos = new int[spanCount];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPos);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPos);

        return findRange(firstPos, lastPos);
    }

    /**
     * Takes the smallest first position and the largest last position over all spans. Example:
     * first {3, 1} and last {8, 9} give {1, 9}.
     */
    private int[] findRange(int[] firstPos, int[] lastPos) {
        int start = firstPos[0];
        int end = lastPos[0];
        for (int i = 1; i < firstPos.length; i++) {
            if (start > firstPos[i]) {
                start = firstPos[i];
            }
        }

        for (int i = 1; i < lastPos.length; i++) {
            if (end < lastPos[i]) {
                end = lastPos[i];
            }
        }
        return new int[]{start, end};
    }
}
