/*
 * A one-line hint row for a pay dialog. It stays hidden until setProductBean is given a product
 * with a positive VIP price while the user is not a real member. A click first notifies the
 * dismiss listener. It then calls the pack-info callback when setProductBean reported pack info
 * and supplied a callback, and otherwise opens the member page through the router with source
 * "pay_dialog".
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 支付弹窗里的会员提示：非会员看到会员价，点击关闭弹窗去开通会员
 */
public class MemberBuyHintView extends LinearLayout {

    public interface DismissListener {
        void onDismiss();
    }

    private final TextView mHintView;
    private DismissListener mDismissListener;
    private boolean mHasPackPerInfo;
    private PayHasPerPackInfoWindowCallBack mPackPerInfoCallBack;

    public MemberBuyHintView(Context context) {
        this(context, null);
    }

    public MemberBuyHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mHintView = new TextView(context);
        mHintView.setTextSize(13);
        mHintView.setTextColor(0xffff8c00);
        addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until setProductBean decides to show it.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, whichever path follows.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
                if (mHasPackPerInfo && mPackPerInfoCallBack != null) {
                    mPackPerInfoCallBack.hasPerPackInfo();
                } else {
                    KsRouterHelper.openMember("pay_dialog");
                }
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    public void setProductBean(CommonProductsBean product, boolean hasPackPerInfo, PayHasPerPackInfoWindowCallBack callBack) {
        // Stored before the visibility check, so the click path follows the latest call even when
        // the row ends up hidden.
        this.mHasPackPerInfo = hasPackPerInfo;
        this.mPackPerInfoCallBack = callBack;
        // Hidden for a missing product, a zero or negative VIP price, or a real member.
        if (product == null || product.getVipPrice() <= 0 || MemberUtils.isRealMember()) {
            setVisibility(GONE);
            return;
        }
        // The VIP price is formatted by CommonUtils.getNewFormatDouble1204 and placed in the %s
        // slot.
        mHintView.setText(String.format("开通会员，本单只需%s元 >", CommonUtils.getNewFormatDouble1204(product.getVipPrice())));
        setVisibility(VISIBLE);
    }
}
