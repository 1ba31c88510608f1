/*
 * Lets a new user pick a baby's birth year and month on a curved wheel, shows the resulting age as
 * a sentence, and hands the choice to a delegate. Wheel callbacks update the shared birthday
 * string and the title text, while onClick reads that string to validate it, store it under
 * key_selected_birth and call delegate.onNextClick. The skip, select and direct-login paths all
 * write "2" into the birth and gender page open counters kept in SPUtils. Page-show and button
 * events are sent to AnalysisBehaviorPointRecoder. setDelegate must be called before the wheel or
 * buttons are used, or their delegate calls are silently skipped.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.OnlyYearMonthWheelDatePicker;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户选择生日
 */
public class BirthdayFragment extends Fragment implements View.OnClickListener {


    /**
     * Found again in initView; it stays hidden while the stored gender is "-1".
     */
    ImageView ivBabyIcon;
    /**
     * Cleared while the wheel is scrolling so a tap on the open-story button mid-scroll is
     * ignored.
     */
    boolean isEnableClickNext = true;

    private TextView tvBabyBirthday;

    /**
     * 生日年月选择器
     */
    private OnlyYearMonthWheelDatePicker wdp_wheel_curved;

    private TextView tvOpenKaishuStory;

    /**
     * 选择生日过程中是否有选择过
     */
    boolean hasSelected = false;

    /**
     * 跳过按钮
     */
    private View skipTv;

    /**
     * 宝贝性别(0:女 1:男 -1:默认未选择)
     */
    public String selectedGender = "-1";
    /**
     * 直接登录
     */
    private View tvLoginDirect;
    /**
     * Public so the host can read or reset it; once true, onResume no longer bumps the open
     * counter for this instance.
     */
    public boolean countHasIncreased;
    private String lastDate;
    /**
     * Current wheel value as "yyyy-M", or "-1" when the wheel reports its empty entry; onClick
     * validates and stores it.
     */
    private String birthday;
    private FastClickChecker mFastClickChecker;

    protected int getLayoutId() {
        return R.layout.fragment_borthday;
    }

    protected String getTitleStr() {
        return "宝贝的生日";
    }

    protected String getUmengPageName() {
        return "宝贝的生日";
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so each visibility change routes to onVisible
        // or onInvisible.
        if (this.getUserVisibleHint()) {
            this.onVisible();
        } else {
            this.onInvisible();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes from the XML are
        // not applied.
        return inflater.inflate(this.getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
    }

    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "born");
        // Logs a register page-show event tagged "born" each time the fragment becomes visible to
        // the user.
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
    }

