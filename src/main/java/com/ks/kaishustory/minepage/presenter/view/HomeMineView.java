/*
 * Callbacks that fill the mine page: counts, user data, baby achievements, member text and gift
 * info, coupon state, the first grid of entries and the group-up center. Only the achievement load
 * and the group-up center load have their own failure callbacks; the others report success only.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface HomeMineView extends BaseView {

    void onUpdateCountInfo(MimeInfo info);

    void onUpdateUserData(MasterUser masterUser);

    void onLoadBabyAchivementFail();

    void onLoadBabyAchivementSuccess(MineBabyAchiBean.AchieveMineBean dataBean);

    /**
     * Member state arrives as a flag plus a nickname and content string, not as a user bean.
     */
    void showMemberInfo(boolean isMember, String nickname, String content);

    void onLoadCouponState();

    void onLoadFirstGridSuccess(List<HomeMineGridBean> data);

    void onGetMemberInfo(MemberGiftInfo data);

    void onGetGroupUpCenterFail();

    void onGetGroupUpCenterSuccess(GroupUpCenterData data);

    void onEndFreshingView();
}
