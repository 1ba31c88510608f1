/*
 * Builds the flat row list behind a grouped, collapsible course list in a RecyclerView.
 * setCourseListData turns each stage entry into a Section, stored in insertion order with its
 * course list, and picks the one section that starts expanded. generateDataList then rebuilds
 * mCourseList, the list handed to the adapter's constructor: the stage header comes first, then
 * each section, with that section's courses only while it is expanded. Toggling a section through
 * onSectionStateChanged rewrites the isExpanded flags, posts a bus event and rebuilds the rows.
 * The list must be rebuilt before the adapter is notified, because the adapter is built on that
 * same list object.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.SectionedExpandableLayoutOpen;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampEnglishItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表Adapter辅助类
 */
public class CourseListGroupAdapterHelper implements SectionStateChangeListener, IGroupSortListener {

    /**
     * Header object placed as the first row whenever it is non-null.
     */
    private CampStageInfoBean mStageInfo;

    //adapter data
    private ArrayList<Object> mCourseList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * LinkedHashMap keeps sections in the order of the input list, so rows come out in that order.
     * A value may be null when a stage has no course list.
     */
    private LinkedHashMap<Section, ArrayList<CampCourseItemData>> mSectionDataMap = new LinkedHashMap<Section, ArrayList<CampCourseItemData>>();
    /**
     * Every course of every section, whether expanded or not. It is refreshed only by
     * notifyDataSetChanged, not by localNotifyData.
     */
    private List<CampCourseItemData> mTempAllStoryList = new ArrayList<>();

    private CourseListGroupAdapter mCourseGroupAdapter;
    /**
     * When true, opening a section first collapses all others. notifyDataSetChanged sets it back
     * to true, and setCourseListData reads it to pick its refresh path.
     */
    public boolean isNormalSort = true;

    private String mProductId;
    private int mCampId;
    private int mUserType;
    /**
     * Stage id of the latest updated stage. It is kept across calls; cleanDatas does not reset it.
     */
    private int mExpandId;

