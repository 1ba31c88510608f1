/*
 * List of the districts in one city that reports a tapped district through AddressCallBack. The
 * constructor inflates the ListView and binds an adapter to mDistrictsList. setID refills that
 * list from CityInfoLoader by city and marks the selected id, and clearData empties it.
 * onItemClick stores the tapped id and redraws the list.
 */
package com.ks.cityselector.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ks.cityselector.R;
import com.ks.cityselector.adapter.AddressListAdapter;
import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.util.CityInfoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 区域列表MVP：View层
 */
public class DistrictFragment implements AdapterView.OnItemClickListener {

    private Context mContext;

    private String mID;
    private String mProvinceID;
    private String mCityID;
    private AddressCallBack mCallBack;
    private AddressListAdapter mAdapter;
    /**
     * This is the instance handed to the adapter in initView; it is cleared and refilled in place.
     */
    private List<AddressListBean> mDistrictsList = new ArrayList<>();
    private ListView mListView;

    public DistrictFragment(Context context, AddressCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }

    public void setID(String provinceID, String cityID, String districtID) {
        // provinceID and cityID must not be null. A change in either clears the selection, for
        // example city 1101 with district 110101 stored, then setID(p, "1102", ""), before a
        // non-empty districtID may set a new one.
        if (!provinceID.equals(this.mProvinceID) || !cityID.equals(this.mCityID)) {
            mID = null;
        }
        if (!TextUtils.isEmpty(districtID)) {
            mID = districtID;
        }
        this.mCityID = cityID;
        this.mProvinceID = provinceID;

        mDistrictsList.clear();
        // Districts are found by cityID alone; provinceID only feeds the reset check above.
        mDistrictsList.addAll(CityInfoLoader.getInstance().findDistrictListByCityID(cityID));

        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * The stored ids stay as they are, so a later setID with the same province and city keeps mID.
     */
    public void clearData() {
        mDistrictsList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext, mDistrictsList, mID);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback receives the same bean whose id was just stored.
        mID = mDistrictsList.get(position).getId();
        mAdapter.setID(mID);
        if (mCallBack != null){
            mCallBack.selectDistrict(mDistrictsList.get(position));
        }
        mAdapter.notifyDataSetChanged();
    }
}
