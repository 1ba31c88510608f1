/*
 * List of all provinces from CityInfoLoader that marks one selected id and reports taps through
 * AddressCallBack. The constructor builds the ListView and its adapter. setID changes the
 * highlight from outside, and onItemClick does the same for a tap and then calls selectProvince.
 */
package com.ks.cityselector.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ks.cityselector.R;
import com.ks.cityselector.adapter.AddressListAdapter;
import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.util.CityInfoLoader;

/**
 * Description: 省份列表MVP：View层
 */
public class ProvinceFragment implements AdapterView.OnItemClickListener {
    private Context mContext;

    private String mID;
    private AddressCallBack mCallBack;
    private AddressListAdapter mAdapter;
    private ListView mListView;

    public ProvinceFragment(Context context, AddressCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }

    /**
     * Unlike the city and district lists, the id is taken as given, even when it is null or empty,
     * with no reset check.
     */
    public void setID(String proID) {
        mID = proID;
        if (mAdapter != null) {
            mAdapter.setID(mID);
            mAdapter.notifyDataSetChanged();
        }
    }

    public ListView getListView() {
        return mListView;
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext, CityInfoLoader.getInstance().getProListData(), mID);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is found by its position in getProListData(), the same call that supplied
        // the adapter's data in initView.
        AddressListBean currentProvince = CityInfoLoader.getInstance().getProListData().get(position);
        mID = currentProvince.getId();
        mAdapter.setID(mID);
        if (mCallBack != null){
            mCallBack.selectProvince(currentProvince);
        }
        mAdapter.notifyDataSetChanged();
    }
}
