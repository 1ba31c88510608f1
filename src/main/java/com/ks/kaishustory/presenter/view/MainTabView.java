/*
 * Callbacks for the main tab screen: play bar refresh, the first-gift request and display, red dot
 * state and message counts, home icons, re-login with a server bean, starting the time monitor
 * service, other popups, and member renewal info or its failure.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;

public interface MainTabView extends BaseView {

    void onUpdatePlayBarIconAndName();

    void onShowKaishuTheFirstGift();

    void showRedDotState(ReddotStateInfo reddotStateInfo);

    void onLoadHomeMessageCount(ReddotStateInfo.CouponStateInfo coupon, int totalCount);

    void onUpdateHomeIcon2(HomeIcons homeIcons);

    void loginAgain(PublicUseBean publicUseBean);

    void openTimeMonitorService();

    void showOtherWindow();

    void onKaishuFirstGiftRequstSuccess(KaishuFirstGiftBean kaishuFirstGiftBean, MasterUser masterUser);

    void onShowMemberRenewInfo(MemberRenewInfoBean item);

    void showMemberRenewFail();
}
