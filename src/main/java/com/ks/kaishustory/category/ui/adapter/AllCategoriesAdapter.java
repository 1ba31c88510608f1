/*
 * Single-choice adapter for the age picker. setDefaultData takes the selected position from the
 * items, and a click moves the selection and redraws every row. getPostion reports the chosen
 * index, or -1 when nothing is selected. Only mPosition changes on click; the items' own selected
 * flags keep their first values.
 */
package com.ks.kaishustory.category.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;

import java.util.List;

/**
 * 分类详情 年龄筛选弹框：单选
 */
public class AllCategoriesAdapter extends BaseQuickAdapter<AllCategoriesAdapter.AgeItem, BaseViewHolder> {

    /**
     * Index of the selected row, or -1 when none is selected.
     */
    private int mPosition;

    public AllCategoriesAdapter() {
        super(R.layout.item_all_categories_age);
    }

    public void setDefaultData(List<AgeItem> list) {
        // The first item flagged selected wins; a null list, or one with no flag set, leaves -1.
        mPosition = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).selected) {
                    mPosition = i;
                    break;
                }
            }
        }
        setNewData(list);
    }

    public int getPostion() {
        return mPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgeItem item, int position) {
        helper.setText(R.id.tv_all_categories_age, item.name);
        helper.getView(R.id.tv_all_categories_age).setSelected(position == mPosition);
        helper.itemView.setOnClickListener(v -> {
            // Redrawing every row clears the old highlight, so only one row looks selected.
            mPosition = position;
            notifyDataSetChanged();
        });
    }

    public static class AgeItem {
        public String name;
        public boolean selected;

        public AgeItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }
}
