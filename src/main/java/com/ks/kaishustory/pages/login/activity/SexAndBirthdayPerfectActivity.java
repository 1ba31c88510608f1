/*
 * Collects a baby's sex and birthday on one screen and saves them to the user profile through a
 * user-update request. Tapping the boy or girl tile locks in the sex, hides the other tile and
 * reveals the birthday field and OK button. The birthday field opens a bottom wheel-date dialog
 * whose confirm button rejects future dates, then stores the date and sets the flag the OK button
 * checks. On a successful response the cached master user is updated when logged in, both values
 * go to shared preferences, and a guide launch also opens the main tab before the screen finishes.
 */
package com.ks.kaishustory.pages.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.FirstSetUserData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

public class SexAndBirthdayPerfectActivity extends KSAbstractActivity {
    private LinearLayout linearLayoutRangkaishugengdongni;
    private TextView tvRangkaishugengdongni;
    private RelativeLayout relativeLayoutBoy;
    private RelativeLayout relativeLayoutGirl;
    private ImageView imgBoySelect;
    private ImageView imgGirlSelect;
    private Button btnOk;
    private ImageView imgBoy;
    private ImageView imgGirl;
    private TextView tvBirthDay;
    /**
     * True only after a non-future date has been confirmed in the picker; a future pick resets it,
     * and the OK button refuses to send while it is false.
     */
    private boolean selectBirthdayFalg = false;
    /**
     * Drives the sex code in both the request and prefs: true becomes "1", false becomes "0".
     */
    private boolean isBoy = false;
    private Integer moveX;
    private Integer moveY = 50;
    /**
     * Last birthday confirmed in the picker. It is sent as-is and also written to local prefs after a
     * successful save.
     */
    private String birthday;
    /**
     * Read from the launching intent; when true, a successful save posts a LoginOrOutEvent and
     * opens MainTabActivity before finishing.
     */
    private boolean isFromGuide;
    /**
     * Analytics label reported from onDestroy: "sex" until a tile is tapped, then "born", so it
     * records which step the screen was on when it closed.
     */
    String cancelParam = "sex";

    @Override
    protected int getLayoutResId() {
        return R.layout.get_sex_and_birthday;
    }

