/*
 * Callbacks for the membership benefit detail page: loading, network and error states, a benefit
 * list with the position to show, and the full benefits payload.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberBenefitsBean;

import java.util.List;

public interface IMemberBenefitsDetailView extends BaseView {

    void refreshData(List<MemberBenefitsBean.VipRightsBean> zBenefitsBeanList, int zPosition);

    void showloading();

    void removeNetWorkView();

    void hideloading();

    void loadError();

    void refreshNetData(MemberBenefitsBean zMemberBenefits);
}
