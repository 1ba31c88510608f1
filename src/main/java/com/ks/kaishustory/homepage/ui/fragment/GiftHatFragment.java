/*
 * Drives the morning-gift screen: the user's avatar, a remind-me toggle, a tip with the wake-up
 * window, and a four-column grid of gifts. initView creates the presenter and fires four
 * independent requests, and each result returns through its own GiftHatView callback. Tapping a
 * gift updates the logged-in MasterUser's gift image and id locally and remembers it in mGiftInfo.
 * onBackPressed submits that choice, and onOprateGiftSuccess closes the activity. Tapping the
 * avatar opens the photo dialog; the cropped image is shown at once and passed to the base class
 * for upload.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.homepage.presenter.GiftHatPresenter;
import com.ks.kaishustory.homepage.presenter.view.GiftHatView;
import com.ks.kaishustory.homepage.ui.adapter.MorningCallGiftHatAdapter;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 早起有礼 戴礼物界面
 */
public class GiftHatFragment extends AbstractPhotoCaptureFragment implements GiftHatView, BaseQuickAdapter.RequestLoadMoreListener, ItemClickListener {

    //RecyclerView
    private RecyclerView mRecyclerView;
    /**
     * Tapped items are routed back to onItemClieck through setItemClickClisenter.
     */
    private MorningCallGiftHatAdapter mAdapter;

    private GiftHatPresenter mGiftHatPresenter;

    //加载更多相关
    private boolean isLoadMore = false;
    /**
     * Page to request next. onLoadGiftListSuccess sets it to the server's pageNum and then adds
     * one, so a reply with pageNum 0 makes the next request ask for page 1.
     */
    private int mPageNum = 0;
    /**
     * A page with fewer than 12 gifts ends paging.
     */
    private int pageSize = 12;
    private boolean mCanLoadMore = true;

    //头像
    private KsAvatarView mIvAvatar;

    //头像换照进度
    private View icon_progress;

    //提醒按钮
    private TextView mTvStatus;

    //提醒tip
    private TextView mTvtip;

    //是否订阅
    private boolean mIsSub;

    //没有更多数据时显示的视图
    private View mViewEmpty;

    //空布局
    private View mRlEmpty;

