/*
 * Edits one shipping address in a form: receiver name, mobile number, a province-city-district
 * area, a street address and a default flag. While the form is built, province data loads on an io
 * thread and is delivered on the main thread to FillAddressObserver, with a loading dialog shown
 * first. The area is picked in a dialog that swaps a province list for a city list and then a
 * district list, writing the chosen names straight into myAddress. Callers pass an address in with
 * setAddressInfo, check the form with verifyInfo and read the result with getMyAddress.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.fragment.CityFragment;
import com.ks.cityselector.fragment.DistrictFragment;
import com.ks.cityselector.fragment.ProvinceFragment;
import com.ks.cityselector.util.CityInfoLoader;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 收货地址编辑：姓名、电话、省市区、详细地址、默认地址
 */
public class ShippingAddressEditFragment extends AbstractFatherFragment implements View.OnClickListener,
        ShippingAddressVerifyInterface, AddressCallBack {
    private EditText mEtName = null;
    private EditText mEtPhoneNumber = null;
    private TextView mTvArea = null;
    private EditText mEtAddress = null;
    private CheckBox mCbDefault = null;
    /**
     * The address being edited. It also holds the picked area, which no text field of the form
     * edits.
     */
    private MyAddressInfo.MyAddress myAddress = null;

    private AlertDialog mAreaDialog = null;
    private FrameLayout mAreaContainer = null;
    private ProvinceFragment mProvinceFragment = null;
    private CityFragment mCityFragment = null;
    private DistrictFragment mDistrictFragment = null;
    /**
     * The chosen province and city are kept until the district step ends, so all the names can be
     * written together.
     */
    private AddressListBean mProvince = null;
    private AddressListBean mCity = null;

    public ShippingAddressEditFragment() {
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
        showLoadingDialog();
        Single.fromCallable(() -> CityInfoLoader.getInstance().getProListData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FillAddressObserver(this));
    }

    void fillUI() {
        // Does nothing until initView has bound the views; an address given earlier stays in
        // myAddress for a later call.
        if (myAddress == null || mEtName == null) {
            return;
        }
        mEtName.setText(myAddress.receiver);
        mEtPhoneNumber.setText(myAddress.recvMobile);
        mTvArea.setText(areaText());
        mEtAddress.setText(myAddress.recvAddr);
        mCbDefault.setChecked(myAddress.defaultAddress);
    }

    /**
     * Joins the parts with no separators and skips nulls, so province P, a null city and county D
     * give "PD".
     */
    private String areaText() {
        StringBuilder sb = new StringBuilder();
        if (myAddress.province != null) {
            sb.append(myAddress.province);
        }
        if (myAddress.city != null) {
            sb.append(myAddress.city);
        }
        if (myAddress.county != null) {
            sb.append(myAddress.county);
        }
        return sb.toString();
    }

    @Override
    public void setAddressInfo(MyAddressInfo.MyAddress addressInfo) {
        if (addressInfo != null) {
            this.myAddress = addressInfo;
            fillUI();
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The order is:
     * a non-empty trimmed name, a number accepted by StringUtils.isMobilestr, a province and city
     * in myAddress (the county may be empty), then a non-empty street address. Before the views
     * exist it returns false with no toast.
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
        // The area is judged from myAddress, not from the text shown in tv_area.
        if (myAddress == null || TextUtils.isEmpty(myAddress.province) || TextUtils.isEmpty(myAddress.city)) {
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
     * Copies the trimmed form text and the checkbox into myAddress and returns that object, so the
     * instance given to setAddressInfo is the one changed. The area fields keep whatever the
     * picker or the caller set.
     */
    public MyAddressInfo.MyAddress getMyAddress() {
        if (myAddress == null) {
            myAddress = new MyAddressInfo.MyAddress();
        }
        if (mEtName != null) {
            myAddress.receiver = mEtName.getText().toString().trim();
            myAddress.recvMobile = mEtPhoneNumber.getText().toString().trim();
            myAddress.recvAddr = mEtAddress.getText().toString().trim();
            myAddress.defaultAddress = mCbDefault.isChecked();
        }
        return myAddress;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_area) {
            showAreaDialog();
        }
    }

    private void showAreaDialog() {
        if (getContext() == null) {
            return;
        }
        // Each tap builds new list fragments and a new dialog, so every pick starts again at the
        // province list.
        mProvinceFragment = new ProvinceFragment(getContext(), this);
        mCityFragment = new CityFragment(getContext(), this);
        mDistrictFragment = new DistrictFragment(getContext(), this);
        mAreaContainer = new FrameLayout(getContext());
        mAreaContainer.addView(mProvinceFragment.getListView());
        mAreaDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.myaddress_input_area)
                .setView(mAreaContainer)
                .create();
        mAreaDialog.show();
    }

    /**
     * The container shows only one list at a time.
     */
    private void showAreaList(View list) {
        mAreaContainer.removeAllViews();
        mAreaContainer.addView(list);
    }

    @Override
    public void selectProvince(AddressListBean province) {
        mProvince = province;
        // Loads the chosen province's cities and shows them in place of the province list.
        mCityFragment.setID(province.getId(), null);
        showAreaList(mCityFragment.getListView());
    }

    @Override
    public void selectCity(AddressListBean city) {
        mCity = city;
        mDistrictFragment.setID(mProvince.getId(), city.getId(), null);
        // A city with no districts ends the pick at once with a null district, which leaves the
        // county empty.
        if (CityInfoLoader.getInstance().findDistrictListByCityID(city.getId()).isEmpty()) {
            selectDistrict(null);
        } else {
            showAreaList(mDistrictFragment.getListView());
        }
    }

    @Override
    public void selectDistrict(AddressListBean district) {
        if (myAddress == null) {
            myAddress = new MyAddressInfo.MyAddress();
        }
        // Relies on selectProvince and selectCity having run first in this dialog, since it reads
        // the province and city they stored.
        myAddress.province = mProvince.getName();
        myAddress.city = mCity.getName();
        // A null district gives "" rather than null.
        myAddress.county = district == null ? "" : district.getName();
        mTvArea.setText(areaText());
        mAreaDialog.dismiss();
    }
}
