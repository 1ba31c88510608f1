/*
 * List of the cities in one province that reports a tapped city through AddressCallBack. The
 * constructor inflates the ListView and binds an adapter to mCityList. setID refills that list
 * from CityInfoLoader and marks the selected id. onItemClick stores the tapped id and redraws the
 * list.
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
 * Description: 城市列表MVP：View层
 */
public class CityFragment implements AdapterView.OnItemClickListener{

    private Context mContext;

    private String mID;
    private String provinceID;
    private AddressCallBack mCallBack;
    private AddressListAdapter mAdapter;
    /**
     * This is the instance handed to the adapter in initView; it is only cleared and refilled,
     * never replaced.
     */
    private List<AddressListBean> mCityList = new ArrayList<>();
    private ListView mListView;

    public CityFragment(Context context, AddressCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }

    public void setID(String provinceID, String cityID) {
        // provinceID must not be null. For example, with province 11 and city 1101 stored,
        // setID("12", "") drops the selection, while setID("11", "") keeps 1101.
        if (!provinceID.equals(this.provinceID)) {
            mID = null;
        }
        if (!TextUtils.isEmpty(cityID)) {
            mID = cityID;
        }
        this.provinceID = provinceID;


        mCityList.clear();
        mCityList.addAll(CityInfoLoader.getInstance().findCityListByProvinceID(provinceID));

        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return mListView;
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext, mCityList, mID);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is stored and passed to the adapter before the callback runs, and the redraw
        // comes after the callback.
        mID = mCityList.get(position).getId();
        mAdapter.setID(mID);
        if (mCallBack != null){
            mCallBack.selectCity(mCityList.get(position));
        }
        mAdapter.notifyDataSetChanged();
    }
}
