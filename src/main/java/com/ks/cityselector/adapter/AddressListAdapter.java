/*
 * Supplies an adapter view with one row per province, city or district name. The row whose id
 * equals the current selected id is highlighted and shows a tick. setID changes which id counts as
 * selected. The list is shown as given, so the caller decides which level is listed.
 */
package com.ks.cityselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.cityselector.R;
import com.ks.cityselector.entity.AddressListBean;

import java.util.List;

/**
 * 省、市、区列表，选中的一项高亮并打勾
 */
public class AddressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressListBean> mList;
    /**
     * Id of the selected entry. When it is null or matches no item, no row is marked.
     */
    private String mID;

    public AddressListAdapter(Context context, List<AddressListBean> list, String id) {
        this.mContext = context;
        this.mList = list;
        this.mID = id;
    }

    /**
     * Rows already on screen update only after the caller calls notifyDataSetChanged.
     */
    public void setID(String id) {
        mID = id;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AddressListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows. Colour and tick visibility are set on every call, so a reused row
        // never keeps the previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_selector_address, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_selector_name);
        ImageView selected = (ImageView) convertView.findViewById(R.id.iv_city_selector_selected);
        AddressListBean bean = getItem(position);
        // Compared as id strings; an item with a null id is never shown as selected.
        boolean isSelected = bean.getId() != null && bean.getId().equals(mID);
        name.setText(bean.getName());
        name.setTextColor(mContext.getResources().getColor(isSelected ? R.color.city_selector_selected : R.color.city_selector_normal));
        selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
