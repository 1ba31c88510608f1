/*
 * Shows the cities of one province in a ListView and reports the city the user taps. The
 * constructor inflates the list and binds an adapter over mCityList. setID refills that same list
 * from ShoppingCityInfoLoader and sets which value is highlighted. onItemClick moves the highlight
 * and hands the city to the callback.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAddressListAdapter;
import com.ks.kaishustory.view.shopping.ShoppingCityInfoLoader;
import com.ks.kaishustory.view.shopping.ShppingAddressCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCityFragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private ShoppingAddressListAdapter mAdapter;
    private String mID;
    private String provinceID;
    private ShppingAddressCallBack mCallBack;
    private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mCityList = new ArrayList<>();

    public ShoppingCityFragment(Context mContext, ShppingAddressCallBack callBack) {
        this.mContext = mContext;
        this.mCallBack = callBack;
        initView();
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        // mID is still null here, so the adapter starts with nothing highlighted.
        mAdapter = new ShoppingAddressListAdapter(mContext, mCityList, mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    public void setID(String id, String cityName){
        // Moving to a different province drops the old highlight. The id must not be null, because
        // equals is called on it.
        if (!id.equals(provinceID)) {
            mID = null;
        }
        // A non-empty cityName wins even when the province changed. For example, setID("B", "X")
        // after province "A" leaves mID as "X".
        if (!TextUtils.isEmpty(cityName)) {
            mID = cityName;
        }
        provinceID = id;
        mCityList.clear();
        // The list is cleared and refilled in place because the adapter was built on this same
        // list object.
        mCityList.addAll(ShoppingCityInfoLoader.getInstance().findCityListByProvinceID(id));
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped value is kept in mID, so a later setID for the same province with an empty
        // cityName keeps this highlight.
        mID = mCityList.get(position).getValue();
        mAdapter.setID(mID);
        if(mCallBack!=null){
            mCallBack.selectCity(mCityList.get(position));
        }
        mAdapter.notifyDataSetChanged();
    }
}
