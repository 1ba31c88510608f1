/*
 * Shows a product's detail sections as a typed list for ProductDescMutiListAdapter, built from a
 * NewProductDetailBean's desclayerlist: an HTML info block, up to three audition stories, comments
 * and a purchase notice. The host calls setDetailInfoData; if that happens before the view exists,
 * the data is kept and applied again from initView. Comments load asynchronously into a
 * placeholder row, and the shared mList is pushed to the adapter again when they arrive. The story
 * section's sort value and first story are recorded so the host can scroll to it or use that
 * story. On destroy, the adapter's two WebViews are torn down.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.service.impl.HomeCommentServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情左侧
 */
public class NewDetailLeftFragment extends AbstractMidProductRecycleViewFregment {

    /**
     * Empty-state view; it is null until initView runs, which is why every use is null-checked.
     */
    private RelativeLayout mRlEmpty;

    /**
     * Rows are rebuilt on each setDetailInfoData call, and this same list instance is passed to
     * adapter.setNewData both there and in the comment callback.
     */
    private List<MultiProductDescTabItem> mList = new ArrayList<>();

    private String mProductId;

    private ProductDescMutiListAdapter adapter;

    /**
     * Comment page sent with each request; nothing here changes it, so each call asks for page 1
     * with 30 items.
     */
    private int page = 1;

    /**
     * Sort value of the story section, treated by scrollToFreeStoryPosition as a 1-based list
     * position.
     */
    private int mStoryLayout;

    private StoryBean mStoryLayoutFirstStory;

    private int mProductType;

