/*
 * Shows one recorded reading work: it takes the work passed in the start intent, asks the server
 * for its details, and fills the header, recorder, rank, like count and grid of likers from the
 * reply. The fields filled by that reply (voice URL, share title, text and icon, like total,
 * recorder nickname) are read later by the play button, the like toggle and the share sheet, so
 * those actions only have full data once the detail request has answered. A share flag picks
 * between two modes: a visible share button with the like area hidden, or the like area with the
 * share button hidden, and it also chooses which analytics event is recorded at each step. Play,
 * pause and resume go through RecordPlayServiceUtil with this activity registered as its Callback,
 * and onDestroy removes that callback.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.ui.adapter.WorksInfoLikedAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.WorksBanduData;
import com.ks.kaishustory.minepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.minepage.data.protocol.WorksRecordData;
import com.ks.kaishustory.minepage.data.protocol.WorksUserInfo;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：作品详情界面
 */

public class WorksDetailInfoActivity extends KSAbstractActivity implements Callback {


    boolean bEXPANDED = true;
    private TextView midTextview;
    private ImageView backIcon;
    private ImageView shareIcon;
    private SimpleDraweeView topView;

    private ImageView mPlayIv; //播放控制的
    private SimpleDraweeView mAuthorHeadIv;
    private SimpleDraweeView mRecorderHeadIv; //录制者头像
    private TextView mNickTv;
    private TextView mShareBtn;
    private TextView mRankTv;
    private LinearLayout mZanLayout;
    private TextView mZanIcon;
    private TextView mLikedCountTv;
    private RecyclerView mLikedGridRecyclerview;
    private WorksInfoLikedAdapter mLikedAdapter;

