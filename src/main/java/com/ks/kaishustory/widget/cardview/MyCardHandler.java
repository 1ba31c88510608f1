/*
 * Turns one VipRightsBean into a newly inflated card for the card pager. It fills four text fields
 * and two Fresco images from the bean. It keeps no state, so one handler can serve every page.
 */
package com.ks.kaishustory.widget.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.widget.cardview.core.CardHandler;

/**
 * One card of the member benefit detail pager: name, title, icon, who it serves, note and note
 * picture.
 */
public class MyCardHandler implements CardHandler<MemberBenefitsBean.VipRightsBean> {

    @Override
    public View onBind(Context context, MemberBenefitsBean.VipRightsBean item, int position) {
        // Inflating with no parent drops the layout root's own layout_ attributes; the pager
        // supplies layout params when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_member_benefit_detail_cardview, null);
        ((TextView) view.findViewById(R.id.txt_item_member_benefit_detail_title)).setText(item.getRightsName());
        ((TextView) view.findViewById(R.id.txt_item_member_benefit_detail_name)).setText(item.getRightsTitle());
        // Both images load through FrescoUtils from the bean's URLs.
        FrescoUtils.bindFresco((SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_icon), item.getIconLightUrl());
        ((TextView) view.findViewById(R.id.txt_item_member_benefit_detail_service_users)).setText(item.getServiceUsers());
        ((TextView) view.findViewById(R.id.txt_item_member_benefit_detail_benefit_node)).setText(item.getNote());
        FrescoUtils.bindFresco((SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_node_url), item.getNoteUrl());
        return view;
    }
}
