/*
 * Callbacks for the want-to-listen list and its recommendation dialog. They cover list results
 * with page info, showing and removing the network error state, and the recommendation adapter,
 * its list and the add results.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.presenter.view.BaseView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public interface WantToListenView extends BaseView {

    void onEndFreshingView();

    void onAdapterNetworkError();

    void onRemoveNetworkErrorPage();

    void onGetAblumListResult(List<AblumBean> ablumlist);

    void onGetAblumListError();

    void onSetPageInfo(boolean bCanLoadMore, int page);

    /**
     * The dialog and its adapter are handed to the view together.
     */
    void setRecommonedListAdapter(DialogPlus dialog, WantToListenRecommonedListAdapter adapter);

    void loadRecommonListSuccess(List<AblumBean> list);

    void addRecommonListSuccess();

    void addRecommonListFail();
}
