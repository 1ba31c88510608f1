/*
 * Binds StoryBean rows in a player's story list and drives their download display. Each bind tags
 * the bean on the row's clickable views, records the holder under the story's voice URL in
 * mViewHolderArray, colors the name by play state, and sets the download indicator from
 * DownloaderManager, registering myFileDownloadListener for later updates. The innerItemListner
 * field handles clicks: a row tap animates the row and, unless the tapped story is the playing
 * one, sets the play start index and reports the story through UpdateNotify. Child taps add the
 * story to an album or start its download, both behind a login check.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;

import java.util.HashMap;

public class PlayingActivityStoryListRecyclerAdapter_New extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {

    private UpdateNotify updateNotify;
    public PlayingActivityStoryListRecyclerAdapter_New(UpdateNotify updateNotify) {
        super(R.layout.rrr_new_item_playingstorylist,null);
        this.updateNotify = updateNotify;
        // The holder map starts empty here; convert fills it, keyed by voice URL.
        super.mViewHolderArray = new HashMap<>();
    }
    public SimpleDraweeView seed_icon;
    public TextView blogName;
    public ImageView iv_add;

    /**
     * Refreshes only the first row whose voice URL equals updateUrl, offset by the header count;
     * no match means no refresh.
     */
    private void notifyItemChange(String updateUrl) {
        for (int i=0;i < getData().size(); i++) {
            StoryBean storyInfo =  getData().get(i);
            if (storyInfo.getVoiceurl().equals(updateUrl)) {
                notifyItemChanged(i + getHeaderLayoutCount());
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean storyBean) {
        super.convert(baseViewHolder,storyBean);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        blogName = (TextView) baseViewHolder.getView(R.id.seed_name);
        iv_add = (ImageView) baseViewHolder.getView(R.id.tvadd);

        if(storyBean != null){
            baseViewHolder.getConvertView().setTag(storyBean);

            // Keying by voice URL lets download callbacks reach this row; a later bind of the same
            // URL in another holder replaces the entry.
            mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);

            // A repeat count above 1 is appended after four spaces: name Tiger with count 3 shows
            // "Tiger    x3"; counts of 1 or less show the name alone.
            blogName.setText(storyBean.getStoryname() +(storyBean.getRepeatcount() > 1 ? ("    x" + storyBean.getRepeatcount()) : ""));

            // The icon is set only when a URL exists; otherwise the view keeps whatever image it
            // already had.
            if(!TextUtils.isEmpty(storyBean.getIconurl())){
                seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
            }

            iv_state.setTag(storyBean);
            iv_add.setTag(storyBean);
            baseViewHolder.itemView.setTag(storyBean);
            progressBar.setTag(storyBean);

            baseViewHolder.addOnClickListener(R.id.iv_state);
            baseViewHolder.addOnClickListener(R.id.tvadd);

            // Play states 1 and 2 both show the name in green; 0 and any other value show it in
            // the gray_333 color.
            switch (storyBean.getPlayState()) {
                case 1:
                    blogName.setTextColor(getContext().getResources().getColor(R.color.kaishugreen));
                    break;
                case 2:
                    blogName.setTextColor(getContext().getResources().getColor(R.color.kaishugreen));
                    break;
                case 0:
                default:
                    blogName.setTextColor(getContext().getResources().getColor(R.color.gray_333));
                    break;
            }

            // Download state exists only for stories the manager tracks under this URL; untracked
            // stories are shown as not downloaded with 0 progress.
            StoryBean bean = DownloaderManager.getInstance().getStoryBeanByUrl(storyBean.getVoiceurl());
            if(bean != null){
                //增加下载状态回调
                DownloaderManager.getInstance().addFileDownloadListener(bean.getDownloadhashid(),myFileDownloadListener);
                // When the manager is not ready, no download state is set in this bind. Otherwise
                // waiting takes priority, then finished, then downloading with progress and speed,
                // and anything else shows not downloaded with its stored progress.
                if (DownloaderManager.getInstance().isReady()) {
                    if (DownloaderManager.getInstance().isWaiting(bean.getDownloadhashid())) {
                        updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(bean.getDownloadhashid()));
                    } else {
                        if (DownloaderManager.getInstance().isFinish(bean.getDownloadhashid())) {
                            updateDownloaded(baseViewHolder);
                        } else if (DownloaderManager.getInstance().isDownloading(bean.getDownloadhashid(),bean.getPath())) {
                            int progress = DownloaderManager.getInstance().getProgress(bean.getDownloadhashid());
                            long speed = DownloaderManager.getInstance().getSpeed(bean.getDownloadhashid());
                            updateDownloading(baseViewHolder,progress,speed);
                        } else if (DownloaderManager.getInstance().isWaiting(bean.getDownloadhashid())) {
                            updateWait(baseViewHolder,DownloaderManager.getInstance().getProgress(bean.getDownloadhashid()));
                        }else {
                            int progress = DownloaderManager.getInstance().getProgress(bean.getDownloadhashid());
                            updateNotDownloaded(baseViewHolder, progress);
                        }
                    }
                }
            }else{
                updateNotDownloaded(baseViewHolder, 0);
            }

        }
    }

    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The row pulses to 105% height and width and back over 300 ms, on every tap
            // regardless of what follows.
            ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.05F,1.0F});
            scaleAnim1.setDuration(300);
            scaleAnim1.start();

            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.05F,1.0F});
            scaleAnim.setDuration(300);
            scaleAnim.start();

            StoryBean storyBean = (StoryBean) view.getTag();
            StoryBean playingstoryBean = PlayingControlHelper.getPlayingStory();
            // Tapping the story already playing, matched by story id, does nothing beyond the
            // animation.
            if(! (playingstoryBean != null && storyBean != null && playingstoryBean.getStoryid() == storyBean.getStoryid())) {
                // The start index is the story's position in the adapter data, or -1 if the tagged
                // bean is not in it.
                final int playfrom = PlayingActivityStoryListRecyclerAdapter_New.this.getData().indexOf(storyBean);
                PlayingControlHelper.setPlayFrom(playfrom);
                if(storyBean != null && storyBean.getStoryid() == PlayingControlHelper.getPlayingStory().getStoryid()) {
                    AnalysisBehaviorPointRecoder.player_list_click_story(storyBean.getStoryname());
                    PlayingControlHelper.play(PlayingActivityStoryListRecyclerAdapter_New.this.getContext());
                    // The full refresh is posted to the current thread's handler, so it runs after
                    // this click handling returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    });

                }
                if(updateNotify != null){
                    updateNotify.onItemClick(storyBean);
                }
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            super.onItemChildClick(adapter, v, position);
            if(v.getId() == R.id.tv_delete){
            }else if(v.getId() == R.id.tvadd){
                // Adding to an album needs a logged-in user; otherwise the login chooser opens
                // instead.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryBean addStory = (StoryBean) v.getTag();
                    if(addStory != null){
                        AnalysisBehaviorPointRecoder.player_list_add_album(addStory.getStoryname());
                        String storyBeanId = String.valueOf(addStory.getStoryid());
                        // The album list opens in add mode with the story id passed as a string
                        // extra.
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type","add");
                        intent.putExtra("clickStoryId", storyBeanId);
                        getContext().startActivity(intent);
                    }
                }
            }else if(v.getId() == R.id.smContentView){

            }else if(v.getId() == R.id.iv_state){
                StoryBean storyBean = (StoryBean) v.getTag();
                // Downloads also need a login; the shared myFileDownloadListener is passed so
                // progress reaches the row through the holder map.
                if (KaishuApplication.isLogined()) {
                    if(storyBean != null) {
                        AnalysisBehaviorPointRecoder.player_list_download(storyBean.getStoryname());
                        addDownloadTask(storyBean,myFileDownloadListener);
                    }
                }else{
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };
}
