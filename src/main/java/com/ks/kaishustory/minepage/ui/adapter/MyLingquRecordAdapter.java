/*
 * Binds claim records to list rows, each showing the claimer's nickname and the claim date, and
 * exposes an item click listener. convert stores each record as its row view's tag. The list form
 * of notifyItemChangeBuyed passes each id, in list order, to the single-id form.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

public class MyLingquRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {


    public MyLingquRecordAdapter(Context context) {
        // Null data means the list starts empty until records are supplied.
        super(R.layout.rrr_item_my_lingqurecordlist, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, LingquRecordBean item, int position) {
        TextView tv_names = helper.getView(R.id.tv_names);
        TextView tv_lingqutimes = helper.getView(R.id.tv_lingqutimes);

        if (item == null)
            return;
        helper.itemView.setTag(item);
        tv_names.setText(item.receivenickname);
        // The formatted receivetime is followed by a space and 领取.
        tv_lingqutimes.setText(String.format("%s 领取",CommonBaseUtils.longToTimeNotHour(item.receivetime)));
    }

    public void notifyItemChangeBuyed(List<Integer> orderIdList) {
        if (orderIdList != null) {
            // A one-element list and a longer list both call the int overload once for each id. A
            // null list does nothing, and an empty list runs the loop zero times.
            if (orderIdList.size() == 1)
                notifyItemChangeBuyed(orderIdList.get(0));
            else
                for (int i = 0; i < orderIdList.size(); i++)
                    notifyItemChangeBuyed(orderIdList.get(i));
        }
    }

    public void notifyItemChangeBuyed(int orderId) {
        List<LingquRecordBean> orderGiftList = this.getData();
        if (orderGiftList != null && orderGiftList.isEmpty()) {
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //item的点击事件

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The base listener handles the child click first, and then the clicked child's view
            // id is compared with tv_more_lingqu.
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            if (id == R.id.tv_more_lingqu){
            }
        }
    };

}