    @Override
    protected String getTitleName() {
        return "宝宝信息";
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to false, so the screen behaves as a plain edit page.
        isFromGuide = getIntent().getBooleanExtra("is_from_first_guide", false);
        this.linearLayoutRangkaishugengdongni = (LinearLayout) findViewById(R.id.linearLayout_rangkaishugengdongni);
        this.tvRangkaishugengdongni = (TextView) findViewById(R.id.tv_rangkaishugengdongni);
        this.relativeLayoutBoy = (RelativeLayout) findViewById(R.id.relativeLayout_boy);
        this.imgBoy = (ImageView) findViewById(R.id.img_boy);
        this.imgBoySelect = (ImageView) findViewById(R.id.img_boy_select);
        this.relativeLayoutGirl = (RelativeLayout) findViewById(R.id.relativeLayout_girl);
        this.imgGirl = (ImageView) findViewById(R.id.img_girl);
        this.imgGirlSelect = (ImageView) findViewById(R.id.img_girl_select);
        this.tvBirthDay = (TextView) findViewById(R.id.tv_birthday);
        this.btnOk = (Button) findViewById(R.id.btn_ok);

        // All four views share one listener that dispatches on the view id.
        this.relativeLayoutBoy.setOnClickListener(clickListener);
        this.relativeLayoutGirl.setOnClickListener(clickListener);
        this.tvBirthDay.setOnClickListener(clickListener);
        this.btnOk.setOnClickListener(clickListener);

        CommonNetRepUtil.updateUserRightsInfo();
        AnalysisBehaviorPointRecoder.register_sex_show();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the finish() after a successful save.
        AnalysisBehaviorPointRecoder.register_cancel_back(cancelParam);
        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Choosing a tile is one-way: the other tile is hidden, this tile's listener is
                // removed and both tiles are disabled, so the sex cannot be changed again on this
                // screen.
                case R.id.relativeLayout_boy:
                    cancelParam = "born";
                    isBoy = true;
                    imgBoySelect.setImageResource(R.drawable.seleceted);
                    imgGirlSelect.setImageResource(R.drawable.unselecet);
                    relativeLayoutGirl.setVisibility(View.GONE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutBoy.setOnClickListener(null);
                    imgBoySelect.setVisibility(View.INVISIBLE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutBoy.setOnClickListener(null);
                    relativeLayoutBoy.setEnabled(false);
                    relativeLayoutGirl.setEnabled(false);
                    break;
                case R.id.relativeLayout_girl:
                    cancelParam = "born";
                    isBoy = false;
                    imgBoySelect.setImageResource(R.drawable.unselecet);
                    imgGirlSelect.setImageResource(R.drawable.seleceted);
                    relativeLayoutBoy.setVisibility(View.GONE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutGirl.setOnClickListener(null);
                    imgGirlSelect.setVisibility(View.INVISIBLE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutGirl.setOnClickListener(null);
                    relativeLayoutBoy.setEnabled(false);
                    relativeLayoutGirl.setEnabled(false);
                    break;
                case R.id.tv_birthday:
                    popBirthday();
                    break;
                case R.id.btn_ok:
                    // The completion event is logged on every OK tap, before the birthday check.
                    AnalysisBehaviorPointRecoder.register_complete();
                    // No request is sent until a birthday has been confirmed; the toast asks for
                    // one and the switch exits.
                    if (!selectBirthdayFalg) {
                        ToastUtil.showMessage("请先选择生日");
                        break;
                    }
                    String sex;
                    if (isBoy) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    MasterUser userData = KaishuApplication.getMasterUser();
                    // The request always carries a nickname, so this default is used when there is
                    // no master user or its nickname is empty.
                    String nickname = "凯猴子";
                    if (userData != null && !TextUtils.isEmpty(userData.getNickname())) {
                        nickname = userData.getNickname();
                    }
                    // Sends the birthday string exactly as the picker produced it.
                    HttpRequestHelper.userUpdate(nickname, sex, birthday, new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            FirstSetUserData httpResponseBean = FirstSetUserData.parse(response);
                            // Success needs a parsed bean, a non-null result and errcode 0;
                            // anything else leaves the screen open with nothing shown here.
                            if (httpResponseBean != null && httpResponseBean.result != null && httpResponseBean.errcode == 0) {
                                // The cached user takes the sex and birthday echoed by the server,
                                // not the local values, and is written to file so the change
                                // persists.
                                if (KaishuApplication.isLogined()) {
                                    MasterUser userData = KaishuApplication.getMasterUser();
                                    userData.setSex(httpResponseBean.result.sex);
                                    userData.setBirthday(httpResponseBean.result.birthday);

                                    KaishuApplication.setOnlyUserData(userData);
                                    CommonUtils.writeObjectToFile(userData);

                                }

                                ToastUtil.toast("保存成功");

                                // Prefs store the locally chosen values, e.g. isBoy true writes
                                // "1" under sex_baby_1.
                                if (isBoy) {
                                    SPUtils.put("sex_baby_1", "1");
                                } else {
                                    SPUtils.put("sex_baby_1", "0");
                                }
                                SPUtils.put("birthday_baby_1", birthday);


                                // Posting the event before starting MainTabActivity lets listeners
                                // refresh login state for the new screen.
                                if (isFromGuide) {
                                    BusProvider.getInstance().post(new LoginOrOutEvent());
                                    CommonUtils.startActivity(MainTabActivity.class, getContext());
                                }
                                finish();

                            }
                            // The bean is returned whether or not the save succeeded.
                            return httpResponseBean;
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected String getUmPageName() {
        return "获取性别年龄";
    }

    /**
     * 选择生日
     */

    private void popBirthday() {
        // Builds and shows the birthday dialog; only its confirm button changes birthday, the flag
        // and the field text.
        ViewHolder holder = new ViewHolder(R.layout.date_dialog_select);
        // One-element array so the anonymous listeners can write the pending choice; it starts
        // from the last confirmed birthday and is overwritten by each wheel selection.
        final String[] picked = {birthday};
        // Bottom sheet that can be cancelled by back or outside tap; with no dismiss or cancel
        // listeners, closing it this way leaves all screen state unchanged.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        final View vok = dialog.findViewById(R.id.tv_ok);
        final View vcancel = dialog.findViewById(R.id.tv_cancel);
        WheelDatePicker wheelDatePicker = (WheelDatePicker) dialog
                .findViewById(R.id.main_wheel_curved);
        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // 滚动中不允许确认
                if (state != 0) {
                    // State 0 is idle; OK is re-enabled only then, so the value in picked[0] is
                    // the settled one when confirmed.
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Kept for OK; a cancelled dialog leaves the birthday as it was.
                picked[0] = data;
            }
        });
        // Dimension resources are read as pixel sizes for the wheel's text, spacing and side
        // padding.
        int textSize = getResources().getDimensionPixelSize(
                R.dimen.TextSizeLarge);
        int itemSpace = getResources().getDimensionPixelSize(
                R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.WheelPadding);
        wheelDatePicker.setPadding(padding, 0, padding, 0);
        // 设置背景颜色
        wheelDatePicker.setBackgroundColor(0x00f7b983);
        // 设置没选中项的颜色
        wheelDatePicker.setTextColor(0xffcdcdcd);
        // 设置选中项的颜色
        wheelDatePicker.setCurrentTextColor(0xff000000);
        // 设置label的颜色
        wheelDatePicker.setLabelColor(0xff000000);
        // 设置label的字体大小
        wheelDatePicker.setLabelTextSize(40);
        // 设置选中项的字体大小
        wheelDatePicker.setTextSize(textSize);
        // 设置item之间的间距
        wheelDatePicker.setItemSpace(itemSpace);
        // 设置选中的日期
        int showYear = DataUtils.getYear() - 5;
        // Opens the wheel five years before the current year, using DataUtils.getYear().
        wheelDatePicker.setCurrentDate(showYear, 6, 15);
        vcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the previously confirmed birthday and flag stay as they
                // were.
                dialog.dismiss();
            }
        });
        vok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A future date keeps the dialog open and clears the flag.
                if (DataUtils.dateLateNow(picked[0])) {
                    selectBirthdayFalg = false;
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                } else {
                    // The picked date is committed, flagged, shown in the field, and only then is
                    // the dialog closed.
                    birthday = picked[0];
                    selectBirthdayFalg = true;
                    tvBirthDay.setText(birthday);
                    dialog.dismiss();
                }

            }
        });

        // Nothing happens until the user interacts; the method returns right after showing.
        dialog.show();

    }

}
