/*
 * Shows the detail of one after-sale request. For return-and-refund requests at status 20, it also
 * lets the user enter a courier company and tracking number and send them. initContentView reads
 * the refund number and type, builds the presenter, attaches a hidden process-bar header, and
 * loads the detail or shows a retryable network error page. The presenter answers through the
 * IView methods refreshDetail, refreshExpressCompanyInfo and refreshRefundSend. The
 * tracking-number field and company text are taken from view tags when the scan or company control
 * is tapped, and onClick and onActivityResult read those captured views.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSaleAfterProgressDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingSaleAfterProgressPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSaleAfterProgressPresenter;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSaleAfterProcessBar;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.yanzhenjie.permission.Action;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *进度详情 及 发货页面
 */
public class ShoppingSaleAfterProgressDetailActivity extends BaseCommonAudioColumnActivity implements IShoppingSaleAfterProgressPresenter.IView {

    private RecyclerView recycleView;

    private BaseQuickAdapter<Object, BaseViewHolder> adapter;

    private String mRefundNo;
    /**
     * The "type" extra, defaulting to 0, which only sets up the header process bar.
     */
    private int mType;

    /**
     * Set once the header has been added, so it is never added twice.
     */
    private boolean bHeadered;

    private ShoppingSaleAfterProcessBar mHeaderView;

    private ShoppingSaleAfterProgressDetailAdapter shoppingSaleAfterDetailAdapter;

    private ShoppingSaleAfterProgressPresenter shoppingSaleAfterProgressPresenter;

    /**
     * The send button. Each detail refresh hides it and shows it again only for non-refund-only
     * requests at status 20.
     */
    private View confirmButton;

    /**
     * Null until the user taps the scan or company control in a list row. Sending refuses to
     * proceed while either view is null.
     */
    private EditText etExpressNo;
    private TextView tvSelectCompamy;
    /**
     * Request code for the scan activity. onActivityResult ignores results with any other code.
     */
    private final int REQUEST_CODE = 100;

    /**
     * Reacts only to child-view clicks inside list rows. Plain and long clicks on items are
     * ignored.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View viewOut,int position) {

            int viewId = viewOut.getId();
            if(viewId==R.id.tv_copy_address){
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The address text is carried in the copy view's tag. A null or non-String tag
                // copies nothing and shows no toast.
                Object payLoad =  viewOut.getTag();
                if(payLoad!=null && payLoad instanceof String) {
                    cmb.setText((String)payLoad);
                    ToastUtil.showMessage("地址已复制到剪切板");
                }
            }else if(viewId==R.id.iv_express_scan){
                //扫描快递单号
                etExpressNo = (EditText)viewOut.getTag(R.id.et_express_no);
                // 选择快递公司
                tvSelectCompamy = (TextView)viewOut.getTag(R.id.tvSelectExpressCompany);

                // The scanner starts only from the granted-permission action. The scan control is
                // made unclickable before launch so repeated taps cannot open several scanners.
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        viewOut.setClickable(false);
                        ShoppingQrCodeScanActivity.startActivityForResult(ShoppingSaleAfterProgressDetailActivity.this, REQUEST_CODE);
                    }

                },null,null, android.Manifest.permission.CAMERA);

            }else if(viewId==R.id.tvSelectExpressCompany){

                etExpressNo = (EditText)viewOut.getTag(R.id.et_express_no);
                // 选择快递公司
                tvSelectCompamy = (TextView)viewOut.getTag(R.id.tvSelectExpressCompany);

                // If the number or company is empty, the user picks a company by hand. With both
                // filled, the presenter looks up the company from the trimmed number, and
                // refreshExpressCompanyInfo shows it or falls back to the dialog.
                if(TextUtils.isEmpty(etExpressNo.getText().toString()) || TextUtils.isEmpty(tvSelectCompamy.getText().toString())){
                    showExpressSelectDialog();
                }else{
                    shoppingSaleAfterProgressPresenter.queryExpressCompany(etExpressNo.getText().toString().trim());
                }
            }
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

    };


    /**
     * The "refundNo" and "type" extras are read back in initContentView. Non-Activity contexts get
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, String refundNo, int type) {

        Intent intent = new Intent(context, ShoppingSaleAfterProgressDetailActivity.class);
        intent.putExtra("refundNo", refundNo);
        intent.putExtra("type", type);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_saleafter_progress_edit;
    }

    @Override
    protected String getUmPageName(){
        return "售后进度";
    }

    @Override
    protected String getTitleName() {
        return "售后进度";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initContentView(@Nullable Bundle savedInstanceState) {

        mRefundNo = getIntent().getStringExtra("refundNo");
        mType = getIntent().getIntExtra("type",0);
        shoppingSaleAfterProgressPresenter = new ShoppingSaleAfterProgressPresenter(this);

        recycleView = (RecyclerView) findViewById(R.id.recycler_view);

        confirmButton = findViewById(R.id.rlConfirm);
        confirmButton.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(mLayoutManager);
        // The listener is registered as an item touch listener, which is how it receives row child
        // clicks.
        recycleView.addOnItemTouchListener(innerItemListner);

        // The header is hidden until refreshDetail has built a list. getAdapter creates the
        // adapter here, so the same instance is later set on the RecyclerView.
        mHeaderView = createHeadView();
        if(getAdapter() != null && mHeaderView!=null && !bHeadered){
            getAdapter().addHeaderView(mHeaderView);
            bHeadered = true; //避免重复设置 头部view
            mHeaderView.setVisibility(View.GONE);
        }

        recycleView.setAdapter( getAdapter());

        // With no network, the error page's retry triggers the same load that runs directly when
        // online.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }else{
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Missing data or extras are ignored. A result_type of 1 carries the scanned text in
        // result_string, 2 means failure, and any other value is ignored.
        if(requestCode == REQUEST_CODE ){
            if (null == data) {
                return;
            }

            Bundle bundle = data.getExtras();

            if(bundle == null){
                return;
            }

            if (bundle.getInt("result_type") == 1) {

                String code = bundle.getString("result_string");
                if(!TextUtils.isEmpty(code)){
                    // The scanned code is dropped if no tracking-number field was captured from
                    // the scan control's tag.
                    if(etExpressNo==null){
                        return;
                    }
                    etExpressNo.setText(code);

                    //自动识别快递信息
                    shoppingSaleAfterProgressPresenter.queryExpressCompany(code);

                }else{
                    ToastUtil.showMessage("单号识别失败");
                }

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showMessage("单号识别失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId() ;
        // The company is checked before the number, so if both are missing only the company toast
        // appears. Valid input goes to the presenter, whose reply lands in refreshRefundSend.
        if(viewId==R.id.rlConfirm){
            //请求发货
            if(tvSelectCompamy==null || TextUtils.isEmpty(tvSelectCompamy.getText().toString())){
                ToastUtil.showMessage("请选择快递公司");
                return;
            }

            if(etExpressNo==null || TextUtils.isEmpty(etExpressNo.getText().toString())){
                ToastUtil.showMessage("请输入快递单号");
                return;
            }

            //确认发货 数据
            shoppingSaleAfterProgressPresenter.shoppingRefundSend(mRefundNo,tvSelectCompamy.getText().toString(),etExpressNo.getText().toString());

        }
    }

    /**
     * The header process bar is built from the type extra.
     */
    private ShoppingSaleAfterProcessBar createHeadView(){
        return new  ShoppingSaleAfterProcessBar(getContext(),mType);
    }

