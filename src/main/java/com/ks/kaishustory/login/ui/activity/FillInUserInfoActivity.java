/*
 * Runs a two-step onboarding flow that asks for gender and then birthday, and then opens phone
 * login. initFragment uses the login state and SharedPreferences values to choose one of three
 * paths: jump to the main tab, open the birthday step, or start at the gender step. The fragments
 * report back through delegates, which keep the choices in fields and SharedPreferences and, when
 * a user is logged in, write them into the master user file. changeFragment and
 * performTransitionToBirthPage swap fragments in one container and set currentPageIndex, which
 * onBackPressed and setTopDividerWidth read to size the top progress divider.
 */
package com.ks.kaishustory.login.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.login.ui.fragment.BirthdayFragment;
import com.ks.kaishustory.login.ui.fragment.SexSelectFragment;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import org.greenrobot.eventbus.Subscribe;

public class FillInUserInfoActivity extends FragmentActivity {

    private SexSelectFragment sexSelectFragment;
    private BirthdayFragment birthdayFragment;
    private int userSex;
    private String userBirthday;
    /**
     * Starts at 0, so the gender page is assumed until changeFragment,
     * performTransitionToBirthPage or onBackPressed changes it.
     */
    private int currentPageIndex;//0表示选择性别的Fragment，1表示选择生日的Fragment
    private final int GENDER_PAGE_INDEX_IN_VIEWPAGER = 0;
    private final int BIRTH_PAGE_INDEX_IN_VIEWPAGER = 1;

    protected int getLayoutResId() {
        return R.layout.activity_fill_in_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered for the whole lifetime so the login and skip events below can close this
        // screen; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
        initFragment();
    }

