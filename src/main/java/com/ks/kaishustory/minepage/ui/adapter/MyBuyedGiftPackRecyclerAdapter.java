/*
 * Binds purchased gift-pack items into a two-column grid, and routes a tap to a VIP product page
 * or an album page. convert gives each cell margins by column, then reads the album from
 * item.getParam().getAblumvalue() to fill icon, title, subtitle and an optional expiry line. The
 * view tag is cleared first and set to the item only once the album is found, and
 * innerItemListener acts only on views tagged with a MyBuyedItem. isShowTime decides whether the
 * expiry line appears, and createProduct builds the product passed to the VIP detail page.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

public class MyBuyedGiftPackRecyclerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    public MyBuyedGiftPackRecyclerAdapter(@Nullable List<MyBuyedItem> data) {
        super(R.layout.item_mybuyed_package, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBuyedItem myBuyedItem, int position) {
        // Casting here requires the item's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();

        // Even positions are the left column and odd positions the right. Position 0 gets 15dp
        // left and 7.5dp right, position 1 gets 7.5dp left and 15dp right, so the two inner
        // margins add up to a 15dp gap.
        if(position % 2 == 0){
            //左
            params.leftMargin = DeviceUtils.dp2px(15);
            params.rightMargin = DeviceUtils.dp2px(7.5f);
        } else {
            params.leftMargin = DeviceUtils.dp2px(7.5f);
            params.rightMargin = DeviceUtils.dp2px(15);
        }

        helper.itemView.setLayoutParams(params);
        // The tag is cleared before the early returns so that a recycled cell without a usable
        // album holds no item the click listener could act on.
        helper.itemView.setTag(null);

        if(myBuyedItem == null){
            return;
        }

        SimpleDraweeView packIcon = helper.getView(R.id.main_img);
        TextView packTitle = helper.getView(R.id.st_title);
        TextView packSubTitle = helper.getView(R.id.st_subtitle);
        View rlTishi = helper.getView(R.id.rl_count_withjump);
        TextView tvTishi = helper.getView(R.id.time);

        if(myBuyedItem == null || myBuyedItem.getParam() == null || myBuyedItem.getParam().getAblumvalue() == null) return;
        AblumBean ablumBean = myBuyedItem.getParam().getAblumvalue();
        if(ablumBean == null) return;

        helper.itemView.setTag(myBuyedItem);

        packIcon.setImageURI(ablumBean.getIconurl());

        String title = ablumBean.getAblumname();
        String subTitle = ablumBean.getSubhead();
        // For example, with validityTime "X" the text is "礼包X到期" when expireState is 0 and
        // "礼包X已到期" for any other value.
        if(isShowTime(ablumBean, myBuyedItem)) {
            rlTishi.setVisibility(View.VISIBLE);
            //到期
            StringBuffer sb = new StringBuffer();
            sb.append("礼包");
            sb.append(myBuyedItem.validityTime);
            if(myBuyedItem.expireState == 0){
                sb.append("到期");
            } else {
                sb.append("已到期");
            }
            tvTishi.setText(sb.toString());
        } else {
            rlTishi.setVisibility(View.GONE);
        }
        packTitle.setText(title);

        // The subtitle view is shown only for non-empty text, but its text is set either way.
        if (packSubTitle != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                packSubTitle.setVisibility(View.VISIBLE);
            } else {
                packSubTitle.setVisibility(View.GONE);
            }
            packSubTitle.setText(subTitle);
        }
    }

    /**
     * 点击事件
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Base handling runs first, then only tags of type MyBuyedItem with an album inside
            // are acted on.
            super.onSimpleItemClick(adapter, view, position);
            Object tag = view.getTag();
            if(tag instanceof MyBuyedItem) {
                MyBuyedItem item = (MyBuyedItem) tag;
                if(item.getParam() == null || item.getParam().getAblumvalue() == null) return;

                // The click is recorded as type "pack" with the product id before any navigation.
                AnalysisBehaviorPointRecoder.my_buyed_click_goods("pack", String.valueOf(item.getProductid()));

                AblumBean ablumBean = item.getParam().getAblumvalue();//专辑
                String feetype = ablumBean.getFeetype();//收费类型

                //跳转
                CommonProductsBean product = createProduct(item);
                // Fee type "01" opens the VIP product page with a product built from the purchased
                // item. Any other type puts the album into KaishuApplication.innerAblum first, so
                // it is in place when KsRouterHelper.systemAblum() runs.
                if("01".equals(feetype)){//vip
                    KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "MyBuyed");
                } else {
                    KaishuApplication.innerAblum = ablumBean;
                    KsRouterHelper.systemAblum();
                }
            }
        }
    };

    /**
     * 是否显示礼包到期时间
     * 购买之前会显示
     */
    private boolean isShowTime(AblumBean ablumBean, MyBuyedItem buyedItem) {
        // The line shows only when all three hold: packType is non-zero, the album is still marked
        // not bought, and MemberUtils.isRealMember() is false. For example, packType 1 for a real
        // member gives false.
        boolean aprilDay = buyedItem.packType != 0;

        boolean show = aprilDay && ablumBean.isNotbuyed() && !MemberUtils.isRealMember();

        return show;
    }

    /**
     * 创建商品
     */
    private CommonProductsBean createProduct(MyBuyedItem buyedItem) {
        // Only these seven fields are copied from the purchased item, and all others keep the
        // defaults of a new CommonProductsBean.
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(buyedItem.getProductid());
        product.setProductname(buyedItem.getProductname());
        product.setContentid(buyedItem.getContentid());
        product.setContenttype(buyedItem.getContenttype());
        product.setIconurl(buyedItem.getIconurl());
        product.setRealityprice(buyedItem.getRealityprice());
        product.setLastupdatedesc(buyedItem.getLastupdatedesc());
        return product;
    }
}
