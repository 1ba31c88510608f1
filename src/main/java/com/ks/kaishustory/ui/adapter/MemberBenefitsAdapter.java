/*
 * Binds a RecyclerView list of member benefits through BaseQuickAdapter, each row showing a
 * benefit icon, its rights name and its rights title.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.fresco.FrescoUtils;

public class MemberBenefitsAdapter extends BaseQuickAdapter<MemberBenefitsBean.VipRightsBean, BaseViewHolder> {


    public MemberBenefitsAdapter() {
        super(R.layout.item_member_benefits_top_three, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberBenefitsBean.VipRightsBean bean, int i) {

        SimpleDraweeView img_item_member_benefit = (SimpleDraweeView) baseViewHolder.itemView.findViewById(R.id.img_item_member_benefit);
        TextView tv_item_member_benefit_title = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_item_member_benefit_title);
        TextView tv_item_member_benefit_desc = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_item_member_benefit_desc);

        // A null item skips binding and leaves the row's current content in place.
        if (bean != null){

            FrescoUtils.bindFresco(img_item_member_benefit, bean.getIconLightUrl());
            tv_item_member_benefit_title.setText(bean.getRightsName());
            tv_item_member_benefit_desc.setText(bean.getRightsTitle());
        }
    }
}
