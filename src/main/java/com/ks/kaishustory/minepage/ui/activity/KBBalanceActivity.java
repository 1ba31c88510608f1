/*
 * Shows the user's K-coin balance and up to six preset top-up tiers plus a custom-amount field,
 * and starts payment for the chosen amount. The presenter is built first, then views are bound.
 * Every onResume and every pull-to-refresh calls onRefresh, which asks the presenter for the
 * balance and the tier list. Results come back through the KBBalanceView callbacks, which fill the
 * balance text and the tier slots. A tier button carries its ChargePlanItem as a view tag, so a
 * tap reads the tag, checks the amount in isCanCharge and hands current_chargeplan to
 * KsPayManager, while a PayOkEvent clears the custom field.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.minepage.presenter.KBBalancePresenter;
import com.ks.kaishustory.minepage.presenter.view.KBBalanceView;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.ksutils.KeyboardUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sobot.chat.utils.SobotChatManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:  K币充值页面
 */
@Route(path = "/ks_mine_center/kb_banlance")
public class KBBalanceActivity extends BaseCommonAudioColumnActivity implements KBBalanceView {

    private TwinklingRefreshLayout refreshLayout;
    private TextView mykbcount;
    private View view_chargelist;

    private KBBalancePresenter mKBBalancePresenter;
    private TextView cz_kb1,cz_kb2,cz_kb3,cz_kb4,cz_kb5,cz_kb6;
    private TextView cz_kb_btn1,cz_kb_btn2,cz_kb_btn3,cz_kb_btn4,cz_kb_btn5,cz_kb_btn6;
    private View kball1,kball2,kball3,kball4,kball5,kball6;
    private EditText cz_kbcustom;

    /**
     * Three parallel lists holding the six tier slots in the same order, so index i in each refers
     * to the same tier; setupChargeList relies on this.
     */
    private ArrayList<TextView> kbsview = null;
    private ArrayList<TextView> kb_btnviews = null;
    private ArrayList<View> kb_Allviews = null;

    /**
     * Plan handed to payment. A tier tap sets it, and isCanCharge then replaces it, so it only
     * matches the chosen amount right after a successful check.
     */
    private ChargePlanItem current_chargeplan;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.recharge_KB_show();

