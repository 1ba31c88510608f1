/*
 * Shows the gift shop as one list that mixes section header rows and product card rows. The
 * constructor links each row type to its layout, and convert switches on the view type to fill
 * that layout. Binding stores each row's bean as a view tag, and innerItemListner reads it back on
 * a click. A product tap logs an analytics event and routes to gift editing, and a "view more" tap
 * logs an event and opens MyLiPinShopMoreActivity with the section bean.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinShopMoreActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LipinShopRecyclerAdapter extends BaseMultiItemQuickAdapter<LipinShopBean, BaseViewHolder> {

    /**
     * These view fields are reassigned each time a product row is bound, so between binds they
     * point at the last bound row, not at any chosen one.
     */
    private SimpleDraweeView main_img;
    private TextView st_title, st_subtitle;
    private TextView vipPriceTv, huaPriceTv;
    private View tv_flag;
    private TextView tv_lastdesc,tv_count;

    private View iv_toright;

    private Map<Integer, RecyclerView> map = new HashMap<>();


    public Context getContext() {
        return mContext;
    }

    /**
     * The adapter starts with no data, and each registered type constant here needs a matching
     * case in convert's switch.
     */
    public LipinShopRecyclerAdapter() {
        super(null);
        addItemType(LipinShopBean.TYPE_TITLE, R.layout.item_linpinshop_title);
        addItemType(LipinShopBean.TYPE_PRODUCT, R.layout.lipin_shop_recommend_a1);
    }

    /**
     * A null list is ignored, and each index is passed to the single-index overload, so a
     * one-element list takes the same path as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> idx) {
        if (idx != null) {
            if (idx.size() == 1) {
                notifyItemChangeBuyed(idx.get(0));
            } else {
                for (int i = 0; i < idx.size(); i++) {
                    notifyItemChangeBuyed(idx.get(i));
                }
            }
        }
    }

    public void notifyItemChangeBuyed(int idx) {


    }

    @Override
    protected void convert(BaseViewHolder helper, LipinShopBean item, int position) {

        // A view type with no matching case leaves the recycled row unchanged.
        switch (helper.getItemViewType()) {
            case LipinShopBean.TYPE_TITLE:
                helper.getView(R.id.titleline).setVisibility(View.GONE);
                View item_lipinshop_top_v = helper.getView(R.id.item_lipinshop_top_v);

                RelativeLayout titleLayout = helper.getView(R.id.title_line_ofbottom_layout);
                String title = item.title;
                // An empty or null title hides the bottom title layout; a non-empty title shows
                // it, and the top view is shown only when the title is exactly "课程".
                if(TextUtils.isEmpty(title)){
                    titleLayout.setVisibility(View.GONE);
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                    if("课程".equals(title)){
                        item_lipinshop_top_v.setVisibility(View.VISIBLE);
                    }else{
                        item_lipinshop_top_v.setVisibility(View.GONE);
                    }
                }

                // This registers the child click so that onItemChildClick receives taps on
                // view_more.
                helper.addOnClickListener(R.id.view_more);
                TextView t1 = helper.getView(R.id.t1);
                t1.setText(title);
                // Only showmore == 1 shows the button; 0 or any other value hides it.
                if (item.showmore == 1) {
                    helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                }
                // onItemChildClick reads this bean back and returns early if it is missing, so the
                // tag must be set on every bind.
                helper.getView(R.id.view_more).setTag(item);
                break;
            // View types 10001 and 10003 fall through to the same product binding as TYPE_PRODUCT.
            case 10001:
            case LipinShopBean.TYPE_PRODUCT:
            case 10003:
                // Price taps are routed to onItemChildClick, whose realityprice_tv branch
                // deliberately does nothing.
                helper.addOnClickListener(R.id.realityprice_tv);
                main_img = (SimpleDraweeView) helper.getView(R.id.main_img);

                vipPriceTv = (TextView) helper.getView(R.id.realityprice_tv);
                huaPriceTv = (TextView) helper.getView(R.id.huaprice_tv);
                // setFlags replaces the whole flag set, so only strike-through and anti-aliasing
                // stay on this paint.
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                st_title = (TextView) helper.getView(R.id.st_title);
                st_subtitle = (TextView) helper.getView(R.id.st_subtitle);
                tv_flag = helper.getView(R.id.tv_flag);
                tv_count = (TextView) helper.getView(R.id.ablum_count);
                tv_lastdesc = (TextView) helper.getView(R.id.athree_ablum_lastdesc_tv);
                iv_toright = helper.getView(R.id.iv_toright);
                // The lookup is guarded because it returns null when the inflated layout has no
                // such view.
                if(iv_toright!=null){
                    iv_toright.setVisibility(View.GONE);
                }

                // listenItem is used without a null check, so every product row must carry one. An
                // empty cover URL clears the image view.
                if (!TextUtils.isEmpty(item.listenItem.getCoverurl())) {
                    main_img.setImageURI(item.listenItem.getCoverurl());
                } else {
                    main_img.setImageURI((String) null);
                }

                // onSimpleItemClick reads this tag and only acts when it is a CommonProductsBean.
                helper.itemView.setTag(item.listenItem);

                st_title.setText(item.listenItem.getProductname());

                if (TextUtils.isEmpty(item.listenItem.getSubhead())) {
                    st_subtitle.setVisibility(View.GONE);
                }else{
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(item.listenItem.getSubhead());
                }

                // Every product row shows only the reality price and hides the original price and
                // the count/jump row, whatever the data contains.
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(item.listenItem.getStringRealityprice());
                huaPriceTv.setVisibility(View.GONE);
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);

                break;
        }

    }

    /**
     * The host has to register this listener on the adapter; both callbacks depend on the tags
     * that convert sets.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener(){

        @Override
        @RequiresApi(api = 21)
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object object = view.getTag();
            // instanceof is already false for null, so taps on rows without a CommonProductsBean
            // tag are ignored.
            if(object!=null && object instanceof CommonProductsBean){
                CommonProductsBean commonProductsBean = (CommonProductsBean)object;

                JSONObject obj = new JSONObject();

                // Content types 4 and 7 log "mcores" and every other type logs "story"; for
                // example, contenttype 4 gives mcores and contenttype 1 gives story.
                if (commonProductsBean.getContenttype() != 4 && commonProductsBean.getContenttype() !=  7) {

                    obj.put("type","story");
                } else {
                    obj.put("type","mcores");
                }

                // The analytics event is sent before routing, so it is recorded even if the
                // navigation later fails.
                AnalysisBehaviorPointRecoder.card_store_card_click(obj.toString());

                KsRouterHelper.vipGiftEdit(commonProductsBean);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.view_more)
            {
                // The cast assumes the tag is the LipinShopBean set in convert; any other tag type
                // would throw.
                LipinShopBean lipinPageBean = (LipinShopBean) view.getTag();
                if(lipinPageBean == null){
                    return;
                }
                JSONObject obj = new JSONObject();
                // Only the title "故事" logs "story"; any other title, "课程" included, logs "mcores".
                if("故事".equals(lipinPageBean.title)){
                    obj.put("type","story");
                }else{
                    obj.put("type","mcores");
                }
                AnalysisBehaviorPointRecoder.card_store_more_card(obj.toString());

                Intent intent = new Intent(LipinShopRecyclerAdapter.this.getContext(), MyLiPinShopMoreActivity.class);
                // The whole section bean is passed under "lipintype" for the target activity to
                // read.
                intent.putExtra("lipintype", lipinPageBean);
                CommonUtils.startActivity(LipinShopRecyclerAdapter.this.getContext(), intent);
            } else if(view.getId()==R.id.realityprice_tv){
                //价格点击不做处理
            }
        }

    };


}
