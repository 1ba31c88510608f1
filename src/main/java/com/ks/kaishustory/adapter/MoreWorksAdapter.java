/*
 * Shows a list of recorded audio works in three row kinds: a group title, a header with the book's
 * icon, name and work count plus a record button, and one row per recording with a play control,
 * progress bar and like count. Playback goes through RecordPlayServiceUtil. The adapter keeps each
 * item's play state in its data (bplaying, isJustPause, tempProgress) and maps each voice URL to
 * the holder that last bound it, so service callbacks can repaint the visible row directly. Child
 * clicks handled by innerItemClickListener start recording, toggle play and pause, or send a like
 * request; a successful like updates the count and may send an in-app message. Opening another
 * screen from a click calls stopAudio, which resets the playing row and unbinds the service.
 */
package com.ks.kaishustory.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.recordservice.RecordPlayServiceUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.Callback;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-type adapter whose convert switches on the same item-type constants registered in the
 * constructor.
 */
public class MoreWorksAdapter extends BaseMultiItemQuickAdapter<MoreWorksMultItem, BaseViewHolder> {
    /**
     * Voice URL to the holder last bound for it; a rebind overwrites the entry, and a holder
     * recycled to another URL is rejected later by checkCurrentHolder comparing tags. Entries stay
     * until recycleMap clears them.
     */
    private HashMap<String,BaseViewHolder> mRecordHolderArray;
    /**
     * Cached from the last WORKS_INFO bind and reused in the like message; null until an info row
     * has been bound with a non-empty icon URL.
     */
    private String mInfoIconUrl;
    /**
     * Also set on the info bind; it feeds the "story-name" analytics field and the like message
     * body.
     */
    private String mBanduName;
    public MoreWorksAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data methods.
        super(null);
        if(mRecordHolderArray == null){
            mRecordHolderArray = new HashMap<>();
        }