    private void initFragment() {
        if (sexSelectFragment == null) {
            sexSelectFragment = new SexSelectFragment();
        }
        // The delegates capture this activity, so clicks update userSex and userBirthday, which
        // the next clicks read.
        sexSelectFragment.setSexSelectFragmentDelegate(new SexSelectFragment.SexSelectFragmentDelegate() {
            @Override
            public void onNextClick() {
                if (LoginController.isLogined()) {
                    MasterUser masterUser = LoginController.getMasterUser();
                    masterUser.setSex(userSex);
                    CommonBaseUtils.writeObjectToFile(masterUser, GlobalConstant.MASTER_FILE_NAME);
                }
            }

            @Override
            public void onSexSelectClick(String selectedGender, View v) {
                // Integer.valueOf throws NumberFormatException for a non-numeric string, and
                // nothing here catches it.
                userSex = Integer.valueOf(selectedGender);
                SPUtils.put("key_selected_gender", String.valueOf(userSex));
                // Writing "3" puts the count at 2 or more, so on the next launch initFragment
                // skips the gender step.
                SPUtils.put("key_select_gender_page_open_count", "3");
                if (birthdayFragment != null){
                    birthdayFragment.selectedGender = selectedGender;
                }
                // API 21 and above uses a shared-element transition from the clicked view, and
                // older versions do a plain replace; both add a back stack entry so Back returns
                // to the gender page.
                if (Build.VERSION.SDK_INT >= 21){
                    performTransitionToBirthPage(v);
                } else {
                    changeFragment(birthdayFragment, BIRTH_PAGE_INDEX_IN_VIEWPAGER, true);
                }
                int screenWidth = DeviceUtils.getScreenWith();
                // Grows the divider from half to full width; on a 1080 px screen it goes from 540
                // to 1080 over 300 ms.
                startTopLineAnimation(screenWidth / 2, screenWidth);
            }

            @Override
            public void onSkipClick() {
                // Skipping stores no gender and no count, so the gender step is offered again on
                // the next launch.
                changeFragment(birthdayFragment, BIRTH_PAGE_INDEX_IN_VIEWPAGER, true);
                int screenWidth = DeviceUtils.getScreenWith();
                startTopLineAnimation(screenWidth / 2, screenWidth);
            }
        });
        if (birthdayFragment == null) {
            birthdayFragment = new BirthdayFragment();
        }
        birthdayFragment.setDelegate(new BirthdayFragment.BirthdayFragmentDelegate() {
            @Override
            public void onNextClick() {
                if (LoginController.isLogined()) {
                    MasterUser masterUser = LoginController.getMasterUser();
                    masterUser.setBirthday(userBirthday);
                    CommonBaseUtils.writeObjectToFile(masterUser, GlobalConstant.MASTER_FILE_NAME);
                }
                // userBirthday holds the last value reported by onBirthdayWheelCurved; the count
                // "3" makes the next launch skip the birthday step.
                SPUtils.put("key_selected_birth", userBirthday);
                SPUtils.put("key_select_birth_page_open_count", "3");
                gotoRegisterPage();
            }

            @Override
            public void onSkipClick() {
                // Opens login without saving a birthday or raising the birth count.
                gotoRegisterPage();
            }

            @Override
            public void onBirthdayWheelCurved(String birthStr) {
                userBirthday = birthStr;
            }
        });

        // Preloads the saved sex, so the gender onNextClick writes the existing value if nothing
        // was selected.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            userSex = masterUser.getSex();
        }
        // Counts are stored as strings and default to "0"; selections default to an empty string.
        String genderCount = (String) SPUtils.get("key_select_gender_page_open_count", "0");
        String birthCount = (String) SPUtils.get("key_select_birth_page_open_count", "0");
        String selectedBirth = (String) SPUtils.get("key_selected_birth", "");
        String selectedGender = (String) SPUtils.get("key_selected_gender", "");
        // Example: not logged in, gender count "3", birth count "0", no saved birthday gives the
        // birthday page. A count that fails parseInt lands in the catch, and no fragment is shown.
        try {
            if (LoginController.isLogined()) {
                // A logged-in user skips the whole flow; overridePendingTransition(0, 0) removes
                // the closing animation.
                KsRouterHelper.mainTab(0);
                finish();
                overridePendingTransition(0, 0);
            } else if ((!TextUtils.isEmpty(genderCount) && Integer.parseInt(genderCount) >= 2) || !TextUtils.isEmpty(selectedGender)) {
                if ((!TextUtils.isEmpty(birthCount) && Integer.parseInt(birthCount) >= 2) || !TextUtils.isEmpty(selectedBirth)) {
                    KsRouterHelper.mainTab(0);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    // Shown as the first page with no back stack entry, so Back here finishes the
                    // activity; the divider width is not set on this path.
                    changeFragment(birthdayFragment, BIRTH_PAGE_INDEX_IN_VIEWPAGER, false);
                }
            } else {
                changeFragment(sexSelectFragment, GENDER_PAGE_INDEX_IN_VIEWPAGER, false);
                // Must run after changeFragment because it reads the currentPageIndex set there;
                // here it gives half width.
                setTopDividerWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前页设置顶部分割线宽度
     */
    private void setTopDividerWidth() {
        int screenWidth = DeviceUtils.getScreenWith();
        View topDivider = findViewById(R.id.view_fill_user_info_top_divider);
        ViewGroup.LayoutParams params = topDivider.getLayoutParams();
        if (currentPageIndex == BIRTH_PAGE_INDEX_IN_VIEWPAGER) {
            params.width = screenWidth;
        } else {
            params.width = screenWidth / 2;
        }
        topDivider.setLayoutParams(params);
    }

    /**
     * 顶部分割线宽度变化动画
     */
    private void startTopLineAnimation(int startWidth, int endWidth) {
        final View divider = findViewById(R.id.view_fill_user_info_top_divider);
        final ViewGroup.LayoutParams params = divider.getLayoutParams();
        // Animated floats are truncated to int each frame; the same params object is changed and
        // set again so the view lays out anew.
        ValueAnimator animator = ValueAnimator.ofFloat(startWidth, endWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (float) valueAnimator.getAnimatedValue();
                params.width = (int) floatValue;
                divider.setLayoutParams(params);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The activity is not finished here; the "isGoToMain" extra is passed to the login page.
     */
    private void gotoRegisterPage() {

        Intent intent = new Intent(this, LoginByPhoneActivity.class);
        intent.putExtra("isGoToMain",true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Gender page: if the gender count is exactly 2 and the birthday fragment has not raised
        // its own count, the birth count goes up by 3 before the default back handling.
        if (currentPageIndex == GENDER_PAGE_INDEX_IN_VIEWPAGER) {
            int genderCount = Integer.parseInt((String) SPUtils.get("key_select_gender_page_open_count", "0"));
            if (genderCount == 2 && !birthdayFragment.countHasIncreased) {
                pageOpenCountIncrease("key_select_birth_page_open_count", 3);
            }
            super.onBackPressed();
        } else if (currentPageIndex == BIRTH_PAGE_INDEX_IN_VIEWPAGER) {
            // Birthday page: shrinks the divider back, for example 1080 to 540, pops the back
            // stack, and marks the gender page as current.
            int screenWidth = DeviceUtils.getScreenWith();
            startTopLineAnimation(screenWidth, screenWidth / 2);
            super.onBackPressed();
            currentPageIndex = GENDER_PAGE_INDEX_IN_VIEWPAGER;
        }
    }

    /**
     * Reads the count string, adds increase and writes it back, so "0" plus 3 becomes "3"; if
     * parsing fails, nothing is written.
     */
    private void pageOpenCountIncrease(String spKeyName, int increase) {
        try {
            int count = Integer.parseInt((String) SPUtils.get(spKeyName, "0"));
            SPUtils.put(spKeyName, String.valueOf(count + increase));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventLoginSkip(LoginSkipEvent event) {
        // Closes without animation when the skip event arrives.
        finish();
        overridePendingTransition(0, 0);
    }

    @Subscribe
    public void onEventLogin(LoginOrOutEvent event) {
        // Closes the same way on a login or logout event.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match the registration in onCreate, so the bus no longer delivers events
        // here.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Replaces whatever fills fl_container. commitAllowingStateLoss permits a commit after the
     * state is saved, but the transaction may then be lost on restore.
     */
    private void changeFragment(Fragment fragment, int pageIndex, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        // Set right away even though the commit runs asynchronously.
        currentPageIndex = pageIndex;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void performTransitionToBirthPage(View v) {
        // The fragment currently in the container is the one leaving; its exit fade and the
        // birthday fragment's transitions are set before the commit so they apply to it.
        Fragment firstFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        birthdayFragment.setSharedElementEnterTransition(new ShareElementTransition());
        birthdayFragment.setEnterTransition(new Fade());

        firstFragment.setExitTransition(new Fade());

        birthdayFragment.setSharedElementReturnTransition(new ShareElementTransition());

        FragmentManager fm = getSupportFragmentManager();
        // Maps the clicked view to the transition name "gender"; a view in the birthday fragment
        // with that name receives the shared-element animation.
        fm.beginTransaction().addSharedElement(v, "gender").replace(R.id.fl_container, birthdayFragment).addToBackStack(null).commitAllowingStateLoss();
        currentPageIndex = BIRTH_PAGE_INDEX_IN_VIEWPAGER;

    }

    protected String getTitleName() {
        return "新用户注册流程";
    }

    protected String getUmPageName() {
        return "新用户注册流程";
    }

    /**
     * Animates a shared element's bounds, transform and image matrix together as one set.
     */
    @RequiresApi(21)
    private class ShareElementTransition extends TransitionSet {

        public ShareElementTransition() {
            init();
        }

        /**
         * Constructor for inflating the transition from XML attributes; like the default
         * constructor, it adds the same three transitions.
         */
        public ShareElementTransition(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            setOrdering(ORDERING_TOGETHER);

            addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());
        }
    }

}
