/*
 * Binds CommonProductsBean products into item_home_vipstory rows through BaseQuickAdapter's
 * convert callback, showing a cover, the product name and either a red price or the "已购买" label.
 * notifyItemChangeBuyed marks matching products bought and refreshes their rows. innerItemListner
 * opens the product detail screen for a tapped row, using the product that convert stored as the
 * row's tag.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

public class HomeVipStoryRecyclerAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {


    /**
     * Reassigned on every convert call, so these fields hold the views of the most recently bound
     * row only.
     */
    public SimpleDraweeView main_img;
    public TextView st_title;
    private TextView subTitleTv;
    private TextView albumTagTv;

    public HomeVipStoryRecyclerAdapter(){
        super(R.layout.item_home_vipstory, null);
    }
    public Context getContext(){
        return mContext;
    }
    /**
     * Every product whose id matches is marked bought. The refresh position adds the header count
     * because adapter positions include header rows: with one header, data index 2 refreshes
     * position 3.
     */
    public void notifyItemChangeBuyed(int productid){
        for (int i =0;i<getData().size();i++){
            CommonProductsBean item = getData().get(i);
            if(item.getProductid() == productid){
                item.setAlreadybuy(1);
                notifyItemChanged(getHeaderLayoutCount()+i);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonProductsBean st) {
        main_img = (SimpleDraweeView) baseViewHolder.getView(R.id.home_vip_main_img);
        st_title = (TextView) baseViewHolder.getView(R.id.st_title);
        subTitleTv = (TextView) baseViewHolder.getView(R.id.realityprice_tv);
        albumTagTv = (TextView) baseViewHolder.getView(R.id.tv_flag);
        baseViewHolder.itemView.setTag(st);
        if(!TextUtils.isEmpty(st.getHomeiconurl()) ){
            main_img.setImageURI(Uri.parse(st.getHomeiconurl()));
        }
        st_title.setText(st.getProductname());
        // On a view's first bind, caches its original text colors under its own id as tag key. The
        // bought branch then restores them after an earlier bind of the same recycled view painted
        // the text red.
        if(subTitleTv.getTag(R.id.realityprice_tv) == null){
            subTitleTv.setTag(R.id.realityprice_tv, subTitleTv.getTextColors());
        }
        if(st.getAlreadybuy()==1){
            subTitleTv.setTextColor((ColorStateList) subTitleTv.getTag(R.id.realityprice_tv));
            subTitleTv.setText("已购买");
        }else{
            // Unbought products show their string price with "元" in red, e.g. "19.9" becomes
            // "19.9元".
            subTitleTv.setTextColor(Color.parseColor("#ff5f4b"));
            String priceStr = st.getShowpriceString()+"元";
            subTitleTv.setText(priceStr);
        }
    }

    /**
     * Plays the same 300 ms 5% pulse, then reads the product from the row tag. It logs the product
     * name and opens the detail screen with no story argument; nothing happens if the tag is null.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
            if(productsBean !=null){
                AnalysisBehaviorPointRecoder.home_vip_story(productsBean.getProductname());
                VipProductDetailActivity.startActivity(getContext(),productsBean,null,"home");
            }
        }
    };
}