        // Each type constant is tied to its layout here, and convert relies on the same constants
        // to pick which views to look up.
        addItemType(MoreWorksMultItem.WORKS_TITLE, R.layout.item_more_works_title);
        addItemType(MoreWorksMultItem.WORKS_INFO, R.layout.item_more_works_info);
        addItemType(MoreWorksMultItem.WORKS_ITEM, R.layout.item_more_works_records);
    }

    /**
     * After clearing, checkCurrentHolder finds no holder, so playback callbacks stop repainting
     * rows until convert binds them again.
     */
    public void recycleMap(){
        if(mRecordHolderArray!=null){
            mRecordHolderArray.clear();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final MoreWorksMultItem item) {
        switch (helper.getItemViewType()) {
            case MoreWorksMultItem.WORKS_TITLE:{
                TextView titleTv = (TextView) helper.getView(R.id.more_works_title_tv);
                titleTv.setText(item.groupTitle);
                break;
            }
            case MoreWorksMultItem.WORKS_INFO:{
                BanduBean banduInfo = item.banduInfo;
                SimpleDraweeView infoIconIv = (SimpleDraweeView)helper.getView(R.id.works_more_icon_iv);
                TextView infoTitleTv = (TextView)helper.getView(R.id.more_works_info_titletv);
                TextView infoCountTv = (TextView)helper.getView(R.id.more_works_info_counttv);
                TextView recordBtn = (TextView)helper.getView(R.id.more_works_info_record_btn);
                // The BanduBean rides on the button tag so the click handler can read banduid; it
                // may be null when the item carries no info.
                recordBtn.setTag(banduInfo);

                if(banduInfo != null){
                    // Side effect of binding: name and icon URL are remembered for analytics and
                    // the like message.
                    mBanduName = banduInfo.getName();
                    if(!TextUtils.isEmpty(banduInfo.getIconurl())){
                        infoIconIv.setImageURI(banduInfo.getIconurl());
                        mInfoIconUrl = banduInfo.getIconurl();
                    }
                    infoTitleTv.setText(banduInfo.getName());
                    infoCountTv.setText(banduInfo.getRecordtotal()+"个作品");
                }

                // Registering the child click routes taps on this button to onItemChildClick.
                helper.addOnClickListener(R.id.more_works_info_record_btn);
                break;
            }
            case MoreWorksMultItem.WORKS_ITEM:{
                MoreWorksBean.RecordWroksItem recordWroksItem = item.recordWorksItem;
                final SimpleDraweeView recordIconIv = (SimpleDraweeView)helper.getView(R.id.works_more_record_icon_iv);
                ImageView playIv = (ImageView)helper.getView(R.id.works_more_record_play_iv);
                ProgressBar audioProgressbar = (ProgressBar)helper.getView(R.id.works_more_record_progressbar);
                TextView recordTitleTv = (TextView) helper.getView(R.id.more_works_record_titletv);
                TextView recordTimeTv = (TextView)helper.getView(R.id.more_works_record_timetv);
                final View zanLayout = helper.getView(R.id.works_more_zan_layout);
                TextView zanCountTv = (TextView)helper.getView(R.id.works_more_zan_counttv);
                TextView zanIcon = (TextView)helper.getView(R.id.works_more_zan_icon);

                // The progress maximum is the work's duration; onProgress later sets the service
                // position cast to int, so both are read on the same scale.
                audioProgressbar.setMax(recordWroksItem.duration);

                //播放状态检测更新
                if(RecordPlayServiceUtil.isPlaying()
                        && recordWroksItem.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())){
                    recordWroksItem.bplaying = true;
                }else {
                    recordWroksItem.bplaying = false;
                }

                // A row that is not playing shows its saved position only if it was just paused.
                // Example: paused at 4200 gives tempProgress 4200, and a rebind shows 4200; after
                // stopAndResetStatu both flags are cleared, so it shows 0.
                if(recordWroksItem.bplaying){
                    playIv.setImageResource(R.drawable.icon_upload_pause_2x);
                }else {
                    playIv.setImageResource(R.drawable.icon_upload_play_2x);
                    if(!recordWroksItem.isJustPause){
                        audioProgressbar.setProgress(0);
                    }else {
                        audioProgressbar.setProgress(recordWroksItem.tempProgress);
                    }
                }

                // Remembers this holder for the URL so service callbacks can reach the row without
                // a full refresh.
                mRecordHolderArray.put(recordWroksItem.voiceurl,helper);
                // The item view tag is what checkCurrentHolder and onSimpleItemClick read; the
                // like layout and icon tags are read by the child click handler.
                helper.itemView.setTag(recordWroksItem);
                zanLayout.setTag(recordWroksItem);
                recordIconIv.setTag(recordWroksItem);

                if(recordWroksItem != null){

                    if(!TextUtils.isEmpty(recordWroksItem.headimgurl)){
                        recordIconIv.setImageURI(recordWroksItem.headimgurl);
                    }
                    recordTitleTv.setText(recordWroksItem.nickname);
                    recordTimeTv.setText(recordWroksItem.voicetypename+ "·"
                            +"录于"+ CommonUtils.getStandardFormatTime(recordWroksItem.createtime));

                    // The count text appears only when above zero; likes equal to 1 switches to
                    // the orange colour and the filled icon. Example: likestotal 3 and likes 0
                    // give "3" in grey with the outline icon, while likestotal 0 gives empty text.
                    int likeCount = recordWroksItem.likestotal;
                    int likeType = recordWroksItem.likes;
                    if(likeCount>0){
                        zanCountTv.setText(likeCount+"");
                        if(likeType == 1){
                            zanCountTv.setTextColor(Color.parseColor("#ff5000"));
                            zanIcon.setText(R.string.iconfont_like);
                            zanIcon.setTextColor(Color.parseColor("#ff5000"));
                        }else {
                            zanCountTv.setTextColor(Color.parseColor("#999999"));
                            zanIcon.setText(R.string.iconfont_dislike);
                            zanIcon.setTextColor(Color.parseColor("#999999"));
                        }
                    }else {
                        zanCountTv.setText("");
                        zanCountTv.setTextColor(Color.parseColor("#999999"));
                        zanIcon.setText(R.string.iconfont_dislike);
                        zanIcon.setTextColor(Color.parseColor("#999999"));
                    }
                }

                // Both the like area and the avatar icon are routed to onItemChildClick.
                helper.addOnClickListener(R.id.works_more_zan_layout);
                helper.addOnClickListener(R.id.works_more_record_icon_iv);
                break;
            }

        }
    }

    /**
     * Marks only the first item with this URL as playing and does not notify; the click handler
     * repaints the visible row itself.
     */
    private void playItemAudio(String currentUrl){
        if(!TextUtils.isEmpty(currentUrl)){
            List<MoreWorksMultItem>  itemList = getData();
            if(itemList==null||itemList.isEmpty()){
                return;
            }

            for (MoreWorksMultItem multItem:itemList) {
                if(multItem.recordWorksItem!=null&&currentUrl.equals(multItem.recordWorksItem.voiceurl)){
                    multItem.recordWorksItem.bplaying = true;
                    break;
                }
            }
        }
    }

    /**
     * Sets isJustPause so the next bind restores tempProgress instead of zeroing the bar.
     */
    private void pauseItemAudio(String currentUrl){
        if(!TextUtils.isEmpty(currentUrl)){
            List<MoreWorksMultItem> itemList = getData();
            if(itemList==null||itemList.isEmpty()){
                return;
            }
            for (MoreWorksMultItem multItem : itemList) {
                if(multItem.recordWorksItem!=null&&currentUrl.equals(multItem.recordWorksItem.voiceurl)){
                    multItem.recordWorksItem.bplaying = false;
                    multItem.recordWorksItem.isJustPause = true;
                    break;
                }
            }
        }
    }

    /**
     * Clears every play flag and the saved position for the first matching item, then rebinds all
     * rows so the list reflects it.
     */
    private void stopAndResetStatu(String currentUrl){
        if(!TextUtils.isEmpty(currentUrl)){
            List<MoreWorksMultItem> itemList = getData();
            if(itemList==null||itemList.isEmpty()){
                return;
            }
            for (MoreWorksMultItem multItem : itemList) {
                if(multItem.recordWorksItem!=null&&currentUrl.equals(multItem.recordWorksItem.voiceurl)){
                    multItem.recordWorksItem.bplaying = false;
                    multItem.recordWorksItem.isJustPause = false;
                    multItem.recordWorksItem.tempProgress = 0;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Resets every recording except the one about to play, so only one row can show a playing or
     * paused state.
     */
    private void pauseOtherUrlStatu(String currentUrl){
        if(!TextUtils.isEmpty(currentUrl)){
            List<MoreWorksMultItem> itemList = getData();
            if(itemList==null||itemList.isEmpty()){
                return;
            }
            for (MoreWorksMultItem multItem : itemList) {
                if(multItem.recordWorksItem!=null&&
                        !currentUrl.equals(multItem.recordWorksItem.voiceurl)){
                    multItem.recordWorksItem.bplaying = false;
                    multItem.recordWorksItem.isJustPause = false;
                    multItem.recordWorksItem.tempProgress = 0;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Passed to RecordPlayServiceUtil.play and removed in stopAudio; each handler resolves the row
     * through checkCurrentHolder.
     */
    private Callback mAudioPlayCallBack = new Callback() {
        @Override
        public void onPlaybackStatusChanged(String playUrl, int voiceId, int status) {
            // On status 1 the row gets its play icon back, its stored state is reset and its bar
            // is zeroed.
            if (status == 1) {
                BaseViewHolder myHolder = checkCurrentHolder(playUrl);
                if(myHolder!=null){
                    ImageView playIv = (ImageView)myHolder.getView(R.id.works_more_record_play_iv);
                    playIv.setImageResource(R.drawable.icon_upload_play_2x);
                    stopAndResetStatu(playUrl);
                    ProgressBar audioProgressbar = (ProgressBar)myHolder.getView(R.id.works_more_record_progressbar);
                    audioProgressbar.setProgress(0);
                }
            }
        }

        @Override
        public void onCompletion(String playUrl, int voiceId, String nextResUrl) {

        }

        @Override
        public void onProgress(String playUrl, int voiceId, long currentposition, long duration) {
            Log.e("lzm","onprogress="+currentposition+" ---duration="+duration);
            // Position 0 is ignored. isPlaySet is cleared only in stopAudio, so the pause icon is
            // set here at most once between stopAudio calls; clicks set icons on their own.
            if(currentposition>0){
                BaseViewHolder myHolder = checkCurrentHolder(playUrl);
                if(myHolder!=null){
                    ImageView playIv = (ImageView)myHolder.getView(R.id.works_more_record_play_iv);
                    if(!isPlaySet){
                        playIv.setImageResource(R.drawable.icon_upload_pause_2x);
                        isPlaySet = true;
                    }
                    ProgressBar progressBar = (ProgressBar)myHolder.getView(R.id.works_more_record_progressbar);
                    // Position is a long cast to int to match the maximum set from duration in
                    // convert.
                    progressBar.setProgress((int)currentposition);
                }
            }
        }

        @Override
        public void onError(String playUrl, int voiceId, String msg) {

        }

        @Override
        public void onPlayBegin(String changedWorksUrl, int voiceId) {

        }

        @Override
        public void onPlayOver() {

        }
    };

    private boolean isPlaySet = false;
    /**
     * Returns the mapped holder only when its view tag is a RecordWroksItem whose voiceurl equals
     * the requested URL, otherwise null. Example: a holder first bound for URL A and then rebound
     * for B is still mapped under A, but its tag now holds B, so a lookup for A returns null.
     */
    private BaseViewHolder checkCurrentHolder(String voiceUrl){
        BaseViewHolder curertViewHolder = mRecordHolderArray.get(voiceUrl);
        if(curertViewHolder!=null){
            Object objTag = curertViewHolder.getConvertView().getTag();
            if(objTag == null || ! (objTag instanceof MoreWorksBean.RecordWroksItem)){
                curertViewHolder = null;
                return curertViewHolder;
            }
            MoreWorksBean.RecordWroksItem recordItem =(MoreWorksBean.RecordWroksItem) objTag;
            if(recordItem == null || TextUtils.isEmpty(recordItem.voiceurl)){
                curertViewHolder = null;
            }else if(!recordItem.voiceurl.equals(voiceUrl)){
                curertViewHolder = null;
            }
        }
        return curertViewHolder;
    }

    /**
     * Public listener carrying both child clicks and whole-row clicks for this adapter's rows.
     */
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int poi) {
           switch (view.getId()){
               //listitem中的录音按钮
               case R.id.more_works_info_record_btn:
                   // Record button: logs analytics, opens the recording screen for the book's
                   // banduid, then stops any playback.
                   final BanduBean itemTag = (BanduBean) view.getTag();
                   if(itemTag!=null){
                       AnalysisBehaviorPointRecoder.shenglvqimeng_more_record_audio(getAnalyJsonText(view.getTag()));
                       RecordBeginActivity.startActivity(mContext,itemTag.getBanduid());
                       stopAudio();
                   }

                   break;
               case R.id.works_more_record_icon_iv:
                   //录音作品的播放点击事件
                   final MoreWorksBean.RecordWroksItem itemPlay = (MoreWorksBean.RecordWroksItem)view.getTag();
                   if(itemPlay!=null&&!TextUtils.isEmpty(itemPlay.voiceurl)){
                       AnalysisBehaviorPointRecoder.shenglvqimeng_more_audio_click(getAnalyJsonText(view.getTag()));

                       // Play branch: a URL other than the service's current one resets the other
                       // rows first; the item is then marked playing and its icon switched to
                       // pause.
                       if(!itemPlay.bplaying){
                           //非当前播放，则播放
                           if(!itemPlay.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())){
                               pauseOtherUrlStatu(itemPlay.voiceurl);
                           }
                           playItemAudio(itemPlay.voiceurl);

                           BaseViewHolder myHolder = checkCurrentHolder(itemPlay.voiceurl);
                           if(myHolder!=null){
                               ImageView playImv = (ImageView)myHolder.getView(R.id.works_more_record_play_iv);
                               playImv.setImageResource(R.drawable.icon_upload_pause_2x);
                           }

                           // Same URL and paused in the service means resume, and the method
                           // returns before a new play request is issued.
                           if(itemPlay.voiceurl.equals(RecordPlayServiceUtil.getPlayUrl())
                                   &&RecordPlayServiceUtil.isPaused()){
                               RecordPlayServiceUtil.reStart();
                               return;
                           }
                           // Otherwise starts this recording, with this adapter's callback
                           // receiving progress and status events.
                           RecordPlayServiceUtil.play(mContext,itemPlay.voiceurl,itemPlay.recordid,mAudioPlayCallBack);
                       }else {
                           //暂停操作
                           pauseItemAudio(itemPlay.voiceurl);

                           BaseViewHolder myHolder = checkCurrentHolder(itemPlay.voiceurl);
                           if(myHolder!=null){
                               ImageView playImv = (ImageView)myHolder.getView(R.id.works_more_record_play_iv);
                               playImv.setImageResource(R.drawable.icon_upload_play_2x);
                               ProgressBar audioProgressbar = (ProgressBar)myHolder.getView(R.id.works_more_record_progressbar);
                               itemPlay.tempProgress = audioProgressbar.getProgress();
                           }

                           RecordPlayServiceUtil.pausePlay2(mContext);
                       }
                   }
                   break;
               case R.id.works_more_zan_layout:
                   //赞按钮点击事件
                   MoreWorksBean.RecordWroksItem recordItem =(MoreWorksBean.RecordWroksItem) view.getTag();
                   if(recordItem!=null ){
                       int likeType = recordItem.likes;
                       if(likeType == 0){
                           likeOperate(recordItem);
                       }else {
                           ToastUtil.toast("你已点赞");
                       }
                   }

                   break;
           }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int poi) {
            // Only rows whose view tag is a RecordWroksItem open details; title and info rows
            // never get that tag, so they return here.
            Object itemTag = view.getTag();
            if(itemTag==null||!(itemTag instanceof MoreWorksBean.RecordWroksItem)){
                return;
            }
            MoreWorksBean.RecordWroksItem recordWroksItem =(MoreWorksBean.RecordWroksItem) itemTag;

            AnalysisBehaviorPointRecoder.shenglvqimeng_more_production_click(getAnalyJsonText(view.getTag()));

            // The detail screen receives just the recordid; playback is stopped after launching
            // it.
            WorksItemData itemData = new WorksItemData();
            itemData.recordid = recordWroksItem.recordid;
            WorksDetailInfoActivity.startActivity(mContext,itemData,false);
            stopAudio();
        }
    };

    /**
     * Clears isPlaySet every time, but resets the row, removes the callback and unbinds the
     * service only when something is playing.
     */
    public void stopAudio(){
        isPlaySet = false;
        if (RecordPlayServiceUtil.isPlaying()){
            stopAndResetStatu( RecordPlayServiceUtil.getPlayUrl());
            BaseViewHolder myHolder = checkCurrentHolder(RecordPlayServiceUtil.getPlayUrl());
            if(myHolder!=null){
                ImageView playIv = (ImageView)myHolder.getView(R.id.works_more_record_play_iv);
                playIv.setImageResource(R.drawable.icon_upload_play_2x);
            }

            RecordPlayServiceUtil.removePlayingCallBack(mAudioPlayCallBack);
            RecordPlayServiceUtil.unbindRecordPlayService(mContext);
        }
    }

    /**
     * 列表赞操作
     */
    private void likeOperate( final MoreWorksBean.RecordWroksItem recordItem){
        if(recordItem!=null){
            HttpRequestHelper.worksLikeControl(recordItem.recordid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("点赞失败");
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String s, int id) {
                    WorksLikeBean worksLikeBean = WorksLikeBean.parse(s);
                    if(worksLikeBean!=null&&worksLikeBean.result!=null&&worksLikeBean.errcode ==0){
                        int likeType = worksLikeBean.result.likesstatus;

                        if(likeType == 0){
                            AnalysisBehaviorPointRecoder.shenglvqimeng_more_nolike(getAnalyJsonText(recordItem));
                            updateLikeState(recordItem.recordid,false);
                        }else {
                            AnalysisBehaviorPointRecoder.shenglvqimeng_more_like(getAnalyJsonText(recordItem));
                            updateLikeState(recordItem.recordid,true);

                            //发送赞的站内消息
                            sendAppMsg(recordItem);
                        }
                    }

                    // The parsed bean is returned whether or not errcode was 0.
                    return worksLikeBean;
                }
            });
        }
    }

    /**
     * 操作了点赞后，更新点赞状态，并更新adapter
     * @param recordiD
     */
    private void updateLikeState(int recordiD, boolean booleanLike){

        // Ids of 0 or below are ignored; otherwise the first item with this recordid is adjusted
        // by one and the whole list rebound.
        if(recordiD<=0){
            return;
        }
        List<MoreWorksMultItem> itemList = getData();
        if(itemList == null || itemList.isEmpty()){
            return;
        }
        for (MoreWorksMultItem muitem: itemList) {
            if(muitem.recordWorksItem!=null
                    && recordiD==muitem.recordWorksItem.recordid ){
                if(booleanLike ){
                    muitem.recordWorksItem.likestotal = muitem.recordWorksItem.likestotal +1;
                }else {
                    muitem.recordWorksItem.likestotal = muitem.recordWorksItem.likestotal -1;
                }
                muitem.recordWorksItem.likes = booleanLike ? 1: 0;
                break;
            }
        }
       notifyDataSetChanged();
    }

    /**
     * Sends a like notice to the work's owner, skipped when the current user owns the work, with
     * the cached book name and icon as body and image.
     */
    private void sendAppMsg(MoreWorksBean.RecordWroksItem recordItem){
        if(recordItem == null){
            return;
        }

            MasterUser userData = KaishuApplication.getMasterUser();
            if(userData != null ){
                String userId = userData.getUserid();
                if(!userId.equals(recordItem.userid)){
                    SendMsgData sendMsgData = new SendMsgData();
                    sendMsgData.receiverid = recordItem.userid;
                    sendMsgData.contentid = recordItem.recordid;
                    sendMsgData.msgbody = mBanduName;
                    sendMsgData.msgimg = mInfoIconUrl;
                    sendMsgData.contenttype = 1;

                    HttpRequestHelper.sendThumbsupMsg(sendMsgData, new StringCallbackRequestCall(){

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String s, int id) {
                            PublicUseBean httpResponseBean = PublicUseBean.parse(s);
                            // The reply is only logged on success; a failed send has no visible
                            // effect.
                            if(httpResponseBean!=null&& httpResponseBean.errcode == 0){
                                Log.e("lzm","作品更多列表 发送作品点赞的站内信成功");
                            }
                            return httpResponseBean;
                        }
                    });
                }

            }

    }


    /**
     * Builds the analytics JSON, returning null for a null argument. record-id is the work's
     * recordid, a BanduBean's banduid, or -1 for any other type; story-name is the cached book
     * name. Example: a work with recordid 12 and book name "Moon" gives
     * {"record-id":12,"story-name":"Moon"}.
     */
    private String getAnalyJsonText(Object object) {
        if (object == null) {
            return null;

        }
        JSONObject jsonObject = new JSONObject();
        int recordid = -1;
        if (object instanceof MoreWorksBean.RecordWroksItem) {
            MoreWorksBean.RecordWroksItem wroksItem = (MoreWorksBean.RecordWroksItem) object;
            recordid = wroksItem.recordid;
        } else if (object instanceof BanduBean) {
            BanduBean banduBean = (BanduBean) object;
            recordid = banduBean.getBanduid();
        }
        try {
            jsonObject.put("record-id", recordid);
            jsonObject.put("story-name",mBanduName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
