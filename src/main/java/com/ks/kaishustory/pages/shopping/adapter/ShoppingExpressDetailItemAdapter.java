/*
 * Renders an express tracking timeline in which each entry shows its description and time. The
 * first row is styled as the latest step: receive icon, highlight colour, 2dp icon padding and no
 * upper connector. The other rows use the default icon, grey text, 5dp padding and a visible upper
 * connector. The last row hides its lower connector, so the line stops at the final entry.
 * setListData replaces the entries, and innerItemListner ignores taps.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class ShoppingExpressDetailItemAdapter extends BaseQuickAdapter<ShoppingExpress.ResultListBean, BaseViewHolder> {
    private Context mContext;

    public ShoppingExpressDetailItemAdapter(Context context) {
        super(R.layout.shopping_adapter_express_detail_item, null);
        this.mContext = context;
    }

    public void setListData(List<ShoppingExpress.ResultListBean> list) {
        setNewData(list);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, ShoppingExpress.ResultListBean item, int position) {
        // Null entries return before any view is touched, so such a row keeps its previous
        // content.
        if (item == null) return;
        View topView = helper.getView(R.id.view_top);
        TextView mTvDesc = helper.getView(R.id.tv_desc);
        TextView mTvTime = helper.getView(R.id.tv_time);
        mTvDesc.setText(item.getContext());
        mTvTime.setText(item.getTime());

        View bottomView = helper.getView(R.id.view_bottom);

        ImageView imageIv = helper.getView(R.id.iv_icon);
        ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
        // Position 0 is treated as the newest step; padding is changed only when the icon already
        // has layout params.
        if (position == 0) {
            if (layoutParams != null) {
                int padding = CommonUtils.dp2px(2);
                imageIv.setPadding(padding, padding, padding, padding);
            }
            topView.setVisibility(View.GONE);
            imageIv.setImageResource(R.drawable.icon_receive_3x);
            mTvDesc.setTextColor(ColorUtil.parserColor("#ffac2d"));
        } else {
            if (layoutParams != null) {
                int padding = CommonUtils.dp2px(5);
                imageIv.setPadding(padding, padding, padding, padding);
            }
            topView.setVisibility(View.VISIBLE);
            imageIv.setImageResource(R.drawable.icon_logistics_default_3x);
            mTvDesc.setTextColor(ColorUtil.parserColor("#9b9b9b"));
        }

        // Compared with the current data size, so in a one-entry list that row hides both its
        // upper and lower connectors.
        if (position == getData().size() - 1) {//最后一个item
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empty handler: taps on tracking rows have no effect.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View parentView, int position) {

        }
    };
}
