/*
 * Shows one recorded reading work. It takes a WorksItemData from the launching intent, fetches the
 * work's details by record id, and fills in the title, cover, avatars, score line, like count and
 * a grid of users who liked it. The key_is_need_share flag picks between a share mode, with a
 * share button and no like area, and a detail mode with a like toggle; the flag also picks which
 * analytics events fire. A like goes to the server first, then updates the local total, the
 * adapter's list and the grid's column count, posts the new count on the event bus and messages
 * the author. Playback goes through RecordPlayServiceUtil with this activity as its Callback.
 * Sharing builds an H5 link, tries to shorten it, then passes it to ShareAction.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.WorksInfoLikedAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.ShareShortBean;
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
import com.ks.kaishustory.utils.CommonUtils;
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

@Route(path = "/ks_mine_center/works_detail_info")
public class WorksDetailInfoActivity extends KSAbstractActivity implements Callback {
    boolean bEXPANDED = true;

    private TextView midTextview;
    private ImageView backIcon;
    private ImageView shareIcon;
    private SimpleDraweeView topView;
    private SimpleDraweeView sdv_head_portrait;
    private SimpleDraweeView sdv_head_portrait_second;
    private TextView mNickTv;//名字
    private TextView mRankTv;//分数 排行名
    private TextView mShareBtn;
    private LinearLayout mZanLayout;
    private TextView mZanIcon;
    private RecyclerView mLikedGridRecyclerview;
    private TextView mLikedCountTv;
    private WorksInfoLikedAdapter mLikedAdapter;
    private ImageView mPlayIv;

    /**
     * Work passed in by the launcher. Its recordid keys every request on this page, and its
     * banduid and voicetype must be nonzero before the show and share-success events are sent.
     */
    private WorksItemData mWorksItem;

    /**
     * Share text, title and icon are filled from the details response; doshare refuses to share
     * while the title or the text is empty.
     */
    private String mShareContent;
    private String mShareTitle;
    private String mShareIconUrl;
    /**
     * Share sheet most recently built by popShareSheetDialog, kept so shareSuccess and shareFailed
     * can dismiss it if it is still showing.
     */
    private DialogPlus mShareDialog;
    private String mRecordVoiceUrl;//录音链接

    /**
     * Mode flag read from the intent extra; showShareTipDialog can clear it later, which changes
     * the back event that onDestroy logs.
     */
    private boolean isNeedShare = false;
    /**
     * Mirrors the server's like status for the current user. It is set from the details response
     * and from each like reply, and while it is true a tap on the like area only shows a toast.
     */
    boolean isLiked = false;
    /**
     * Play state as the button sees it: the tap handler flips it, and onPlaybackStatusChanged
     * clears it when the service reports status 1.
     */
    private boolean bplaying = false;

    /**
     * Seeded from the record's likestotal and moved by one on each like reply; it drives the count
     * label and the bus event.
     */
    private int mLikesTotal;//点赞数
    /**
     * Set only by resetGirdRecycle. It is true after the grid was sized to fewer than 7 columns,
     * which tells likeOperate to widen the grid back to 7 once the list reaches 7 entries.
     */
    private boolean isLessSeven;//点赞列表是否少于7列
    private String mRecordNickName;//录音昵称
    /**
     * Record id and owner id from the details response, used for playback and the in-app like
     * message. They stay 0 and null until that response arrives.
     */
    private int msgRecordId;
    private String msgRecordUserid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_detailinfo_layout;
    }

    /**
     * Reads the mode flag and the work from the extras, builds the views and starts the details
     * request. finish() does not return from this method, so initView and getWorksInfoData still
     * run when mWorksItem is null; getWorksInfoData and likeOperate skip their requests in that
     * case.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            isNeedShare = extraBundle.getBoolean("key_is_need_share", false);
            mWorksItem = (WorksItemData) extraBundle.getSerializable("key_works_data");
        }
        if (null == mWorksItem) {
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

    /**
     * Sends the mode's show event, binds every view and listener, and sets the like grid's first
     * layout. The share-mode event carries only bandu-id and voice-type, while the detail-mode
     * event adds record-id.
     */
    private void initView() {

        if (isNeedShare) {
            if (mWorksItem != null && mWorksItem.banduid != 0 && mWorksItem.voicetype != 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bandu-id", mWorksItem.banduid);
                jsonObject.put("voice-type", mWorksItem.voicetype);
                AnalysisBehaviorPointRecoder.recording_read_share_show(jsonObject.toString());
            }
        } else {
            if (mWorksItem != null && mWorksItem.banduid != 0 && mWorksItem.voicetype != 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("record-id", mWorksItem.recordid);
                jsonObject.put("bandu-id", mWorksItem.banduid);
                jsonObject.put("voice-type", mWorksItem.voicetype);

                AnalysisBehaviorPointRecoder.recording_read_detail_show(jsonObject.toString());
            }
        }

        topView = (SimpleDraweeView) findViewById(R.id.works_info_top_iv);
        backIcon = (ImageView) findViewById(R.id.works_info_iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        midTextview = (TextView) findViewById(R.id.works_info_bar_title);
        shareIcon = (ImageView) findViewById(R.id.works_info_view_share);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareSheetDialog();
            }
        });

        mPlayIv = (ImageView) findViewById(R.id.works_info_play_iv);
        // Toggle: when not playing it either resumes a paused session or starts mRecordVoiceUrl
        // under msgRecordId; when playing it pauses. Before the details load, the url is null and
        // the id is 0.
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click event is sent only for a real record, and is sent before the toggle so
                // it fires for play and pause alike.
                if (mWorksItem != null && mWorksItem.recordid > 0) {
                    if (isNeedShare) {
                        AnalysisBehaviorPointRecoder.recording_read_share_audio_click(getAnalyJsonText());
                    } else {
                        AnalysisBehaviorPointRecoder.recording_read_detail_audio_click(getAnalyJsonText());
                    }
                }

                if (!bplaying) {
                    bplaying = true;
                    // The ic_works_play image is shown while audio plays and ic_works_pause while
                    // it is stopped; onPlaybackStatusChanged follows the same pairing.
                    mPlayIv.setImageResource(R.drawable.ic_works_play);
                    // A paused session is restarted with reStart instead of being started again
                    // with play.
                    if (RecordPlayServiceUtil.isPaused()) {
                        RecordPlayServiceUtil.reStart();
                    } else {
                        RecordPlayServiceUtil.play(getApplicationContext(), mRecordVoiceUrl, msgRecordId, WorksDetailInfoActivity.this);
                    }
                } else {
                    bplaying = false;
                    mPlayIv.setImageResource(R.drawable.ic_works_pause);
                    RecordPlayServiceUtil.pausePlay2(getApplicationContext());
                }

            }
        });
        sdv_head_portrait_second = (SimpleDraweeView) findViewById(R.id.sdv_head_portrait_second);
        sdv_head_portrait = (SimpleDraweeView) findViewById(R.id.sdv_head_portrait);
        mNickTv = (TextView) findViewById(R.id.works_info_nickname_tv);
        mRankTv = (TextView) findViewById(R.id.works_info_rank_tv);

        mShareBtn = (TextView) findViewById(R.id.works_info_share_btn);
        mShareBtn.setOnClickListener(v -> popShareSheetDialog());
        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.works_info_like_layout);
        // Share mode shows only the share button and detail mode shows only the like area, so
        // likeOperate is reachable only in detail mode.
        if (isNeedShare) {
            mShareBtn.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.GONE);
        } else {
            mShareBtn.setVisibility(View.GONE);
            likeLayout.setVisibility(View.VISIBLE);
        }

        mZanLayout = (LinearLayout) findViewById(R.id.works_info_zan_view);
        mZanIcon = (TextView) findViewById(R.id.works_info_zan_icon);
        mZanLayout.setOnClickListener(v -> {
            if (isLiked) {
                //已点赞过
                ToastUtil.showMessage("你已赞过");
            } else {
                likeOperate();
            }
        });

        mLikedCountTv = (TextView) findViewById(R.id.works_info_liked_count_tv);
        mLikedAdapter = new WorksInfoLikedAdapter();
        mLikedGridRecyclerview = (RecyclerView) findViewById(R.id.works_info_recyclerview);
        // The grid starts at 7 columns. getWorksInfoData narrows it when fewer than 7 users liked,
        // and likeOperate resizes it as the list changes.
        resetGirdRecycle(7);//这里设置7不用改
        mLikedGridRecyclerview.setAdapter(mLikedAdapter);


    }


    /**
     * Builds the record-id and story-name payload for click and share events. org.json drops a key
     * whose value is null, so story-name is left out until the details set mShareTitle.
     */
    private String getAnalyJsonText() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("record-id", mWorksItem.recordid);
            jsonObject.put("story-name", mShareTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Sends a like toggle for the record, and the reply's likesstatus decides the new state, not
     * the local isLiked. Example: the total is 3 and the reply has likesstatus 1, so the total
     * becomes 4, the user's entry goes in at index 0, the label reads 4人点赞, the bus gets
     * recordid,4 and sendAppMsg runs.
     */
    private void likeOperate() {
        if (null != mWorksItem) {
            // Blocks repeated taps while the request is in flight. onError and the success branch
            // make it clickable again, and so does a failed reply.
            mZanLayout.setClickable(false);

            HttpRequestHelper.worksLikeControl(mWorksItem.recordid, new StringCallbackRequestCall() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("点赞失败");
                    mZanLayout.setClickable(true);
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                    WorksLikeBean worksLikeBean = WorksLikeBean.parse(response);
                    // A reply counts as success only with a non-null result and errcode 0;
                    // anything else shows the failure toast.
                    if (worksLikeBean != null && worksLikeBean.result != null && worksLikeBean.errcode == 0) {

                        // The empty defaults apply when no master user exists, so userId.equals
                        // below always has a non-null receiver.
                        String userId = "";
                        String userHeadImageUrl = "";
                        MasterUser userData = KaishuApplication.getMasterUser();
                        if (userData != null) {
                            userId = userData.getUserid();
                            userHeadImageUrl = userData.getHeadimgurl();
                        }
                        // The list from getData is edited in place, and notifyDataSetChanged is
                        // called once both branches are done.
                        List<WorksUserInfo> likeList = mLikedAdapter.getData();
                        int likeType = worksLikeBean.result.likesstatus;
                        // likesstatus 0 is the unliked state; any other value is treated as liked.
                        if (likeType == 0) {
                            AnalysisBehaviorPointRecoder.recording_read_detail_nolike(getAnalyJsonText());
                            mLikesTotal--;
                            isLiked = false;
                            mZanIcon.setText(R.string.iconfont_dislike);
                            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            //点赞到取消点赞
                            //找出自己的点赞信息
                            int tempIndex = -1;
                            // Finds the current user's entry in the adapter's list; the loop stops
                            // at the first match. Nothing is removed when the user is not in it.
                            for (int i = 0; i < likeList.size(); i++) {
                                WorksUserInfo forInfoData = likeList.get(i);
                                if (userId.equals(forInfoData.userid)) {
                                    tempIndex = i;
                                    break;
                                }
                            }
                            if (tempIndex >= 0 && likeList.size() > tempIndex) {
                                likeList.remove(tempIndex);
                            }
                        } else {
                            AnalysisBehaviorPointRecoder.recording_read_detail_like(getAnalyJsonText());
                            mLikesTotal++;
                            isLiked = true;
                            mZanIcon.setText(R.string.iconfont_like);
                            mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            //取消点赞到点赞
                            WorksUserInfo zanInfo = new WorksUserInfo();
                            zanInfo.userid = userId;
                            zanInfo.headimgurl = userHeadImageUrl;
                            likeList.add(0, zanInfo);
                        }
                        // The column count follows the list. Under 7 entries there is one column
                        // per entry; at 7 or more the grid goes back to 7 only if it had been
                        // narrowed. Example: 6 likers and the user likes, giving 7 entries with
                        // isLessSeven true, so 7 columns. A list of 0 keeps the old layout because
                        // resetGirdRecycle ignores 0.
                        if (likeList.size() < 7) {
                            //重置recyclerView，0 的问题不存在
                            resetGirdRecycle(likeList.size());
                        } else if (isLessSeven) {
                            resetGirdRecycle(7);
                        }
                        // At zero or below, the label switches from a count to a prompt naming the
                        // recording's nickname, the same rule getWorksInfoData uses.
                        if (mLikesTotal > 0) {
                            mLikedCountTv.setText(mLikesTotal + "人点赞");
                        } else {
                            mLikedCountTv.setText("快给" + mRecordNickName + "点赞");
                        }

                        // The payload is one comma-joined string of record id and new total, for
                        // example 1024,5.
                        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mWorksItem.recordid + "," + mLikesTotal));
                        mLikedAdapter.notifyDataSetChanged();
                        mZanLayout.setClickable(true);
                        // Only a like tells the author; an unlike sends nothing.
                        if (isLiked) {
                            sendAppMsg();
                        }
                    } else {
                        ToastUtil.showMessage("点赞失败");
                        mZanLayout.setClickable(true);
                    }
                    // The parsed bean goes back to the request helper whether or not the like
                    // succeeded.
                    return worksLikeBean;
                }
            });
        }
    }


    /**
     * 点赞时，发送App内信功能
     */
    private void sendAppMsg() {

        MasterUser userData = KaishuApplication.getMasterUser();
        //自己给自己点赞时，不发送
        if (null == userData || userData.getUserid().equals(msgRecordUserid)) {
            return;
        }
        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = msgRecordUserid;
        sendMsgData.contentid = msgRecordId;
        sendMsgData.msgbody = mShareTitle;
        sendMsgData.msgimg = mShareIconUrl;
        sendMsgData.contenttype = 1;

        HttpRequestHelper.sendThumbsupMsg(sendMsgData, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                if (null != httpResponseBean && httpResponseBean.errcode == 0) {
                    Log.e("WorksDetail", "发送作品点赞的站内信成功");
                }
                return httpResponseBean;
            }
        });


    }

    /**
     * 重置数据
     */
    private void resetGirdRecycle(int size) {
        if (size > 0 && size <= 7) {
            if (size < 7) {
                isLessSeven = true;
            } else {
                isLessSeven = false;
            }
            GridLayoutManager templayoutManager = new GridLayoutManager(WorksDetailInfoActivity.this, size);
            templayoutManager.setOrientation(OrientationHelper.VERTICAL);
            mLikedGridRecyclerview.setLayoutManager(templayoutManager);
        }
    }

    /**
     * Loads the record's details and fills the page in this order: like state, bandu info (bar
     * title, share title, icon, cover, author avatar), record info (ids, voice url, like total,
     * captions, share text, score line), then the liked list. On an error or a failed reply
     * nothing is filled, and any null section is skipped.
     */
    private void getWorksInfoData() {
        if (null != mWorksItem) {
            HttpRequestHelper.getWorksInfoDetails(mWorksItem.recordid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showMessage("获取作品信息失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    WorksDetailInfoBean infoBean = WorksDetailInfoBean.parse(response);
                    if (infoBean != null && infoBean.result != null && infoBean.errcode == 0) {

                        WorksUserInfo userInfo = infoBean.result.userinfo;
                        if (null != userInfo) {

                            // likesstatus 1 marks the current user as having liked; any other
                            // value counts as not liked.
                            if (userInfo.likesstatus == 1) {
                                isLiked = true;
                                mZanIcon.setText(R.string.iconfont_like);
                                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            } else {
                                isLiked = false;
                                mZanIcon.setText(R.string.iconfont_dislike);
                                mZanIcon.setTextColor(Color.parseColor("#ff7f00"));
                            }
                        }
                        WorksBanduData banduData = infoBean.result.bandu;
                        if (null != banduData) {
                            midTextview.setText(banduData.name);
                            mShareTitle = banduData.name;

                            // The share icon is overwritten only when present, so shareRealMethod
                            // falls back to launch_icon when it stays empty.
                            if (!TextUtils.isEmpty(banduData.iconurl)) {
                                mShareIconUrl = banduData.iconurl;
                            }
                            if (!TextUtils.isEmpty(banduData.detailsimgurl)) {
                                topView.setImageURI(Uri.parse(banduData.detailsimgurl));
                            }
                            // For voicetype 3 the record block below fills this portrait from
                            // headimgurl2 instead of the author's avatar.
                            if(infoBean.result!=null && infoBean.result.record!=null && infoBean.result.record.voicetype!=3
                                    && !TextUtils.isEmpty(banduData.authorheadimgurl)){
                                sdv_head_portrait_second.setImageURI(Uri.parse(banduData.authorheadimgurl));
                            }

                        }

                        WorksRecordData reorderData = infoBean.result.record;
                        if (null != reorderData) {
                            // These values feed later calls: the id and voice url go to playback,
                            // the owner id and id to sendAppMsg, and the total and nickname to
                            // likeOperate's label.
                            msgRecordId = reorderData.recordid;
                            msgRecordUserid = reorderData.userid;
                            mRecordVoiceUrl = reorderData.voiceurl;
                            mLikesTotal = reorderData.likestotal;
                            mRecordNickName = reorderData.nickname;
                            if (mLikesTotal > 0) {
                                mLikedCountTv.setText(reorderData.likestotal + "人点赞");
                            } else {
                                mLikedCountTv.setText("快给" + mRecordNickName + "点赞");
                            }
                            if (!TextUtils.isEmpty(reorderData.headimgurl)) {
                                sdv_head_portrait.setImageURI(Uri.parse(reorderData.headimgurl));
                            }
                            mNickTv.setText(mRecordNickName + "和凯叔搭档录音");
                            if (null != banduData) {
                                // The share text needs the bandu name, so with no bandu data
                                // mShareContent stays null and doshare will not share.
                                mShareContent = reorderData.nickname + "和凯叔一起读《" + banduData.name + "》，超过全国" + reorderData.ranking + "%小朋友！你也来试试？";
                            }
                            // voicetype 3 switches to a two-person caption and share text, but
                            // only when nickname2 is present; otherwise the single-nickname
                            // caption stays.
                            if (reorderData.voicetype == 3) {
                                if (!TextUtils.isEmpty(reorderData.headimgurl2)) {
                                    sdv_head_portrait_second.setImageURI(Uri.parse(reorderData.headimgurl2));
                                }
                                if (!TextUtils.isEmpty(reorderData.nickname2)) {
                                    mNickTv.setText(mRecordNickName + "和" + reorderData.nickname2 + "搭档录音");
                                    if (null != banduData && null != banduData.name) {
                                        mShareContent = reorderData.nickname + "和" + reorderData.nickname2  + "一起读《" + banduData.name + "》，超过全国" + reorderData.ranking + "%小朋友！你也来试试？";
                                    }
                                }
                            }
                            // The score and the ranking with a percent sign are formatted into
                            // works_info_rank_text.
                            mRankTv.setText(getString(R.string.works_info_rank_text, reorderData.score, reorderData.ranking + "%"));

                        }

                        // A null or empty list leaves the adapter and the starting 7-column grid
                        // as they are; 7 or more entries keep 7 columns.
                        List<WorksUserInfo> likedList = infoBean.result.likeslist;
                        if (null != likedList && !likedList.isEmpty()) {
                            if (likedList.size() < 7) {
                                resetGirdRecycle(likedList.size());
                            }
                            mLikedAdapter.setNewData(likedList);

                        }
                    }
                    return infoBean;
                }
            });

        }
    }

    /**
     * Logs the mode's share click, then builds a new bottom sheet on each call with friend,
     * moments and cancel rows that share one click listener. The dialog is kept in mShareDialog so
     * the share callbacks can close it.
     */
    private void popShareSheetDialog() {

        if (isNeedShare) {
            AnalysisBehaviorPointRecoder.recording_read_share_record_share(getAnalyJsonText());

        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_record_share(getAnalyJsonText());
        }


        ViewHolder holder = new ViewHolder(R.layout.works_info_dialog_share);
        mShareDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View.OnClickListener xx = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler branches on the tapped view's id, so all three rows share this one
                // listener; the two share rows leave the sheet open until a share callback closes
                // it.
                switch (v.getId()) {
                    case R.id.works_info_share_friend_layout:
                        WorksDetailInfoActivity.this.dialogWeixinhaoyou();
                        break;
                    case R.id.works_info_share_circle_layout:
                        WorksDetailInfoActivity.this.dialogPengyouquan();
                        break;
                    case R.id.works_share_tv_cancel:
                        if (mShareDialog != null && mShareDialog.isShowing()) {
                            mShareDialog.dismiss();
                        }
                        break;
                }

            }
        };
        View friendView = mShareDialog.findViewById(R.id.works_info_share_friend_layout);
        friendView.setOnClickListener(xx);

        View circleView = mShareDialog.findViewById(R.id.works_info_share_circle_layout);
        circleView.setOnClickListener(xx);

        View cancelView = mShareDialog.findViewById(R.id.works_share_tv_cancel);
        cancelView.setOnClickListener(xx);

        mShareDialog.show();
    }


    /**
     * Shares to SHARE_MEDIA.WEIXIN only when DeviceUtils reports the client as available;
     * otherwise a toast asks for it to be installed.
     */
    protected void dialogWeixinhaoyou() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Same check as dialogWeixinhaoyou, aimed at SHARE_MEDIA.WEIXIN_CIRCLE.
     */
    protected void dialogPengyouquan() {
        if (DeviceUtils.isWeixinAvilible()) {
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil.showMessage("请安装微信客户端");
        }
    }


    /**
     * Does nothing without a positive recordid, a title and share text, so a tap before the
     * details load has no effect. The link is the H5 base plus
     * ?type=bd&rid=<recordid>&referid=<userId>, for example rid=1024&referid= with an empty id
     * when no one is logged in.
     */
    private void doshare(SHARE_MEDIA shareMedia) {
        if (null != mWorksItem && mWorksItem.recordid > 0 && !TextUtils.isEmpty(mShareTitle) && !TextUtils.isEmpty(mShareContent)) {
            String userId = "";
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (null != masterUser) {
                userId = masterUser.getUserid();
            }
            String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=bd&rid=" + mWorksItem.recordid + "&referid=" + userId;

            getShareShortUrl(shareMedia, shareUrl);
        }

    }

    /**
     * With no network the long URL is shared as is. Otherwise the server is asked for a short URL,
     * and an error or an empty shorturl falls back to the long one. A reply with nonzero errcode
     * or a null result makes no share call.
     */
    private void getShareShortUrl(SHARE_MEDIA shareMedia, String originurl) {
        if (TextUtils.isEmpty(originurl)) {
            ToastUtil.showMessage("没有分享链接");
        } else if (!CommonUtils.isNetworkAvailable()) {
            shareRealMethod(shareMedia, originurl);
        } else {

            HttpRequestHelper.getShortShareUrl(originurl, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    ShareShortBean shortBean = ShareShortBean.parse(response);
                    if (shortBean != null && shortBean.errcode == 0) {
                        if (null != shortBean.result) {
                            Log.e("WorksDetail", "worksdetail share url=" + shortBean.result.shorturl);
                            if (TextUtils.isEmpty(shortBean.result.shorturl)) {
                                shareRealMethod(shareMedia, originurl);
                            } else {
                                shareRealMethod(shareMedia, shortBean.result.shorturl);
                            }
                        }
                    }
                    return shortBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    shareRealMethod(shareMedia, originurl);
                }
            });
        }
    }

    /**
     * Builds the web card and starts the share. Moments uses the share text as both title and
     * description, and other targets use the bandu title with the text as description. The
     * thumbnail is the icon URL or launch_icon. SINA gets the text wrapped in tags. The listener
     * sends a result to shareSuccess and an error or cancel to shareFailed.
     */
    private void shareRealMethod(SHARE_MEDIA shareMedia, String originurl) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                WorksDetailInfoActivity.this.shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                WorksDetailInfoActivity.this.shareFailed(share_media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                WorksDetailInfoActivity.this.shareFailed(share_media);
            }
        };

        UMImage image = null;
        if (TextUtils.isEmpty(mShareIconUrl)) {
            image = new UMImage(this, R.drawable.launch_icon);
        } else {
            image = new UMImage(this, mShareIconUrl);
        }
        UMWeb web = new UMWeb(originurl);
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle(mShareContent); //标题
            web.setDescription(mShareContent);//描述
        } else {
            web.setTitle(mShareTitle); //标题
            web.setDescription(mShareContent);//描述
        }

        String txt = mShareContent;
        if (shareMedia == SHARE_MEDIA.SINA) {
            txt = "#凯叔讲故事#" + mShareContent + "(分享自@凯叔讲故事)";
        }

        web.setThumb(image);

        new ShareAction(this)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withText(txt)
                .withMedia(web)
                .share();
    }


    /**
     * Reached on both error and cancel, so a cancelled share also shows the failure toast.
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
     * Closes the sheet, then logs the mode's success event with a target label; targets other than
     * the two WEIXIN ones leave the label empty. The share-mode event needs nonzero banduid and
     * voicetype, while the detail-mode event always fires with the story name.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        ToastUtil.showMessage("分享成功");

        String shareToText = "";
        switch (share_media) {
            case WEIXIN:
                shareToText = "微信朋友";
                break;
            case WEIXIN_CIRCLE:
                shareToText = "微信朋友圈";
                break;
        }

        if (isNeedShare) {

            if (mWorksItem != null && mWorksItem.banduid != 0 && mWorksItem.voicetype != 0) {

                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("bandu-id", mWorksItem.banduid);
                    jsonObject.put("voice-type", mWorksItem.voicetype);
                    jsonObject.put("share-to", shareToText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisBehaviorPointRecoder.recording_read_share_record_share_success(jsonObject.toString());

            }
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("story-name", mShareTitle);
            jsonObject.put("share-to", shareToText);
            AnalysisBehaviorPointRecoder.recording_read_detail_record_share_success(jsonObject.toString());

        }

    }

    /**
     * Writes the same two extra keys that initView(Bundle) reads; the work travels as a
     * Serializable.
     */
    public static void startActivity(Context context, WorksItemData data, boolean isNeedShare) {
        Intent intent = new Intent(context, WorksDetailInfoActivity.class);
        intent.putExtra("key_is_need_share", isNeedShare);
        intent.putExtra("key_works_data", data);
        context.startActivity(intent);

    }


    @Override
    public void onCompletion(String currentPlayUrl, int currentVoiceId, String nextPlayUrl) {

    }

    /**
     * Only status 1 is handled, clearing bplaying and showing the pause image so the next tap
     * starts playback again. The other Callback methods are left empty.
     */
    @Override
    public void onPlaybackStatusChanged(String currentPlayUrl, int currentVoiceId, int status) {
        if (status == 1) {
            bplaying = false;
            mPlayIv.setImageResource(R.drawable.ic_works_pause);
        }
    }

    @Override
    public void onError(String currentPlayUrl, int currentVoiceId, String info) {

    }

    @Override
    public void onProgress(String currentPlayUrl, int currentVoiceId, long progress, long duration) {

    }

    @Override
    public void onPlayBegin(String currentPlayUrl, int currentVoiceId) {

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onPlayOver() {

    }

    /**
     * Centered dialog that cannot be cancelled. Confirm only closes it; cancel also clears
     * isNeedShare, so onDestroy logs the detail back event, and then leaves through onBackPressed.
     */
    private void showShareTipDialog() {
        ViewHolder holder = new ViewHolder(R.layout.works_share_tip_layout);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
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
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        vieCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                //退出了，点击分享，也别分享
                isNeedShare = false;
                //退出页面
                onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        //退出录音回看
        if (isNeedShare) {
            // The back event follows the current mode, which showShareTipDialog may have switched
            // to detail mode.
            AnalysisBehaviorPointRecoder.recording_read_share_back();
        } else {
            AnalysisBehaviorPointRecoder.recording_read_detail_back();
        }
        // The callback is always removed. The service is unbound while playback is running or
        // paused.
        RecordPlayServiceUtil.removePlayingCallBack(this);
        if (RecordPlayServiceUtil.isPlaying() || RecordPlayServiceUtil.isPaused()) {
            RecordPlayServiceUtil.unbindRecordPlayService(this);
        }
        super.onDestroy();
    }
}
