/*
 * Pairs a view that receives layout groups with a presenter that queries them. The presenter
 * receives the lifecycle provider on each call, not at construction.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.presenter.view.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 故事首页顶部分组（子频道）
 */
public interface HomeTabContract {
    interface View extends BaseView {

        void refreshLayoutGroupInfo(List<LayoutGroupBean> groupList);
    }

    interface Presenter {

        void queryLayoutGroup(LifecycleProvider lifecycleProvider, boolean isLoadLayoutGroupData);
    }
}
