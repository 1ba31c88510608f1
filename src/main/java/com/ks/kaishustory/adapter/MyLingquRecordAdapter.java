/*
 * Binds claim records into rows of a list layout, with each row showing the receiver's nickname
 * and the receive time (formatted without hours) followed by the label "领取". Each row view carries
 * its bean as a tag, so the listener below can read the record back from the tapped view.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class MyLingquRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {

    public Context getContext() {
        return mContext;
    }

    public MyLingquRecordAdapter(Context context) {
        // The context argument is not used here; the base adapter supplies mContext. Passing null
        // data starts the list empty, and records are supplied later through the base adapter's
        // data methods.
        super(R.layout.rrr_item_my_lingqurecordlist, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LingquRecordBean data) {
        TextView tv_names = baseViewHolder.getView(R.id.tv_names);
        TextView tv_lingqutimes = baseViewHolder.getView(R.id.tv_lingqutimes);
        if (data != null) {
            // Tagging the row with its record lets click handlers get the bean from the view
            // instead of from a position.
            baseViewHolder.itemView.setTag(data);
            tv_names.setText(data.receivenickname);
            tv_lingqutimes.setText(CommonUtils.longToTimeNotHour(data.receivetime) + " 领取");
        }
    }


    /**
     * Each id is handed to the single-id overload, so a one-element list and a longer one take the
     * same path. A null list is ignored, and an empty list loops zero times.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                int tempProductid;
                for (int i = 0; i < productids.size(); i++) {
                    tempProductid = productids.get(i);
                    notifyItemChangeBuyed(tempProductid);
                }
            }
        }

    }

    public void notifyItemChangeBuyed(int tempProductid) {
        List<LingquRecordBean> orderList = getData();
        if (orderList != null && orderList.isEmpty()) {
        }
    }

    /**
     * The owner of the adapter registers this listener. Child clicks are matched by view id
     * against the "more" button.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.tv_more_lingqu) {
            }
        }
    };

}