        mKBBalancePresenter = new KBBalancePresenter(this, this);
        initViews();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Posts the reload 100 ms later on a Handler created on the main thread. The
                // refresh header is closed later, in onLoadingFinish, not here.
                new Handler().postDelayed(() -> {
                    KBBalanceActivity.this.onRefresh();
                }, 100);
            }
        });
    }


    private void initViews(){
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);  //设置是否开启越界回弹功能
        refreshLayout.setEnableLoadmore(false);

        // Tapping the blank area dismisses the soft keyboard opened by the custom amount field.
        findViewById(R.id.view_blank).setOnClickListener(view -> KeyboardUtils.hideKeyboard(KBBalanceActivity.this));
        view_chargelist = findViewById(R.id.view_chargelist);
        mykbcount = findViewById(R.id.myScore);

        view_chargelist.setOnClickListener(this);

        kbsview = new ArrayList<>();
        cz_kb1 = findViewById(R.id.cz_kb1);
        cz_kb2 = findViewById(R.id.cz_kb2);
        cz_kb3 = findViewById(R.id.cz_kb3);
        cz_kb4 = findViewById(R.id.cz_kb4);
        cz_kb5 = findViewById(R.id.cz_kb5);
        cz_kb6 = findViewById(R.id.cz_kb6);
        kbsview.add(cz_kb1);
        kbsview.add(cz_kb2);
        kbsview.add(cz_kb3);
        kbsview.add(cz_kb4);
        kbsview.add(cz_kb5);
        kbsview.add(cz_kb6);

        kb_btnviews = new ArrayList<>();
        cz_kb_btn1 = findViewById(R.id.cz_kb_btn1);
        cz_kb_btn2 = findViewById(R.id.cz_kb_btn2);
        cz_kb_btn3 = findViewById(R.id.cz_kb_btn3);
        cz_kb_btn4 = findViewById(R.id.cz_kb_btn4);
        cz_kb_btn5 = findViewById(R.id.cz_kb_btn5);
        cz_kb_btn6 = findViewById(R.id.cz_kb_btn6);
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


        TextView kb_cz_str = findViewById(R.id.kb_chongzhi_kefu_tv);
        SpannableStringBuilder style = new SpannableStringBuilder("3.充值失败/不会充值，请联系客服。");
        // Colours characters 13 up to length-1. The text has 18 characters, so indices 13 to 16
        // (the four characters asking the user to contact support) turn yellow and the closing
        // full stop stays plain. Changing the text means recounting these indices.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)),13,style.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        kb_cz_str.setText(style);
        kb_cz_str.setOnClickListener(this);

        cz_kbcustom = findViewById(R.id.cz_kbcustom);
        TextView btn_custom_charge = findViewById(R.id.btn_custom_charge);
        btn_custom_charge.setOnClickListener(this);
        // The cursor stays hidden until the field is tapped, and chargeServiceItem hides it again
        // after a tier tap.
        cz_kbcustom.clearFocus();//取消焦点，目的是EditText不自定获取焦点
        cz_kbcustom.setCursorVisible(false);//设置输入框中的光标不可见
        cz_kbcustom.setOnClickListener(v -> cz_kbcustom.setCursorVisible(true));

        // Shows the cached balance at once, so the field is not blank while onRefresh waits for
        // the server value.
        if(LoginController.isLogined() && !TextUtils.isEmpty(LoginController.getMasterUser().getMykbcountString())){
            mykbcount.setText(LoginController.getMasterUser().getMykbcountString());
        }
    }

    /**
     * Reloads the balance and tiers each time the page comes to the foreground, including the
     * first show after initContentView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kb_left;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the ids below are the ones bound in
        // initViews.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.view_chargelist) {
            AnalysisBehaviorPointRecoder.recharge_KB_recharge_record();
            MyChargeRecordListActivity.startActivity(context);

        } else if (id == R.id.cz_kb_btn1) {
            // All six tier buttons share one path because the tier is read from the button's tag,
            // not from its id.
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn2) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn3) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn4) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn5) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn6) {
            chargeServiceItem(v);
        } else if (id == R.id.btn_custom_charge) {
            KeyboardUtils.hideKeyboard(KBBalanceActivity.this);
            // Custom amounts skip the tag path: the trimmed text goes straight to isCanCharge,
            // which builds the plan.
            toChargeKB(cz_kbcustom.getText().toString().trim());

        } else if (id == R.id.kb_chongzhi_kefu_tv) {
            SobotChatManager.get().startSobotChat(getContext());
            AnalysisBehaviorPointRecoder.kbRecharge_button_click("service");
        }
    }

    private void chargeServiceItem(View v) {
        if (v == null) {
            return;
        }
        // setupChargeList sets the tag. A button whose slot was never filled has no tag, so the
        // tap only hides the keyboard.
        Object o = v.getTag();
        if (o != null && o instanceof ChargePlanItem) {
            current_chargeplan = (ChargePlanItem) o;
            toChargeKB(current_chargeplan.rechargemoney);
        }
        KeyboardUtils.hideKeyboard(KBBalanceActivity.this);
        cz_kbcustom.setCursorVisible(false);
    }

    /**
     * Pays only if isCanCharge accepts the amount. Exceptions from the analytics call or the
     * payment start are printed and swallowed, and the page stays as it is.
     */
    private void toChargeKB(String kbmoney) {
        if(!isCanCharge(kbmoney)){
            return;
        }
        try {

            AnalysisBehaviorPointRecoder.recharge_KB_click_recharge(kbmoney);
            // current_chargeplan here is the item that isCanCharge has just built, not the tapped
            // tier's tag object.
            KsPayManager.getKsPayManager().payForCharge(getContext(), current_chargeplan,"recharge-KB");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs when a payment success event is delivered, so the amount just paid does not stay in the
     * custom field.
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        if (cz_kbcustom != null) {
            cz_kbcustom.setText("");
        }
    }

    /**
     * Does nothing until the presenter exists. initContentView creates it before the refresh
     * listener is set.
     */
    public void onRefresh() {
        if (mKBBalancePresenter != null) {
            mKBBalancePresenter.updateKBbalance();
            mKBBalancePresenter.onRefreshGridview();
        }
    }

    @Override
    public void onLoadingFinish() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onQueryCurrentBkCountSuccess(KBBalanceData kbBalanceData) {
        // Shows the formatted balance and writes the raw value back to the logged-in user, so the
        // next opening of the page starts from it in initViews.
        mykbcount.setText(CommonUtils.getNewFormatDouble1204(kbBalanceData.balance));
        if (LoginController.isLogined()) {
            LoginController.getMasterUser().setMykbcount(kbBalanceData.balance + "");
        }
    }

    /**
     * K币余额及充值档位展示
     */
    @Override
    public void onRefreshKbListSuccess(ChargePlanItemData data) {
        // Also sets the balance text, taken from the tier-list response.
        mykbcount.setText(data.getUniosaccountkbString());
        if (data.list != null && data.list.size() > 0) {
            setupChargeList(data.list);
        }
    }

    @Override
    public void onSetUpChargeList(ArrayList<ChargePlanItem> kbItems) {
        setupChargeList(kbItems);
    }

    /**
     * Fills six slots from the tier list. With 4 items, slots 0 to 3 are shown, each labelled with
     * its exchangekb plus the K-coin suffix and tagged with its item, while slots 4 and 5 are
     * hidden. Items past the sixth are ignored, and a null list leaves every slot as it was.
     */
    private void setupChargeList(List<ChargePlanItem> kbItems){
        if(kbItems == null) return;
        for (int i = 0; i < kbsview.size(); i++) {
            if (i < kbItems.size()) {
                kb_Allviews.get(i).setVisibility(View.VISIBLE);
                kbsview.get(i).setText(String.format("%sK币", CommonUtils.getNewFormatDouble1204(kbItems.get(i).exchangekb)));
                kb_btnviews.get(i).setTag(kbItems.get(i));
            } else {
                kb_Allviews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts a non-empty number strictly between 0.0099999 and 9999.000001, that is 0.01 to 9999
     * as typed. For example "50" passes, "0.001" and "10000" return false with no message, "abc"
     * fails to parse and shows the error toast, and empty text shows the empty-amount toast.
     */
    private boolean isCanCharge(String money){
        if(TextUtils.isEmpty(money)){
            ToastUtil.showMessage("充值金额不能为空");
            return false;
        }
        try {
            if(Double.parseDouble(money)>0.0099999 && Double.parseDouble(money)<9999.000001){
                ChargePlanItem chargePlanItem_custom = new ChargePlanItem();
                // On success a new item holds the formatted amount in both exchangekb and
                // rechargemoney, and it replaces current_chargeplan for toChargeKB.
                chargePlanItem_custom.exchangekb = chargePlanItem_custom.rechargemoney = CommonUtils.getNewFormatDouble1204(money);
                current_chargeplan = chargePlanItem_custom;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showMessage("充值金额有误");
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the page exit after the base class has torn the page down.
        AnalysisBehaviorPointRecoder.recharge_KB_back();
    }

    @Override
    protected String getTitleName() {
        return "充值K币";
    }

    @Override
    protected String getUmPageName() {
        return "充值K币";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "recharge-KB";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }
}
