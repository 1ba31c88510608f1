/*
 * Callbacks for the membership auto-renew page: no-network and error states, auto-renew info and
 * rights, the result of opening or cancelling, and the cancel action.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.bean.member.MemberAutoChargeRightBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;

public interface IMemberAutoChargeView extends BaseView {

    void onShowNoNetView();

    void onGetAutoChargeInfo(MemberAutoChargeInfoBean autoChargeInfoBean);

    void onShowError(int type);

    void onGetAutoChargeRights(MemberAutoChargeRightBean rightsBean);

    void onOpenOrCancelResult(int type, MemberAutoChargeCallbackResult result);

    void onCancelAutoCharge();
}
