/*
 * Shows the member-benefits page: a header image, at most the first three benefits in a list, a
 * footer link, a share icon and a button to open membership. The presenter loads the data and
 * calls back through the view interface, and refreshData keeps the full benefit list in
 * mBenefitIntentData. Tapping a list row or the footer serializes that full list to JSON and opens
 * MemberBenefitsDetailActivity at a start index. The RecyclerView, adapter and header image are
 * set up before the presenter starts loading, because refreshData writes into them.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.presenter.MemberBenefitsPresenter;
import com.ks.kaishustory.presenter.view.IMemberBenefitsView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberBenefitsAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.umeng.socialize.media.UMImage;

import java.util.List;

@Route(path = "/ks_member_center/MemberBenefitsActivity")
public class MemberBenefitsActivity extends KSAbstractActivity implements IMemberBenefitsView {
    /**
     * Used both as the toolbar title and as the analytics page name.
     */
    public static final String PAPER_NAME = "会员权益";
    private           ImageView                                  mViewShare;
    private           RecyclerView                               mRvMemberBenefit;
    private           SimpleDraweeView                           mImgItemHeaderMemberBenefit;
    private           Button                                     mBtnMemberBenefitOpenMember;
    private           MemberBenefitsPresenter                    mMemberBenefitsPresenter;
    private           View                                       viewNetworkError;
    /**
     * Holds every benefit from the last refreshData, not only the three shown. It stays null until
     * data arrives, and the footer click checks that.
     */
    private           List<MemberBenefitsBean.VipRightsBean>     mBenefitIntentData  = null;
    private           MemberBenefitsAdapter                      mMemberBenefitsAdapter;

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context
     * such as an application or service context. An Activity context keeps the new page in the
     * caller's task.
     */
    public static void startMemberBenefitsActivity(Context zContext) {
        Intent mIntent = new Intent(zContext, MemberBenefitsActivity.class);
        if (!(zContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        zContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_benefits;
    }

    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_rights";
    }
    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //特殊埋点，进入此页埋点
        AnalysisBehaviorPointRecoder.member_benefit_page_show();
        // The order matters. The views must be found before initEvent attaches listeners to them,
        // and initRecyclerview must create the adapter and header before initPresenter, whose
        // result lands in refreshData.
        initCommonView();
        initEvent();
        initRecyclerview();
        initPresenter();
    }

    private void initCommonView() {
        mViewShare = findViewById(R.id.view_share);
        mViewShare.setImageResource(R.drawable.more_share);
        mBtnMemberBenefitOpenMember = findViewById(R.id.btn_member_benefit_open_member);
    }

    private void initEvent() {
        mViewShare.setOnClickListener(view -> {
            popShareSheet();
        });
        mBtnMemberBenefitOpenMember.setOnClickListener(view -> {
            //特殊埋点，点击立即开通会员埋点
            AnalysisBehaviorPointRecoder.member_benefit_button_click();
            OpenMemberActivity.startActivity(getContext(), "vip_rights");
        });
    }

    @Override
    protected void customBack() {
        super.customBack();
        //特殊埋点，点击返回埋点
        AnalysisBehaviorPointRecoder.member_benefit_back();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mBtnMemberBenefitOpenMember != null) {
            // The label is set again on every resume, so the button follows the current
            // MemberUtils.isMemberBuyed() state after the user returns from the screen the button
            // opens. The null check covers a resume before initCommonView has bound the button.
            mBtnMemberBenefitOpenMember.setText(MemberUtils.isMemberBuyed() ? "我要续费" : "立即开通");
        }
    }

    private void initPresenter() {
        mMemberBenefitsPresenter = new MemberBenefitsPresenter(this, this);
        mMemberBenefitsPresenter.initData();
    }

    private void initRecyclerview() {
        // This must be assigned before getHeaderView and getFooterView run, because both inflate
        // against this view's parent.
        mRvMemberBenefit = findViewById(R.id.rv_member_benefit);
        mMemberBenefitsAdapter = getAdapter();
        mMemberBenefitsAdapter.addHeaderView(getHeaderView());
        mMemberBenefitsAdapter.addFooterView(getFooterView());
        //设置RecyclerView的布局管理者为纵向的LinearLayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRvMemberBenefit.setLayoutManager(mLayoutManager);
        mRvMemberBenefit.setAdapter(mMemberBenefitsAdapter);
        mMemberBenefitsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Passes the full cached list, not just the visible rows, so the detail page can
                // show every benefit. The row index i is used as the start position.
                MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(MemberBenefitsActivity.this,JSON.toJSONString(mBenefitIntentData),i);
            }
        });
    }

    /**
     * Creates the adapter once and returns the same instance on later calls.
     */
    private MemberBenefitsAdapter getAdapter() {
        if (mMemberBenefitsAdapter == null) {
            mMemberBenefitsAdapter = new MemberBenefitsAdapter();
        }
        return mMemberBenefitsAdapter;
    }

    private View getHeaderView() {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the view. The adapter then places it as the list header.
        View mHeaderView = getLayoutInflater().inflate(R.layout.view_adapter_memeber_benefit_header, (ViewGroup) mRvMemberBenefit.getParent(), false);
        mImgItemHeaderMemberBenefit = mHeaderView.findViewById(R.id.img_item_header_member_benefit);
        return mHeaderView;
    }

    private View getFooterView() {
        View mFooterView = getLayoutInflater().inflate(R.layout.view_adapter_member_benefit_footer, (ViewGroup) mRvMemberBenefit.getParent(), false);
        TextView tvFooter = mFooterView.findViewById(R.id.tv_adapter_member_benefit_footer);
        tvFooter.setOnClickListener(view -> {
            // Before the first refreshData the list is null, so a footer tap does nothing.
            // Afterwards it opens the detail page at index 0.
            if (mBenefitIntentData != null) {
                //特殊埋点，点击查看全部会员权益埋点
                AnalysisBehaviorPointRecoder.member_benefit_see_all_click();
                MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(MemberBenefitsActivity.this,JSON.toJSONString(mBenefitIntentData),0);
            }
        });
        return mFooterView;
    }

    /**
     * Inflates the error view lazily and reuses it. It makes its empty text visible, attaches the
     * retry listener only when one is given, and installs the view as the adapter's empty view.
     */
    protected void adapterNetworkError(View.OnClickListener onNetReloadListener) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) mRvMemberBenefit.getParent(), false);
        }
        TextView tvEmpty = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        TextView tvReload = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if (tvReload != null && onNetReloadListener != null) {
            tvReload.setOnClickListener(onNetReloadListener);
        }
        if (mMemberBenefitsAdapter != null) {
            mMemberBenefitsAdapter.setEmptyView(viewNetworkError);
        }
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
        // Retry runs the same initData call as the first load.
        showNetworkErrorPage(view -> mMemberBenefitsPresenter.initData());
    }

    @Override
    public void removeNetWorkView() {
        removeNetworkErrorPage();
    }

    @Override
    public void refreshData(MemberBenefitsBean zMemberBenefits) {
        //将权益列表缓存下来
        mBenefitIntentData = zMemberBenefits.getVipRights();
        if (mMemberBenefitsAdapter != null) {
            //RecyclerView设置最多只显示三个会员权益
            mMemberBenefitsAdapter.addData(zMemberBenefits.getVipRights().subList(0, Math.min(3, zMemberBenefits.getVipRights().size())));
        }
        if (mImgItemHeaderMemberBenefit != null) {
            FrescoUtils.bindFresco(mImgItemHeaderMemberBenefit, zMemberBenefits.getVipRightsPicUrl());
        }
    }
    private void popShareSheet() {
        String shareTitle = "推荐你开通星光会员";
        String sharedescription = "我们家孩子每天都在听";
        String shareContent = "推荐你开通星光会员，我们家孩子每天都在听";
        // The Weibo text wraps shareContent in a hashtag prefix and a suffix, so changing
        // shareContent changes both.
        String shareWeiBoContent = "#星光书屋# "+shareContent+" (分享自@星光书屋)";
        UMImage umImage = new UMImage(getContext(), R.drawable.member_center_share_img);

        // The page code and the key given to the share-URL helper match this page's analytics
        // code.
        CommonShareCleanUtils.shareCommonDialog(this, "vip_rights",
                HttpRequestHelper.getH5MemberBenefitShareRequestUrl("vipRights"),
                shareTitle,
                sharedescription,
                shareContent,
                shareWeiBoContent,
                umImage,
                null,
                CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mMemberBenefitsPresenter != null) {
            mMemberBenefitsPresenter = null;
        }
        if (mBenefitIntentData != null) {
            mBenefitIntentData = null;
        }

    }

}
