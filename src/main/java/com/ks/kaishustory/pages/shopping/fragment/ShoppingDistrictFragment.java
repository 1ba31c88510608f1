/*
 * Shows the districts of one city in a ListView, taken from ShoppingCityInfoLoader, and marks the
 * chosen one by its value. setID reloads the list for a city and keeps or drops the earlier
 * choice. A tap records the district's value, reports the district to the callback and marks it in
 * the list. It is a plain click listener that owns its view, not a platform fragment.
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

public class ShoppingDistrictFragment implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private ShoppingAddressListAdapter mAdapter;
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough for the
	 * adapter to see changes.
	 */
	private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mDistrictsList = new ArrayList<>();
	private Context mContext;
	private String mProvinceID, mCityID;
	/**
	 * Value of the chosen district, or null when none is chosen.
	 */
	private String mID;
	private ShppingAddressCallBack mCallBack;

	public ShoppingDistrictFragment(Context context,ShppingAddressCallBack callBack) {
		mContext = context;
		mCallBack = callBack;
		// Builds the view once; getListView returns it.
		initView() ;
	}

	public View initView() {
		mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector,null);
		mAdapter = new ShoppingAddressListAdapter(mContext, mDistrictsList, mID);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return mListView;
	}

	public void setID(String provinceID, String cityID, String districtID) {
		// A new province or city drops the old choice; for example, the same province with a new
		// city clears mID. A non-empty districtID then overrides it. provinceID and cityID must be
		// non-null, since equals is called on them.
		if (!provinceID.equals(mProvinceID) || !cityID.equals(mCityID)) {
			mID = null;
		}

		if (!TextUtils.isEmpty(districtID)){
			mID = districtID;
		}

		mCityID = cityID;
		mProvinceID = provinceID;

		mDistrictsList.clear();

		// Replaces the old rows with the districts the loader finds for this city.
		mDistrictsList.addAll(ShoppingCityInfoLoader.getInstance().findDistrictListByCityID(cityID));

		mAdapter.setID(mID);

		mAdapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return mListView;
	}

	public void clearData() {
		mDistrictsList.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A district's value serves as its id for marking.
		mID = mDistrictsList.get(position).getValue();

		if (mCallBack != null){
			mCallBack.selectDistrict(mDistrictsList.get(position));
		}

		mAdapter.setID(mID);
		mAdapter.notifyDataSetChanged();
	}
}
