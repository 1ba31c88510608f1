/*
 * Callbacks for the membership purchase page: page data and two ad payloads, a header built from
 * MimeInfo, card-purchase checks, and opening a web page with the buy parameters and the chosen
 * package.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageADBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;

public interface IMemberOpenView extends BaseView {

    /**
     * whichRequest names the failed request, for both the no-network and error views.
     */
    void showNoNetView(int whichRequest);

    void refreshPageData(MemberOpenPageBean item);

    void showErrorView(int whichRequest);

    void checkCardBuyResult(CheckCardBuyBean data);

    void refreshADView(MemberOpenPageADBean entity);

    void refreshHeader4HuaWei(MimeInfo mimeInfo);

    void refreshSecondADView(MemberOpenPageADBean entity);

    void gotoWebViewActivity(MemberBuyParamData buyParamData, MemberOpenPageBean.VipPackageBean paramBean);
}