    private WorksItemData mWorksItem;
    /**
     * Set from the start intent and picks the page mode: true shows the share button and records
     * the share-side analytics events, false shows the like area and records the detail-side
     * events.
     */
    private boolean isNeedShare = false;
    /**
     * Built from the record's nickname and ranking in getWorksInfoData; doshare shares nothing
     * while it or mShareTitle is still empty.
     */
    private String mShareContent;
    private String mShareTitle;
    private String mShareIconUrl;
    /**
     * Null until the detail reply arrives, so pressing play before then passes a null URL to the
     * play service.
     */
    private String mRecordVoiceUrl;
    private String mRecordNickName;
    private DialogPlus mShareDialog;
    boolean isLiked = false;
    /**
     * Taken from the server's likestotal, then moved up or down by one on each successful like
     * toggle so the label and the posted event stay current without refetching.
     */
    private int mLikesTotal;
    /**
     * True while the liker grid has fewer than 7 columns; lets the like handler widen the grid
     * back to 7 once the list reaches 7 entries.
     */
    private boolean isLessSeven; // 是否小于7

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_detailinfo_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra keys read here match those written by startActivity below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNeedShare = bundle.getBoolean("key_is_need_share", false);
            mWorksItem = (WorksItemData) bundle.getSerializable("key_works_data");
        }
        // finish() does not return, so the views below are still built; getWorksInfoData checks
        // mWorksItem for null itself and sends no request in that case.
        if (mWorksItem == null) {
            finish();
        }
        initView();
        getWorksInfoData();
    }

    @Override
    protected String getUmPageName() {
        return "作品详情页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private void initView() {

        // Only the page-show event differs between modes here; the share button and like area
        // visibility are set further down.
        if(isNeedShare){
            AnalysisBehaviorPointRecoder.recording_read_share_show();
        }else {
            AnalysisBehaviorPointRecoder.recording_read_detail_show();
        }

        topView = (SimpleDraweeView) findViewById(R.id.works_info_top_iv);

        backIcon = (ImageView) findViewById(R.id.works_info_iv_back);
        backIcon.setOnClickListener(v -> finish());

        midTextview = (TextView) findViewById(R.id.works_info_bar_title);

        shareIcon = (ImageView) findViewById(R.id.works_info_view_share);
        shareIcon.setOnClickListener(v -> {
            popShareSheetDialog();
        });

        mPlayIv = (ImageView) findViewById(R.id.works_info_play_iv);
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The audio-click event is recorded only when a record id exists, but the play
                // toggle below runs either way.
                if(mWorksItem != null && !TextUtils.isEmpty(mWorksItem.recordid)) {
                    if (isNeedShare) {

                        AnalysisBehaviorPointRecoder.recording_read_share_audio_click(getAnalyJsonText());
                    } else {
                        AnalysisBehaviorPointRecoder.recording_read_detail_audio_click(getAnalyJsonText());
                    }
                }




                // bplaying is a local flag: the first press starts or resumes playback, the next
                // one pauses. It is set back to false when the service reports state 1 in
                // onPlaybackStatusChanged.
                if (!bplaying){
                    bplaying = true;
                    mPlayIv.setImageResource(R.drawable.ic_works_play);


                    // Resumes a paused track instead of starting it again from the URL; otherwise
                    // play() is given this activity as the callback that receives status changes.
                    if (RecordPlayServiceUtil.isPaused()){
                        RecordPlayServiceUtil.reStart();
                    }else{
                        RecordPlayServiceUtil.play(getApplicationContext(),mRecordVoiceUrl,WorksDetailInfoActivity.this);
                    }
                }else {
                    bplaying = false;
                    mPlayIv.setImageResource(R.drawable.ic_works_pause);
                    RecordPlayServiceUtil.pausePlay2(getApplicationContext());

                }

            }
        });
        mAuthorHeadIv = (SimpleDraweeView) findViewById(R.id.works_info_author_head_iv);
        mRecorderHeadIv = (SimpleDraweeView) findViewById(R.id.works_info_record_head_iv);
        mNickTv = (TextView) findViewById(R.id.works_info_nickname_tv);
        mRankTv = (TextView) findViewById(R.id.works_info_rank_tv);

        mShareBtn = (TextView) findViewById(R.id.works_info_share_btn);
        mShareBtn.setOnClickListener(v -> popShareSheetDialog());

        LinearLayout mLikeLayout = (LinearLayout) findViewById(R.id.works_info_like_layout);
        // In share mode the liker list and like button stay hidden, though the detail request
        // still fills them.
        if (isNeedShare) {
            mShareBtn.setVisibility(View.VISIBLE);
            mLikeLayout.setVisibility(View.GONE);
        } else {
            mShareBtn.setVisibility(View.GONE);
            mLikeLayout.setVisibility(View.VISIBLE);


        }

        mZanLayout = (LinearLayout) findViewById(R.id.works_info_zan_view);
        mZanIcon = (TextView) findViewById(R.id.works_info_zan_icon);
        mZanLayout.setOnClickListener(v -> likeOperate());
        mLikedCountTv = (TextView) findViewById(R.id.works_info_liked_count_tv);
        mLikedAdapter = new WorksInfoLikedAdapter();
        mLikedGridRecyclerview = (RecyclerView) findViewById(R.id.works_info_recyclerview);
        // Starts the grid at 7 columns; getWorksInfoData narrows it when fewer than 7 likers come
        // back.
        resetGirdRecycle(7);
        mLikedGridRecyclerview.setAdapter(mLikedAdapter);

    }

    /**
     * Builds the analytics payload from the record id and the share title. mShareTitle is null
     * until the detail reply sets it, and org.json's put with a null value drops the key, so early
     * events carry only record-id.
     */
    private String getAnalyJsonText(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("record-id", mWorksItem.recordid);
            jsonObject.put("story-name", mShareTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends one toggle request; the server reply says which state the work is now in, and the
     * local list, count and icon are adjusted to match without reloading the details.
     */
    private void likeOperate() {
        if (mWorksItem != null) {
            // Disabled until the request ends so repeated taps can't send overlapping toggles;
            // every error and response path turns it back on.
            mZanLayout.setClickable(false);
            HttpRequestHelper.worksLikeControl(mWorksItem.recordid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    ToastUtil.showMessage("点赞失败");
                    mZanLayout.setClickable(true);
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    WorksLikeBean callbackBean = WorksLikeBean.parse(response);
                    if (callbackBean != null && callbackBean.result != null && callbackBean.errcode == 0) {

                        // A signed-out user leaves targetUserId empty, so the unlike search finds
                        // no entry and a liked entry is added with an empty id and head image.
                        MasterUser mUser = KaishuApplication.getMasterUser();
                        String targetUserId = "";
                        String heardImageUrl = "";
                        if (mUser != null) {
                            targetUserId = mUser.getUserid();
                            heardImageUrl = mUser.getHeadimgurl();
                        }

                        List<WorksUserInfo> lisData = mLikedAdapter.getData();

                        int likeType = callbackBean.result.likesstatus;
                        // A likesstatus of 0 in the reply means the work is now not liked by this
                        // user; any other value is treated as liked.
                        if (likeType == 0) { // 需要取消点赞

                            AnalysisBehaviorPointRecoder.recording_read_detail_nolike(getAnalyJsonText());

                            // The total is changed locally by one, so it can drift from the server
                            // if other users like the work while the page is open.
                            mLikesTotal--;
                            isLiked = false;
                            mZanIcon.setText(R.string.iconfont_dislike);
                            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            int tempIndex = -1;
                            for (int i = 0; i < lisData.size(); i++) {
                                WorksUserInfo tempItem = lisData.get(i);
                                if (targetUserId.equals(tempItem.userid)) {
                                    tempIndex = i;
                                    break;
                                }
                            }
                            // Nothing is removed when the current user is not in the loaded list.
                            if (tempIndex >= 0 && lisData.size() > tempIndex) {
                                lisData.remove(tempIndex);
                            }

                        } else { //需要点赞
                            AnalysisBehaviorPointRecoder.recording_read_detail_like(getAnalyJsonText());

                            mLikesTotal ++;
                            isLiked = true;
                            mZanIcon.setText(R.string.iconfont_like);
                            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            WorksUserInfo addItem = new WorksUserInfo();
                            addItem.userid = targetUserId;
                            addItem.headimgurl = heardImageUrl;
                            // The new liker goes to the front of the list, matching the order in
                            // which the grid shows likers.
                            lisData.add(0, addItem);
                        }

                        // 动态调整gridRecycle
                        if (lisData.size() < 7) {
                            resetGirdRecycle(lisData.size());
                        } else {
                            if (isLessSeven) {//如果不够7个需要重置为7个
                                resetGirdRecycle(7);
                            }
                        }

                        // Shows "<n>人点赞" for a positive count, else an invitation naming the
                        // recorder; the same rule is used when the details first load.
                        if (mLikesTotal > 0) {
                            mLikedCountTv.setText(mLikesTotal + "人点赞");
                        } else {
                            mLikedCountTv.setText("快给" + mRecordNickName + "点赞");

                        }
                        //发通知到所有的列表中
                        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mWorksItem.recordid + "," + mLikesTotal));
                        mLikedAdapter.notifyDataSetChanged();
                        mZanLayout.setClickable(true);
                    } else {
                        ToastUtil.showMessage("点赞失败");
                        mZanLayout.setClickable(true);
                    }
                    return callbackBean;
                }
            });
        }

    }

    /**
     * Only 1 to 7 columns are accepted; any other length returns with no change, so the layout and
     * isLessSeven keep their last values. A new GridLayoutManager is set each call because the
     * span count is fixed at construction here.
     */
    private void resetGirdRecycle(int length) {
        if (length <= 0 || length > 7) {
            return;
        }
        if (length < 7) {
            isLessSeven = true;
        } else {
            isLessSeven = false;
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(WorksDetailInfoActivity.this, length);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLikedGridRecyclerview.setLayoutManager(mGridLayoutManager);
    }


    /**
     * Loads everything the page shows in one request. Each part of the result (user info, bandu
     * header, record, likes list) is checked for null on its own, so a partial reply fills only
     * the parts present.
     */
    private void getWorksInfoData() {

        if (mWorksItem != null) {

            HttpRequestHelper.getWorksInfoDetails(mWorksItem.recordid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showMessage("获取作品信息失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    WorksDetailInfoBean callbackBean = WorksDetailInfoBean.parse(response);

                    if (callbackBean != null && callbackBean.result != null && callbackBean.errcode == 0) {

                        WorksUserInfo tempObj = callbackBean.result.userinfo;
                        if (tempObj != null) {
                            // likesstatus 1 in the user info means the current user has already
                            // liked this work; it sets the starting icon for the toggle in
                            // likeOperate.
                            if (tempObj.likesstatus == 1) {//已经点赞
                                isLiked = true;
                                mZanIcon.setText(R.string.iconfont_like);
                                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            } else {
                                isLiked = false;
                                mZanIcon.setText(R.string.iconfont_dislike);
                                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            }
                        }

                        //头部作品数据
                        WorksBanduData mBanduData = callbackBean.result.bandu;
                        if (mBanduData != null) {
                            midTextview.setText(mBanduData.name);
                            // The share title follows the header name; the share icon is only
                            // replaced when a non-empty URL is sent, so doshare falls back to the
                            // bundled launch icon otherwise.
                            mShareTitle = mBanduData.name;
                            if (!TextUtils.isEmpty(mBanduData.iconurl)) {
                                mShareIconUrl = mBanduData.iconurl;
                            }
                            if (!TextUtils.isEmpty(mBanduData.detailsimgurl)) {
                                topView.setImageURI(Uri.parse(mBanduData.detailsimgurl));

                            }
                            if (!TextUtils.isEmpty(mBanduData.authorheadimgurl)) {
                                mAuthorHeadIv.setImageURI(Uri.parse(mBanduData.authorheadimgurl));
                            }
                        }

                        //作品数据
                        WorksRecordData mRecordData = callbackBean.result.record;
                        if (mRecordData != null) {
                            mRecordVoiceUrl = mRecordData.voiceurl;
                            mLikesTotal = mRecordData.likestotal;
                            mRecordNickName = mRecordData.nickname;
                            if (mLikesTotal > 0) {
                                mLikedCountTv.setText(mRecordData.likestotal + "人点赞");
                            } else {
                                mLikedCountTv.setText("快给" + mRecordNickName + "点赞");

                            }
                            if (!TextUtils.isEmpty(mRecordData.headimgurl)) {
                                mRecorderHeadIv.setImageURI(Uri.parse(mRecordData.headimgurl));
                            }
                            mNickTv.setText(mRecordNickName + "和凯叔搭档录音");

                            // The rank text takes the score and the ranking with a percent sign
                            // appended, for example ranking 85 is passed as "85%".
                            mRankTv.setText(getString(R.string.works_info_rank_text, mRecordData.score, mRecordData.ranking + "%"));

                            mShareContent = mRecordData.nickname + "刚和凯叔一起读《凯叔声律启蒙》，击败全国" + mRecordData.ranking + "%小朋友！你要来挑战吗？";
                        }

                        // 点赞列表
                        List<WorksUserInfo> mLikesList = callbackBean.result.likeslist;
                        // An empty or missing list leaves the grid at its initial 7 columns with
                        // no items; a list of 7 or more also keeps 7 columns.
                        if (mLikesList != null && !mLikesList.isEmpty()) {
                            if (mLikesList.size() < 7) {
                                resetGirdRecycle(mLikesList.size());
                            }
                            mLikedAdapter.setNewData(mLikesList);
                        }
                    }
                    return callbackBean;
                }
            });

        }

    }

    /**
     * 弹出分享弹窗
     */
    private void popShareSheetDialog() {

        // The share analytics event is recorded on every open of the sheet, before it is known
        // whether anything is shared.
        if(isNeedShare){
            AnalysisBehaviorPointRecoder.recording_read_share_record_share(getAnalyJsonText());
        }else {
            AnalysisBehaviorPointRecoder.recording_read_detail_record_share(getAnalyJsonText());
        }

        ViewHolder mHolder = new ViewHolder(R.layout.works_info_dialog_share);
        // A new dialog is created on each call and stored in mShareDialog, so shareSuccess and
        // shareFailed dismiss the most recently opened sheet.
        mShareDialog = DialogPlus.newDialog(WorksDetailInfoActivity.this)
                .setContentHolder(mHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // One listener serves all three rows and picks the action by view id; other ids are
        // ignored.
        View.OnClickListener shaheDialogClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.works_info_share_friend_layout:
                        dialogWeixinhaoyou();
                        break;
                    case R.id.works_info_share_circle_layout:
                        dialogPengyouquan();
                        break;
                    case R.id.works_share_tv_cancel:
                        if (mShareDialog != null && mShareDialog.isShowing()) {
                            mShareDialog.dismiss();
                        }
                        break;
                }
            }
        };
        mShareDialog.findViewById(R.id.works_info_share_friend_layout).setOnClickListener(shaheDialogClicker);
        mShareDialog.findViewById(R.id.works_info_share_circle_layout).setOnClickListener(shaheDialogClicker);
        mShareDialog.findViewById(R.id.works_share_tv_cancel).setOnClickListener(shaheDialogClicker);

        mShareDialog.show();
    }

    //微信好友
    protected void dialogWeixinhaoyou() {
        // Both WeChat targets check for the installed client first and only show a toast when it
        // is missing.
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    //微信朋友圈
    protected void dialogPengyouquan() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }


    /**
     * Shares a web link for this record to the given platform. Nothing happens, and no callback
     * fires, unless the record id, share title and share content are all non-empty, which needs
     * the detail reply to have arrived.
     */
    private void doshare(SHARE_MEDIA targetType) {

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                shareFailed(share_media);
            }

            // A cancelled share is reported through shareFailed, as is a failed one.
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(share_media);
            }
        };
        if (mWorksItem != null && !TextUtils.isEmpty(mWorksItem.recordid) && !TextUtils.isEmpty(mShareTitle) && !TextUtils.isEmpty(mShareContent)) {
            // A signed-out user gives an empty referid. Example: record 42 and user 7 give the H5
            // share URL followed by "?type=bd&rid=42&referid=7".
            String mUserId = "";
            MasterUser mUser = KaishuApplication.getMasterUser();
            if (mUser != null) {
                mUserId = mUser.getUserid();
            }
            String httpUrl = HttpRequestHelper.getH5ShareRequestUrl();
            String targetUrl = httpUrl + "?type=" + "bd" + "&rid=" + mWorksItem.recordid + "&referid=" + mUserId;

            UMImage umImage = null;
            if (TextUtils.isEmpty(mShareIconUrl)) {
                umImage = new UMImage(WorksDetailInfoActivity.this, R.drawable.launch_icon);
            } else {
                umImage = new UMImage(WorksDetailInfoActivity.this, mShareIconUrl);
            }
            UMWeb web = new UMWeb(targetUrl);
            String shareText = mShareContent;
            // The WeChat moments target uses the full share sentence as the title, since that
            // target shows the title; other targets use the work name.
            if (targetType == SHARE_MEDIA.WEIXIN_CIRCLE) {
                web.setTitle(mShareContent);//标题
                web.setDescription(mShareContent);//描述
            } else {
                web.setTitle(mShareTitle);//标题
                web.setDescription(mShareContent);//描述
            }
            // The dialog handlers here pass only WEIXIN and WEIXIN_CIRCLE, so this text change
            // applies only if doshare is called with SINA from elsewhere.
            if (targetType == SHARE_MEDIA.SINA) {
                shareText = "#凯叔讲故事#" + mShareContent + "(分享自@凯叔讲故事)";
            }

            web.setThumb(umImage);

            new ShareAction(WorksDetailInfoActivity.this)
                    .setPlatform(targetType)
                    .setCallback(umShareListener)
                    .withText(shareText)
                    .withMedia(web)
                    .share();
        }


    }

    /**
     * Closes the sheet and shows a failure toast; no analytics event is recorded for failure or
     * cancel.
     */
    private void shareFailed(SHARE_MEDIA share_media) {

        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        ToastUtil.showMessage("分享失败");
    }

    @Override
    public String getTitleName() {
        return "作品详情页";
    }

    /**
     * Only the two WeChat targets get a readable name; any other platform is recorded with an
     * empty share-to value.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {

        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        ToastUtil.showMessage("分享成功");

        String shareToText = "";
        switch (share_media){
            case WEIXIN:
                shareToText = "微信朋友";
                break;
            case WEIXIN_CIRCLE:
                shareToText = "微信朋友圈";
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("story-name", mShareTitle);
            jsonObject.put("share-to", shareToText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(isNeedShare){
            AnalysisBehaviorPointRecoder.recording_read_share_record_share_success( jsonObject.toString());
        }else {
            AnalysisBehaviorPointRecoder.recording_read_detail_record_share_success( jsonObject.toString());
        }
    }

    /**
     * Builds the intent read back in initView; the work object is passed as a Serializable extra,
     * matching getSerializable on the receiving side.
     */
    public static void startActivity(Context context, WorksItemData dataSource, boolean isNeedShare) {
        Intent newIntent = new Intent(context, WorksDetailInfoActivity.class);
        newIntent.putExtra("key_is_need_share", isNeedShare);
        newIntent.putExtra("key_works_data", dataSource);
        context.startActivity(newIntent);
    }

    @Override
    public void onCompletion(String currently_playing_url, String next_url) {

    }

    /**
     * Flips on each play-button press and is cleared by the playback status callback; it is not
     * read from the service, so it can differ from RecordPlayServiceUtil.isPaused().
     */
    private boolean bplaying = false;



    /**
     * Only state 1 is handled: it resets the play flag and icon so the next press starts playback
     * again. Every other state is ignored.
     */
    @Override
    public void onPlaybackStatusChanged(String url, int state) {
        if (state == 1){
            bplaying = false;
            mPlayIv.setImageResource(R.drawable.ic_works_pause);
        }
    }

    @Override
    public void onError(String currently_playing_url, String error) {

    }

    @Override
    public void onProgress(String currently_playing_url, long position, long duration) {

    }

    @Override
    public void onPlayBegin(String currently_playing_url) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPlayOver() {

    }

    /**
     * Shows a non-cancelable centered dialog. Confirm just closes it; cancel closes it, clears
     * isNeedShare and goes back, so onDestroy then records the detail-side back event, not the
     * share-side one.
     */
    private void showShareTipDialog(){
        ViewHolder mHolder = new ViewHolder(R.layout.works_share_tip_layout);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(mHolder)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        View viewOK = dialog.findViewById(R.id.works_back_confirm);
        View vieCancel = dialog.findViewById(R.id.works_back_cancel);
        viewOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        vieCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                isNeedShare = false;
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Records the back event for the current mode before detaching from the play service.
     */
    @Override
    protected void onDestroy() {

        if (isNeedShare){
            AnalysisBehaviorPointRecoder.recording_read_share_back();
        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_back();
        }


        // The callback is always removed. The service is unbound while something is playing or
        // paused.
        RecordPlayServiceUtil.removePlayingCallBack(this);
        if (RecordPlayServiceUtil.isPlaying() || RecordPlayServiceUtil.isPaused()) {
            RecordPlayServiceUtil.unbindRecordPlayService(this);
        }

        super.onDestroy();
    }
}
