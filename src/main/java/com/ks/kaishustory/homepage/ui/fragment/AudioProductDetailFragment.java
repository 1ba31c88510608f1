/*
 * Shows an audio product's detail page: a fixed-height header, an introduction and like area, and
 * a ViewPager whose tabs hold a description page at index 0 and a story-list page at index 1.
 * Detail data arrives in updateHeaderInfo, which recomputes the course flag, resolves the playing
 * story, decides whether to jump straight to the list, shows guides and refreshes the list;
 * refreshBottomLayout then picks the bottom purchase bar from sell way, membership and VIP label
 * type. onClick routes taps to the want-to-listen, like, gift, share, purchase and listen flows,
 * and EventBus handlers mark the product as bought after payment and refresh every view. The
 * fragment registers itself as a playback callback in initFragments, passes status changes to both
 * child pages, and unregisters in onDestroy.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.ShowEdenEntrance;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.event.ExpanCanCloseEvent;
import com.ks.kaishustory.event.LeftStoryLayoutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.adapter.SubAblumContainer;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewBundle;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.ks.kaishustory.view.StoryHeaderContainer;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.audio.Callback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频商品详情的fragment，里面包含左侧的Description，和右侧的音频列表
 */

public class AudioProductDetailFragment extends BaseProductDetailFragment implements Callback {
    /**
     * Description page, created once in initFragments and added first to mFragments, so it sits at
     * ViewPager index 0; updateHeaderInfo tells it the course flag and it receives playback status
     * changes.
     */
    private NewDetailLeftFragment mContentDescFragment;
    /**
     * Story-list page, added second, so it sits at index 1; code that checks getCurrentItem() == 1
     * means this page, and most refreshes go through its onRefresh with the current pack-per
     * style.
     */
    private VipDetailMiddleStorysFragment mVipListFragment;
    /**
     * Created lazily in initppRecycleView only when the wrapped product has a list, then appended
     * to the header column; payment handlers call notifyAllBuyed on it.
     */
    private SubAblumContainer mSubContainer;
    /**
     * Created once in initHeaderContentView and added to the header background; later shows the
     * play count and the header picture.
     */
    private StoryHeaderContainer mHeaderContainer;
    /**
     * Story passed to the list as the one playing: taken from the detail response, or rebuilt from
     * the locally stored last-played id and name; canPickHeader reads it, so it has to be resolved
     * before that call.
     */
    private StoryBean mNetCurrentPlayingData;
    /**
     * Kept so dismissGuideDialog can dismiss the overlay it shows.
     */
    private GuideViewFragment mGuideViewFragment;
    /**
     * Bundle.getInt returns 0 when the key is missing; the value is only forwarded to the list
     * page's arguments.
     */
    private int searchToStoryid;
    /**
     * True while the want-to-listen overlay is up; the delayed member toast checks it when it
     * fires, so the toast is suppressed while the overlay is showing.
     */
    private boolean hasshowGuideGialog;
    /**
     * Argument flag that is only forwarded to SubAblumContainer.
     */
    private boolean isFromBuyedOrder = false;
    /**
     * Set by both payment event handlers, which already refresh the list; onResume skips its own
     * list refresh once when it is set and then clears it.
     */
    private boolean isAccountPaid;
    /**
     * Read from arguments, but updateHeaderInfo consults it only when mProductData is null.
     */
    private boolean isNeedToMiddle;

    /**
     * Reset to false in initView, so the rule applies once per created view rather than once per
     * fragment object.
     */
    private boolean hasRecorder; //未开通会员提示埋点仅记录一次


    /**
     * Persisted through SPUtils: GUIDE_SHOW is set just before the want-to-listen overlay is
     * shown, and GUIDE_SHOW2 just before the dialog that follows the first successful
     * want-to-listen, so each appears at most once while its stored flag stays true.
     */
    public final String GUIDE_SHOW = "hasshowvipproductlumguide";
    public final String GUIDE_SHOW2 = "hasshowvipproductlumguide2";


    /**
     * 是否可以跳过头部
     */
    private boolean mCanPickHeader;

    /**
     * 是否需要显示购买整个专辑的图标
     */
    private boolean mNeedShowPackPerStyle;

    /**
     * Static, so it is shared by every instance of this fragment: updateHeaderInfo sets it when it
     * jumps to the list, and onEventCloseTop consumes it once.
     */
    private static boolean isListenClickAndUnRefreshType;//针对点击收听

    /**
     * Stays empty until a pre-buy response brings non-empty button text; once filled, that text
     * replaces the buy label in the member dialog.
     */
    private String mPreBuyInfoString = "";//购买提示

