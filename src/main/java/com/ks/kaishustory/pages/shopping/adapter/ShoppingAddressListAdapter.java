/*
 * Backs a ListView of province, city or district entries for the address picker. Each row shows
 * the entry's label, and the one row that matches the stored ID gets the highlight colour and a
 * visible check mark.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;

import java.util.List;

/**
 * 收货地址的省、市、区列表，选中的一项（按编码或名称）高亮并打勾
 */
public class ShoppingAddressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mList;
    /**
     * ID of the entry to highlight. A row matches if this equals either its value (code) or its
     * label, so a name works as well as a code. Null highlights nothing.
     */
    private String mID;

    public ShoppingAddressListAdapter(Context context, List<ShoppingAddressListDataNew.ShoppingCityInfoNew> list, String id) {
        this.mContext = context;
        this.mList = list;
        this.mID = id;
    }

    public void setID(String id) {
        mID = id;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShoppingAddressListDataNew.ShoppingCityInfoNew getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the colour and check-mark visibility below are set in both
        // cases to clear a previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_selector_address, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_selector_name);
        ImageView selected = (ImageView) convertView.findViewById(R.id.iv_city_selector_selected);
        ShoppingAddressListDataNew.ShoppingCityInfoNew bean = getItem(position);
        // Example: with mID "Beijing", a row labelled "Beijing" matches even when its value is a
        // numeric code.
        boolean isSelected = mID != null && (mID.equals(bean.getValue()) || mID.equals(bean.getLabel()));
        name.setText(bean.getLabel());
        name.setTextColor(mContext.getResources().getColor(isSelected ? R.color.city_selector_selected : R.color.city_selector_normal));
        selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
