/*
 * Base for training-camp list pages that act as the view side of TrainingCampContract. Once the
 * view exists, it creates a TrainingCampPresenter bound to itself, disables pull-to-refresh, and
 * routes the presenter's loading callbacks to the loading dialog. Subclasses supply data loading
 * and list refresh, and group refresh does nothing here.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;

public abstract class TrainingCampBaseFragment extends AbstractMidProductRecycleViewFregment implements TrainingCampContract.View {

    protected final String TAG = "TrainingBaseFragment";
    protected TrainingCampContract.Presenter mPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A presenter a subclass has already set is kept, so one created earlier is not replaced.
        if (mPresenter == null) {
            mPresenter = new TrainingCampPresenter(this);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Pull-to-refresh is turned off after the base view set-up has run.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    public abstract void onLoadData(boolean loadMore);

    @Override
    public abstract void refreshListData(Object object);

    @Override
    public void refreshGroupListData(int groupPosition, CourseEnglishBean list) {

    }
}
