/*
 * Lists shipping addresses for choosing inside ShoppingAddressListSelectActivity, with separate
 * layouts for default and normal addresses and a "default" badge before the text. Child clicks are
 * routed by view id through mOnItemChildClickListener to select, delete, set-default or edit.
 * Selecting posts a ShoppingSelectAddressEvent and finishes the activity. It first does a server
 * delivery check when the activity has shipping ids, and otherwise also returns the address as the
 * activity result. Delete and set-default call the server, show a loading dialog in onBefore,
 * close it in every callback, and change the local list only on an OK response.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingRemoveAddressEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.ShoppingAddressEditActivity;
import com.ks.kaishustory.pages.shopping.ShoppingAddressListSelectActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.view.IconTextSpan;

import okhttp3.Call;
import okhttp3.Request;

public class ShoppingAddressSelectAdapter extends BaseMultiItemQuickAdapter<ShoppingAddressListData.AddressItem,
        BaseViewHolder> {
    /**
     * A badge span built once in initData and shared by every default-address row.
     */
    private IconTextSpan mDefaultIcon;
    public ShoppingAddressSelectAdapter() {
        super(null);
        initData();
    }

    /**
     * Keeps selectId in mSelectedId. A value of -8 turns off selection clicks in onItemClick.
     */
    public ShoppingAddressSelectAdapter(int selectId) {
        super(null);
        initData();
        mSelectedId = selectId;
    }

    /**
     * Maps each item type to its row layout. Both constructors call this before any row binds.
     */
    private void initData() {
        addItemType(ShoppingAddressListData.AddressItem.TYPE_DEFAULT, R.layout.item_my_address_selector_default);
        addItemType(ShoppingAddressListData.AddressItem.TYPE_NORMAL, R.layout.item_my_address_selector_normal);

        mDefaultIcon = new IconTextSpan(KaishuApplication.getContext())
                .bgColor(R.color.white)
                .bgHeight(16)
                .bgBorderColor(R.color.icon_tag_color)
                .bgBorderWidth(1)
                .radius(2)
                .rightMargin(2)
                .textSize(13)
                .textColor(R.color.icon_tag_color)
                .text(KaishuApplication.getContext().getString(R.string._default))
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingAddressListData.AddressItem item, int position) {
        // Shows the selected-state icon only on rows whose selected flag is true, and hides it
        // otherwise.
        helper.setGone(R.id.iv_select_state, item.selected);

        helper.setText(R.id.tv_name, item.receiveName);
        helper.setText(R.id.tv_phone_number, item.receiveMobile);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(item.provinceName);
        stringBuffer.append(item.cityName);
        stringBuffer.append(item.countyName);
        stringBuffer.append(item.detailAddress);
        String addressInfo = stringBuffer.toString();
        if(item.isDefaultAddress()) {//默认地址
            // The leading space is the single character that the badge span covers, from index 0
            // to 1, so the badge replaces it and the address text stays whole.
            SpannableString sb = new SpannableString(" " + addressInfo);
            sb.setSpan(mDefaultIcon, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_address, sb);
        } else {
            helper.setText(R.id.tv_address, addressInfo);
        }

        // The edit icon carries its item as a tag, and showEditAddress reads it back.
        helper.getView(R.id.iv_edit).setTag(item);
        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.sml);
        helper.addOnClickListener(R.id.tv_delete);
        // Only non-default rows listen on tv_default, so the row that is already default never
        // asks to become default again.
        if(!item.isDefaultAddress()) {
            helper.addOnClickListener(R.id.tv_default);
        }
        helper.itemView.setTag(item);
    }

    /**
     * Public so that the owner can register it. The position passed in is the adapter position
     * used to index getData().
     */
    public OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.sml) {
                onItemClick(view, position);
            } else if (id == R.id.tv_delete) {
                removeAddress(position);
            } else if (id == R.id.tv_default) {
                setDefaultAddress(position);
            } else if (id == R.id.iv_edit) {
                showEditAddress(view.getTag());
            }
        }
    };
    private int mSelectedId = 0;
    private void onItemClick(View view, int position) {
        // 选择状态为 -8 时不响应点击
        if(mSelectedId == -8){
            return;
        }
        Object tag = view.getTag();
        if(null != tag) {
            ShoppingAddressListData.AddressItem myAddress = (ShoppingAddressListData.AddressItem) tag;
            ShoppingAddressListSelectActivity activity = getActivity();
            // When the activity has shipping ids, the server must confirm the address can receive
            // them before it is accepted.
            if(activity.getShippingIds() != null && activity.getShippingIds().size() > 0){
                ShoppingHttpRequestHelper.shoppingExpressAddressCheck(myAddress.addressId, activity.getShippingIds(), new StringCallbackRequestCall<ShoppingCommonResultBean>(){
                    @Override
                    public PublicUseBean onResponse(ShoppingCommonResultBean bean) {
                        // Only an OK response with a true flag posts the event and closes the
                        // page. An OK response with a false flag leaves the page open and shows
                        // nothing.
                        if(null != bean && bean.isOK()) {
                            if(bean.isFlag()){
                                BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress, activity.getTradeNo()));
                                activity.finish();
                            }
                        }else{
                            // A failed response shows the server's message in a dialog, and the
                            // page stays open.
                            ShoppingDialogFactory.showShoppingMessageDialog(getActivity(), bean.message());
                        }
                        return super.onResponse(bean);
                    }
                });
            } else {
                // With no shipping ids, the address goes back both as an activity result under
                // EXTRA_DATA_SHIPPING_ADDRESS_SELECT and as a bus event.
                Intent mIntent = new Intent();
                mIntent.putExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT", myAddress);
                activity.setResult(Activity.RESULT_OK, mIntent);
                activity.finish();
                BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress, activity.getTradeNo()));
            }
        }
    }

    /**
     * Casts the adapter's context, so the adapter works only when created with a
     * ShoppingAddressListSelectActivity; any other context throws ClassCastException.
     */
    private ShoppingAddressListSelectActivity getActivity() {
        return (ShoppingAddressListSelectActivity)mContext;
    }

    private void removeAddress(final int position) {
        final ShoppingAddressListData.AddressItem myAddress = getData().get(position);
        // Tells the activity, before the request is sent, whether the address being deleted is the
        // selected one. This happens even if the deletion later fails.
        boolean isDel = (myAddress.addressId == getActivity().getSelectedId());
        getActivity().isDeleteSelectedId(isDel);
        ShoppingHttpRequestHelper.removeShoppingAddress(String.valueOf(myAddress.addressId), new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public PublicUseBean onResponse(final PublicUseBean bean) {
                // Every callback closes the dialog that onBefore opened, so it closes whether the
                // request succeeds, fails or hits a network error.
                getActivity().dismissLoadingDialog();
                if(null != bean && bean.isOK()) {
                    BusProvider.getInstance().post(new ShoppingRemoveAddressEvent(myAddress));
                    getActivity().dismissLoadingDialog();
                    // Removes the row by object, then notifies with the position captured at click
                    // time.
                    getData().remove(myAddress);
                    notifyItemRemoved(position);
                }
                return super.onResponse(bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }
        });
    }

    private void setDefaultAddress(final int position) {
        ShoppingAddressListData.AddressItem myAddress = getData().get(position);
        ShoppingHttpRequestHelper.setDefaultShoppingAddress(String.valueOf(myAddress.addressId), new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public PublicUseBean onResponse(final PublicUseBean bean) {
                getActivity().dismissLoadingDialog();
                if(null != bean && bean.isOK()) {
                    //先执行接口，请求完成后，再替换默认状态
                    handleDefaultAddress(position);
                    // Refreshes the whole list, because handleDefaultAddress rewrites the default
                    // flag on every item.
                    notifyDataSetChanged();
                }
                return super.onResponse(bean);
            }


            @Override
            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }
        });
    }

    /**
     * Makes exactly the item at defaultPosition the default and clears the rest. For example,
     * position 2 among four items gives false, false, true, false.
     */
    private void handleDefaultAddress(int defaultPosition) {
        int index = 0;
        for (ShoppingAddressListData.AddressItem defaultAddress : getData()) {
            defaultAddress.setDefaultAddress(index == defaultPosition);
            index++;
        }
    }

    /**
     * Ignores tags that are not address items. Editing a lone address hides the default option,
     * since showDefaultAddress is true only when the list holds more than one.
     */
    private void showEditAddress(Object data) {
        if(null != data && data instanceof ShoppingAddressListData.AddressItem) {
            final ShoppingAddressListData.AddressItem myAddress = (ShoppingAddressListData.AddressItem) data;
            myAddress.showDefaultAddress = getData().size() > 1;
            ShoppingAddressEditActivity.show(getActivity(), myAddress);
        }
    }
}
