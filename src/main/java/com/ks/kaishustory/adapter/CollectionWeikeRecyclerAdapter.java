/*
 * Shows the user's favourited stories, each row with its name, subtitle, icon, duration and
 * download state, plus swipe actions to delete it or add it to an album. A removal, whether from
 * the long-press dialog, the delete child click or the delete button's own listener, takes the row
 * out of the local list first and then asks the server to cancel the favourite. Only a parsed
 * reply with errcode 0 shows the toast, posts a NotifyChangeEvent and drops the id from
 * FavorStoryCacheUtil. Tapping a row gives the whole list to PlayingControlHelper and opens the
 * playing screen. convert also registers myFileDownloadListener with DownloaderManager for each
 * row that has a download record, so the row shows that download's state.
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

public class CollectionWeikeRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * No initial data is passed in, and mViewHolderArray starts empty; convert fills it, keyed by
     * each story's voice URL.
     */
    public CollectionWeikeRecyclerAdapter() {
        super(R.layout.new_item_download_story, null);
        this.mViewHolderArray = new HashMap<>();
    }

    /**
     * Every convert call overwrites these view fields, so they hold the views of whichever row was
     * bound last, not of any particular row.
     */
    public TextView seed_name;
    public SimpleDraweeView seed_icon;
    public SwipeMenuLayout swipeMenuLayout;
    public View smContentView;
    public View iv_add;
    public View btDelete;
    private TextView sub_title_tv;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Positions passed to these callbacks count header rows, so each handler subtracts
     * getHeaderLayoutCount before indexing getData().
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter, view, position);

            final StoryBean tag = (StoryBean) view.getTag();

            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage("取消喜欢该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();

                    // With one header, adapter position 3 maps to realPos 2; the range check skips
                    // positions that no longer match the list, such as a row already removed.
                    int realPos = position - getHeaderLayoutCount();
                    if (realPos >= 0 && realPos < getData().size()) {
                        final StoryBean model = getData().get(realPos);

                        // The row leaves the list and is animated out before the server replies,
                        // so the local list and the server can differ until the call succeeds.
                        getData().remove(position - getHeaderLayoutCount());
                        notifyItemRemoved(position);

                        HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                                PublicUseBean commonUseBean = PublicUseBean.parse(response);
                                if (commonUseBean != null && commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("删除成功");
                                    BusProvider.getInstance().post(new NotifyChangeEvent());
                                    FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                }
                                return commonUseBean;
                            }
                        });
                    }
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
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {

            // Gives a brief pulse by scaling the row to 105% and back on both axes over 300 ms.
            ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

            StoryBean st = (StoryBean) v.getTag();

            if (st != null) {

                AnalysisBehaviorPointRecoder.my_collect_click_classes(st.getStoryname());
                // Clears any album context so the player treats the favourites list itself as the
                // playlist.
                PlayingControlHelper.setAblumBean(null);

                PlayingControlHelper.setPlayingList(getData());

                PlayingControlHelper.setTitle("我喜欢的");

                // indexOf relies on StoryBean equality; a tagged story not found in the list
                // yields -1.
                PlayingControlHelper.setPlayFrom(getData().indexOf(st));

                PlayingControlHelper.play(getContext());

                CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {

            // Same removal as the long-press path, but without a confirmation dialog.
            if (v.getId() == R.id.tv_delete) {
                int realPos = position - getHeaderLayoutCount();
                if (realPos >= 0 && realPos < getData().size()) {
                    final StoryBean model = getData().get(realPos);
                    getData().remove(position - getHeaderLayoutCount());
                    notifyItemRemoved(position);

                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("删除成功");
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                                FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                            }
                            return commonUseBean;
                        }
                    });
                }
            } else if (v.getId() == R.id.tvadd) {

                // Adding to an album needs a signed-in user; otherwise the login chooser opens
                // instead.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryBean post = (StoryBean) v.getTag();
                    if (post != null) {
                        String storyId = String.valueOf(post.getStoryid());

                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        // MyAblumListActivity receives the mode "add" and the story id as a
                        // string.
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", storyId);
                        getContext().startActivity(intent);
                    }
                }

            } else if (v.getId() == R.id.smContentView) {

                // clicks on the content area are handled by the item click listener

            } else if (v.getId() == R.id.iv_state) {
                // Tapping the state icon queues this story's download with the shared listener,
                // again only for a signed-in user.
                StoryBean item = (StoryBean) v.getTag();

                if (KaishuApplication.isLogined()) {
                    addDownloadTask(item, myFileDownloadListener);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };

    /**
     * Refreshes the first row whose voice URL matches, adding the header count to get its adapter
     * position, then stops searching.
     */
    private void notifyItemChange(String voiceurl) {
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(voiceurl)) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * Binds one story row and then sets its download view from DownloaderManager's current status
     * for that story's voice URL.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean st) {
        super.convert(baseViewHolder, st);

        seed_name = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        iv_add = baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);

        seed_name.setText(st.getStoryname());


        if (!TextUtils.isEmpty(st.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        }

        TextView tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        // The duration is turned into a string before it is formatted for display.
        tv_show_time.setText(CommonUtils.getDuration(st.getDuration() + ""));

        View bt_buy = baseViewHolder.getView(R.id.bt_buy);
        bt_buy.setVisibility(View.GONE);

        View tv_shoulu = baseViewHolder.getView(R.id.tv_shoulu);
        tv_shoulu.setVisibility(View.GONE);

        String subHeadText = st.getSubhead();
        if (TextUtils.isEmpty(subHeadText)) {
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows without one keep the
            // same layout.
            sub_title_tv.setVisibility(View.INVISIBLE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }


        baseViewHolder.getConvertView().setTag(st);

        // A later bind of the same voice URL replaces the earlier holder under that key.
        mViewHolderArray.put(st.getVoiceurl(), baseViewHolder);

        // Each clickable view carries the story as its tag, because the click handlers read the
        // story from the clicked view rather than from the position.
        btDelete.setTag(st);
        iv_state.setTag(st);
        iv_add.setTag(st);
        baseViewHolder.itemView.setTag(st);
        progressBar.setTag(st);

        // Registers these child ids so their taps can reach innerItemListner.onItemChildClick.
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);

        // A direct delete handler that also records an analytics event before it removes the
        // story.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean clickedStory = (StoryBean) v.getTag();
                if (clickedStory != null) {
                    AnalysisBehaviorPointRecoder.my_collect_delete_classes(clickedStory.getStoryname());
                    // The removal is notified before the story is taken out, because its index is
                    // looked up in the list that still contains it.
                    notifyItemRemoved(getData().indexOf(clickedStory) + getHeaderLayoutCount());
                    getData().remove(clickedStory);

                    HttpRequestHelper.favoriteStoryCancel(clickedStory.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("删除成功");
                                BusProvider.getInstance().post(new NotifyChangeEvent());

                                FavorStoryCacheUtil.removeFovorStoryId(clickedStory.getStoryid());

                            }
                            return commonUseBean;
                        }
                    });
                }
            }
        });

        // A null result means the story has no download record, so the row shows as not downloaded
        // with zero progress.
        StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(st.getVoiceurl());

        if (model != null) {
            // The listener is registered under the record's hash id, the same key used for every
            // status query below.
            DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);

            // When the manager is not ready, none of the update methods runs for this row.
            if (DownloaderManager.getInstance().isReady()) {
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
