/*
 * Lets a user file an after-sale or refund request for one order item, in the mode set by the
 * service type extra that one of two launchers puts in the intent. initView reads the extras,
 * wires the form and asks the presenter for the item's details. Photos from the camera or the
 * picker arrive as SelectedPhotoEvent posts and collect in uploadPhotoList, three at most. commit
 * checks the form, then either submits at once or compresses and uploads the photos first.
 * tradeRefund builds the ShoppingRefund the presenter sends, and a successful shoppingRefundResult
 * opens the progress page.
 */
package com.ks.kaishustory.pages.shopping;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.pages.photopicker.PhotoPicker;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingServicePhotoAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingAskforSaleAfterPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.shopping.ShoppingNineGridView;
import com.ksjgs.app.libmedia.compress.ImageCompressManager;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingAskForSaleAfterAndRefundActivity extends KSAbstractActivityBottomBar{

    /**
     * Intent extra name for the service type. The launchers store SALEAFTERTYPE (1) or REFUND (2),
     * and initView treats a missing value, read as -1, as invalid.
     */
    private static final String Key = "SERVICE_TYPE";    //申请类型
    private static final int SALEAFTERTYPE = 1;
    private static final int REFUND = 2;

    ShoppingAskforSaleAfterPresenterImpl presenter;
    private DialogPlus dialog;
    private ShoppingNineGridView shoppingNineGridView;
    private TextView tv_howmoney, tv_reasion_select, tv_input_tip, tv_back_onlymoney, tv_back_money_goods, tv_guige, tv_name;
    private EditText et_user_question;
    private ImageCaptureManager imageCaptureManager;
    /**
     * Photos chosen so far; this list backs the nine-grid view. showSelectedPhotot keeps it at
     * three or fewer, and commit compresses and uploads exactly this list.
     */
    private List<MediaFile> uploadPhotoList = new ArrayList<>();
    private AliOssUploadHelper aliOssUploadHelper;
    private int mServiceType;
    private FastClickChecker mFastClickChecker;
    private EditText et_name;
    private EditText et_phone;
    /**
     * The order item, trade number and SKU all come from the launch intent, and tradeRefund copies
     * them into every ShoppingRefund it builds.
     */
    private String orderitemid;
    private String tradeno;
    private String skuid;
    private View view_aftersale_reason;
    private SimpleDraweeView sdv_icon;

    /**
     * Opens the form in after-sale mode, where the choice between refund only and refund with
     * return is shown. A non-Activity context has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK in that case.
     */
    public static void startActivityByService(Context ctx, String tradeNo, String SkuId, String ordersItemId) {
        Intent intent = new Intent(ctx, ShoppingAskForSaleAfterAndRefundActivity.class);
        intent.putExtra(Key, SALEAFTERTYPE);
        intent.putExtra("TRADENO", tradeNo);
        intent.putExtra("SKUID", SkuId);
        intent.putExtra("ORDERITEMID", ordersItemId);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Same as startActivityByService but in refund mode. That mode hides the refund-type row, so
     * tradeRefund falls back to refund only.
     */
    public static void startActivityByRefund(Context ctx, String tradeNo, String SkuId, String ordersItemId) {
        Intent intent = new Intent(ctx, ShoppingAskForSaleAfterAndRefundActivity.class);
        intent.putExtra(Key, REFUND);
        intent.putExtra("TRADENO", tradeNo);
        intent.putExtra("SKUID", SkuId);
        intent.putExtra("ORDERITEMID", ordersItemId);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }



    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        tradeno = getIntent().getStringExtra("TRADENO");
        skuid = getIntent().getStringExtra("SKUID");
        orderitemid = getIntent().getStringExtra("ORDERITEMID");
        // The default of -1 marks a launch that carried no service type.
        mServiceType = getIntent().getIntExtra(Key, -1);
        if (mServiceType < 0) {
            finish();
        }
        //售后原因
        View llayoutServieType = findViewById(R.id.llayoutServieType);    //整个售后原因View
        sdv_icon=(SimpleDraweeView)findViewById(R.id.sdv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);          //商品名
        tv_guige = (TextView) findViewById(R.id.tv_guige);                   //商品规格
        tv_back_onlymoney = (TextView) findViewById(R.id.tv_only_backmoney);   //仅退款
        tv_back_money_goods = (TextView) findViewById(R.id.tv_backmoney_goods); //退款退货
        view_aftersale_reason = (View) findViewById(R.id.view_aftersale_reason);   //售后原因下拉选择－click
        tv_howmoney = (TextView) findViewById(R.id.tv_back_howmoney);           //售后金额
        et_user_question = (EditText) findViewById(R.id.et_user_question);       //问题描述
        tv_input_tip = (TextView) findViewById(R.id.tv_input_tip);               //最多500字描述
        et_name = (EditText) findViewById(R.id.et_name);                     //联系人
        et_phone = (EditText) findViewById(R.id.et_phone);           //手机号
        ((TextView) findViewById(R.id.tvReason)).setText(mServiceType == SALEAFTERTYPE ? "售后原因" : "退款原因");
        tv_reasion_select = (TextView) findViewById(R.id.tv_reasion_select);
        tv_reasion_select.setHint(mServiceType == SALEAFTERTYPE ? "请选择售后原因" : "请选择退款原因");
        shoppingNineGridView = (ShoppingNineGridView) findViewById(R.id.shopping_photo_view);
        // The grid starts empty; later updates pass uploadPhotoList itself.
        shoppingNineGridView.setPhotoData(new ArrayList<>());
        shoppingNineGridView.setOnAddClickListener(new ShoppingServicePhotoAdapter.AddClickListener() {
            @Override
            public void onClickAdd() {
                picSelectSheet();
            }
        });
        shoppingNineGridView.setOnDeleteClickerListener(new ShoppingServicePhotoAdapter.DataRemoveListener() {
            @Override
            public void onItemRemove() {

            }
        });
        view_aftersale_reason.setOnClickListener(this);
        tv_back_onlymoney.setOnClickListener(this);
        tv_back_money_goods.setOnClickListener(this);
        findViewById(R.id.tv_known).setOnClickListener(this);
        textWatcher();
        // With the service-type row hidden, neither option can be selected, so both tradeRefund
        // and shoppingRefundResult resolve the type to 1.
        if (mServiceType == REFUND) {
            llayoutServieType.setVisibility(View.GONE);
        }
        mFastClickChecker = new FastClickChecker();
        imageCaptureManager = new ImageCaptureManager(this.getContext());
        aliOssUploadHelper = new AliOssUploadHelper(this.getContext());
        // Requests the item details for this order item. The presenter is created in
        // setContentViewBefore, and this call has no null check.
        presenter.tradeRefundConfirm(orderitemid);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_askfor_saleafter_detail;
    }

    public void renderUI(ShoppingExpress shoppingExpress) {
    }

    @Override
    protected String getTitleName() {
        return mServiceType == SALEAFTERTYPE ? "申请售后" : "申请退款";
    }

    @Override
    protected String getUmPageName() {
        return mServiceType == SALEAFTERTYPE ? "申请售后" : "申请退款";
    }


    @Override
    protected int marginBottom(String linkMicStatus) {
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_aftersale_reason) {
            //售后原因 - 退款原因选择 dialog
            boolean only_back = tv_back_onlymoney.isSelected();
            boolean money_goods = tv_back_money_goods.isSelected();
            ShoppingCancelOrderDialog.popReasonDialog(getContext(), only_back, money_goods, tv_reasion_select.getText().toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    if (tv != null) {
                        tv_reasion_select.setText(tv.getText().toString());
                    }
                }
            });
        } else if (id == R.id.tv_only_backmoney) {
            // Switching to the other refund type clears the reason, because reasons are offered
            // per type. Tapping the option that is already selected keeps the reason.
            if (!tv_back_onlymoney.isSelected()) {
                tv_reasion_select.setText("");
            }
            backMoney(tv_back_onlymoney, tv_back_money_goods);
        } else if (id == R.id.tv_backmoney_goods) {
            if (!tv_back_money_goods.isSelected()) {
                tv_reasion_select.setText("");
            }
            backMoney(tv_back_money_goods, tv_back_onlymoney);
        } else if (id == R.id.tv_known) {

            //提交
            commit();

        }
    }

    //设置退款图标被选中
    private void backMoney(TextView tv, TextView other) {
        // Makes the two options mutually exclusive: tv gets the chosen icon and the selected
        // state, and other gets the unselected icon. These selected flags are the only record of
        // the choice; onClick, commit, tradeRefund and shoppingRefundResult all read them.
        if (tv == null || other == null) {
            return;
        }
        Drawable draw_left = getResources().getDrawable(R.drawable.icon_cause_unselected_3x);
        // setCompoundDrawables draws nothing without bounds, so each icon is given its minimum
        // size.
        draw_left.setBounds(0, 0, draw_left.getMinimumWidth(), draw_left.getMinimumHeight());
        Drawable draw_right = getResources().getDrawable(R.drawable.icon_cause_choose_3x);
        draw_right.setBounds(0, 0, draw_right.getMinimumWidth(), draw_right.getMinimumHeight());
        tv.setCompoundDrawables(null, null, draw_right, null);
        other.setCompoundDrawables(null, null, draw_left, null);
        tv.setSelected(true);
        other.setSelected(false);
    }

    //提交
    private void commit() {
        String question = et_user_question.getText().toString().trim();
        String reasion = tv_reasion_select.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String username = et_name.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure with a toast: network,
        // phone present, phone format, reason, description, then contact name.
        if (!NetworkUtils.isAvailable(getContext())) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(getString(com.ks.kaishustory.app.R.string.myaddress_address_edit_hint_phone_number));
            return;
        } else if (!StringUtils.isMobilestr(phone)) {
            ToastUtil.showMessage(getString(com.ks.kaishustory.app.R.string.myaddress_address_edit_hint_phone_number_verify));
            return;
        }
        if (TextUtils.isEmpty(reasion)) {
            if (mServiceType == SALEAFTERTYPE) {
                ToastUtil.showMessage("请选择售后原因");
            } else {
                ToastUtil.showMessage("请选择退款原因");
            }
            return;
        }
        if (TextUtils.isEmpty(question)) {
            ToastUtil.showMessage("请填写问题描述");
            return;
        }
        // The phone is already known to be non-empty here, so only an empty name fails this check.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(username)) {
            ToastUtil.showMessage("请填写联系方式");
            return;
        }
        // With no photos, an after-sale request for refund with return is rejected because it
        // needs proof images. Every other case submits at once with no image URLs.
        if (uploadPhotoList.size() == 0) {
            //没有图片上传，直接退款
            if (mServiceType == SALEAFTERTYPE && tv_back_money_goods.isSelected()) {
                ToastUtil.showMessage("请上传凭证图片");
                return;
            } else {
                showLoadingDialog();
                tradeRefund(null);
                return;
            }
        }

        showLoadingDialog();
        // Counts compression callbacks so the upload starts once, after the last one. With three
        // photos, getAndIncrement returns 0, 1 and 2, and only the call that sees 2 == 3 - 1 runs
        // photoUpload. Using AtomicInteger lets the anonymous callback change this captured local.
        AtomicInteger count = new AtomicInteger();
        ImageCompressManager.
                getInstance().
                compressImage(getContext(), uploadPhotoList, new ImageCompressManager.ImageCompressCallBack() {
                    @Override
                    public void compressFinish() {
                        if (count.getAndIncrement() == uploadPhotoList.size() - 1) {
                            //图片压缩完上传阿里云
                            photoUpload();
                        }
                    }

                    @Override
                    public void compressFailed() {
                        // A failed compression only hides the loading dialog; no message is shown
                        // and nothing is submitted.
                        dismissLoadingDialog();
                    }
                });


    }

    //创建退款
    private void tradeRefund(List<MediaFile> list) {
        // Builds the request from the current form, reading each field again rather than reusing
        // commit's values. list holds the uploaded photos, or is null when there were none, which
        // gives an empty image list.
        ShoppingRefund shoppingRefund = new ShoppingRefund();
        List<String> list_url = new ArrayList<>();
        if (null != list && list.size() > 0) {
            for (MediaFile file : list) {
                list_url.add(file.uploaduri);
            }
        }
        shoppingRefund.setImageList(list_url);
        shoppingRefund.setDesc(et_user_question.getText().toString().trim());  //问题描述
        shoppingRefund.setOrderItemId(orderitemid); //订单id
        shoppingRefund.setMobile(et_phone.getText().toString().trim()); //联系人电话
        shoppingRefund.setName(et_name.getText().toString().trim()); //联系人
        boolean money_goods = tv_back_money_goods.isSelected();
        boolean only_back = tv_back_onlymoney.isSelected();
        // The type is refund only (1) when that option is selected or when neither is, as in
        // refund mode. It is 2 only when refund with return alone is selected.
        if (only_back || (!only_back && !money_goods)) {
            //仅退款
            shoppingRefund.setRefundType(1);
        } else {
            //退款退货
            shoppingRefund.setRefundType(2);
        }
        shoppingRefund.setRemark(tv_reasion_select.getText().toString().trim()); //退款原因
        shoppingRefund.setTradeNo(tradeno);
        shoppingRefund.setSkuId(skuid);
        presenter.tradeRefundApplay(shoppingRefund);


    }

    //上传到阿里云
    private void photoUpload() {
        if (aliOssUploadHelper == null) return;
        // Uploads the compressed photos. On success, the returned files carry the uploaduri values
        // that tradeRefund sends; on failure, the request is dropped with a toast.
        aliOssUploadHelper.upload(uploadPhotoList, MediaFile.photo, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> list) {
                tradeRefund(list);
            }

            @Override
            public void uploadFailed(List<MediaFile> list) {
                dismissLoadingDialog();
                ToastUtil.showMessage("图片上传失败~");
            }

            @Override
            public void uploadThumbSuccess(String thumb) {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openCamera uses. The captured path is wrapped in a
        // SelectedPhotoEvent and posted, so camera shots reach uploadPhotoList through the same
        // subscriber and limit check as picker results.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                imageCaptureManager.galleryAddPic();
                String path = imageCaptureManager.getCurrentPhotoPath();
                MediaFile file = new MediaFile();
                file.path = path;
                file.type = MediaFile.photo;
                ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                mediaFiles.add(file);
                EventBus.getDefault().post(new SelectedPhotoEvent(mediaFiles));

            }

        }
    }

    /**
     * 选择图片实现逻辑
     */
    private void picSelectSheet() {
        // The sheet is built once and reused. Both options are re-enabled on every show because a
        // tap disables them, which keeps a second tap from launching both the camera and the
        // picker.
        if (dialog == null) {
            ViewHolder holder = new ViewHolder(R.layout.dialog_icon_select);
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        View view1 = dialog.findViewById(R.id.view1);
        final View view2 = dialog.findViewById(R.id.view2);
        View view3 = dialog.findViewById(R.id.view3);
        view1.setEnabled(true);
        view2.setEnabled(true);

        View.OnClickListener onClickListener = v -> {

            int id = v.getId();
            if (id == R.id.view1) {
                view1.setEnabled(false);
                view2.setEnabled(false);
                // The camera opens only after CAMERA permission is granted, but the sheet closes
                // right away in either case.
                requestPermission(() -> {
                    openCamera();
                }, null, null, Manifest.permission.CAMERA);

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view2) {
                view1.setEnabled(false);
                view2.setEnabled(false);
                // The picker is capped at the free slots: with two photos already chosen, it
                // allows one more.
                PhotoPicker.builder()
                        .setPhotoCount(3 - uploadPhotoList.size())
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .setDeleteEnable(false)
                        .setMethod(0)
                        .start(ShoppingAskForSaleAfterAndRefundActivity.this);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view3) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        view1.setOnClickListener(onClickListener);
        view2.setOnClickListener(onClickListener);
        view3.setOnClickListener(onClickListener);
        dialog.show();
    }

    //限制输入
    private void textWatcher() {
        if (et_user_question == null) return;
        // Keeps the description counter at length/500 after each edit. When the text passes 500
        // characters, the range from one before the selection start to the selection end is
        // deleted, then the text and cursor are reset. For example, typing a 501st character at
        // the end gives editStart = editEnd = 501 and removes the range 500 to 501.
        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart=0;
            private int editEnd=0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_user_question.getSelectionStart();
                editEnd = et_user_question.getSelectionEnd();
                tv_input_tip.setText(String.format("%d/500",temp.length()));
                if (temp.length() > 500) {
                    Toast.makeText(getContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_user_question.setText(s);
                    et_user_question.setSelection(tempSelection);
                }
            }
        };
        et_user_question.addTextChangedListener(mTextWatcher);
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {
        try {
            // imageCaptureManager builds the intent and keeps the output path that
            // onActivityResult reads back; any failure here is only logged.
            Intent intent = imageCaptureManager.dispatchTakePictureIntent();
            this.startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so photo events reach this screen for its
        // whole life.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoSelected(SelectedPhotoEvent event) {
        showSelectedPhotot(event);
    }

    /**
     * 显示已选的图片
     */
    private void showSelectedPhotot(SelectedPhotoEvent event) {

        int num = event.photoList.size();

        // A batch that would push the total past three is dropped as a whole. Two held plus two
        // new gives 4 > 3, so neither new photo is added.
        if (uploadPhotoList.size() + num > 3) {
            ToastUtil.showMessage(String.format(getResources().getString(R.string.__picker_over_max_count_tips), 3));
            return;
        }
        uploadPhotoList.addAll(event.photoList);
        shoppingNineGridView.setPhotoData(uploadPhotoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDelete(PhotoPreviewDeleteEvent event) {
        // Removes the file deleted in preview, matched by equality, and refreshes the grid with
        // the shorter list.
        MediaFile mediaFile = event.mediaFile;
        if (uploadPhotoList != null) {
            uploadPhotoList.remove(mediaFile);
            shoppingNineGridView.setPhotoData(uploadPhotoList);
        }
    }

    //提交成功后，跳售后详情页
    public void shoppingRefundResult(ShoppingRefundResultBeanData data) {
        // The loading dialog closes for any result. Only an OK result moves on; a null or failed
        // result leaves the form open for another try.
        dismissLoadingDialog();
        if (data == null) {

            return;
        }
        if(data.isOK()){
            boolean only_back = tv_back_onlymoney.isSelected();
            boolean money_goods = tv_back_money_goods.isSelected();
            // The type matches tradeRefund: 2 only for refund with return alone, otherwise 1.
            int type = 1;
            if (!only_back && money_goods) {
                type = 2;
            }
            ShoppingSaleAfterProgressDetailActivity.startActivity(getContext(), String.valueOf(data.getRefundNo()), type);
            finish();
        }

    }

    //显示申请售后的商品信息
    public void shoppingTradeRefund(ShoppingSaleAfterResultData.SkuItemBean resultData) {
        // Fills the product header. The spec line joins spec and quantity, so a spec of Red with
        // quantity 2 reads 规格Red 数量2.
        if (resultData == null) return;
        sdv_icon.setImageURI(Uri.parse(resultData.getImageUrl()));
        tv_name.setText(resultData.getSkuName());
        tv_guige.setText("规格" + resultData.getSkuSpec() + " 数量" + resultData.getNum());
        tv_howmoney.setText(resultData.getPrice());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter is created here, and initView uses it without a null check, so it must
        // exist by then.
        presenter = new ShoppingAskforSaleAfterPresenterImpl(this);
    }
}
