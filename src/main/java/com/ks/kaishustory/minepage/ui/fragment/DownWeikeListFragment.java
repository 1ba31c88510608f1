/*
 * Shows the downloaded items of one download tab, and a banner for downloads that have not
 * finished. The list is filled only by event-bus events: EmailStoryListEvent replaces the whole
 * list, DownlaodOneStoryEvent appends one item looked up in AliyunKsDownManager, and
 * DeleteOneStory shows the empty state once nothing is left. onRefresh loads nothing; it only
 * resets the page and ends the loading view. After list changes and on resume, jisuanUnOverCount
 * rebuilds the banner from the downloader's unfinished count and calls back topFragment. The bus
 * registration made in initView is released in onDestroyView, together with the adapter's download
 * listener.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.EmailStoryListEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadingActivity;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @des 下载的课程
 * 
 */

public class DownWeikeListFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{


	/**
	 * Created in createAdapter; the other methods check it for null because events can arrive
	 * before the adapter exists.
	 */
	private DownloadStoryRecyclerAdapter adapter;
	/**
	 * Callback set by the host; jisuanUnOverCount calls it with true after every banner update.
	 */
	public TopFragment topFragment;

	public interface TopFragment {
		void initDownloadedCount(boolean bSwitchTab);
	}
	//播放所有
	private View mydown_view_play_all;
	//下载提示
	private TextView tv_download_left;
	//下载中浮层
	private View view_downloading;
    // 动态图显示容器
	private SimpleDraweeView gif_image;

	@Override
	protected int getLayoutId() {
		return R.layout.rececleview_download_fragment_gggg;
	}

	@Override
	protected String getUmengPageName() {
		return "下载的课程";
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		setRetainInstance(true);
		// Must stay paired with the unregister in onDestroyView, or events would reach a fragment
		// whose views are gone.
		BusProvider.getInstance().register(this);
		// Pull-to-refresh is disabled because onRefresh fetches nothing; data only arrives through
		// bus events.
		refreshLayout.setEnableRefresh(false);
		showFreshingView();
		
		deleteUiInit(view);
		// Only ends the loading view shown above, since refresh is a no-op here.
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
	  	// Recounts on resume so the banner reflects downloads that finished or were added while
	  	// another screen was shown.
	  	jisuanUnOverCount();
	}