    protected void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Bumps the stored open count at most once per fragment instance; a non-numeric stored
        // value is caught and leaves the flag false, so the next resume tries again.
        if (!countHasIncreased) {
            try {
                int countOpen = Integer.parseInt((String) SPUtils.get("key_select_birth_page_open_count", "0"));
                countOpen++;
                SPUtils.put("key_select_birth_page_open_count", String.valueOf(countOpen));
                countHasIncreased = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置宝贝图标
     */
    private void setBabyIcon() {
        // Gender "-1" means none chosen yet, so the icon is hidden; "0" shows the girl icon and
        // any other value the boy icon.
        if ("-1".equals(selectedGender)) {
            ivBabyIcon.setVisibility(View.GONE);
        } else {
            ivBabyIcon.setVisibility(View.VISIBLE);
            ivBabyIcon.setImageResource("0".equals(selectedGender) ? R.drawable.icon_sex_girl : R.drawable.icon_sex_boy);
        }
    }

    protected void initView(View view) {
        // Created before the click listeners so the login button can be bound to it.
        mFastClickChecker = new FastClickChecker();
        ivBabyIcon = (ImageView) view.findViewById(R.id.iv_birthday_icon);
        selectedGender = (String) SPUtils.get("key_selected_gender", "-1");
        setBabyIcon();
        // Must run before skipTv.setOnClickListener below, because it is what assigns skipTv.
        setSkipTvShow(view);

        wdp_wheel_curved = (OnlyYearMonthWheelDatePicker) view.findViewById(R.id.wdp_wheel_curved);

        tvOpenKaishuStory = view.findViewById(R.id.tv_open_kaishu_story);

        ivBabyIcon = (ImageView) view.findViewById(R.id.iv_birthday_icon);
        tvLoginDirect = view.findViewById(R.id.tv_login_direct);

        tvBabyBirthday = (TextView) view.findViewById(R.id.tv_title);
        setBirthdayPicker();
        skipTv.setOnClickListener(this);
        mFastClickChecker.setView(tvLoginDirect);
        tvLoginDirect.setOnClickListener(this);
        tvOpenKaishuStory.setOnClickListener(this);
        AnalysisBehaviorPointRecoder.layer_new_user("register", "show", "", "", "", "born");
    }


    /**
     * 显示跳过
     */
    private void setSkipTvShow(View view) {
        skipTv = view.findViewById(R.id.newuser_skip_tv);
        // Defaults to false, so the skip button stays hidden unless the flag was stored as true.
        boolean isShowSkip = (boolean) SPUtils.get("key_birth_is_show_skip", false);
        skipTv.setVisibility(isShowSkip ? View.VISIBLE : View.GONE);
    }

    /**
     * 生日WheelPicker
     */
    private void setBirthdayPicker() {
        int itemTextSize = getResources().getDimensionPixelSize(R.dimen.textsize_21);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);

        // 左右text四周padding值
        wdp_wheel_curved.setPadding(padding, 0, padding, 0);
        // 背景
        wdp_wheel_curved.setBackgroundColor(0xF7B983);
        // 默认item的字体颜色
        wdp_wheel_curved.setTextColor(0xFFCDCDCD);
        // current item的字体颜色
        wdp_wheel_curved.setCurrentTextColor(0xFF000000);
        // label文字颜色
        wdp_wheel_curved.setLabelColor(0xFF000000);
        wdp_wheel_curved.setLabelTextSize(20);
        // item文字大小
        wdp_wheel_curved.setTextSize(itemTextSize);
        // item之间space
        wdp_wheel_curved.setItemSpace(itemSpace);
        // Seeds birthday to match the wheel's initial date, so the next button has a value even if
        // the user never scrolls.
        birthday = 2015 + "-" + "1";
        wdp_wheel_curved.setCurrentDate(2015,1,0);
        wdp_wheel_curved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // State 0 is the idle state; any other state marks a scroll in progress and
                // disables the next button. Any state change also counts as the user having
                // touched the wheel.
                boolean isScrollingNormalState = state == 0;
                isEnableClickNext = isScrollingNormalState;
                hasSelected = true;
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The value is stored before the checks, so onClick always sees the latest wheel
                // entry, even when the delegate is not told.
                birthday = data;
                if(!"-1".equals(data)) {
                    // Selections before any scroll state change, such as the wheel's initial
                    // value, update birthday but neither notify the delegate nor change the
                    // buttons or age text.
                    if (null != delegate && hasSelected) {
                        SPUtils.put("key_select_birth_page_open_count", "2");
                        SPUtils.put("key_select_gender_page_open_count", "2");
                        delegate.onBirthdayWheelCurved(birthday);
                        setOpenKaishuStoryBtnVisibility(true);
                        formatAgeTextView(birthday);
                    }
                }else{
                    // The "-1" entry resets the view: login button back, open-story button hidden,
                    // title text restored.
                    setOpenKaishuStoryBtnVisibility(false);
                    tvBabyBirthday.setText("您家宝贝的生日");
                }
            }
            private void setOpenKaishuStoryBtnVisibility(boolean show) {
                if(show){
                    tvLoginDirect.setVisibility(View.GONE);
                    tvOpenKaishuStory.setVisibility(View.VISIBLE);
                }else{
                    tvLoginDirect.setVisibility(View.VISIBLE);
                    tvOpenKaishuStory.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 检查WheelPickDate
     *
     * @param birthday 生日
     */
    private void checkWheelPickAndCorrect(String birthday) {
        try {
            String[] split = birthday.split("-");
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            if (Integer.parseInt(split[0]) > year) {
                if (Integer.parseInt(split[1]) >= month + 1) {
                    this.birthday = year + "-" + (month + 1);
                    postDelay(year, month + 1);
                } else {
                    this.birthday = year + "-" + (Integer.parseInt(split[1]) + 1);
                    postDelay(year, Integer.parseInt(split[1]) + 1);
                }
            }
            if (Integer.parseInt(split[0]) == year) {
                if (Integer.parseInt(split[1]) > month + 1) {
                    this.birthday = Integer.parseInt(split[0]) + "-" + (month + 1);
                    postDelay(Integer.parseInt(split[0]), month + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDelay(final int year, int i) {
        if(getActivity() != null) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wdp_wheel_curved.setCurrentDate(2019,5,0);
                }
            }, 200);
        }
    }

    /**
     * 格式化年龄TextView
     *
     * @param birthday 生日yyyy-M
     */
    private void formatAgeTextView(String birthday) {
        // Future dates only get a warning text and keep the current text colour.
        if(DataUtils.dateLateNow(birthday)){
            tvBabyBirthday.setText("出生日期不可以晚于今天哦");
            return;
        }
        // The "yyyy-MM" pattern still reads single-digit months such as "2015-1"; a parse failure
        // leaves date null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = format.parse(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        Age age = getAgeByBirth(date);
        if (age != null) {
            // Ages of 20 years or more are shown as a doubtful question in the tag colour, for
            // example "宝贝竟然21岁3个月啦？".
            if (age.year >= 20) {
                builder.append("宝贝竟然").append(age.year).append("岁");
                appendMonthWhenNoneZeroAnd12(builder, age);
                builder.append("啦？");
                tvBabyBirthday.setTextColor(getResources().getColor(R.color.icon_tag_color));

            } else {
                tvBabyBirthday.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
                builder.append("宝贝");
                // A zero year is left out, so 0 years 5 months reads "宝贝5个月啦" and 0 years 0 months
                // reads "宝贝出生还不到1个月哦".
                if (age.year != 0) {
                    builder.append(age.year).append("岁");
                }
                appendMonthWhenNoneZeroAnd12(builder, age);
                if (age.year == 0 && age.month == 0) {
                    builder.append("出生还不到1个月哦");
                } else {
                    builder.append("啦");
                }
            }
        }
        tvBabyBirthday.setText(builder.toString());
    }

    /**
     * construct月份字符串
     */
    private void appendMonthWhenNoneZeroAnd12(StringBuilder builder, Age age) {
        // A month count of 0 or 12 adds nothing, so whole years read as just "N岁".
        if (age.month != 0 && age.month != 12) {
            builder.append(age.month).append("个月");
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Skip writes both page counters as "2" even with no delegate, but only logs the click and
        // calls onSkipClick when a delegate is set.
        if (i == R.id.newuser_skip_tv) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_name", "born");
            AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());

            //点击跳过要设置这里为2
            SPUtils.put("key_select_birth_page_open_count", "2");
            SPUtils.put("key_select_gender_page_open_count", "2");
            if (null != delegate) {
                delegate.onSkipClick();
                AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", null, null, "skip", "born");
            }
        } else if (i == R.id.tv_login_direct) {
            // Repeat taps within the checker's window are dropped so the login screen is not
            // opened twice.
            if(mFastClickChecker.isFastClick(v)){
                return;
            }
            AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", null, null, "login", "born");
            SPUtils.put("key_select_birth_page_open_count", "2");
            SPUtils.put("key_select_gender_page_open_count", "2");
            Intent intent = new Intent(getActivity(), LoginByPhoneActivity.class);
            // Passes isGoToMain=true to LoginByPhoneActivity.
            intent.putExtra("isGoToMain", true);
            startActivity(intent);

        } else if (i == R.id.tv_open_kaishu_story) {
            if (isEnableClickNext) {
                // Checks run in order: wheel not idle ignores the tap, "-1" asks for a birthday, a
                // future date shows a toast; only then is the value saved and onNextClick called.
                if ("-1".equals(birthday)) {
                    ToastUtil.showMessage("请先选择宝贝的生日");
                    return;
                }
                AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", null, null, "yes", "born");
                if(DataUtils.dateLateNow(birthday)){
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                    return;
                }
                SPUtils.put("key_selected_birth", birthday);
                if (null != delegate) {
                    delegate.onNextClick();
                    if (!TextUtils.isEmpty(birthday)) {
                        String[] split = birthday.split("-");
                        if (split.length > 1) {
                            String y = split[0];
                            String m = split[1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives wheel changes, next taps and skips; every call site checks it for null first.
     */
    private BirthdayFragmentDelegate delegate;

    public void setDelegate(BirthdayFragmentDelegate listener) {
        this.delegate = listener;
    }

    /**
     * Host callbacks: onBirthdayWheelCurved gets each user-driven "yyyy-M" value, onNextClick runs
     * after the birthday is saved, and onSkipClick runs after the skip counters are set.
     */
    public abstract static class BirthdayFragmentDelegate {
        public abstract void onBirthdayWheelCurved(String dateStr);

        public abstract void onNextClick();

        /**
         * 直接点击跳转
         */
        public abstract void onSkipClick();
    }


    /**
     * Plain holder for whole years and remaining months returned by getAgeByBirth.
     */
    class Age {
        int year, month;
    }

    /**
     * Splits the year and month difference: when now's month index is before the birth month in a
     * later year, month becomes 12 minus the gap and the year drops by one. Example: born in year
     * Y, month index 4, day 1; now is Y+3, month index 2, day 10; year=3, month=12-(4-2)=10, then
     * year becomes 2, giving 2 years 10 months. A birthday after now throws
     * IllegalArgumentException.
     */
    public Age getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar bir = Calendar.getInstance();
        bir.setTime(birthday);
        if (now.before(bir)) {
            throw new IllegalArgumentException("The birthday is after Now,It's unbelievable");
        }
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int birthYear = bir.get(Calendar.YEAR);
        int birthMonth = bir.get(Calendar.MONTH);
        int birthDay = bir.get(Calendar.DAY_OF_MONTH);
        int year = nowYear - birthYear;
        int month = 0;
        // When the year differs and the months are equal, month stays 0, so the result is whole
        // years.
        if (year != 0 && nowMonth <= birthMonth) {
            if (nowMonth < birthMonth) {
                month = 12 - (birthMonth - nowMonth);
            }
        } else {
            month = nowMonth - birthMonth;
        }
        // Takes a year off when this year's birth month or day has not come yet.
        if (nowMonth < birthMonth || nowMonth == birthMonth && nowDay < birthDay) {
            year--;
        }
        Age age = new Age();
        age.year = year;
        age.month = month;
        return age;
    }

}