    //点击的礼物实体
    private GiftHatInfo mGiftInfo;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The presenter must exist before initDatas, and the views must be found before any
        // callback writes to them.
        mGiftHatPresenter = new GiftHatPresenter(this, this);
        initViews(view);
        initDatas();
    }

    private void initViews(View view) {
        mRlEmpty = view.findViewById(R.id.rl_empty);
        icon_progress = (View) view.findViewById(R.id.icon_progress);
        // The progress indicator stays hidden until a cropped avatar is being uploaded.
        icon_progress.setVisibility(View.GONE);

        mViewEmpty = (View) view.findViewById(R.id.view_empty);
        mIvAvatar = (KsAvatarView) view.findViewById(R.id.ksavatar);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mIvAvatar.setLoginBigIcon(false);

        view.findViewById(R.id.ll_remindme).setOnClickListener(this);

        mTvtip = (TextView) view.findViewById(R.id.tv_tip);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The grid has four columns, despite the variable's name.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MorningCallGiftHatAdapter(getActivity());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.removeAllFooterView();
        mAdapter.setItemClickClisenter(this);

        // Logs a "head" click and opens the base class's photo dialog, whose crop result arrives
        // in handleCropResult.
        mIvAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                AnalysisBehaviorPointRecoder.morning_gift_button_click("head");
                showIconDialog();
            }
        });
    }

    /**
     * The four requests are not ordered against one another, so their callbacks may arrive in any
     * order.
     */
    private void initDatas() {
        if (mGiftHatPresenter != null) {
            // -- 1. 请求当前用户在戴的礼物
            mGiftHatPresenter.queryHat();

            // -- 2. 请求订阅状态
            mGiftHatPresenter.querySubStatus();

            // -- 3. 请求时间
            mGiftHatPresenter.requestMorningCallTime();

            // -- 4. 请求列表 - 礼物列表
            mGiftHatPresenter.requestGifList(mPageNum, pageSize);
        }
    }

    /**
     * 图标--提醒我
     */
    private void remind() {
        // Skips the update when the fragment is no longer attached to an activity.
        if (getActivity() == null || getActivity().getResources() == null) return;
        Resources mResources = getActivity().getResources();
        mTvStatus.setText("提醒我");
        mTvStatus.setBackgroundDrawable(mResources.getDrawable(R.drawable.shape_bug_now));
        mTvStatus.setTextColor(mResources.getColor(R.color.white));
    }

    /**
     * 图标--已提醒
     */
    private void hasRemind() {
        if (getActivity() == null || getActivity().getResources() == null) return;
        Resources mResources = getActivity().getResources();
        mTvStatus.setText("已提醒");
        mTvStatus.setBackgroundDrawable(mResources.getDrawable(R.drawable.shape_has_remined));
        mTvStatus.setTextColor(mResources.getColor(R.color.color_9b9b9b));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_remindme) {
            addMorningCallNotination();
        }
    }

    /**
     * 添加提醒我
     */
    private void addMorningCallNotination() {
        // The user must be logged in; otherwise phone login opens and no request is sent.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        // If notifications are disabled, the settings screen opens and the subscription is left
        // unchanged.
        if (!DeviceUtils.isNotificationEnabled(getActivity())) {
            DeviceUtils.toSetting(getActivity());
            return;
        }

        // Asks for the opposite of the current state. mIsSub itself changes only when
        // onMorningCallSubSuccess reports the result.
        boolean isPresentSub = !mIsSub;//当前状态取反
        if (mGiftHatPresenter != null) {
            mGiftHatPresenter.morningcallSubMessage(isPresentSub);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_hat;
    }

    @Override
    public void onLoadMoreRequested() {
        // isLoadMore is set before the mCanLoadMore check and is never reset, so every later
        // successful page is appended.
        isLoadMore = true;
        if (!mCanLoadMore) return;

        if (mGiftHatPresenter != null) {
            // mPageNum was already advanced by the previous successful load.
            mGiftHatPresenter.requestGifList(mPageNum, pageSize);
        }
    }

    /**
     * Left empty, so the gift list is loaded only by initDatas and by load-more.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * I. 加载当前用户正在戴的礼物
     */
    @Override
    public void onQequeryCurrentHat(GiftHatData giftHatData, MasterUser masterInfo) {
        // giftHatData must not be null, and masterInfo must not be null when a gift is worn; the
        // worn gift's image and id are copied onto masterInfo.
        GiftHatInfo giftHatInfo = giftHatData.giftInfo;
        if (giftHatInfo != null) {
            long giftId = giftHatInfo.giftId;
            masterInfo.setGiftImgUrl(giftHatInfo.giftImgUrl);
            masterInfo.setGiftId(giftId);

            if (mIvAvatar != null) {
                mIvAvatar.setLoginBigIcon(false);
            }
        }
    }

    /**
     * II. 查询订阅状态
     */
    @Override
    public void onQueryCallEarlySubStatus(Boolean subStatus) {
        // Unboxing a null subStatus would throw a NullPointerException.
        mIsSub = subStatus;
        if (mIsSub) {
            hasRemind();
        } else {
            remind();
        }
    }

    /**
     * III. 请求时间
     */
    @Override
    public void onRequestMoringCallTime(MorningCallBean obj) {
        // Both times are formatted with dateFormatHM to build a tip of the form 每早（start-end）….
        String tip = "每早（" + TimeUtils.getStringByFormat(obj.wakeUpBeginTime, TimeUtils.dateFormatHM) + "-"
                + TimeUtils.getStringByFormat(obj.wakeUpEndTime, TimeUtils.dateFormatHM) + "）"
                + "听5分钟故事，每周来3天，就会收到小礼物喔!";

        mTvtip.setText(tip);
    }

    /**
     * IV. 请求礼物列表
     */
    @Override
    public void onLoadGiftListSuccess(MorningCallGifWrapper object) {
        // The server's pageNum is taken first and then incremented at the end of this method.
        mPageNum = object.pageNum;
        List<GiftHatInfo> giftList = object.giftList;

        // A null list returns early, so the adapter is not told that loading finished.
        if (giftList == null) {
            return;
        }

        //空页面
        if (!isLoadMore && giftList.isEmpty()) {
            mRlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlEmpty.setVisibility(View.GONE);
        }

        // Twelve gifts keep paging open, while seven close it.
        mCanLoadMore = (giftList.size() >= pageSize);

        mViewEmpty.setVisibility(View.GONE);
        if (!isLoadMore) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(giftList);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(giftList);
        }

        // The last page ends load-more, removes the footers and shows the no-more-data view.
        if (!mCanLoadMore) {
            mAdapter.loadMoreEnd();
            mAdapter.removeAllFooterView();
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.loadMoreComplete();
        }

        // For example, pageNum 2 from the server leads to a request for page 3 next.
        mPageNum++;
    }

    @Override
    public void onLoadGiftListFail() {
        if (mAdapter != null) {
            // A failed load-more is reported to the adapter; the empty layout is then shown only
            // if no gifts are loaded at all.
            if (isLoadMore) {
                mAdapter.loadMoreFail();
            }
            List<GiftHatInfo> data = mAdapter.getData();
            if (data == null || data.isEmpty()) {
                mRlEmpty.setVisibility(View.VISIBLE);
            } else {
                mRlEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 订阅状态修改成功
     */
    @Override
    public void onMorningCallSubSuccess(PublicUseBean object, boolean subStatus) {
        // The local flag and the button both follow subStatus.
        mIsSub = subStatus;
        // Logs a different button event for each direction before the toast and the restyled
        // button.
        if (subStatus) {
            AnalysisBehaviorPointRecoder.morning_gift_button_click("has_remined");
            ToastUtil.showMessage("已启用提醒功能");
            hasRemind();
        } else {
            AnalysisBehaviorPointRecoder.morning_gift_button_click("remind_me");
            ToastUtil.showMessage("已关闭提醒功能");
            remind();
        }
    }

    /**
     * 操作礼物成功后关闭页面
     */
    @Override
    public void onOprateGiftSuccess() {
        // Runs after the presenter confirms the gift choice submitted from onBackPressed.
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * Submits mGiftInfo, which is null if no gift was tapped; the value is passed as it is.
     */
    public void onBackPressed() {
        //礼物信息提交
        if (mGiftHatPresenter != null) mGiftHatPresenter.oprateGift(mGiftInfo);
    }

    @Override
    public void onItemClieck(int position, StoryBean storyBean) {
        //选择/取消礼物
        if (mAdapter == null) return;
        // Ignores positions beyond the loaded gifts; the storyBean argument is not read.
        if (position >= mAdapter.getData().size()) {
            return;
        }

        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) return;

        mGiftInfo = mAdapter.getData().get(position);
        if (mGiftInfo == null) return;

        // A gift with adorn set shows its image; otherwise the image is cleared. The gift id is
        // stored in both cases.
        if (mGiftInfo.adorn) {
            masterUser.setGiftImgUrl(mGiftInfo.giftImgUrl);
        } else {
            masterUser.setGiftImgUrl("");
        }
        masterUser.setGiftId(mGiftInfo.giftId);

        AnalysisBehaviorPointRecoder.morning_gift_gift(mGiftInfo.giftName, mGiftInfo.adorn);

        // Redraws the avatar so the local change to the gift is visible.
        mIvAvatar.setLoginBigIcon(false);
    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);

        // Handles a null URI despite @NonNull, showing a failure toast.
        if (resultUri == null || mIvAvatar == null) {
            ToastUtil.showMessage("头像裁剪失败");
            return;
        }

        // Shows the local cropped image and the progress view at once, then hands both to
        // updatCustomIcon.
        mIvAvatar.setBigIcon(resultUri.toString());//临时显示的地址
        icon_progress.setVisibility(View.VISIBLE);
        updatCustomIcon(resultUri, icon_progress);
    }

    @Override
    protected void updataIconFail() {
        if (mIvAvatar != null) {
            mIvAvatar.setLoginBigIcon(false);
        }
    }

    @Override
    protected void updataIconSuccess(Uri resultUri) {
        if (mIvAvatar != null) {
            mIvAvatar.setBigIcon(resultUri.toString());
        }
    }
}
