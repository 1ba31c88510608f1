/*
 * Callbacks for a special page: loading dialog and network-error page toggles, a status result,
 * separate details and comments results, and two error signals.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SpecialView extends BaseView{

    void showLoadingDialog();

    void dismissDialog();

    void removeNetworkErrorPage();

    void showNetworkErrorPage();

    /**
     * Status delivers collection data together with the page top info, while onGetSpecialDetails
     * can deliver the top info on its own.
     */
    void onQuerySpecialStatusSuccess(SpecialCollectionData specialCollectionData, SpecialDetailsData page_top_info);

    void onError();

    void onNetWorkError();

    /**
     * timeStamp marks the request, so the view can drop a stale result.
     */
    void onGetComments(CommentData data, long timeStamp);

    void onGetSpecialDetails(SpecialDetailsData page_top_info);
}
