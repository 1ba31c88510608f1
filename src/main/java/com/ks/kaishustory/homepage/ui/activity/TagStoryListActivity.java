/*
 * Shows the albums and stories for one tag in a paged list with pull to refresh. The tag comes
 * from a serialized extra or from a link's id and title query parameters, and the screen closes
 * before any list setup unless it has both an id and a name. onRefresh and onLoadMore ask the
 * presenter for pages. The presenter answers through the view callbacks, which fill the adapter
 * and set the paging state (bCanloadMore, page, isStoryEmpty, isAlbumHasMore) that the next
 * onLoadMore reads. While open, it listens on the bus for payment and playback events.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.TagStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.TagStoryListView;
import com.ks.kaishustory.homepage.ui.adapter.TagStoryListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 故事列表
 */
@Route(path = "/ks_home_center/tag_story")
public class TagStoryListActivity extends RecycleViewActivityTwinklingRefresh implements TagStoryListView {
	public static final String TAGSUM = "专辑";
	public static final String TAGONE = "故事";
	public static final String TAGDIVDER = ";";
	private TagStoryListAdapter adapter;
	private TagBean tagBean;
	private TagStoryListPresenter mPresenter;
	private boolean isAlbumHasMore;    //专辑部分是否有更多
	private boolean isStoryEmpty;      //数据是否为空
	private View view_share;
	@Override
	protected void initView(Bundle savedInstanceState) {
		AnalysisBehaviorPointRecoder.tag_show();
		Serializable object = getIntent().getSerializableExtra("Bean");
		// The serialized extra takes priority, and the link is read only when no extra is present.
		if (object != null) {
			tagBean = (TagBean) object;
		} else if (tagBean == null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String tagId = uri.getQueryParameter("id");
				if (!TextUtils.isEmpty(tagId)) {
					String tagTitle = uri.getQueryParameter("title");
					tagBean = new TagBean(tagId,tagTitle);
				}
			}
		}
		// Returning here skips super.initView, bus registration and presenter creation.
		if (tagBean == null) {
			this.finish();
			return;
		}
		if(TextUtils.isEmpty(tagBean.getTagid()) || TextUtils.isEmpty(tagBean.getTagname())){
			this.finish();
			return;
		}
		super.initView(savedInstanceState);
		BusProvider.getInstance().register(this);

		view_share = findViewById(R.id.view_share);
		if (view_share != null){
			view_share.setVisibility(View.GONE);
		}

