/*
 * Displays one shipping address: receiver, phone, and a single line joining province, city, county
 * and street, prefixed with a "default" tag for the default address. Tapping it opens the address
 * selection screen. The address arrives through setAddressInfo, possibly before the views exist;
 * initView renders whatever was stored, and later updates render at once. Camp and product ids
 * stay -1 until set and are passed on to the selection screen.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSelectActivity;
import com.ks.kaishustory.view.IconTextSpan;

public class ShippingAddressVerifyFragment extends AbstractFatherFragment implements View.OnClickListener, ShippingAddressVerifyInterface {
    private TextView mTvName = null;
    private TextView mTvPhoneNumber = null;
    private TextView mTvAddress = null;
    private MyAddressInfo.MyAddress myAddress = null;
    private IconTextSpan mAddressDefaultIcon = null;
    private int mCampId = -1;
    private int mProductId = -1;

    public void setCampId(int mCampId) {
        this.mCampId = mCampId;
    }

    public void setProductId(int mProductId) {
        this.mProductId = mProductId;
    }

    public ShippingAddressVerifyFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address_verify;
    }

    @Override
    protected void initView(View view) {
        // The whole root view is the click target, and onClick acts only when its id is
        // rl_address.
        view.setOnClickListener(this);
        mTvName = view.findViewById(R.id.tv_name);
        mTvPhoneNumber = view.findViewById(R.id.tv_phone_number);
        mTvAddress = view.findViewById(R.id.tv_address);
        mAddressDefaultIcon = new IconTextSpan(getContext()).bgColor(R.color.white).bgHeight(16).bgBorderColor(R.color.icon_tag_color).bgBorderWidth(1).radius(2).rightMargin(2).textSize(13).textColor(R.color.icon_tag_color).text(getString(R.string._default));
        fillUI();
    }

    private void fillUI() {
        if (myAddress != null) {
            mTvName.setText(myAddress.receiver);
            mTvPhoneNumber.setText(myAddress.recvMobile);
            StringBuffer sb = new StringBuffer(myAddress.province);
            sb.append(myAddress.city).append(myAddress.county).append(myAddress.recvAddr);
            if (myAddress.defaultAddress) {
                StringBuffer sb1 = new StringBuffer();
                // Two spaces are prepended and the tag span covers only the first one. The icon
                // takes that character's place, and the second space separates it from the
                // address.
                sb1.append("  ").append(sb);
                SpannableString ss = new SpannableString(sb1.toString());
                ss.setSpan(mAddressDefaultIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAddress.setText(ss);
            } else {
                mTvAddress.setText(sb.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_address) {
            // With no address yet, a null address id is passed to the selection screen.
            ShippingAddressSelectActivity.show(getActivity(), myAddress != null ? myAddress.addrId : null, mProductId, mCampId);
        }
    }

    @Override
    public void setAddressInfo(MyAddressInfo.MyAddress addressInfo) {
        // A null address is ignored and the previous one kept. A null name view means the views
        // are not created yet, and initView will render the stored address later.
        if (addressInfo != null) {
            this.myAddress = addressInfo;
            if (mTvName != null) {
                fillUI();
            }
        }
    }
}
