/*
 * Shows the current playing queue as a list and lets the user delete, play, download or add each
 * story to an album. The adapter keeps its own item list, mObjects, alongside the global queue
 * from PlayingControlHelper, and the delete and click handlers must change both in step, so the
 * play position stays on the right story. Each row holder registers itself in mViewHolderArray
 * under the story's id-type key and binds download state through its inherited listener. Rows read
 * their StoryBean back from view tags set in setData, so a click only acts after a bind.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.UpdateDownLoadEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.HashMap;

public class PlayingActivityStoryListRecyclerAdapter extends RecyclerArrayAdaperDownload<StoryBean> {

    /**
     * Told about deletions and clicks on items, and may be null; every use is null-checked.
     */
    private UpdateNotify updateNotify;

    public PlayingActivityStoryListRecyclerAdapter(Context context, UpdateNotify updateNotify) {
        super(context);
        this.updateNotify = updateNotify;
        // Created fresh for each adapter; setData fills it with one holder per id-type key.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(parent);
    }

    /**
     * Row holder for one story, built from rrr_new_item_playingstorylist; iv_state and progressBar
     * come from the download base holder.
     */
    public class PersonViewHolder extends BaseViewHolderDownload<StoryBean> {
        int oldColor = 0;
        public SimpleDraweeView seed_icon;
        public ImageView view_show_time_icon;
        public TextView blogName;
        public ImageView iv_add;
        public TextView tv_show_time;
        public View iv_delete_fromlist;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.rrr_new_item_playingstorylist);
            seed_icon = $(R.id.seed_icon);
            blogName = $(R.id.seed_name);
            iv_add = $(R.id.tvadd);
            // Captured once, before any highlight, so setData can restore the normal colour on a
            // recycled row that was last bound to the playing story.
            oldColor = blogName.getCurrentTextColor();
            tv_show_time = $(R.id.tv_show_time);
            view_show_time_icon = $(R.id.view_show_time_icon);
            iv_delete_fromlist = $(R.id.iv_delete_fromlist);
            iv_delete_fromlist.setOnClickListener(v -> {
                if(PlayingControlHelper.getPlayingList() == null){
                    return;
                }
                // Drops rapid repeated taps so one story is not deleted twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int listSize = PlayingControlHelper.getPlayingList().size();
                StoryBean storyDeleted = (StoryBean) v.getTag();
                StoryBean nowPlayStory = PlayingControlHelper.getPlayingStory();
                if(nowPlayStory == null || storyDeleted == null){
                    return;
                }
                AnalysisBehaviorPointRecoder.player_list_delete(storyDeleted.getStoryname());
                LogUtil.e("当前故事为：" + nowPlayStory.getStoryname());
                // Deleting the playing story needs a new play position; deleting any other story
                // only re-indexes the current one; a one-item queue is never emptied.
                if (listSize > 1 &&
                        (nowPlayStory.getStoryid() == storyDeleted.getStoryid())) {
                    LogUtil.e("要删除的故事为当前播放故事：");
                    // Position of the playing story before removal; after removal the same index
                    // points at the next story, except at the end. Example: queue of 3 playing
                    // index 2 → index becomes 1, the new last item.
                    int index = mObjects.indexOf(nowPlayStory);
                    if(index == PlayingControlHelper.getPlayingList().size()-1){
                        index = index-1;
                    }

                    PlayingControlHelper.getPlayingList().remove(nowPlayStory);
                    mObjects.remove(nowPlayStory);
                    PlayingControlHelper.setPlayFrom(index);
                    nowPlayStory = PlayingControlHelper.getPlayingStory();
                    if (nowPlayStory != null && storyDeleted != null){
                        LogUtil.e("新的要播放的故事：" + index + "     " + nowPlayStory.getStoryname());
                        PlayingControlHelper.play(getContext());
                        // Full refresh because the highlighted row moves to the newly playing
                        // story.
                        notifyDataSetChanged();
                        if (updateNotify != null) {
                            updateNotify.onItemClick(storyDeleted);
                        }
                        PlayingControlHelper.deleteCache(storyDeleted.getStoryid());
                    }

                } else if (listSize > 1) {
                    PlayingControlHelper.getPlayingList().remove(storyDeleted);
                    // Re-reads the playing story's index in the shortened queue. Example: queue
                    // [A,B,C] playing C at 2, delete A → index 1, so playback stays on C.
                    int index = PlayingControlHelper.getPlayingList().indexOf(nowPlayStory);
                    PlayingControlHelper.setPlayFrom(index);
                    nowPlayStory = PlayingControlHelper.getPlayingStory();
                    if (nowPlayStory != null && storyDeleted != null){
                        LogUtil.e("要删除的故事是其他故事：" + storyDeleted.getStoryname());
                        LogUtil.e("要播放的为" + index + "     " + nowPlayStory.getStoryname());
                        // The position must be looked up before the item is removed from mObjects;
                        // afterwards indexOf would return -1.
                        notifyItemRemoved(mObjects.indexOf(storyDeleted));
                        mObjects.remove(storyDeleted);
                        PlayingControlHelper.deleteCache(storyDeleted.getStoryid());
                    }

                } else {
                    LogUtil.e("歸零0000000X");
                    // Shown instead of deleting when the queue has a single story.
                    ToastUtil.showMessage("我是最后一个了，让我留下吧~");
                }
            });
            itemView.setOnClickListener(v -> {
                if(!CommonBaseUtils.isNetworkAvailable()){
                    ToastUtil.showMessage(v.getContext().getString(R.string.string_network_error_hint));
                    return;
                }
                StoryBean voice = (StoryBean) v.getTag(R.id.ksdata);
                StoryBean nowVoice = PlayingControlHelper.getPlayingStory();
                if(nowVoice == null || voice == null){
                    return;
                }
                // Tapping the story that is already playing does nothing.
                if(nowVoice.getStoryid() == voice.getStoryid()){
                    return;
                }
                // Moves the queue position to the tapped row, then re-reads the playing story;
                // playback and analytics only run when the new position really holds the tapped
                // story.
                PlayingControlHelper.setPlayFrom(mObjects.indexOf(voice));
                nowVoice = PlayingControlHelper.getPlayingStory();
                if (null != voice && nowVoice != null){
                    if (voice.getStoryid() == nowVoice.getStoryid()){
                        AnalysisBehaviorPointRecoder.player_list_click_story(voice.getStoryname());
                        PlayingControlHelper.play(getContext());
                        notifyDataSetChanged();
                    }
                }
                // Called even when the position check above failed.
                if (updateNotify != null){
                    updateNotify.onItemClick(voice);
                }
            });
            iv_add.setOnClickListener(v -> {
                // Logged-out users are sent to phone login instead of the album list.
                if(LoginController.isLogined()) {
                    StoryBean story = (StoryBean) v.getTag();

                    if (null == story) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.player_list_add_album();
                    KsRouterHelper.myAblumList(story.getStoryid());
                }else {
                        KsRouterHelper.loginByPhone(4);
                }
            });
            iv_state.setOnClickListener(v -> {
                StoryBean storyBean = (StoryBean) v.getTag();
                if(LoginController.isLogined()){
                    if (null == storyBean) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.player_list_download(storyBean.getStoryname());
                    // Queues the download with this holder's listener, then posts the event so
                    // other subscribers can update.
                    addDownloadTask(getContext(),storyBean,myFileDownloadListener);
                    BusProvider.getInstance().post(new UpdateDownLoadEvent(storyBean));
                }else{
                    KsRouterHelper.loginByPhone(2);
                }
            });
        }


        @Override
        public void setData(StoryBean story) {
            // Null stories are passed to the base class but leave every view and tag of this row
            // unchanged.
            super.setData(story);
            if (null != story) {
                setDownloadId(story.getIdTypeKey());
                mViewHolderArray.put(story.getIdTypeKey(), this);
                // Repeat counts above 1 are appended; e.g. name "Story" with count 3 shows "Story
                // x3", count 1 shows "Story".
                blogName.setText(String.format("%s%s", story.getStoryname(), story.getRepeatcount() > 1 ? "    x" + story.getRepeatcount() : ""));
                if (!TextUtils.isEmpty(story.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(story.getIconurl()));
                }

                // The click handlers above read the story back from these tags.
                iv_state.setTag(story);
                iv_delete_fromlist.setTag(story);
                iv_add.setTag(story);
                itemView.setTag(R.id.ksdata, story);
                progressBar.setTag(story);
                // The story whose id matches the music service's current voice id is shown in
                // colorYellow.
                if (story.getStoryid() == MusicServiceUtil.getVoiceId()) {
                    blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                } else {
                    blogName.setTextColor(oldColor);
                }
                ylcDownloadStateRRR(myFileDownloadListener, story.getIdTypeKey());
            }
        }

    }
}
