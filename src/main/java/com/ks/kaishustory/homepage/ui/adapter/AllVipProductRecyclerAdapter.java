/*
 * Binds VIP product entries to list rows, showing the cover, name, subhead, badge, either a story
 * count or a duration, and a price button for products that still need buying. Binding tags both
 * the row and its buy button with the product. The public listener reads that tag back: a row tap
 * opens the product detail, and a buy tap either starts payment or opens the detail. After a
 * purchase, notifyItemChangeBuyed marks the matching products as bought and refreshes their rows
 * so they are bound again.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 会员产品列表
 */
public class AllVipProductRecyclerAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call and only point at the row bound most
     * recently.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;

    private TextView descTv;
    private TextView updateTv;
    private ImageView tv_ablum_flag;
    private ImageView mListenIv;
    private Button bt_buy;
    private TextView tv_show_count;
    private ImageView iv_story_duration;
    private View relativeLayout_show_count;

    private Context getContext() {
        return mContext;
    }

    public AllVipProductRecyclerAdapter() {
        super(R.layout.rrr_item_common_story_list, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommonProductsBean data, int position) {
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        descTv = helper.getView(R.id.seed_name_sub);
        updateTv = helper.getView(R.id.tv_shoulu);
        bt_buy = helper.getView(R.id.bt_buy);
        mListenIv = helper.getView(R.id.vip_iv_listen);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        // The review count and the right-hand layout are always hidden in this list.
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        iv_story_duration = helper.getView(R.id.view_show_time_icon);
        // The top-left badge is always shown. Its image comes from a tag type that
        // CommonProductsBean derives from the product.
        tv_ablum_flag.setVisibility(View.VISIBLE);
        int leftTopTagType = CommonProductsBean.getLeftTopTagType(data);
        tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTagType));
        if (!TextUtils.isEmpty(data.getIconurl())) {
            // The cover is requested as a WebP sized to 60dp square. An empty URL leaves the
            // previous image in place.
            FrescoUtils.setImageWebpUrl(mContext,seed_icon,data.getIconurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
        }
        storyName.setText(data.getProductname());
        if (TextUtils.isEmpty(data.getSubhead())){
            descTv.setVisibility(View.INVISIBLE);
        }else{
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(data.getSubhead());
        }
        TextView view_show_time = helper.getView(R.id.tv_show_time);
        helper.getView(R.id.linearLayout_right).setVisibility(View.GONE);
        // Content types 1 and 3 show a story count plus an orange last-update line; for example,
        // storycount 8 shows "8个故事". Every other type shows a formatted duration and hides the
        // update line.
        int contenttype =data.getContenttype();
        if (contenttype== 1 ||contenttype==3){
            view_show_time.setText(String.format("%d个故事",data.getStorycount()));
            iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
            String lastupdatedesc=data.getLastupdatedesc();
            if (TextUtils.isEmpty(lastupdatedesc)){
                updateTv.setVisibility(View.GONE);
            }else {
                updateTv.setVisibility(View.VISIBLE);
                updateTv.setTextColor(Color.parseColor("#ffac2d"));
                updateTv.setText(lastupdatedesc);
            }
        }else {
            String durationStr = data.getDuration();
            if (!TextUtils.isEmpty(durationStr)) {
                // The duration string is parsed as whole seconds. Text that is not a number shows
                // no time. An empty string clears the text.
                try {
                    long seconds = Long.parseLong(durationStr);
                    String duration = CommonBaseUtils.getDuration(seconds);
                    view_show_time.setText(duration);
                } catch (NumberFormatException e) {
                    view_show_time.setText("");
                }
            } else {
                view_show_time.setText("");
            }
            iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));
            updateTv.setVisibility(View.GONE);
        }



        // The listen icon is hidden in both branches, so only the buy button depends on whether
        // the product still needs buying. When it is shown, it carries the real price string.
        if (!MemberStoryPlayUtils.isNeedToBuy(data)) {//免费
            mListenIv.setVisibility(View.GONE);
            bt_buy.setVisibility(View.GONE);
        } else {
            mListenIv.setVisibility(View.GONE);
            bt_buy.setVisibility(View.VISIBLE);
            bt_buy.setText(data.getStringRealityprice());
        }
        // Tagging the row and the buy button with the product lets the listener recover it from
        // the tapped view alone, without mapping positions past any headers.
        helper.itemView.setTag(data);
        bt_buy.setTag(data);
        // Registering bt_buy as a child-click view routes its taps to onItemChildClick instead of
        // the row click.
        helper.addOnClickListener(R.id.bt_buy);
    }
    /**
     * Each id is matched on its own, and a null list does nothing. Ids that match no product are
     * ignored.
     */
    public void notifyItemChangeBuyed(List<Integer> prouductIdList){
        if (prouductIdList!=null){
            if (prouductIdList.size()==1){
                notifyItemChangeBuyed(prouductIdList.get(0));
            }else{
                for (int i=0;i<prouductIdList.size();i++){
                    notifyItemChangeBuyed(prouductIdList.get(i));
                }
            }
        }
    }
    /**
     * The linear scan stops at the first product with the id, sets its alreadybuy to 1 and
     * refreshes that row so convert binds it again. The refresh adds the header count because
     * adapter positions include headers; with one header, data index 2 is refreshed at position 3.
     */
    private void notifyItemChangeBuyed(int productId) {
        for (int i=0;i<getData().size();i++){
            CommonProductsBean product=getData().get(i);
            if (product.getProductid()==productId){
                product.setAlreadybuy(1);
                notifyItemChanged(i+getHeaderLayoutCount());
                break;
            }
        }
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both scale animations run for 300 ms and start before the tag check, so the row
            // pulses on every tap.
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view,
                    "scaleY", 1.f, 1.05f, 1.f).setDuration(300);
            scaleYAnim.start();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view,
                    "scaleX", 1.f, 1.05f, 1.f).setDuration(300);
            scaleXAnim.start();
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof CommonProductsBean)) {
                return;
            }
            CommonProductsBean clickBean = (CommonProductsBean) tag;
            AnalysisBehaviorPointRecoder.vip_story_list_item(clickBean.getProductname());
            // The detail page is opened with the source label "vip-story-list".
            KaishuJumpUtils.jumpVipProductDetail(getContext(), clickBean, null, "vip-story-list");
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.bt_buy) {
                // Login is checked before the tag. A logged-out tap only starts phone login, and
                // no purchase begins.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                Object tag = view.getTag();
                if (tag == null)
                    return;
                // The cast relies on convert having tagged the button with a CommonProductsBean.
                CommonProductsBean productsBean = (CommonProductsBean) tag;
                // If the product no longer needs buying, for example after it was bought since the
                // row was bound, the detail page opens instead of payment.
                if (!MemberStoryPlayUtils.isNeedToBuy(productsBean)) {
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, "vip-story-list");
                } else {
                    AnalysisBehaviorPointRecoder.vip_story_list_buy(productsBean.getProductname());
                    // The tag is the same object held in the adapter's list, so this source code
                    // stays set on the list entry as well.
                    productsBean.setSourceCode("vip-story-list");
                    // Casting the context to Activity requires the adapter to be attached within
                    // an Activity.
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), productsBean, 0);
                }
            }
        }
    };


}
