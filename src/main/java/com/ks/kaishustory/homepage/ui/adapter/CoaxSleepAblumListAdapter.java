/*
 * Binds album entries to rows of a sleep-story list. Paid albums, whose feetype is "01", show a
 * badge, and every other value renders as free. Each row is tagged with its album. Only the price
 * frame of a paid album that has a bound product and is not yet bought is tagged with that
 * product. The public listener uses these tags: a row tap opens either the free album's story list
 * or the paid product's detail, and logs an analytics event when a tab bean was given. A price tap
 * starts payment after a login check and records the tapped position for later lookup.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 哄睡专辑列表适配器
 */

public class CoaxSleepAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {
    private ImageView tv_ablum_flag;
    private TextView blogName;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private ImageView rightIv;
    private FrameLayout mFlAlbumPrice;
    private TextView mTvAlbumPrice;
    private View mRlUpdateTipDot;
    private TextView mTvAlbumCount;
    /**
     * The tab bean is only used for its display name in analytics events, which are skipped when
     * it is null.
     */
    private CSBottomTabBean mcsBottomTabBean;
    /**
     * This holds the position of the last price-frame tap. It is set before the tag check, so it
     * changes even when no payment starts. Callers read it through getPayForPosition.
     */
    private int mPayForPosition;

    public int getPayForPosition() {
        return mPayForPosition;
    }

    public CoaxSleepAblumListAdapter(CSBottomTabBean btb) {
        super(R.layout.new_imte_collection_ablum_list_item, null);
        mcsBottomTabBean = btb;
    }
    public Context getContext() {
        return mContext;
    }
    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        blogName = helper.getView(R.id.seed_name);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        rightIv = helper.getView(R.id.iv_state);
        mFlAlbumPrice = helper.getView(R.id.fl_album_price);
        mTvAlbumPrice = helper.getView(R.id.tv_album_price);
        mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
        mTvAlbumCount = helper.getView(R.id.tv_album_count);
        // The price tag is cleared first so a recycled row cannot keep a product from an earlier
        // bind. The child-click views are registered before the null check, so even an empty row
        // reports those taps.
        mFlAlbumPrice.setTag(null);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.fl_album_price);
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        CommonProductsBean productsBean = item.getProduct();

        //付费 渲染
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // The badge type is derived from the album's bound product.
            int leftTopTagType = CommonProductsBean.getLeftTopTagType(item.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTagType));
            rightIv.setVisibility(View.GONE);//清除状态
            mTvAlbumPrice.setVisibility(View.VISIBLE);
            //付费 渲染规则 一：加上判断是否有绑定产品
            //有绑定产品
            if (productsBean != null) {
                //未购买
                if (item.getAlreadybuy() == 0) {
                    rightIv.setVisibility(View.GONE);
                    // Only this case tags the price frame, so only unpurchased paid albums with a
                    // product can start payment from it.
                    mFlAlbumPrice.setTag(productsBean);
                    String productPrice = productsBean.getStringShowprice();
                    mTvAlbumPrice.setText(productPrice);
                    //已购买
                } else {
                    rightIv.setVisibility(View.VISIBLE);
                    mTvAlbumPrice.setVisibility(View.GONE);
                }
                //未绑定
            } else {
                rightIv.setVisibility(View.VISIBLE);//箭头渲染
                mTvAlbumPrice.setVisibility(View.GONE);
            }
        } else {//免费 渲染
            tv_ablum_flag.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
            mTvAlbumPrice.setVisibility(View.GONE);
        }
        mTvAlbumPrice.setVisibility(View.GONE);//价格清除

        //专辑名
        blogName.setText(item.getAblumname());
        //专辑seedIcon
        seed_icon.setImageURI(Uri.parse(item.getIconurl()));

        //专辑简介
        String recommend = item.getSubhead();
        sub_title_tv.setText(recommend);

        // A non-empty last-update text replaces the subhead in the subtitle and shows the update
        // dot. Otherwise the subhead stays and the dot is hidden.
        String updateText = item.getLastupdatedesc();
        if (!TextUtils.isEmpty(updateText)) {
            mRlUpdateTipDot.setVisibility(View.VISIBLE);
            sub_title_tv.setText(updateText);
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
        }
        // The story count is formatted as a whole number; for example, 5 shows as "5个故事".
        mTvAlbumCount.setText(String.format("%d个故事", item.getStorycount()));
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (view.getId() == R.id.fl_album_price) {
                mPayForPosition=position;
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                CommonProductsBean productsBean = (CommonProductsBean) tag;
                // Login is checked only after the tag, so an untagged price frame does nothing,
                // even for a logged-out user.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                productsBean.setSourceCode("vip-story-list");
                // The purchase request passes R.id.layout_detail_buystate as its last argument.
                KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), productsBean, R.id.layout_detail_buystate);
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            String payType="pay";
            if (tag == null) return;
            AblumBean clickBean = (AblumBean) tag;
            String feeType = clickBean.getFeetype();
            // An empty fee type does nothing. "00" opens the album's story list, and any other
            // value opens the product detail, but only when a product is bound.
            if (TextUtils.isEmpty(feeType)) return;
            if ("00".equals(feeType)) {

                if (mcsBottomTabBean != null)
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", clickBean.getAblumid(), clickBean.getAlreadybuy(),(TextUtils.isEmpty(clickBean.getFeetype()) || !TextUtils.equals(clickBean.getFeetype(), "01")?"free":payType));
                SystemAblumListActivity.startActivity(getContext(), clickBean);
            } else {
                //付费带进去
                CommonProductsBean productsBean = clickBean.getProduct();
                if (productsBean != null) {
                    if (mcsBottomTabBean != null)
                        AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", productsBean.getProductid(),productsBean.isAlreadybuyed() ? 1 : 0,(TextUtils.isEmpty(clickBean.getFeetype()) || !TextUtils.equals(clickBean.getFeetype(), "01")?"free":payType));
                    VipProductDetailActivity_N.startActivity(getContext(), productsBean, 0, "", 0);
                }
            }

        }
    };

}
