/*
 * Callbacks for naming an album. The next album name and the same-name check both arrive as
 * PublicStatusBean, and these are followed by album creation with its bean or a failure.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface EditAblumNameView extends BaseView {

    void onGetNextAblumNameSuccess(PublicStatusBean publicStatusBean);

    void onValidateAblumNameSameSuccess(PublicStatusBean publicStatusBean);

    void onAblumCreateSuccess(AblumBean mAblumBean);

    void onAblumCreateFail();

    void onValidateAblumNameSameFail();
}
