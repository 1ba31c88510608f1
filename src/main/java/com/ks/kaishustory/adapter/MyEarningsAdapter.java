/*
 * Renders earnings records: each row shows a masked phone number, a purchase reason built from the
 * product name, and the earned amount followed by "K币". All of the work happens in convert, one
 * ShouyiData item per row.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MyShouyiBean;

public class MyEarningsAdapter extends BaseQuickAdapter<MyShouyiBean.ShouyiData, BaseViewHolder> {
    public Context getContext() {
        return mContext;
    }

    private TextView mPhoneTv;
    private TextView mReasonTv;
    private TextView mKBTv;

    /**
     * The context argument is not used; the adapter starts with no data.
     */
    public MyEarningsAdapter(Context context) {
        super(R.layout.item_my_shouyijilu, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShouyiBean.ShouyiData item) {
        // The views are fetched before the null check; for a null item they keep whatever a
        // recycled row showed.
        mPhoneTv = (TextView) helper.getView(R.id.item_shouyi_phone_tv);
        mReasonTv = (TextView) helper.getView(R.id.item_shouyi_reason_tv);
        mKBTv = (TextView) helper.getView(R.id.item_shouyi_kb_tv);
        if(item != null) {
            String phoneNum = item.mobile;
            // The phone text is cleared first, so rows whose number is missing or not 11
            // characters long don't show a previous row's number.
            mPhoneTv.setText("");
            if (!TextUtils.isEmpty(phoneNum)) {
                // Only 11-character numbers are masked: "12345678901" shows as "123****8901".
                // Empty numbers and other lengths show an empty phone text.
                if (phoneNum.length() == 11) {
                    String one = phoneNum.substring(0, 3);
                    String last = phoneNum.substring(7);
                    mPhoneTv.setText(one + "****" + last);
                }
            }
            // The product name sits inside 《》; a null name prints as "null".
            mReasonTv.setText("购买《"+item.productname+"》");
            // profitkb is joined to the text as is, for example 30 shows as "30K币".
            mKBTv.setText(item.profitkb+"K币");
        }
    }


}
