/*
 * Edits a delivery address form. The form holds name, phone, area, detailed address and the
 * default flag. myAddress is the shared model: setAddressInfo fills the form from it, and the area
 * picker writes province, city and county into it. getMyAddress copies the text fields back into
 * it. The area picker is a dialog whose single container swaps between three lists, from province
 * to city (ShoppingCityFragment) to district (ShoppingDistrictFragment). The city and district
 * steps call back through selectCity and selectDistrict. Callers are expected to run verifyInfo
 * before reading getMyAddress.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAddressListAdapter;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.shopping.ShoppingCityInfoLoader;
import com.ks.kaishustory.view.shopping.ShppingAddressCallBack;

import java.util.List;

/**
 * 商城收货地址编辑：姓名、电话、省市区、详细地址、默认地址。新增与修改共用。
 */
public class ShoppingAddressEditFragment extends AbstractFatherFragment implements View.OnClickListener, ShppingAddressCallBack {
    private EditText mEtName = null;
    private EditText mEtPhoneNumber = null;
    private TextView mTvArea = null;
    private EditText mEtAddress = null;
    private CheckBox mCbDefault = null;
    /**
     * Area codes and names on this item change only through setAddressInfo or selectDistrict. The
     * text fields are copied in by getMyAddress.
     */
    private ShoppingAddressListData.AddressItem myAddress = null;

    private AlertDialog mAreaDialog = null;
    private FrameLayout mAreaContainer = null;
    private ListView mProvinceListView = null;
    private ShoppingCityFragment mCityFragment = null;
    private ShoppingDistrictFragment mDistrictFragment = null;
    /**
     * Province and city picked in the current dialog. selectDistrict reads both, so it must only
     * run after selectProvince and selectCity.
     */
    private ShoppingAddressListDataNew.ShoppingCityInfoNew mProvince = null;
    private ShoppingAddressListDataNew.ShoppingCityInfoNew mCity = null;

