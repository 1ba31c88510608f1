/*
 * Shows the user's K-coin balance with up to six preset recharge plans and a custom amount, and
 * opens a payment sheet for the chosen amount. On start the plan grid is drawn from the cached
 * plan-list response and a fresh plan list is requested; onResume and pull-to-refresh call
 * onRefresh, which fetches both the balance and the plan list. Each preset button carries its
 * ChargePlanItem as a view tag. Both the preset and custom paths go through toChargeKB, where
 * isCanCharge validates the amount and sets current_chargeplan before PayUiUtils receives it. A
 * PayOkEvent clears the custom input.
 */
package com.ks.kaishustory.pages.charge;

import android.os.Bundle;
import android.os.Handler;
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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.ui.activity.CustomerServiceActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class KBBalanceActivity extends BaseCommonAudioColumnActivity {
    private View view_chargelist;
    private TextView mykbcount;
    /**
     * Amount labels for the six plan slots. This list, kb_btnviews and kb_Allviews are filled in
     * the same order with six entries each, and setupChargeList indexes all three with one index.
     */
    private ArrayList<TextView> kbsview = null;
    private ArrayList<TextView> kb_btnviews = null;
    private ArrayList<View> kb_Allviews = null;
    private TwinklingRefreshLayout refreshLayout;
    private EditText cz_kbcustom;
    /**
     * Plan handed to the payment sheet. chargeServiceItem first sets it from a button tag, but
     * isCanCharge then replaces it with a new item whose rechargemoney and exchangekb are both the
     * formatted amount, so the sheet always receives that new item.
     */
    private ChargePlanItem current_chargeplan;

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

    private TextView cz_kb1, cz_kb2, cz_kb3, cz_kb4, cz_kb5, cz_kb6;
    private TextView cz_kb_btn1, cz_kb_btn2, cz_kb_btn3, cz_kb_btn4, cz_kb_btn5, cz_kb_btn6;
    private View kball1, kball2, kball3, kball4, kball5, kball6;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.recharge_KB_show();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Runs onRefresh 100 ms after the pull gesture fires. The pull indicator is
                // stopped later, by finishRefreshing in the balance request's callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KBBalanceActivity.this.onRefresh();
                    }
                }, 100);
            }
        });
        // Tapping the blank area dismisses the soft keyboard opened by the custom-amount field.
        findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(KBBalanceActivity.this);
            }
        });
        view_chargelist = findViewById(R.id.view_chargelist);
        mykbcount = (TextView) findViewById(R.id.myScore);
        view_chargelist.setOnClickListener(this);
        kbsview = new ArrayList<>();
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
        kb_btnviews = new ArrayList<>();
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
        kball1 = findViewById(R.id.kball1);
        kball2 = findViewById(R.id.kball2);
        kball3 = findViewById(R.id.kball3);
        kball4 = findViewById(R.id.kball4);
        kball5 = findViewById(R.id.kball5);
        kball6 = findViewById(R.id.kball6);
        kb_Allviews = new ArrayList<>();
        kb_Allviews.add(kball1);
        kb_Allviews.add(kball2);
        kb_Allviews.add(kball3);
        kb_Allviews.add(kball4);
        kb_Allviews.add(kball5);
        kb_Allviews.add(kball6);
        TextView kefuTv = (TextView) findViewById(R.id.kb_chongzhi_kefu_tv);
        SpannableStringBuilder spannable = new SpannableStringBuilder("3.充值失败/不会充值，请联系客服。");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorYellow));
        // Colours indices 13 up to but not including the last character. For this 18-character
        // text that is indices 13 to 16, the words asking the user to contact customer service,
        // leaving the final full stop uncoloured.
        spannable.setSpan(span, 13, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        kefuTv.setText(spannable);
        kefuTv.setOnClickListener(this);
        cz_kbcustom = (EditText) findViewById(R.id.cz_kbcustom);
        TextView customBtn = (TextView) findViewById(R.id.btn_custom_charge);
        customBtn.setOnClickListener(this);
        //关闭Edit编辑焦点
        cz_kbcustom.clearFocus();
        // The cursor stays hidden until the field is tapped. chargeServiceItem hides it again
        // after a preset is chosen.
        cz_kbcustom.setCursorVisible(false);
        cz_kbcustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cz_kbcustom.setCursorVisible(true);
            }
        });
        // Only replaces the label when a logged-in user has a non-empty balance string; otherwise
        // the layout's default text stays until updateKBbalance replies.
        if (KaishuApplication.isLogined() && !TextUtils.isEmpty(KaishuApplication.getMasterUser().getMykbcountString())) {
            mykbcount.setText(KaishuApplication.getMasterUser().getMykbcountString());
        }
        // The cached plans are drawn first, so the grid is filled before the network request in
        // onRefreshGridview returns.
        restoreFromeCache();
        onRefreshGridview();
    }

    private void restoreFromeCache() {
        // The string returned for a null argument is used as the stored plan-list response.
        // onRefreshGridview passes a live response to the same method.
        String response = NetCacheUtils.rechargePlanlistCache(null);
        if (!TextUtils.isEmpty(response)) {
            ChargePlanItemData chargeItemData = ChargePlanItemData.parse(response);
            if (chargeItemData != null && chargeItemData.errcode == 0) {
                // An error code or an empty list in the cache leaves the grid as the layout
                // defines it.
                if (chargeItemData.result != null && chargeItemData.result.list != null && chargeItemData.result.list.size() > 0) {
                    setupChargeList(chargeItemData.result.list);
                }
            }
        }
    }

    /**
     * Accepts amounts strictly between 0.0099999 and 9999.000001, so in practice 0.01 to 9999.
     * "50" passes. "0" and "10000" fail with no toast, an empty string fails with an empty-amount
     * toast, and "abc" throws NumberFormatException, which is caught and shown as an
     * invalid-amount toast. On success it also overwrites current_chargeplan as a side effect.
     */
    private boolean isCanCharge(String moneystr) {
        boolean bb = false;
        if (TextUtils.isEmpty(moneystr)) {
            ToastUtil.showMessage("充值金额不能为空");
        } else
            try {
                if (Double.parseDouble(moneystr) > 0.0099999 && Double.parseDouble(moneystr) < 9999.000001) {
                    ChargePlanItem itt = new ChargePlanItem();
                    String moneystrTemp = CommonUtils.getNewFormatDouble1204(moneystr);
                    itt.rechargemoney = moneystrTemp;
                    // Both fields get the same formatted string, so the plan built here exchanges
                    // one K-coin per unit of money charged.
                    itt.exchangekb = moneystrTemp;
                    current_chargeplan = itt;
                    bb = true;
                }
            } catch (Exception es) {
                es.printStackTrace();
                ToastUtil.showMessage("充值金额有误");
            }
        return bb;
    }

    @Override
    protected void onResume() {
        // Refreshes the balance and plans each time the page returns to the foreground, for
        // example after the payment sheet or the record list closes.
        super.onResume();
        onRefresh();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three-column grid.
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
        super.onClick(v);
        // All six preset buttons share one handler, because the plan to charge comes from the
        // clicked view's tag, not from its id.
        switch (v.getId()) {
            case R.id.view_chargelist:
                AnalysisBehaviorPointRecoder.recharge_KB_recharge_record();
                MyChargeRecordListActivity.startActivity(context);
                break;
            case R.id.btn_custom_charge:
                CommonUtils.hideKeyboard(this);
                // The custom amount is trimmed before validation, so "  20 " is treated as "20".
                toChargeKB(cz_kbcustom.getText().toString().trim());
                break;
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
     * A button whose tag is not a ChargePlanItem, as happens before any plan list has loaded,
     * starts no charge. The keyboard and cursor are still reset.
     */
    private void chargeServiceItem(View v) {
        if (v != null) {
            Object ob = v.getTag();
            if (ob != null) {
                if (ob instanceof ChargePlanItem) {
                    current_chargeplan = (ChargePlanItem) ob;
                    toChargeKB(current_chargeplan.rechargemoney);
                }
            }
            CommonUtils.hideKeyboard(this);
            cz_kbcustom.setCursorVisible(false);
        }
    }

    //设置按钮点击显示支付弹框
    private void toChargeKB(String chargeMoney) {
        // Validation has to run first, because isCanCharge builds the current_chargeplan that the
        // sheet is given. Any exception from the analytics call or from opening the sheet is
        // printed and swallowed.
        if (isCanCharge(chargeMoney)) {
            try {
                AnalysisBehaviorPointRecoder.recharge_KB_click_recharge(chargeMoney);
                PayUiUtils.paySelectSheet(getContext(), current_chargeplan);
            } catch (Exception se) {
                se.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Once a payment succeeds, clears the custom amount so it is not charged again by mistake.
        // The null check covers an event arriving before initContentView has bound the field.
        if (cz_kbcustom != null) {
            cz_kbcustom.setText("");
        }
    }

    /**
     * Stores and redraws only a successful reply with a non-empty list, so an empty list keeps the
     * previous grid and cache. The balance label is still updated from result, and it competes
     * with updateKBbalance, which writes the same TextView: whichever reply arrives last wins.
     */
    public void onRefreshGridview() {
        HttpRequestHelper.rechargePlanlist(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                ChargePlanItemData chargeItemData = ChargePlanItemData.parse(response);
                if (chargeItemData != null && chargeItemData.errcode == 0) {
                    if (chargeItemData.result != null && chargeItemData.result.list != null && chargeItemData.result.list.size() > 0) {
                        NetCacheUtils.rechargePlanlistCache(response);
                        setupChargeList(chargeItemData.result.list);
                    }
                    if (chargeItemData.result != null) {
                        mykbcount.setText(chargeItemData.result.getUniosaccountkbString());
                    }
                }
                return chargeItemData;
            }
        });
    }

    private void updateKBbalance() {
        HttpRequestHelper.currencyKBbalance(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // The pull indicator is finished on both success and error, before parsing, so a
                // bad response cannot leave it spinning.
                refreshLayout.finishRefreshing();
                PublicStatusBeanData statusBean = PublicStatusBeanData.parse(response);
                if (statusBean != null && statusBean.errcode == 0) {
                    mykbcount.setText(CommonUtils.getNewFormatDouble1204(statusBean.result.balance));
                    if (KaishuApplication.isLogined()) {
                        // The raw balance, unformatted, is also saved on the logged-in user.
                        KaishuApplication.getMasterUser().setMykbcount("" + statusBean.result.balance);
                    }
                }
                return statusBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefreshing();
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Sends two independent requests with no ordering between their callbacks.
     */
    public void onRefresh() {
        updateKBbalance();
        onRefreshGridview();
    }

    //设置六个按钮加载列表
    private void setupChargeList(List<ChargePlanItem> chargeItems) {
        // Slot i shows item i's exchangekb label and holds the item as its button tag; slots
        // beyond the list are hidden. With four plans, slots 0 to 3 are shown and slots 4 and 5
        // are GONE. Items past the sixth are ignored. A null list changes nothing.
        if (chargeItems != null) {
            for (int i = 0; i < kbsview.size(); i++) {
                if (i < chargeItems.size()) {
                    kb_Allviews.get(i).setVisibility(View.VISIBLE);
                    kbsview.get(i).setText(CommonUtils.getNewFormatDouble1204(chargeItems.get(i).exchangekb) + "K币");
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
        // Logs leaving the page.
        AnalysisBehaviorPointRecoder.recharge_KB_back();
    }
}