    public CourseListGroupAdapterHelper(Context context, RecyclerView recyclerView,
                                        ILastTimeClick iLastTimeClick) {
        if (mCourseGroupAdapter == null) {
            // The helper is passed in twice, once as the section state listener and once as the
            // sort listener.
            mCourseGroupAdapter = new CourseListGroupAdapter(context, mCourseList, this, this, iLastTimeClick);
        }
        recyclerView.setAdapter(mCourseGroupAdapter);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView throws IllegalStateException if notifyDataSetChanged runs while it is
        // computing layout, so a toggle during layout is dropped.
        if (mRecyclerView.isComputingLayout()) {
            return;
        }

        if (isOpen) {
            if (isNormalSort) {
                Iterator<Map.Entry<Section, ArrayList<CampCourseItemData>>> iterator = mSectionDataMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Section key = iterator.next().getKey();
                    key.isExpanded = false;
                }
            } else {
                // Sections are matched by name, so every section sharing the name is expanded.
                // Sections with a hidden title all have the name "", so they would all open
                // together.
                for (Map.Entry<Section, ArrayList<CampCourseItemData>> entry : mSectionDataMap.entrySet()) {
                    Section key = entry.getKey();
                    if (key.getName().equals(section.getName())) {
                        key.isExpanded = true;
                    } else {
                        key.isExpanded = false;
                    }
                }
            }
        } else {
            // Closing a section collapses all of them, not only the one that was tapped.
            Iterator<Map.Entry<Section, ArrayList<CampCourseItemData>>> iterator = mSectionDataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Section key = iterator.next().getKey();
                key.isExpanded = false;
            }
        }

        // Set last so the tapped section's state wins over the loop above.
        section.isExpanded = isOpen;

        BusProvider.getInstance().post(new SectionedExpandableLayoutOpen());

        localNotifyData();
    }

    /**
     * Only the map and the row list are emptied; the adapter is not notified. mStageInfo and
     * mTempAllStoryList keep their old values.
     */
    public void cleanDatas() {
        mSectionDataMap.clear();
        mCourseList.clear();
    }

    //设置数据
    public void setCourseListData(CampStageInfoBean stageInfoBean, List<CampEnglishItemData> englishItemDatas) {
        this.mStageInfo = stageInfoBean;
        // Example: with four stages where index 2 is the first with latest == 1 and at least one
        // course, position becomes 2 and mExpandId that stage's id, so only section 2 opens.
        Pair<Integer, Integer> lastUpdate = getLastUpdateStageId(englishItemDatas);
        int position = 0;
        if (lastUpdate != null) {
            mExpandId = lastUpdate.second;
            position = lastUpdate.first;
        }


        // Sections are appended to the existing map; call cleanDatas first to replace rather than
        // extend.
        for (int i = 0; i < englishItemDatas.size(); i++) {

            CampEnglishItemData campEnglishItemData = englishItemDatas.get(i);
            ArrayList<CampCourseItemData> campContentDatas = campEnglishItemData.getCourseVoList();
            //标记分组的首尾item
            if (campContentDatas != null && !campContentDatas.isEmpty()) {
                // A single course is both the first and the last of its group. Middle items keep
                // whatever flags they already had.
                if (campContentDatas.size() == 1) {
                    campContentDatas.get(0).setGroupFisrt(true);
                    campContentDatas.get(0).setGroupLast(true);
                } else {
                    campContentDatas.get(0).setGroupFisrt(true);
                    campContentDatas.get(0).setGroupLast(false);
                    campContentDatas.get(campContentDatas.size() - 1).setGroupLast(true);
                    campContentDatas.get(campContentDatas.size() - 1).setGroupFisrt(false);
                }
            }
            if (mExpandId > 0) {
                //课程更新：展开，否则收起；
                if (i == position) {
                    addSection(true, campEnglishItemData, campContentDatas);
                } else {
                    addSection(false, campEnglishItemData, campContentDatas);
                }
            } else {
                //没更新：第一条(有课程时)展开，其他收起
                if (i == 0) {
                    // With no latest update, the first section opens only if it has courses.
                    if (campContentDatas != null && !campContentDatas.isEmpty()) {
                        addSection(true, campEnglishItemData, campContentDatas);
                    } else {
                        addSection(false, campEnglishItemData, campContentDatas);
                    }
                } else {
                    addSection(false, campEnglishItemData, campContentDatas);
                }
            }
        }

        if (!isNormalSort) {
            localNotifyData();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 遍历所有集合，返回第一条最新更新且有课程的阶段的位置和阶段id
     */
    private Pair<Integer, Integer> getLastUpdateStageId(List<CampEnglishItemData> dataList) {
        // A null or empty list yields null, so no stage is marked as updated.
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                CampEnglishItemData campEnglishItemData = dataList.get(i);
                List<CampCourseItemData> campContentDatas = campEnglishItemData.getCourseVoList();
                // The first stage with latest == 1 and a non-empty course list wins; later matches
                // are ignored.
                if (campEnglishItemData.getLatest() == 1 && campContentDatas != null && !campContentDatas.isEmpty())
                    return new Pair<>(i, campEnglishItemData.getStageId());
            }
        }
        return null;
    }

    private void addSection(boolean isOpen, CampEnglishItemData campEnglishItemData, ArrayList<CampCourseItemData> campContentDatas) {
        String name = campEnglishItemData.getModuleName();
        name = (campEnglishItemData.getIsShow() == 0) ? "" : name;
        Section section = new Section(name, isOpen);
        section.bgurl = campEnglishItemData.getBgImg();
        section.moduleid = campEnglishItemData.getModuleId();
        section.loadstorycount = campEnglishItemData.getUpdatedCourseCount();
        section.prestorycount = campEnglishItemData.getPreCourseCount();
        // isQidai is true when the stage has no courses.
        section.isQidai = campEnglishItemData.getCourseVoList() == null || campEnglishItemData.getCourseVoList().size() == 0;
        section.stageId = campEnglishItemData.getStageId();
        section.description = (campEnglishItemData.getIsShow() == 1) ? campEnglishItemData.getSubhead() : " ";
        mSectionDataMap.put(section, campContentDatas);
    }

    /**
     * 局部刷新(展开折叠)
     */
    public void localNotifyData() {
        // Rebuilds the rows without touching mTempAllStoryList or isNormalSort.
        List<CampCourseItemData> tempDatas = generateDataList();
        mCourseGroupAdapter.setTempAllDatas(tempDatas);
        mCourseGroupAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        isNormalSort = true;
        List<CampCourseItemData> tempDatas = generateDataList();
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(tempDatas);
        mCourseGroupAdapter.setTempAllDatas(tempDatas);
        mCourseGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 生产数据
     */
    private List<CampCourseItemData> generateDataList() {
        // Example: stage info present, section A open with 3 courses, B closed with 2. The rows
        // become [info, A, a1, a2, a3, B], 6 rows, while the returned list holds all 5 courses.
        mCourseList.clear();
        if (mStageInfo != null) {
            mCourseList.add(mStageInfo);
        }

        List<CampCourseItemData> tempDatas = new ArrayList<>();

        for (Map.Entry<Section, ArrayList<CampCourseItemData>> entry : mSectionDataMap.entrySet()) {
            if (entry.getValue() != null) {
                tempDatas.addAll(entry.getValue());
            }
            mCourseList.add(entry.getKey());
            if (entry.getKey().isExpanded) {
                if (entry.getValue() != null) {
                    mCourseList.addAll(entry.getValue());
                }
            }
        }
        return tempDatas;
    }

    public void updateCourseProgress(int position, CourseUpdateEvent courseUpdateBus) {
        // Only in-range positions holding a course item are updated; header and section rows are
        // skipped.
        if (mCourseGroupAdapter != null && mCourseGroupAdapter.getItemCount() > position
                && mCourseGroupAdapter.getDatas().get(position) != null) {
            Object bean = mCourseGroupAdapter.getDatas().get(position);
            if (bean instanceof CampCourseItemData) {
                CampCourseItemData contentData = (CampCourseItemData) bean;
                // Always marks the course as started and in class. A null event leaves the punch
                // and progress fields untouched.
                contentData.setStartStatus(1);
                contentData.setIsInClass(1);
                if (courseUpdateBus != null) {
                    if (courseUpdateBus.mClockinSuccess)
                        contentData.setPunchStatus(1);
                    // Progress is stored as the decimal string of the percent value.
                    contentData.setProcess(String.valueOf(courseUpdateBus.mProcessPercent));
                }
                mCourseGroupAdapter.notifyItemChanged(position);
            }
        }
    }

    public void setPointData(String productId, int courseId, int userType) {
        this.mProductId = productId;
        // courseId is stored as mCampId and also forwarded to the adapter.
        this.mCampId = courseId;
        this.mUserType = userType;
        if (mCourseGroupAdapter != null) {
            mCourseGroupAdapter.setPointData(productId, courseId, userType);
        }
    }

    @Override
    public void groupSort() {

    }
}
