/*
 * Walks the three address pickers in order. A click in the province list reports its item through
 * the shared callback, and that item's id seeds the city list; the province and city ids together
 * seed the district list. The recorded ids are then checked, and the helper's database must hold a
 * latest address.
 */
package com.ks.cityselector.fragment;

import android.widget.ListView;

import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.db.CityDatabaseHelper;
import com.ks.cityselector.entity.AddressListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CitySelectorTest {

    /**
     * Written only by the callback, so each stays null until its list has been clicked.
     */
    private AddressListBean province, city, district;

    @Test
    public void choosesProvinceCityAndDistrict() {
        AddressCallBack callBack = new AddressCallBack() {
            public void selectProvince(AddressListBean p) { province = p; }
            public void selectCity(AddressListBean c) { city = c; }
            public void selectDistrict(AddressListBean d) { district = d; }
        };
        ProvinceFragment provinces = new ProvinceFragment(RuntimeEnvironment.getApplication(), callBack);
        CityFragment cities = new CityFragment(RuntimeEnvironment.getApplication(), callBack);
        DistrictFragment districts = new DistrictFragment(RuntimeEnvironment.getApplication(), callBack);

        click(provinces.getListView(), "广东省");
        cities.setID(province.getId(), null);
        click(cities.getListView(), "深圳市");
        districts.setID(province.getId(), city.getId(), null);
        click(districts.getListView(), "南山区");

        assertEquals("440000", province.getId());
        assertEquals("440300", city.getId());
        assertEquals("440305", district.getId());
        //省市区数据已存进数据库
        assertNotNull(CityDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).queryLatestAddress());
    }

    /**
     * Scans the adapter and clicks the first row whose name matches, passing its position as the
     * item id as well; a name that is not listed fails the test.
     */
    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AddressListBean) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
