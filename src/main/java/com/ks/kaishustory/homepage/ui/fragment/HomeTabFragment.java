/*
 * Hosts the home screen's channel tabs. A presenter loads a list of layout groups, and each group
 * becomes one child page in a pager and one title in a MagicIndicator strip. On each page
 * selection, that group's top and title config recolour the status bar, the header background, the
 * search and desired icons, the login name and the tab titles. Child fragments are cached under a
 * "type/id" key so that a rebuild can reuse them. Event-bus subscriptions trigger group reloads
 * and login header refreshes; they are registered before the content view is set and unregistered
 * in onDestroyView.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.event.HomeTabAbilityDataEvent;
import com.ks.kaishustory.event.MainSubChannelSelectEvent;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.ViewPagerCanScrollEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.presenter.HomeTabPresenter;
import com.ks.kaishustory.homepage.presenter.view.HomeTabContract;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.simple.OneTouchNewActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeTabPagerAdapter;
import com.ks.kaishustory.homepage.ui.event.HomeGroupLoadFinishEvent;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.HomeAbilityItemView;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view through refreshLayoutGroupInfo. Tab-bar refresh, scroll-to-top,
 * groupId and groupName requests are forwarded to the current child page, but only when that child
 * implements TabRefreshOrTopListener; otherwise they do nothing or return an empty string.
 */
public class HomeTabFragment extends AbstractFatherFragment implements View.OnClickListener, HomeTabContract.View, TabRefreshOrTopListener {

    private final String TAG = "HomeTabFragment";
    private MagicIndicator mIndicator;
    private NoScrollViewPager mViewPager;
    private HomeTabPagerAdapter mPagerAdapter;
    private SimpleDraweeView moyimoView;
    private SimpleDraweeView myDesiredIcon;
    private KsAvatarView viewLoginIcon;

    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter mCommonNavigatorAdapter;

    private TextView view_login_name;
    private TextView tv_remindday;

    private List<LayoutGroupBean> mGroupList;
    public final String OLDUSER = "OLD_USER_TAG";
    public final String NEWUSER = "NEW_USER_TAG";
    /**
     * Starts as OLDUSER. setDeviceInfo shows the old-user login text only for a tag equal to
     * OLDUSER; any other tag shows the first-login text.
     */
    public String devicetag = OLDUSER;
    private HomeStoryFragment mHomeStoryFragment;
    private SimpleDraweeView mIvToSearch;
    private ConstraintLayout rlHomeTabError;
    private ImageView mIvBannerHeadBg;
    private ImageView iv_player_guide;
    private TranslateAnimation animation;
    /**
     * Stays false until the first non-null group list arrives. It is handed to the presenter on
     * every load, and how it is used there is up to the presenter.
     */
    private boolean isLoadLayoutGroupData;
    /**
     * Mirrors the last value passed to setUserVisibleHint, so it stays false until the host first
     * calls that method.
     */
    public boolean isVisibleToUser;
    private String moyimoViewUrl;//本地缓存的icon地址
    private HomeAbilityItemView homeAbilityItemView;

    private HomeTabContract.Presenter mPresenter;

    /**
     * The bus registration and the presenter must exist before initView runs. If mPresenter were
     * still null, onLoadData would skip the first group request without any error.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        BusProvider.getInstance().register(this);
        mPresenter = new HomeTabPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected String getTitleStr() {
        return "故事";
    }

    @Override
    protected String getUmengPageName() {
        return "故事首页";
    }

    /**
     * Views are looked up first so that the error layout, pager, indicator and login header exist
     * before the group list arrives and before the login header is filled.
     */
    @Override
    protected void initView(View contentView) {
        initViews(contentView);
        onLoadData();
        loginViewUpdate();
    }

