/*
 * Callbacks for the interest tag list and for a successful save. SaveInterestTag refusals reach
 * the user as toasts instead.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface TagSelectView extends BaseView {

    void onLoadInterestTagSuccess(List<InterestTag> tagList);

    void onSaveInterestTagSuccess();
}
