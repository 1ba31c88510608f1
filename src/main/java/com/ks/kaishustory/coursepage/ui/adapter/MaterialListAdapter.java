/*
 * Binds material entries from a multi-type list into rows showing an archive icon, a title, a
 * creation time and an optional "new" marker, and opens a material's detail screen when a row is
 * tapped. convert stores each row's OfficeItemBean as the row view's tag. innerItemListener reads
 * that tag back on click, so the tag is the only link between binding and click handling.
 * setParams should run before any click so that the analytics call carries the product and stage.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.ui.activity.MaterialDetailActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.view.TranslateDraweeView;

/**
 * 教务material列表adapter
 */
public class MaterialListAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * Compared with getIsNew(): only this value shows the marker, and any other value clears it.
     */
    private final int NEW_NOTICE = 1;//新公告标识

    private String mProductId;//产品id
    private int    mStageId;//期数

    public MaterialListAdapter() {
        super(null);
        // Registers view type 108 with item_material. convert fills rows of this type only.
        addItemType(108, R.layout.item_material);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        if (helper.getItemViewType() == 108) {
            TranslateDraweeView ivIconImg = helper.getView(R.id.iv_icon_img);
            TextView              tvTitle     = helper.getView(R.id.tv_material_title);//标题
            TextView              tvTime      = helper.getView(R.id.tv_create_time);//创建时间
            OfficeItemBean officeItem = item.mOfficeData;
            // The tag is the hand-off to innerItemListener, which reads it back instead of looking
            // the item up by position.
            helper.itemView.setTag(officeItem);
            if (officeItem != null && officeItem.getIsNew() == NEW_NOTICE) {//显示新公告标识
                if (mContext != null) {
                    Drawable drawDrawable = mContext.getResources().getDrawable(R.drawable.tag_new);
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawDrawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(3);
                }
            } else {//隐藏新公告标识
                // A recycled row may still hold the marker from an earlier item, so the marker is
                // removed explicitly.
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Every row gets the same packaged archive icon, whatever the item holds.
            ivIconImg.setImageURI(Uri.parse("res://com.ks.kaishustory" + "/" + R.drawable.icon_archive));

            if (officeItem != null) {
                tvTitle.setText(officeItem.getName());
                tvTime.setText(officeItem.getCreateTimeStr());
            } else {
                // Clears both texts so that a reused row bound to a null item shows nothing stale.
                tvTitle.setText("");
                tvTime.setText("");
            }
        }
    }

    /**
     * 设置必要的参数
     *
     * @param productId
     * @param stageId
     */
    public void setParams(String productId, int stageId) {
        mProductId = productId;
        mStageId = stageId;
    }

    //内部点击事件监听
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            OfficeItemBean officeItem = (OfficeItemBean) view.getTag();
            if (officeItem != null) {
                MaterialDetailActivity.startActivity(view.getContext(), officeItem);
            }
            // Recorded on every tap, even when the tag is null and no screen opens. The values
            // stay null and 0 until setParams is called.
            AnalysisBehaviorPointRecoder.fmxly_deanoffice_list_material(mProductId, mStageId);
        }
    };

}
