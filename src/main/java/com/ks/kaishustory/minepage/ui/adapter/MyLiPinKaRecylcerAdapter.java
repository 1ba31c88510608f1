/*
 * Binds gift-card purchase records to list rows and supplies a click listener that opens the
 * detail page for a record. convert fills in each row's name, price and claimed/bought counts, and
 * stores the record as the row view's tag. innerItemListener reads that tag back from the clicked
 * view, so it only works on rows that convert has bound with a non-null item.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class MyLiPinKaRecylcerAdapter extends BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> {


    public MyLiPinKaRecylcerAdapter(Context context) {
        // Passing null data means the adapter starts with no rows until data is supplied.
        super(R.layout.rrr_item_my_lipinkalist, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * These fields are reassigned on every convert call, so they only ever hold the views of the
     * row bound most recently.
     */
    private TextView lipinka_name;//礼品卡的名字
    private TextView lipinka_price; //礼品卡价格
    private TextView lipinka_state;
    private TextView lipinka_see;  //查看

    @Override
    protected void convert(BaseViewHolder helper, GiftCardPurcharseRecordBean.LPCard item, int position) {
        lipinka_name = helper.getView(R.id.lipinka_name);
        lipinka_price = helper.getView(R.id.lipinka_price);
        lipinka_state = helper.getView(R.id.lipinka_state);
        lipinka_see = helper.getView(R.id.lipinka_see);

        if (item == null)
            return;
        // The tag carries the record to innerItemListener, which reads it from the clicked view
        // and does not use the position.
        helper.itemView.setTag(item);
        lipinka_name.setText(item.getProductname());
        lipinka_price.setText(String.format("%s元", CommonUtils.getEffectiveNum(item.getRealityprice())));
        // For example, usecount 2 and buyedcount 5 show as 已领取2/5.
        lipinka_state.setText(String.format("已领取%d/%d", item.getUsecount(), item.getBuyedcount()));
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //item的点击事件
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1f).setDuration(300);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1f).setDuration(300);
            // Both animators start together, so the row grows to 1.05 and returns to 1 on both
            // axes over 300 ms.
            animatorY.start();
            animatorX.start();
            GiftCardPurcharseRecordBean.LPCard bean = (GiftCardPurcharseRecordBean.LPCard)view.getTag();
            // A view with no record in its tag still plays the animation but logs nothing and does
            // not navigate.
            if (bean == null)
                return;
            JSONObject param = new JSONObject();
            param.put("product_name",bean.getProductname());
            AnalysisBehaviorPointRecoder.my_gift_card_detail(param.toString());
            // Appending an empty string turns the order id into the String argument the router
            // takes.
            KsRouterHelper.giftCardInfo(bean.getOrderid()+"");
        }
    };

}