    public StoryBean getmStoryLayoutFirstStory() {
        return mStoryLayoutFirstStory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps the fields below, including loaded detail data, across
        // configuration changes.
        setRetainInstance(true);
        // Arguments must be set by the creator; "good_p_id" is read as the product id and
        // product_type falls back to 0.
        mProductId = getArguments().getString("good_p_id");
        mProductType = getArguments().getInt("product_type",0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_vip_detail_left;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Pull-to-refresh is switched off, matching the empty onRefresh.
        refreshLayout.setEnabled(false);
        mRlEmpty = (RelativeLayout) v.findViewById(R.id.rl_empty);
        // a detail answered before the list existed
        if (mDetailData != null) {
            setDetailInfoData(mDetailData, mFirstStoryId);
        }
    }

    @Override
    protected void initGroupAdapter() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void initNormalAdapter() {
        // Created only once, so later initNormalAdapter calls keep the existing adapter and its
        // state.
        if (adapter == null) {
            adapter = new ProductDescMutiListAdapter(getActivity(), mProductId);
            // Product type is read once, when the adapter is first created; availability is also
            // refreshed when detail data arrives.
            adapter.setIsAvailableListenStory(isAvailableListenStory());
            adapter.setProductType(mProductType);
            getRecyclerView().setAdapter(adapter);
            adapter.bindToRecyclerView(getRecyclerView());
        }
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    private boolean isAvailableListenStory() {
        if (mProduct == null) {
            return false;
        }
        // Playable if bought, or if membership is active and the VIP label is 1 or 4; for example
        // not bought, member, label 4 gives true, while label 2 gives false.
        return mProduct.isAlreadybuyed() || (MemberUtils.isMemberAvailable() && (mProduct.getVipLabelType() == 1 || mProduct.getVipLabelType() == 4));
    }

    private CommonProductsBean mProduct;
    private NewProductDetailBean mDetailData;
    private String mFirstStoryId;

    public void setDetailInfoData(NewProductDetailBean newProductDetailBean, String firdtStoryId) {
        // A null detail is ignored, leaving the previously shown rows in place.
        if (newProductDetailBean == null) {
            return;
        }
        mDetailData = newProductDetailBean;
        mFirstStoryId = firdtStoryId;
        mProduct = newProductDetailBean.product;
        // Old rows are cleared first so a repeated call does not append duplicate sections.
        if (mList.size() > 0 && adapter != null) {
            mList.clear();
            adapter.notifyDataSetChanged();
        }
        CommonProductsBean product;
        if (adapter != null && newProductDetailBean != null && newProductDetailBean.product != null) {
            adapter.setProduct(newProductDetailBean.product, firdtStoryId);
            adapter.setIsAvailableListenStory(isAvailableListenStory());
        }
        product = newProductDetailBean.product;
        List<ProductsDetailBean> desclayerlist = newProductDetailBean.desclayerlist;
        // With no sections, the empty view is shown and the method returns before anything is
        // pushed to the adapter.
        if (desclayerlist == null || desclayerlist.size() == 0) {
            if (mRlEmpty != null) {
                mRlEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }
        for (ProductsDetailBean detailBean : desclayerlist) {
            // Layout codes 1 to 4 become rows whose item type has the same number; any other code
            // adds nothing.
            switch (detailBean.layout) {
                case 1:
                    addInfoLayout(detailBean, product);//添加详情布局
                    break;
                case 2:
                    addStoryList(detailBean);//添加相关故事布局
                    break;
                case 3:
                    addCommentList(detailBean, product);//添加评论
                    break;
                case 4:
                    addNotice(detailBean);//添加购买须知布局
                    break;
            }
        }
        if (adapter != null) {
            adapter.setNewData(mList);
        }
        if (mRlEmpty != null) {
            // The empty view can still appear here when every section was skipped, for example a
            // story section with no auditions.
            mRlEmpty.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void addNotice(ProductsDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        ProductsDetailBean temp = new ProductsDetailBean();
        temp.content = detailBean.content;
        MultiProductDescTabItem item = new MultiProductDescTabItem(4, temp, detailBean.title);
        mList.add(item);
    }

    @SuppressLint("CheckResult")
    private void addCommentList(ProductsDetailBean detailBean, CommonProductsBean product) {
        // Comments need the product; without it no comment row is added.
        if (detailBean == null || product == null) {
            return;
        }
        // The placeholder row goes in right away so the comment section keeps its place in the
        // order even though its data arrives later.
        final ProductsDetailBean productsDetailBean = new ProductsDetailBean();
        MultiProductDescTabItem item = new MultiProductDescTabItem(3, productsDetailBean, detailBean.title);
        mList.add(item);
        // When offline the row stays in the list with no comments and no request is made.
        if (CommonBaseUtils.isNetworkAvailable()) {
            // bindToLifecycle ties the request to the fragment's lifecycle; the error callback is
            // empty, so a failure leaves the row without comments.
            new HomeCommentServiceImpl().getStroyProduceCommentList(mProductId, page, 30)
                    .compose(bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe((GoodsCommentData data) -> {
                        if (data != null && data.list != null) {
                            // Fills the placeholder bean already held by the row, then resubmits
                            // mList so the adapter redraws with the comments.
                            productsDetailBean.comments = data.list;
                            if (adapter != null) {
                                adapter.setNewData(mList);
                            }
                        }
                    }, (Throwable e) -> {
                    });
        }
    }

    private void addStoryList(ProductsDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        // The sort value is recorded even when the section has no auditions and therefore adds no
        // row.
        mStoryLayout = detailBean.sort;
        List<StoryBean> auditions = detailBean.auditions;
        if (auditions != null && auditions.size() > 0) {
            ProductsDetailBean productsDetailBean = new ProductsDetailBean();
            ArrayList<StoryBean> temp = new ArrayList<>();
            int size = auditions.size();
            // Takes at most three stories: 5 auditions give 3, 2 give 2.
            for (int i = 0; i < (size > 2 ? 3 : size); i++) {
                temp.add(auditions.get(i));
            }
            productsDetailBean.auditions = temp;
            MultiProductDescTabItem item = new MultiProductDescTabItem(2, productsDetailBean, detailBean.title);
            mList.add(item);
            // The first kept story is exposed through getmStoryLayoutFirstStory.
            if(temp.size()>0){
                mStoryLayoutFirstStory = temp.get(0);
            }
        }
    }

    private void addInfoLayout(ProductsDetailBean detailBean, CommonProductsBean product) {
        if (detailBean == null) {
            return;
        }
        ProductsDetailBean productsDetailBean = new ProductsDetailBean();
        // Plain section content is the default when no ad applies.
        String content = detailBean.content;

        if (product != null) {
            String adImgUrl = product.getAdimgurl();
            String adLink = product.getAdlink();
            // Only when both the ad image URL and the link are set is a full-width linked image
            // appended after the section HTML.
            if (!TextUtils.isEmpty(adImgUrl) && !TextUtils.isEmpty(adLink)) {
                StringBuilder adROClckUrl = new StringBuilder();
                adROClckUrl.append(detailBean.content);
                adROClckUrl.append("<a href=\"");
                adROClckUrl.append(adLink);
                adROClckUrl.append("\" style=\"display: inline-block;width: 100%;height: auto;\">");
                adROClckUrl.append("<img src=\"");
                adROClckUrl.append(adImgUrl);
                adROClckUrl.append("\" style=\"display: inline-block;width: 100%;height: auto;\">");
                adROClckUrl.append("</a>");
                content = adROClckUrl.toString();
            }
        }
        productsDetailBean.content = content;
        MultiProductDescTabItem item = new MultiProductDescTabItem(1, productsDetailBean, detailBean.title);
        mList.add(item);
    }

    public ProductDescMutiListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only reaches the adapter once it exists; a call made earlier has no effect.
     */
    public void isFromWeiKe(boolean fromWeiKe) {
        if (adapter != null) {
            adapter.setIsFromWeiKe(fromWeiKe);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's WebViews are cleared and destroyed explicitly because they belong to the
        // adapter, not to this fragment's layout.
        super.onDestroy();
        if (adapter != null) {
            WebView mWebView = adapter.getmWebView();
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            WebView mProductNotice = adapter.getmProductNotice();
            if (mProductNotice != null) {
                mProductNotice.removeAllViews();
                mProductNotice.destroy();
            }
        }
    }

    /**
     * Forwards playback changes so the adapter can update its story rows.
     */
    public void onPlaybackStatusChanged() {
        if (adapter != null) {
            adapter.onPlaybackStatusChanged();
        }
    }

    /**
     * 滑动到 试听故事 位置
     */
    public void scrollToFreeStoryPosition() {
        // Converts the 1-based sort to a 0-based position: sort 3 scrolls to 2, and 0 stays at 0.
        int finalPosition = mStoryLayout;
        if (finalPosition > 0) {
            finalPosition --;
        }
        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(finalPosition);
        }
    }

    /**
     * 滑动到列表顶部
     */
    public void smoothScrollToPosition(){
        // Position 0 is the first section row.
        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }

}
