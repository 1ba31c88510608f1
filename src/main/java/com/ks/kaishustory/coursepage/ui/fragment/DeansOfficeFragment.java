/*
 * Shows a training camp's office page as one flat list of rows. After the view is created it asks
 * the inherited presenter for the camp's data. The presenter hands the result back through
 * refreshPageData, which turns the notice, material and teacher lists into typed rows and replaces
 * the adapter's data. The ids read from the arguments reach the adapter once, when it is first
 * built, and the camp id also keys each query.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DeansOfficeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.ui.adapter.DeansOfficeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营 教务处
 */
public class DeansOfficeFragment extends TrainingCampBaseFragment {

    private DeansOfficeAdapter mAdapter;
    private int mStageId;
    private int mCampId;
    private String mProductId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_camp_list;
    }

    @Override
    protected void initView(View view) {
        // With no argument bundle the ids stay 0 and the product id stays null; all three are set
        // before super.initView runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStageId = arguments.getInt("stageId");
            mCampId = arguments.getInt("campId");
            mProductId = arguments.getString("productId");
        }
        super.initView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadData(false);
    }

    @Override
    protected void initNormalAdapter() {
        // The null check keeps a single adapter and a single touch listener however often this
        // runs; without it each call would stack another listener on the same list.
        if (mAdapter == null) {
            mAdapter = new DeansOfficeAdapter(new ArrayList<MultiXLYDescTabItem>());
            mAdapter.setParams(mStageId, mProductId, mCampId);
            getRecyclerView().setAdapter(mAdapter);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
    }

    @Override
    protected void initGroupAdapter() {
    }

    @Override
    public void onRefresh() {
        onLoadData(true);
    }

    @Override
    public void onLoadData(boolean loadMore) {
        if (mPresenter == null) {
            return;
        }
        // The loadMore flag is ignored and page 1 is always requested, so a pull to refresh
        // reloads the whole page. Without a presenter nothing is requested.
        mPresenter.queryDeansOfficeData(this, 1, mCampId);
    }

    @Override
    public void refreshPageData(Object lesson) {
        // Runs first, so the refresh indicator stops even when the result is not a DeansOfficeBean
        // or the adapter is missing.
        endFreshingView();
        if (mAdapter != null && lesson instanceof DeansOfficeBean) {
            DeansOfficeBean office = (DeansOfficeBean) lesson;
            List<MultiXLYDescTabItem> items = new ArrayList<>();
            // Sections come in a fixed order: notices, then materials, then teachers. For example,
            // 2 notices, no materials and 3 teachers give 5 rows: the notice title, 2 notice rows,
            // the teacher title and one row of type 109 holding all 3 teachers.
            addOfficeItems(items, "公告", 107, office.noticeList);
            addOfficeItems(items, "资料", 108, office.materialList);
            if (office.teacherList != null && !office.teacherList.isEmpty()) {
                items.add(new MultiXLYDescTabItem(getString(R.string.str_training_camp_teacher)));
                MultiXLYDescTabItem teachers = new MultiXLYDescTabItem();
                teachers.itemType = 109;
                teachers.mTeacherData = office.teacherList;
                items.add(teachers);
            }
            mAdapter.setNewData(items);
        }
    }

    /** A section's title row (its type opens the section's list), then a row for each of its items. */
    private static void addOfficeItems(List<MultiXLYDescTabItem> items, String title, int type, List<OfficeItemBean> list) {
        // A null or empty list adds nothing, not even the title row.
        if (list == null || list.isEmpty()) {
            return;
        }
        MultiXLYDescTabItem head = new MultiXLYDescTabItem(title);
        head.mTitleType = type;
        items.add(head);
        for (OfficeItemBean office : list) {
            MultiXLYDescTabItem item = new MultiXLYDescTabItem();
            item.itemType = type;
            item.mOfficeData = office;
            items.add(item);
        }
    }

    /**
     * Nothing is appended here, since this page loads in a single request.
     */
    @Override
    public void refreshListData(Object lesson) {
    }

    @Override
    protected String getUmengPageName() {
        return "教务处";
    }
}
