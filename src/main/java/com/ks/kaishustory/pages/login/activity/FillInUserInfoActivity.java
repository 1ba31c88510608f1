/*
 * Runs a sign-up flow that collects a child's sex and birthday and can end on a personalised home
 * page, in a pager that cannot be swiped. Pages change only through the fragments' delegate
 * callbacks. At start the activity either shows just the home page or first asks the server for
 * the new-user page list. The answer decides whether a third page is added, and initFragment runs
 * on every outcome. Chosen values are kept in fields, written to the cached master user and
 * uploaded by updateUserInfo once the birthday page is left. Without a home page, the upload
 * callback closes the activity. With one, the home page's onFinish does.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.FirstSetUserData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.SlowlySpeedScroll;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class FillInUserInfoActivity extends KSAbstractActivity {

    @BindView(R.id.nsvp_viewpager)
    NoScrollViewPager mViewPager;

    /**
     * Pages read by the adapter by position, so the order sets the indices the delegates jump to:
     * 0 sex, 1 birthday, 2 home. initFragment clears and refills it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    private NewUserHomePageFragment newUserHomePageFragment;
    private BirthdayFragment birthdayFragment;
    private SexSelectFragment sexSelectFragment;

    /**
     * Seeded from the master user in initFragment and replaced by the parsed tag on each sex pick.
     * If there is no master user it stays at the int default 0.
     */
    private int userSex;
    /**
     * Master user's nickname, or a fixed fallback when that is empty. It stays null if there is no
     * master user.
     */
    private String userNickName;
    /**
     * Set by the birthday page. updateUserInfo may reset it before upload.
     */
    private String userBirthday;
    private boolean isFromGuide; //是否从首次引导进入
    private boolean isGuideNowListen; //为真时只显示个性化首页，不请求新用户首页数据
    private boolean isHaveNewUserHomeData; //有无新用户首页路由数据

    @Override
    protected String getTitleName() {
        return "新用户注册流程";
    }

    @Override
    protected String getUmPageName() {
        return "新用户注册流程";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fill_in_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        isFromGuide = getIntent().getBooleanExtra("is_from_first_guide",false);
        isGuideNowListen = getIntent().getBooleanExtra("is_guide_nowlistenstory",false);

        // With this extra the flow is the home page alone, so no page-list request is made.
        if (isGuideNowListen) {
            initFragment();
        } else {
            checkNewUserData();
        }

    }

    //判断是否存在新用户个性化首页，如果存在，在完善个人信息界面新增个性化首页分页
    private void checkNewUserData() {
        showLoadingDialog();
        // Short time-zone name without daylight saving, sent with the current time in
        // milliseconds.
        String tzDistply = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        HttpRequestHelper.getNewUserPageList(tzDistply,System.currentTimeMillis(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
                dismissLoadingDialog();
                // A failed request still builds the pages, just without the home page.
                isHaveNewUserHomeData = false;
                initFragment();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                dismissLoadingDialog();
                NewUserHomeBean body = NewUserHomeBean.parse(response);

                // The home page is added only when the response parses, errcode is 0 and the list
                // is non-empty. Every other case takes the two-page layout.
                if (body != null && body.errcode == 0 && body.result != null) {
                    List<NewUserHomeBean.HomeListBean> homeListBeans = body.result.list;
                    if (homeListBeans != null && !homeListBeans.isEmpty()) {
                        isHaveNewUserHomeData = true;
                        initFragment();
                    } else {
                        isHaveNewUserHomeData = false;
                        initFragment();
                    }
                } else {
                    isHaveNewUserHomeData = false;
                    initFragment();
                }
                return body;
            }
        });
    }

    //根据是否有新用户首页数据组装分页
    private void initFragment() {
        // Fragments are created once and reused, but their delegates are replaced on each call.
        if (sexSelectFragment == null) {
            sexSelectFragment = new SexSelectFragment();
        }
        sexSelectFragment.setSexSelectFragmentDelegate(new SexSelectFragment.SexSelectFragmentDelegate() {
            @Override
            public void onNextClick() {
                // Index 1 is the birthday page in both layouts that contain this page.
                mViewPager.setCurrentItem(1);
                // Only next writes the chosen sex to the cached user. Skip leaves it as it was,
                // although the upload still sends userSex.
                if (KaishuApplication.isLogined()) {
                    MasterUser userData = KaishuApplication.getMasterUser();
                    userData.setSex(userSex);
                    CommonUtils.writeObjectToFile(userData);
                }
            }

            @Override
            public void onSexSelectClick(String tag) {
                // Integer.valueOf throws NumberFormatException if a tag is not an integer string.
                userSex = Integer.valueOf(tag);
            }

            @Override
            public void onSkipClick() {
                mViewPager.setCurrentItem(1);
            }
        });
        if(birthdayFragment == null){
            birthdayFragment = new BirthdayFragment();
        }
        birthdayFragment.setDelegate(new BirthdayFragment.BirthdayFragmentDelegate() {
            @Override
            public void onNextClick() {
                // Without a home page the pager stays on the birthday page until the upload
                // callback finishes the activity.
                if (isHaveNewUserHomeData) {
                    mViewPager.setCurrentItem(2);
                }
                if (KaishuApplication.isLogined()) {
                    MasterUser userData = KaishuApplication.getMasterUser();
                    // The cached user gets the local birthday first. A successful upload later
                    // overwrites it with the server's values.
                    userData.setBirthday(userBirthday);
                    CommonUtils.writeObjectToFile(userData);
                }
                updateUserInfo();
            }

            @Override
            public void onSkipClick() {
                // Skip also uploads, using whatever userBirthday holds at that moment.
                updateUserInfo();
                if (isHaveNewUserHomeData) {
                    mViewPager.setCurrentItem(2);
                }
            }

            @Override
            public void onBirthdayWheelCurved(String date) {
                userBirthday = date;
            }
        });
        if (newUserHomePageFragment == null) {
            newUserHomePageFragment = new NewUserHomePageFragment();
        }
        newUserHomePageFragment.setDelegate(new NewUserHomePageFragment.NewUserHomeFragmentDelegate() {
            @Override
            public void onFinish() {
                // From the guide, only the login event is posted here. Unlike the paths in
                // updateUserInfo, the main tab screen is not started.
                if (isFromGuide) {
                    BusProvider.getInstance().post(new LoginOrOutEvent());
                }
                finish();
            }
        });
        mFragments.clear();
        // The guide-only case has a single page. Otherwise there are two or three pages.
        if (isGuideNowListen) {
            mFragments.add(newUserHomePageFragment);
        } else {
            if (!isHaveNewUserHomeData) {
                mFragments.add(sexSelectFragment);
                mFragments.add(birthdayFragment);
                // An offscreen limit of page count minus one keeps every page alive, so fragment
                // state survives moving between them.
                mViewPager.setOffscreenPageLimit(1);
            } else {
                mFragments.add(sexSelectFragment);
                mFragments.add(birthdayFragment);
                mFragments.add(newUserHomePageFragment);
                mViewPager.setOffscreenPageLimit(2);
            }
        }

        // The scroller is swapped before the adapter is set and swiping is disabled. From then on,
        // only the setCurrentItem calls in the delegates change the page.
        setViewPagerScrollSpeed();//调节过度动画速度
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(new FillInUserInfoPagerAdapter(getSupportFragmentManager()));
        MasterUser userData = KaishuApplication.getMasterUser();
        // The sex and nickname defaults are read after the pages are built, but before any
        // delegate can fire.
        if (userData != null) {
            userSex = userData.getSex();
            if (!StringUtils.isEmpty(userData.getNickname())) {
                userNickName = userData.getNickname();
            } else {
                userNickName = "凯猴子";
            }
        }
    }

    //提交个人信息
    private void updateUserInfo() {

        // A date after today is replaced with the padded default. For example, a picked "2099-1-1"
        // is sent as "2015-01-01".
        if(DataUtils.dateLateNow(userBirthday)){
            userBirthday = "2015-01-01";
        }
        HttpRequestHelper.userUpdate(userNickName, String.valueOf(userSex), userBirthday, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // When a home page follows, an error does nothing and the user stays on page 2.
                if (!isHaveNewUserHomeData) {
                    if (isFromGuide) {
                        CommonUtils.startActivity(MainTabActivity.class, FillInUserInfoActivity.this.getContext());
                        BusProvider.getInstance().post(new LoginOrOutEvent());
                    }
                    finish();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                FirstSetUserData httpResponseBean = FirstSetUserData.parse(response);
                // On success the cached user takes the server's sex, birthday and nickname.
                if (httpResponseBean != null && httpResponseBean.result != null && httpResponseBean.errcode == 0) {
                    if (KaishuApplication.isLogined()) {
                        MasterUser userData = KaishuApplication.getMasterUser();
                        userData.setSex(httpResponseBean.result.sex);
                        userData.setBirthday(httpResponseBean.result.birthday);
                        userData.setNickname(httpResponseBean.result.nickname);
                        KaishuApplication.setOnlyUserData(userData);
                        CommonUtils.writeObjectToFile(userData);
                    }
                    // The stored flag is "1" only when userSex is 1, and "0" for any other value.
                    // The stored birthday is the one submitted, not the server's.
                    if ("1".equals(String.valueOf(userSex))) {
                        SPUtils.put("sex_baby_1", "1");
                    } else {
                        SPUtils.put("sex_baby_1", "0");
                    }
                    SPUtils.put("birthday_baby_1", userBirthday);
                }
                // This runs whether or not the response showed success.
                if (!isHaveNewUserHomeData) {
                    if (isFromGuide) {
                        CommonUtils.startActivity(MainTabActivity.class, FillInUserInfoActivity.this.getContext());
                        BusProvider.getInstance().post(new LoginOrOutEvent());
                    }
                    finish();
                }
                return httpResponseBean;
            }
        });

    }

    //调节过度动画速度
    private void setViewPagerScrollSpeed() {
        // Uses reflection to replace ViewPager's private mScroller with a SlowlySpeedScroll,
        // changing page-change animation timing. Any failure is swallowed and the default scroller
        // stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SlowlySpeedScroll scroller = new SlowlySpeedScroll(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the pages straight from mFragments. Its count follows the list size that initFragment
     * last set.
     */
    private class FillInUserInfoPagerAdapter extends FragmentPagerAdapter {

        public FillInUserInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