    /**
     * False until onGetHasPreMemeberInfo arrives; it decides whether the member actions open the
     * member page or the card-package purchase flow, and it is also passed into the show-price
     * payment.
     */
    private boolean haseCardPackage;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; every delayed toast, guide and purchase step posted here is removed in
     * onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

    }

    /**
     * Reads this fragment's extra arguments after the base class has done its own work, then logs
     * one exposure event; without product data nothing is logged. isFromWeiKe is set here first
     * and recomputed in updateHeaderInfo.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getArguments() != null) {
            searchToStoryid = getArguments().getInt("searchToStoryid");
            isFromBuyedOrder = getArguments().getBoolean("key_is_from_buyed_order");
            isNeedToMiddle = getArguments().getBoolean("isNeedToMid");

        }
        if (mProductData == null) {
            return;
        }

        //埋点
        int contenttype = mProductData.getContenttype();

        // For example, content type 7 logs the course detail event and sets isFromWeiKe, while
        // content type 1 logs the story event and clears it.
        if (contenttype == 4 || contenttype == 7) {  //育儿课程
            isFromWeiKe = true;
            AnalysisBehaviorPointRecoder.mama_detail_show(mProductData.getProductid(),  mProductData.isAlreadybuyed(),mSourceCode, isAvailbaleMemberForProduct());
        } else {
            isFromWeiKe = false;
            AnalysisBehaviorPointRecoder.vip_story_show(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContentHeight();
        // Resetting here lets refreshBottomLayout log the locked-bar exposure again for each newly
        // created view.
        hasRecorder = false;
    }

    /**
     * Fixes the header background at 210 dp and pushes the middle column down by the same amount,
     * so the introduction starts below the header; the margin is applied only when the converted
     * height is positive.
     */
    private void setContentHeight(){
        RelativeLayout.LayoutParams paramHeader = (RelativeLayout.LayoutParams) mHeaderBgContainer.getLayoutParams();
        int headerHeight = CommonUtils.dp2px(210);
        if (paramHeader != null) {
            paramHeader.height = headerHeight;
        }

        // The casts assume these views sit in a FrameLayout and a RelativeLayout; any other parent
        // type throws ClassCastException here.
        FrameLayout.LayoutParams paramMiddle = (FrameLayout.LayoutParams) mHeaderLinearLayout.getLayoutParams();
        if(paramMiddle != null){
            if(headerHeight > 0){
                paramMiddle.topMargin = headerHeight;
            }
        }
    }

    /**
     * The order of the adds fixes the tab indexes, with description at 0 and list at 1, which
     * onResume, tryToListenStory and the payment handlers rely on; the null checks keep a repeated
     * call from adding either page twice.
     */
    @Override
    protected void initFragments() {
        super.initFragments();
        MusicServiceUtil.addPlayingCallback(this);
        if (mContentDescFragment == null) {
            Bundle args = new Bundle();
            args.putString("good_p_id", String.valueOf(mProductId));
            mContentDescFragment = new NewDetailLeftFragment();
            // The product id is passed as a string, because the description page reads it from
            // this bundle key.
            args.putInt("product_type", 0);//音频 NewDetailLeftFragment检索用
            mContentDescFragment.setArguments(args);
            mFragments.add(mContentDescFragment);
        }

        if (mVipListFragment == null) {
            mVipListFragment = new VipDetailMiddleStorysFragment();
            Bundle args = new Bundle();
            // The product is handed over when the page is created; later changes reach the list
            // through setExcatllyProduct and onRefresh.
            args.putParcelable("detail_data", mProductData);
            args.putString("source_code", mSourceCode);
            args.putInt("searchToStoryid", searchToStoryid);
            mVipListFragment.setArguments(args);
            mFragments.add(mVipListFragment);
        }
    }

    /**
     * Refreshes the playing icon and the bottom bar on every resume, but reloads the list only
     * when the list tab is showing and no payment event arrived since the last resume; for
     * example, coming back from a payment screen after PayOkEvent skips the reload because the
     * event handler already did it.
     */
    @Override
    public void onResume() {
        super.onResume();
        freshPlayingIcon();
        refreshBottomLayout();
        if (mViewPager != null && mViewPager.getCurrentItem() == 1 && mVipListFragment != null && !isAccountPaid) {
            mVipListFragment.onRefresh(false, null, mNeedShowPackPerStyle);
        }
        isAccountPaid = false;

    }

    /**
     * Hides the cast and gift icons, routes the header clicks to onClick, and creates the header
     * and introduction views once; the introduction uses style 2 for courses and 0 otherwise, and
     * only courses get like and gift listeners on it.
     */
    @Override
    protected void initHeaderContentView() {
        mIvCastScreen.setVisibility(View.GONE);
        mIvTopGift.setVisibility(View.GONE);
        mTvTitle.setText(getTitleName());
        mIvLikeListen.setOnClickListener(this);
        mIvTopGift.setOnClickListener(this);
        mLayoutBuyState.setOnClickListener(this);
        mLlPriceLayout.setOnClickListener(this);
        mListendLayout.setOnClickListener(this);
        if(mHeaderContainer == null){
            mHeaderContainer = new StoryHeaderContainer(mContext);
            mHeaderBgContainer.addView(mHeaderContainer);
        }
        if (mIntroduceLayout == null) {
            mIntroduceLayout = new ProductIntroduceLayout(mContext, isFromWeiKe ? 2 : 0);
            LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 1 dp bottom margin separates the introduction from the views below it in the
            // column.
            layoutP.setMargins(0, 0, 0, DeviceUtils.dp2px(1));
            mIntroduceLayout.setLayoutParams(layoutP);
            mIntroduceLayout.setListenLikeClickListener(this);
            if (isFromWeiKe) {
                mIntroduceLayout.setLikeClickListener(this)
                        .setGiftClickListener(this);
            }
            mHeaderLinearLayout.addView(mIntroduceLayout);
        }

        mTableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Position 0 is the description page and 1 the list; both log a tab event to the
                // course or story channel, and any other position only switches the page.
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
                if (position == 0) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("内容简介", mSourceCode);

                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("内容简介", mSourceCode);
                    }
                } else if (position == 1) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("收听故事", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("收听故事", mSourceCode);
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * Runs on fresh detail data, and the order of steps matters: isFromWeiKe is recomputed first
     * because the header, share icon, guide and list all read it; showShareIcon sets the pack-per
     * style; the playing story is resolved before canPickHeader reads it; and the list is
     * refreshed last with both values.
     */
    @Override
    protected void updateHeaderInfo(NewProductDetailBean detailBean, CommonProductsBean productsBeanData) {
        // 判断是否是育儿课程
        int contenttype = productsBeanData.getContenttype();
        isFromWeiKe = (contenttype == 4 || contenttype == 7);
        //相应的切换介绍
        mContentDescFragment.isFromWeiKe(isFromWeiKe);

        //育儿课程隐藏顶部想听按钮
        if (isFromWeiKe) {
            mIvLikeListen.setVisibility(View.GONE);
        }
        mTvTitle.setText(getTitleName());
        // Sellable or already-bought products change nothing here and leave the bar to
        // refreshBottomLayout; otherwise the bar is forced visible with only a wide buy-state
        // label, whose width is set to 0 so that the weight of 2 sets its size.
        if (productsBeanData.getSellway() == 1 || productsBeanData.isAlreadybuyed()) { //可卖

        } else {  //非可卖
            mBottomeLayout.setVisibility(View.VISIBLE);
            mIvBtnLeftIcon.setVisibility(View.GONE);
            mTvMemberhuaPrice.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBuyState.getLayoutParams();
            if (params != null) {
                params.width = 0;
                params.weight = 2;
            }
            // A non-zero parent id selects the text for a product sold only as part of a
            // collection; for example, parent id 12 gives "非单独售卖" and 0 gives "非售卖".
            mBuyStateTv.setText(productsBeanData.getParentId() == 0 ? "非售卖" : "非单独售卖");
        }

        FragmentActivity activity = getActivity();
        VipProductDetailActivity_N productDetailActivity_n = null;
        // The bottom-bar switch works only when the host is VipProductDetailActivity_N; other
        // hosts skip it.
        if (activity != null && activity instanceof VipProductDetailActivity_N) {
            productDetailActivity_n = (VipProductDetailActivity_N) activity;
        }

        // A viewable product gets a 50 dp bottom margin on the ViewPager, which leaves room for
        // the activity's bottom bar that is switched on here; a locked product has that bar
        // switched off.
        if (mProductData != null && mProductData.isAvailableViewProduct()) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            if (params != null) {
                params.setMargins(0, 0, 0, CommonUtil.dip2px(KaishuApplication.getContext(), 50));
            }



            if (productDetailActivity_n != null) {
                productDetailActivity_n.switchBottomBar(true);
            }
        } else {//锁定的情况不允许播放
            if (productDetailActivity_n != null) {
                productDetailActivity_n.switchBottomBar(false);
            }
        }

        // The play count is shown only when the text is non-empty; for example, "12" is shown as
        // "12次播放".
        if (!TextUtils.isEmpty(productsBeanData.getPlaycounttxt())) {
            if (mHeaderContainer != null) {
                mHeaderContainer.setPlayCnt(String.format("%s次播放", productsBeanData.getPlaycounttxt()));
            }
        }

        showShareIcon();

        //判断正在播放播放
        mNetCurrentPlayingData = detailBean.playing;
        // Fallback when the response has no playing story: the locally stored last-played story
        // for this product id is used only when its name is non-empty and its id is above 0, so id
        // 0 or an empty name leaves it null.
        if (mNetCurrentPlayingData == null) {
            CommonProductsBean storyData = mProductData;
            String storyname = "";
            int lastPlayId = 0;
            if (storyData != null) {
                int productid = storyData.getProductid();
                storyname = VipPlayPostionUtils.getProductPlayStoryName(productid);
                lastPlayId = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
            if (!TextUtils.isEmpty(storyname) && lastPlayId > 0) {
                mNetCurrentPlayingData = new StoryBean(lastPlayId, storyname);
            }
        }

        // Stored because initppRecycleView also reads it to decide whether to scroll to the
        // sub-album block.
        mCanPickHeader = canPickHeader();

        // With product data, the page jumps to the list only when the header can be skipped, and
        // marks the jump for onEventCloseTop; the isNeedToMiddle argument decides only when the
        // product data is missing.
        if (mProductData != null) {
            if (mCanPickHeader) {
                scrollContainerToMiddle();
                mViewPager.setCurrentItem(1);
                showMemberToast();
                isListenClickAndUnRefreshType = true;
            }
        } else {
            if (isNeedToMiddle) {
                scrollContainerToMiddle();
                mViewPager.setCurrentItem(1);
                showMemberToast();
            } else {
                mViewPager.setCurrentItem(0);
            }
        }

        // The guide follows the jump decision: after a jump it points at the top-bar icon, and
        // otherwise at the like area in the introduction.
        showGuideTop(mCanPickHeader);

        //展示广告
        showAdvertising(detailBean.adlist);


        //根据是否能回答问题，展现艾登入口
        boolean mIsAnsweEntrance = detailBean.answerEntrance == 1;
        // Only an answerEntrance of 1 shows the entrance, and the exposure event is logged only in
        // that case.
        mIvEdenEntrace.setVisibility(mIsAnsweEntrance ? View.VISIBLE : View.GONE);
        if (mIsAnsweEntrance) {
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "to_answer",mSourceCode);
        }

        if (mHeaderContainer != null) {
            mHeaderContainer.showHeaderPic(mProductData);
        }
        //刷新画面
        mVipListFragment.onRefresh(true, mNetCurrentPlayingData, mNeedShowPackPerStyle);
    }

    /**
     * 是否可以跳过头部直接进入目录
     */
    private boolean canPickHeader() {
        // Checked in this order: a bought course or video returns true; packPer 1 returns true
        // whether or not it is bought; a sellable product needs to be bought, or an active member
        // with label type 1 or 4 and a known playing story; anything else needs to be bought and
        // have a playing story. For example, sellable, not bought, member, label 4, playing story
        // null returns false.
        if (mProductData == null) {
            return false;
        }
        if(mProductData.isAlreadybuyed()&&(isFromWeiKe||isFromVideo)) //育儿课程
        {
            return true;
        }
        if(mProductData.packPer == 1)//以购买形态购买
        {
            return  true;
        }
        else if (mProductData.getSellway() == 1) { //可卖
            return mProductData.isAlreadybuyed() || (MemberUtils.isMemberAvailable() && (mProductData.getVipLabelType() == 1 ||
                    mProductData.getVipLabelType() == 4) && mNetCurrentPlayingData != null);
        } else {
            return mProductData.isAlreadybuyed() && mNetCurrentPlayingData != null;
        }
    }

    /**
     * Recomputes share visibility and mNeedShowPackPerStyle on every call; the style is reset to
     * false first, so after a purchase or membership change the next call turns it off.
     */
    private void showShareIcon(){
        if (mProductData == null) {
            return;
        }
        boolean isAvailableToShare = mProductData.isShare == 1;
        mNeedShowPackPerStyle = false;
        // A pack-per product that is not bought and viewed without membership switches on the
        // whole-pack purchase style and also hides sharing.
        if (mProductData.packPer == 1 && !mProductData.isAlreadybuyed() && !MemberUtils.isMemberAvailable()) {
            mNeedShowPackPerStyle = true;
            isAvailableToShare = false;
        }
        if (isAvailableToShare) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            // Courses and videos use GONE, which frees the space; other products use INVISIBLE,
            // which keeps the space taken in the top bar.
            mIvShare.setVisibility(isFromWeiKe||isFromVideo ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * 会员可免费收听且未购买时，延迟提示会员畅听（引导浮层显示时不提示）
     */
    private void showMemberToast() {
        // Applies only to a product that membership makes free, with label type 1 or 4, and that
        // is not bought. The toast fires after 1500 ms on the handler, so onDestroy cancels it,
        // and it is skipped if the guide overlay is up at that moment.
        if (!isAvailbaleMemberForProduct() || mProductData == null ||
                !(mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4) || mProductData.isAlreadybuyed()) {
            return;
        }
        handler.postDelayed(() -> {
            if (!hasshowGuideGialog) {
                ToastUtil.showMemberToast("凯叔会员，尽享畅听");
            }
        }, 1500);
    }


    /**
     * Does nothing when the wrapper or its list is null; the container is added once and rebuilt
     * with the current flags on each call. The scroll uses the mCanPickHeader value from the last
     * updateHeaderInfo, which is false before the first one.
     */
    @Override
    public void initppRecycleView(WrapProduct wrapProduct) {
        if (wrapProduct != null && wrapProduct.list != null) {
            if (mSubContainer == null) {
                mSubContainer = new SubAblumContainer(mContext);
                mHeaderLinearLayout.addView(mSubContainer);
            }
            mSubContainer.setAblumData(wrapProduct)
                    .setProductData(mProductData)
                    .setIsAvailableListenerStory(isAvailbaleMemberForProduct())
                    .setIsFromBuyedOrder(isFromBuyedOrder)
                    .setIsFromWeike(isFromWeiKe)
                    .buildLayoutData();
            if (mCanPickHeader) {
                scrollContainerToSubAblumContainer(mSubContainer);
            }
        }
    }

    /**
     * 使页面属性对齐
     */
    @Override
    public void setExcatllyProduct(CommonProductsBean currentProduct) {
        // Passes the product to the list page; before initFragments this does nothing.
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(currentProduct);
        }
    }

    /**
     * Courses read the favorite state from the local cache and update the like drawable at once;
     * audio products ask WantToListenManager, and its callback sets isCollections and the
     * want-to-listen icons in both places.
     */
    @Override
    public void refreshLikeData() {
        if (mProductData == null) {
            return;
        }
        if (isFromWeiKe) {  //课程类的收藏样式
            isCollections = FavorProductCacheUtil.containInFavorProductList(mProductData.getProductid());
            Drawable like_drawable = getResources().getDrawable(isCollections ? R.drawable.select_liked : R.drawable.select_unlike);
            mIntroduceLayout.setLikeDrawable(like_drawable).setListenLikeText("喜欢").build();
        } else {
            WantToListenManager.getInstance().queryDesiredStatus(true, this.mProductData.getProductid(),
                    new WantToListenManager.DesiredStatusListener() {
                        @Override
                        public void onDesiredStatus(boolean isWantListen) {
                            isCollections = isWantListen;
                            if (isCollections) {
                                showLike();
                            } else {
                                showUnLike();
                            }
                        }
                    });
        }
    }

    /**
     * Result of the presenter's like request from the course like area: it sets the flag, shows a
     * toast and switches the drawable; toUnLikeSuccess below is the reverse.
     */
    @Override
    public void toLikeSuccess() {
        isCollections = true;
        ToastUtil.showMessage("已添加到我喜欢的");
        Drawable like_drawable = getResources().getDrawable(R.drawable.select_liked);
        mIntroduceLayout.setLikeDrawable(like_drawable).setListenLikeText("喜欢").build();
    }

    @Override
    public void toUnLikeSuccess() {
        isCollections = false;
        ToastUtil.showMessage("已取消喜欢");
        Drawable like_drawable = getResources().getDrawable(R.drawable.select_unlike);
        mIntroduceLayout.setLikeDrawable(like_drawable).setListenLikeText("喜欢").build();
    }

    /**
     * Updates both the introduction icon and the top-bar icon together with isCollections; it also
     * logs a want-to-listen event on each call, including calls that only come from the status
     * query in refreshLikeData.
     */
    private void showLike() {
        if (mProductData != null) {
            AnalysisBehaviorPointRecoder.vip_story_want_listen(mProductData.getParentId(),mProductData.getAlreadybuy());
        }
        isCollections = true;
        Resources resources = getResources();
        if (resources != null) {
            mIntroduceLayout.setListenLikeDrawable(resources.getDrawable(R.drawable.icon_details_hear_highlight)).setListenLikeText("已想听").build();
            mIvLikeListen.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title_highlight));
        }
    }

    /**
     * Mirror of showLike for the not-wanted state, and it logs the same event.
     */
    private void showUnLike() {
        if (mProductData != null) {
            AnalysisBehaviorPointRecoder.vip_story_want_listen(mProductData.getParentId(),mProductData.getAlreadybuy());
        }
        isCollections = false;
        Resources resources = getResources();
        if (resources != null) {
            mIntroduceLayout.setListenLikeDrawable(resources.getDrawable(R.drawable.icon_details_hear_normal)).setListenLikeText("想听").build();
            mIvLikeListen.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title));
        }
    }

    /**
     * First decides whether the bar is shown: viewable products hide it, while locked ones show it
     * and log the exposure once per view. For sellable products, membership and VIP label type
     * then pick the layout; the play bar, listen label and pack-per style are applied after that.
     */
    @Override
    protected void refreshBottomLayout() {
        if (mProductData == null) {
            return;
        }
        boolean isAvailableView = mProductData.isAvailableViewProduct();
        if (isAvailableView) {
            mBottomeLayout.setVisibility(View.GONE);
        } else {
            if(!hasRecorder)
            {
                AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "open_vip_label",mSourceCode);
                hasRecorder = true;
            }

            mBottomeLayout.setVisibility(View.VISIBLE);
        }

        if (mProductData.getSellway() == 1)//可卖状态
        {
            // For members, label types 2 and 3 get the discount layout and 5 and 6 the special
            // one; any other type leaves the bar unchanged.
            if (isAvailbaleMemberForProduct()) {
                switch (mProductData.getVipLabelType()) {
                    case 2:
                    case 3:
                        setMemberDiscountLayout();
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                    default:
                        break;
                }
            } else {
                // Example for a non-member with label 4: the member buy text is shown, the
                // original price appears in the member-price slot, and the price layout and gift
                // icon are hidden.
                switch (mProductData.getVipLabelType()) {
                    case 1:
                        setMemberFreeLayout();
                        showBottomTvBuyState();
                        break;
                    case 4:
                        showBottomTvBuyState();
                        mTvMemberhuaPrice.setVisibility(View.VISIBLE);
                        mTvMemberhuaPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
                        mLlPriceLayout.setVisibility(View.GONE);
                        mIvTopGift.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        setMemberDiscountLayout();
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                    default:
                        // For a non-member with a label type not listed above, courses and
                        // products with vipLabel 15 use the discount layout, and the rest use the
                        // free-for-member layout with its buy text.
                        if (isFromWeiKe || mProductData.getVipLabel() == 15) {
                            setMemberDiscountLayout();
                        } else {
                            setMemberFreeLayout();
                            showBottomTvBuyState();
                        }
                        break;
                }
            }
        }
        displayBottomPlayBar(isAvailableView);
        mLlPriceLayout.setTag(mProductData);
        mLastDayTv.setVisibility(View.GONE); //限时折扣不显示
        // Courses read "试听" only when their audition count is above 0 and "收听" otherwise; audio
        // products always read "试听".
        if (isFromWeiKe) { // 课程类
            if (mProductData.getAuditicount() > 0) {
                mListendTv.setText("试听");
            } else {
                mListendTv.setText("收听");
            }
        } else {
            mListendTv.setText("试听");
        }


        //packPer : 0,表示不是整卖状态；1，整卖的状态；
        if(mNeedShowPackPerStyle)//整卖方式购买
        {
            mRlSpecialDetailLeftPrice.setVisibility(View.VISIBLE);
            mListendLayout.setVisibility(View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            // In the whole-pack style, label type 1 shows the real price and the original price;
            // the original is hidden when the two prices are equal, so for example real 9.9
            // against show 19.9 keeps both visible.
            if(mProductData.getVipLabelType() == 1)//免费
            {
                mTvSpecialDetailLeftPrice.setText(mProductData.getStringRealpriceWithoutYuan());
                mTvSpecialDetailLeftRealPrice.setVisibility(View.VISIBLE);
                mTvSpecialDetailLeftRealPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));

                if(mProductData.getRealityprice() == mProductData.getShowprice())
                {
                    mTvSpecialDetailLeftRealPrice.setVisibility(View.GONE);
                }else  //原价显示当前商品的真实原价
                {
                    mTvSpecialDetailLeftRealPrice.setVisibility(View.VISIBLE);
                }



            }else   //会员
            {
                // In the whole-pack style with any other label type, the special price block is
                // hidden and the buy-state label widens to weight 2.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBuyState.getLayoutParams();
                if (params != null) {
                    params.width = 0;
                    params.weight = 2;
                }
                mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
            }
        }else
        {
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Courses and products with vipLabel 15 get the year-member text. For the others the member
     * check chooses: a monthly membership gives str_free_for_member, and no login or no monthly
     * membership gives the 8-yuan text. The pre-buy request that follows can replace the text
     * again in onGetHasPreMemeberInfo.
     */
    protected void showBottomTvBuyState(){
        if (mBuyStateTv == null || mProductData == null ) return;
        if (isFromWeiKe || mProductData.getVipLabel() == 15) {
            mBuyStateTv.setText(R.string.str_free_for_year_member);
        } else {

            MemberUtils.vipAudioMemberClickCheck(new MemberUtils.VipAudioMemeberListener() {
                @Override
                public void onUnLogined() {
                    //未登录
                    mBuyStateTv.setText(R.string.str_free_for_member_8yuan);
                }

                @Override
                public void onHasOpendMonthly() {
                    //开通包月
                    mBuyStateTv.setText(R.string.str_free_for_member);
                }

                @Override
                public void onHasNotOpendMonthly() {
                    //未开通包月
                    mBuyStateTv.setText(R.string.str_free_for_member_8yuan);
                }
            });
        }

        //判断是否有尝鲜包
        requestIsHasPreBuyMemberDialog();


    }

    /**
     * 购买条目判断是否有优惠会员
     *
     */
    private void requestIsHasPreBuyMemberDialog(){
        // Nothing is requested without product data or a presenter; the answer comes back through
        // onGetHasPreMemeberInfo.
        if(mProductData == null){
            return;
        }
        if(mPresenter != null){
            mPresenter.requestHasPreMemberInfo(mProductData.getProductid());
        }
    }



    /**
     * The base class handles the click first. There are two like paths: the want-to-listen ids go
     * through WantToListenManager with login source 10, while the like-layout id goes through the
     * presenter with the user id and login source 3, and its results land in toLikeSuccess and
     * toUnLikeSuccess.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_pp_top_likelistener || v.getId() == R.id.iv_top_title_like) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
                return;
            }
            if (isCollections) {
                toUnLike();
            } else {
                toLike();
            }


        } else if (v.getId() == R.id.iv_pop_gift || v.getId() == R.id.tv_pp_top_giftlayout) {
            giftFriend();
        } else if (v.getId() == R.id.view_share_pro_detail) {
            popShareSheet();
        } else if (v.getId() == R.id.ll_pp_top_likelayout) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(3);
                return;
            }
            String userid = LoginController.getMasterUserId();
            if (TextUtils.isEmpty(userid) || mProductData == null) {
                // An empty user id or missing product stops here, so no presenter request is sent.
                return;
            }
            if (!isCollections) {
                mPresenter.toLike(userid, String.valueOf(mProductData.getProductid()));

            } else {
                mPresenter.toUnLike(userid, String.valueOf(mProductData.getProductid()));
            }
        } else if (v.getId() == R.id.layout_detail_buystate) {  //会员购买
            buyStoryForMember();
        } else if (v.getId() == R.id.ll_detail_left_price) {  //购买
            buyStoryWithShowPrice();
        } else if (v.getId() == R.id.rl_detail_listened) {
            tryToListenStory();

        }else if(v.getId()==R.id.rl_special_detail_left_price)
        {
            buyStoryWithShowPrice();
        }
    }

    /**
     * 收听故事
     */
    private void tryToListenStory() {

        // Logs one event, then plays. On the list tab it scrolls and starts a story through the
        // list page. On the description tab it plays only when the list reports a real list and
        // the description has a first free story; otherwise it shows the "购买后才能收听" toast.
        if (mProductData == null) {
            return;
        }

        JSONObject jdata = new JSONObject();
        try {
            jdata.put("product_id", mProductData.getProductid());
            // Free-for-member audio logs the free-listen event, courses log the course audition
            // event without is_buyed, and other audio logs the audition event; is_buyed is "Y"
            // when the product is bought or free for the member.
            if (isFreeForMember() && !isFromWeiKe) {
                jdata.put("is_buyed", isAvailableListenStory() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.vip_story_lestion_free(jdata.toString(), mSourceCode);
            } else {

                if (isFromWeiKe) {
                    AnalysisBehaviorPointRecoder.mama_detail_audition_all(jdata.toString(), mSourceCode);
                } else {
                    jdata.put("is_buyed", isAvailableListenStory() ? "Y" : "N");
                    AnalysisBehaviorPointRecoder.vip_story_audition_all(jdata.toString(), mSourceCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mViewPager.getCurrentItem() == 1) {
            scrollContainerToMiddle();
            if (mVipListFragment != null) {
                mVipListFragment.playOneStoryAndToStoryListen(true);
            }
        } else {
            if (mVipListFragment != null && mVipListFragment.getRealList()) {
                if (mContentDescFragment != null) {
                    if (mContentDescFragment.getmStoryLayoutFirstStory() != null) {
                        mVipListFragment.playOneStoryAndToStoryListen(false);
                        scrollContainerToMiddle();
                        // Posted through mIvBack's message queue, so the description scroll runs
                        // 700 ms later on the main thread, after the playback and container-scroll
                        // calls have returned.
                        mIvBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContentDescFragment.scrollToFreeStoryPosition();
                            }
                        }, 700);
                    } else {
                        ToastUtil.showMessage("购买后才能收听");
                    }
                }
            } else {
                ToastUtil.showMessage("购买后才能收听");
            }

        }
    }

    /**
     * 以原价购买
     */
    private void buyStoryWithShowPrice() {
        // Logs the buy click before the login check, so it is logged even when the user then has
        // to log in. An empty source code becomes "vip-stroy" before payment. Closing the payment
        // window calls the purchase-dialog handler directly with the success flag, and the
        // card-package callback starts the member purchase flow 500 ms later on the handler.
        if (mProductData == null) {
            return;
        }
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_buy(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        } else {
            AnalysisBehaviorPointRecoder.vip_story_buy(mProductData.getProductid(), "购买", mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(3);
            return;
        }
        if (getActivity() != null) {
            mProductData.setSourceCode(TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode);

            KsPayManager.getKsPayManager().
                    payForProductBuyWithCallBack(getActivity(), mProductData, 0,haseCardPackage, new PayWindowCallBack() {
                        @Override
                        public void closeWindow(boolean isSuccess) {
                            onEnentVipProductPurchaseDialogShow(new VipProductPurchaseDialogShow(isSuccess));
                        }
                    }, new PayHasPerPackInfoWindowCallBack() {
                        @Override
                        public void hasPerPackInfo() {
                            if(handler != null){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KsPayManager.getKsPayManager().hasPerPackInfoBuyMember(getActivity(),mProductData,TextUtils.isEmpty(mSourceCode) ? "vip-stroy": mSourceCode);
                                    }
                                }, 500);
                            }
                        }
                    });
        }
    }

    /**
     * 点击会员购买
     */
    private void buyStoryForMember() {
        // For a sellable product, members pay the member price unless label type 0, 1 or 4 makes
        // it free, and non-members go to the member page or, when a card package exists, to the
        // card-package purchase. A product that is not for sale gets a dialog instead.
        if (mProductData == null || getActivity() == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.vip_story_buy_vip(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        if (mProductData.getSellway() == 1) {//可卖
            if (isAvailbaleMemberForProduct()) {
                if (mProductData.getVipLabelType() == 0 || mProductData.getVipLabelType() == 1
                        || mProductData.getVipLabelType() == 4) {
                    //免费 无需购买
                    return;
                }
                mProductData.setSourceCode(TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode);
                //会员
                KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData, 0);
            } else {
                //非会员
                if(!haseCardPackage){
                    KsRouterHelper.openMember("vip-stroy");
                }else{
                    KsPayManager.getKsPayManager().hasPerPackInfoBuyMember(getActivity(),mProductData, TextUtils.isEmpty(mSourceCode) ? "vip-stroy": mSourceCode);
                }

            }
        } else {//非可卖
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "no_sale",mSourceCode);
            // With a parent id the dialog offers to open the parent product; otherwise it only
            // informs, and both of its buttons just log a click.
            if (mProductData.getParentId() != 0) {
                DialogFactory.showCommonDialog("非单独售卖", "该故事专辑为非售卖商品，可进入所属合辑购买后收听"
                        , "立即查看", getActivity(), v -> {
                            if (mProductData.getParentId() != 0) {
                                // The parent's detail page opens only when mSourceCode differs
                                // from "vip-story", but the host activity is finished either way.
                                if (!"vip-story".equals(mSourceCode) && !"vip-story".equals(mSourceCode)) {
                                    VipProductDetailActivity_N.startActivity(mContext, mProductData.getParentId(), true, 0);
                                }
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale","i_know",mSourceCode);
                            }
                        }, v -> {
                            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale","i_know",mSourceCode);
                        });
            } else {
                DialogFactory.showCommonDialog("非售卖商品", "该商品为非售卖商品", "", getActivity(),
                        v -> {
                            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale","i_know",mSourceCode);
                        }
                        , v -> {
                            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale","close",mSourceCode);
                        });
            }
        }
    }

    /**
     * 头部新手引导
     */
    private void showGuideTop(boolean canPickHeader) {
        // Runs only for audio products that are not yet wanted. After a jump the top icon is made
        // visible and the overlay targets it 500 ms later with a 108 dp hint offset; otherwise the
        // introduction's like area is targeted at once with 120 dp. The exposure event is logged
        // even when showGuideDialog then returns because of the stored flag.
        if (!isFromWeiKe && !isCollections) {  //是音频但是没有被喜欢
            if (canPickHeader) {
                hasFirstShowGuideDialog = true;
                mIvLikeListen.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuideDialog(mIvLikeListen, CommonUtils.dp2px(108));
                        }
                    }, 500);
                }

            } else if (mIntroduceLayout != null) {
                showGuideDialog(mIntroduceLayout.getLikeListenerLayout(), CommonUtils.dp2px(120));
            }
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "want_listen",mSourceCode);
        }
    }

    /**
     * Returns if the product is already wanted or the overlay was shown before; the stored flag is
     * written before the overlay is built. Tapping the hint dismisses the overlay, tapping the
     * target goes through clickGuide, and hiding the overlay makes the top icon invisible again.
     */
    private void showGuideDialog(View view, int hintMargin) {
        if (isCollections) {
            return;
        }
        boolean hasShow = (boolean) SPUtils.get(GUIDE_SHOW, false);
        if (hasShow) {
            return;
        }
        // The 10 dp transparent space around the target is passed to all four sides.
        int coverSpace = CommonUtils.dp2px(10);
        SPUtils.put(GUIDE_SHOW, true);
        View hintView = View.inflate(mContext, R.layout.layer_frends_vip_bottom, null);
        hintView.setOnClickListener(v -> dismissGuideDialog());
        GuideViewBundle guideViewBundle = new GuideViewBundle.Builder()
                .setTargetView(view)
                .setOutlineType(1)
                .setRectRadius(CommonUtils.dp2px(4))
                .setHintView(hintView)
                .setTargetViewClickable(true)//目标view的触摸事件是否让穿透之后的View响应
                .setDismissOnClicked(true)
                .setHintViewParams((RelativeLayout.LayoutParams) hintView.getLayoutParams())
                .setTargetViewHideListener(() -> clickGuide())
                .setGuideViewHideListener(() -> mIvLikeListen.setVisibility(View.INVISIBLE))
                .setHintViewMargin(-hintMargin, 0, 0, 0)//提示View的边距值,边距值向左,向上偏移是负数，反之正数(例：如果提示View在目标View的左上方，这两个值应该是负数)
                .setTransparentSpace(coverSpace, coverSpace, coverSpace, coverSpace)
                .setHintViewDirection(4)
                .build();

        mGuideViewFragment = new GuideViewFragment.Builder()
                .addGuidViewBundle(guideViewBundle)
                .setCancelable(false)
                .build();
        if(mProductData != null)
        {
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData.getParentId(),mProductData.getAlreadybuy());
        }
        // Set just before showing so that a pending member toast is suppressed; dismissGuideDialog
        // clears it.
        hasshowGuideGialog = true;
        mGuideViewFragment.show(getChildFragmentManager(), "hit");
    }

    /**
     * Without login it opens the login page and does not like; either way the overlay is dismissed
     * afterwards.
     */
    private void clickGuide() {
        if(mProductData != null)
        {
            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "want_listen","want_listen",mSourceCode);
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(10);
        }else
        {
            toLike();
        }

        dismissGuideDialog();
    }
    /**
     * The flag is cleared only when an overlay exists; any exception thrown by dismiss is caught
     * and printed, so closing the guide never crashes the page.
     */
    private void dismissGuideDialog() {
        try {
            if (mGuideViewFragment != null) {
                hasshowGuideGialog = false;
                mGuideViewFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消喜欢
     */
    private void toUnLike() {
        // Without product data this does nothing; the UI changes only after the manager reports
        // success.
        if (mProductData == null) {
            return;
        }
        WantToListenManager.getInstance().removDesirFromList(true, mProductData.getProductid(), () -> showUnLike());
    }

    /**
     * After the manager reports success, the icons change and, the first time, the follow-up guide
     * dialog appears; its flag is written before showing.
     */
    private void toLike() {
        if (mProductData == null) {
            return;
        }
        WantToListenManager.getInstance().addDesirToList(true, mProductData.getProductid(), () -> {
            showLike();
            //首次想听时展示引导
            boolean showGuide = (boolean) SPUtils.get(GUIDE_SHOW2, false);
            if (!showGuide) {
                SPUtils.put(GUIDE_SHOW2, true);
                showGuide2();
            }
        });
    }

    /**
     * A centered dialog in which both the close icon and the OK button just dismiss it.
     */
    private void showGuide2() {
        ViewHolder vh = new ViewHolder(R.layout.dialog_systemablum_guide);
        DialogPlus d = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        d.findViewById(R.id.iv_close).setOnClickListener(v -> {
            d.dismiss();
        });

        d.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
        });

        if (!d.isShowing()) {
            d.show();
        }
    }

    /**
     * The name is URL-encoded as UTF-8, and the raw name is kept if encoding throws. Content types
     * 1, 3 and 7 build an album link and the others a story link, both using the content id, while
     * the detail link uses the product id; for example, type 3, content id 55 and name "A B" give
     * "?type=album&id=55&albumName=A+B".
     */
    private void popShareSheet() {
        if (mProductData == null) {
            return;
        }
        String productNameUrl = mProductData.getProductname();
        try {
            productNameUrl = URLEncoder.encode(mProductData.getProductname(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int type = mProductData.getContenttype();
        String toShareUrl;
        if (type == 1 || type == 3 || type == 7) {
            toShareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=" + mProductData.getContentid() + "&albumName=" + productNameUrl;
        } else {
            toShareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=" + mProductData.getContentid() + "&storyName=" + productNameUrl;
        }

        String toDetailShareUrl = HttpRequestHelper.getH5VipDeatailShareRequestUrl() +"?type="+ type +"&id="+ mProductData.getProductid()+"&title="+productNameUrl;
        // Sharing stops with a toast when there is no icon URL, because the share dialog needs the
        // picture.
        if (TextUtils.isEmpty(mProductData.getIconurl())) {
            ToastUtil.showMessage("分享图片链接为空");
            return;
        }
        CommonShareComponentUtils.shareProductNetDialog(getActivity(),
                getTitleName(),
                isFromWeiKe?"parenting-classes": "vip-story",
                toShareUrl,
                toDetailShareUrl,
                mProductData.getProductname(),
                mProductData.getSubhead(),
                mProductData.getIconurl(),
                isFromWeiKe,
                type == 7);
    }

    /**
     * Falls back to the fixed app title when the product or its name is missing.
     */
    protected String getTitleName() {
        if(mProductData != null && !TextUtils.isEmpty(mProductData.getProductname())){
            return mProductData.getProductname();
        }
        return "凯叔讲故事";
    }



    /**
     * 是否可以收听（已购买或会员免费）
     */
    private boolean isAvailableListenStory() {
        // Bought or free for a member; with no product, isFreeForMember returns false, so the
        // result is false.
        if (mProductData == null) {
            return isFreeForMember();
        }
        return mProductData.isAlreadybuyed() || isFreeForMember();
    }


    /**
     * Requires an active membership and label type 1 or 4; other label types need a purchase.
     */
    private boolean isFreeForMember() {
        if (mProductData == null) {
            return false;
        }
        return MemberUtils.isMemberAvailable()
                && (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4);
    }

    /**
     * Of the playback callbacks, only onPlaybackStatusChanged does work here; this and the next
     * four are left empty.
     */
    @Override
    public void onPlayBegin(String url, int voiceId) {

    }

    @Override
    public void onCompletion(String url, int voiceId, String extInfo) {


    }

    @Override
    public void onProgress(String url, int voiceId, long position, long duration) {


    }

    @Override
    public void onError(String url, int voiceId, String errorInfo) {


    }

    @Override
    public void onPlayOver() {


    }


    /**
     * Passes each status change to both pages; the null checks cover callbacks that arrive before
     * initFragments has created them.
     */
    @Override
    public void onPlaybackStatusChanged(final String url, int voiceId, int state) {
        if (mContentDescFragment != null)
            mContentDescFragment.onPlaybackStatusChanged();
        if (mVipListFragment != null)
            mVipListFragment.onPlaybackStatusChanged();
    }

    /**
     * A null product is ignored, so the current product stays in place.
     */
    @Override
    public void updateProductData(CommonProductsBean productsBean) {
        if (productsBean != null) {
            mProductData = productsBean;
        }
    }


    @Override
    public void onGetHasPreMemeberInfo(ProductPreBuyInfo productPreInfo) {
        // Non-empty button text replaces the buy-state label and is saved for the member dialog;
        // empty text leaves both as they were, while the card-package flag is always updated.
        if(!TextUtils.isEmpty(productPreInfo.btnText)){
            if(mBuyStateTv != null){
                mBuyStateTv.setText(productPreInfo.btnText);
            }
            mPreBuyInfoString = productPreInfo.btnText;
        }

        haseCardPackage = productPreInfo.hasCardPackage;
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Set before any early return, so the next onResume skips its list reload even for events
        // this handler ignores.
        isAccountPaid = true;
        if (mProductData == null) {
            return;
        }
        // The "222" order number is the one onEventAllSubBuyed posts after doing all these updates
        // itself, so here it stops after setting the flag.
        if("222".equals(event.orderNo))
        {
            return;
        }
        // Runs for every other payment event, even one for a different product, before the product
        // ids are checked.
        showLike();

        List<Integer> list = event.productids;
        // An empty id list stops here, after the want-to-listen icons have already changed.
        if (list == null || list.size() == 0) return;
        // Only the first product id is compared; content types 2 and 4 also mark their story info
        // as bought.
        if (mProductData.getProductid() == list.get(0)) {
            mProductData.setAlreadybuy(1);
            int contenttype = mProductData.getContenttype();
            if (contenttype == 2 || contenttype == 4) {
                StoryBean story_info = mProductData.getStory_info();
                if (story_info != null) {
                    story_info.setAlreadybuy(1);
                }

            }
            // Gifting is recomputed from isgive; for example, isgive 1 with label 5 keeps the gift
            // icon hidden, and with label 1 shows it.
            isCanGift = mProductData.getIsgive() == 1;
            if (isCanGift) {
                if (mProductData.getVipLabelType() == 4 || mProductData.getVipLabelType() == 5 || mProductData.getVipLabelType() == 6) {
                    mIvTopGift.setVisibility(View.GONE);
                } else {
                    mIvTopGift.setVisibility(View.VISIBLE);
                }
            } else {
                mIvTopGift.setVisibility(View.GONE);
            }
            if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                //置所有子专辑为已购买
                if (mSubContainer != null) {
                    mSubContainer.notifyAllBuyed();
                }
            }
        } else {
            // Even when another product was paid for, a non-empty child list marks every sub-album
            // as bought.
            if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                //置所有子专辑为已购买
                if (mSubContainer != null) {
                    mSubContainer.notifyAllBuyed();
                }
            }
        }
        showShareIcon();
        //刷新list
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }
        // Payment always switches to the list tab; the list reloads only for content types other
        // than 2 and 4, whose list receives only the updated product.
        mViewPager.setCurrentItem(1);
        int contenttype = mProductData.getContenttype();
        if (contenttype != 2 && contenttype != 4) {
            if (mVipListFragment != null) {
                mVipListFragment.onRefresh(true, null, mNeedShowPackPerStyle);
            }
        }
        refreshBottomLayout();
        if (mVipListFragment != null) {
            mVipListFragment.onPlaybackStatusChanged();
        }

    }

    /**
     * Marks the whole product as bought after all of its sub-albums are bought, and uses the
     * stored isCanGift without recomputing it. It repeats the refresh steps of onEventPayOk,
     * reloads the detail through the presenter, and finally posts a PayOkEvent with this product
     * id and the "222" marker for other subscribers.
     */
    @Subscribe
    public void onEventAllSubBuyed(VipDetailSubBuyedEvent vipDetailSubBuyedEvent) {
        isAccountPaid = true;
        if (mProductData == null) {
            return;
        }

        //刷新list
        mProductData.setAlreadybuy(1);
        int contenttype = mProductData.getContenttype();
        if (contenttype == 2 || contenttype == 4) {
            StoryBean story_info = mProductData.getStory_info();
            if (story_info != null) {
                story_info.setAlreadybuy(1);
            }

        }
        if (isCanGift) {
            mIvTopGift.setVisibility(View.VISIBLE);
        } else {
            mIvTopGift.setVisibility(View.GONE);
        }

        showShareIcon();

        //刷新list
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }
        mViewPager.setCurrentItem(1);
        int contenttype1 = mProductData.getContenttype();
        if (contenttype1 != 2 && contenttype1 != 4) {
            if (mVipListFragment != null) {
                mVipListFragment.onRefresh(true, null, mNeedShowPackPerStyle);
            }
        }
        refreshBottomLayout();
        //刷新本页数据
        mPresenter.refreshProductDetail(mProductId);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(mProductData.getProductid());
        BusProvider.getInstance().post(new PayOkEvent(list, "222"));

    }

    @Subscribe
    public void onEventMainThread(LeftStoryLayoutEvent event) {
        // A null event or story is ignored; the story is handed to the list page, which is
        // expected to exist by then.
        if (event == null || event.storyBean == null) {
            return;
        }
        mVipListFragment.leftDetailFreeStoryToLisen(event.storyBean);
    }

    @Subscribe
    public void onEventCloseTop(ExpanCanCloseEvent expandEvent) {
        // Acts only once per jump to the list: the shared static flag is cleared here, so later
        // events return at once until updateHeaderInfo jumps again.
        if(!isListenClickAndUnRefreshType){
            return;
        }
        isListenClickAndUnRefreshType = false;
        if (mIvShare != null) {
            mIvShare.postDelayed(() -> isAvailableListenStory(), 800);
        }
    }

    /**
     * 展示或者关闭艾登入口
     */
    @Subscribe
    public void onEventEdenEntranceShow(ShowEdenEntrance entrance) {
        // A null event is ignored; the show field picks whether the entrance slides in or out.
        if (entrance != null) {
            if (entrance.show) {
                showIn();
            } else {
                showOut();
            }
        }
    }

    /**
     * Starts from the current translation, so an entrance that is partly slid out returns smoothly
     * to 0 in 300 ms.
     */
    private void showIn() {
        ObjectAnimator showInAnim = ObjectAnimator.ofFloat(mIvEdenEntrace, "translationX", mIvEdenEntrace.getTranslationX(), 0f);
        showInAnim.setDuration(300);
        showInAnim.start();
    }

    /**
     * Slides from 0 to its own width plus 8 dp, moving the entrance fully to the right; because it
     * starts from 0, calling it while already hidden makes it jump back first.
     */
    private void showOut() {
        ObjectAnimator showInAnim = ObjectAnimator.ofFloat(mIvEdenEntrace, "translationX", 0f, mIvEdenEntrace.getWidth() + CommonUtils.dp2px(8));
        showInAnim.setDuration(300);
        showInAnim.start();
    }

    /**
     * 关闭购买窗口后展示开通会员弹窗
     */
    @Subscribe
    public void onEnentVipProductPurchaseDialogShow(VipProductPurchaseDialogShow vipProductPurchaseDialogShow) {
        // Turns the member state into the dialog variant: only a monthly membership counts as
        // opened, while no login and no monthly membership both give the 8-yuan variant.
        if ( vipProductPurchaseDialogShow != null) {
            MemberUtils.vipAudioMemberClickCheck(new MemberUtils.VipAudioMemeberListener() {
                @Override
                public void onUnLogined() {
                    //未登录
                    showDialog(false, vipProductPurchaseDialogShow.mNeedDelay);
                }

                @Override
                public void onHasOpendMonthly() {
                    //开通包月
                    showDialog(true, vipProductPurchaseDialogShow.mNeedDelay);
                }

                @Override
                public void onHasNotOpendMonthly() {
                    //未开通包月
                    showDialog(false, vipProductPurchaseDialogShow.mNeedDelay);
                }
            });
        }
    }

    /**
     * When the delay is needed, the exposure event is logged and the dialog waits 500 ms;
     * otherwise it is posted with no delay. Nothing is shown if the ViewPager is null.
     */
    private void showDialog(boolean hasOpenedMonthly, boolean mNeesDelay) {
        int delayTime = mNeesDelay ? 500 : 0;
        if (mNeesDelay) {
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "close_buy", mSourceCode);
        }
        if (mViewPager != null) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVipAudioCommonDialog(hasOpenedMonthly, mNeesDelay);
                }
            }, delayTime);
        }
    }

    /**
     * Returns if the fragment is detached. The buy text depends on the monthly state and is
     * replaced by the saved pre-buy text when that is non-empty. The buy button logs a click only
     * for the dialog shown after the purchase window, dismisses it, then opens the member page or
     * starts the card-package flow 500 ms later.
     */
    private void showVipAudioCommonDialog(boolean hasOpenedMonthly, boolean needDelay) {
        if (getActivity() == null) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.dialog_vipaudio_common);
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(vh)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(CommonUtils.dp2px(40), 0, CommonUtils.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvBuy = (TextView) dialog.findViewById(R.id.tv_open_member);

        tvTitle.setText("想免费听本专辑吗？");
        tvContent.setText("开通会员，即可畅听\n另有10000个精品内容全部免费听");

        if (!hasOpenedMonthly) {
            tvBuy.setText("8元开通会员立即畅听");
        } else {
            tvBuy.setText("开通会员立即畅听");
        }

        // A non-empty pre-buy text always wins over the two default labels set just above.
        if(!TextUtils.isEmpty(mPreBuyInfoString)){
            tvBuy.setText(mPreBuyInfoString);
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        if (needDelay) {
                            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "close_buy",
                                    hasOpenedMonthly ? "open_vip" : "yuan8", mSourceCode);
                        }
                        dialog.dismiss();
                    }
                }
                if(!haseCardPackage){
                    KsRouterHelper.openMember("vip-stroy");
                }
                else{
                    if(handler != null){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KsPayManager.getKsPayManager().hasPerPackInfoBuyMember(getActivity(),mProductData,TextUtils.isEmpty(mSourceCode) ? "vip-stroy": mSourceCode);
                            }
                        }, 500);
                    }

                }

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Resets the shared last-story id to -1, logs the back event on the course or story channel,
     * unregisters the playback callback and removes every pending handler task so none of them
     * runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayingControlHelper.lasterstoryid = -1;
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_back(mSourceCode);
        } else {
            AnalysisBehaviorPointRecoder.vip_story_back(mSourceCode);
        }
        mSourceCode = null;
        MusicServiceUtil.removePlayingCallBack(this);
        handler.removeCallbacksAndMessages(null);
    }

}
