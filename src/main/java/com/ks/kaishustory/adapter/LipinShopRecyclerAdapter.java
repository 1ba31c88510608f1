/*
 * Binds a gift-shop list from LipinShopBean items with two row kinds: section title rows (view
 * type 200) and product cards (types 101, 102 and 103 share one binding). convert picks the row
 * kind by view type, fills the views and stores a bean on each clickable view as its tag. The
 * innerItemListner callbacks read those tags back to open the more-list, the gift detail page or
 * the payment sheet, and log an analytics event on the way. Both purchase paths cast the adapter's
 * context to Activity, so the adapter must live under an Activity context.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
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
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinShopMoreActivity;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LipinShopRecyclerAdapter extends BaseMultiItemQuickAdapter<LipinShopBean, BaseViewHolder> {
    private Map<Integer, RecyclerView> map = new HashMap<>();
    /**
     * Views of the card being bound: each card bind reassigns them and reads them back within that
     * same bind, so they only ever hold the most recently bound card's views.
     */
    private SimpleDraweeView main_img;
    private TextView vipPriceTv;
    private TextView huaPriceTv;
    private TextView st_title;
    private TextView st_subtitle;
    private View tv_flag;
    private TextView tv_lastdesc;
    private TextView tv_count;
    private View iv_toright;

    /**
     * Exposes the base adapter's mContext so the anonymous listener can start activities with it
     * and cast it to Activity for payment.
     */
    public Context getContext(){
        return this.mContext;
    }

    /**
     * Passes no initial data and registers layouts for view type 200 (title row) and 102
     * (recommend card); rows are supplied to the adapter later.
     */
    public LipinShopRecyclerAdapter() {
        super(null);
        addItemType(200, R.layout.item_linpinshop_title);
        addItemType(102, R.layout.lipin_shop_recommend_a1);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LipinShopBean st) {
        // Dispatches on the row's view type; any type not handled below leaves the row as it was
        // inflated.
        switch (baseViewHolder.getItemViewType()) {
            case 200: {
                baseViewHolder.getView(R.id.titleline).setVisibility(View.GONE);
                View titleTopView=baseViewHolder.getView(R.id.item_lipinshop_top_v);
                RelativeLayout notLineLayout = baseViewHolder.getView(R.id.title_line_ofbottom_layout);
                String titleText = st.title;
                // An empty title hides the whole bottom title layout; in that case titleTopView
                // keeps whatever visibility it had from an earlier bind of this recycled row.
                if (TextUtils.isEmpty(titleText)) {
                    notLineLayout.setVisibility(View.GONE);
                } else {
                    notLineLayout.setVisibility(View.VISIBLE);
                    // Only the exact title "课程" shows the top view; any other non-empty title
                    // hides it.
                    if("课程".equals(titleText)){
                        titleTopView.setVisibility(View.VISIBLE);
                    }else {
                        titleTopView.setVisibility(View.GONE);
                    }
                }
                // Registers view_more so its taps reach onItemChildClick, which reads the section
                // bean back from the tag set below.
                baseViewHolder.addOnClickListener(R.id.view_more);
                TextView tv1 = baseViewHolder.getView(R.id.t1);
                tv1.setText(titleText);
                // A showmore of exactly 1 shows the more link; any other value, e.g. 0 or 2, hides
                // it.
                if (st.showmore == 1) {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.GONE);
                }
                baseViewHolder.getView(R.id.view_more).setTag(st);
                break;
            }
            case 101:
            case 102:
            case 103: {


                // Routes price taps to onItemChildClick; the product tag set on this view further
                // down tells the listener which card was tapped.
                baseViewHolder.addOnClickListener(R.id.realityprice_tv);

                main_img = baseViewHolder.getView(R.id.main_img);

                vipPriceTv = baseViewHolder.getView(R.id.realityprice_tv);
                huaPriceTv = baseViewHolder.getView(R.id.huaprice_tv);
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing; this
                // bind later hides the list price anyway.
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                st_title = baseViewHolder.getView(R.id.st_title);
                st_subtitle = baseViewHolder.getView(R.id.st_subtitle);

                tv_flag = baseViewHolder.getView(R.id.tv_flag);
                tv_count = baseViewHolder.getView(R.id.ablum_count);
                tv_lastdesc = baseViewHolder.getView(R.id.athree_ablum_lastdesc_tv);
                iv_toright = baseViewHolder.getView(R.id.iv_toright);
                // The null check lets a card layout without iv_toright bind; when present the
                // arrow is always hidden.
                if(iv_toright != null)
                    iv_toright.setVisibility(View.GONE);

                // The cover is set only for a non-empty URL; otherwise the image view is cleared.
                if (!TextUtils.isEmpty(st.listenItem.getCoverurl())) {
                    main_img.setImageURI(st.listenItem.getCoverurl());
                } else {
                    main_img.setImageURI((String) null);
                }

                // onSimpleItemClick acts on this tag only when it is a CommonProductsBean.
                baseViewHolder.itemView.setTag(st.listenItem);
                st_title.setText(st.listenItem.getProductname());
                // An empty subhead removes the subtitle (GONE); otherwise it is shown with the
                // text.
                if(TextUtils.isEmpty(st.listenItem.getSubhead())){
                    this.st_subtitle.setVisibility(View.GONE);
                }else{
                    this.st_subtitle.setVisibility(View.VISIBLE);
                    this.st_subtitle.setText(st.listenItem.getSubhead());
                }
                // Each card shows only the reality price; the list price and the count-with-jump
                // row are hidden for every card.
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(st.listenItem.getStringRealityprice());
                // The same product object goes on the price view for the buy path in
                // onItemChildClick.
                vipPriceTv.setTag(st.listenItem);
                huaPriceTv.setVisibility(View.GONE);
                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Callbacks that turn taps on the views bound in convert into navigation, payment or
     * analytics, using the tags convert stored.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (view.getId() == R.id.view_more) {
                LipinShopBean bean = (LipinShopBean) view.getTag();
                if (bean != null) {
                    JSONObject jsonObject = new JSONObject();
                    // The analytics type is "story" only for the section titled "故事"; every other
                    // section, e.g. "课程", logs "mcores".
                    if ("故事".equals(bean.title)) {
                        jsonObject.put("type", "story");
                    }else {
                        jsonObject.put("type", "mcores");
                    }
                    AnalysisBehaviorPointRecoder.card_store_more_card(jsonObject.toString());
                    // The whole section bean is passed as the "lipintype" extra, so LipinShopBean
                    // must be Serializable or Parcelable for putExtra to accept it.
                    Intent it = new Intent(getContext(), MyLiPinShopMoreActivity.class);
                    it.putExtra("lipintype",bean);
                    CommonUtils.startActivity(getContext(), it);
                }
            } else if (view.getId() == R.id.realityprice_tv) {
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    // Checks run in order: a bought product only gets a toast, a logged-out user
                    // is sent to login and the method returns, and only then does the payment
                    // sheet open.
                    if (productsBean.isAlreadybuyed()) {
                        ToastUtil.showMessage("您已购买啦");
                    } else {
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                            return;
                        }
                        // The cast throws ClassCastException if getContext() is not an Activity;
                        // R.id.realityprice_tv is handed to the sheet together with the product.
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.realityprice_tv);
                    }
                }
            }

        }

        /**
         * 点击单张卡片：上报埋点并打开礼品详情页。
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Object ob = view.getTag();
            if (ob != null && ob instanceof CommonProductsBean) {
                CommonProductsBean productsBean = (CommonProductsBean) ob;
                JSONObject jsonObject = new JSONObject();
                // Content types 4 and 7 log "mcores"; any other value, e.g. 1, logs "story". Title
                // rows never set an itemView tag, so taps on them do nothing here.
                if(productsBean.getContenttype() == 4 || productsBean.getContenttype() ==7){
                    jsonObject.put("type", "mcores");
                }else {
                    jsonObject.put("type", "story");
                }

                AnalysisBehaviorPointRecoder.card_store_card_click(jsonObject.toString());
                VipGiftActivity.startActivityWithData(getContext(),  productsBean);
            }
        }

    };

    /**
     * Forwards each product id to the single-id overload: a null list is ignored, an empty one
     * makes no calls, and the size-1 branch makes the same single call the loop would.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                int productid = productids.get(0);
                notifyItemChangeBuyed(productid);
            } else {
                for (int m = 0; m < productids.size(); m++) {
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    public void notifyItemChangeBuyed(int productid) {
    }

}
