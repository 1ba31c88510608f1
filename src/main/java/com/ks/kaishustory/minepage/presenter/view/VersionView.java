/*
 * Receives update data from VersionPresenter, which calls it only after a successful check.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface VersionView extends BaseView {

    void showVersionDialog(VersionBeanData versionBean);
}
