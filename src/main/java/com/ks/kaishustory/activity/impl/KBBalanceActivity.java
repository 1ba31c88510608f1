/*
 * Screen for topping up the user's K-coin balance. It shows the current balance, six preset plan
 * slots and a custom amount field. The slots are filled first from the cached plan list and then
 * from a fresh request. Swipe-to-refresh and every resume re-request both the balance and the plan
 * list. Tapping a preset or the custom button validates the amount into current_chargeplan and
 * then opens the payment sheet with it. A payment-success event clears the custom field.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class KBBalanceActivity extends BaseCommonAudioColumnActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Plan handed to the payment sheet; chargeServiceItem sets it from a button tag, and
     * isCanCharge then replaces it with a plan built from the amount string.
     */
    private ChargePlanItem current_chargeplan;
    private SwipeRefreshLayout refreshLayout;
    private TextView cz_kb1;
    private TextView cz_kb2;
    private TextView cz_kb3;
    private TextView cz_kb4;
    private TextView cz_kb5;
    private TextView cz_kb6;
    private TextView cz_kb_btn1;
    private TextView cz_kb_btn2;
    private TextView cz_kb_btn3;
    private TextView cz_kb_btn4;
    private TextView cz_kb_btn5;
    private TextView cz_kb_btn6;
    private EditText cz_kbcustom;
    private View kball1;
    private View kball2;
    private View kball3;
    private View kball4;
    private View kball5;
    private View kball6;
    private View view_chargelist;
    private TextView mykbcount;

    /**
     * Parallel lists for the six slots: index i of kbsview, kb_btnviews and kb_Allviews is the
     * same slot, and setupChargeList relies on the three having equal sizes.
     */
    private ArrayList<TextView> kbsview = null;
    private ArrayList<TextView> kb_btnviews = null;
    private ArrayList<View> kb_Allviews = null;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    @Override
    protected String getMidTitleName() {
        return "充值K币";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }



    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Records the screen-shown analytics event.
        AnalysisBehaviorPointRecoder.recharge_KB_show();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);

        // Tapping the blank area dismisses the soft keyboard opened by the custom amount field.
        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonUtils.hideKeyboard(KBBalanceActivity.this);
            }
        });

        view_chargelist = findViewById(R.id.view_chargelist);
        mykbcount = (TextView) findViewById(R.id.myScore);

        // This activity's onClick dispatches every registered view by id.
        view_chargelist.setOnClickListener(this);

        kbsview = new ArrayList<TextView>();
        cz_kb1 = (TextView) findViewById(R.id.cz_kb1);
        cz_kb2 = (TextView) findViewById(R.id.cz_kb2);
        cz_kb3 = (TextView) findViewById(R.id.cz_kb3);
        cz_kb4 = (TextView) findViewById(R.id.cz_kb4);
        cz_kb5 = (TextView) findViewById(R.id.cz_kb5);
        cz_kb6 = (TextView) findViewById(R.id.cz_kb6);
        kbsview.add(cz_kb1);
        kbsview.add(cz_kb2);
        kbsview.add(cz_kb3);
        kbsview.add(cz_kb4);
        kbsview.add(cz_kb5);
        kbsview.add(cz_kb6);

        kb_btnviews = new ArrayList<TextView>();
        cz_kb_btn1 = (TextView) findViewById(R.id.cz_kb_btn1);
        cz_kb_btn2 = (TextView) findViewById(R.id.cz_kb_btn2);
        cz_kb_btn3 = (TextView) findViewById(R.id.cz_kb_btn3);
        cz_kb_btn4 = (TextView) findViewById(R.id.cz_kb_btn4);
        cz_kb_btn5 = (TextView) findViewById(R.id.cz_kb_btn5);
        cz_kb_btn6 = (TextView) findViewById(R.id.cz_kb_btn6);
        cz_kb_btn1.setOnClickListener(this);
        cz_kb_btn2.setOnClickListener(this);
        cz_kb_btn3.setOnClickListener(this);
        cz_kb_btn4.setOnClickListener(this);
        cz_kb_btn5.setOnClickListener(this);
        cz_kb_btn6.setOnClickListener(this);
        kb_btnviews.add(cz_kb_btn1);
        kb_btnviews.add(cz_kb_btn2);
        kb_btnviews.add(cz_kb_btn3);
        kb_btnviews.add(cz_kb_btn4);
        kb_btnviews.add(cz_kb_btn5);
        kb_btnviews.add(cz_kb_btn6);

        kball1 = (View) findViewById(R.id.kball1);
        kball2 = (View) findViewById(R.id.kball2);
        kball3 = (View) findViewById(R.id.kball3);
        kball4 = (View) findViewById(R.id.kball4);
        kball5 = (View) findViewById(R.id.kball5);
        kball6 = (View) findViewById(R.id.kball6);
        kb_Allviews = new ArrayList<View>();
        kb_Allviews.add(kball1);
        kb_Allviews.add(kball2);
        kb_Allviews.add(kball3);
        kb_Allviews.add(kball4);
        kb_Allviews.add(kball5);
        kb_Allviews.add(kball6);

        TextView kefuTv = (TextView) findViewById(R.id.kb_chongzhi_kefu_tv);
        // The text is 18 characters long, so the span from 13 to length - 1 (17) colors only the
        // "联系客服" part and leaves the final full stop uncolored.
        SpannableStringBuilder spannable = new SpannableStringBuilder("3.充值失败/不会充值，请联系客服。");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorYellow));
        spannable.setSpan(span, 13, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        kefuTv.setText(spannable);
        kefuTv.setOnClickListener(this);

        cz_kbcustom = (EditText) findViewById(R.id.cz_kbcustom);
        TextView customBtn = (TextView) findViewById(R.id.btn_custom_charge);
        customBtn.setOnClickListener(this);
        // The cursor stays hidden until the field is tapped; chargeServiceItem hides it again
        // after a preset is chosen.
        cz_kbcustom.clearFocus();
        cz_kbcustom.setCursorVisible(false);
        cz_kbcustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cz_kbcustom.setCursorVisible(true);
            }
        });

        // Shows the balance already held on the logged-in user so the screen is not blank before
        // the network reply.
        if (KaishuApplication.getMasterUser() != null && !TextUtils.isEmpty(KaishuApplication.getMasterUser().getMykbcountString())) {
            mykbcount.setText(KaishuApplication.getMasterUser().getMykbcountString());
        }

        // Cached plans are applied before the request so the slots appear at once; onResume, which
        // follows creation, triggers another plan request through onRefresh.
        restoreFromeCache();

        onRefreshGridview();

    }


    /**
     * loading cached
     */
    private void restoreFromeCache() {
        // Called with null, and its return value is used as the previously stored response;
        // onRefreshGridview passes the fresh response instead.
        String response = NetCacheUtils.rechargePlanlistCache(null);
        if (!TextUtils.isEmpty(response)) {
            ChargePlanItemData chargeItemData = ChargePlanItemData.parse(response);
            if (chargeItemData != null && chargeItemData.errcode == 0) {
                // An empty or missing list leaves the slots as laid out.
                if (chargeItemData.result != null && chargeItemData.result.list != null && chargeItemData.result.list.size() > 0) {
                    setupChargeList(chargeItemData.result.list);
                }
            }
        }
    }


    /**
     * 判断是否可以充值
     *
     * @param moneystr 充值金额
     * @return
     */
    private boolean isCanCharge(String moneystr) {
        // Each valid amount becomes a fresh plan whose rechargemoney and exchangekb are both the
        // raw string, even when the caller was a preset button.
        boolean iscan = false;
        if (TextUtils.isEmpty(moneystr)) {
            ToastUtil.showMessage("充值金额不能为空");
        } else {
            try {
                // Bounds are exclusive but padded, so 0.01 and 9999 pass while 0.009 and 9999.01
                // fail; an out-of-range amount returns false without any toast, and only a parse
                // failure shows one.
                if (Double.parseDouble(moneystr) > 0.0099999 && Double.parseDouble(moneystr) < 9999.000001) {
                    ChargePlanItem itt = new ChargePlanItem();
                    itt.rechargemoney = moneystr;
                    itt.exchangekb = moneystr;
                    current_chargeplan = itt;
                    iscan = true;
                }
            } catch (Exception e) {
                ToastUtil.showMessage("充值金额有误");
            }
        }
        return iscan;
    }


    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        // Grid of three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        return layoutManager;
    }

    @Override
    protected String getUmPageRealName() {
        return "充值K币";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_kb_left;
    }

    @Override
    protected String getUmPageName() {
        return "充值K币";
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; ids it does not know fall through to this
        // switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_chargelist:
                AnalysisBehaviorPointRecoder.recharge_KB_recharge_record();
                MyChargeRecordListActivity.startActivity(context);
                break;
            case R.id.btn_custom_charge: {//自定义充值
                CommonUtils.hideKeyboard(this);
                // Input is trimmed, so "  50 " is validated and charged as "50".
                toChargeKB(cz_kbcustom.getText().toString().trim());
            }
            break;
            // All six preset buttons share chargeServiceItem, which reads the plan from the tapped
            // button's tag.
            case R.id.cz_kb_btn1:
                chargeServiceItem(v);
                break;
            case R.id.cz_kb_btn2:
                chargeServiceItem(v);
                break;
            case R.id.cz_kb_btn3:
                chargeServiceItem(v);
                break;
            case R.id.cz_kb_btn4:
                chargeServiceItem(v);
                break;
            case R.id.cz_kb_btn5:
                chargeServiceItem(v);
                break;
            case R.id.cz_kb_btn6:
                chargeServiceItem(v);
                break;
            case R.id.kb_chongzhi_kefu_tv:
                CommonUtils.startActivity(CustomerServiceActivity.class, getContext());
                break;
            default:
                break;
        }
    }

    /**
     * The tag is set by setupChargeList; a button whose slot was never filled has no tag, so the
     * tap only hides the keyboard.
     */
    private void chargeServiceItem(View v) {
        if (v != null) {
            Object ob = v.getTag();
            if (ob != null && ob instanceof ChargePlanItem) {
                this.current_chargeplan = (ChargePlanItem) ob;
                toChargeKB(this.current_chargeplan.rechargemoney);
            }
            CommonUtils.hideKeyboard(this);
            cz_kbcustom.setCursorVisible(false);
        }
    }

    /**
     * The payment sheet opens only for an amount that isCanCharge accepted, which also means
     * current_chargeplan was just set from it.
     */
    private void toChargeKB(String chargeMoney) {
        if (isCanCharge(chargeMoney)) {
            try {
                AnalysisBehaviorPointRecoder.recharge_KB_click_recharge(chargeMoney);
                PayUiUtils.paySelectSheet(getContext(), this.current_chargeplan);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 支付成功后清空自定义金额
     *
     * @param event
     */

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // The null check covers an event that arrives before initContentView has assigned the
        // field.
        if (this.cz_kbcustom != null)
            this.cz_kbcustom.setText("");
    }



    /**
     * 充值配置
     */
    public void onRefreshGridview() {
        /**充值配置表*/
        HttpRequestHelper.rechargePlanlist(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // The parsed bean is returned to the callback base class whether or not it parsed.
                ChargePlanItemData chargeItemData = ChargePlanItemData.parse(response);
                if (chargeItemData != null && chargeItemData.errcode == 0) {
                    if (chargeItemData.result != null && chargeItemData.result.list != null && chargeItemData.result.list.size() > 0) {
                        // Only a non-empty list is cached, so an empty reply never overwrites a
                        // good cached plan list.
                        NetCacheUtils.rechargePlanlistCache(response);
                        setupChargeList(chargeItemData.result.list);
                    }
                    // The balance carried with the plan list is shown even when the list is empty;
                    // it and updateKBbalance both write mykbcount, and the later reply wins.
                    if (chargeItemData.result != null) {
                        mykbcount.setText(chargeItemData.result.getUniosaccountkbString());
                    }
                }
                return chargeItemData;
            }

        });
    }
    

    /**
     * 查询K币
     */

    private void updateKBbalance() {
        // Balance request; it is the only request that stops the refresh spinner, doing so on both
        // success and error.
        HttpRequestHelper.currencyKBbalance(new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                refreshLayout.setRefreshing(false);
                PublicStatusBeanData statusBean = PublicStatusBeanData.parse(response);
                if (statusBean != null && statusBean.errcode == 0) {
                    // The displayed text is formatted by CommonUtils, while the user object stores
                    // the raw balance as a string.
                    mykbcount.setText(CommonUtils.getDoubleStringDefault0(statusBean.result.balance));
                    if (KaishuApplication.getMasterUser() != null) {
                        KaishuApplication.getMasterUser().setMykbcount("" + statusBean.result.balance);
                    }
                }
                return statusBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.setRefreshing(false);
                super.onError(call, e, id);
            }

        });

    }


    /**
     * Swipe and resume both run this; the two requests are independent and may finish in either
     * order.
     */
    @Override
    public void onRefresh() {
        updateKBbalance();
        onRefreshGridview();
    }


    /**
     * Fills up to six slots in order: with four plans, slots 0–3 show "<kb>K币" and carry their
     * plan as a tag, and slots 4–5 are hidden; plans beyond the sixth are ignored.
     */
    private void setupChargeList(List<ChargePlanItem> chargeItems) {
        if (chargeItems != null) {
            for (int i = 0; i < kbsview.size(); i++) {
                if (i < chargeItems.size()) {
                    kb_Allviews.get(i).setVisibility(View.VISIBLE);
                    // The displayed coin amount comes from exchangekb, formatted by
                    // getDoubleStringDefault9999, not from the money charged.
                    kbsview.get(i).setText(CommonUtils.getDoubleStringDefault9999(chargeItems.get(i).exchangekb) + "K币");
                    kb_btnviews.get(i).setTag(chargeItems.get(i));
                } else {
                    kb_Allviews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the leave-screen analytics event after the base class has torn down.
        AnalysisBehaviorPointRecoder.recharge_KB_back();
    }

}
