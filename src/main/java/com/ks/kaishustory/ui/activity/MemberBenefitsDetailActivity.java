/*
 * Shows all member benefits as swipeable cards with a matching tab strip, plus a share icon and an
 * open-membership button. It can start in two ways. One is with a JSON list of benefits and a
 * start index in the intent, from MemberBenefitsActivity. The other is with only a benefit id, in
 * which case the presenter fetches the data over the network. FROM_NEED_NET_TAG picks the path:
 * the presenter's initData ends in refreshData, and initNetData ends in refreshNetData. Both
 * callbacks label the tabs from the benefit names and link the tabs to the pager.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.presenter.MemberBenefitsDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberBenefitsDetailView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.widget.cardview.MyCardHandler;
import com.ks.kaishustory.widget.cardview.core.CardViewPager;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class MemberBenefitsDetailActivity extends KSAbstractActivity implements IMemberBenefitsDetailView, View.OnClickListener {
    public static final String     MEMBER_BENEFITS_DETAIL_DATA = "MemberBenefitsDetailData";
    /**
     * The meaning of this extra depends on the start path. On the JSON path it is a list index. On
     * the network path it is a benefit id, which refreshNetData matches against getId().
     */
    public static final String     MEMBER_BENEFITS_PAPER_NUMBER = "MEMBER_BENEFITS_PAPER_NUMBER";
    public static final String     FROM_NEED_NET_TAG = "FROM_NEED_NET_TAG";
    public static final String     PAPER_NAME = "权益详情";
    /**
     * Passed to setCardTransformer along with the 0.15f factor.
     */
    public static final int DEFAULT_MARGIN = 100;
    private XTabLayout             mTablayout;
    private CardViewPager mViewpager;
    private Button                 mBtnMemberBenefitDetailOpenMember;
    private ImageView              mToolBarImgViewShare;
    private MemberBenefitsDetailPresenter mMemberBenefitsDetailPresenter;
    /**
     * Read from MEMBER_BENEFITS_PAPER_NUMBER with a default of 0. refreshNetData's delayed lookup
     * compares it against benefit ids.
     */
    private int mCurrentID;

    public static void startMemberBenefitsDetailActivity(Context zContext, String zObjectIntent, int zCurrentID) {

        // If the JSON string is empty, nothing is started, so callers with no data silently get no
        // page.
        if(!StringUtils.isEmpty(zObjectIntent)) {
            Intent mIntent = new Intent(zContext, MemberBenefitsDetailActivity.class);
            mIntent.putExtra(MEMBER_BENEFITS_DETAIL_DATA, zObjectIntent);
            if (!(zContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mIntent.putExtra(MEMBER_BENEFITS_PAPER_NUMBER, zCurrentID);
            //不是网络请求过来的数据
            mIntent.putExtra(FROM_NEED_NET_TAG,false);
            zContext.startActivity(mIntent);
        }
    }

    /**
     * Carries no benefit data, only the id, so the flag is set to true and the page loads from the
     * network.
     */
    public static void startMemberBenefitsDetailActivity(Context zContext, int zCurrentID) {
            Intent mIntent = new Intent(zContext, MemberBenefitsDetailActivity.class);
            if (!(zContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mIntent.putExtra(MEMBER_BENEFITS_PAPER_NUMBER, zCurrentID);
            //需要进行网络请求
            mIntent.putExtra(FROM_NEED_NET_TAG,true);
            zContext.startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBtnMemberBenefitDetailOpenMember != null) {
            mBtnMemberBenefitDetailOpenMember.setText(MemberUtils.isMemberBuyed() ? "我要续费" : "立即开通");

        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // This must run first, because the share icon is configured on the next lines through a
        // field that initContentView assigns.
        initContentView();
        //特殊埋点，进入此页埋点
        AnalysisBehaviorPointRecoder.member_benefit_detail_page_show();
        mToolBarImgViewShare.setImageResource(R.drawable.more_share);
        // Read before the presenter is created, so the id or index is in place by the time either
        // refresh callback runs.
        mCurrentID = getIntent().getIntExtra(MEMBER_BENEFITS_PAPER_NUMBER, 0);
        initPresenter();
    }

    private void initContentView() {
        mTablayout = findViewById(R.id.tablayout);
        mViewpager = findViewById(R.id.viewpager);
        mToolBarImgViewShare = findViewById(R.id.view_share);
        mBtnMemberBenefitDetailOpenMember = findViewById(R.id.btn_member_benefit_detail_open_member);
        mBtnMemberBenefitDetailOpenMember.setOnClickListener(this);
        mToolBarImgViewShare.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_benefits_detail;
    }

    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_rights_detail";
    }
    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private void initPresenter() {
        mMemberBenefitsDetailPresenter = new MemberBenefitsDetailPresenter(this, this);
        //判定是否需要网络请求渲染页面
        if(getIntent().getBooleanExtra(FROM_NEED_NET_TAG,false)){
            mMemberBenefitsDetailPresenter.initNetData();
        }else {
            mMemberBenefitsDetailPresenter.initData();
        }
    }

    @Override
    public void refreshData(final List<MemberBenefitsBean.VipRightsBean> zBenefitsBeanList, int zPosition) {
        // Returns quietly if the views are not bound or no list arrived, leaving the page empty.
        if (mViewpager == null || zBenefitsBeanList == null || mTablayout == null){
            return;
        }
        List<String> listTitle = new ArrayList<>();

        // Titles are built in list order, so tab i names card i, and the tab listener's position
        // indexes the same list.
        for (int i = 0; i < zBenefitsBeanList.size(); i++) {
            listTitle.add(zBenefitsBeanList.get(i).getRightsName());
        }

        mViewpager.bind(getSupportFragmentManager(), new MyCardHandler(), zBenefitsBeanList, listTitle);
        mViewpager.setCardTransformer(this, DEFAULT_MARGIN, 0.15f);
        mViewpager.setCardPadding(40f);
        mViewpager.setCardMargin(20f);
        // Binding, transformer, padding and margin are all set before notifyUI(0), and the tabs
        // are linked only after the pager is bound.
        mViewpager.notifyUI(0);

        mTablayout.setSmoothScrollingEnabled(true);
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewpager.setCurrentItem(position);
                // Logs the name of the benefit at the tapped position for analytics.
                AnalysisBehaviorPointRecoder.member_benefit_detail_tab_click(zBenefitsBeanList.get(position).getRightsName());
            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        // Set last, after the tabs are linked, so the tab strip follows the start position passed
        // in by the presenter.
        mViewpager.setCurrentItem(zPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mMemberBenefitsDetailPresenter != null) {
            mMemberBenefitsDetailPresenter = null;
        }
    }

    @Override
    protected void customBack() {
        super.customBack();
        //特殊埋点，点击返回埋点
        AnalysisBehaviorPointRecoder.member_benefit_detail_back();
    }

    private void popShareSheet() {
        String shareTitle = "推荐你开通星光会员";
        String sharedescription = "我们家孩子每天都在听";
        String shareContent = "推荐你开通星光会员，我们家孩子每天都在听";
        String shareWeiBoContent = "#星光书屋# "+shareContent+" (分享自@星光书屋)";
        UMImage umImage = new UMImage(getContext(), R.drawable.member_center_share_img);

        CommonShareCleanUtils.shareCommonDialog(this, "vip_rights_detail",
                HttpRequestHelper.getH5MemberBenefitShareRequestUrl("vipRightsDetail"),
                shareTitle,
                sharedescription,
                shareContent,
                shareWeiBoContent,
                umImage,
                null,
                CommonShareCleanUtils.ShortType.TYPE_COMMON);

    }

    @Override
    public void showloading() {
        showLoadingDialog();
    }

    @Override
    public void hideloading() {
        dismissLoadingDialog();
    }

    @Override
    public void loadError() {
        showNetworkErrorPage(view -> {
            // Retry re-reads the same intent flag, so it repeats the loading path used on first
            // load.
            if(getIntent().getBooleanExtra(FROM_NEED_NET_TAG,false)){
                mMemberBenefitsDetailPresenter.initNetData();
            }else {
                mMemberBenefitsDetailPresenter.initData();
            }
        });
    }

    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    public void refreshNetData(MemberBenefitsBean zMemberBenefits) {

        // Beyond the view checks, this also returns when the response or its benefit list is null.
        if (mViewpager == null || mTablayout == null || zMemberBenefits == null || zMemberBenefits.getVipRights() == null){
            return;
        }
        List<String> listTitle = new ArrayList<>();

        for (int i = 0; i < zMemberBenefits.getVipRights().size(); i++) {
            listTitle.add(zMemberBenefits.getVipRights().get(i).getRightsName());
        }

        mViewpager.bind(getSupportFragmentManager(), new MyCardHandler(), zMemberBenefits.getVipRights(), listTitle);
        mViewpager.setCardTransformer(this, DEFAULT_MARGIN, 0.15f);
        mViewpager.setCardPadding(40f);
        mViewpager.setCardMargin(20f);
        mViewpager.notifyUI(0);

        mTablayout.setSmoothScrollingEnabled(true);
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewpager.setCurrentItem(position);
                AnalysisBehaviorPointRecoder.member_benefit_detail_tab_click(zMemberBenefits.getVipRights().get(position).getRightsName());
            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        //延迟获取当前position
        mViewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                int mPosition = 0;
                // Maps the id to a list position. For example, with ids [7, 12, 30] and mCurrentID
                // 12, the loop gives mPosition 1. If no id matches, it stays 0, and if ids repeat,
                // the last match wins.
                for (MemberBenefitsBean.VipRightsBean vipRightsBean : zMemberBenefits.getVipRights()) {
                    if(vipRightsBean.getId() == mCurrentID){
                        mPosition = zMemberBenefits.getVipRights().indexOf(vipRightsBean);
                    }
                }
                //设置当前页面
                mViewpager.setCurrentIndex(mPosition,false);
            }
        },1);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. The checks after it act only on this page's two
        // views.
        super.onClick(view);
        int i = view.getId();
        if(i == R.id.view_share){
            popShareSheet();
        }else if(i == R.id.btn_member_benefit_detail_open_member){
            //特殊埋点，点击立即开通会员埋点
            AnalysisBehaviorPointRecoder.member_benefit_detail_button_click();
            OpenMemberActivity.startActivity(getContext(), "vip_rights_detail");
        }
    }
}
