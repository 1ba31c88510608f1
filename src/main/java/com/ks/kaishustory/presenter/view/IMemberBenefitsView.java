/*
 * Callbacks for the membership benefits page: loading, network and error states, plus the loaded
 * benefits payload.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberBenefitsBean;

public interface IMemberBenefitsView extends BaseView {

    void showloading();

    void removeNetWorkView();

    void hideloading();

    void loadError();

    void refreshData(MemberBenefitsBean zMemberBenefits);
}
