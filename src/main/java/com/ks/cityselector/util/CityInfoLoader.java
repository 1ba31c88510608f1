/*
 * Provides the province, city and district tree as a list that is loaded lazily and then cached,
 * and finds a province's cities or a city's districts by id. On first use it reads the JSON stored
 * in a local database. If that is empty or was stored under another app version code, it replaces
 * it from the bundled asset, then parses the text with fastjson. Lookups walk the cached tree in
 * order and return an empty list when nothing matches.
 */
package com.ks.cityselector.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.cityselector.db.CityDatabaseHelper;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.kaishustory.BridgeDelegate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据：随应用带的 assets/city_selector_address.json 按版本存入数据库，再从数据库读出
 */
public class CityInfoLoader {

    private static final String ASSET_FILE = "city_selector_address.json";

    private List<AddressListBean> mProListData;

    private CityInfoLoader() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialisation makes that happen only once.
     */
    private static class CREATOR {
        public static final CityInfoLoader INSTANCE = new CityInfoLoader();
    }

    public static CityInfoLoader getInstance() {
        return CREATOR.INSTANCE;
    }

    /**
     * synchronized so concurrent first callers load and parse only once. Later calls return the
     * same cached list, which is never reloaded in this process.
     */
    public synchronized List<AddressListBean> getProListData() {
        if (mProListData == null) {
            mProListData = load(BridgeDelegate.getInstance().getApplication());
        }
        return mProListData;
    }

    public List<AddressListBean> findCityListByProvinceID(String provinceID) {
        for (AddressListBean province : getProListData()) {
            if (province.getId().equals(provinceID)) {
                return children(province);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Searches the cities of every province in order; the first city with that id wins.
     */
    public List<AddressListBean> findDistrictListByCityID(String cityID) {
        for (AddressListBean province : getProListData()) {
            for (AddressListBean city : children(province)) {
                if (city.getId().equals(cityID)) {
                    return children(city);
                }
            }
        }
        return new ArrayList<>();
    }

    private static List<AddressListBean> children(AddressListBean bean) {
        // Returns the node's own list, not a copy, so changing it changes the cached tree.
        return bean.getChildren() == null ? new ArrayList<>() : bean.getChildren();
    }

    private static List<AddressListBean> load(Context context) {
        CityDatabaseHelper helper = CityDatabaseHelper.getInstance(context);
        int versionCode = getVersionCode(context);
        String address = helper.queryLatestAddress();
        // Reloads whenever the stored version differs in either direction. For example, data
        // cached under 120 is replaced when the app reports 121.
        if (TextUtils.isEmpty(address) || helper.queryCurrentAppVersionCode() != versionCode) {
            address = readAsset(context);
            helper.insertSearchData(address, versionCode);
        }
        // An empty address, or a parse that yields null, gives an empty list instead of null.
        List<AddressListBean> list = TextUtils.isEmpty(address) ? null : JSON.parseArray(address, AddressListBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 on failure, which forces a reload unless the stored version is also 0.
            return 0;
        }
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(ASSET_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the asset in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes the bytes as UTF-8. Any failure to open or read returns null, which load
            // then treats as no data.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
