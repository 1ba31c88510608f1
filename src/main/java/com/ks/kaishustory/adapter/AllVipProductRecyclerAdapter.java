/*
 * Lists VIP products, each row showing an icon, a name, a subtitle, either a story count or a
 * duration, and a price button or a bought mark. convert binds one CommonProductsBean per row and
 * puts it on the row and the buy button as a tag; innerItemListner reads those tags to open the
 * product detail page or the payment sheet. After a purchase, notifyItemChangeBuyed marks the
 * matching products bought and redraws their rows, so convert then shows the bought mark instead
 * of the price.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class AllVipProductRecyclerAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {


    /**
     * Like the other view fields here, reassigned on every convert call and pointing at the last
     * bound row.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView descTv;
    private TextView updateTv;
    private Button bt_buy;
    /** 已经买了 */
    private ImageView mListenIv;
    //播放次数：：：
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private SimpleDraweeView tv_ablum_flag;

    public AllVipProductRecyclerAdapter(){
        super(R.layout.rrr_item_common_story_list, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Stops at the first product with this id, sets its bought flag to 1 and redraws that row at
     * its data index plus the header count; an id not in the list changes nothing.
     */
    public void notifyItemChangeBuyed(int productid){

        for (int i = 0; i < getData().size(); i++) {
            CommonProductsBean commonProductsBean = getData().get(i);
            if(commonProductsBean.getProductid() == productid){
                commonProductsBean.setAlreadybuy(1);
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * A null list does nothing; otherwise each id, whether one or many, goes through the single-id
     * method in list order.
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        if(productids != null){
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                for (int m = 0; m < productids.size(); m++) {
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder comHolder, CommonProductsBean commonProductsBean) {
        /** 故事头像 */
        seed_icon = (SimpleDraweeView)comHolder.getView(R.id.seed_icon);
        /** 故事名字 */
        storyName = (TextView)comHolder.getView(R.id.seed_name);
        /** 故事副名 */
        descTv = (TextView)comHolder.getView(R.id.seed_name_sub);
        /** 故事更新 */
        updateTv = (TextView)comHolder.getView(R.id.tv_shoulu);
        /** 购买按钮 */
        bt_buy = (Button)comHolder.getView(R.id.bt_buy);
        /** 已购买 */
        mListenIv = comHolder.getView(R.id.vip_iv_listen);
        //播放次数：：：
        tv_show_count = (TextView)comHolder.getView (R.id.tv_show_count);
        relativeLayout_show_count = comHolder.getView(R.id.relativeLayout_show_count);
        /** 专辑角标 */
        tv_ablum_flag = (SimpleDraweeView)comHolder.getView(R.id.tv_ablum_flag);
        // The VIP tag image goes into the corner flag on every row whenever a tag URL is stored;
        // the flag's visibility is not changed here.
        if(!StringUtils.isEmpty (PrefStore.getInstance ().getListVipTagUrl ())) {
            tv_ablum_flag.setImageURI (PrefStore.getInstance ().getListVipTagUrl ());
        }
        if(!TextUtils.isEmpty(commonProductsBean.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(commonProductsBean.getIconurl()));
        }
        storyName.setText(commonProductsBean.getProductname());

        if(TextUtils.isEmpty(commonProductsBean.getSubhead())){
            descTv.setVisibility(View.INVISIBLE);
        }else{
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(commonProductsBean.getSubhead());
        }

        TextView tv_show_time = (TextView)comHolder.getView(R.id.tv_show_time);
        // The right-hand column of the shared row layout is hidden for products.
        comHolder.getView(R.id.linearLayout_right).setVisibility(View.GONE);
        int contentType = commonProductsBean.getContenttype();
        // Content types 1 and 3 show a story count, so 12 stories read "12个故事", with their own
        // time icon and the last-update text in orange when present; any other type shows a
        // duration and no update text.
        if (contentType == 1 || contentType == 3) {
            tv_show_time.setText(commonProductsBean.getStorycount () + "个故事");
            comHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

            String lastupdatedesc = commonProductsBean.getLastupdatedesc();
            if (TextUtils.isEmpty(lastupdatedesc)) {
                updateTv.setVisibility(View.GONE);
            } else {
                updateTv.setVisibility(View.VISIBLE);
                updateTv.setTextColor(Color.parseColor("#ffac2d"));
                updateTv.setText(lastupdatedesc);
            }
        } else {

            // The duration comes as a string; a missing or non-numeric value leaves the time
            // blank.
            try {
                tv_show_time.setText(CommonUtils.getDuration(Long.parseLong(commonProductsBean.getDuration())));
            } catch (NumberFormatException e) {
                tv_show_time.setText("");
            }
            comHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
            updateTv.setVisibility(View.GONE);
        }

        // Bought products show the listen mark in place of the buy button; others show the price
        // from getStringRealityprice on the button.
        if(commonProductsBean.isAlreadybuyed()){
            mListenIv.setVisibility(View.VISIBLE);
            bt_buy.setVisibility(View.GONE);
        }else{
            mListenIv.setVisibility(View.GONE);
            bt_buy.setVisibility(View.VISIBLE);
            bt_buy.setText(commonProductsBean.getStringRealityprice());
        }
        // The row and the buy button carry the product so the click handlers can recover it from
        // the view.
        comHolder.itemView.setTag(commonProductsBean);

        bt_buy.setTag(commonProductsBean);
        // Clicks on the buy button go to onItemChildClick instead of the row click.
        comHolder.addOnClickListener(R.id.bt_buy);

    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Both animators run together over 300 ms, so the row briefly grows by 5 percent and
            // returns.
            ObjectAnimator.ofFloat(view, "scaleY",1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1.0f, 1.05f, 1.0f).setDuration(300).start();

            Object ob = view.getTag();
            // A tag that is missing or is not a product is ignored.
            if(ob != null && (ob instanceof CommonProductsBean)){
                CommonProductsBean productsBean = (CommonProductsBean)ob;
                AnalysisBehaviorPointRecoder.vip_story_list_item(productsBean.getProductname());
                VipProductDetailActivity.startActivity(getContext(),productsBean,null,"vip-story-list");
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if(view.getId() == R.id.bt_buy){
                // Buying needs a login; without one the login screen opens instead.
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                }else{
                    CommonProductsBean productsBean = (CommonProductsBean)view.getTag();
                    if(productsBean != null){
                        // A product already bought opens its detail page rather than the payment
                        // sheet.
                        if(productsBean.isAlreadybuyed()){
                            VipProductDetailActivity.startActivity(getContext(),productsBean,null,"vip-story-list");
                        }else{
                            AnalysisBehaviorPointRecoder.vip_story_list_buy(productsBean.getProductname());
                            // The context is cast to Activity for the payment sheet, so this
                            // adapter has to be shown inside an Activity.
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                        }
                    }
                }
            }
        }
    };
}
