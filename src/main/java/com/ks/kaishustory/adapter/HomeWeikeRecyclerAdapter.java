/*
 * Binds a sectioned product list in which header rows go through convertHead and product rows
 * through convert. Each product row is styled by its section's bRound flag: a round icon with
 * duration and author block, or a square icon with story count and coupon badge. The purchase
 * state then picks between a price button with a struck-through original price and the iv_lis
 * view. The row and its buy button carry the product as a view tag, which innerItemListner reads
 * to open the detail page or start login or payment. After a purchase, notifyItemChangeBuyed marks
 * the products as bought and redraws the list.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CommonProductsBeanSection;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class HomeWeikeRecyclerAdapter extends BaseSectionQuickAdapter<CommonProductsBeanSection, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call, so they point at the row being
     * bound only while that call runs.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView descTv;
    private Button bt_buy;
    private TextView tv_huajia;
    private TextView tv_show_time;

    /**
     * Passes the product row layout and the section header layout, with no initial data list.
     */
    public HomeWeikeRecyclerAdapter() {
        super(R.layout.rrr_item_home_weike_recommend, R.layout.charge_listtype_head, null);
    }



    /**
     * Exposes the base adapter's context so the anonymous listener below can start activities and
     * hand an Activity to the payment sheet.
     */
    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final CommonProductsBeanSection aabse) {
        final CommonProductsBean item = aabse.t;
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        descTv = baseViewHolder.getView(R.id.item_home_weike_desc_tv);
        bt_buy = baseViewHolder.getView(R.id.bt_buy);
        tv_huajia = baseViewHolder.getView(R.id.item_weike_hua_tv);
        // setFlags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing, so the original price is drawn crossed out.
        tv_huajia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv_lis = baseViewHolder.getView(R.id.iv_lis);

        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        TextView couponTv = baseViewHolder.getView(R.id.item_home_weike_coupon_tv);
        MyCouponItem credit = item.getCoupon();

        // 作者信息
        TextView authorTv = baseViewHolder.getView(R.id.itemhome_weike_author_tv);
        TextView authorDescTv = baseViewHolder.getView(R.id.itemhome_weike_author_desc_tv);
        // Both branches set every style property explicitly, because a recycled row may have been
        // bound in the other style before.
        if(aabse.bRound){
            // The existing rounding params are changed and set back, so only the circle setting
            // changes and the hierarchy's other rounding settings stay as they were.
            RoundingParams roundingParams22 = seed_icon.getHierarchy().getRoundingParams();
            roundingParams22.setRoundAsCircle(true);
            seed_icon.getHierarchy().setRoundingParams(roundingParams22);
            descTv.setMaxLines(3);


            tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));
            baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);

            // In the round style the bbbbbb coupon container is always hidden, whatever coupon the
            // product has.
            baseViewHolder.getView(R.id.bbbbbb).setVisibility(View.GONE);


            String authorText = item.getAuthor();
            String authorDescText = item.getAuthordescribe();
            // The author block is hidden only when both texts are empty; if just one is set, the
            // other text view is shown blank.
            if(TextUtils.isEmpty(authorText) && TextUtils.isEmpty(authorDescText)){
                baseViewHolder.getView(R.id.item_home_weike_hot_author_layout).setVisibility(View.GONE);
            }
            else{
                baseViewHolder.getView(R.id.item_home_weike_hot_author_layout).setVisibility(View.VISIBLE);
                authorTv.setText(authorText);
                authorDescTv.setText(authorDescText);
            }
        }
        else{
            RoundingParams roundingParams22 = seed_icon.getHierarchy().getRoundingParams();
            roundingParams22.setRoundAsCircle(false);
            seed_icon.getHierarchy().setRoundingParams(roundingParams22);
            descTv.setMaxLines(4);

            // The square style shows the story count instead of a duration, e.g. 12 gives "12集".
            tv_show_time.setText(item.getStorycount() + "集");
            baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

            int alredyBuy =  item.getAlreadybuy();
            // The coupon shows only when the coupon exists, its description is non-empty and
            // alreadybuy is not 1. For example, alreadybuy 0 with a description shows it, and
            // alreadybuy 1 hides it.
            if (credit != null && !TextUtils.isEmpty(credit.getCoupondesc()) &&
                    alredyBuy != 1) {
                baseViewHolder.getView(R.id.bbbbbb).setVisibility(View.VISIBLE);
                couponTv.setText(credit.getCoupondesc());
            }
            else{
                baseViewHolder.getView(R.id.bbbbbb).setVisibility(View.GONE);
            }


            baseViewHolder.getView(R.id.item_home_weike_hot_author_layout).setVisibility(View.GONE);
        }


        // The icon is set only for a non-empty URL.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }

        storyName.setText(item.getProductname());

        String descText = item.getContentdesc();
        if(TextUtils.isEmpty(descText)){
            descTv.setVisibility(View.GONE);
        }
        else{
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(descText);
        }

        // The row tag feeds onSimpleItemClick and the bt_buy tag feeds onItemChildClick, and
        // addOnClickListener routes bt_buy taps to onItemChildClick.
        baseViewHolder.itemView.setTag(item);
        bt_buy.setTag(item);
        baseViewHolder.addOnClickListener(R.id.bt_buy);

        // Only alreadybuy 0 shows the price button and original price; any other value hides both
        // and shows iv_lis.
        if(item.getAlreadybuy() == 0){
            double realPrice = item.getRealityprice();
            // The real price is turned into a string with Double.toString and passed through
            // getDoubleStringDefault9999 before "元" is appended; 9.9 enters that helper as "9.9".
            String realStringPrice = Double.toString(realPrice);
            if(TextUtils.isEmpty(realStringPrice)){
                bt_buy.setText("0元");
            }
            else{
                realStringPrice = CommonUtils.getDoubleStringDefault9999(realStringPrice);
                bt_buy.setText( realStringPrice + "元");
            }
            double showPrice = item.getShowprice();
            // The struck price text comes from the string getter, but whether it is shown is
            // decided by comparing the double values below.
            String showStringPrice = item.getShowpriceString();
            if(TextUtils.isEmpty(showStringPrice)){
                tv_huajia.setText("0元");
            }
            else{
                showStringPrice = CommonUtils.getDoubleStringDefault9999(showStringPrice);
                tv_huajia.setText( showStringPrice + "元");
            }
            // The original price is hidden when it equals the real price: 19.9 against 19.9 hides
            // it, while 9.9 against 19.9 shows it.
            if(realPrice == showPrice){
                tv_huajia.setVisibility(View.GONE);
            }
            else{
                tv_huajia.setVisibility(View.VISIBLE);
            }
            bt_buy.setVisibility(View.VISIBLE);
            iv_lis.setVisibility(View.GONE);
            // Clears any selected state a recycled button may still carry.
            bt_buy.setSelected(false);
        }else{
            bt_buy.setVisibility(View.GONE);
            tv_huajia.setVisibility(View.GONE);
            iv_lis.setVisibility(View.VISIBLE);
        }
    }


    /**
     * For each id, the first row whose product matches is set to alreadybuy 1, and the inner break
     * skips any later rows with the same product. A null list does nothing, and the list is
     * redrawn only if something matched. For example, ids [5, 8] with only product 5 present marks
     * product 5 and triggers one full refresh.
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        if(productids != null){
            boolean bNeedFresh = false;
            for(int m=0;m<productids.size();m++){
                int mid = productids.get(m);
                for(int i=0;i<getData().size();i++){
                    CommonProductsBeanSection item = getData().get(i);
                    // Header sections have no product, so the null check skips them.
                    if(item.t != null && item.t.getProductid() == mid){
                        item.t.setAlreadybuy(1);
                        bNeedFresh = true;
                        break;
                    }
                }
            }
            if(bNeedFresh)
                notifyDataSetChanged();
        }
    }



    @Override
    protected void convertHead(BaseViewHolder baseViewHolder,  CommonProductsBeanSection section) {
        TextView textViewHeader = (TextView) baseViewHolder.getView(R.id.header);
        ImageView ivheader = (ImageView) baseViewHolder.getView(R.id.iv_header);
        TextView textViewHeaderend = (TextView) baseViewHolder.getView(R.id.header_end);
        textViewHeader.setText(section.header);
        textViewHeaderend.setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);

        if(section != getData().get(0)){
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
        }
        else{
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
        }

        ivheader.setImageResource(section.icon);

    }




    /**
     * A tap on a row first plays a 300 ms scale pulse on both axes, 1 → 1.05 → 1. It then opens
     * the product detail page with the tagged product and the source string
     * "parenting-classes-list".
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i){
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(v,"scaleY",new float[]{1.0f,1.05f, 1f});
            animatorY.setDuration(300).start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(v,"scaleX",new float[]{1.0f,1.05f,1f});
            animatorX.setDuration(300).start();

            Object ob = v.getTag();
            // The instanceof test already fails for null, so the cast runs only on a product tag.
            if(ob != null && ob instanceof  CommonProductsBean)
            {
                CommonProductsBean cb = (CommonProductsBean)ob;
                VipProductDetailActivity.startActivity(getContext(), cb,null,"parenting-classes-list");
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
             if (id == R.id.bt_buy) {

                CommonProductsBean productsBean  = (CommonProductsBean) view.getTag();
                if(productsBean != null){
                    if (productsBean.getAlreadybuy() == 1){
                        ToastUtil.showMessage("您已购买啦");
                        return;
                    }

                    if(!KaishuApplication.isLogined()){
                        LoginChooseActivity.startActivity(getContext());
                    }else{
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean,R.id.bt_buy);
                    }
                }
            }
        }
    };



}
