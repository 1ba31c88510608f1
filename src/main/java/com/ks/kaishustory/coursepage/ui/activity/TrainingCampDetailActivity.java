/*
 * Shows one training-camp product as a fragment in the container: its introduction page or, when
 * bought or free for a real year member, its course page. The intent supplies the product id and
 * routing flags. initContentView binds the top bar and asks the presenter for the detail, and the
 * presenter answers through endRefreshView, refreshCampDetailData or showGetDataErrorPage.
 * parseNetData stores the product and purchase info that the click handlers, share dialog and
 * analytics JSON later read, and picks the fragment. Event-bus subscribers reload the detail after
 * payment, membership purchase or login change, or close the screen.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampCourseFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampDescFragment;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:产品详情页:试听,提示购买
 */
@Route(path = "/ks_course_center/training_camp_detail")
public class TrainingCampDetailActivity extends BaseCommonAudioColumnActivity implements View.OnClickListener, TrainingCampContract.ActivityView {

    private ImageView mIvBack;
    private ImageView mIvShare;
    private ImageView mIvQuestion;
    private ImageView mIvTeacher;
    private RelativeLayout mLayoutTabbar;
    private TextView mTvTitle;
    /**
     * True between onResume and onPause; fragments read it through getViewVisable.
     */
    private boolean isViewVisable;
    private FrameLayout mContainer;

