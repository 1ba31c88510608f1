/*
 * Shows downloaded stories of one content kind with a play-all and batch-delete header, plus a bar
 * that reports unfinished downloads. The fragment does not load its own list: onRefresh only ends
 * the refresh view. The stories arrive through EmailStoryListEvent from another fragment, and each
 * finished download with voicetype 4 is appended singly by onRefreshSimple. jisuanUnOverCount asks
 * the download manager how many items are unfinished, sets the bar, its text and the gif, and then
 * tells topFragment to update its counts. Event bus registration lasts from initView to
 * onDestroyView, where the adapter's download listener is also removed.
 */
package com.ks.kaishustory.pages.mydownload;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownWeikeListFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private DownloadStoryRecyclerAdapter adapter;
    /**
     * Set from outside this class; while it is null, count updates simply skip notifying it.
     */
    public MyDownloadWeikeInfo topFragment;
    private View mydown_view_play_all;
    private SimpleDraweeView gif_image;
    private TextView tv_download_left;
    private View view_downloading;

    public DownWeikeListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected boolean isReverseLayout() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        refreshLayout.setEnableRefresh(false);
        // The refreshing view shown here is ended again by the onRefresh call two lines below,
        // because data comes from events instead.
        showFreshingView();
        // Binds the header, bar, text and gif fields. Event handlers and jisuanUnOverCount use
        // some of these without null checks, so this runs right after bus registration and before
        // the first refresh.
        deleteUiInit(view);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unfinished count is recomputed on every resume, so the bar reflects downloads that
        // changed while another screen was shown.
        jisuanUnOverCount();
    }

    private void deleteUiInit(View view) {
        if (view != null) {
            mydown_view_play_all = view.findViewById(R.id.mydown_view_play_all);
            View tv_delete = view.findViewById(R.id.tv_delete);
            if (tv_delete != null)
                tv_delete.setOnClickListener(this);
            View iv_delete = view.findViewById(R.id.iv_delete);
            if (iv_delete != null)
                iv_delete.setOnClickListener(this);

            View tv_play = view.findViewById(R.id.tv_play);
            if (tv_play != null)
                tv_play.setOnClickListener(this);
            View iv_play = view.findViewById(R.id.iv_play);
            if (iv_play != null)
                iv_play.setOnClickListener(this);
            tv_download_left = (TextView) view.findViewById(R.id.tv_download_left);
            view_downloading = view.findViewById(R.id.view_downloading);
            view_downloading.setOnClickListener(this);

            gif_image = (SimpleDraweeView) view.findViewById(R.id.gif_image);
            // The gif comes from the asset named gif_downloading, and jisuanUnOverCount decides
            // whether it is visible.
            FrescoUtils.bindgifFromAsset(gif_image, "gif_downloading");
        }
    }

    @Override
    public void onClick(View v) {
        // Delete opens batch deletion, play queues the playable stories, and the downloading bar
        // opens the downloading screen. Each branch first records an analytics click with the same
        // tab fields.
        switch (v.getId()) {
            case R.id.tv_delete:
            case R.id.iv_delete:
                JSONObject jsonObjectDelete = new JSONObject();
                jsonObjectDelete.put("sub_tab_name", "micro_corse");
                jsonObjectDelete.put("parent_tab", "micro_corse");
                AnalysisBehaviorPointRecoder.my_download_batch_delete_click(jsonObjectDelete.toString());
                if (adapter != null) {
                    // The rows are copied into a new list and handed to MyBatchDeleteActivity
                    // through its static finishStorys field, not through the intent, which only
                    // carries fromWhere 2.
                    ArrayList<StoryBean> newList = new ArrayList<>();
                    newList.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = newList;
                    Intent it = new Intent(getContext(), MyBatchDeleteActivity.class);
                    it.putExtra("fromWhere", 2);
                    CommonUtils.startActivity(getContext(), it);
                    ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
                break;
            case R.id.tv_play:
            case R.id.iv_play:
                JSONObject jsonObjectPlayALl = new JSONObject();
                jsonObjectPlayALl.put("sub_tab_name", "micro_corse");
                jsonObjectPlayALl.put("parent_tab", "micro_corse");
                AnalysisBehaviorPointRecoder.my_download_play_all_click(jsonObjectPlayALl.toString());
                if (adapter != null) {
                    List<StoryBean> storyBeans = adapter.getData();
                    if (storyBeans != null && storyBeans.size() > 0) {
                        // Only the first story is checked. If it is unbought with a product id
                        // above 0 and there is no VIP info, the purchase dialog is shown and
                        // nothing plays. With VIP info but a VIP time exception, play stops
                        // silently. In any other case, including a bought first story or product
                        // id 0, it goes on to filtering.
                        boolean timeException=KaishuApplication.isVipInfoTimeException();
                        // 需要购买的能否播放
                        StoryBean st = storyBeans.get(0);
                        //是未购买的状态,如果列表中下载的有未购买内容，需要走购买流程
                        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                            CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", st.getProduct(), "DownloadStoryRecyclerAdapter");
                            break;
                        }
                        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo()&&timeException) {
                            break;
                        }

                        // getCanPlayData picks the playable stories, and play stops if none
                        // remain.
                        ArrayList<StoryBean> dataList = CommonUtils.getCanPlayData(storyBeans);
                        if (dataList == null || dataList.size() == 0) {
                            break;
                        }
                        try {
                            // The list is reversed before it becomes the playing list. The album
                            // is cleared and the title and start index 0 are set before play and
                            // before opening StoryPlayingActivity. Any exception is only printed,
                            // so a failure leaves the player unstarted without crashing.
                            Collections.reverse(dataList);
                            PlayingControlHelper.setAblumBean(null);
                            PlayingControlHelper.setPlayingList(dataList);
                            PlayingControlHelper.setTitle("我下载的");
                            PlayingControlHelper.setPlayFrom(0);
                            PlayingControlHelper.play(getContext());
                            CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.view_downloading:
                // The unfinished count is read fresh from the download manager, so the bar only
                // opens MyDownloading while something is still pending.
                if (getUnOverCT() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sub_tab_name", "micro_corse");
                    jsonObject.put("parent_tab", "micro_corse");
                    AnalysisBehaviorPointRecoder.my_download_down_float_click(jsonObject.toString());
                    CommonUtils.startActivity(MyDownloading.class, getContext());
                }
                break;
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadStoryRecyclerAdapter(true);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // The adapter's download listener is removed alongside the bus unregister, and null is
        // passed if the adapter was never created. Both happen before the base view is torn down.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null  ? adapter.getFileDownloadListener(): null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // No data is fetched here, so the DeleteAblumEvent and PayOkEvent handlers that call
        // onRefresh only reset page and end the indicator.
        page = 1;
        endFreshingView();
    }

    //fragment直接的联动
    @Subscribe
    public void onEventsetShujuFromBrother(EmailStoryListEvent event) {
            // A non-empty list fills the adapter and shows the header. A null or empty one hides
            // the header, clears the rows and shows the empty placeholder. The unfinished count is
            // recomputed either way.
            List<StoryBean> fileDownloaderModels = event.beanList;
            if (fileDownloaderModels != null && fileDownloaderModels.size() > 0) {
                adapterFresh(fileDownloaderModels);
                mydown_view_play_all.setVisibility(View.VISIBLE);
            } else {
                mydown_view_play_all.setVisibility(View.GONE);
            }
            if (fileDownloaderModels == null || fileDownloaderModels.size() == 0) {
                adapter.setNewData(null);
                adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载微课", "下载后可以离线收听哦~");
            }
            jisuanUnOverCount();
    }

    public void onRefreshSimple(int downloadId, String url) {
        if (adapter != null) {
            // The finished item is looked up by its download id and appended only when its
            // voicetype is 4. Any other type leaves the list unchanged, but the header visibility
            // is still re-evaluated.
            StoryBean storyBeanOver = DownloaderManager.getInstance().getStoryBeanById(downloadId);
            if (storyBeanOver != null && storyBeanOver.getVoicetype() == 4) {
                adapter.getData().add(storyBeanOver);
                // The insert position is the new last index. With three rows, the fourth row is
                // added and index 3 is reported.
                adapter.notifyItemInserted(adapter.getData().size() - 1);
            }

            if (adapter.getData() != null && adapter.getData().size() > 0) {
                mydown_view_play_all.setVisibility(View.VISIBLE);
            } else {
                mydown_view_play_all.setVisibility(View.GONE);
            }
        }
    }

    private void jisuanUnOverCount() {
        int unOverCount = getUnOverCT();
        // Three states are handled. Zero hides the bar and gif and resets the text. A non-zero
        // count with the manager idle shows the bar with the remaining count and no gif; for
        // example, 2 pending gives "还有 2个内容未下载". A non-zero count while downloading shows the bar,
        // the downloading text and the gif.
        if (unOverCount == 0) {
            if (view_downloading != null) {
                view_downloading.setVisibility(View.GONE);
                tv_download_left.setText("正在下载 0个内容");
            }
            gif_image.setVisibility(View.GONE);
        } else {
            if (!DownloaderManager.getInstance().isDownloading()) {
                view_downloading.setVisibility(View.VISIBLE);
                tv_download_left.setText("还有 " + unOverCount + "个内容未下载");
                gif_image.setVisibility(View.GONE);
            } else {
                view_downloading.setVisibility(View.VISIBLE);
                tv_download_left.setText("正在下载 " + unOverCount + "个内容");
                gif_image.setVisibility(View.VISIBLE);
            }
        }
        // The top fragment is refreshed on every recount, so its downloaded count follows each
        // finished download and each resume.
        if(topFragment!=null){
            topFragment.initDownloadedCount(true);
        }
    }

    private int getUnOverCT() {
        // Each call builds the unfinished list from the download manager and keeps only its size,
        // and nothing is cached between calls.
        int unOverCount = DownloaderManager.getInstance().functionUnOverAll().size();
        return unOverCount;
    }

    public int getAdapteDataCount() {
        // Returns 0 when the adapter or its data is missing, so callers can ask before the list is
        // built.
        return adapter != null && adapter.getData() != null ? adapter.getData().size() : 0;
    }

    @Override
    protected String getUmengPageName() {
        return "下载的微课";
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        // Events with an empty url are ignored. Otherwise the item is appended first and the bar
        // recounted after, so both reflect the finished download.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            onRefreshSimple(event.downloadId, event.url);
            jisuanUnOverCount();
        }
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Only the empty state is handled here. The deleted row itself is not removed from this
        // adapter by this handler.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载微课", "下载后可以离线收听哦~");
        }
    }

    @Subscribe
    public void onEventDeleteAblum(DeleteAblumEvent event) {
        onRefresh();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (event != null) {
            List<Integer> productids = event.productids;
            // Only a payment event carrying at least one product id triggers onRefresh.
            if (productids != null && productids.size() != 0) {
                onRefresh();
            }
        }
    }

}
