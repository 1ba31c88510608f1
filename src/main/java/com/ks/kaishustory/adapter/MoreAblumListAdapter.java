/*
 * Binds album rows from AblumBean items into one row layout, showing the price on a buy button
 * only for unbought paid albums (feetype "01"). convert stores the album on the row and the
 * product on the buy button as tags; innerItemListner reads them back to open a detail page or
 * start payment, after a login check. After a purchase, notifyItemChangeBuyed marks albums whose
 * product id matches as bought and asks for those rows to be rebound. The view fields are
 * reassigned on every bind and hold only the last bound row's views.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class MoreAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {
    /**
     * Views of the row being bound; each convert call reassigns them before use.
     */
    private SimpleDraweeView tv_ablum_flag;
    private ImageView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private TextView shouluTv;
    private ImageView iv_state;
    private Button buyBtn;

    /**
     * Exposes the base adapter's mContext for the listener's activity starts and its cast to
     * Activity for payment.
     */
    public Context getContext() {
        return this.mContext;
    }

    /**
     * Every row uses the single layout rrr_item_common_story_list; the adapter starts with no
     * data.
     */
    public MoreAblumListAdapter() {
        super(R.layout.rrr_item_common_story_list, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean ablumBean) {
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);

        image_icon = baseViewHolder.getView(R.id.seed_icon);
        tv_ablum_name = baseViewHolder.getView(R.id.seed_name);
        // An empty icon URL clears the image so a recycled row does not keep the previous album's
        // icon.
        if(!TextUtils.isEmpty(ablumBean.getIconurl())){
            image_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
        }else{
            image_icon.setImageURI(null);
        }

        tv_ablum_story_count = baseViewHolder.getView(R.id.tv_show_time);

        shouluTv = baseViewHolder.getView(R.id.tv_shoulu);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);

        iv_state = baseViewHolder.getView(R.id.iv_state);

        // The included-in label is hidden for every row.
        shouluTv.setVisibility(View.GONE);

        String feetype = ablumBean.getFeetype();
        // For feetype "01" the VIP tag image is shown. The product's bought state then picks the
        // arrow or the buy button. If getProduct() is null, the arrow is shown and the buy button
        // is hidden.
        if("01".equals(feetype)){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // The VIP tag image loads only when the stored URL is non-empty; otherwise the flag
            // view keeps whatever image it already had.
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
            CommonProductsBean productsBean = ablumBean.getProduct();
            if (productsBean != null) {
                if (productsBean.isAlreadybuyed()) {
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                } else {
                    iv_state.setVisibility(View.INVISIBLE);
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setText(productsBean.getStringRealityprice());
                    // This tag is what onItemChildClick reads; in the bought branch the old tag is
                    // left in place but the button is hidden.
                    buyBtn.setTag(productsBean);
                }
            } else {
                iv_state.setVisibility(View.VISIBLE);
                buyBtn.setVisibility(View.GONE);
                buyBtn.setTag(null);
            }
        }else {
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
        }
        // Every row ends with the right-arrow icon, and making it non-clickable keeps it from
        // consuming taps meant for the row.
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        iv_state.setClickable(false);

        baseViewHolder.addOnClickListener(R.id.bt_buy);

        // INVISIBLE rather than GONE keeps the subtitle's space, so rows keep the same layout with
        // or without a subhead.
        if (TextUtils.isEmpty(ablumBean.getSubhead())) {
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
            seed_name_sub.setText(ablumBean.getSubhead());
        }
        // onSimpleItemClick reads the album back from this tag.
        baseViewHolder.itemView.setTag(ablumBean);
        tv_ablum_name.setText(ablumBean.getAblumname());

        // The count is appended to a fixed suffix, e.g. storycount 12 gives "12个故事".
        tv_ablum_story_count.setText(String.valueOf(ablumBean.getStorycount()) + "个故事");
        baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {


        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            // Pulses the tapped row to 1.05 scale and back over 300 ms on both axes while
            // navigation starts.
            ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

            AblumBean ablumBean = (AblumBean) v.getTag();
            String feeType = ablumBean.getFeetype();
            if (ablumBean != null) {
                CommonProductsBean productsBean = ablumBean.getProduct();
                // Feetype "01" opens the VIP product detail only when a product is attached; other
                // fee types open the system album list. Analytics logs the album name in every
                // case where the album is non-null, even when no page was opened.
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
            // has no product tag; the payment sheet then needs a product with a non-empty name.
            if (view.getId() == R.id.bt_buy) {
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                }else {
                    CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                    if (productsBean != null && !TextUtils.isEmpty(productsBean.getProductname())) {
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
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
     * Scans every row rather than stopping at the first match, so all feetype "01" albums sharing
     * the product id have both album and product set to bought (1) and are rebound. Positions are
     * offset by the header count: with one header, a match at data index 3 refreshes adapter
     * position 4.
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
