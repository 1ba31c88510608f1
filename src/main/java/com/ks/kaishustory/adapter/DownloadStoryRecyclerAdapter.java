/*
 * Shows a list of downloaded stories, or of downloaded classes when the constructor flag is set,
 * in swipeable rows. convert binds each row, tags its views with the row's StoryBean so later
 * clicks can read the story back from view.getTag(), and asks DownloaderManager which download
 * state to draw. Tapping a row makes the whole data list the playing list and opens the player at
 * that story. Child clicks either open the album picker or start a download, and both need a
 * login. The swipe delete button drops the story from the list, deletes its download task and
 * posts a NotifyChangeEvent.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.haozhang.lib.SlantedTextView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;

/**
 *  我下载的
 */
public class DownloadStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call, so they only point at the views of
     * the row bound most recently.
     */
    private SlantedTextView tv_ablum_flag;
    public TextView blogName;
    public SimpleDraweeView seed_icon;
    public SwipeMenuLayout swipeMenuLayout;
    public View iv_add,btDelete,smContentView;

    private TextView subTitleTv;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Chooses which analytics events item clicks and deletes record: the class events when true,
     * the story events when false.
     */
    private boolean isFromWeike;


    public DownloadStoryRecyclerAdapter(boolean isWeike) {
        super(R.layout.new_item_download_story,null);
        this.isFromWeike = isWeike;
        // Maps a voice URL to the holder last bound for it, so a download update keyed by URL can
        // find its row.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }


    /**
     * The base listener sends plain row taps to onSimpleItemClick and taps on views registered
     * with addOnClickListener to onItemChildClick.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Pulses the row to 105% and back over 300 ms on both axes as tap feedback, while
            // playback starts.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0F).setDuration(300).start();
            StoryBean st = (StoryBean) view.getTag();
            if (st != null) {
                if (isFromWeike)
                    AnalysisBehaviorPointRecoder.my_download_click_classes(st.getStoryname());
                else
                    AnalysisBehaviorPointRecoder.my_download_click_story(st.getStoryname());
                // Clears any album so the player treats this as a plain download list rather than
                // an album.
                PlayingControlHelper.setAblumBean(null);

            // The whole current list becomes the queue. The start index below comes from the same
            // list, so the two stay in step.
            PlayingControlHelper.setPlayingList(getData());
                PlayingControlHelper.setTitle("我下载的");
                // indexOf depends on StoryBean equality and gives -1 if the tagged story is no
                // longer in the data.
                PlayingControlHelper.setPlayFrom(getData().indexOf(st) );
                PlayingControlHelper.play(getContext());
                CommonUtils.startActivity(StoryPlayingActivity.class,getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if(view.getId() == R.id.tv_delete){
                // deletion is handled by the click listener set on btDelete in convert()
            }else if(view.getId() == R.id.tvadd){
                // Adding to an album needs an account, so a guest is sent to the login chooser
                // instead.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryBean post = (StoryBean) view.getTag();
                    if (post != null) {
                        String storyId = String.valueOf(post.getStoryid());
                        Intent intent = new Intent(getContext(),MyAblumListActivity.class);
                        // Extras tell the album list to open in "add" mode for this story id,
                        // passed as a string.
                        intent.putExtra("type","add");
                        intent.putExtra("clickStoryId",storyId);
                        getContext().startActivity(intent);
                    }
                }
            }else if(view.getId() == R.id.smContentView){
            }else if(view.getId() == R.id.iv_state){
                // The story comes from the tag set in convert, because the adapter position isn't
                // used here.
                StoryBean item = (StoryBean) view.getTag();
                if (KaishuApplication.isLogined()) {
                    // Restarts or starts this story's download with the shared listener, but only
                    // for logged-in users.
                    addDownloadTask(item,myFileDownloadListener);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };


    /**
     * @param url     通过该url找到唯一一个subject item，并刷新它的视图
     */
    private void notifyItemChange(String url) {
        // Linear scan by voice URL. The first match is refreshed and the loop stops, so if two
        // rows share a URL only the earlier one redraws.
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, StoryBean blog) {
        super.convert(baseViewHolder, blog);

        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        blogName = baseViewHolder.getView(R.id.seed_name);
        subTitleTv = baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        iv_add = baseViewHolder.getView(R.id.tvadd);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        swipeMenuLayout.setSwipeEnable(true);

        TextView tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);

        // The duration is handed over as its decimal string, for example 125 becomes "125".
        tv_show_time.setText(CommonUtils.getDuration("" + blog.getDuration()));
        // A play count of zero or less hides the whole count block instead of showing "0".
        if (blog.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(blog.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);


        // Only these ids are routed to onItemChildClick. The delete button instead gets its own
        // click listener below.
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);


        String subheadText = blog.getSubhead();
        if (TextUtils.isEmpty(subheadText)) {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // subhead text.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subheadText);
        }

        String feetype = blog.getFeetype();
        // Only the fee type "01" shows the VIP badge. Any other value, null included, hides it.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setText("VIP");
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // A new listener is set on every bind. It reads the story from the button's tag, so a
        // recycled row deletes whichever story it currently shows.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryBean clickedStory = (StoryBean) v.getTag();
                if(clickedStory != null){
                    if (isFromWeike)
                        AnalysisBehaviorPointRecoder.my_download_delete_classes(clickedStory.getStoryname());
                    else
                        AnalysisBehaviorPointRecoder.my_download_delete_story(clickedStory.getStoryname());
                    // The index is taken before removal, since indexOf would return -1 afterwards.
                    // Adding the header count turns a data index into an adapter position: with
                    // one header, data index 2 is removed at position 3.
                    notifyItemRemoved(DownloadStoryRecyclerAdapter.this.getData().indexOf(clickedStory) + getHeaderLayoutCount());
                    DownloadStoryRecyclerAdapter.this.getData().remove(clickedStory);
                    // Removes the download record for this story's hash id as well as the row.
                    DownloaderManager.getInstance().deleteTask(clickedStory.getDownloadhashid());


                    // Tells other subscribers on the bus that the download list changed.
                    BusProvider.getInstance().post(new NotifyChangeEvent());
                }

            }
        });




        if (blog != null) {
            blogName.setText(blog.getStoryname());
            if (!TextUtils.isEmpty(blog.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(blog.getIconurl()));
            }
            // Every clickable view is tagged with the same StoryBean, and the click handlers rely
            // on this to know which story was hit.
            baseViewHolder.getConvertView().setTag(blog);
            mViewHolderArray.put(blog.getVoiceurl(), baseViewHolder);
            baseViewHolder.itemView.setTag(blog);
            progressBar.setTag(blog);
            iv_state.setTag(blog);
            iv_add.setTag(blog);
            btDelete.setTag(blog);

            swipeMenuLayout.setSwipeEnable(true);

            StoryBean model;
                // Downloader state is looked up by voice URL. A null result means no task exists,
                // and the row shows as not downloaded at 0%.
                model = DownloaderManager.getInstance().getStoryBeanByUrl(blog.getVoiceurl());
            if (model != null) {
                // The shared listener is registered on each bind so progress events for this task
                // reach the adapter.
                DownloaderManager.getInstance().addFileDownloadListener((model.getDownloadhashid()), myFileDownloadListener);
                // The checks run in order waiting, finished, downloading. A task that matches none
                // of them is shown as not downloaded, keeping its partial progress.
                if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                    updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                } else if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
                    updateDownloaded(baseViewHolder);
                } else if (DownloaderManager.getInstance().isDownloading((model.getDownloadhashid()), model.getPath())) {
                    // Progress and speed are read together so the downloading row shows both.
                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                    long speed = DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
                    updateDownloading(baseViewHolder, progress, speed);
                } else if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                    updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                } else {
                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                    updateNotDownloaded(baseViewHolder, progress);
                }
            } else {
                updateNotDownloaded(baseViewHolder, 0);
            }
        }

    }

    /**
     * A finished row sets the progress ring to 100 and then hides it. It also sets the done icon
     * and then removes the state icon entirely, so no download control is left on the row.
     */
    @Override
    protected void updateDownloaded(BaseViewHolder baseViewHolder) {

        ((DonutProgress) baseViewHolder.getView(R.id.progress)).setProgress(100);
        baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);

        ((ImageView) baseViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);

        ((ImageView) baseViewHolder.getView(R.id.iv_state)).setVisibility(View.GONE);
    }

    /**
     * Like the view fields above, these are rebound in convert and only refer to the row bound
     * last.
     */
    private TextView tv_show_count;
    private View relativeLayout_show_count;

}
