/*
 * Binds the grid items of the mine page, each drawing its icon above its name. A red count badge
 * appears only on item 17 while logged in with a positive count. setCoponRedCount stores that
 * count and rebinds every item, and taps pass the item's viewId to the registered listener.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.utils.HomeMineItemListener;
import com.ks.kaishustory.view.RedDotTextView;

public class HomeMineItemRvFirstAdapter extends BaseQuickAdapter<HomeMineGridBean, BaseViewHolder> {
    private TextView mTv;
    private RedDotTextView mTvRedDotCount;
    /**
     * Shared by all items but applied only to viewId 17.
     */
    private int mRedCount;


    public HomeMineItemRvFirstAdapter() {
        super(R.layout.home_mine_item_layout,null);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeMineGridBean content, int position) {
        //初始化控件
        mTv = helper.getView(R.id.tv);
        mTvRedDotCount = helper.getView(R.id.tv_red_count);
        //设置drawable所在的位置
        Drawable drawable = helper.itemView.getContext().getResources().getDrawable(content.drawableId);
        mTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Padding is in raw pixels, not dp.
        mTv.setCompoundDrawablePadding(9);
        //设置文字
        mTv.setText(content.name);

        // For example, when logged in with viewId 17 and a count of 3, the badge shows 3; logged
        // out, or with a count of 0, it is hidden.
        if(LoginController.isLogined()) {
            if (content.viewId == 17) {
                if (mRedCount > 0) {
                    mTvRedDotCount.setVisibility(View.VISIBLE);
                    mTvRedDotCount.setRedDotCount(mRedCount);
                } else {
                    mTvRedDotCount.setVisibility(View.GONE);
                }
            } else {
                mTvRedDotCount.setVisibility(View.GONE);
            }
        }else {
            mTvRedDotCount.setVisibility(View.GONE);
        }

        // The listener is read at tap time, so it can be set after the items are bound; while
        // null, taps do nothing.
        mTv.setOnClickListener(v -> {
            if(listener != null){
                listener.onHomeMineItemClick(content.viewId);
            }
        });
    }

    private HomeMineItemListener listener;
    public void setHomeMineItemClickListener(HomeMineItemListener listener){
        this.listener = listener;
    }

    /**
     * Rebinds every item, because only convert applies the count to the badge.
     */
    public void setCoponRedCount(int  num){
        mRedCount = num;
        notifyDataSetChanged();
    }
}