		mPresenter = new TagStoryListPresenter(this, this);
		//第一次进来先刷新，搞一次动画
		showFreshingView();
		onRefresh();
	}

	//不显示headerView
	private void setHeaderViewGone(){
		if (headerView != null){
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_twinkling_storylist;
	}

	@Override
	protected BaseQuickAdapter getAdapter() {
		// The adapter is built once, so its item touch listener is added to the RecyclerView only
		// once.
		if (adapter == null) {
			adapter = new TagStoryListAdapter(tagBean);
			adapter.setOnLoadMoreListener(this);
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
		}
		return adapter;
	}

	@Override
	protected String getUmPageName() {
		return "专辑展示内容页";
	}

	@Override
	protected String getTitleName() {
		if (tagBean != null) {
			return tagBean.getTagname();
		}
		return "故事列表";
	}

	@Override
	protected void onResume() {
		super.onResume();

		freshPlayingIcon();
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected boolean isSwipteBackEnable() {
		return true;
	}

	@Override
	public void onLoadMore() {
		// The empty-story checks come before bCanloadMore, so once setStoryIsEmpty is called, no
		// further page is requested whatever the paging flag says.
		if (isStoryEmpty && isAlbumHasMore) {   //只有专辑，显示无更多数据视图
			adapterLoadEmptyMoreView();
			adapterLoadComplete();
		} else if (isStoryEmpty && !isAlbumHasMore) {   //都没有，无更多数据
			adapterLoadComplete();
		} else if (!bCanloadMore) {
			adapterLoadComplete();
			endFreshingView();
		} else if (mPresenter != null){
			// page is increased before the request; for example, after a refresh page is 1, so
			// this asks for page 2. onLoadMoreInfo may then overwrite it with the presenter's
			// index.
			++ page;
			mPresenter.tagRecommandStoryAndAblumListLoadMore(page, tagBean.getTagid(), page_size);
		}
	}

	@Override
	public void onRefresh() {
		// Reset and then pre-increment, so every refresh asks for page 1.
		page = 0;
		if (tagBean != null) {
			if (mPresenter != null) {
				mPresenter.tagRecommandStoryAndAblumList(++ page, tagBean.getTagid(), page_size);
			}
		} else {
			endFreshingView();
		}
	}

	/**
	 * 启动页面
	 */
	public static void startActivity(Context context, TagBean tagBean) {
		Intent intent = new Intent(context, TagStoryListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Bean", tagBean);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	/**
	 * The boolean is ignored, and this behaves exactly like the two-argument form.
	 */
	public static void startActivity(Context context, TagBean tagBean, boolean bQinzi) {
		startActivity(context, tagBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so it can complete a share flow started from
		// this screen.
		UMShareAPI.get(TagStoryListActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void onEventPayOk(PayOkEvent event) {   //支付成功
		// Payment events without product ids are ignored; otherwise the adapter updates the
		// purchased items.
		if (event.productids == null || event.productids.size() == 0) {
			return;
		}

		if (adapter != null){
			adapter.notifyItemChangeBuyed(event.productids);
		}
	}

	@Subscribe
	public void onEventPlayState(EXOPlayStateEvent event) {
		freshPlayingIcon();
	}

	@Override
	public void onDestroy() {
		// Bus registration and the adapter's download listener are both released before the
		// superclass teardown.
		BusProvider.getInstance().unregister(this);
		AnalysisBehaviorPointRecoder.tag_back();
		if(adapter!=null){
			DownloaderManager.getInstance().removeFileDownloadListener(adapter.getFileDownloadListener());
		}
		super.onDestroy();
	}

	/**
	 * 加载失败时隐藏加载效果
	 */
	@Override
	public void onLoadFail() {
		endFreshingView();
	}

	/**
	 * 网络错误
	 */
	@Override
	public void onNetworkError() {
		endFreshingView();
		// The retry action reloads from page 1 through onRefresh.
		adapterNetworkError((v) -> {
			onRefresh();
		});
	}

	@Override
	public void onLoadFirstPageSuccess(List<StoryAblumRecommendSection> list) {
		endFreshingView();
		// An empty first page hides the header and shows the empty-album view instead of the list.
		if (list.size() > 0) {
			adapterFresh(list);
		} else {
			setHeaderViewGone();
			adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "还没有相关的专辑哦~", false, null);
		}
	}

	@Override
	public void onLoadMorePageSuccess(List<StoryAblumRecommendSection> list) {
		endFreshingView();
		adapterLoadMore(list);
	}

	@Override
	public void onLoadMoreInfo(boolean bCanloadMore, int pagerIndex) {
		// The presenter's paging answer replaces the local page and flag, and it also clears
		// isStoryEmpty so loading more can resume.
		this.bCanloadMore = bCanloadMore;
		this.page = pagerIndex;
		this.isStoryEmpty = false;
	}

	@Override
	public void setAlbumMore(boolean isAlbumHasMore) {
		// Kept here for onLoadMore and also passed to the adapter.
		this.isAlbumHasMore = isAlbumHasMore;
		if (adapter != null){
			adapter.setAlbumMore(isAlbumHasMore);
		}
	}

	@Override
	public void setStoryListStatusTrue() {
		if (adapter != null) {
			adapter.setStoryListStatus(true);
		}
	}

	@Override
	public void setStoryIsEmpty() {
		// Until a later page reports its stories in onLoadMoreInfo, onLoadMore stops requesting
		// further pages.
		this.isStoryEmpty = true;
	}

	@Override
	public void setStoryListStatue() {
		if (adapter != null) {
			adapter.setStoryListStatus(true);
		}
	}
}
