/*
 * Shows one training camp's course page: a header with title, stage, start time, participant
 * count, cover and blurred background, a rotating achievement line, and a tab pager of child
 * pages. The tab set depends on the camp type. Type 3 adds a listening page, type 2 has two tabs,
 * and any other type adds a parent station page. initData reads the serialized detail bean from
 * the arguments, builds the pager, and only then fills the header. Tab changes arrive from the tab
 * bar or from an event bus event (registered between onResume and onPause). Both go through
 * onPageTabSelected, which loads the page, clears its red dot and records analytics. The collapsed
 * or expanded state of the app bar is passed to the hosting activity.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.ui.activity.AchievementListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.widgets.BadgeView;
import com.ks.kaishustory.event.SelectedCourseTabEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TrainingCampCourseFragment extends AbstractFatherFragment implements View.OnClickListener {

    /**
     * Message code for the achievement marquee; handleMessage never reads msg.what, so any posted
     * message advances the marquee one line.
     */
    private final int TEXT_WATCHER = 100;

    private AppBarLayout mBarLayout;
    //教务处
    private DeansOfficeFragment mDeansFragment;
    //课程列表
    private CourseListFragment mCourseFragment;
    //加油站
    private GasStationFragment mGasStaticonFragment;

    //成就跑马灯当前位置
    public int mSwitchIndex;

    //磨耳朵数据是否已刷新
    private boolean isRefreshGrindingEarsData = false;


    /**
     * Compared against the flags in AlreadyBuyInfoBean; each flag counts as set only when it
     * equals 1.
     */
    private final int IS_OPEN = 1;//已经在开课
    private final int HAS_POINT = 1;//显示红点
    private final int HAS_GROUP_WECHAT = 1;//已拉班级微信群

    private XTabLayout mXtableLayout;
    private NoScrollViewPager mViewPager;

    private MyPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mFragmentNames = null;
    /**
     * One slot per tab index, holding the badge once created, so addRedPointView makes at most one
     * badge per tab and hiddeRedPoint can find it later.
     */
    private BadgeView[] mRedPoints = new BadgeView[3];

    private View mLaoutAchievement;//专属成就
    private TextView mTvClassGroup;//班级群
    private TrainingCampDetailBean mCampDetailBean;
    private VipDetailMiddleStorysFragment mGrindingEarsFragment; //磨耳朵

    /**
     * Top部分
     **/
    private TranslateDraweeView mIvDescImg; //封面图片

    private TranslateDraweeView mIvTopBackground; //头部背景

    private TextView mTvCourseTitle; //课程名称

    private TextView mTvPeriods; //第几期

    private TextView mTvStartClassTime; //开课时间

    private TextView mTvAddCount; // 已经参加多少人

    private TrainingCampDetailActivity campActivity = null;

    private TextSwitcher mTextSwitcher;//成就跑马灯

    private int mUserType;//班级身份

    /**
     * Stays 1 when the bean or its product info is missing, which gives the three-tab layout with
     * the parent station page.
     */
    private int mCampType = 1;//训练营类型

    private List<AchievementInfoBean> mAchievementList;

    /**
     * Created in setContentViewBefore and cleared in onDestroyView; the marquee loop posts through
     * it.
     */
    private Handler mHandler = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camp_course_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Must exist before initData, because refreshDetail posts the first marquee message
        // through it.
        mHandler = new MyHandler(this);
    }

    @Override
    protected void initView(View view) {
        mXtableLayout = (XTabLayout) view.findViewById(R.id.xTablelayout);
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_viewpager);
        // Swiping is disabled, so the page changes only through tab selection or setCurrentItem.
        mViewPager.setNoScroll(true);
        mBarLayout = (AppBarLayout) view.findViewById(R.id.detail_appbar);
        mIvDescImg = (TranslateDraweeView) view.findViewById(R.id.iv_desc_img);

        mIvTopBackground = (TranslateDraweeView) view.findViewById(R.id.iv_top_background);

        mTvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
        mTvPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mTvStartClassTime = (TextView) view.findViewById(R.id.tv_start_class_time);
        mTvAddCount = (TextView) view.findViewById(R.id.tv_add_count);

        mTextSwitcher = (TextSwitcher) view.findViewById(R.id.textswitcher);
        mTextSwitcher.setOnClickListener(this);
        mTvClassGroup = (TextView) view.findViewById(R.id.tv_class_group);
        mTvClassGroup.setOnClickListener(this);
        mLaoutAchievement = view.findViewById(R.id.ll_view_achievement);
        mLaoutAchievement.setOnClickListener(this);

        initEvent();
    }

    private void initEvent() {
        FragmentActivity activity = getActivity();
        // campActivity stays null when hosted by another activity, and tab bar colour updates are
        // then skipped.
        if (null != activity && activity instanceof TrainingCampDetailActivity) {
            campActivity = (TrainingCampDetailActivity) activity;
        }

        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Intermediate scroll states leave bEXPANDED unchanged, but the activity is still
                // told the last known value.
                if (state == State.EXPANDED) {
                    TrainingCampCourseFragment.this.bEXPANDED = true;
                } else if (state == State.COLLAPSED) {
                    TrainingCampCourseFragment.this.bEXPANDED = false;
                }
                if (null != campActivity) {
                    campActivity.changeTabbarColor(TrainingCampCourseFragment.this.bEXPANDED);
                }

            }
        });

        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(getActivity());
                tv.setPadding(getDp(11),
                        getDp(5),
                        getDp(11),
                        getDp(5));
                tv.setBackgroundResource(R.drawable.rectanle_40_percent_black_corner_bg);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = CommonUtil.dip2px(tv.getContext(), 5);
                tv.setLayoutParams(layoutParams);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(TrainingCampCourseFragment.this.getResources().getColor(R.color.white));
                return tv;
            }
        });
        // reset hides the views just created, which is why refreshDetail and the handler make the
        // next view visible before each setText.
        mTextSwitcher.reset();
        mTextSwitcher.setInAnimation(getActivity(), R.anim.camp_course_slide_in_bottom);
        mTextSwitcher.setOutAnimation(getActivity(), R.anim.camp_course_slide_out_top);
    }

    /**
     * Converts dp to pixels through the activity; returns 0 when the fragment is detached.
     */
    private int getDp(int dp) {
        int value = 0;
        if (null != getActivity()) {
            value = CommonUtil.dip2px(getActivity(), dp);
        }

        return value;
    }

    /**
     * Last known expanded or collapsed state of the app bar; false until the listener first
     * reports EXPANDED.
     */
    private boolean bEXPANDED;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means tab events are received only while
        // the page is visible.
        BusProvider.getInstance().register(this);
        // Page 2 holds the listening fragment only for camp type 3, which is the only case where
        // mGrindingEarsFragment is non-null.
        if (null != mViewPager && mViewPager.getCurrentItem() == 2 && mGrindingEarsFragment != null) {
            mGrindingEarsFragment.onRefresh(false, null, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            // Without arguments, neither the tabs nor the header are filled.
            return;
        }
        mCampDetailBean = (TrainingCampDetailBean) bundle.getSerializable("camp_detail_bean");
        // getInt returns 0 when the key is absent.
        mUserType = bundle.getInt("PARAM_USER_TYPE");
        if (null != mCampDetailBean && null != mCampDetailBean.getCampProductInfo()) {
            mCampType = mCampDetailBean.getCampProductInfo().getCampType();
        }
        // The pager is built before the header because both read mCampDetailBean, which is set
        // just above.
        initFragmentData();
        refreshDetail();
    }

    private void initFragmentData() {
        // Type 3 gives three tabs ending in the listening page, type 2 gives two tabs, and every
        // other type gives three tabs ending in the parent station.
        if (mCampType == 3) {
            mFragmentNames = new String[]{"教务处", "课程", "磨耳朵"};
        } else if (mCampType == 2) {
            mFragmentNames = new String[]{"教务处", "课程"};
        } else {
            mFragmentNames = new String[]{"教务处", "课程", "亲子加油站"};
        }

        // 所有子页面共用同一个参数Bundle
        Bundle bundle = new Bundle();
        // Because the bundle is shared, keys put for later pages (campType, userType, detail_data
        // and so on) also appear in this page's arguments. stageId and productId are rewritten
        // with the same values each time.
        if (mDeansFragment == null) {
            mDeansFragment = new DeansOfficeFragment();
            bundle.putInt("stageId", getStageId());
            bundle.putInt("campId", getCampId());
            bundle.putString("productId", getProductId());
            mDeansFragment.setArguments(bundle);
            mFragments.add(mDeansFragment);
        }

        if (mCourseFragment == null) {
            mCourseFragment = new CourseListFragment();
            bundle.putInt("campType", mCampType);
            bundle.putInt("userType", mUserType);
            bundle.putInt("stageId", getStageId());
            bundle.putString("productId", getProductId());
            mCourseFragment.setArguments(bundle);
            mFragments.add(mCourseFragment);
        }

        // The null checks on each child keep repeated calls from adding duplicate entries to
        // mFragments.
        if (mCampType == 3) {
            if (mGrindingEarsFragment == null) {
                CommonProductsBean commonProductsBean = new CommonProductsBean();
                // With no product info the request bean keeps productId 0 and its default
                // already-bought value.
                int productId = 0;
                if (null != mCampDetailBean && null != mCampDetailBean.getCampProductInfo()) {
                    productId = mCampDetailBean.getCampProductInfo().getWkProductId();
                    commonProductsBean.setAlreadybuy(mCampDetailBean.getCampProductInfo().getIsAlreadyBuy());
                }
                //磨耳朵封装请求所需Bean
                commonProductsBean.setIssort(1);
                commonProductsBean.setProductid(productId);
                commonProductsBean.setContenttype(7);
                mGrindingEarsFragment = new VipDetailMiddleStorysFragment();
                bundle.putInt("param_training_camp", mCampType);
                bundle.putParcelable("detail_data", commonProductsBean);
                bundle.putString("source_code", "trainingCamp");
                bundle.putInt("PARAM_USER_TYPE", mUserType);
                mGrindingEarsFragment.setArguments(bundle);
                mFragments.add(mGrindingEarsFragment);
            }
        } else if (mCampType != 2) {
            if (mGasStaticonFragment == null) {
                bundle.putInt("stageId", getStageId());
                bundle.putString("productId", getProductId());
                bundle.putInt("campId", getCampId());
                mGasStaticonFragment = new GasStationFragment();
                mGasStaticonFragment.setArguments(bundle);
                mFragments.add(mGasStaticonFragment);
            }
        }

        // The adapter is built once over mFragments and the names; mFragmentNames length matches
        // the number of children added for the same camp type.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(this.getChildFragmentManager(), mFragments, new ArrayList(Arrays.asList(mFragmentNames)));
        }
        // A limit of 3 keeps every page (at most three) alive, so switching tabs doesn't recreate
        // children.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mXtableLayout.setupWithViewPager(mViewPager);
        mXtableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        int isOpen = 0;//是否已经开课
        if (null != mCampDetailBean && null != mCampDetailBean.getAlreadyBuyInfo()) {
            AlreadyBuyInfoBean info = mCampDetailBean.getAlreadyBuyInfo();
            if (info != null) {
                // A camp whose class has opened starts on the course tab (index 1) instead of the
                // dean's office tab.
                if (info != null && info.getIsOpenClass() == IS_OPEN) {
                    mViewPager.setCurrentItem(1);
                    isOpen = 1;
                }
                // The dean's office dot is shown only when the class is open and the flag is set.
                if (info.getOfficeRedDot() == HAS_POINT && isOpen == 1) {
                    //教务处有新内容时，显示红点
                    XTabLayout.Tab tab = mXtableLayout.getTabAt(0);
                    addRedPointView(0, tab);
                }
                // Tab 2 gets the dot whenever a third tab exists, whether it is the station page
                // or the listening page.
                if (info.getGasStationRedDot() == HAS_POINT && mFragmentNames.length > 2) {
                    //只有两个标签时没有加油站
                    XTabLayout.Tab tab = mXtableLayout.getTabAt(2);
                    addRedPointView(2, tab);
                }
            }
        }
        // Every tab the user selects goes through onPageTabSelected, the same path the event bus
        // uses.
        mXtableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int index = tab.getPosition();
                onPageTabSelected(index);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Switches the pager, then either asks the child to load or refreshes the listening page once.
     * It then clears the tab's dot and records a tab analytics event.
     */
    private void onPageTabSelected(int index) {
        mViewPager.setCurrentItem(index);
        Fragment fragment = mPagerAdapter.getItem(index);
        // Children of TrainingCampBaseFragment reload on every selection; the listening page is
        // not one, so only the first selection refreshes it.
        if (fragment instanceof TrainingCampBaseFragment) {
            ((TrainingCampBaseFragment) fragment).onLoadData(true);
        } else {
            if (mCampType == 3) {
                if (mGrindingEarsFragment != null && !isRefreshGrindingEarsData) {
                    mGrindingEarsFragment.onRefresh(true, null, false);
                    isRefreshGrindingEarsData = true;
                }
            }
        }
        hiddeRedPoint(index);

        // Index 0 maps to "deanoffice_tab", 1 to "course_tab", and 2 to "gas_tab", including when
        // tab 2 is the listening page.
        if (null != mCampDetailBean && null != mCampDetailBean.getAlreadyBuyInfo()) {
            String tabName = "deanoffice_tab";
            if (index == 1) {
                tabName = "course_tab";
            } else if (index == 2) {
                tabName = "gas_tab";
            }
            AnalysisBehaviorPointRecoder.fmxly_detail_tab_event(tabName,
                    mCampDetailBean.getAlreadyBuyInfo().getProductId(), mCampDetailBean.getAlreadyBuyInfo().getStageId());
        }
    }

    /**
     * Hides the local badge and tells the activity using a 1-based index, so tab 0 is reported as
     * 1.
     */
    private void hiddeRedPoint(int index) {
        // The length check keeps an out-of-range index from an event from overrunning the three
        // slots.
        if (mRedPoints.length > index && null != mRedPoints[index]) {
            mRedPoints[index].hide();
        }
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof TrainingCampDetailActivity) {
            ((TrainingCampDetailActivity) activity).hideRedPoint(getStageId(), index + 1);
        }
    }

    /**
     * Skips the tab when it already has a badge or its view doesn't exist yet, so it never stacks
     * two badges.
     */
    private void addRedPointView(int index, XTabLayout.Tab tab) {
        if (null != mRedPoints[index]) {
            return;
        }

        if (tab == null || tab.getView() == null) {
            return;
        }
        BadgeView tip = new BadgeView(this.getActivity(), tab.getView());
        tip.setBadgeMargin(2);
        tip.setBadgeMargin(0, 0);
        tip.setOvalShape(3);
        tip.setContainerMargin(0, 0, 10, 0);
        tip.show();

        mRedPoints[index] = tip;
    }


    /**
     * Returns 0 when no purchase info exists, and children then receive stageId 0.
     */
    private int getStageId() {
        if (null != mCampDetailBean && null != mCampDetailBean.getAlreadyBuyInfo()) {
            return mCampDetailBean.getAlreadyBuyInfo().getStageId();
        }

        return 0;
    }

    private int getCampId() {
        if (null != mCampDetailBean && null != mCampDetailBean.getCampProductInfo()) {
            return mCampDetailBean.getCampProductInfo().getCampId();
        }

        return 0;
    }

    /**
     * Returns "0" as text when product info is missing, matching how it is put into bundles and
     * analytics.
     */
    private String getProductId() {
        if (null != mCampDetailBean && null != mCampDetailBean.getCampProductInfo()) {
            return String.valueOf(mCampDetailBean.getCampProductInfo().getProductId());
        }

        return "0";
    }

    /**
     * Fills the header from the product info and starts the marquee, but only when product info
     * exists.
     */
    private void refreshDetail() {
        if (null != mCampDetailBean && null != mCampDetailBean.getCampProductInfo()) {
            //课程信息
            CampProductInfoData productInfo = mCampDetailBean.getCampProductInfo();

            mTvCourseTitle.setText(productInfo.getTitle());
            // A total stage of 5 reads "第5期训练营".
            mTvPeriods.setText(String.format("第%d期训练营", productInfo.getTotalStage()));
            mTvStartClassTime.setText(String.format("%s开课", productInfo.getClassStartTime()));
            mTvAddCount.setText(String.format("%d人已参加", productInfo.getTotalBuyCount()));
            if (!TextUtils.isEmpty(productInfo.getIconUrl())) {
                mIvDescImg.setImageURI(Uri.parse(productInfo.getIconUrl()));
            }
            // The cover URL is passed to FrescoUtils.dealWithBlur with 90 to draw the blurred
            // header background.
            FrescoUtils.dealWithBlur(getActivity(), mIvTopBackground, productInfo.getCoverUrl(), 90);

            AlreadyBuyInfoBean info = mCampDetailBean.getAlreadyBuyInfo();
            if (info != null) {
                mAchievementList = info.getAchievementInfo();
                // The class group entry stays visible only when the purchase info says the group
                // exists.
                if (info.getHasGroupWechat() != HAS_GROUP_WECHAT) {//未拉班级微信群
                    mTvClassGroup.setVisibility(View.GONE);
                }

                // An empty or missing list shows a placeholder and posts nothing, so the handler's
                // modulo never runs on an empty list.
                if (mAchievementList == null || mAchievementList.size() == 0) {
                    //专属成就的显示
                    View nextView = mTextSwitcher.getNextView();
                    if (nextView != null && nextView.getVisibility() != View.VISIBLE) {
                        nextView.setVisibility(View.VISIBLE);
                    }
                    mTextSwitcher.setText("成就榜空空如也，同学们快加油吧！");
                } else {
                    // Starts the loop; the handler reads mSwitchIndex from the fragment itself
                    // rather than from msg.what.
                    Message message = mHandler.obtainMessage(TEXT_WATCHER);
                    message.what = mSwitchIndex;
                    mHandler.sendMessage(message);
                }
            }
        }

    }

    /**
     * Lets other screens select a tab by index through the event bus, using the same path as a
     * tap.
     */
    @Subscribe
    public void onTabselectedEvent(SelectedCourseTabEvent event) {
        if (event == null) {
            return;
        }
        onPageTabSelected(event.mTabSelectedIndex);
    }

    @Override
    public void onDestroyView() {
        // Removing pending messages ends the self-reposting marquee loop before the views go away.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_class_group) {
            //班级群
            AnalysisBehaviorPointRecoder.fmxly_detail_class_group(getProductId(), getStageId());
            // The group page URL is the H5 address for "joinGroup" plus the stage query, so stage
            // 12 gives "...?stageId=12".
            KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") +
                    "?stageId=" + getStageId(), 0, 1100);
        } else if (viewId == R.id.ll_view_achievement ||//查看成就
                viewId == R.id.textswitcher ) {//跑马灯
            // Both the achievement entry and the marquee open the achievement list for this stage
            // and product.
            AchievementListActivity.start(getActivity(), getStageId(), getProductId());
            AnalysisBehaviorPointRecoder.fmxly_detail_view_achieve_top(getProductId(), getStageId());
        }
    }

    /**
     * Holds the fragment weakly so the 3-second delayed messages don't keep it alive. The loop
     * continues while each fetched item is non-null.
     */
    static class MyHandler extends Handler {

        WeakReference<TrainingCampCourseFragment> weakReference;

        public MyHandler(TrainingCampCourseFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrainingCampCourseFragment fragment = weakReference.get();
            // isAdded stops updates once the fragment is detached, even if a message is still
            // delivered.
            if (fragment != null && fragment.isAdded()) {
                // With 3 achievements and mSwitchIndex 4, item 1 is shown.
                int index = fragment.mSwitchIndex % fragment.mAchievementList.size();
                AchievementInfoBean info = fragment.mAchievementList.get(index);
                if (info != null) {
                    String nickName = info.getNickname();
                    nickName = nickName == null ? "" : nickName;
                    // A nickname like "ABCDEFG" becomes "ABCD...".
                    if (nickName.length() > 4) {//列表展示时昵称不超过4个字符
                        nickName = nickName.substring(0, 4) + "...";
                    }
                    String star = String.valueOf(info.getStar());
                    // Text reads nickname, type explanation, then "获得N颗星星", for example "ABCD...
                    // 完成打卡 获得3颗星星".
                    String starText = nickName + " " + info.getTypeExplain() + " 获得" + star + "颗星星";
                    ForegroundColorSpan colorCarrot1 = new ForegroundColorSpan(fragment.getResources().getColor(R.color.colorYellow));
                    // Two span objects are needed because setting the same span object again on a
                    // Spannable moves it instead of adding a second span.
                    ForegroundColorSpan colorCarrot2 = new ForegroundColorSpan(fragment.getResources().getColor(R.color.colorYellow));
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(
                            starText);
                    // lastIndexOf finds the star count before "颗" even if the same digits appear
                    // earlier in the nickname or type text, for example nickname "A3" with 3
                    // stars.
                    int colorIndex = starText.lastIndexOf(star);
                    spannableStr.setSpan(colorCarrot1, 0, nickName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStr.setSpan(colorCarrot2, colorIndex, colorIndex + star.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The next view may still be hidden from reset, so it is shown before the
                    // animated switch.
                    View nextView = fragment.mTextSwitcher.getNextView();
                    if (nextView != null && nextView.getVisibility() != View.VISIBLE) {
                        nextView.setVisibility(View.VISIBLE);
                    }
                    fragment.mTextSwitcher.setText(spannableStr);
                    fragment.mSwitchIndex++;
                    Message message = fragment.mHandler.obtainMessage(fragment.TEXT_WATCHER);
                    message.what = fragment.TEXT_WATCHER;
                    // Posts the next line in 3000 ms. If an item is null, nothing is reposted and
                    // the marquee stops on that message.
                    fragment.mHandler.sendMessageDelayed(message, 3000);
                }
            }


        }
    }

}
