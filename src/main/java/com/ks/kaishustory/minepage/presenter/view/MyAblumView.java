/*
 * Callbacks for the user album list, whose pages arrive with their page number, and for the result
 * of adding a story to an album.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MyAblumView extends BaseView {

    void onEndReshingView();

    void onaddStoryToAblumSuccess();

    void onaddStoryToAblumFail();

    void onNetworkError();

    void onLoadDataSuccess(AblumBeanData data, int mPage);
}
