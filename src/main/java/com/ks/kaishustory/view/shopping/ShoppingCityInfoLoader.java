/*
 * Caches the province tree fetched from the server and looks up provinces, cities and districts by
 * value (ID) or by label (name). loadCityAndProData sends the request only while the city list is
 * empty. It stores each province and flattens each province's children into one city list; when
 * data is already present it calls back at once. Lookups are linear scans that return the first
 * equal match. The overloads that take a parent node search only that node's children, which
 * getAddressInfo chains from province to city to district. Both lists are static, so every caller
 * of the singleton shares them.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCityInfoLoader {

    public interface LoadCallBack {
        void loadCallFinish();
    }

    /**
     * 地址信息
     */
    private static List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mCityListData = new ArrayList<>();
    /**
     * Holds top-level province nodes, while the list above holds the second-level nodes of all
     * provinces in one list. The shown code only appends to both lists.
     */
    private static List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mProListData = new ArrayList<>();

    private ShoppingCityInfoLoader() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class CREATOR {
        public static final ShoppingCityInfoLoader INSTANCE = new ShoppingCityInfoLoader();
    }

    public static ShoppingCityInfoLoader getInstance() {
        return CREATOR.INSTANCE;
    }

    public void loadProData(Context context) {
    }

    /**
     * The reload check looks only at the city list. If a response's provinces all lack children,
     * the city list stays empty, so a later call requests again and appends those provinces once
     * more. Both branches return true.
     */
    public boolean loadCityAndProData(Context context, LoadCallBack loadCallBack) {
        if (context != null && (getCityListData() == null || getCityListData().isEmpty())) {
            final LoadCallBack temloadCallBack = loadCallBack;
            ShoppingHttpRequestHelper.shoppingQueryProvinceAddress(new StringCallbackRequestCall<ShoppingAddressListDataNew>() {
                @Override
                public PublicUseBean onResponse(ShoppingAddressListDataNew result) {
                    // A failed response, or a province list that parses to nothing, returns early
                    // without calling loadCallFinish, so the caller is never told the load ended.
                    if (result == null || !result.isOK()) {
                        return super.onResponse(result);
                    }
                    // The province list arrives as a JSON string and is parsed with fastjson into
                    // nodes that carry their own child lists.
                    List<ShoppingAddressListDataNew.ShoppingCityInfoNew> list = JSON.parseArray(result.getProvinceList(), ShoppingAddressListDataNew.ShoppingCityInfoNew.class);
                    if (list == null || list.isEmpty()) {
                        return super.onResponse(result);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ShoppingAddressListDataNew.ShoppingCityInfoNew temPro = list.get(i);
                        mProListData.add(temPro);
                        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> clist = temPro.getChildren();
                        // A province without cities stays cached but adds nothing to the city list.
                        if (clist == null || clist.isEmpty()) {
                            continue;
                        }
                        for (int j = 0; j < clist.size(); j++) {
                            mCityListData.add(clist.get(j));
                        }
                    }
                    // The callback runs only after both lists are filled, on whatever thread the
                    // request helper delivers its response.
                    if (temloadCallBack != null) {
                        temloadCallBack.loadCallFinish();
                    }
                    Log.e("loadaddress", "readydata end");
                    return super.onResponse(result);
                }
            });
            return true;
        } else {
            if (loadCallBack != null) {
                loadCallBack.loadCallFinish();
            }
        }
        return true;
    }

    /**
     * Each node must have a non-null value, since equals is called on it. A null id matches
     * nothing and yields null.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findProvinceByID(String id) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew pro : mProListData) {
            if (pro.getValue().equals(id)) {
                return pro;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findProvinceByName(String name) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew pro : mProListData) {
            if (pro.getLabel().equals(name)) {
                return pro;
            }
        }
        return null;
    }


    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByID(String id) {

        for (ShoppingAddressListDataNew.ShoppingCityInfoNew city : mCityListData) {
            if (city.getValue().equals(id)) {
                return city;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByName(String name) {

        for (ShoppingAddressListDataNew.ShoppingCityInfoNew city : mCityListData) {
            if (city.getLabel().equals(name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Searches only the given parent's direct children, whose list must be non-null for the loop
     * to run. A null parent returns null, which lets chained lookups pass a failed step through.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByID(ShoppingAddressListDataNew.ShoppingCityInfoNew supCity, String id) {
        if (supCity == null) {
            return null;
        }
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> cityList = supCity.getChildren();
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew city : cityList) {
            if (city.getValue().equals(id)) {
                return city;
            }
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findCityByName(ShoppingAddressListDataNew.ShoppingCityInfoNew supCity, String name) {
        if (supCity == null) {
            return null;
        }
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> cityList = supCity.getChildren();
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew city : cityList) {
            if (city.getLabel().equals(name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Uses the same one-level child search as the parent-scoped city lookup, applied to a city
     * node to reach its districts.
     */
    public ShoppingAddressListDataNew.ShoppingCityInfoNew findDistrictByID(ShoppingAddressListDataNew.ShoppingCityInfoNew supCity, String id) {
        if (supCity == null) {
            return null;
        }
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> districtList = supCity.getChildren();
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew disctrict : districtList) {
            if (disctrict.getValue().equals(id))
                return disctrict;
        }
        return null;
    }

    public ShoppingAddressListDataNew.ShoppingCityInfoNew findDistrictByName(ShoppingAddressListDataNew.ShoppingCityInfoNew supCity, String name) {
        if (supCity == null) {
            return null;
        }
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> districtList = supCity.getChildren();
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew disctrict : districtList) {
            if (disctrict.getLabel().equals(name))
                return disctrict;
        }
        return null;
    }

    /**
     * Returns the matching province's own child list rather than a copy, or null when no province
     * has that value.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> findCityListByProvinceID(String id) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew pro : mProListData) {
            if (pro.getValue().equals(id)) {
                return pro.getChildren();
            }
        }
        return null;
    }

    /**
     * Searches the flattened city list of every province, so the city ID need not be paired with a
     * province.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> findDistrictListByCityID(String cityID) {
        for (ShoppingAddressListDataNew.ShoppingCityInfoNew city : mCityListData) {
            if (city.getValue().equals(cityID)) {
                return city.getChildren();
            }
        }
        return null;
    }


    /**
     * Joins the three labels with single spaces, so labels "P", "C" and "D" give "P C D". If the
     * province or city is not found, the next lookup returns null. Any null node then throws
     * NullPointerException when its label is read.
     */
    public String getAddressInfo(String proID, String cityID, String districtID) {
        ShoppingAddressListDataNew.ShoppingCityInfoNew proInfo = findProvinceByID(proID);
        ShoppingAddressListDataNew.ShoppingCityInfoNew cityInfo = findCityByID(proInfo, cityID);
        ShoppingAddressListDataNew.ShoppingCityInfoNew districtinfo = findDistrictByID(cityInfo, districtID);
        return proInfo.getLabel() + " " + cityInfo.getLabel() + " " + districtinfo.getLabel();
    }


    /**
     * Returns the live cached list, which the load check also uses to decide whether to fetch
     * again.
     */
    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> getCityListData() {
        return mCityListData;
    }

    public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> getProListData() {
        return mProListData;
    }

}
