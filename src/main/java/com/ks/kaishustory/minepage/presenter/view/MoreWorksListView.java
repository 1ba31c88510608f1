/*
 * Callbacks for a paged works list. Each page arrives with its page number, a separate flag says
 * whether more can load, and the empty state and network error have their own methods.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MoreWorksListView extends BaseView {

    void onNetworkError();

    void onEndFreshingView();

    void onLoadMoreWorkListSuccess(int page, List<MoreWorksMultItem> beans);

    void onAdapterEmpty();

    void onLoadMoreWorkLisInfo(boolean canloadmore);
}
