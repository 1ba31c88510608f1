/*
 * Lists earnings records. Each row shows a masked phone number, the purchased product's title and
 * the K-coin amount earned.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;

public class MyEarningsAdapter extends BaseQuickAdapter<MyShouyiBean.ShouyiData, BaseViewHolder> {
    public MyEarningsAdapter(Context context) {
        // The context argument is not read, because the base adapter supplies mContext when it
        // binds rows.
        super(R.layout.item_my_shouyijilu, null);
    }

    private TextView mPhoneTv;
    private TextView mReasonTv;
    private TextView mKBTv;

    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShouyiBean.ShouyiData item, int position) {
        mPhoneTv = helper.getView(R.id.item_shouyi_phone_tv);
        mReasonTv = helper.getView(R.id.item_shouyi_reason_tv);
        mKBTv = helper.getView(R.id.item_shouyi_kb_tv);
        // The views are fetched before this check, so a null item leaves the recycled row's old
        // text in place.
        if(item==null){
            return;
        }
        String phone = item.mobile;
        // Masking applies only to exactly 11 characters, keeping the first 3 and last 4. For
        // example, "12345678901" shows as "123****8901". Any other length shows no phone.
        if(!TextUtils.isEmpty(phone)&&phone.length()==11){
            String phoneStart = phone.substring(0,3);
            String phoneEnd = phone.substring(7);
            mPhoneTv.setText(String.format("%s****%s",phoneStart,phoneEnd));
        }else{
            mPhoneTv.setText("");
        }
        // The product name is wrapped in 《》 after "购买", and the profit value gets a "K币" suffix;
        // for example, a profit of 5 shows as "5K币".
        mReasonTv.setText(String.format("购买《%s》",item.productname));
        mKBTv.setText(String.format("%sK币",item.profitkb));
    }
}
