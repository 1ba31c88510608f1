/*
 * Shows the stories of one album as a refreshable list, opened through startActivity, which
 * parcels the album under the "zzz" extra. initView reads that album, registers on the event bus,
 * wires the share and play-state icons, builds a "download all" header, then calls onRefresh.
 * onRefresh fetches the album by id and replaces ablumBean with the server's copy before filling
 * the adapter. The share sheet and the header's download action read that same field, so they act
 * on the last successful response. Play-state events and onResume redraw the title icon; onDestroy
 * undoes the bus registration and detaches the adapter's download listener.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.activity.impl.RecycleViewActivity_New;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class SystemAblumListActivity extends RecycleViewActivity_New implements OnClickListener{
	/**
	 * Set from the favorite-state response and from successful favorite or cancel calls;
	 * dialogFavorAblum reads it to choose between adding and cancelling.
	 */
	private boolean bFavoredAblum = false;
	private ImageView mAudioPlayIcon = null;

	private AblumBean ablumBean;
	private StoryClassAdapter adapter;

	/**
	 * True when the first story of the last loaded album has voicetype 4; it is passed on to the
	 * share sheet.
	 */
	private boolean isWeiKeType = false;
	/**
	 * Starts at 0, so the header shows "共0个故事" until a response stores the server's count.
	 */
	private int sumStoryCount ;//故事总数量
	private View view_share;
	private TextView tv_sum_story_count;
	/**
	 * Needs tv_sum_story_count from creatHeaderView; it also makes the header visible again after
	 * setHeaderViewGone.
	 */
	private void setSumStoryCount(int sum){
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
			tv_sum_story_count.setText("共"+sum+"个故事");
		}
	}
	private void setHeaderViewGone(){
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Read before super.initView so the overridden getters, such as getTitleName and
		// getAdapter, already see the album if the base class calls them during setup.
		ablumBean = getIntent().getParcelableExtra("zzz");
	    super.initView(savedInstanceState);

	    // Needed for onEventPlayState to receive events; onDestroy unregisters it.
	    BusProvider.getInstance().register(this);
	    AnalysisBehaviorPointRecoder.album_show(getTitleName());

		view_share = findViewById(R.id.view_share);
	    if(view_share != null){
			view_share.setVisibility(View.VISIBLE);
			view_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ablumBean != null ){
						AnalysisBehaviorPointRecoder.album_share_icon(ablumBean.getAblumname());
					}
					popShareSheet(getTitleName());
				}
			});
		}
		// The result is used without a null check, so the layout must contain
		// title_audio_state_iv.
		mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
	    mAudioPlayIcon.setOnClickListener(this);

		// Builds headerView; setSumStoryCount and setHeaderViewGone do nothing while it is null.
		creatHeaderView();
		// The header is attached before the first load, so the story count and the empty state can
		// toggle it later.
		addHeader();
		showFreshingView();
		onRefresh();
	}


	private void creatHeaderView(){
		/**全部下载**/
		headerView = LayoutInflater.from(context).inflate(R.layout.item_download_all, null, false);
		headerView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
		tv_sum_story_count = (TextView) headerView.findViewById(R.id.tv_sum_story_count);
		// Always true for a fresh activity because sumStoryCount is 0, so the header first appears
		// with a count of zero.
		if(tv_sum_story_count!=null && sumStoryCount>=0){
			setSumStoryCount(sumStoryCount);
		}

		headerView.findViewById(R.id.relativeLayout_download_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests go to the login screen instead of starting a download.
				if(KaishuApplication.isLogined()){
					if(ablumBean!=null){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ablum_id",ablumBean.getAblumid());
						jsonObject.put("ablum_name",ablumBean.getAblumname());
						jsonObject.put("is_free","N");
						AnalysisBehaviorPointRecoder.album_alldownload(jsonObject.toString()); // 专辑-全部下载
					}

					// The adapter is redrawn right after queuing so rows can reflect the new
					// download state.
					dialogDownloadAblum();
					adapter.notifyDataSetChanged();
				}else {
					LoginChooseActivity.startActivity(context);
				}
			}
		});

	}

	@Override
	protected String getUmPageName() {
		return "专辑展示内容页";
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_system_storylist;
	}

	@Override
	protected BaseQuickAdapter getAdapter() {
		if(adapter == null){
			// Built once, lazily; the load-more listener and item touch listener are attached only
			// on this first creation, so repeated calls do not add duplicates.
			adapter = new StoryClassAdapter(ablumBean, null);
			adapter.setOnLoadMoreListener(this);
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
		}
		return adapter;
	}

	@Override
	protected String getTitleName() {
		// Falls back to a fixed label when no album was passed in.
		return ablumBean!=null ? ablumBean.getAblumname() : "专辑故事";
	}
	
	@Override
	protected boolean isFragmentContainer() {
		return false;
	}
	
    @Override
    protected void onResume() {
	    super.onResume();
	    // Resuming redraws the play icon and the rows, so playback or download changes made on
	    // other screens show up here.
	    freshPlayingIcon();
	    if(adapter != null){
	        adapter.notifyDataSetChanged();
	    }
	}

	@Override
	public void onLoadMore() {
		// The whole album arrives in one response, so load-more only ends the loading footer.
		adapterLoadComplete();
	}

	@Override
	public void onRefresh() {
		page = 0;
		if(ablumBean != null){
			if(adapter != null){
				// Passes the album's last-played story id to the adapter before the request, so
				// the refreshed rows can use it.
				int laststoryId = VipPlayPostionUtils.getAblumPlayStoryId(ablumBean.getAblumid());
				adapter.setLastStoryId(laststoryId);
			}
			requestAblumList();
		} else {
			// Without an album there is nothing to request, so only the refresh spinner is
			// stopped.
			endFreshingView();
		}
	}

	private void requestAblumList(){
		// A false return means no request went out, and the check after the call stops the
		// spinner.
		boolean b = HttpRequestHelper.getSystemAblumBeanByAblumId("" + ablumBean.getAblumid(),
				new StringCallbackRequestCall() {
					@Override
					public void onError(Call call, Exception e, int id) {
						endFreshingView();
					}

					@Override
					public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
						endFreshingView();
						AblumBeanDataStoryList httpResponseBean = AblumBeanDataStoryList.parse(response);
						// When the parse fails or errcode is non-zero, only the spinner stops; the
						// list and ablumBean keep their old contents.
						if (httpResponseBean != null && httpResponseBean.errcode == 0) {
							// The server's album replaces the one from the intent; if it is null,
							// the empty view is shown and later share or download actions do
							// nothing.
							ablumBean = httpResponseBean.result;
							if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
								// The header uses the server's storycount, not the size of the
								// returned list.
								sumStoryCount = ablumBean.getStorycount();
								setSumStoryCount(sumStoryCount);
								StoryBean item = ablumBean.getList().get(0);
								// Only the first story's voicetype decides the type for the whole
								// album.
								if (item.getVoicetype() == 4) {
									isWeiKeType = true;
								} else {
									isWeiKeType = false;
								}
								adapterFresh(ablumBean.getList());
								adapterLoadComplete();
							} else {
								setHeaderViewGone();
								adapterEmpty(R.drawable.empty_album, "没有数据", true);
							}
						}
						return httpResponseBean;
					}
				});

		if (!b) {
			endFreshingView();
		}
	}
	
	public static void startActivity(Context context, AblumBean mAblumBean) {
		Intent it = new Intent(context, SystemAblumListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("zzz", mAblumBean);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	
	
	@Override
	public void onClick(View v) {
		// The base class handles its own ids first; this switch only adds the play-icon case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_audio_state_iv:
			// Only posts the event; this activity does not handle AudioIconClickEvent itself.
			BusProvider.getInstance().post(new AudioIconClickEvent());
			break;
		default:
			break;
		}
	}


	@Override
	protected boolean isSwipteBackEnable() {
		return true;
	}
	/*
	 * 专辑分享链接：?type=album&id={专辑id}&albumName={专辑名称（URLEncode）}
	 */
	protected void popShareSheet(String title) {
		if (ablumBean != null) {
			// Placeholders are swapped in order, with the encoded name last, so text inside the
			// name is never scanned for "AAA" or "BBB". Example: id 12 and name "Bed Time" give
			// "?type=album&id=12&albumName=Bed+Time".
			String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
			url = url.replace("AAA", "album");
			url = url.replace("BBB", "" + ablumBean.getAblumid());
			String albumName = ablumBean.getAblumname();
			try {
				// If UTF-8 encoding throws, the raw album name set just above is used unchanged.
				albumName = URLEncoder.encode((ablumBean.getAblumname()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url.replace("CCC", albumName);

			UMImage image = null;
			String shareIconUrl = ablumBean.getCoverurl();
			// Albums without a cover share the app's launch icon instead.
			if (TextUtils.isEmpty(shareIconUrl)) {
				image = new UMImage(context, R.drawable.launch_icon);
			} else {
				image = new UMImage(context, shareIconUrl);
			}
			String shareTitle = ablumBean.getAblumname();
			String shareContent = "";
			// An empty summary is replaced by a fixed slogan, so the shared text is never blank.
			if(TextUtils.isEmpty(ablumBean.getSummary())){
				shareContent = "凯叔讲故事-没有故事不成童年";
			}else{
				shareContent = ablumBean.getSummary();
			}

			ShareUtils.popShareSheetAblum(this, getTitleName(), "album",isWeiKeType, url,shareTitle, shareContent, image);
		}
	}

	/**
	 * 复制分享链接到剪贴板
	 */
	@SuppressWarnings("deprecation")
	private void dialogCopyLink() {
		if (ablumBean != null) {
			String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
			url = url.replace("AAA", "album");
			url = url.replace("BBB", "" + ablumBean.getAblumid());
			String albumName = ablumBean.getAblumname();
			try {
				albumName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url.replace("CCC", albumName);
			UMImage image = new UMImage(context, ablumBean.getCoverurl());
			// Uses android.content.ClipboardManager.setText, hence the deprecation suppression on
			// this method.
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url);
			ToastUtil.showMessage("复制成功");
			ShareUtils.dismissShareDialog();
		}
	}

	/**
	 * 收藏或取消收藏专辑
	 */
	private void dialogFavorAblum() {
		if(!KaishuApplication.isLogined()){
			LoginChooseActivity.startActivity(context);
		}else{
			if (ablumBean != null) {
				// The current flag picks the request: cancel when favored, add otherwise.
				if (bFavoredAblum) {
					HttpRequestHelper.favoriteAblumCancel("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {
						@Override
						public void onError(Call call, Exception e, int id) {
							ToastUtil.showMessage("取消收藏专辑失败");
						}

						@Override
						public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
							PublicUseBean commonUseBean = PublicUseBean.parse(response);
							if (commonUseBean != null && commonUseBean.errcode == 0) {
								ToastUtil.showMessage("取消收藏专辑成功");
								// The flag changes only on errcode 0; the share dialog closes
								// either way.
								bFavoredAblum = false;
							}
							ShareUtils.dismissShareDialog();
							return commonUseBean;
						}
					});
				} else {
					HttpRequestHelper.favoriteablum("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {

						@Override
						public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
							PublicUseBean commonUseBean = PublicUseBean.parse(response);
							if (commonUseBean != null && commonUseBean.errcode == 0) {
								ToastUtil.showMessage("收藏专辑成功");
								bFavoredAblum = true;
							} else {
								// On failure the raw server response is shown as the toast text.
								ToastUtil.showMessage(response);
							}
							ShareUtils.dismissShareDialog();
							return commonUseBean;
						}

					});
				}
			}
		}
	}

	/**
	 * 下载专辑到本地
	 */
	protected void dialogDownloadAblum() {
		if(!KaishuApplication.isLogined()){
			LoginChooseActivity.startActivity(context);
		}else{
			if (ablumBean != null) {
				//判断专辑是否添加过 若添加过 提示 该专辑已经下载
				List<AblumBean> mList = DownloaderManager.getInstance().getAllAblums();
				if (mList != null && mList.size() > 0) {
					boolean ret = false;
					for(AblumBean ab : mList){
						if(ab.getAblumid() == ablumBean.getAblumid()){
							ret = true;
							break;
						}
					}
					if(ret){
						ToastUtil.showMessage("该专辑已经下载");
						return ;
					}
				}

				List<StoryBean> tempstoryList = ablumBean.getList();
				// An album with no stories returns without any message.
				if(tempstoryList == null || tempstoryList.size() == 0)
					return;

					// The album record is added before its story tasks start; an exception from
					// either call is only printed, and the toast below still appears.
					try {
						DownloaderManager.getInstance().addAblum(ablumBean, tempstoryList);
						DownloaderManager.getInstance().addTaskAndStart(tempstoryList);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ShareUtils.dismissShareDialog();
					adapter.notifyDataSetChanged();
			    	ToastUtil.showMessage("专辑已添加到下载");
			}
		}
	}

	/**
	 * 获取专辑收藏状态
	 */
	private void favoriteAblumState(String ablumId) {
		HttpRequestHelper.favoriteAblumState(ablumId,new StringCallbackRequestCall() {

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
				if (httpResponseBean != null && httpResponseBean.errcode == 0) {
					PublicStatusBean publicStatusBean = httpResponseBean.result;
					// Any status other than 1 or 2 leaves bFavoredAblum as it was.
					int status = publicStatusBean.status;
					if (status == 1){//已收藏
						bFavoredAblum = true;
					} else if (status == 2) {//未收藏
						bFavoredAblum = false;
					}
				}
				return httpResponseBean;
			}
		});
	}

	private void freshPlayingIcon(){
		//播放状态图标
		if(mAudioPlayIcon!=null){
			// While playing, the icon is an animated drawable started at once; otherwise a static
			// drawable. The icon is made visible in both cases.
			if(MusicServiceUtil.isPlaying()){
				AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
				mAudioPlayIcon.setImageDrawable(animation);
				mAudioPlayIcon.setVisibility(View.VISIBLE);
				animation.start();
			}
			else {
				Drawable showDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
				mAudioPlayIcon.setImageDrawable(showDrawable);
				mAudioPlayIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 播放状态监听
	 */
	@Subscribe
	public void onEventPlayState(EXOPlayStateEvent event) {
		// Each play-state event from the bus redraws the title icon.
		freshPlayingIcon();
	}

    @Override
    public void onDestroy() {
		AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
		// Passes null when the adapter was never built, so there is no listener to remove in that
		// case.
		DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ?adapter.getFileDownloadListener():null);
        super.onDestroy();
    }
}