	private void deleteUiInit(View view) {
		if(view==null){
			return;
		}
		mydown_view_play_all = view.findViewById(R.id.mydown_view_play_all);
		View tv_delete = view.findViewById(R.id.tv_delete);
		if (tv_delete != null) tv_delete.setOnClickListener(this);
		View iv_delete = view.findViewById(R.id.iv_delete);
		if (iv_delete != null) iv_delete.setOnClickListener(this);
		View tv_play_all = view.findViewById(R.id.tv_play_all);
		if (tv_play_all != null) tv_play_all.setOnClickListener(this);
		View iv_play_all = view.findViewById(R.id.iv_play_all);
		if (iv_play_all != null) iv_play_all.setOnClickListener(this);

		tv_download_left = view.findViewById(R.id.tv_download_left);
		view_downloading = view.findViewById(R.id.view_downloading);
		view_downloading.setOnClickListener(this);
		gif_image = view.findViewById(R.id.gif_image);
		FrescoUtils.bindGifFromAsset(gif_image, "gif_downloading");
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.tv_delete|| id==R.id.iv_delete){

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sub_tab_name", "micro_corse");
			jsonObject.put("parent_tab", "micro_corse");
			AnalysisBehaviorPointRecoder.my_download_batch_delete_click(jsonObject.toString());


			//删除
			if(adapter!=null){
				// Hands a new list holding the current items to the batch-delete screen through
				// its static field, so later adapter changes do not alter the list that screen was
				// given.
				ArrayList<StoryBean> myDeleteStrorys=new ArrayList<StoryBean>();
				myDeleteStrorys.addAll(adapter.getData());
				MyBatchDeleteActivity.finishStorys=myDeleteStrorys;
				Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
				intent.putExtra("fromWhere", 2);
				CommonUtils.startActivity(getContext(),intent);
				((Activity)getContext()).overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
			}
		}else if(id==R.id.tv_play_all|| id==R.id.iv_play_all){


			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sub_tab_name", "micro_corse");
			jsonObject.put("parent_tab", "micro_corse");
			AnalysisBehaviorPointRecoder.my_download_play_all_click(jsonObject.toString());


			//播放所有
			if(adapter!=null){
				List<StoryBean> canPlayData = adapter.getData();
				if(canPlayData!=null && canPlayData.size()>0) {
					//筛出可播放的数据
					ArrayList<StoryBean> canPlayData1 = OuterMemberStoryPlayUtils.getCanPlayData(canPlayData);
					//没有可播放的数据时，播放器可用则直接打开播放页
					if((canPlayData1==null || canPlayData1.size()==0) ) {
						// With nothing playable, the player page is still opened when the player
						// already holds something, and nothing is queued.
						if(PlayingControlHelper.isAvailable()) {
							StarterUtils.startStoryPlayer(null, null, false, null);
						}
						return;
					}
					try {
						// The list is drawn in reverse layout, so the last item appears at the
						// top; reversing the filtered list makes index 0 the top row. For example,
						// data [a, b, c] is shown c, b, a and plays c, b, a.
						Collections.reverse(canPlayData1);
						PlayingControlHelper.setPlayingList(canPlayData1, 0, null, null);
						PlayingControlHelper.setTitle("我下载的");
						PlayingControlHelper.play(getContext());
						// Any exception while queueing or starting playback is printed, and the
						// player page is then not opened.
						StarterUtils.startStoryPlayer(null, null, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else if(id==R.id.view_downloading){
			//下载中

			if (AliyunKsDownManager.getInstance().getUnOverCount() > 0) {
				// The banner tap only opens the downloading screen while unfinished downloads
				// remain; with a count of 0 it does nothing.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("sub_tab_name", "micro_corse");
				jsonObject.put("parent_tab", "micro_corse");
				AnalysisBehaviorPointRecoder.my_download_down_float_click(jsonObject.toString());
				CommonUtils.startActivity(MyDownloadingActivity.class,getContext());
			}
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
		// Detaches the adapter's listener from the downloader so download callbacks stop reaching
		// this destroyed view.
		DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
		super.onDestroyView();
	}

	@Override
	public void onLoadMore() {
		// No paging: every item comes from events, so load-more completes at once.
		adapterLoadComplete();
	}

	@Override
	public void onRefresh() {
		//假刷新
		page=1;
        endFreshingView();
	}

	/**
	 * 更新数据
	 */
	@Subscribe
	public void onEventsetShujuFromBrother(EmailStoryListEvent event){
		List<StoryBean> beanList = event.beanList;
		if(beanList!=null && beanList.size()>0){
			// A non-empty list replaces the adapter data and shows the play-all bar; a null or
			// empty list hides it, clears the data and shows the empty view.
			adapterFresh(beanList);
            mydown_view_play_all.setVisibility(View.VISIBLE);
		}else{
            mydown_view_play_all.setVisibility(View.GONE);
		}
		if(beanList==null||beanList.size()==0){
			adapter.setNewData(null);
			adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载课程","下载后可以离线收听哦~");
		}
		jisuanUnOverCount();
	}
    
	/**
	 * 简单的刷新
	 * @param downloadId
	 * @param url
	 */
	private void onRefreshSimple(String downloadId,String url){
		if(adapter!=null){
			// Only items the downloader finds for this id, and whose isStoryVoiceType() is false,
			// are appended; other ids just update the play-all bar.
			StoryBean item = AliyunKsDownManager.getInstance().getItem(downloadId);
			if(item!=null&&!item.isStoryVoiceType()){
				adapter.getData().add(item);
				// Appending at the end of the data puts the new item at the top because of the
				// reverse layout.
				adapter.notifyItemInserted(adapter.getData().size()-1);
			}
			if(adapter.getData()!=null&&adapter.getData().size()>0){
			    mydown_view_play_all.setVisibility(View.VISIBLE);
			}else{
			    mydown_view_play_all.setVisibility(View.GONE);
			}
		}
	}
	
	private void jisuanUnOverCount() {
		int unOverCount = AliyunKsDownManager.getInstance().getUnOverCount();
		// Three banner states follow from the count and the downloader state. With 0, the banner
		// and GIF are hidden. With 3 and no active download, the text is "还有 3个内容未下载" and the GIF
		// is hidden. With 3 while downloading, the text is "正在下载 3个内容" and the GIF is shown.
		if (unOverCount == 0) {
			if(view_downloading!=null) {
				view_downloading.setVisibility(View.GONE);
				tv_download_left.setText("正在下载 0个内容");
			}
			gif_image.setVisibility(View.GONE);
		} else {
			if (!AliyunKsDownManager.getInstance().isDownloadingRRR()) {
				view_downloading.setVisibility(View.VISIBLE);
				tv_download_left.setText(String.format("还有 %d个内容未下载", unOverCount));
				gif_image.setVisibility(View.GONE);
			} else {
				view_downloading.setVisibility(View.VISIBLE);
				tv_download_left.setText(String.format("正在下载 %d个内容", unOverCount));
				gif_image.setVisibility(View.VISIBLE);
			}
		}
		if(topFragment!=null){
			topFragment.initDownloadedCount(true);
		}
	}
	

	/**
	 * Returns 0 before the adapter is created, so the host can call this early.
	 */
	public int getAdapteDataCount() {
		if(adapter!=null&&adapter.getData()!=null){
			return adapter.getData().size();
		}
		return 0;
	}

	@Subscribe
	public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
		// Events without a download id are ignored, as there is nothing to look up.
		if (event == null || TextUtils.isEmpty(event.downloadId)) return;
		onRefreshSimple(event.downloadId, event.url);
		jisuanUnOverCount();
	}

	@Subscribe
	public void onEventNotifyData(DeleteOneStory event){
		// Reacts only when the list is now empty; a list that still has items is left as it is.
		if(adapter==null||adapter.getData()==null||adapter.getData().size()==0){
			endFreshingView();
			adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载课程","下载后可以离线收听哦~");
		}
	}

	@Subscribe
	public void onEventDeleteAblum(DeleteAblumEvent event) {
		// onRefresh does not reload data here; it only ends the loading view.
		onRefresh();//刷新
	}

	/**
	 * 购买成功后刷新
	 * @param event
	 */
	@Subscribe
	public void onEventPayOk(PayOkEvent event) {
		if (event == null)
			return;

		List<Integer> productids = event.productids;
		// Purchase events that name no products are ignored.
		if(productids==null ||  productids.size()==0)
		{
			return;
		}

		onRefresh();//刷新
	}

	@Override
	protected boolean isReverseLayout() {
		// Makes the newest, last-appended item appear at the top.
		return true;
	}

	@Override
	protected String getTitleStr() {
		return "";
	}
}
