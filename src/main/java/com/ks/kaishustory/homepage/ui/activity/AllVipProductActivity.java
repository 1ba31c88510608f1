/*
 * Shows the paid-story list: a paged list of CommonProductsBean rows below a header that holds a
 * ConvenientBanner of AdBanner items. Each refresh or load-more asks AllVipProductPresenter for a
 * page, and onLoadDataSuccess splits the answer into banners, filtered to the types
 * KaishuJumpUtils supports, and list rows. The banner is built once per refresh, guarded by
 * bBannerInit, and banner taps go through onItemClick, which reads the banners field.
 * Payment-complete events mark purchased products in the adapter.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.presenter.AllVipProductPresenter;
import com.ks.kaishustory.homepage.presenter.view.AllVipProductView;
import com.ks.kaishustory.homepage.ui.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.homepage.widgets.VipBannerHolderView;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * VIP所有故事
 */
@Route(path = "/ks_home_center/all_vip_product")
public class AllVipProductActivity extends BaseCommonAudioColumnRecycleViewActivity<CommonProductsBean> implements OnItemClickListener, AllVipProductView {

    private AllVipProductRecyclerAdapter adapter;
    private AllVipProductPresenter mAllVipProductPresenter;
    /**
     * Holds the filtered banners from the latest successful response; setupBannerView reads it,
     * onItemClick looks items up in it by position, and onDestroy clears it.
     */
    private List<AdBanner> banners;
    private ConvenientBanner convenientBanner;
    /**
     * Becomes true once the banner has been filled with at least one item; onRefresh clears it so
     * that the next response rebuilds the banner.
     */
    private boolean bBannerInit = false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // 统计进入入口
        AnalysisBehaviorPointRecoder.vip_story_list_show();
        mAllVipProductPresenter = new AllVipProductPresenter(this, this);
        showFreshingView();
        // The request is sent before the header exists. If an answer arrives while
        // convenientBanner is still null, setupBannerView returns early and leaves bBannerInit
        // false, so a later success builds the banner.
        onRefresh();
        creatHeaderView();
    }

    private void creatHeaderView() {
        // The header is inflated without a parent, so full-width, wrap-height layout params are
        // set explicitly before addHeader attaches it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.vipall_top_banner, null, false);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.vip_list_convenientBanner);
        addHeader();
    }

    @Override
    protected void onDestroy() {
        // 统计离开
        AnalysisBehaviorPointRecoder.vip_story_list_back();
        super.onDestroy();
        // With banners set to null, any later onItemClick returns at its bounds check.
        banners = null;
    }

    /**
     * 购买支付完成后的通知
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        List<Integer> productids = event.productids;
        // Nothing is updated for a null or empty id list, or before the adapter has been created.
        if(productids!=null&&productids.size()!=0&&adapter!=null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_all;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AllVipProductRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mAllVipProductPresenter != null) {
            mAllVipProductPresenter.requestVIPList(++page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike onLoadMore, this does not advance page; it resets page to 0 and requests page 1,
        // and page is later taken from the response's page_no.
        page = 0;
        bBannerInit = false;
        if (mAllVipProductPresenter != null) {
            mAllVipProductPresenter.requestVIPList(page + 1, page_size);
        }
    }

    private List<AdBanner> getRealList(List<AdBanner> list) {
        List<AdBanner> realList = new ArrayList<>();
        for (AdBanner banner : list) {
            if (KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                realList.add(banner);
            }
        }
        return realList;
    }

    @Override
    public void onItemClick(int position) {
        // Banner taps do nothing when offline, when the position is past the end of banners, or
        // when the banner has no contenttype.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (banners == null || banners.size() <= position) {
            return;
        }
        AdBanner banner = banners.get(position);
        if(banner == null || banner.contenttype == null){
            return;
        }
        AnalysisBehaviorPointRecoder.vip_story_list_banner(banner.title);
        KaishuJumpUtils.commonNormalSkip(getContext(),banner,"vip-story-list");
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // The retry action in the error view reruns onRefresh.
        adapterNetworkError(view -> onRefresh());
    }

    /**
     * 加载失败，如果是加载更多，展示加载失败
     */
    @Override
    public void onLoadDataFail(int pageNo) {
        endFreshingView();
        if (pageNo > 1) {
            // Steps page back so the failed page is requested again; for example, a failure on
            // page 3 sets page to 2, and the next onLoadMore asks for page 3.
            page = pageNo - 1;
            adapterLoadError();
        }
    }

    @Override
    public void onLoadDataSuccess(VipAllData data, int pageNo) {
        // Banners are replaced on every response, including load-more pages, but the banner view
        // is rebuilt only while bBannerInit is false.
        banners = getRealList(data.banner_list);
        if (!bBannerInit) {
            setupBannerView();
        }
        VipListBean vipListBean = data.vip_list;
        // Without vip_list, the load is treated as failed before returning.
        if (vipListBean == null) {
            onLoadDataFail(pageNo);
            return;
        }
       List<CommonProductsBean> rows = vipListBean.getList();
        // Further pages are allowed only when the server says there are more and this page has
        // rows.
        bCanloadMore = vipListBean.isMore()&&rows!=null&&rows.size()>0;
        page = vipListBean.getPage_no();
        // An empty page goes through onLoadDataFail, which on pages after the first steps page
        // back and shows the load error; the rows are then still passed to the adapter below.
        if (rows == null || rows.isEmpty()) {
            onLoadDataFail(pageNo);
        }
        // Page 1 replaces the list; other pages are appended.
        if (pageNo == 1) {
            adapterFresh(rows);
        } else {
            adapterLoadMore(rows);
        }
        endFreshingView();
    }

    private void setupBannerView() {
        if (convenientBanner == null) {
            return;
        }
        // With no banners, the whole banner area is hidden and bBannerInit stays false, so the
        // next response checks again.
        if (banners == null || banners.isEmpty()) {
            convenientBanner.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
            final int pagesize = banners.size();
            bBannerInit = true;
            // A single banner is shown without looping, indicator or auto-turning. Two or more
            // banners loop, show the two-drawable page indicator centered, and turn every 4000 ms.
            if (pagesize < 2) {
                convenientBanner
                        .setPages(
                                new CBViewHolderCreator<VipBannerHolderView>() {
                                    @Override
                                    public VipBannerHolderView createHolder(View itemView) {
                                        return new VipBannerHolderView(itemView);
                                    }

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.item_vip_banner;
                                    }
                                }, banners)
                        .setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner
                        .setPages(
                                new CBViewHolderCreator<VipBannerHolderView>() {
                                    @Override
                                    public VipBannerHolderView createHolder(View itemView) {
                                        return new VipBannerHolderView(itemView);
                                    }

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.item_vip_banner;
                                    }
                                }, banners)
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);
            }
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip-story-list";
    }

    @Override
    protected String getTitleName() {
        return "付费故事";
    }

    @Override
    protected String getUmPageName() {
        return "收付费故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
}
