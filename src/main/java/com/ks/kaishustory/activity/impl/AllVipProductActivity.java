/*
 * Shows a paged list of VIP products under a banner header. On start it records a show event,
 * shows the refresh spinner, asks the server for page 1 and inflates the banner header. Each
 * response replaces the banner data and fills or extends the list. Banners are built only once per
 * refresh, guarded by bBannerInit. The page counter holds the last page the server reported, and
 * the next request asks for that page plus one. A payment event marks bought products in the
 * adapter, and banner taps are routed by content type to a web page, album, story or product
 * screen.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VipAllData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.widgets.VipBannerHolderView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class AllVipProductActivity extends BaseCommonAudioColumnRecycleViewActivity<CommonProductsBean> implements OnItemClickListener{


       //适配器
       private AllVipProductRecyclerAdapter adapter;

       /**
        * Assigned in creatHeaderView. It must be set before a response reaches setupBannerView,
        * which uses it without a null check.
        */
       private ConvenientBanner convenientBanner ;


    /**
     * Banners from the latest response after getRealList filtering. onItemClick indexes this list
     * by the banner page position.
     */
    private List<AdBanner> banners;


    @Override
    protected String getMidTitleName() {
        return "VIP故事";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
            AnalysisBehaviorPointRecoder.vip_story_list_show();
            // The refresh starts before the header is inflated. The banner itself is filled later,
            // from the response callback.
            showFreshingView();
            onRefresh();
            creatHeaderView();
       }



    private void  creatHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.vipall_top_banner, null, false);
        // The two values are MATCH_PARENT width and WRAP_CONTENT height, so the banner spans the
        // list and sizes to its content.
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(-1, -2));
        convenientBanner = (ConvenientBanner)headerView.findViewById(R.id.vip_list_convenientBanner);
        addHeader();
     }
        @Override
        protected void onDestroy() {
            AnalysisBehaviorPointRecoder.vip_story_list_back();
            super.onDestroy();
        }

 

       /**
        * EventBus subscriber. The product ids in the event are handed to the adapter so it can
        * mark those rows as bought. It does nothing while the adapter has not yet been created.
        */
       @Subscribe()
       public void onEventpayOk(PayOkEvent event){
           List<Integer> productidfromWeixins = event.productids;
           if(adapter != null){
               adapter.notifyItemChangeBuyed(productidfromWeixins);
           }
       }

       @Override
       protected String getUmPageRealName() {
           return "VIP故事";
       }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vip_all_old;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created lazily, once. The null check also keeps the adapter's touch
        // listener from being added to the RecyclerView a second time.
        if(adapter == null){
            adapter = new AllVipProductRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * Cleared by onRefresh and set once banners are actually shown, so later load-more responses
     * do not rebuild the banner.
     */
    private boolean bBannerInit = false;
    private void setupBannerView(){
        // With an empty or null list, bBannerInit stays false, so the next response tries again to
        // build the banner.
        if(banners != null && !banners.isEmpty()){
            int size = banners.size();
            bBannerInit = true;
            // A single banner is shown as a static page with no indicator or looping. Two or more
            // loop with an indicator and turn automatically every 4000 ms. For example, 3 banners
            // rotate, while 1 banner stays still.
            if(size < 2){
                convenientBanner.setPages(new CBViewHolderCreator<VipBannerHolderView>() {
                    @Override
                    public VipBannerHolderView createHolder() {
                        return new VipBannerHolderView(getContext());
                    }
                }, banners).setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            }else{
                convenientBanner.setPages(new CBViewHolderCreator<VipBannerHolderView>() {
                    @Override
                    public VipBannerHolderView createHolder() {
                        return new VipBannerHolderView(getContext());
                    }
                }, banners).setPageIndicator(new int[] {R.drawable.rolling_2, R.drawable.rolling_1}).setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);
            }
       }
    }
    @Override
    public void onLoadMore() {
        // When the last response reported no more data, or returned an empty page, the load-more
        // footer is closed instead of sending another request.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            requestVIPList();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes requestVIPList ask for page 1. Clearing the flag lets the
        // banner be rebuilt from the fresh data.
        page = 0;
        bBannerInit = false;
        requestVIPList();
    }

    private void requestVIPList(){
        // page holds the last page loaded, so the request is for the next one. For example, after
        // page 2 has loaded, page is 2 and this asks for page 3.
        HttpRequestHelper.getVipListData(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // page > 0 means this was a load-more, so the footer shows an error. A failed
                // first load only closes the spinner.
                if(page > 0){
                    adapterLoadError();
                }
           }

        @Override
       public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
            endFreshingView();
            VipAllData vipAllData = VipAllData.parse(response);
             if(vipAllData != null  && vipAllData.errcode == 0  && vipAllData.result != null ) {
                 VipListBean vip_list = vipAllData.result.vip_list;
                 List<AdBanner> adBanners = getRealList(vipAllData.result.banner_list);
                 // Banner data is replaced on every successful response, but it is only drawn
                 // while bBannerInit is false.
                 banners = adBanners;
                 if (!bBannerInit) {
                     setupBannerView();
                 }

                 if (vip_list != null) {
                     List<CommonProductsBean> vipList = vip_list.getList();
                     // Load-more stays enabled only when the server says there is more and this
                     // page actually contained items.
                     bCanloadMore = vip_list.isMore() && vipList != null && vipList.size() > 0;
                     // The page number comes from the server's page_no, so branching on page == 1
                     // below decides between replacing and appending rows.
                     page = vip_list.getPage_no();
                     if (vipList != null && !vipList.isEmpty()) {
                         if (page == 1) {
                             adapterFresh(vipList);
                         } else {
                             adapterLoadMore(vipList);
                         }
                         endFreshingView();
                     } else {
                         // An empty page after the first one shows a load error in the footer. An
                         // empty first page leaves the list as it was.
                         if (page > 1) {
                             adapterLoadError();
                         }
                     }
                 }

             }else{
                    //不在加载更多,不在刷新列表
                    if(page > 0){
                        adapterLoadError();
                    }
             }
       // The parsed object is returned to the callback framework even when it is null or carries
       // an error code.
       return vipAllData;
    }

  });
  }

    /**
     * Builds a new list holding only the banners whose content type and id
     * CommonUtils.isSupportedType accepts, keeping their order.
     */
    private List<AdBanner> getRealList(List<AdBanner> list){
        List<AdBanner> tempList = new ArrayList<AdBanner>();
        for (AdBanner bannerData : list ) {
            boolean isSupportedType = CommonUtils.isSupportedType(bannerData.contenttype,bannerData.contentid);
            if(isSupportedType){
                tempList.add(bannerData);
            }
        }
        return tempList;
    }


        /**
         * Banner click handler. It returns silently when there is no network, when the position is
         * outside the current banners, or when the banner has no content type.
         */
        @Override
        public void onItemClick(int position) {
            if(!CommonUtils.isNetworkAvailable()){
                return;
            }

            if(banners == null || banners.size() <= position){
                return ;
            }

            AdBanner adBanner = banners.get(position);
            if(adBanner == null || adBanner.contenttype == null){
                return;
            }

                // The analytics event is recorded with the banner title before routing, so it is
                // logged even for content types that match no branch below.
                AnalysisBehaviorPointRecoder.vip_story_list_banner(adBanner.title);
                if("web".equals(adBanner.contenttype)){
                    CommonWebviewActivity.startActivity(context, adBanner.title, adBanner.link,false);
                }
                else if("ablum".equals(adBanner.contenttype)){
                    AblumBean ablumBean = new AblumBean();
                    ablumBean.setAblumname(adBanner.title);
                    ablumBean.setAblumid(adBanner.contentid);
                    SystemAblumListActivity.startActivity(getContext(),ablumBean);
                }else if("story".equals(adBanner.contenttype)){
                    // Story info is fetched by id only when contentid is not negative.
                    if(adBanner.contentid >= 0 ){
                        CommonNetRepUtil.getGlobalStoryInfo(adBanner.contentid);
                    }
                }
                else if(adBanner.contenttype.startsWith("product")){
                    int productClass = 1;
                    if(adBanner.contenttype.equals("product_story")){
                        productClass = 2;
                    } else if("product_ablum".equals(adBanner.contenttype)){
                        productClass = 1;
                    }else if("product_mmwk".equals(adBanner.contenttype)){
                        productClass = 4;
                    }else if("product_yearpackage".equals(adBanner.contenttype)){
                        productClass = 3;
                    } else if("product_mmwk_ablum".equals(adBanner.contenttype)){
                        productClass = 7;
                    }
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(adBanner.contentid);
                    productsBean.setProductname(adBanner.title);
                    productsBean.setContenttype(productClass);
                    VipProductDetailActivity.startActivity(getContext(),productsBean,null,"vip-story-list");
                }
        }
    }
