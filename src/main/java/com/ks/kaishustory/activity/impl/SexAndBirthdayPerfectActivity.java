/*
 * Collects a child's sex and birthday and sends them to the server together with the user's
 * nickname. Choosing boy or girl hides the other option, disables both rows, and reveals the
 * birthday field and the save button. The birthday is picked on a wheel date picker in a bottom
 * dialog and must not be later than today. On a successful reply the logged-in user's cached data
 * is updated and written to file, the choices go to shared preferences, and the screen closes. The
 * birthday, selectBirthdayFalg and isBoy fields are shared by the click listener, the dialog and
 * the request callback.
 */
package com.ks.kaishustory.activity.impl;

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
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.FirstSetUserData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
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
    private ImageView imgBoy;
    private ImageView imgBoySelect;
    private RelativeLayout relativeLayoutGirl;
    private ImageView imgGirl;
    private ImageView imgGirlSelect;
    private TextView tvBirthDay;
    private Button btnOk;

    /**
     * Date string from the wheel picker, stored only when the dialog's OK accepts a date not after
     * today; it is sent to the server and to preferences unchanged.
     */
    private String birthday;
    /**
     * A later OK with a date after today sets this back to false, blocking save even though the
     * earlier accepted date is still in birthday.
     */
    private boolean selectBirthdayFalg = false;//判断是否已经选择生日
    /**
     * Only the boy branch sets this true; false is sent as sex "0".
     */
    private boolean isBoy = false;
    
    private Integer moveX;
    private Integer moveY = 50;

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
        linearLayoutRangkaishugengdongni = (LinearLayout) findViewById(R.id.linearLayout_rangkaishugengdongni);
        tvRangkaishugengdongni = (TextView) findViewById(R.id.tv_rangkaishugengdongni);
        relativeLayoutBoy = (RelativeLayout) findViewById(R.id.relativeLayout_boy);
        imgBoy = (ImageView) findViewById(R.id.img_boy);
        imgBoySelect = (ImageView) findViewById(R.id.img_boy_select);
        relativeLayoutGirl = (RelativeLayout) findViewById(R.id.relativeLayout_girl);
        imgGirl = (ImageView) findViewById(R.id.img_girl);
        imgGirlSelect = (ImageView) findViewById(R.id.img_girl_select);
        tvBirthDay = (TextView) findViewById(R.id.tv_birthday);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // One shared listener serves all four controls and dispatches on view id.
        relativeLayoutBoy.setOnClickListener(clickListener);
        relativeLayoutGirl.setOnClickListener(clickListener);
        tvBirthDay.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        
        // Logged in initView rather than onResume, so once per creation, while the matching back
        // event fires on every pause.
        AnalysisBehaviorPointRecoder.update_my_baby_show();
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.update_my_baby_back();
        super.onPause();
    }

    @Override
    protected String getUmPageName() {
        return "获取性别年龄";
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_birthday://选择生日
                    popBirthday();
                    break;
                case R.id.relativeLayout_boy://男孩
                    AnalysisBehaviorPointRecoder.update_my_baby_choosesex_boy();
                    // The choice is final on this screen: the click listener is removed and both
                    // rows are disabled, so sex cannot be changed after this tap.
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
                case R.id.relativeLayout_girl://女孩
                    AnalysisBehaviorPointRecoder.update_my_baby_choosesex_girl();
                    isBoy = false;
                    imgBoySelect.setImageResource(R.drawable.unselecet);
                    imgGirlSelect.setImageResource(R.drawable.seleceted);
                    // Mirrors the boy branch: the other row is hidden, both rows are locked and
                    // the chosen row's check image is made invisible.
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
                case R.id.btn_ok://保存
                    AnalysisBehaviorPointRecoder.update_my_baby_clicksave();
                    // With no accepted birthday, save stops here after the analytics event and no
                    // request is sent.
                    if (!selectBirthdayFalg) {
                        ToastUtil.showMessage("请先选择生日");
                        break;
                    }
                    String sex;
                    // Server encoding: "1" for boy, "0" otherwise.
                    if (isBoy) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    MasterUser userData = KaishuApplication.getMasterUser();
                    String nickname;
                    // The update call needs a nickname with sex and birthday, so a fixed
                    // placeholder is sent when there is no master user or its nickname is empty.
                    if (userData != null && !TextUtils.isEmpty(userData.getNickname())) {
                        nickname = userData.getNickname();
                    } else {
                        nickname = "凯猴子";
                    }
                    HttpRequestHelper.userUpdate(nickname, sex, birthday, new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            FirstSetUserData httpResponseBean = FirstSetUserData.parse(response);
                            if (httpResponseBean != null && httpResponseBean.result != null && httpResponseBean.errcode == 0) {
                                // The cached user takes the sex and birthday returned by the
                                // server, and only when logged in; the preferences below take this
                                // screen's own values in every successful case.
                                if (KaishuApplication.isLogined()) {
                                    MasterUser userData = KaishuApplication.getMasterUser();
                                    userData.setSex(((FirstSetUserData) httpResponseBean.result).sex);
                                    userData.setBirthday(((FirstSetUserData) httpResponseBean.result).birthday);
                                    KaishuApplication.setOnlyUserData(userData);
                                    CommonUtils.writeObjectToFile(userData);
                                }
                                ToastUtil.toast("保存成功");

                                if (isBoy) {
                                    SPUtils.put("sex_baby_1", "1");
                                } else {
                                    SPUtils.put("sex_baby_1", "0");
                                }
                                SPUtils.put("birthday_baby_1", birthday);

                                finish();
                            }
                            return httpResponseBean;
                        }

                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹出生日选择日期
     */
    private void popBirthday() {
        // A new dialog is built on every tap. The accepted date lives in the activity's birthday
        // field, not in the dialog.
        ViewHolder holder = new ViewHolder(R.layout.date_dialog_select);
        // A one-element array lets the anonymous listeners write the wheel's latest selection; it
        // starts from the last accepted birthday (null before any) and reaches birthday only
        // through OK.
        final String[] picked = {birthday};

        // Bottom dialog, cancelable, not expanded, with no dismiss or cancel listeners, so closing
        // it by back or an outside tap simply drops picked.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        final View vok = (View) dialog.findViewById(R.id.tv_ok);
        final View vcancel = (View) dialog.findViewById(R.id.tv_cancel);

        WheelDatePicker wheelDatePicker = (WheelDatePicker) dialog.findViewById(R.id.main_wheel_curved);

        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // OK is disabled while the wheel moves (state not 0), so a value mid-scroll cannot
                // be accepted, and it comes back once the wheel settles.
                if (state != 0) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int index, String date) {
                // Each settled selection overwrites picked and is logged for analytics.
                picked[0] = date;
                AnalysisBehaviorPointRecoder.update_my_baby_choosebirthday(date);
            }
        });

        // Text size, item spacing and padding come from dimension resources in pixels, while the
        // label size below is the raw value 40.
        int textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);

        wheelDatePicker.setPadding(padding, 0, padding, 0);
        // Alpha byte 00 makes this background fully transparent.
        wheelDatePicker.setBackgroundColor(0x00f7b983);
        wheelDatePicker.setTextColor(0xffcdcdcd);
        wheelDatePicker.setCurrentTextColor(0xff000000);
        wheelDatePicker.setLabelColor(0xff000000);
        wheelDatePicker.setLabelTextSize(40);//年月的大小
        wheelDatePicker.setTextSize(textSize);
        wheelDatePicker.setItemSpace(itemSpace);


        //默认显示五年前
        int year = DataUtils.getYear() - 5;
        // The wheel always opens on this year with month 6 and day 15, even if a birthday was
        // accepted before; picked still holds that earlier birthday until the wheel reports a
        // selection.
        wheelDatePicker.setCurrentDate(year, 6, 15);

        vcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date after today clears the flag, shows a toast and keeps the dialog open with
                // birthday unchanged; otherwise the date is stored, shown in the field and the
                // dialog closes.
                if (DataUtils.dateLateNow(picked[0])) {
                    selectBirthdayFalg = false;
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                } else {
                    birthday = picked[0];
                    selectBirthdayFalg = true;
                    tvBirthDay.setText(birthday);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