    private void onLoadData() {
        // Passes whether a group list has already been received, so the presenter can tell a first
        // load from a reload.
        if (mPresenter != null) mPresenter.queryLayoutGroup(this, isLoadLayoutGroupData);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleToUser) {
            // Restores the colour that refreshIconTextColor saved after its delayed status-bar
            // change, because another tab may have changed the bar while this one was hidden. A
            // value of 0 means no colour has been saved yet.
            if(mLastStatusBarColor != 0) {
                changeStatusBarColor(mLastStatusBarColor);
            }
        }
        // mGroupCnt starts at 1 and then holds the size of the last list received. Becoming
        // visible therefore reloads only while there are fewer than two groups: before any list
        // arrives, or after an empty or single-group list.
        if (isVisibleToUser && mGroupCnt < 2) {
            onLoadData();
        }
    }

    private boolean isLoadedFragments;//第一次才加载

    @Override
    public void refreshLayoutGroupInfo(List<LayoutGroupBean> groupList) {
        // A null list leaves every field unchanged, including isLoadLayoutGroupData. An empty list
        // sets mGroupCnt to 0 and shows the error layout with its retry and network-help buttons.
        if (groupList == null) {
            return;
        }
        mGroupCnt = groupList.size();
        isLoadLayoutGroupData = true;
        if (groupList == null || groupList.size() == 0) {
            rlHomeTabError.setVisibility(View.VISIBLE);
        } else {
            rlHomeTabError.setVisibility(View.INVISIBLE);
        }

        // Only the first non-null list builds the indicator and the pages and becomes mGroupList.
        // Later lists only update mGroupCnt and the error layout's visibility, and then post the
        // finish event.
        if (!isLoadedFragments) {
            mGroupList = groupList;
            isLoadedFragments = true;
            initIndicator();
            initFragments();
        }

        //通知分组列表已更新完毕
        BusProvider.getInstance().post(new HomeGroupLoadFinishEvent());
    }

    /**
     * Binds the views and their click handlers, all routed through onClick except the avatar. The
     * moyimo view starts with a GIF from assets, which setUpMoyiMoIcon can later replace. The
     * login name is capped at 7 ems here, and setDeviceInfo widens it to 8 for the logged-out
     * texts.
     */
    private void initViews(View contentView) {
        mIndicator = contentView.findViewById(R.id.magic_indicator);
        mViewPager = contentView.findViewById(R.id.view_pager);
        mIvBannerHeadBg = contentView.findViewById(R.id.iv_banner_head_bg);
        rlHomeTabError = contentView.findViewById(R.id.rl_home_tab_error);
        contentView.findViewById(R.id.tv_net_retry).setOnClickListener(this);
        contentView.findViewById(R.id.tv_net_config).setOnClickListener(this);

        moyimoView = contentView.findViewById(R.id.icon_moyimo);
        FrescoUtils.bindGifFromAsset(moyimoView, "home_story_fly");
        moyimoView.setOnClickListener(this);

        viewLoginIcon = contentView.findViewById(R.id.view_login_icon);
        view_login_name = contentView.findViewById(R.id.view_login_name);
        view_login_name.setMaxEms(7);
        view_login_name.setOnClickListener(this);
        // Logs the "head_photo" button, then opens phone login when logged out or the baby
        // achievement page when logged in. A tap on the login name goes through onClick to the
        // same two routes but is not logged.
        viewLoginIcon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                pointBtnClick("head_photo");
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.babyAchievement(0);
                }
            }
        });
        mIvToSearch = contentView.findViewById(R.id.icon_tosearch);
        mIvToSearch.setOnClickListener(this);

        myDesiredIcon = contentView.findViewById(R.id.icon_mybuyed);
        myDesiredIcon.setOnClickListener(this);
        tv_remindday = contentView.findViewById(R.id.tv_remindday);
        iv_player_guide = contentView.findViewById(R.id.icon_player_guide);
        iv_player_guide.setOnClickListener(this);

        // The page listener is attached before any adapter exists, so it is already in place for
        // every page selection that follows.
        initViewPagerListener();
    }

    /**
     * Holds the pages in build order. The same list is handed to HomeTabPagerAdapter, and
     * getCurentFragment indexes it by the pager's current item.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * True until the first page selection. It lets the delayed first-page status-bar colour in
     * onPageSelected run only once.
     */
    private boolean isInit = true;
    private int mGroupCnt = 1;
    /**
     * Builds one page for each non-null group; a null bean adds no page. Cached fragments are
     * reused by key, new ones are created according to group type and then cached, and cache
     * entries that are no longer referenced are pruned before the adapter sees the list.
     */
    private void initFragments() {
        mFragments.clear();
        for (int i = 0; i < mGroupList.size(); i++) {
            LayoutGroupBean bean = mGroupList.get(i);
            Fragment fragment = null;
            if (bean != null) {
                LayoutGroupBean.GroupConfig groupTopConfig = bean.getGroupTopConfig();
                // The top background colour defaults to white. A non-empty topBgColor replaces it,
                // and the value reaches new pages as the "top_bg_color" argument.
                String color = "#ffffff";
                if (groupTopConfig != null) {
                    if (!TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
                        color = groupTopConfig.getTopBgColor();
                    }
                }
                LayoutGroupBean.GroupConfig groupTitleConfig1 = bean.getGroupTitleConfig();
                // Falls back to "-" when the group has no title config or its title is empty.
                String title = "-";
                if (groupTitleConfig1 != null) {
                    if (!TextUtils.isEmpty(groupTitleConfig1.getGroupTitle())) {
                        title = groupTitleConfig1.getGroupTitle();
                    }
                }

                // Uses the same key format that removeNoCitationFragment matches. For example,
                // type 1 with id 42 gives "1/42".
                String key = bean.getGroupType() + "/" + bean.getGroupId();
                // A reused fragment only receives the group id again, plus the title for
                // HomeChildBaseFragment. Its colour and layout config arguments keep the values
                // from when it was created.
                if (mInstanceFragment.get(key) != null) {
                    fragment = mInstanceFragment.get(key);
                    if (fragment instanceof ReactHybridFragment) {
                        ((ReactHybridFragment) fragment).setGroupId(bean.getGroupId());
                    } else if (fragment instanceof HomeChildBaseFragment) {
                        ((HomeChildBaseFragment) fragment).setGroupId(bean.getGroupId(), title);
                    } else if (fragment instanceof CommonWebViewFragment) {
                        ((CommonWebViewFragment) fragment).setGroupId(bean.getGroupId());
                    }
                } else {
                    // Type 1 is the story page. It is kept in mHomeStoryFragment so that
                    // refreshLocalData and requesthomeAdverFromServer can reach it later.
                    if (bean.getGroupType() == 1) {
                        fragment = new HomeStoryFragment();
                        Bundle bd = new Bundle();
                        bd.putInt("layoutGroupId", bean.getGroupId());
                        bd.putString("layoutGroupName", title);
                        bd.putString("top_bg_color", color);
                        bd.putSerializable("groupLayoutConfig", bean.getGroupLayoutConfig());
                        fragment.setArguments(bd);
                        mHomeStoryFragment = (HomeStoryFragment) fragment;
                        // Reads the moyimo view's Y position at the moment of creation. If the
                        // layout has not been measured yet, the child receives whatever value the
                        // view has at that point.
                        mHomeStoryFragment.setMoyimoY(moyimoView.getY());//取到moyimoY轴的值
                    } else if (bean.getGroupType() == 2) {//rn承接
                        // Type 2 checks the stored home layout. The value "h5", in any letter
                        // case, creates a web page whose URL is the H5 channel base with the group
                        // id appended, for example base + "42". Any other value, including the
                        // empty default, creates a ReactHybridFragment.
                        String homelayout = (String) SPUtils.get(GlobalConstant.KEY_HOMELAYOUT, "");
                        if ("h5".equalsIgnoreCase(homelayout)) {
                            fragment = new CommonWebViewFragment();
                            Bundle bd = new Bundle();
                            bd.putString("web_url", HttpRequestHelper.getH5ChannelUrl()+bean.getGroupId());
                            bd.putInt("layoutGroupId", bean.getGroupId());
                            bd.putString("top_bg_color", color);
                            fragment.setArguments(bd);
                        } else {
                            fragment = ReactHybridFragment.newInstance(bean.getGroupId(), color,title);
                        }
                    } else if (bean.getGroupType() == 3) {//能力标签页承接
                        // Type 3 builds the ability-tag page through its factory, which receives
                        // the id, the colour, the layout config and the title.
                        fragment = StoryTagFragment.getInstance(bean.getGroupId(), color, bean.getGroupLayoutConfig(), title);
                    }
                    mInstanceFragment.put(key, fragment);
                }
                mFragments.add(fragment);
            }
        }
        // Pruning happens after the new page list is built and before the adapter is created or
        // notified.
        removeNoCitationFragment();

        // The first build creates the adapter on the child fragment manager and selects page 0.
        // Any later build only notifies the existing adapter, which shares mFragments.
        if (mPagerAdapter == null) {
            mPagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches pages under the key "type/id" so that rebuilding the page list reuses an existing
     * fragment for the same group instead of creating a new one.
     */
    private Map<String, Fragment> mInstanceFragment = new HashMap<>();

    //删除没有被引用的Fragment缓存
    private void removeNoCitationFragment() {
        LogUtil.d(TAG, "before fragment size = " + mInstanceFragment.size());

        // First collects every cached key that matches no group in mGroupList, comparing the
        // "type/id" strings without regard to case, and only then removes them. Removing entries
        // while iterating entrySet would throw ConcurrentModificationException. For example, a
        // cache of {"1/5","2/7"} with groups [type 1, id 5] drops "2/7".
        ArrayList<String> noCitation = new ArrayList<>();
        for (Map.Entry<String, Fragment> entry : mInstanceFragment.entrySet()) {
            String key = entry.getKey();
            boolean contain = false;
            for (LayoutGroupBean bean : mGroupList) {
                if ((bean.getGroupType() + "/" + bean.getGroupId()).equalsIgnoreCase(key)) {
                    contain = true;
                }
            }
            if (!contain) {
                noCitation.add(key);
            }
        }
        for (String str : noCitation) {
            Fragment fm = mInstanceFragment.get(str);
            if (fm != null) {
                // onDestroy is called directly on the dropped fragment before its cache entry is
                // removed.
                fm.onDestroy();
            }
            mInstanceFragment.remove(str);
        }
        LogUtil.d(TAG, "after fragment size = " + mInstanceFragment.size());
    }

    private void initViewPagerListener() {
        LogUtil.d(TAG, "pageCount= " + mGroupCnt);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.d(TAG, "accbb OnPageChangeListener position= " + position + " ,positionOffset= " + positionOffset + " ,OffsetPixels= " + positionOffsetPixels);
            }

            private void setColor(String topBgColor) {
                if(TextUtils.isEmpty(topBgColor)) {
                    return;
                }
                if(topBgColor.contains("ffffff") || "#fff".equalsIgnoreCase(topBgColor)) {
                    setLightBarColor(true);
                }else {
                    setLightBarColor(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "accbb onPageSelected: pageSelected = " + position);
                // The first selection of page 0 waits 200 ms and then paints the status bar with
                // group 0's top colour, or white if there is none. A first selection of any later
                // page clears isInit, so this delayed step is skipped for good.
                if (isInit && position == 0) {
                    isInit = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String color = "#ffffff";
                            // An empty group list keeps the white default.
                            if(mGroupList.size() > 0) {
                                LayoutGroupBean bean = mGroupList.get(0);
                                color = parserTopBgColor(color, bean);
                            }
                            Log.d(TAG, "accbb run: onPageScrolled "+ color);
                            changeStatusBarColor(Color.parseColor(color));
                        }
                    },200);

                } else if (position > 0) {
                    isInit = false;
                }
                // Every selection recolours the header and titles for the new page and reports
                // home floor exposure, but only when the ExposureDataManager instance exists.
                refreshIconTextColor(position);
                ExposureDataManager instance = ExposureDataManager.getInstance();
                if(instance != null) {
                    instance.homeFloorExposure();
                }
            }

            // Returns the given default unless the bean is non-null and has a non-empty
            // topBgColor.
            private String parserTopBgColor(String color, LayoutGroupBean bean) {
                if (bean != null) {
                    LayoutGroupBean.GroupConfig groupTopConfig = bean.getGroupTopConfig();
                    if (groupTopConfig != null) {
                        if (!TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
                            color = groupTopConfig.getTopBgColor();
                        }
                    }
                }
                return color;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * These colours are shared state read by getTitleView and getIndicator. Changing them has no
     * visible effect until mCommonNavigatorAdapter.notifyDataSetChanged rebuilds the titles.
     */
    private String mSelectTitleColor = "#4a4a4a", mNormalTitleColor = "#808080";
    private String mIndicatorColor = "#ffac2d";
    /**
     * Starts as null, so the first call to refreshIconTextColor always rebuilds the titles.
     */
    private String mLastTitleColor;

    /**
     * Restyles the header for the group at this position. A position beyond the list, or a null
     * bean, returns before anything changes.
     */
    private void refreshIconTextColor(int position) {
        if (mGroupList == null || mGroupList.size() == 0) {
            return;
        }
        if (mGroupList.size() <= position || mGroupList.get(position) == null) {
            return;
        }

        LayoutGroupBean bean = mGroupList.get(position);
        LayoutGroupBean.GroupConfig groupTopConfig = bean.getGroupTopConfig();
        LayoutGroupBean.GroupConfig groupTitleConfig1 = bean.getGroupTitleConfig();
        //根据GroupType来解析样式
        int groupLayoutType = bean.getGroupType();
        // The story page uses a dark gray selected title, a gray normal title, untinted icons and
        // an orange login name.
        if (groupLayoutType == 1) {//故事页
            mSelectTitleColor = "#4a4a4a";
            mNormalTitleColor = "#808080";
            mIvToSearch.clearColorFilter();
            myDesiredIcon.clearColorFilter();
            view_login_name.setTextColor(Color.parseColor("#ffac2d"));

        } else if (groupLayoutType == 2) {//ReactHybrid
            // Type 2 uses the configured selected title colour, or white if none is set. A value
            // that Color.parseColor rejects is replaced by white in both the string and the parsed
            // int.
            String color = "#ffffff";
            if (groupTitleConfig1 != null) {
                if (!TextUtils.isEmpty(groupTitleConfig1.getSelectedTitleColor())) {
                    color = groupTitleConfig1.getSelectedTitleColor();
                }
            }
            mSelectTitleColor = color;
            int parseColor;
            try {
                parseColor = Color.parseColor(mSelectTitleColor);
            } catch (IllegalArgumentException e) {
                mSelectTitleColor = "#ffffff";
                parseColor = Color.WHITE;
            }
            // Builds the unselected title colour by putting alpha cc (204 of 255, about 80%) in
            // front of the selected RGB. For example "#ff6600" becomes "#ccff6600". The RGB is
            // taken from the parsed colour, and a colour that does not parse falls back to white.
            mNormalTitleColor = String.format("#cc%06x", parseColor & 0xFFFFFF);
            // The same parsed colour tints both icons and the login name, so they match the
            // selected title.
            mIvToSearch.setColorFilter(parseColor);
            myDesiredIcon.setColorFilter(parseColor);
            view_login_name.setTextColor(parseColor);

        } else if (groupLayoutType == 3) {//能力标签页承接
            // Type 3 uses white titles and icons only when both configs are present and the top
            // colour is non-empty. Otherwise it uses the same styling as the story page.
            if (groupTitleConfig1 != null && groupTopConfig != null && !TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
                mSelectTitleColor = "#ffffff";
                mNormalTitleColor = "#ccffffff";
                int parseColor = Color.parseColor(mSelectTitleColor);
                mIvToSearch.setColorFilter(parseColor);
                myDesiredIcon.setColorFilter(parseColor);
                view_login_name.setTextColor(parseColor);
            } else {
                mSelectTitleColor = "#4a4a4a";
                mNormalTitleColor = "#808080";
                mIvToSearch.clearColorFilter();
                myDesiredIcon.clearColorFilter();
                view_login_name.setTextColor(Color.parseColor("#ffac2d"));
            }
        }

        // A non-empty top colour gets a white indicator and setLightBarColor(false); otherwise the
        // indicator is orange and setLightBarColor(true). mIndicatorColor only takes effect when
        // the adapter is notified below.
        String bgColor = "#ffffff";
        if (groupTopConfig != null && !TextUtils.isEmpty(groupTopConfig.getTopBgColor())) {
            bgColor = groupTopConfig.getTopBgColor();
            mIndicatorColor = "#ffffff";
            setLightBarColor(false);
        } else {
            mIndicatorColor = "#ffac2d";
            setLightBarColor(true);
        }
        String finalBgColor = bgColor;
        // Waits 150 ms before applying the background colour. A value that fails to parse is
        // caught and printed, so the bar keeps its previous colour. A parsed value is saved so
        // that setUserVisibleHint can restore it later.
        mIvToSearch.postDelayed(() -> {
            try {
                int color = Color.parseColor(finalBgColor);
                mLastStatusBarColor = color;
                changeStatusBarColor(color);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }, 150);

        // Rebuilds the titles and indicator only when the selected title colour has changed. For
        // example, moving between two story pages keeps "#4a4a4a" and skips the rebuild.
        if (!mSelectTitleColor.equals(mLastTitleColor)) {
            mCommonNavigatorAdapter.notifyDataSetChanged();
            mLastTitleColor = mSelectTitleColor;
        }
    }

    /**
     * A second call only notifies the existing navigator. The adapter reads mGroupList live, so
     * the count and titles always follow the current list.
     */
    private void initIndicator() {
        if (mCommonNavigator != null && mCommonNavigatorAdapter != null) {
            mCommonNavigator.notifyDataSetChanged();
            return;
        }
        mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count includes null beans. For a null bean, or for a bean without a title
                // config, getTitleView returns null.
                return mGroupList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //选中 未选中的色值设置
                if (mGroupList.size() > index) {
                    final LayoutGroupBean layoutGroupBean = mGroupList.get(index);
                    if (layoutGroupBean == null) {
                        return null;
                    }
                    final LayoutGroupBean.GroupConfig groupTitleConfig = layoutGroupBean.getGroupTitleConfig();
                    if (groupTitleConfig != null) {
                        // Any title model other than 2 is drawn as text. Tapping a text title logs
                        // the tab and jumps to the page without a scroll animation, while an image
                        // title's tap scrolls smoothly.
                        if (groupTitleConfig.getGroupTitleModel() != 2) {//文字模式
                            ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                                    new ColorTransitionPagerTitleView(context);
                            // The shared title colours are parsed when the view is built, so a
                            // title keeps these colours until the adapter is notified again.
                            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(mSelectTitleColor));
                            colorTransitionPagerTitleView.setNormalColor(Color.parseColor(mNormalTitleColor));
                            final String title = groupTitleConfig.getGroupTitle();
                            Log.e(TAG, "getTitleView: " + index + " title= " + title + " channelId " + layoutGroupBean.getGroupId());
                            colorTransitionPagerTitleView.setText(title);
                            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalysisBehaviorPointRecoder.home_tab(String.valueOf(layoutGroupBean.getGroupId()), title);
                                    mViewPager.setCurrentItem(index, false);
                                }
                            });
                            return colorTransitionPagerTitleView;
                        } else {//图片切换模式
                            // Image mode loads the normal title image through Picasso, scaled by
                            // mTransformation; an empty URL leaves the image blank. Selecting the
                            // tab scales it up to 1.04 around its centre over 300 ms, deselecting
                            // scales it back, and fill-after keeps the final size.
                            final ImageView imageView = new ImageView(context);
                            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                            if (!TextUtils.isEmpty(groupTitleConfig.getNormalTitleImgUrl())) {
                                Picasso.with(getActivity())
                                        .load(groupTitleConfig.getNormalTitleImgUrl())
                                        .transform(mTransformation)
                                        .into(imageView);
                            }

                            lp.gravity = Gravity.CENTER_VERTICAL;
                            lp.bottomMargin = CommonUtils.dp2px(3);
                            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                                private ScaleAnimation mAnimation;
                                private ScaleAnimation mDownAnimation;

                                @Override
                                public void onSelected(int index, int totalCount) {

                                    scaleUpAnimation();
                                }

                                private void scaleUpAnimation() {
                                    // Each title view's listener creates its animations lazily,
                                    // once, and reuses them on every selection.
                                    if (mAnimation == null) {
                                        mAnimation = new ScaleAnimation(1f, 1.04f, 1f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        mAnimation.setDuration(300);
                                        mAnimation.setRepeatCount(0);
                                        mAnimation.setFillAfter(true);
                                    }

                                    imageView.setAnimation(mAnimation);
                                    imageView.startAnimation(mAnimation);
                                }

                                private void scaleDownAnimation() {
                                    if (mDownAnimation == null) {
                                        mDownAnimation = new ScaleAnimation(1.04f, 1f, 1.04f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        mDownAnimation.setDuration(300);
                                        mDownAnimation.setRepeatCount(0);
                                        mDownAnimation.setFillAfter(true);
                                    }

                                    imageView.setAnimation(mDownAnimation);
                                    imageView.startAnimation(mDownAnimation);
                                }

                                @Override
                                public void onDeselected(int index, int totalCount) {
                                    Log.e(TAG, "onDeselected: index " + index + " count " + totalCount);
                                    scaleDownAnimation();
                                }

                                @Override
                                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                                    Log.e(TAG, "onLeave: index " + index + " count " + totalCount + " leavePercent " + leavePercent);
                                }

                                @Override
                                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                                }
                            });

                            // The margins are applied after setContentView, which attaches the
                            // view with lp, and only when getLayoutParams returns params. They add
                            // 3 dp on each side of the image.
                            commonPagerTitleView.setContentView(imageView, lp);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.leftMargin = CommonUtil.dip2px(getActivity(), 3);
                                layoutParams.rightMargin = CommonUtil.dip2px(getActivity(), 3);
                            }
                            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalysisBehaviorPointRecoder.home_tab(String.valueOf(layoutGroupBean.getGroupId()), groupTitleConfig.getGroupTitle());
                                    mViewPager.setCurrentItem(index);
                                }
                            });
                            return commonPagerTitleView;
                        }
                    }

                }
                return null;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 13));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor(mIndicatorColor));
                return indicator;
            }
        };
        mCommonNavigator.setAdapter(mCommonNavigatorAdapter);
        mIndicator.setNavigator(mCommonNavigator);
        // Binding makes the strip follow the pager's scroll and selection events.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Does nothing unless the fragment is attached to a KSAbstractActivity. The flag is passed to
     * the activity unchanged.
     */
    private void setLightBarColor(boolean isDarkMode) {
        if (getActivity() != null && getActivity() instanceof KSAbstractActivity) {
            KSAbstractActivity activity = (KSAbstractActivity) getActivity();
            if (activity != null) {
                activity.setLightBarColor(isDarkMode);
            }
        }
    }

    /**
     * A value of 0 means no colour has been saved; otherwise it holds the last colour applied by
     * refreshIconTextColor.
     */
    private int mLastStatusBarColor = 0;
    /**
     * Paints the header background image view and, when the host is a KSAbstractActivity, the
     * status bar as well. Either step is skipped if its target is missing.
     */
    public void changeStatusBarColor(int color) {
        if(mIvBannerHeadBg != null) {
            mIvBannerHeadBg.setBackgroundColor(color);
        }
        if (getActivity() != null && getActivity() instanceof KSAbstractActivity) {
            KSAbstractActivity activity = (KSAbstractActivity) getActivity();
            if (activity != null) {
                activity.setStatusBarColor(color);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every click by view id. The desired-icon button logs "buyed" on every tap, and
        // also logs "want_listen" when the user is logged in and the list opens.
        int id = v.getId();
        if (id == R.id.icon_moyimo) {
            pointBtnClick("touch");
            CommonUtils.startActivity(OneTouchNewActivity.class, getContext());
        } else if (id == R.id.icon_tosearch) {
            pointBtnClick("search");
            SearchActivity.startActivity(getContext(), "", 1);
        } else if (id == R.id.view_login_name) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.babyAchievement(0);
            }
        } else if (id == R.id.icon_mybuyed) {
            pointBtnClick("buyed");
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                pointBtnClick("want_listen");
                CommonUtils.startActivity(WantToListenActivity.class, mContext);
            }
        } else if (id == R.id.icon_player_guide) {
            // Tapping the player guide icon hides it without waiting for its animation to finish.
            iv_player_guide.setVisibility(View.GONE);
        } else if (id == R.id.tv_net_retry) {
            KaishuService kaishuService = new KaishuServiceImpl();
            // Without a stored token it gets a new session, stores its four values, and then
            // loads the groups again. Errors are only printed and do not reload. With a stored
            // token the groups are loaded again directly.
            if(TextUtils.isEmpty(TokenUtil.getToken())) {
                kaishuService.requestInitialize()
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(sessionTokenDeviceIdBean -> {
                            if (sessionTokenDeviceIdBean != null) {
                                TokenUtil.putToken(sessionTokenDeviceIdBean.getToken());
                                TokenUtil.putDeviceid(sessionTokenDeviceIdBean.getDeviceid());
                                TokenUtil.putSessioncode(sessionTokenDeviceIdBean.getSessioncode());
                                TokenUtil.putRefreshToken(sessionTokenDeviceIdBean.getRefreshToken());
                            }
                            onLoadData();
                        }, Throwable::printStackTrace);
            } else {
                onLoadData();
            }
        } else if (id == R.id.tv_net_config) {
            // Opens a page bundled in the app's assets, so it can be shown without a network
            // connection.
            CommonWebviewActivity.startActivity(getActivity(), "解决方案", "file:///android_asset/withoutInternet.html");
        }
    }

    /**
     * Only refreshes the login header; the group list is not reloaded.
     */
    public void onRefresh() {
        loginViewUpdate();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginOrOutEvent) {
        // Logging in or out reloads the group list.
        onLoadData();
    }

    @Subscribe
    public void onRefreshMemberInfo(MemberInfoEvent memberInfoEvent) {
        //更新会员状态
        if (viewLoginIcon != null) {
            // Updates the avatar on every member info event, without checking whether the user is
            // logged in.
            viewLoginIcon.setLoginNormalIcon(true);
        }
    }

    @Subscribe
    public void onEventModifyIconName(ModifyIconAndName modifyIconAndName) {
        //更新localService数据
        loginViewUpdate();
        // Besides the header, the story page refreshes its local data, but only if one has been
        // created.
        if (mHomeStoryFragment != null) {
            mHomeStoryFragment.refreshLocalData();
        }
    }

    @Subscribe
    public void onEventModifyAvatarHat(ModifyAvatarHatEvent event) {
        loginViewUpdate();
    }

    @Subscribe
    public void onEventHomeMineInfoRefreshR(HomeMineRefreshEvent event) {
        onLoadData();
    }

    @Subscribe
    public void onFragmentCanScrollEvent(ViewPagerCanScrollEvent event) {
        // A null event is ignored. Otherwise swiping is enabled or locked according to the event's
        // flag.
        if (event == null) return;

        if (event.isCanScroll) {
            mViewPager.setNoScroll(false);
        } else {
            mViewPager.setNoScroll(true);
        }
    }

    @Subscribe
    public void onEventMainSubChannelSelect(MainSubChannelSelectEvent event) {
        if (event != null) {
            // The event's contentId is treated as a group id and looked up in mGroupList.
            setSelectFragmentIndex(event.contentId);
        }
    }

    @Subscribe
    public void onEventHomeTabAbilityDataEvent(HomeTabAbilityDataEvent event) {
        if (event != null && event.st != null && event.st.storyLayoutItems != null) {
            List<String> dataList = new ArrayList<>();
            List<StoryLayoutItem> storyLayoutItems = event.st.storyLayoutItems;
            if (storyLayoutItems.size() > 0 && "label".equals(storyLayoutItems.get(0).contenttype)) {
                for (StoryLayoutItem item : storyLayoutItems) {
                    dataList.add(item.label.labelname);
                }
            }
        }
    }


    /**
     * Does nothing before initViews has bound the login name. When logged in with a master user,
     * the avatar is updated only if a head image URL exists, and the name is set or cleared. When
     * the remaining-days line is shown, a remainTime of 0 reads as expiring today and any other
     * value shows the formatted expiry date. When logged out, the header shows the device text,
     * hides the days line and sets the logged-out icon.
     */
    private void loginViewUpdate() {
        if (view_login_name != null) {
            if (LoginController.isLogined()) {
                MasterUser masterUser = LoginController.getMasterUser();
                if (masterUser != null) {
                    if (!TextUtils.isEmpty(masterUser.getHeadimgurl())) {
                        viewLoginIcon.setLoginNormalIcon(true);
                    }
                    if (!TextUtils.isEmpty(masterUser.getNickname())) {
                        view_login_name.setMaxEms(7);
                        view_login_name.setText(String.format("%s", masterUser.getNickname()));
                    } else {
                        view_login_name.setText("");
                    }
                    if (MemberUtils.isShowRemainDayExceptMutilCard()) {
                        tv_remindday.setVisibility(View.VISIBLE);
                        UserVip userVip = masterUser.userVip;
                        // A null userVip leaves the days line visible with whatever text it
                        // already had.
                        if (userVip != null) {
                            if (userVip.remainTime == 0) {
                                tv_remindday.setText("会员今天到期");
                            } else {
                                tv_remindday.setText(TimeUtils.getStringByFormat(userVip.expireTime, TimeUtils.dateFormatYMDDOT) + " 会员到期");
                            }
                        }
                    } else {
                        tv_remindday.setVisibility(View.GONE);
                    }
                }
            } else {
                setDeviceInfo(devicetag);
                tv_remindday.setVisibility(View.GONE);
                viewLoginIcon.setLogoutNormalIcon();
            }
        }
    }

    //点击按钮
    public void pointBtnClick(String buttonName) {
        // Builds a JSON object with button_name and user_type and reports it. Logged-in users are
        // "logined". Other users are "new" or "old" according to a boolean stored under
        // "user_is_new" plus the master user id, which defaults to false, giving "old". For
        // example: {"button_name":"search","user_type":"old"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", buttonName);
        if (LoginController.isLogined()) {
            jsonObject.put("user_type", "logined");
        } else {
            jsonObject.put("user_type", (boolean) SPUtils.get("user_is_new" + LoginController.getMasterUserId(), false) ? "new" : "old");
        }

        AnalysisBehaviorPointRecoder.home_button_click(jsonObject.toString());
    }

    public void setDeviceInfo(String tag) {
        // The tag is stored even before the login name view exists, so the next loginViewUpdate
        // uses it.
        this.devicetag = tag;
        boolean oldUser = OLDUSER.equals(tag);
        if (view_login_name != null) {
            view_login_name.setMaxEms(8);
            if (!oldUser) {
                view_login_name.setText("首登领取见面礼");
            } else {
                view_login_name.setText("登录查看宝贝成就");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus, pairing with the registration in setContentViewBefore.
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }


    //设置是否可以滑动
    public void visibleTab(boolean isVisible) {
        // Passing false locks swiping between tabs, and passing true unlocks it.
        mViewPager.setNoScroll(!isVisible);
    }

    public void onChooseLabel(int labelId) {
        if (homeAbilityItemView != null) {
            homeAbilityItemView.setCheckById(labelId);
        }
    }

    //跳转Tab页
    public void setSelectFragmentIndex(int channelId) {
        // Scans every group and keeps the last position whose id matches. An id that matches no
        // group leaves the current page unchanged.
        if (mGroupList == null || mGroupList.size() == 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mGroupList.size(); i++) {
            if (channelId == mGroupList.get(i).getGroupId()) {
                position = i;
            }
        }

        if (mViewPager != null && position != -1) {
            mViewPager.setCurrentItem(position);
        }
    }

    //引导图标上下颤抖动画，3秒后停止
    public void startAnim() {
        // Shows the guide icon and moves it up and down between 10% and 40% of its own height.
        // Each pass takes 600 ms, reverses direction and repeats without limit until stopAnimation
        // runs 3 s later.
        iv_player_guide.setVisibility(View.VISIBLE);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.4f);

        //设置插值器,实现颤抖效果
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(600);

        //Animation.RESTART表示重新从头执行 Animation.REVERSE表示从当前位置反向执行颤抖效果
        animation.setRepeatMode(Animation.REVERSE);
        //设置重复次数
        animation.setRepeatCount(-1);

        //开始播放颤抖动画
        iv_player_guide.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancelling the animation ends it, and this end callback then hides the guide
                // icon.
                if (iv_player_guide != null) {
                    iv_player_guide.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The Handler posts to the looper of the thread that calls startAnim, and runs
        // stopAnimation 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
            }
        }, 3000);
    }

    /**
     * Does nothing when no animation has been created or it has not started yet. Otherwise it
     * cancels the animation and clears it from the view.
     */
    private void stopAnimation() {
        if (animation == null) {
            return;
        }
        if (animation.hasStarted()) {
            animation.cancel();
            iv_player_guide.clearAnimation();
        }
    }

    @Override
    public void refresh() {
        // Forwards the refresh to the current child page, but only if that page implements
        // TabRefreshOrTopListener.
        TabRefreshOrTopListener curentFragment = getCurentFragment();
        if(curentFragment != null) {
            curentFragment.refresh();
        }
    }

    /**
     * Returns null when the pager is missing, when the current index is beyond mFragments, or when
     * the page there does not implement the listener.
     */
    private TabRefreshOrTopListener getCurentFragment() {
        TabRefreshOrTopListener result = null;
        if(mViewPager != null && mFragments.size() > mViewPager.getCurrentItem()) {
            if(mFragments.get(mViewPager.getCurrentItem()) instanceof TabRefreshOrTopListener) {
                result = (TabRefreshOrTopListener) mFragments.get(mViewPager.getCurrentItem());
            }
        }
        return result;
    }

    @Override
    public void scrollToTop() {
        TabRefreshOrTopListener curentFragment = getCurentFragment();
        if(curentFragment != null) {
            curentFragment.scrollToTop();
        }
    }

    public void refreshGroupList() {
        // Reloads the groups, but the pages are only rebuilt from the first list received, as
        // refreshLayoutGroupInfo shows.
        onLoadData();
        LogUtil.d(TAG, "refreshGroupList ==== ");
    }

    public void requesthomeAdverFromServer() {
        // Forwards the request only when a story page has been created.
        if (mHomeStoryFragment != null) {
            mHomeStoryFragment.requesthomeAdverFromServer();
        }
    }

    public int currentTabIndex() {
        // Returns 0 until the pager has been bound.
        if (mViewPager == null) {
            return 0;
        }
        return mViewPager.getCurrentItem();
    }

    /**
     * Scales Picasso title images to a height of 32 dp while keeping the aspect ratio. For
     * example, a 200×100 source at 3× density gets a height of 96 px and a width of 96 × 2 = 192
     * px. The key is a constant, so all transformed images share one cache suffix.
     */
    private Transformation mTransformation = new Transformation() {

        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Falls back to the application context when the fragment is detached. If there is no
            // context at all, the bitmap is returned unscaled.
            Context mContext = getActivity();
            if (mContext == null) {
                mContext = KaishuApplication.getContext();
                if (mContext == null) {
                    return source;
                }
            }
            int targetHeight = CommonUtil.dip2px(mContext, 32);
            if (source.getWidth() == 0) {
                return source;
            }
            int targetWidth = (int) (targetHeight * ((double) source.getWidth() / (double) source.getHeight()));
            if (targetWidth == 0 || targetHeight == 0) {
                return source;
            }
            // Picasso expects a transformation that returns a new bitmap to recycle its source, so
            // the source is recycled only when a different bitmap comes back.
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            if (result != source) {
                source.recycle();
            }
            return result;
        }
    };

    /**
     * An empty URL is ignored. Otherwise the URL is kept, and the GIF is bound only if the moyimo
     * view already exists.
     */
    public void setUpMoyiMoIcon(String viewUrl) {
        if (TextUtils.isEmpty(viewUrl)) {
            return;
        }

        moyimoViewUrl = viewUrl;
        if (moyimoView != null) {
            FrescoUtils.bindGifFromResourceNew(moyimoView, viewUrl);
        }
    }

    @Override
    public String groupId() {
        // Returns an empty string when there is no current child that implements the listener.
        TabRefreshOrTopListener curentFragment = getCurentFragment();
        return curentFragment != null ? curentFragment.groupId() : "";
    }

    @Override
    public String groupName() {
        // Returns an empty string under the same conditions as groupId.
        TabRefreshOrTopListener curentFragment = getCurentFragment();
        return curentFragment != null ? curentFragment.groupName() : "";
    }
}