    /**
     * Creates the adapter lazily, so initContentView and refreshDetail share one instance.
     */
    public  ShoppingSaleAfterProgressDetailAdapter getAdapter() {
        if(shoppingSaleAfterDetailAdapter == null){
            shoppingSaleAfterDetailAdapter = new ShoppingSaleAfterProgressDetailAdapter();
        }
        return shoppingSaleAfterDetailAdapter;
    }


    /**
     * Makes sure the progress-show event is recorded only once per activity instance, on the first
     * non-null response.
     */
    private boolean bShowPT = false;

    /**
     * 加载刷新服务详情
     */
    private void onRefresh(){

        // The dialog is dismissed in refreshDetail.
        showLoadingDialog();
        shoppingSaleAfterProgressPresenter.querySaleAfterDetail(mRefundNo);
    }

    @Override
    public void refreshDetail(final ShoppingSaleAfterResultData response){

        // Returns before any UI change if the views are not set up. The dialog is dismissed before
        // the null-response check, so a null response still clears it.
        if(confirmButton==null){
            return;
        }

        confirmButton.setVisibility(View.GONE);
        dismissLoadingDialog();

        if(response==null){
            return;
        }


        // The header is updated on every refresh with the latest status and refund number.
        mHeaderView.setRefundStatus(response.getRefundStatus(), response.getRefundNo());
        if(bShowPT==false){
            bShowPT = true;
            // The event label is "only_refund" or "sales_refund", depending on isBackOnlyMoney.
            AnalysisBehaviorPointRecoder.e_after_sale_progress_show(response.getRefundNo(),
                    response.isBackOnlyMoney()?"only_refund":"sales_refund",
                    sourceName());
        }

        /**
         *    only_refund  仅退款           sales_refund  退货退款
         *
         *    仅退款  审核通过是不需要填写快递信息的，退货退款有相对应的一个operation 的状态等待填写快递，
         *    只有退货退款用户才需要填写快递信息
         */

        if(response!=null  && !response.isBackOnlyMoney()){

            // The send button appears only here. For example, a return-and-refund at status 10
            // keeps it hidden.
            if(response.getRefundStatus() == 20){
                confirmButton.setVisibility(View.VISIBLE);
            }
        }

        if(shoppingSaleAfterDetailAdapter!=null){

            // Builds the list on the computation scheduler and applies it on the main thread. The
            // order is: address item (non-refund-only, status not 10, and any of company, number
            // or recipient name present), input item (non-refund-only at status 20), price, one
            // item per SKU, then reply info. Example: return-and-refund at status 20 with a
            // company and two SKUs gives six items.
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {

                    List<ShoppingSaleAfterMultiItem> itemList = new ArrayList<>();

                    // 仅 退货退款 才有 填写快递信息，协商成功之后才有的(20) 及 回显功能

                    if(!response.isBackOnlyMoney()){

                        if(response.getRefundStatus() != 10 && (!TextUtils.isEmpty(response.getExpressCompanyName())||
                                !TextUtils.isEmpty(response.getExpressNo()) || !TextUtils.isEmpty(response.getToName()))){
                            //地址  (不等于退款申请状态)
                            itemList.add(ShoppingSaleAfterMultiItem.createAddressItem(response));
                        }


                        if(response.getRefundStatus() == 20){
                            itemList.add(ShoppingSaleAfterMultiItem.createExpressInfoInputItem(response));
                        }
                    }
                    //退款价格
                    itemList.add(ShoppingSaleAfterMultiItem.createRefundPriceItem(response));

                    //退款 sku 商品列表
                    final List<ShoppingSaleAfterResultData.SkuItemBean> skuList = response.getSkuList();
                    if(skuList==null || skuList.size()<=0){

                    }else{

                        // The loop marks last only in its else branch, so index 0 never becomes
                        // last. A lone SKU is therefore flagged first and last here beforehand.
                        // With three SKUs, index 0 is first, index 2 is last, and index 1 is
                        // neither.
                        if(skuList.size() ==1 ){
                            ShoppingSaleAfterResultData.SkuItemBean bean = skuList.get(0);
                            bean.setFirst(true);
                            bean.setLast(true);
                        }
                        for(int i=0;i < skuList.size() ;i++){
                            ShoppingSaleAfterResultData.SkuItemBean bean = skuList.get(i);

                            if(i==0){
                                bean.setFirst(true);
                            }else if(i == skuList.size()-1){
                                bean.setLast(true);
                            }

                            itemList.add(ShoppingSaleAfterMultiItem.createRefundInfoItem(response,bean));

                        }
                    }

                    //退款原因 item
                    itemList.add(ShoppingSaleAfterMultiItem.createReplyInfoItem(response));

                    // Emits the ArrayList, which the main-thread consumer casts back.
                    emitter.onSuccess(itemList);
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(Object result) throws Exception {

                                    ArrayList<ShoppingSaleAfterMultiItem> itemList = (ArrayList<ShoppingSaleAfterMultiItem>)result;
                                    // The price and reply items are always added, so the list is
                                    // never empty and the header is shown after every successful
                                    // build.
                                    if(itemList.size()>0){
                                        mHeaderView.setVisibility(View.VISIBLE);
                                    }

                                    // The status is handed to the adapter before the new list
                                    // data.
                                    shoppingSaleAfterDetailAdapter.setRefundStatus(response.getRefundStatus());
                                    shoppingSaleAfterDetailAdapter.setListData(itemList);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable error) throws Exception {
                                    // Build errors are only printed, so the list and header keep
                                    // their previous state.
                                    error.printStackTrace();
                                }
                            }
                    );
        }
    }

    @Override
    public void refreshExpressCompanyInfo(ShoppingExpressCompanyBeanData response) {

        // Fills in the looked-up company. A missing view, null response or empty name opens the
        // manual selection dialog instead.
        if(tvSelectCompamy!=null && response!=null
                && !TextUtils.isEmpty(response.getExpressCompanyName()) ){
            tvSelectCompamy.setText(response.getExpressCompanyName());
        }else{
            showExpressSelectDialog();
        }
    }

    @Override
    public void refreshRefundSend(ShoppingCommonResultBean response) {

        // On success the detail reloads, which hides the send button again unless the status is
        // still 20. A failed response does nothing.
        if( response != null && response.isFlag()){
            ToastUtil.showMessage("提交成功");
            onRefresh();
        }
    }

    @Override
    public void showExpressSelectDialog() {
        // 先要求用户选择快递公司
        ShoppingDialogFactory.showShoppingExpressSelectDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen company name arrives as the clicked view's String tag. Non-String or
                // empty tags, or a missing company view, leave the text unchanged.
                Object tag = v.getTag();
                if(tag!=null && tag instanceof String){
                    String name = (String)tag;
                    if(TextUtils.isEmpty(name)){
                        return;
                    }
                    if(tvSelectCompamy != null){
                        tvSelectCompamy.setText(name);
                    }
                }
            }
        });
    }

    @Override
    protected int marginBottom(String pageStyle) {
        return -1;
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_after_sale_progress";
    }

}
