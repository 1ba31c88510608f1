/*
 * Binds album rows and handles their taps, purchases and purchase refreshes. convert shows each
 * AblumBean's name, icon, subtitle, story count and last update. For albums whose fee type is "01"
 * it adds a corner tag image, and while the album still needs buying it adds a price button tagged
 * with its product. innerItemListner opens a product page or the album's story list from the row
 * tag, and starts payment from the button tag. After a purchase, notifyItemChangeBuyed marks
 * matching albums and their products as bought and rebinds those rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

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
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

public class MoreAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These fields are reassigned in each convert call and keep the views of the row bound last.
     */
    private ImageView tv_ablum_flag;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private ImageView iv_ablum;
    private ImageView iv_state;
    private TextView shouluTv;
    private Button buyBtn;
    private ImageView image_icon;

    public MoreAblumListAdapter() {
        super(R.layout.rrr_item_common_story_list, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean ablumBean, int position) {
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);
        image_icon = (ImageView) helper.getView(R.id.seed_icon);
        tv_ablum_name = (TextView) helper.getView(R.id.seed_name);

        TextView tv_lastlisten = helper.getView(R.id.tv_lastlisten);
        // An empty icon URL clears the previous image on a recycled row.
        if (ablumBean != null && !TextUtils.isEmpty(ablumBean.getIconurl())) {
            image_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
        } else {
            image_icon.setImageURI(null);
        }

        tv_ablum_story_count = (TextView) helper.getView(R.id.tv_show_time);
        shouluTv = (TextView) helper.getView(R.id.tv_shoulu);
        buyBtn = (Button) helper.getView(R.id.bt_buy);
        iv_state = (ImageView) helper.getView(R.id.iv_state);
        // The shared row layout carries a review count, the shoulu text and a show-count block
        // that this list hides. The show-count block is hidden only when the view exists in the
        // row.
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        shouluTv.setVisibility(View.GONE);
        iv_ablum = helper.getView(R.id.view_show_time_icon);
        if (helper.getView(R.id.relativeLayout_show_count) != null) {
            helper.getView(R.id.relativeLayout_show_count).setVisibility(View.GONE);
        }

        // Fee type "01" gets a corner tag built from the product's tag type. While it still needs
        // buying, the arrow turns INVISIBLE and keeps its space, and the price button shows the
        // product's real price and holds the product as its tag for onItemChildClick. Any other
        // fee type shows the arrow with no tag and no button.
        if ("01".equals(ablumBean.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int imgType = CommonProductsBean.getLeftTopTagType(ablumBean.getProduct());
            Uri uri = CommonProductsBean.gettagUriByType(imgType);
            tv_ablum_flag.setImageURI(uri);
            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(ablumBean);
            if (needToBuy) {
                iv_state.setVisibility(View.INVISIBLE);
                buyBtn.setVisibility(View.VISIBLE);
                CommonProductsBean product = ablumBean.getProduct();
                if (product != null) {
                    buyBtn.setText(product.getStringRealityprice());
                    buyBtn.setTag(product);
                }
            } else {
                iv_state.setVisibility(View.VISIBLE);
                buyBtn.setVisibility(View.GONE);
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
        }
        // Here the state icon is only a right arrow. It is not clickable and the word below it
        // stays invisible, so the buy button is the only child click target.
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        iv_state.setClickable(false);
        helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
        helper.addOnClickListener(R.id.bt_buy);

        // An empty subtitle turns INVISIBLE and keeps its space, while an empty last-update text
        // turns GONE and frees its space.
        if (TextUtils.isEmpty(ablumBean.getSubhead())) {
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            TextView textViewSub = helper.getView(R.id.seed_name_sub);
            textViewSub.setText(ablumBean.getSubhead());
        }

        if (!TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
            tv_lastlisten.setVisibility(View.VISIBLE);
            tv_lastlisten.setText(ablumBean.getLastupdatedesc());
        } else {
            tv_lastlisten.setVisibility(View.GONE);
        }
        helper.itemView.setTag(ablumBean);// 设置数据
        tv_ablum_name.setText(ablumBean.getAblumname());
        // A story count of 12 shows as "12个故事".
        tv_ablum_story_count.setText(String.format("%d个故事", ablumBean.getStorycount()));
        iv_ablum.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f);
            animatorY.setDuration(300).start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f);
            animatorX.setDuration(300).start();
            Object object = view.getTag();
            AblumBean ablumBean = (AblumBean) object;
            String feetype = ablumBean.getFeetype();
            if (ablumBean == null) {
                return;
            }
            if (ablumBean != null) {
                // Paid albums open their product page with source "my-album-list", and all others
                // open the album's story list. The click is logged after either screen starts.
                if ("01".equals(feetype)) {
                    CommonProductsBean product = ablumBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null,
                            "my-album-list");
                } else {
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }
                AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the buy button is handled. Without a login the user goes to phone login with
            // argument 0. With a login, the product from the button tag is paid for only if its
            // name is non-empty, after its source code is set to "my-album-list". The cast needs
            // the adapter's context to be an Activity.
            if (view.getId() == R.id.bt_buy) {
                if (LoginController.isLogined() == false) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if (product != null && !TextUtils.isEmpty(product.getProductname())) {
                        product.setSourceCode("my-album-list");
                        KsPayManager.getKsPayManager()
                                .payForProductBuy((Activity) getContext(), product, 0);
                    }
                }
            }
        }
    };

    /**
     * A null list does nothing. For one id or many, each id goes in turn to the int overload,
     * because an Integer element unboxes to int and no other overload accepts it.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        if (productIds != null) {
            if (productIds.size() == 1) {
                notifyItemChangeBuyed(productIds.get(0));
            } else {
                for (int i = 0; i < productIds.size(); i++) {
                    notifyItemChangeBuyed(productIds.get(i));
                }
            }
        }
    }

    /**
     * Scans every row without stopping at the first match, so several paid albums that share one
     * product id are all marked. Both the album and its product get alreadybuy set to 1 before the
     * row is rebound.
     */
    public void notifyItemChangeBuyed(int productId) {
        List<AblumBean> datas = getData();
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                AblumBean story = datas.get(i);
                if (story != null && "01".equals(story.getFeetype())) {
                    CommonProductsBean product = story.getProduct();
                    if (product != null && product.getProductid() == productId) {
                        story.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        // Adapter positions count header views ahead of the data, so with one
                        // header the album at data index 2 is refreshed at position 3.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }
            }
        }
    }
}
