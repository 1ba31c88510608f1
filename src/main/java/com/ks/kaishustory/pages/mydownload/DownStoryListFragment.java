/*
 * Shows downloaded stories, with a header for batch delete and play-all and a banner counting
 * unfinished downloads. onResume calls onRefresh, which loads stories from DownloaderManager on a
 * background AsyncTask, passing in weikeFinishedList. The result fills the adapter,
 * weikeFinishedList is posted in an EmailStoryListEvent, and jisuanUnOverCount then recomputes the
 * header and banner. Bus events either append one newly finished story without a reload, reload
 * fully after an album delete or a purchase, or show the empty state after a story delete. Each
 * banner recompute also tells topFragment, when the owner has set it, to refresh its downloaded
 * count.
 */
package com.ks.kaishustory.pages.mydownload;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.EmailStoryListEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 已下载完成的故事
 */

public class DownStoryListFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private DownloadStoryRecyclerAdapter adapter;
    /**
     * Banner showing how many downloads remain; clicking it opens the downloading page when that
     * count is above zero.
     */
    private View view_downloading;//中间下载中的View
    private TextView tv_download_left;
    private SimpleDraweeView gif_image;
    /**
     * Play-all and batch-delete header, visible only while the list has items.
     */
    private View mydown_view_play_all;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected boolean isReverseLayout() {
        // Requests a reversed layout from the base class; new finished stories are appended at the
        // end of the data list.
        return true;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // Pull-to-refresh is off; loading is driven by onResume and bus events.
        refreshLayout.setEnableRefresh(false);
        // Shown here and ended in onRefresh's onPostExecute, which runs after the first onResume.
        showFreshingView();
        deleteUiInit(view);

    }
    @Override
    public void onResume() {
        super.onResume();
        //获取当前Tab的数据

        onRefresh();
        // Runs immediately with the current data, then again when the background load finishes.
        jisuanUnOverCount();
    }

    /**
     * Binds the delete and play buttons, each as text and icon, plus the banner to onClick, and
     * starts the banner's animated image from assets.
     */
    private void deleteUiInit(View view) {
        if(view != null) {
            mydown_view_play_all = view.findViewById(R.id.mydown_view_play_all);
            View tv_delete = view.findViewById(R.id.tv_delete);
            if (tv_delete != null) {
                tv_delete.setOnClickListener(this);
            }
            View iv_delete = view.findViewById(R.id.iv_delete);
            if (iv_delete != null) {
                iv_delete.setOnClickListener(this);
            }
            View tv_play = view.findViewById(R.id.tv_play);
            if (tv_play != null) {
                tv_play.setOnClickListener(this);
            }
            View iv_play = view.findViewById(R.id.iv_play);
            if (iv_play != null) {
                iv_play.setOnClickListener(this);
            }
            view_downloading = view.findViewById(R.id.view_downloading);
            tv_download_left = (TextView) view.findViewById(R.id.tv_download_left);
            view_downloading.setOnClickListener(this);
            gif_image = (SimpleDraweeView)view.findViewById(R.id.gif_image);
            FrescoUtils.bindgifFromAsset(gif_image,"gif_downloading");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
            case R.id.iv_delete:
                //统计批量删除事件点击
                JSONObject jsonObjectDelete = new JSONObject();
                jsonObjectDelete.put("sub_tab_name", "story");
                jsonObjectDelete.put("parent_tab", "story");
                AnalysisBehaviorPointRecoder.my_download_batch_delete_click(jsonObjectDelete.toString());
                //点击批量删除
                if (adapter != null) {
                    // The data is copied and handed over through the static finishStorys field,
                    // not the intent, before the batch delete screen starts.
                    ArrayList<StoryBean> newList = new ArrayList<>();
                    newList.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = newList;
                    Intent it = new Intent(getContext(), MyBatchDeleteActivity.class);
                    it.putExtra("fromWhere", 1);
                    CommonUtils.startActivity(getContext(), it);
                    ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
                break;
            case R.id.iv_play:
            case R.id.tv_play:
                //统计播放全部点击
                JSONObject jsonObjectPlayALl = new JSONObject();
                jsonObjectPlayALl.put("sub_tab_name", "story");
                jsonObjectPlayALl.put("parent_tab", "story");
                AnalysisBehaviorPointRecoder.my_download_play_all_click(jsonObjectPlayALl.toString());
                //播放全部
                if (adapter == null)
                    return;
                List<StoryBean> storyBeans = adapter.getData();
                if (storyBeans == null || storyBeans.size() <= 0) {
                    return;
                }
                boolean timeException = KaishuApplication.isVipInfoTimeException();
                // Only the first story gates play-all. An unbought paid story without VIP info
                // shows the purchase dialog; with VIP info but a time exception, play-all silently
                // does nothing.
                StoryBean st = storyBeans.get(0);
                if (st.isNotbuyed() && st.getProduct() != null  && st.getProduct().getProductid() > 0  && ! KaishuApplication.isHaveVipInfo()){
                    CommonUtils.showjumpDialog(getContext(),"体验期内下载的未购买的内容，需购买后收听",st.getProduct(),"DownloadStoryRecyclerAdapter");
                    return;
                }
                if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && timeException) {
                    return;
                }
                // Only stories that getCanPlayData accepts are queued; if none pass, nothing
                // plays.
                ArrayList<StoryBean> dataList = CommonUtils.getCanPlayData(storyBeans);
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                try {
                    // The queue is reversed relative to adapter order before it goes to the
                    // player.
                    Collections.reverse(dataList);
                    // Player state is set in order (no album, list, title, source 0) before play;
                    // any exception skips opening the playing screen.
                    PlayingControlHelper.setAblumBean(null);
                    PlayingControlHelper.setPlayingList(dataList);
                    PlayingControlHelper.setTitle("我下载的");
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.view_downloading:
                // The banner navigates only while unfinished downloads exist, counted fresh from
                // the manager.
                if (getUnOverCT() > 0) {
                    //点击跳转到下载中页面
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_tab_name", "story");
                    jsonObject.put("parent_tab", "story");
                    AnalysisBehaviorPointRecoder.my_download_down_float_click(jsonObject.toString());
                    CommonUtils.startActivity(MyDownloading.class, getContext());
                }
                break;
        }

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadStoryRecyclerAdapter(false);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener so the manager stops calling into a destroyed
        // view; passes null when there is no adapter.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null? adapter.getFileDownloadListener() :null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // All finished stories load in one refresh, so load-more completes immediately.
        adapterLoadComplete();
    }

    /**
     * Passed to the loader on each refresh and forwarded to subscribers through
     * EmailStoryListEvent.
     */
    private List<StoryBean> weikeFinishedList = new ArrayList<>();
    /**
     * Set by the owning screen; null means no count callback.
     */
    public TopFragment topFragment;

    public interface TopFragment {
        void initDownloadedCount(boolean bSwitchTab);
    }

    @Override
    public void onRefresh() {
        page = 1;
        new AsyncTask<Void, Void, List<StoryBean>>(){
            @Override
            protected List<StoryBean> doInBackground(Void... voids) {
                return DownloaderManager.getInstance().getAllTaskOrdedAndFinishedStoryInThread(weikeFinishedList);
            }
            @Override
            protected void onPostExecute(List<StoryBean> fileDownloaderModels) {
                super.onPostExecute(fileDownloaderModels);
                endFreshingView();
                // Posted before the adapter update, even when the result is empty.
                BusProvider.getInstance().post(new EmailStoryListEvent(weikeFinishedList));
                if(fileDownloaderModels != null && fileDownloaderModels.size() > 0){
                    adapterFresh(fileDownloaderModels);
                }else if(fileDownloaderModels == null || fileDownloaderModels.size() == 0){
                    adapter.setNewData(null);
                    adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载故事","下载后可以离线收听哦~");
                }
                // Runs after the adapter update, so play-all visibility reflects the new data.
                jisuanUnOverCount();
            }
        }.execute();
    }

    /**
     * Adds one story finished by DownloaderManager, found by its int id, with a single insertion
     * notify instead of a full reload. Stories of type VOICE_TYPE_MMWK are never added here.
     */
    public void onRefreshSimple(final int downloadId, final String url) {
        //一集下载完成只需刷新List
        if(adapter != null ){
            StoryBean storyBeanOver = DownloaderManager.getInstance().getStoryBeanById(downloadId);
            if(storyBeanOver != null && storyBeanOver.getVoicetype() != StoryBean.VOICE_TYPE_MMWK){
                adapter.getData().add(storyBeanOver);
                adapter.notifyItemInserted(adapter.getData().size()-1);
            }
        }
    }

    /**
     * Same as the int overload, but looks the story up in AliyunKsDownManager by a string id; the
     * static type of the id argument picks the overload.
     */
    public void onRefreshSimple(final String downloadId, final String url) {
        if(adapter != null ){
            StoryBean storyBeanOver = AliyunKsDownManager.getInstance().getItem(downloadId);
            if(storyBeanOver != null && storyBeanOver.getVoicetype() != StoryBean.VOICE_TYPE_MMWK){
                adapter.getData().add(storyBeanOver);
                adapter.notifyItemInserted(adapter.getData().size()-1);
            }
        }
    }

    /**
     * Sets the header and banner. Play-all shows only when data is non-empty. With 0 unfinished,
     * the banner is hidden and its text reset. Otherwise it shows "remaining" text without the
     * animation if the manager is idle, or "downloading" text with it. Example: 3 unfinished and
     * idle shows "还有 3个内容未下载" and hides the gif.
     */
    private void jisuanUnOverCount() {
        int unOverCount = getUnOverCT();
        //处理播放全部
        if(adapter != null && adapter.getData() != null && adapter.getData().size() > 0){
            mydown_view_play_all.setVisibility(View.VISIBLE);
        }else
            mydown_view_play_all.setVisibility(View.GONE);
        if (unOverCount == 0) {
            if(view_downloading != null) {
                view_downloading.setVisibility(View.GONE);
                tv_download_left.setText("正在下载 0个内容");
            }
            //动画
            gif_image.setVisibility(View.GONE);
        } else if (!DownloaderManager.getInstance().isDownloading()) {

            view_downloading.setVisibility(View.VISIBLE);
            tv_download_left.setText("还有 " + unOverCount + "个内容未下载");
            //动画
            gif_image.setVisibility(View.GONE);
        } else {
            view_downloading.setVisibility(View.VISIBLE);
            tv_download_left.setText("正在下载 " + unOverCount + "个内容");
            //动画
            gif_image.setVisibility(View.VISIBLE);
        }
        if (topFragment != null) {
            // Called with true on every recompute, including after each single-story append.
            topFragment.initDownloadedCount(true);
        }
    }

    private int getUnOverCT() {
        // Queried from the manager on each call; a null result counts as 0.
        ArrayList<StoryBean> unoverAll = DownloaderManager.getInstance().functionUnOverAll();
        return unoverAll != null ? unoverAll.size() : 0;
    }

    public int getAdapteDataCount() {
        // Returns 0 when the adapter or its data is null.
        return adapter != null && adapter.getData()!= null ? adapter.getData().size() : 0;
    }

    @Override
    protected String getUmengPageName() {
        return "下载的故事";
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Only handles the list-already-empty case, by showing the empty state and hiding the
        // header.
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载故事","下载后可以离线收听哦~");
            if(adapter != null && adapter.getData() != null && adapter.getData().size() > 0){
                mydown_view_play_all.setVisibility(View.VISIBLE);
            }else
                mydown_view_play_all.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        if(event != null && !TextUtils.isEmpty(event.url)){
            // One download just finished, so the banner's unfinished count is recomputed after the
            // append.
            onRefreshSimple(event.downloadId,event.url);
            jisuanUnOverCount();
        }
    }
    @Subscribe
    public void onEventDeleteAblum(DeleteAblumEvent event) {

        // Deleting an album removes its stories, so the whole list is reloaded.
        onRefresh();
    }
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (event != null) {
            List<Integer> productids = event.productids;
            // Reloads only when the purchase event carries at least one product id.
            if (productids != null && productids.size() != 0) {
                onRefresh();
            }
        }
    }
}
