/*
 * Lets a logged-in user edit a child's nickname, gender and birthday and send them to the server.
 * initView fills the fields from the stored master user, and the gender and birthday rows open
 * bottom wheel dialogs that write back into the shown text views. Saving reads those views again
 * to build the update request. Every edit path sets changeFlag, and onBackPressed reads it to ask
 * before leaving unsaved changes. A successful save copies the server's values into the master
 * user, persists them, clears the flag and closes the screen through the same back path.
 */
package com.ks.kaishustory.pages.userinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserDataResult;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ks.kaistory.providercenter.router.RouterPath;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Registered with the router under RouterPath.Mine.UserInfoEdit, so other screens open it by path
 * rather than by class.
 */
@Route(path = RouterPath.Mine.UserInfoEdit)
public class UserInfoEditActivity extends KSAbstractActivity {

    private EditText et_name;
    private SimpleDraweeView iv_clear_text;
    private View bar_right;
    private TextView tv_gender;
    private TextView tv_birthday;
    private View relativeLayout_bottom;
    private LinearLayout linearLayout_all;
    private View nickView;
    private View genderView;
    private View birthdayView;

    /**
     * True once the nickname, gender or birthday has been edited. Only a successful save or
     * confirming the leave dialog sets it back to false, and onBackPressed reads it to choose
     * between closing and asking.
     */
    private boolean changeFlag = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a show event each time the screen comes to the foreground, paired with
        // update_baby_back in onPause.
        AnalysisBehaviorPointRecoder.update_baby_show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar's right-hand view is the save action; it is made visible and routed to
        // onClick, where its id triggers the update request.
        bar_right = findViewById(R.id.bar_right);
        if (bar_right != null) {
            bar_right.setVisibility(View.VISIBLE);
            bar_right.setOnClickListener(this);
        }

