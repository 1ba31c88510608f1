/*
 * Callbacks for loading album data: a network error, a generic failure, and success carrying
 * refreshType.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface LayoutMoreStoryView extends BaseView {

    void onNetworkError();

    void onLoadFail();

    void onLoadDataSuccess(AblumBeanData ablumBeanData, int refreshType);
}
