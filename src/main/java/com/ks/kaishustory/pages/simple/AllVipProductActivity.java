/*
 * Lists paid products page by page in a recycler view below a banner header, using the paging
 * state (page, page_size, bCanloadMore) and adapter helpers inherited from the base class.
 * onRefresh resets to page 0 and onLoadMore asks for the next page, and both go through
 * requestVIPList. Each response sets page to the server's page number, then replaces or extends
 * the list. The banner is built once per refresh from the entries KaishuJumpUtils supports. Banner
 * clicks open the banner's content, and a payment event marks the bought products in the adapter.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VipAllData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.widgets.VipBannerHolderView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 所有游品列表
 */

public class AllVipProductActivity extends BaseCommonAudioColumnRecycleViewActivity<CommonProductsBean> implements OnItemClickListener{


    private AllVipProductRecyclerAdapter adapter;
    private List<AdBanner> banners;

    private ConvenientBanner convenientBanner;

    /**
     * Set once the banner has pages and cleared by onRefresh. A refresh therefore rebuilds the
     * banner, while load-more responses leave it unchanged.
     */
    private boolean bBannerInit = false;

    @Override
    protected String getMidTitleName() {
        return "收费故事";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The first request is sent before the header is built, and creatHeaderView then adds the
        // header.
        AnalysisBehaviorPointRecoder.vip_story_list_show();
        showFreshingView();
        onRefresh();
        creatHeaderView();
    }

    private void creatHeaderView(){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipall_top_banner, null, false);

        // The inflated banner layout is stored in the base class's headerView before addHeader is
        // called.
        headerView = v;

        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.vip_list_convenientBanner);

        addHeader();
    }

    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.vip_story_list_back();
        super.onDestroy();
    }

    /**
     * Called through EventBus when a PayOkEvent is posted. A null or empty id list, or an adapter
     * not yet created, is ignored.
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event){
        List<Integer> productids = event.productids;
        if(null !=productids && productids.size()!= 0){
            if(null !=adapter){
                adapter.notifyItemChangeBuyed(productids);
            }
        }
    }

    @Override
    protected String getUmPageRealName() {
        return "收费故事";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vip_all_old;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created on the first call only, so the load-more listener and the item
        // touch listener are attached once.
        if(null ==adapter){
            adapter = new AllVipProductRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    private void setupBannerView(){

        if (null != convenientBanner) {
            if (banners != null && !banners.isEmpty()) {

                convenientBanner.setVisibility(View.VISIBLE);
                int size = banners.size();

                // Set before the pages are built, so later responses in the same refresh skip
                // setupBannerView.
                bBannerInit = true;

                // A single banner gets no loop and no indicator. Two or more get indicator dots,
                // looping and an automatic turn every 4000 ms.
                if(size<2){

                    convenientBanner.setPages(new CBViewHolderCreator<VipBannerHolderView>() {
                        @Override
                        public VipBannerHolderView createHolder() {
                            return new VipBannerHolderView(AllVipProductActivity.this.getContext());
                        }
                    }, banners).setOnItemClickListener(this);
                    convenientBanner.setCanLoop(false);

                }else {

                    convenientBanner.setPages(new CBViewHolderCreator<VipBannerHolderView>() {
                        @Override
                        public VipBannerHolderView createHolder() {
                            return new VipBannerHolderView(AllVipProductActivity.this.getContext());
                        }
                    }, banners).setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1}).setOnItemClickListener(this);
                    convenientBanner.setCanLoop(true);
                    convenientBanner.startTurning(4000);
                }

            } else {
                convenientBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore() {

        // bCanloadMore comes from the last response. When it is false, this call only ends the
        // adapter's load-more state.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            requestVIPList();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes requestVIPList ask for page 1.
        page = 0;
        bBannerInit = false;
        requestVIPList();
    }

    private void requestVIPList(){

        // The request asks for page + 1, so page holds the last page loaded. For example, after
        // page 2 has loaded, the next load-more asks for page 3.
        HttpRequestHelper.getVipListData(page + 1, page_size, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // An error on the first load only stops the spinner. Errors on later pages are
                // reported to the adapter.
                if (page > 0) {
                    adapterLoadError();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                VipAllData vipAllData = VipAllData.parse(response);

                if (null !=vipAllData && vipAllData.errcode == 0 && vipAllData.result != null ) {
                    VipListBean vip_list = vipAllData.result.vip_list;
                    // banner_list must be non-null here, because getRealList iterates over it.
                    List<AdBanner> adBanners = getRealList(vipAllData.result.banner_list);
                    banners= adBanners;
                    if(!bBannerInit) {
                        setupBannerView();
                    }

                    if(vip_list != null){
                        List<CommonProductsBean> vipList = vip_list.getList();

                        // More pages are allowed only when the server reports more and this page
                        // had items.
                        bCanloadMore = vip_list.isMore()&&vipList!=null&&vipList.size()>0;
                        // page follows the server's page number rather than a local counter. Page
                        // 1 replaces the list and any other page is appended.
                        page = vip_list.getPage_no();

                        if(vipList!=null&&!vipList.isEmpty()){
                            if(page==1){
                                adapterFresh(vipList);
                            }else{
                                adapterLoadMore(vipList);
                            }

                            endFreshingView();
                        }else if (page > 1) {
                            adapterLoadError();
                        }
                    }
                }else{
                    if (page > 0) {
                        adapterLoadError();
                    }
                }
                return vipAllData;
            }
        });

    }

    /**
     * Keeps, in order, only the banners whose content type and id KaishuJumpUtils supports.
     * banners holds this filtered list, so click positions match the pages shown.
     */
    private List<AdBanner> getRealList(List<AdBanner> list){

        List<AdBanner> tempList = new ArrayList<>();

        for (AdBanner bannerData: list) {

            boolean isSupportedType = KaishuJumpUtils.isSupportedType(bannerData.contenttype, bannerData.contentid);
            if(isSupportedType){
                tempList.add(bannerData);
            }
        }

        return tempList;
    }


    @Override
    public void onItemClick(int position) {
        // The click is ignored when offline or when the position falls outside the current banners
        // list, which each response replaces.
        if(CommonUtils.isNetworkAvailable() && null != banners && banners.size() > position) {
            AdBanner adBanner = banners.get(position);
            if (adBanner != null && adBanner.contenttype != null) {
                AnalysisBehaviorPointRecoder.vip_story_list_banner(adBanner.title);
                KaishuJumpUtils.allVipProductActivity_AdBanner(getContext(),adBanner);
            }
        }

    }

}