        linearLayout_all = (LinearLayout)findViewById(R.id.linearLayout_all);
        nickView = findViewById(R.id.nickview);
        genderView = findViewById(R.id.genderview);
        birthdayView = findViewById(R.id.birthdayview);
        iv_clear_text = (SimpleDraweeView) findViewById(R.id.iv_clear_text);
        nickView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        iv_clear_text.setOnClickListener(this);
        et_name = (EditText)findViewById(R.id.tv_name);
        // Drops single typed spaces from the nickname input
        InputFilter filter=new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source that is exactly one space is dropped, so a pasted or preset text
                // that contains spaces passes through unchanged.
                if(" ".equals(source)){
                    return "";
                }
                return source;
            }
        };
        // The space filter runs before the 10-character limit, and that same limit is why initView
        // caps the cursor position at 10.
        et_name.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        et_name.setOnClickListener(this);
        tv_gender = (TextView)findViewById(R.id.tv_gender);
        tv_birthday = (TextView)findViewById(R.id.tv_birthday);
        relativeLayout_bottom = findViewById(R.id.relativeLayout_bottom);
        relativeLayout_bottom.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Compares against the stored nickname, so the setText in initView does not mark a
                // change when it loads the same text. Filters also apply to setText, so a stored
                // nickname of 12 characters is cut to 10, compares unequal, and the screen counts
                // as changed at once. This only ever sets the flag; typing the original name back
                // does not clear it.
                if(!editable.toString().equals(KaishuApplication.getMasterUser().getNickname())){
                    changeFlag = true;
                }
                // For empty text the clear icon is hidden and made unclickable, so a tap on its
                // area does nothing.
                if(editable.toString().length()>0){
                    iv_clear_text.setVisibility(View.VISIBLE);
                    iv_clear_text.setClickable(true);
                }else {
                    iv_clear_text.setVisibility(View.INVISIBLE);
                    iv_clear_text.setClickable(false);
                }
            }
        });

        // Fields are filled only for a logged-in user; otherwise they keep whatever the layout
        // provides.
        if(KaishuApplication.isLogined()){
            String nickname = KaishuApplication.getMasterUser().getNickname();
            et_name.setText(nickname);
            // The cursor goes to the end of the text. A nickname longer than 10 characters has
            // already been cut to 10 by the length filter, so 10 is the last valid position and a
            // larger index would fall outside the text.
            if(!TextUtils.isEmpty(nickname)){
                int length = nickname.length();
                if(length <= 10){
                    et_name.setSelection(length);
                }else{
                    et_name.setSelection(10);
                }
            }
            String birthday = KaishuApplication.getMasterUser().getBirthday();
            tv_birthday.setText(birthday);
            int sex = KaishuApplication.getMasterUser().getSex();
            // Sex 1 shows the male icon and 0 shows the female icon. Any other value also shows
            // the male icon, so after a logged-in load the save step always finds one of the two
            // known icons.
            if(sex == 1){
                tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                tv_gender.setText(getString(R.string.iconfont_gender_male));
            }else if(sex == 0){
                tv_gender.setTextColor(Color.parseColor("#fe68ad"));
                tv_gender.setText(getString(R.string.iconfont_gender_female));
            }else {
                tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                tv_gender.setText(getString(R.string.iconfont_gender_male));
            }
        }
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
    protected void onPause() {
        AnalysisBehaviorPointRecoder.update_baby_back();
        super.onPause();
    }

    @Override
    protected String getUmPageName() {
        return "宝宝信息";
    }

    @Override
    public void onClick(View v) {
        // The back arrow is handled before super.onClick, so it goes through onBackPressed and its
        // unsaved-change check.
        if(v.getId() == R.id.iv_back){
            onBackPressed();
        }else {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.bar_right:
                    AnalysisBehaviorPointRecoder.update_baby_save();
                    CommonUtils.hideKeyboard(this);
                    // Leading and trailing spaces are trimmed before the empty check, so a name of
                    // only spaces counts as empty; the trimmed text is what gets sent.
                    String strname = et_name.getText().toString().trim();

                    if (TextUtils.isEmpty(strname)) {
                        ToastUtil.showMessage("名字不能为空");
                        return;
                    }

                    // Gender is read back from the shown icon text, not from a separate field. The
                    // male icon gives 1, the female icon gives 0, and any other text gives -1 and
                    // stops the save.
                    int sex;
                    if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_male))) {
                        sex = 1;
                    } else if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_female))) {
                        sex = 0;
                    } else {
                        sex = -1;
                    }

                    if (sex == -1) {
                        ToastUtil.showMessage("请选择性别");
                        return;
                    }

                    String strbirthday = tv_birthday.getText().toString().trim();
                    // Sex travels as the string "1" or "0", and the birthday as the trimmed shown
                    // text.
                    HttpRequestHelper.userUpdate(strname, "" + sex, strbirthday, new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall call, String response, int id) {
                            MasterUserDataResult httpResponseBean = MasterUserDataResult.parse(response);
                            // A null parse or any non-zero errcode shows a failure message and
                            // returns before the flag is cleared, so the screen stays open with
                            // the edits kept.
                            if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                                MasterUser tuser = httpResponseBean.result;
                                if (tuser != null && KaishuApplication.isLogined()) {
                                    ToastUtil.showMessage("更新成功");
                                    // The master user is updated from the values the server
                                    // returns, not the values sent, and syncLoginInfoToLocal then
                                    // stores them so they persist beyond this screen.
                                    KaishuApplication.getMasterUser().setNickname(tuser.getNickname());
                                    KaishuApplication.getMasterUser().setSex(tuser.getSex());
                                    KaishuApplication.getMasterUser().setBirthday(tuser.getBirthday());
                                    KaishuApplication.syncLoginInfoToLocal();
                                } else {
                                    ToastUtil.showMessage("更新失败");
                                }
                            } else {
                                ToastUtil.showMessage("更新失败");
                                return httpResponseBean;
                            }
                            // After a parsed response with errcode 0 the flag is cleared and the
                            // screen closes. Otherwise a message is shown and the screen stays open.
                            changeFlag = false;
                            onBackPressed();
                            return httpResponseBean;
                        }
                    });
                    break;

                case R.id.iv_clear_text:
                    et_name.setText("");
                    break;

                // Tapping the name field only gives it focus. The other rows and the bottom area
                // hide the keyboard, so it does not cover the dialogs.
                case R.id.tv_name:
                    et_name.requestFocus();
                    break;

                case R.id.genderview:
                    CommonUtils.hideKeyboard(this);
                    popGenderDialog();
                    break;

                case R.id.birthdayview:
                    CommonUtils.hideKeyboard(this);
                    popBirthday();
                    break;

                case R.id.relativeLayout_bottom:
                    CommonUtils.hideKeyboard(this);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Holds the gender on the wheel. It starts as "男", is set to the shown gender when the
     * dialog opens, and then follows onWheelSelected.
     */
    String dataCurved = "男";
    /**
     * Builds a bottom DialogPlus with a two-item wheel that starts on the gender now shown. OK
     * writes the chosen gender into tv_gender, which is where the save step reads it from. Cancel
     * or dismissing the dialog leaves tv_gender unchanged.
     */
    private void popGenderDialog() {
        ViewHolder holder = new ViewHolder(R.layout.gender_dialog_select);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        List<String> dataSource = new ArrayList<>();
        dataSource.add("男");
        dataSource.add("女");

        // These views are looked up on the dialog, not the activity, because they belong to the
        // inflated gender_dialog_select layout.
        final View vok = dialog.findViewById(R.id.tv_ok);
        View vcancel = dialog.findViewById(R.id.tv_cancel);
        WheelCrossPicker curvedPicker = (WheelCrossPicker) dialog.findViewById(R.id.main_wheel_curved);
        curvedPicker.setData(dataSource);

        // If the shown text is neither icon, the wheel index is not set and dataCurved keeps its
        // last value.
        if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_male))) {
            curvedPicker.setItemIndex(0);
            dataCurved = "男";
        } else if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_female))) {
            curvedPicker.setItemIndex(1);
            dataCurved = "女";
        }

        curvedPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // OK is disabled while the wheel reports any state other than 0 and enabled again
                // when it returns to 0, so a tap cannot confirm a value while the wheel is still
                // moving.
                if (0 != state) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                dataCurved = data;
            }
        });
        vcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "男" is treated as female; with only two items on the wheel,
                // this maps "女" to the female icon.
                if ("男".equals(dataCurved)) {
                    tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                    tv_gender.setText(getString(R.string.iconfont_gender_male));
                } else {
                    tv_gender.setTextColor(Color.parseColor("#fe68ad"));
                    tv_gender.setText(getString(R.string.iconfont_gender_female));
                }

                dialog.dismiss();
                changeFlag = true;
            }
        });
        dialog.show();
    }

    /**
     * This keeps the last wheel selection across openings of the dialog.
     */
    String selectedBirthday = "";
    /**
     * Builds the birthday wheel dialog the same way as the gender dialog. The wheel's selection is
     * kept in selectedBirthday, and OK copies it into tv_birthday only when it is not later than
     * today.
     */
    private void popBirthday() {
        ViewHolder holder = new ViewHolder(R.layout.date_dialog_select);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        final View vok = dialog.findViewById(R.id.tv_ok);
        View vcancel = dialog.findViewById(R.id.tv_cancel);
        // The date picker uses the same view id as the gender wheel, but it is found in the
        // date_dialog_select layout.
        WheelDatePicker wheelDatePicker = (WheelDatePicker) dialog.findViewById(R.id.main_wheel_curved);
        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                if (0 != state) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                selectedBirthday = data;
            }
        });

        // Text size, item spacing and side padding come from dimension resources, while the label
        // size is the fixed value 40f.
        int textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        wheelDatePicker.setPadding(padding, 0, padding, 0);
        wheelDatePicker.setBackgroundColor(0xf7b983);
        wheelDatePicker.setTextColor(0xffcdcdcd);
        wheelDatePicker.setCurrentTextColor(0xff000000);
        wheelDatePicker.setLabelColor(0xff000000);
        wheelDatePicker.setLabelTextSize(40f);
        wheelDatePicker.setTextSize(textSize);
        wheelDatePicker.setItemSpace(itemSpace);

        // The shown birthday is "2015-06-01", or "2015-6" as the first-log-in steps give it, or empty
        // when they were skipped; the wheel then starts on its own date.
        String[] data = tv_birthday.getText().toString().split("-");
        // "2015-06-01" splits into three parts and the wheel moves to 2015, 6, 1. "2015-6" splits
        // into two, and the day defaults to 1. Text without a dash splits into a single part, so
        // the wheel is left as it is.
        if (data.length > 1) {
            wheelDatePicker.setCurrentDate(Integer.valueOf(data[0]), Integer.valueOf(data[1]), data.length > 2 ? Integer.valueOf(data[2]) : 1);
        }

        vcancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date later than today keeps the dialog open. A valid
                // date is shown and marks the screen as changed.
                if (DataUtils.dateLateNow(selectedBirthday)) {
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                } else {
                    changeFlag = true;
                    tv_birthday.setText(selectedBirthday);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }


    /**
     * Asks before leaving with unsaved changes. The activity parameter is not read; the dialog is
     * built on getContext().
     */
    private void showDialog(Activity activity){
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("操作未保存，确定要离开?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                // The flag is cleared before calling onBackPressed, so that call takes the closing
                // branch instead of opening this dialog again.
                changeFlag = false;
                onBackPressed();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    @Override
    public void onBackPressed() {
        // With changes pending, back opens the confirmation dialog instead of closing. Otherwise
        // the screen closes with RESULT_OK, which is set whether or not anything was saved.
        if(changeFlag){
           showDialog(this);
        }else{
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }
}
