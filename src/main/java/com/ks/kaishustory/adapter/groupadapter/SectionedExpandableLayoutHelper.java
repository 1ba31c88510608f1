/*
 * Turns two ordered maps of grouped stories, one for ascending and one for descending order, into
 * the flat list of section headers and story rows that the adapter created in the constructor
 * shows. cleanDatas empties both maps, so callers add sections with addSection and addFanxuSection
 * after it, then call notifyDataSetChanged to show the ascending view. Header clicks come back
 * through onSectionStateChanged and order toggles through groupSort. Both change the expansion
 * flags on the Section keys and rebuild mDataArrayList from whichever map isNormalSort selects.
 * Other methods open the group that holds a given story id and track which group header belongs at
 * the top of the list.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.adapter.SectionedExpandableGroupProductAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces and passes itself twice to the adapter's constructor.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener, IGroupSortListener{

    //----------------------降序部分-----------------------------------------------
    private LinkedHashMap<Section, ArrayList<StoryBean>> mFanxuSectionDataMap = new LinkedHashMap<>();//每组组长对应的数据
    //---------------------升序部分---------------------------------------------------
    private LinkedHashMap<Section, ArrayList<StoryBean>> mSectionDataMap = new LinkedHashMap<>();//每组组长对应的数据
    /**
     * Each Section is followed by its stories only while that section is expanded; the list is
     * cleared and refilled in place, never reassigned, so the object given to the adapter's
     * constructor and returned by getDataArrayList stays the same instance.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();

    /**
     * Holds every story of the flattened map regardless of expansion; only notifyDataSetChanged
     * and getNewListIndex refill it.
     */
    private List<StoryBean> mTempAllStoryList = new ArrayList<>();//专辑里面所有一级列表的值

    private SectionedExpandableGroupProductAdapter mSectionedExpandableGroupProductAdapter;
    RecyclerView mRecyclerView;
    /**
     * Selects which map is flattened: true for mSectionDataMap, false for mFanxuSectionDataMap;
     * groupSort flips it and notifyDataSetChanged resets it to true.
     */
    private boolean isNormalSort = true;

    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ILastTimeClick iLastTimeClickListener, String albumid) {
        // The field is still null here, so a new adapter is created on every construction.
        if (mSectionedExpandableGroupProductAdapter == null) {
            mSectionedExpandableGroupProductAdapter = new SectionedExpandableGroupProductAdapter(context, mDataArrayList, this, this, iLastTimeClickListener, albumid);
        }
        recyclerView.setAdapter(mSectionedExpandableGroupProductAdapter);
        mRecyclerView = recyclerView;
    }


    public void setProductData(CommonProductsBean productData) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setProductData(productData);
        }
    }

    public void setPointAlbumInfo(String shareUrl, int pointalbumid) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setAlbumPointInfo(shareUrl, pointalbumid);
        }
    }


    public void setIDowloadAllClickListener(IDowloadAllClick mIDowloadAllClickListener) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setIDowloadAllClickListener(mIDowloadAllClickListener);
        }
    }

    public void setIDownOneListener(IDowloadOneClick iDownOneListener) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setIDownOneListener(iDownOneListener);
        }
    }

    /**
     * A positive searchStoryid wins: it becomes the search target and the scroll target is set to
     * -1; otherwise the scroll target is the id VipPlayPostionUtils returns for listenlast and the
     * search target is -1, so at most one target is set (searchStoryid 0 takes the second path).
     */
    public void setScrollId(int searchStoryid, int listenlast) {
        int itemId = -1;
        //这里判断是 定位 还是搜索
        if (searchStoryid > 0) {
            itemId = searchStoryid;
            mSectionedExpandableGroupProductAdapter.setScrollToStoryId(-1);
            mSectionedExpandableGroupProductAdapter.setSearchToStoryId(searchStoryid);
        } else {
            itemId = VipPlayPostionUtils.getProductPlayStoryId(listenlast);
            mSectionedExpandableGroupProductAdapter.setSearchToStoryId(-1);
            mSectionedExpandableGroupProductAdapter.setScrollToStoryId(itemId);
        }
    }

    /**
     * 更新升序数据
     */
    public void notifyDataSetChanged() {
        // Forces ascending order so the rebuild uses mSectionDataMap whatever groupSort left
        // behind.
        isNormalSort = true;
        List<StoryBean> tempAllList = generateDataList();
        // The returned list has all ascending stories, collapsed groups included, so
        // mTempAllStoryList covers every story.
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(tempAllList);
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempAllList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws rows without rebuilding mDataArrayList or changing expansion flags or order.
     */
    public void justNotifyDataState() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a header from the module bean and files it under the descending map; isQidai is true
     * only when isexpect equals 1, and getPreSection skips such sections.
     */
    public void addFanxuSection(boolean isFirst, ModuleProductListBean promotionsBean, ArrayList<StoryBean> mStoryList) {
        Section section = new Section(promotionsBean.modulename, isFirst);
        section.iconurl = promotionsBean.iconurl;
        section.bgurl = promotionsBean.bgurl;
        section.bgcolor = promotionsBean.bgcolor;
        section.moduleid = promotionsBean.moduleid;
        section.loadstorycount = promotionsBean.loadstorycount;
        section.prestorycount = promotionsBean.prestorycount;
        section.isQidai = promotionsBean.isexpect == 1;
        // The caller's list is stored by reference, so later changes to it appear in the next
        // flattening.
        mFanxuSectionDataMap.put(section, mStoryList);
    }


    /**
     * Same mapping as addFanxuSection but into the ascending map; nothing appears until a rebuild
     * such as notifyDataSetChanged runs.
     */
    public void addSection(boolean isFirst, ModuleProductListBean promotionsBean, ArrayList<StoryBean> mStoryList) {
        Section section = new Section(promotionsBean.modulename, isFirst);
        section.iconurl = promotionsBean.iconurl;
        section.bgurl = promotionsBean.bgurl;
        section.bgcolor = promotionsBean.bgcolor;
        section.moduleid = promotionsBean.moduleid;
        section.loadstorycount = promotionsBean.loadstorycount;
        section.prestorycount = promotionsBean.prestorycount;
        section.isQidai = promotionsBean.isexpect == 1;
        mSectionDataMap.put(section, mStoryList);
    }

    /**
     * Sticky header pieces are kept in fields so the next cleanDatas can detach them before
     * attaching new ones.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private RecyclerView.AdapterDataObserver headersObserver;
    private StickyRecyclerHeadersTouchListener headersTouchListener;

    public void cleanDatas() {
        // Removing the old decoration, observer and touch listener first keeps repeated calls from
        // stacking header decorations on the same RecyclerView.
        if (headersDecor != null) {
            mRecyclerView.removeItemDecoration(headersDecor);
        }
        if (headersObserver != null) {
            mSectionedExpandableGroupProductAdapter.unregisterAdapterDataObserver(headersObserver);
        }
        if (headersTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(headersTouchListener);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(mSectionedExpandableGroupProductAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // notifyDataSetChanged reaches observers through onChanged, so every full rebuild in this
        // class drops the decoration's cached headers.
        headersObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        };
        mSectionedExpandableGroupProductAdapter.registerAdapterDataObserver(headersObserver);

        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        // Header taps reach an empty handler, so tapping a sticky header does nothing here.
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });
        mRecyclerView.addOnItemTouchListener(touchListener);
        headersTouchListener = touchListener;

        // The adapter now sees an empty flat list until sections are added and a rebuild runs;
        // mTempAllStoryList is left as it was.
        mSectionDataMap.clear();
        mFanxuSectionDataMap.clear();
        mDataArrayList.clear();
    }

    /**
     * 生成升序的数据
     */
    private List<StoryBean> generateDataList() {
        // For example, A expanded with 3 stories and B collapsed with 2 gives mDataArrayList [A,
        // a1, a2, a3, B], while the returned list holds all 5 stories.
        mDataArrayList.clear();
        List<StoryBean> tempList = new ArrayList<>();
        for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
            tempList.addAll(entry.getValue());
            mDataArrayList.add(entry.getKey());
            if (entry.getKey().isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
        return tempList;
    }

    /**
     * section 组名点击逻辑就写在这里
     */
    @Override
    public void onSectionStateChanged(Section section, boolean isExpanded) {
        // While RecyclerView is computing layout, notifying the adapter would throw, so the click
        // is dropped with no state change.
        if (!mRecyclerView.isComputingLayout()) {
            //更改原始数据的展开关闭属性
            if (isExpanded) {//展开某一组的时候，其他的section要关闭
                // Opening one group closes every other group in the active map and mirrors the
                // choice into the inactive map, so the same group is open after groupSort.
                if (isNormalSort) {
                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                        entry.getKey().isExpanded = false;
                    }

                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {

                        // Sections are matched by name because the two maps hold separate Section
                        // objects; every section in the other map with that name gets expanded.
                        if(entry.getKey().getName().equals(section.getName())){
                            entry.getKey().isExpanded = true;
                        }else{
                            entry.getKey().isExpanded = false;
                        }
                    }
                } else {
                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                        entry.getKey().isExpanded = false;
                    }

                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {


                        if(entry.getKey().getName().equals(section.getName())){
                            entry.getKey().isExpanded = true;
                        }else {
                            entry.getKey().isExpanded = false;
                        }

                    }
                }
            } else {//都关闭
                // Collapsing clears the flags in both maps, so no group stays open in either
                // order.
                for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                    entry.getKey().isExpanded = false;
                }
                for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                    entry.getKey().isExpanded = false;
                }
            }
            // When expanding, the loops above set every active-map flag to false, so this
            // assignment is what reopens the clicked section.
            section.isExpanded = isExpanded;
            localNotifyData();
        }
    }


    /**
     * Returns the live list, whose contents change on every rebuild.
     */
    public ArrayList<Object> getDataArrayList() {
        return mDataArrayList;
    }

    public List<StoryBean> getAllStoryList() {
        return mTempAllStoryList;
    }

    /**
     * Both getters fall back to -1, the value setScrollId uses for no target.
     */
    public int getScrollToStoryId() {
        return mSectionedExpandableGroupProductAdapter != null ? mSectionedExpandableGroupProductAdapter.getScrollToStoryId() : -1;
    }

    public int getSearchToStoryId() {
        return mSectionedExpandableGroupProductAdapter != null ? mSectionedExpandableGroupProductAdapter.getSearchToStoryId() : -1;
    }

    @Override
    public void groupSort() {
        // Expansion flags are left alone; the inactive map already mirrors the open group, so the
        // rebuilt view shows it expanded.
        isNormalSort = !isNormalSort;
        localNotifyData();
    }


    /**
     * Rebuilds from the map isNormalSort picks and refreshes the adapter; unlike
     * notifyDataSetChanged it leaves mTempAllStoryList unchanged.
     */
    private void localNotifyData() {
        List<StoryBean> tempAllList;
        if (isNormalSort) {
            tempAllList = generateDataList();
        } else {
            tempAllList = generateFanxuDataList();
        }
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempAllList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    /**
     * Same flattening as generateDataList, over the descending map.
     */
    private List<StoryBean> generateFanxuDataList() {
        mDataArrayList.clear();
        List<StoryBean> tempList = new ArrayList<>();
        for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
            tempList.addAll(entry.getValue());
            mDataArrayList.add(entry.getKey());
            if (entry.getKey().isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
        return tempList;
    }


    /**
     * If the id is a visible story past index 0, the current list comes back unchanged; otherwise
     * getNewListIndex opens its group and rebuilds. An empty flat list returns null even when the
     * maps hold stories.
     */
    public ArrayList<Object> getClickScrollDataArrayList(int productStoryId) {
        int tempIndex = -1;
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            for (int i = 0; i < mDataArrayList.size(); i++) {
                Object itemObj = mDataArrayList.get(i);
                if (itemObj instanceof StoryBean) {
                    StoryBean itemStory = (StoryBean) itemObj;
                    if (itemStory.getStoryid() == productStoryId) {
                        tempIndex = i;
                        break;
                    }
                }
            }
            // A miss leaves tempIndex at -1, and a story at index 0 also takes the rebuild path.
            if (tempIndex > 0) {
                return mDataArrayList;
            } else {
                ArrayList<Object> tempList = getNewListIndex(productStoryId);
                return tempList;
            }
        }
        return null;
    }

    /**
     * Opens, in both maps, every section whose list contains productStoryId and closes all others,
     * then flattens only the active map; if no section holds the id, every group ends up
     * collapsed.
     */
    private ArrayList<Object> getNewListIndex(int productStoryId) {
        mDataArrayList.clear();
        List<StoryBean> tempList = new ArrayList<>();
        if (isNormalSort) {
            // The inactive map is updated as well, so a later groupSort shows the same group open.
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                entry.getKey().isExpanded = false;

            }

            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section tempKey = entry.getKey();
                ArrayList<StoryBean> tempStoryList = entry.getValue();
                // The break only ends this section's scan; later sections holding the same id are
                // opened too.
                for (StoryBean itemStoryBean : tempStoryList) {
                    if (productStoryId == itemStoryBean.getStoryid()) {
                        tempKey.isExpanded = true;
                        break;
                    }
                }
            }

            // Stories are collected and flags cleared in one pass, and the expand pass must come
            // after it so it is not undone.
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                tempList.addAll(entry.getValue());
                entry.getKey().isExpanded = false;
            }

            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section tempKey = entry.getKey();
                ArrayList<StoryBean> tempStoryList = entry.getValue();
                for (StoryBean itemStoryBean : tempStoryList) {
                    if (productStoryId == itemStoryBean.getStoryid()) {
                        tempKey.isExpanded = true;
                        break;
                    }
                }
            }


            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                mDataArrayList.add(entry.getKey());
                if (entry.getKey().isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }


        } else {
            // Mirror of the branch above with the roles of the two maps swapped.
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                entry.getKey().isExpanded = false;
            }

            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section tempKey = entry.getKey();
                ArrayList<StoryBean> tempStoryList = entry.getValue();
                for (StoryBean itemStoryBean : tempStoryList) {
                    if (productStoryId == itemStoryBean.getStoryid()) {
                        tempKey.isExpanded = true;
                        break;
                    }
                }
            }

            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                tempList.addAll(entry.getValue());
                entry.getKey().isExpanded = false;
            }

            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section tempKey = entry.getKey();
                ArrayList<StoryBean> tempStoryList = entry.getValue();
                for (StoryBean itemStoryBean : tempStoryList) {
                    if (productStoryId == itemStoryBean.getStoryid()) {
                        tempKey.isExpanded = true;
                        break;
                    }
                }
            }


            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                mDataArrayList.add(entry.getKey());
                if (entry.getKey().isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }


        }

        // The returned stories cover the whole active map, not just the opened group.
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(tempList);
        // Notifies directly, because localNotifyData would rebuild mDataArrayList again and would
        // not refresh mTempAllStoryList.
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        return mDataArrayList;
    }

    public void removeFileDownloadListener() {
        // Passes the adapter's download listener, or null without an adapter, to the shared
        // DownloaderManager for removal.
        DownloaderManager.getInstance().removeFileDownloadListener(mSectionedExpandableGroupProductAdapter != null ? mSectionedExpandableGroupProductAdapter.getFileDownloadListener() : null);
    }


    /**
     * Looks at the row after firstItemPosition when one exists, and if that row is a story, sets
     * the nearest non-isQidai section at or above it as the adapter's top group. With [A, a1, a2,
     * B, b1], position 1 checks a2 and sets A; position 2 lands on B, a Section, and changes
     * nothing.
     */
    public void refreshTopInfo(int firstItemPosition) {
        // Position 0, an empty list and positions past the end all return early and leave the top
        // group as it was.
        if(firstItemPosition <= 0){
            return;
        }
        if(mDataArrayList == null || mDataArrayList.isEmpty()){
            return;
        }
        if(firstItemPosition >= mDataArrayList.size()){
            return;
        }
        int tempIndex = firstItemPosition;
        // On the last row there is no next row, so that row itself is checked.
        if(firstItemPosition + 1 < mDataArrayList.size()){
            tempIndex = firstItemPosition + 1;
        }
        Object actObj = mDataArrayList.get(tempIndex);
        if(actObj instanceof StoryBean){
            Section tempSectioin = getPreSection(tempIndex);
            if(tempSectioin != null && mSectionedExpandableGroupProductAdapter != null){
                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(tempSectioin);
            }
        }

    }



    /**
     * 向前查找最近的非期待组
     */
    private Section getPreSection(int firstItemPosition) {
        // Scans backwards from the index down to 0 and returns the first Section whose isQidai is
        // false, or null if none exists; the index must be inside the list, which refreshTopInfo
        // ensures.
        if(mDataArrayList != null && !mDataArrayList.isEmpty()){
            for(int i=firstItemPosition;i>=0;i--){
                Object tempObj = mDataArrayList.get(i);
                if(tempObj instanceof Section){
                    Section tempSectioin = (Section) tempObj;
                    if(!tempSectioin.isQidai){
                        return tempSectioin;
                    }
                }
            }
        }
        return null;
    }

    public void dimissTopGroup() {
        // The top group is cleared only when the adapter currently holds one.
        if(mSectionedExpandableGroupProductAdapter != null){
            Section tempSectioin = mSectionedExpandableGroupProductAdapter.getTopFirstSection();
            if(tempSectioin != null){
                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(null);
            }
        }
    }
}
