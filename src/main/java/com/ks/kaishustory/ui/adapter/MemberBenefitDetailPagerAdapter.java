/*
 * Builds ViewPager pages, one card per membership benefit, from the list given to the constructor,
 * which the adapter keeps as its data. instantiateItem inflates a card into the container, fills
 * it through bind and records the CardView in a per-position slot list that destroyItem clears
 * again. The page object the pager tracks is the inflated view itself, which isViewFromObject
 * checks by identity. The elevation of the first card created is kept as the base for every card's
 * maximum elevation.
 */
package com.ks.kaishustory.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.fresco.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberBenefitDetailPagerAdapter extends PagerAdapter{


    private List<MemberBenefitsBean.VipRightsBean> mServerData;
    private List<CardView> mViews;
    /**
     * Elevation read from the first card created; stays 0 until then.
     */
    private float mBaseElevation;
    private static final int MAX_ELEVATION_FACTOR = 8;

    public MemberBenefitDetailPagerAdapter(List<MemberBenefitsBean.VipRightsBean> data) {
        initData(data);
    }

    /**
     * Fills mViews with nulls, one more slot than there are benefits, so mViews.set(position) in
     * instantiateItem has an index to write to for every page.
     */
    private void initData(List<MemberBenefitsBean.VipRightsBean> data){
        mViews = new ArrayList<>();
        mServerData = new ArrayList<>();
        mServerData = data;
        for (int i = 0; i <= mServerData.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mServerData.get(position).getRightsName();
    }

    @Override
    public int getCount() {
        return mServerData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_member_benefit_detail_cardview, container, false);
        container.addView(view);
        bind(mServerData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Reads the elevation only while the base is still 0, so the first card's value sticks;
        // for example a base of 2 gives each card a maximum elevation of 16 through the factor of
        // 8.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned and empties that position's slot.
        container.removeView((View) object);
        mViews.set(position, null);
    }


    /**
     * Copies the benefit's name, title, icon, service users, note text and note image into the
     * card's views; the two images are loaded through FrescoUtils.
     */
    private void bind(MemberBenefitsBean.VipRightsBean item, View view) {
        TextView benefitTitle = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_title);
        TextView benefitName = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_name);
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_icon);
        TextView serviceUsers = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_service_users);
        TextView benefitNode = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_benefit_node);
        SimpleDraweeView nodePic = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_node_url);

        benefitTitle.setText(item.getRightsName());
        benefitName.setText(item.getRightsTitle());
        FrescoUtils.bindFresco(icon, item.getIconLightUrl());
        serviceUsers.setText(item.getServiceUsers());
        benefitNode.setText(item.getNote());
        FrescoUtils.bindFresco(nodePic, item.getNoteUrl());

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
