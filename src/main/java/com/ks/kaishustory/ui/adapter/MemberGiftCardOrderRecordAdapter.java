/*
 * Lists gift card claim records in a RecyclerView, showing who claimed each card and when.
 */
package com.ks.kaishustory.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class MemberGiftCardOrderRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {


    public MemberGiftCardOrderRecordAdapter() {
        super(R.layout.item_member_gift_card_order_list, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LingquRecordBean bean, int i) {

        TextView name = baseViewHolder.getView(R.id.tv_names);
        TextView time = baseViewHolder.getView(R.id.tv_lingqutimes);

        // A null record returns after the views are looked up, leaving them unchanged.
        if (bean == null){

            return;
        }

        //绑定数据
        baseViewHolder.itemView.setTag(bean);
        name.setText(bean.receivenickname);
        // The receive time is formatted by CommonBaseUtils.longToTimeNotHour and followed by 领取.
        time.setText(String.format("%s 领取", CommonBaseUtils.longToTimeNotHour(bean.receivetime)));

    }
}