    public ShoppingAddressEditFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address_edit;
    }

    @Override
    protected void initView(View view) {
        mEtName = view.findViewById(R.id.et_name);
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mTvArea = view.findViewById(R.id.tv_area);
        mEtAddress = view.findViewById(R.id.et_address);
        mCbDefault = view.findViewById(R.id.cb_default_address);
        mTvArea.setOnClickListener(this);
        // The area picker needs the province tree; it is fetched once and then cached.
        ShoppingCityInfoLoader.getInstance().loadCityAndProData(getContext(), null);
        fillUI();
    }

    private void fillUI() {
        // Returns when there is no address yet or the views are not yet created. initView calls
        // this again once they exist.
        if (myAddress == null || mEtName == null) {
            return;
        }
        mEtName.setText(myAddress.receiveName);
        mEtPhoneNumber.setText(myAddress.receiveMobile);
        mTvArea.setText(areaText());
        mEtAddress.setText(myAddress.detailAddress);
        mCbDefault.setChecked(myAddress.isDefaultAddress());
    }

    /**
     * Joins the parts with no separator and skips null ones. Example: province "A", city "B",
     * county "" gives "AB".
     */
    private String areaText() {
        StringBuilder sb = new StringBuilder();
        if (myAddress.provinceName != null) {
            sb.append(myAddress.provinceName);
        }
        if (myAddress.cityName != null) {
            sb.append(myAddress.cityName);
        }
        if (myAddress.countyName != null) {
            sb.append(myAddress.countyName);
        }
        return sb.toString();
    }

    /**
     * May come before the views exist; the form is then filled in initView.
     */
    public void setAddressInfo(ShoppingAddressListData.AddressItem addressInfo) {
        if (addressInfo != null) {
            this.myAddress = addressInfo;
            fillUI();
        }
    }

    /**
     * Checks run in order: name, phone, area, address. The first failure shows its toast and
     * returns false. Before the views exist it returns false with no toast. The area check reads
     * myAddress, not the text view, and needs province and city only, not county.
     */
    public boolean verifyInfo() {
        if (mEtName == null) {
            return false;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtil.showMessage(getString(R.string.myaddress_input_name));
            return false;
        }
        if (!StringUtils.isMobilestr(mEtPhoneNumber.getText().toString().trim())) {
            ToastUtil.showMessage(getString(R.string.myaddress_input_phone));
            return false;
        }
        if (myAddress == null || TextUtils.isEmpty(myAddress.provinceName) || TextUtils.isEmpty(myAddress.cityName)) {
            ToastUtil.showMessage(getString(R.string.myaddress_input_area));
            return false;
        }
        if (TextUtils.isEmpty(mEtAddress.getText().toString().trim())) {
            ToastUtil.showMessage(getString(R.string.myaddress_input_address));
            return false;
        }
        return true;
    }

    /**
     * Creates an empty item when none exists, then overwrites only the text and default fields
     * from the views, trimmed. The area fields stay as the picker or setAddressInfo left them.
     */
    public ShoppingAddressListData.AddressItem getMyAddress() {
        if (myAddress == null) {
            myAddress = new ShoppingAddressListData.AddressItem();
        }
        if (mEtName != null) {
            myAddress.receiveName = mEtName.getText().toString().trim();
            myAddress.receiveMobile = mEtPhoneNumber.getText().toString().trim();
            myAddress.detailAddress = mEtAddress.getText().toString().trim();
            myAddress.setDefaultAddress(mCbDefault.isChecked());
        }
        return myAddress;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_area) {
            // Opens the picker through the loader's callback, passed as a method reference, so the
            // dialog is built with the loader's province list.
            ShoppingCityInfoLoader.getInstance().loadCityAndProData(getContext(), this::showAreaDialog);
        }
    }

    private void showAreaDialog() {
        // The callback may run when the fragment has no context, for example after it is detached;
        // in that case no dialog is built.
        if (getContext() == null) {
            return;
        }
        final List<ShoppingAddressListDataNew.ShoppingCityInfoNew> provinces = ShoppingCityInfoLoader.getInstance().getProListData();
        mProvinceListView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.listview_address_selector, null);
        // Preselects the current province by its code. The adapter also accepts a matching label.
        mProvinceListView.setAdapter(new ShoppingAddressListAdapter(getContext(), provinces, myAddress != null ? myAddress.provinceCode : null));
        // The position indexes the same provinces list that was given to the adapter, so both must
        // stay the same list.
        mProvinceListView.setOnItemClickListener((parent, view, position, id) -> selectProvince(provinces.get(position)));
        // New city and district fragments are built on each opening and call back into this
        // fragment through ShppingAddressCallBack.
        mCityFragment = new ShoppingCityFragment(getContext(), this);
        mDistrictFragment = new ShoppingDistrictFragment(getContext(), this);
        mAreaContainer = new FrameLayout(getContext());
        mAreaContainer.addView(mProvinceListView);
        mAreaDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.myaddress_input_area)
                .setView(mAreaContainer)
                .create();
        mAreaDialog.show();
    }

    /**
     * Swaps the single child of the container, so the one dialog steps through the lists without
     * being rebuilt.
     */
    private void showAreaList(View list) {
        mAreaContainer.removeAllViews();
        mAreaContainer.addView(list);
    }

    private void selectProvince(ShoppingAddressListDataNew.ShoppingCityInfoNew province) {
        mProvince = province;
        // Loads the city list for the chosen province's code, with no city preselected.
        mCityFragment.setID(province.getValue(), null);
        showAreaList(mCityFragment.getListView());
    }

    @Override
    public void selectCity(ShoppingAddressListDataNew.ShoppingCityInfoNew city) {
        mCity = city;
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> districts = ShoppingCityInfoLoader.getInstance().findDistrictListByCityID(city.getValue());
        // A city without districts finishes at once with a null district, which stores an empty
        // county code and name.
        if (districts == null || districts.isEmpty()) {
            selectDistrict(null);
        } else {
            // The district list is keyed by both the province code and the city code chosen in
            // this dialog.
            mDistrictFragment.setID(mProvince.getValue(), city.getValue(), null);
            showAreaList(mDistrictFragment.getListView());
        }
    }

    @Override
    public void selectDistrict(ShoppingAddressListDataNew.ShoppingCityInfoNew district) {
        if (myAddress == null) {
            myAddress = new ShoppingAddressListData.AddressItem();
        }
        myAddress.provinceCode = mProvince.getValue();
        myAddress.provinceName = mProvince.getLabel();
        myAddress.cityCode = mCity.getValue();
        myAddress.cityName = mCity.getLabel();
        // Empty strings rather than null, so areaText adds nothing for the missing county and no
        // null is stored.
        myAddress.countyCode = district == null ? "" : district.getValue();
        myAddress.countyName = district == null ? "" : district.getLabel();
        mTvArea.setText(areaText());
        // Closes the dialog. Tapping the area again builds a fresh dialog and fresh lists.
        mAreaDialog.dismiss();
    }
}
