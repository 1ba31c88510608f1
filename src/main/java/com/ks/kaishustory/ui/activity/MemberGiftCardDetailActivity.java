/*
 * Gift-card detail screen, opened by its ARouter path or by the two static starters. It reads the
 * order id from the intent, asks the presenter for the card and share info, and fills the cover,
 * name and message. The share button stays disabled until refreshData delivers data. It then
 * builds an H5 share link from the logged-in user's id and the order id and opens a WeChat-only
 * share dialog.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.member.MemberGiftInfoBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.presenter.MemberGiftCardDetailPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardDetailContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.umeng.socialize.media.UMImage;

/**
 * 会员礼品卡详情：卡面、名称、赠言，可分享给好友
 */
@Route(path = "/ks_member_center/member_gift_card_detail")
public class MemberGiftCardDetailActivity extends KSAbstractActivity implements IMemberGiftCardDetailContract.View {

    /**
     * Intent extra keys; IS_FROM_PAY_SUCCESS is true from startActivityWithId and false from the
     * record-list starter.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    private static final String IS_FROM_PAY_SUCCESS = "IS_FROM_PAY_SUCCESS";

    private MemberGiftCardDetailPresenter mPresenter;
    private String mOrderId;
    private SimpleDraweeView mCoverImage;
    private TextView mNameTv;
    private TextView mMessageTv;
    private View mShareBtn;
    private GiftCardShareInfoBean mShareInfo;

    public static void startActivityWithId(Context context, String orderId) {
        startActivity(context, orderId, true);
    }

    public static void startActivityWithIdFromRecordList(Context context, String orderId) {
        startActivity(context, orderId, false);
    }

    private static void startActivity(Context context, String orderId, boolean isFromPaySuccess) {
        Intent intent = new Intent(context, MemberGiftCardDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(IS_FROM_PAY_SUCCESS, isFromPaySuccess);
        // A non-Activity context cannot start an Activity into an existing task, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Null when the intent carries no such extra; it is passed to the presenter and the share
        // link as it is.
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCoverImage = findViewById(R.id.iv_member_gift_card_cover);
        mNameTv = findViewById(R.id.tv_member_gift_card_name);
        mMessageTv = findViewById(R.id.tv_member_gift_card_message);
        mShareBtn = findViewById(R.id.tv_member_gift_card_share);
        mShareBtn.setOnClickListener(v -> popShareSheet());
        // Disabled until refreshData runs, so the share sheet normally has share info;
        // popShareSheet still checks for it.
        mShareBtn.setEnabled(false);
        mPresenter = new MemberGiftCardDetailPresenter(this);
        mPresenter.initData(this, mOrderId);
    }

    @Override
    public void refreshData(MemberGiftInfoBean giftInfoBean, GiftCardShareInfoBean shareInfoBean) {
        mShareInfo = shareInfoBean;
        // A null cover URL leaves the image unbound; name and message are set even when null.
        if (giftInfoBean.coverurl != null) {
            FrescoUtils.bindFresco(mCoverImage, giftInfoBean.coverurl);
        }
        mNameTv.setText(giftInfoBean.productname);
        mMessageTv.setText(giftInfoBean.message);
        mShareBtn.setEnabled(true);
    }

    private void popShareSheet() {
        MasterUser masterUser = LoginController.getMasterUser();
        // With no logged-in user or no share data yet, the click does nothing.
        if (masterUser == null || mShareInfo == null) {
            return;
        }
        // The user id fills both guid and referid, the order id fills goid, and cardType is always
        // 1.
        String path = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid() + "&goid=" + mOrderId + "&referid=" + masterUser.getUserid() + "&cardType=" + 1;
        // An empty share title falls back to the screen title. A null content becomes an empty
        // string and is passed as both text arguments. A missing icon URL uses the bundled
        // drawable.
        String title = TextUtils.isEmpty(mShareInfo.title) ? getTitleName() : mShareInfo.title;
        String content = mShareInfo.content == null ? "" : mShareInfo.content;
        UMImage image = TextUtils.isEmpty(mShareInfo.iconurl) ? new UMImage(context, R.drawable.member_gift_card_share) : new UMImage(context, mShareInfo.iconurl);
        CommonShareCleanUtils.shareOnlyWeixinDialog(this, "gift_card_detail", path, title, content, content, image,
                null, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetLayout() {
        // Retrying from the error page reloads with the same order id.
        showNetworkErrorPage(v -> mPresenter.initData(this, mOrderId));
    }

    @Override
    public void hideNetLayout() {
        removeNetworkErrorPage();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_detail;
    }

    @Override
    protected String getTitleName() {
        return "礼品卡详情";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
