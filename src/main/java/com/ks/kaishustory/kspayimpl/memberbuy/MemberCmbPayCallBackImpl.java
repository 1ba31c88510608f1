/*
 * Forwards a member purchase to CMBPayEntryActivity with the server's purchase data and the chosen
 * package. Nothing starts when the activity, the data or its client param is missing.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberCMBPayCallBack;
import com.ks.kaishustory.kspayimpl.CMBPayEntryActivity;

public class MemberCmbPayCallBackImpl extends MemberCMBPayCallBack {

    @Override
    public void memberCMBPayCallBack(Activity activity, MemberBuyParamData memberBuyParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel) {
        if (activity == null || memberBuyParamData == null || memberBuyParamData.clientparam == null) {
            return;
        }
        // The package is not null-checked, so a null one is passed through to the activity as is.
        CMBPayEntryActivity.startActivityForMemberBuy(activity, memberBuyParamData, vipPackageBean);
    }
}
