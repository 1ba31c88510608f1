/*
 * Shows story search results as a list with one row per story, and turns taps on a row into
 * playback, add-to-album or download actions. The adapter holds the current search key, and each
 * row bind reads it to highlight the first match in the story name. Each bind tags the row's
 * clickable views with its story, so the listeners set once in the constructor act on whichever
 * story is bound when tapped. Binding also looks up the story's audio URL in the download manager;
 * when a record exists, it registers the row's listener and picks one of the row's download
 * states.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.haozhang.lib.SlantedTextView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;

import java.util.ArrayList;
import java.util.List;

public class SearchAfterStoryRecyclerAdapter extends RecyclerArrayAdaperDownload<StoryBean> {
    /**
     * Every row bind reads this; setSearchKey triggers no refresh, so rows already on screen keep
     * their old highlighting until they are bound again.
     */
    private String searchKey;
    public SearchAfterStoryRecyclerAdapter(Context context) {
        super(context);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Refreshes only the first story whose voice URL equals url, adding the header count because
     * adapter positions include headers before data items; e.g. data index 2 with one header
     * refreshes position 3. Each story needs a non-null voice URL, since equals is called on it.
     */
    private void notifyItemChange(String url) {
        for (int i = 0; i < getDatas().size(); i++) {
            StoryBean item = getDatas().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(i + getHeaderCount());
                return;
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row holder.
        return new SearchAfterViewHolder(parent);
    }

    /**
     * Its listeners are attached once at construction and read the bound story from the clicked
     * view's tag, which setData replaces on each rebind.
     */
    public class SearchAfterViewHolder extends BaseViewHolderDownload<StoryBean> {
        public SlantedTextView tv_ablum_flag = $(R.id.tv_ablum_flag);
        public SimpleDraweeView seed_icon = $(R.id.seed_icon);
        public TextView storyName = $(R.id.seed_name);
        public TextView tv_show_time = $(R.id.tv_show_time);
        public ImageView iv_addtoAblum = $(R.id.tvadd);

        public SearchAfterViewHolder(ViewGroup parent) {
            super(parent, R.layout.rrr_item_common_story_list);
            // Search rows hide these three views.
            $(R.id.seed_name_sub).setVisibility(View.GONE);
            $(R.id.bt_buy).setVisibility(View.GONE);
            $(R.id.tv_shoulu).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag stays null until setData has run for this row, hence the check.
                    StoryBean post = (StoryBean) v.getTag();
                    if (post != null) {
                        AnalysisBehaviorPointRecoder.search_result_click_story(post.getStoryname());
                        List<StoryBean> storys = new ArrayList<StoryBean>();
                        storys.add(post);
                        int positon = mObjects.indexOf(post);
                        // The album, one-story list, fixed title and start index 0 are all set
                        // before play is called, so the queue holds only the tapped story.
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setPlayingList(storys);
                        PlayingControlHelper.setTitle("我搜索的");
                        PlayingControlHelper.setPlayFrom(0);
                        PlayingControlHelper.play(getContext());
                        // The player screen opens only after playback has been started.
                        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                    }
                }
            });
            iv_addtoAblum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to login; only a logged-in tap opens the album picker with
                    // the tapped story's id.
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    }
                    else{
                        StoryBean bean = (StoryBean) v.getTag();
                        MyAblumListActivity.startActivity(getContext(), bean.getStoryid());
                    }
                }
            });
            iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics is recorded only when a story is tagged, but the login check and
                    // download request below run either way.
                    StoryBean mStoryBean = (StoryBean) v.getTag();
                    if (mStoryBean != null) {
                        AnalysisBehaviorPointRecoder.search_result_download_story(mStoryBean.getStoryname());
                    }
                    // Downloads require login; otherwise the login screen opens and no task is
                    // added.
                    if (KaishuApplication.isLogined()) {
                        addDownloadTask(mStoryBean, myFileDownloadListener);
                    } else {
                        LoginChooseActivity.startActivity(getContext());
                    }
                }
            });
        }

        @Override
        public void setData(StoryBean storyBean) {
            // After the base bind, both the download id and the holder map entry are keyed by the
            // voice URL, the same key notifyItemChange matches on.
            super.setData(storyBean);
            setDownloadId(storyBean.getVoiceurl());
            mViewHolderArray.put(storyBean.getVoiceurl(), this);
            if (TextUtils.isEmpty(storyBean.getSubhead())) {
                $(R.id.seed_name_sub).setVisibility(View.GONE);
            } else {
                $(R.id.seed_name_sub).setVisibility(View.GONE);
                TextView seed_name_sub = $(R.id.seed_name_sub);
                seed_name_sub.setText(storyBean.getSubhead());
            }

            // The album badge is always hidden for search rows.
            tv_ablum_flag.setVisibility(View.GONE);

            // The image is set when an icon URL is present and cleared otherwise.
            if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
            } else {
                seed_icon.setImageURI((Uri) null);
            }
            // Only the first occurrence of a non-empty key is highlighted, case-sensitively; e.g.
            // key "ab" in name "xabyab" colours characters 1 up to 3 (end exclusive), leaving the
            // second match plain.
            if (searchKey != null && !searchKey.equals("") && storyBean.getStoryname().contains(searchKey)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(storyBean.getStoryname());
                int i = storyBean.getStoryname().indexOf(searchKey);
                int j = i + searchKey.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#82CE6A"));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
                // edges.
                builder.setSpan(colorSpan, i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyName.setText(builder);
            } else {
                storyName.setText(storyBean.getStoryname());
            }
            int playcount = storyBean.getPlaycount();
            // Counts of 10,000 or more are expressed in ten-thousands, truncated to one decimal,
            // with a trailing zero decimal dropped; e.g. 12345 gives "1.2", 15000 gives "1.5" and
            // 20000 gives "2".
            if (playcount >= 10000) {
                float count = playcount / (float) 10000;
                String countStr = String.valueOf(count);
                int index = countStr.indexOf(".");
                countStr = countStr.substring(0, index + 2);
                if (countStr.endsWith("0")) {
                    countStr = countStr.substring(0, index);
                }
            }
            // The duration is turned into text before CommonUtils formats it.
            tv_show_time.setText(CommonUtils.getDuration("" + storyBean.getDuration()));
            // All four views carry the same story, so each listener acts on the story bound last.
            iv_addtoAblum.setTag(storyBean);
            iv_state.setTag(storyBean);
            itemView.setTag(storyBean);
            progressBar.setTag(storyBean);

            StoryBean model;
            // A non-null record means the download manager knows this URL; its hash id then keys
            // every state query below.
            model = DownloaderManager.getInstance().getStoryBeanByUrl(storyBean.getVoiceurl());
            if (model != null) {
                // The listener is registered before the state is read, so later progress events
                // reach this holder.
                DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);
                // If the manager is not ready, no update is called and the row keeps the state it
                // showed before.
                if (DownloaderManager.getInstance().isReady()) {
                    // States are tested in the order waiting, finished, downloading, then waiting
                    // again; the first match picks the display, and the fallback is not-downloaded
                    // with the stored progress.
                    if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                        int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                        updateWait(progress);
                    } else {
                        if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
                            updateDownloaded();
                        } else {
                            if (DownloaderManager.getInstance().isDownloading(model.getDownloadhashid(), model.getPath())) {
                                int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                                long speed = DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
                                updateDownloading(progress, speed);
                            } else {
                                if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                                    updateWait(progress);
                                } else {
                                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                                    updateNotDownloaded(progress);
                                }
                            }
                        }
                    }
                }
            } else {
                // Stories with no download record show as not downloaded with zero progress.
                updateNotDownloaded(0);
            }
        }
    }
}
