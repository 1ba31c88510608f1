/*
 * Binds parent-child album rows from AblumBean items, showing update time, update description,
 * subtitle and a buy button for unbought paid albums (feetype "01"). Taps on the row, the
 * update-time view and the description view all lead to the same navigation: the VIP product
 * detail for feetype "01" with a product, otherwise the system album list, followed in both cases
 * by an analytics event. The buy button leads to login or the payment sheet, and
 * notifyItemChangeBuyed marks purchased products as bought and rebinds their rows. View fields are
 * reassigned on every bind and hold only the last bound row's views.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;

import java.util.List;

/**
 * 亲子专辑的列表UI
 */
public class MoreQinziAblumListAdapter extends BaseQuickAdapter<AblumBean,BaseViewHolder> {
    /**
     * Views of the row being bound; each convert call reassigns them before use.
     */
    private SimpleDraweeView seed_icon;
    private TextView authorTv, updateDescTv;
    private TextView tv_update_flag ;
    private TextView storyName;
    private TextView buyBtn;

    /**
     * Exposes the base adapter's mContext for the listener's activity starts and its cast to
     * Activity for payment.
     */
    public Context getContext(){
        return this.mContext;
    }

    /**
     * Every row uses the single layout rrr_item_common_qinzi_list; the adapter starts with no
     * data.
     */
    public MoreQinziAblumListAdapter() {
        super(R.layout.rrr_item_common_qinzi_list,null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean ablumBean) {

        seed_icon=baseViewHolder.getView(R.id.seed_icon);
        // The icon is set only for a non-empty URL; with an empty one the view keeps the image of
        // whatever album this recycled row showed before.
        if(!TextUtils.isEmpty(ablumBean.getIconurl()))seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));

        storyName= baseViewHolder.getView(R.id.seed_name);
        storyName.setText(ablumBean.getAblumname());

        tv_update_flag =baseViewHolder.getView(R.id.tv_update_flag);
        // INVISIBLE keeps the update-time view's space when the album has no last update time.
        if(TextUtils.isEmpty(ablumBean.getLastupdatetime())){
            tv_update_flag.setVisibility(View.INVISIBLE);
        }else{
            tv_update_flag.setVisibility(View.VISIBLE);
            tv_update_flag.setText(ablumBean.getLastupdatetime());
        }

        authorTv= baseViewHolder.getView(R.id.tv_author);
        // The author view is hidden for every row.
        authorTv.setVisibility(View.GONE);

        updateDescTv = baseViewHolder.getView(R.id.tv_shoulu);

        // The tv_shoulu view shows lastupdatedesc; an empty value removes it entirely (GONE)
        // rather than leaving a gap.
        String authorDesc=ablumBean.getLastupdatedesc();
        if(TextUtils.isEmpty(authorDesc)){
            updateDescTv.setVisibility(View.GONE);
        }else{
            updateDescTv.setVisibility(View.VISIBLE);
            updateDescTv.setText(authorDesc);
        }

        buyBtn = baseViewHolder.getView(R.id.bt_buy);
        baseViewHolder.addOnClickListener(R.id.bt_buy);

        // Both update views become child-click targets, and the album tags set next let
        // onItemChildClick navigate exactly as a row tap does.
        baseViewHolder.addOnClickListener(R.id.tv_update_flag);
        baseViewHolder.addOnClickListener(R.id.tv_shoulu);
        tv_update_flag.setTag(ablumBean);
        updateDescTv.setTag(ablumBean);

        String feetype = ablumBean.getFeetype();
        // Same buy-button rule as the album list: the button shows only for an unbought feetype
        // "01" product. If getProduct() is null, the button is hidden.
        if("01".equals(feetype)){
            CommonProductsBean productsBean = ablumBean.getProduct();
            if (productsBean != null) {
                if (productsBean.isAlreadybuyed()) {
                    buyBtn.setVisibility(View.GONE);
                } else {
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setText(productsBean.getStringRealityprice());
                    // The tag is what onItemChildClick reads for payment; bought or product-less
                    // rows only hide the button and leave any old tag in place.
                    buyBtn.setTag(productsBean);
                }
            } else {
                buyBtn.setVisibility(View.GONE);
            }
        }else {
            buyBtn.setVisibility(View.GONE);
        }

        baseViewHolder.addOnClickListener(R.id.bt_buy);

        if(TextUtils.isEmpty(ablumBean.getSubhead())){
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else{
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
            seed_name_sub.setText(ablumBean.getSubhead());
        }

        // onSimpleItemClick reads the album back from this tag.
        baseViewHolder.itemView.setTag(ablumBean);
    }

    public BaseAdapterOnItemClickListener innerItemListner=new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {

            // Pulses the tapped row to 1.05 scale and back over 300 ms on both axes while
            // navigation starts.
            ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

            // A null tag skips both navigation and analytics.
            AblumBean ablumBean = (AblumBean) v.getTag();
            if(ablumBean!=null){
                String feeType = ablumBean.getFeetype();
                CommonProductsBean productsBean = ablumBean.getProduct();
                // Feetype "01" opens the VIP product detail only with an attached product; other
                // fee types open the system album list. Analytics logs the album name either way.
                if ("01".equals(feeType)) {
                    if (productsBean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "my-album-list");
                    }
                }else{
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }
                AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The login check comes first, so a logged-out user goes to login even if the button
            // has no product tag; payment then needs a product with a non-empty name.
            if (view.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                    if (productsBean != null && !TextUtils.isEmpty(productsBean.getProductname())) {
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                    }
                }
            } else if (view.getId() == R.id.tv_shoulu || view.getId() == R.id.tv_update_flag) {
                // Tags set in convert on these views are AblumBean; any other tag is ignored.
                Object ob = view.getTag();
                if(ob!=null && ob instanceof  AblumBean){
                    AblumBean ablumBean=(AblumBean)ob;
                    if(ablumBean!=null){
                        String feeType = ablumBean.getFeetype();
                        CommonProductsBean productsBean = ablumBean.getProduct();
                        // Same navigation rule as a row tap, without the scale animation.
                        if ("01".equals(feeType)) {
                            if (productsBean != null) {
                                VipProductDetailActivity.startActivity(getContext(), productsBean, null, "my-album-list");
                            }
                        } else {
                            SystemAblumListActivity.startActivity(getContext(), ablumBean);
                        }
                        AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
                    }
                }
            }
        }
    };

    /**
     * Forwards each product id to the single-id overload; a null list is ignored and an empty list
     * makes no calls.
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

    /**
     * Scans every row without stopping at the first match, so each feetype "01" album whose
     * product id matches has album and product set to bought (1) and is rebound. Positions are
     * offset by the header count: with no header, a match at data index 2 refreshes adapter
     * position 2.
     */
    public void notifyItemChangeBuyed(int productidfromWeixin) {
        List<AblumBean> ablumBeanList = getData();
        if (ablumBeanList != null&&!ablumBeanList.isEmpty()) {
            for (int i = 0; i < ablumBeanList.size(); i++) {
                AblumBean ablumBean = ablumBeanList.get(i);
                if (ablumBean != null) {
                    String feetype = ablumBean.getFeetype();
                    if ("01".equals(feetype)) {
                        CommonProductsBean productsBean = ablumBean.getProduct();
                        if (productsBean != null && productsBean.getProductid() == productidfromWeixin) {
                            ablumBean.setAlreadybuy(1);
                            productsBean.setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount()+i);
                        }
                    }
                }
            }
        }
    }


}