    /**
     * Key under which the whole detail bean goes to whichever fragment is created.
     */
    public static final String CAMP_DETAIL_BEAN = "camp_detail_bean";
    /**
     * Passed only to the introduction fragment; true when the detail's hasVideo value is 1.
     */
    public static final String CAMP_DETAIL_HAS_FREE_VIDEO = "camp_detail_has_free_video";
    public static final String TARGET_PRODUCT_COURSE = "trainingcamp_course";
    private final String TAG = "CampDetailActivity";
    /**
     * Pixel height of 260dp, the scroll distance over which the top bar fades from transparent to
     * opaque.
     */
    private int imageHeight;
    /**
     * User type 0 keeps the teacher icon hidden; any other type shows it.
     */
    private final int TYPE_STUDENT = 0;
    private boolean isToFreeLook;
    private String mProductId;
    /**
     * Stays 0, the student type, until purchase info arrives. It also keeps its previous value
     * when a reload carries no purchase info.
     */
    private int mUserType;
    /**
     * Simple class name of the last routed fragment; the share button uses it to choose between
     * sharing and WeChat binding.
     */
    private String mCurrentFragment;
    private TrainingCampDescFragment mContentDescFragment;
    private TrainingCampCourseFragment mTrainingCourseFragment;
    private AlreadyBuyInfoBean mAlreadyBuyInfo;
    private CampProductInfoData mInfoData;
    private boolean isAutoNotice;
    private boolean isScrollToProductFloor;
    private final int STATUS_START_CLASS = 1;
    private final int FEETYPE_CHARGE = 1;
    private long mCurrenProcessCourseId;
    private String pointBuy;
    private String pointPuch;
    private TrainingCampContract.Presenter mPresenter;
    /**
     * Limits the detail-show analytics event to the first response that carries product info.
     */
    private boolean isFirstEnter = true;
    /**
     * Overwritten from the intent, possibly with null. A non-empty value sends 1 to the detail
     * request, and "product_detail" forces the introduction page.
     */
    private String mTargetPage = "";
    /**
     * Returned by marginBottom: -1 until showGlobalPlayBar sets dp2px(0), and hideGlobalPlayBar
     * resets it.
     */
    private int mMarginBottomValue = -1;
    /**
     * The container's own bottom margin, captured the first time the play bar is shown so that
     * hiding can restore it; null means it was never shown.
     */
    private Integer mContainerBottomMargin;
    private String mSourceCode;


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Created here because initContentView immediately requests data through it.
        mPresenter = new TrainingCampPresenter(this);
        imageHeight = CommonUtil.dip2px(getContext(),260);
        isToFreeLook = getIntent().getBooleanExtra("camp_to_freelook", false);
        mProductId = getIntent().getStringExtra("camp_product_id");
        isAutoNotice = getIntent().getBooleanExtra("camp_auto_notice", false);
        isScrollToProductFloor = getIntent().getBooleanExtra("camp_to_product_floor", false);
        mTargetPage = getIntent().getStringExtra("camp_to_target_page");
        mSourceCode = getIntent().getStringExtra("source_code");
        // An empty id only toasts; loading still goes ahead with that id.
        if (TextUtils.isEmpty(mProductId)) {
            ToastUtil.showMessage("数据异常");
        }
    }
    @Override
    protected int marginBottom(String curPage) {
        return mMarginBottomValue;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mContainer = (FrameLayout) findViewById(R.id.container);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_right1);
        mIvQuestion = (ImageView) findViewById(R.id.iv_right2);
        mIvTeacher = (ImageView) findViewById(R.id.iv_right3);
        mLayoutTabbar = (RelativeLayout) findViewById(R.id.layout_top_bar);
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        // Only the share icon gets its listener here; the question and teacher icons get theirs in
        // initTopBarIcon once the course page is chosen.
        mIvShare.setOnClickListener(this);

        getDetailData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isViewVisable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isViewVisable = false;
    }

    private void getDetailData() {
        // The loading dialog is dismissed through endRefreshView. Removing the error page first
        // lets a retry from that page start clean.
        showLoadingDialog();
        removeNetworkErrorPage();
        // The flag is 1 when any target page came in the intent and 0 otherwise; "product_detail"
        // gives 1.
        mPresenter.queryTrainingCampDetail(this, mProductId, !TextUtils.isEmpty(mTargetPage) ? 1 : 0);
    }

    @Override
    public void endRefreshView() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshCampDetailData(TrainingCampDetailBean campDetailBean) {
        parseNetData(campDetailBean);
    }

    @Override
    public void showGetDataErrorPage() {
        // Retrying from the error page reruns the full load, including the loading dialog.
        showNetworkErrorPage(view -> getDetailData());
    }


    /**
     * 解析网络数据
     */
    private void parseNetData(TrainingCampDetailBean campDetailBean) {
        // A null bean is ignored. A bean without product info still replaces both stored fields
        // before returning, so the click handlers then see null data.
        if (campDetailBean != null) {
            mInfoData = campDetailBean.getCampProductInfo();
            mAlreadyBuyInfo = campDetailBean.getAlreadyBuyInfo();
            if (mInfoData == null) {
                return;
            }
            if (mAlreadyBuyInfo != null) {
                mUserType = mAlreadyBuyInfo.getUserType();
                // Copies the product id into the purchase info, which the share button later
                // passes to the WeChat binding screen.
                mAlreadyBuyInfo.setProductId(mInfoData.getProductId());
                mIvTeacher.setVisibility(mUserType == TYPE_STUDENT ? View.GONE : View.VISIBLE);
            }
            mTvTitle.setText(mInfoData.getTitle());
            // A value of 1 means a free video; it is handed to the introduction fragment as a
            // boolean.
            int soundAmount = campDetailBean.getHasVideo();

            if (isFirstEnter) {
                isFirstEnter = false;
                AnalysisBehaviorPointRecoder.fmxly_detail_show(mProductId, String.valueOf(mInfoData.getCampId()));
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CAMP_DETAIL_BEAN, campDetailBean);
            bundle.putInt("PARAM_CAMPID", mInfoData.getCampId());
            bundle.putInt("PARAM_USER_TYPE", mUserType);
            // Routing order: an explicit "product_detail" target wins even for buyers; otherwise a
            // bought product or year-member access goes to the course page; anything else shows
            // the introduction.
            if (!TextUtils.isEmpty(mTargetPage) && "product_detail".equals(mTargetPage)) {
                jumpToProductDetailPage(soundAmount, fragmentTransaction, bundle);
            } else if (mInfoData.isAlreadybuyed() || isFreeForYearMember()) {
                jumpToCourseDetailPage(fragmentTransaction, bundle);
            } else {
                jumpToProductDetailPage(soundAmount, fragmentTransaction, bundle);
            }
        }
    }

    /**
     * 跳转到介绍页
     */
    private void jumpToProductDetailPage(int soundAmount, FragmentTransaction fragmentTransaction, Bundle bundle) {
        mCurrentFragment = TrainingCampDescFragment.class.getSimpleName();
        // Each fragment is added at most once. A reload that routes to the same page commits
        // nothing. A reload that routes to the course page removes the intro fragment. A reload
        // that routes to the intro page adds it to the same container, and the course one stays.
        if (mContentDescFragment == null) {
            mContentDescFragment = new TrainingCampDescFragment();
            bundle.putBoolean("camp_to_freelook", isToFreeLook);
            bundle.putBoolean(CAMP_DETAIL_HAS_FREE_VIDEO, soundAmount == 1);
            bundle.putString("source_code",mSourceCode);
            mContentDescFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.container, mContentDescFragment);
            // commitAllowingStateLoss lets the commit proceed even when the response arrives after
            // the activity state is saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 跳转到课程详情页
     */
    private void jumpToCourseDetailPage(FragmentTransaction fragmentTransaction, Bundle bundle) {
        // The top-bar icons are set each time this route is taken, even when the course fragment
        // already exists.
        initTopBarIcon();
        // Only camp type 3 shows the global play bar.
        if (mInfoData.getCampType() == 3) {
            showGlobalPlayBar();
        }
        mCurrentFragment = TrainingCampCourseFragment.class.getSimpleName();
        if (mTrainingCourseFragment == null) {
            mTrainingCourseFragment = new TrainingCampCourseFragment();
            mTrainingCourseFragment.setArguments(bundle);
            if (mContentDescFragment != null) {
                // The introduction fragment is removed in the same transaction and its field
                // cleared, so a later route back creates a fresh one.
                fragmentTransaction.remove(mContentDescFragment);
                mContentDescFragment = null;
            }
            fragmentTransaction.add(R.id.container, mTrainingCourseFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏全局播放条
     */
    public void hideGlobalPlayBar() {
        // Resets the value marginBottom returns. The original container margin is restored only if
        // showGlobalPlayBar captured one.
        mMarginBottomValue = -1;
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (mContainerBottomMargin != null && layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = mContainerBottomMargin;
            mContainer.setLayoutParams(layoutParams);
        }
        createBottomPlayBarIndicator();
    }

    /**
     * 显示全局播放条
     */
    public void showGlobalPlayBar() {
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
            // Captured only once, so a second show does not record the 50dp value as the original.
            if (mContainerBottomMargin == null) {
                mContainerBottomMargin = ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
            }
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = CommonUtils.dp2px(50);
        }
        // dp2px(0) replaces the -1 default while the play bar is shown.
        mMarginBottomValue = CommonUtils.dp2px(0);
        createBottomPlayBarIndicator();
    }


    public void hideRedPoint(int productId, int messageType) {
        mPresenter.toHideRedPoint(this, productId, messageType);
    }

    /**
     * False before data loads. Otherwise it needs a real member and a VIP label type of 1 or 4.
     */
    public boolean isFreeForYearMember(){
        if(mInfoData==null){
            return false;
        }
        return MemberUtils.isRealMember() && (mInfoData.getVipLabelType()==1 || mInfoData.getVipLabelType()==4);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_detail;
    }

    @Override
    protected String getTitleName() {
        // Empty until the detail has loaded.
        if (mInfoData == null) {
            return "";
        }
        return mInfoData.getTitle();
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "fmxly_detail";
    }

    /**
     * Shared analytics payload; content_id is included only once product info has loaded.
     */
    public String getCommonPointJson() {
        JsonObject json = new JsonObject();
        json.addProperty("product_id", mProductId);
        json.addProperty("is_buyed", pointBuy);
        json.addProperty("is_punched", pointPuch);
        if (mInfoData != null) {
            json.addProperty("content_id", mInfoData.getCampId());
        }
        json.addProperty("content_type", "fmxly");
        json.addProperty("corse_id", String.valueOf(mCurrenProcessCourseId));
        return json.toString();
    }

    /**
     * Certificate event carrying the caller's type, with the same product and content fields as
     * the common payload.
     */
    public void zhengShuPoint(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("product_id", mProductId);
        json.addProperty("type", type);
        if (mInfoData != null) {
            json.addProperty("content_id", mInfoData.getCampId());
        }
        json.addProperty("content_type", "fmxly");
        AnalysisBehaviorPointRecoder.fmxly_detail_certificate(json.toString());
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * 试听确认按钮触发的操作
     */
    public static void startActivityToFreeLook(Context context, String productId, String sourceCode) {
        Intent intent = new Intent(context, TrainingCampDetailActivity.class);
        intent.putExtra("camp_product_id", productId);
        // Sets the flag that is copied into the introduction fragment's arguments when that
        // fragment is created.
        intent.putExtra("camp_to_freelook", true);
        intent.putExtra("source_code", sourceCode);
        context.startActivity(intent);
    }

    /**
     * 点击详情按钮触发的操作
     */
    public static void startActivity(Context context, String productId, String sourceCode) {
        Intent intent = new Intent(context, TrainingCampDetailActivity.class);
        intent.putExtra("camp_product_id", productId);
        intent.putExtra("source_code", sourceCode);
        context.startActivity(intent);
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean getViewVisable() {
        return isViewVisable;
    }

    public void changeTabbarColor(int scrollY, boolean isLoadingComplete) {
        Log.e(TAG, "changeTabbarColor: " + scrollY + " ,imageHeight= " + imageHeight);
        // At or above the top the bar is transparent with white icons. Between 0 and imageHeight,
        // alpha grows linearly: with imageHeight 780 and scrollY 390, scale is 0.5 and alpha
        // 127.5, cast to 127. Past imageHeight the bar turns opaque only when isLoadingComplete is
        // true; otherwise nothing changes.
        if (scrollY <= 0) {
            mTvTitle.setTextColor(Color.argb((int) 0, 227, 29, 26));
            mLayoutTabbar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            mIvBack.setImageResource(R.drawable.title_back_white);
            mIvShare.setImageResource(R.drawable.more_share_white);
        } else if (scrollY > 0 && scrollY <= imageHeight) {
            float scale = (float) scrollY / imageHeight;
            float alpha = (255 * scale);
            Log.e(TAG, "scale: " + scale + " alpha= " + alpha);
            mTvTitle.setTextColor(Color.argb((int) alpha, 92, 92, 92));
            mLayoutTabbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            mIvBack.setImageResource(R.drawable.title_back);
            mIvShare.setImageResource(R.drawable.more_share);
        } else if (isLoadingComplete) {
            mTvTitle.setTextColor(Color.argb((int) 255, 92, 92, 92));
            mLayoutTabbar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            mIvBack.setImageResource(R.drawable.title_back);
            mIvShare.setImageResource(R.drawable.more_share);
        }
    }

    public void changeTabbarColor(boolean isWhiteIcon) {
        // The white icon set hides the title; the green set shows it.
        if (isWhiteIcon) {
            mTvTitle.setVisibility(View.INVISIBLE);
            mIvBack.setImageResource(R.drawable.title_back_white);
            mIvShare.setImageResource(R.drawable.trainingcamp_icon_nav_more);
            mIvQuestion.setImageResource(R.drawable.trainingcamp_icon_nav_question);
            mIvTeacher.setImageResource(R.drawable.trainingcamp_icon_nav_teacher);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mIvBack.setImageResource(R.drawable.title_back);
            mIvShare.setImageResource(R.drawable.trainingcamp_icon_nav_more_green);
            mIvQuestion.setImageResource(R.drawable.trainingcamp_icon_nav_question_green);
            mIvTeacher.setImageResource(R.drawable.trainingcamp_icon_nav_teacher_green);
        }
    }

    /**
     * 设置上下文icon
     */
    public void initTopBarIcon() {
        mIvQuestion.setVisibility(View.VISIBLE);
        // The teacher icon and its listener are set only for non-student users, while the question
        // icon is always shown.
        if (mUserType != TYPE_STUDENT) {
            mIvTeacher.setImageResource(R.drawable.trainingcamp_icon_nav_teacher);
            mIvTeacher.setVisibility(View.VISIBLE);
            mIvTeacher.setOnClickListener(this);
        }
        mIvQuestion.setOnClickListener(this);
        mIvShare.setImageResource(R.drawable.trainingcamp_icon_nav_more);
        mIvQuestion.setImageResource(R.drawable.trainingcamp_icon_nav_question);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_right1) {//分享
            // On the introduction page this shares the product; on the course page the same icon
            // opens WeChat binding instead.
            if (TrainingCampDescFragment.class.getSimpleName().equals(mCurrentFragment)) {
                popShareDialog();
                AnalysisBehaviorPointRecoder.fmxly_detail_share_trigger(getCommonPointJson());
            } else {
                // && binds tighter than ||, so this returns when there is no data, or when the
                // product is neither bought nor free for a year member.
                if (mInfoData == null || !mInfoData.isAlreadybuyed() && !isFreeForYearMember()) {
                    return;
                }
                CourseBindWechatActivity.startActivity(this, mAlreadyBuyInfo);
            }
        } else if (v.getId() == R.id.iv_right2) {//常见问题
            // Needs the purchase info because its stage id is appended to the help page query.
            if (mAlreadyBuyInfo != null) {
                AnalysisBehaviorPointRecoder.fmxly_detail_common_problem(mProductId, mAlreadyBuyInfo.getStageId());
                KsRouterHelper.commonWebView("常见问题",HttpRequestHelper.getCommonProblem() + "?stageId=" + mAlreadyBuyInfo.getStageId(), 0, 1100);
            }
        } else if (v.getId() == R.id.iv_right3 && mInfoData != null) {//老师
            AnalysisBehaviorPointRecoder.fmxly_detail_teacher(getCommonPointJson());
            TrainingCampSummaryActivity.startActivity(getContext(), String.valueOf(mInfoData.getCampId()), mUserType, mProductId);
        }
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (mInfoData == null) {
            return;
        }
        // Only the first paid product id is compared; a match with this product reloads the
        // detail.
        List<Integer> productIds = event.productids;
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        if (mInfoData.getProductId() == productIds.get(0)) {
            getDetailData();
        }
    }

    //年会员绑定成功事件
    @Subscribe
    public void onEventResult(MemberBuySuccessEvent event) {
        if (event == null) {
            return;
        }
        if (mPresenter != null) {
            // Reloads without the loading dialog or error-page removal that getDetailData
            // performs.
            mPresenter.queryTrainingCampDetail(this, mProductId, !TextUtils.isEmpty(mTargetPage) ? 1 : 0);
        }
    }

    @Subscribe
    public void onEventFinish(FinishActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Any login change reloads; after logout the play bar and question icon are also hidden.
        getDetailData();
        if (!LoginController.isLogined()) {
            hideGlobalPlayBar();
            mIvQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出分享对话框
     */
    private void popShareDialog() {
        if (mInfoData == null) return;
        // The share link embeds the product id; an empty product title falls back to a fixed
        // title.
        String shareUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=canpayDetail&productId=" + mInfoData.getProductId();
        String shareTitle = mInfoData.getTitle();
        String title = TextUtils.isEmpty(shareTitle) ? "故事小屋" : shareTitle;
        String shareContent = "故事小屋这门课程太棒了，邀请你来一起学习。";

        CommonShareComponentUtils.shareTrainingCampProductDialog(this, title, "fmxly", shareUrl, title, shareContent, mInfoData.getIconUrl(), 80);
    }


    public void switchTitle(boolean show) {
        // The white share icon is set whether the title is shown or hidden.
        mIvShare.setImageResource(R.drawable.more_share_white);
        mTvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
