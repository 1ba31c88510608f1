/*
 * Shows the user's liked stories ("我喜欢的") as swipeable rows and handles what each row's buttons
 * do. convert fills each row with duration, play count, the VIP flag, the subtitle and the
 * download state. It also tags every clickable view with its StoryBean, so the click handlers can
 * get the story back without relying on positions. Tapping a row hands the whole list to
 * PlayingControlHelper and opens the player. Deleting a row removes it locally first, then cancels
 * the favorite on the server. Adding to an album or downloading both require login. Download
 * visuals come from DownloaderManager's state for the story's voice URL.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haozhang.lib.SlantedTextView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我喜欢的 故事
 * */
public class CollectionStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call, so they hold the views of the most
     * recently bound row only, not of any particular story.
     */
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    public SimpleDraweeView seed_icon;

    public TextView seed_name;
    private TextView sub_title_tv;
    public View smContentView;
    public View iv_add;
    public View btDelete;
    public SwipeMenuLayout swipeMenuLayout;
    private SlantedTextView tv_ablum_flag;

    /**
     * Starts with null data and the shared download row layout; mViewHolderArray maps a voice URL
     * to the holder that last showed it.
     */
    public CollectionStoryRecyclerAdapter() {
        super(R.layout.new_item_download_story, null);
        mViewHolderArray = new HashMap<>();
    }

        /**
         * Positions passed to these callbacks count header rows, so each handler subtracts
         * getHeaderLayoutCount before indexing getData().
         */
        public OnItemClickListener  innerItemListner = new BaseAdapterOnItemClickListener(){
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter, view, position);
            final StoryBean tag = (StoryBean) view.getTag();
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage( "取消喜欢该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    // The bounds check runs when the dialog is confirmed, not when it opens, so a
                    // stale position is dropped: with 1 header and 2 stories, position 3 gives
                    // realPos 2 and returns.
                    int realPos = position - getHeaderLayoutCount();
                    if (realPos < 0 || realPos >= getData().size()) {
                        return;
                    }
                 StoryBean model = getData().get(realPos);
                    AnalysisBehaviorPointRecoder.my_collect_delete_story(model.getStoryname());
                    getData().remove(position - getHeaderLayoutCount());
                    // notifyItemRemoved takes the adapter position, which includes headers, while
                    // the list removal above uses the data index.
                    notifyItemRemoved(position);
                    // Removal happens before the server answers; if errcode is not 0, no toast is
                    // shown and the row stays removed locally.
                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (null != commonUseBean && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("删除成功");
                                // Only a confirmed cancel clears the cached favorite id and posts
                                // NotifyChangeEvent, so other subscribers refresh from the
                                // server's result.
                                FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                            }
                            return commonUseBean;
                        }
                    });
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            // Pulses the tapped row from scale 1 to 1.05 and back to 1 over 300 ms on both axes,
            // with the two animators running together.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(v,"scaleY",1f,1.05f,1f).setDuration(300);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(v,"scaleX",1f,1.05f,1f).setDuration(300);
            animator1.start();
            animator2.start();
            StoryBean st = (StoryBean) v.getTag();
            if(st != null ) {
                AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());
                // Clearing the album bean marks playback as coming from this list. The list, title
                // and start index must be set before play(); indexOf(st) picks the tapped story's
                // place in getData().
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setPlayingList(getData());
                PlayingControlHelper.setTitle( "我喜欢的");
                PlayingControlHelper.setPlayFrom(getData().indexOf(st));
                PlayingControlHelper.play(getContext());
                CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, final int position) {
            // Same removal and server cancel as the long-press path, but with no confirmation
            // dialog and no analytics call.
            if(v.getId() == R.id.tv_delete) {
                int realPos = position - getHeaderLayoutCount();
                if (realPos < 0 || realPos >= getData().size()) {
                    return;
                }
                StoryBean model = getData().get(realPos);
                getData().remove(position - getHeaderLayoutCount());
                notifyItemRemoved(position);
                HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (null != commonUseBean && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("删除成功");
                            FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                        }
                        return commonUseBean;
                    }
                });
            }
            else if(v.getId() == R.id.tvadd) {//未登录先去登录，已登录则打开专辑列表添加故事
                // A guest is sent to login instead; the album picker only opens for a logged-in
                // user.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryBean post = (StoryBean) v.getTag();
                    if (null != post) {
                        // The story id travels as a string extra alongside type "add", which tells
                        // MyAblumListActivity to add this story.
                        String storyId = String.valueOf(post.getStoryid());
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", storyId);
                        getContext().startActivity(intent);
                    }
                }
            }
            else if(v.getId() == R.id.smContentView) {

            }
        else if (v.getId() == R.id.iv_state) {
            // The analytics call is skipped when the tag is missing; the login check below decides
            // between queuing the download and sending the user to login.
            StoryBean item = (StoryBean) v.getTag();
            if (item != null) {
                AnalysisBehaviorPointRecoder.my_collect_downloadstory(item.getStoryname());
            }
            if (KaishuApplication.isLogined()) {
                // The shared myFileDownloadListener receives progress for every download queued
                // from this list.
                addDownloadTask(item, myFileDownloadListener);
            } else {
                LoginChooseActivity.startActivity(getContext());
            }
        }
        }
    };

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Finds the first story whose voice URL matches and refreshes only that row, shifted by
     * headers. For example, with 1 header and a match at i = 0, row 1 is refreshed.
     */
    private void notifyItemChange(String url) {
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean st) {//vip or 收录 标记
        // Runs the superclass binding first, then looks up this row's own views.
        super.convert(baseViewHolder, st);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_name = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);

        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        iv_add = baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);

        TextView tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);


        // The duration is turned into a string before CommonUtils.getDuration formats it.
        tv_show_time.setText(CommonUtils.getDuration(st.getDuration() + ""));
        // A play count of 0 or less hides the whole count block rather than showing zero.
        if(st.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(st.getPlaycount()));
        }else{
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        seed_name.setText(st.getStoryname());
        // The icon is set only when a URL is present; otherwise the image view is left as it is.
        if (!TextUtils.isEmpty(st.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        }

        //没有购买按钮
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        //收录
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        String feetype = st.getFeetype();
        // Only feetype "01" shows the VIP badge; any other value, including null, hides it.
        if ("01".equals(feetype)) {// vip付费
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setText("VIP");// 商品信息-vip
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }


        String subHeadText = st.getSubhead();
        // INVISIBLE keeps the subtitle's space in the layout, so rows without a subhead keep the
        // same height.
        if (TextUtils.isEmpty(subHeadText)) {
            sub_title_tv.setVisibility(View.INVISIBLE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }

        // Every clickable view carries the StoryBean, so the handlers read the story from the
        // view's tag instead of trusting a position.
        baseViewHolder.getConvertView().setTag(st);
        // Keyed by voice URL, so a later row with the same URL replaces the earlier holder in the
        // map.
        mViewHolderArray.put(st.getVoiceurl(), baseViewHolder);
        btDelete.setTag(st);
        iv_state.setTag(st);
        iv_add.setTag(st);
        baseViewHolder.itemView.setTag(st);
        progressBar.setTag(st);
        // These ids route clicks to innerItemListner.onItemChildClick when that listener is
        // attached.
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);

        // This handler deletes by object rather than by position.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean clickedStory = (StoryBean) v.getTag();
                if (null != clickedStory) {
                    AnalysisBehaviorPointRecoder.my_collect_delete_story(clickedStory.getStoryname());
                    // The adapter position is computed before removal, because once the story is
                    // removed, indexOf can no longer find it.
                    notifyItemRemoved(getData().indexOf(clickedStory) + getHeaderLayoutCount());
                    getData().remove(clickedStory);
                    HttpRequestHelper.favoriteStoryCancel(clickedStory.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (null != commonUseBean && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("删除成功");
                                FavorStoryCacheUtil.removeFovorStoryId(clickedStory.getStoryid());
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                            }
                            return commonUseBean;
                        }
                    });

                }
            }
        });

        // A null result means DownloaderManager has no record for this URL, so the row shows as
        // not downloaded at 0%.
        StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(st.getVoiceurl());
        if (model != null) {
            // The listener is registered again on each bind under the story's downloadhashid, so
            // progress updates reach whichever row currently shows it.
            DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);
            // If the manager is not ready, the row keeps whatever download visuals it already had.
            if (DownloaderManager.getInstance().isReady()) {
                // States are checked in order: waiting, finished, downloading, then a fallback.
                // The fallback shows the stored progress as not downloaded, so a paused download
                // keeps its partial percentage.
                if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                    updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                } else if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
                    updateDownloaded(baseViewHolder);
                } else if (DownloaderManager.getInstance().isDownloading(model.getDownloadhashid(), model.getPath())) {
                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                    long speed = DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
                    updateDownloading(baseViewHolder, progress, speed);
                } else if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                    updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                } else {
                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                    updateNotDownloaded(baseViewHolder, progress);
                }
            }
        } else {
            updateNotDownloaded(baseViewHolder, 0);
        }

    }
}
