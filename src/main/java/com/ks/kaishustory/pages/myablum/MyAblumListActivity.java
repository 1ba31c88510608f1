/*
 * Lists the signed-in user's albums in one of two modes chosen by the "type" extra. An empty type
 * browses the albums and opens one when it is tapped, while "add" puts the story whose id arrives
 * in clickStoryId into the tapped album. onResume calls onRefresh each time the screen returns; it
 * requests the whole list as one page and hands the response to parseData, or the cached copy when
 * the network is unavailable. New albums are made through EditAblumNameActivity with
 * REQUEST_CODE_NEW_ABLUM, and in add mode onActivityResult adds the story to the new album's id. A
 * user who is not logged in is sent straight back.
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CreatAblumListItemBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.MyItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;

/**
 * 我的专辑(也用于将故事添加到专辑)
 */

public class MyAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MyItemClickListener<AblumBean>, UpdateNotify<AblumBean> {
	public static final String CLICKSTORYID = "clickStoryId";
	public static final int REQUEST_CODE_NEW_ABLUM = 301;
	String actionType;
	/**
	 * -1 means no story was chosen; a negative value blocks adding in add mode.
	 */
	int clickStoryId = -1;
	private MyAblumListAdapter adapter;
	private View linearLayout_new_ablum;

	@Override
	protected String getMidTitleName() {
		return "我的专辑";
	}

	@Override
	protected boolean isFragmentPage() {
		return false;
	}

	@Override
	protected String getUmPageRealName() {
		return "我的专辑";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_my_album_list;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

		if (KaishuApplication.isLogined()) {

			refreshLayout.setEnableRefresh(false);
			linearLayout_new_ablum = findViewById(R.id.linearLayout_new_album);
			linearLayout_new_ablum.setOnClickListener(this);
			actionType = getIntent().getStringExtra("type");
			// Only browse mode sets the new-album row visible.
			if (TextUtils.isEmpty(actionType)) {
				linearLayout_new_ablum.setVisibility(View.VISIBLE);
			} else if (actionType.equals("add")) {
				clickStoryId = getIntent().getIntExtra(CLICKSTORYID, -1);
				// In add mode a missing or negative story id closes the screen, because there
				// would be nothing to add.
				if (clickStoryId < 0) {
					ToastUtil.toast("选择故事不正确，请返回重试");
					finish();
				}

			}


			showFreshingView();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras, so the mode and story id
		// follow the latest launch.
		setIntent(intent);
		clickStoryId = getIntent().getIntExtra(CLICKSTORYID, -1);
		actionType = getIntent().getStringExtra("type");
	}

	@Override
	protected void onPause() {
		AnalysisBehaviorPointRecoder.my_album_list_back();
		super.onPause();
	}

	@Override
	protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
		// A page_size of 999 asks for every album in a single page.
		page_size = 999;
		// The adapter and its touch listener are created once, using the actionType known at that
		// moment.
		if (adapter == null) {
			adapter = new MyAblumListAdapter(actionType, this);
			adapter.setOnLoadMoreListener(this);
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
		}
		return adapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalysisBehaviorPointRecoder.my_album_list_show();
		// Refreshing on every resume brings in albums created or changed on other screens.
		onRefresh();
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, MyAblumListActivity.class);
		intent.putExtra("type", "");
		context.startActivity(intent);
	}

	public static void startActivity(Context context, int clickStoryId) {
		Intent intent = new Intent(context, MyAblumListActivity.class);
		intent.putExtra("type", "add");
		intent.putExtra(CLICKSTORYID, clickStoryId);
		context.startActivity(intent);
	}

	/**
	 * Returns null for an empty string, as when the cache holds nothing. Only a response with
	 * errcode 0 is stored, and only when ifToCache is true, so cache contents replayed by netError
	 * are never written back. bCanloadMore needs both the server's more flag and a non-empty list.
	 */
	private PublicUseBean parseData(String result, boolean ifToCache) {
		PublicUseBean publicUseBean = null;
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		AblumBeanData getAblumListBean = AblumBeanData.parse(result);
		publicUseBean = getAblumListBean;
		if (getAblumListBean == null || getAblumListBean.errcode != 0) {
			//do nothing
		} else {
			List<AblumBean> datas_tmp = null;

			if (ifToCache) {
				//记录缓存
				ACache.getACache(getContext()).put(sCacheString, result);
			}
			if (getAblumListBean.result != null) {
				datas_tmp = getAblumListBean.result.list;
				bCanloadMore = getAblumListBean.result.more && datas_tmp != null && datas_tmp.size() > 0;
				page = getAblumListBean.result.page_no;

				if (datas_tmp != null) {
					if (getAblumListBean.result.list.size() == 0) { //返回0条数据
						// An empty or missing list shows the empty view, whose button starts album
						// creation.
						adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
					} else {
						adapterFresh(getAblumListBean.result.list);
					}
				} else {
					adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
				}

			}
		}
		return publicUseBean;
	}

	/**
	 * Key under which the last good list response is cached.
	 */
	private final String sCacheString = "userAblumStoryList";

	@Override
	public void onRefresh() {
		// page is reset to 0 and the request asks for page + 1, that is, page 1.
		page = 0;
		page_size = 999;
		HttpRequestHelper.userAblumStoryList(page + 1, page_size, new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				endFreshingView();
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				endFreshingView();
				return parseData(response, true);
			}

			@Override
			public void netError() {
				// With no network, the last cached list is shown instead, without being cached
				// again.
				parseData(ACache.getACache(getContext()).getAsString(sCacheString), false);
				endFreshingView();
			}
		});
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		// Ends the load-more state at once without a request, since the whole list comes in one
		// page.
		adapterLoadComplete();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.linearLayout_new_album:
				AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
				EditAblumNameActivity.startActivty(this, "create", "", REQUEST_CODE_NEW_ABLUM);

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_NEW_ABLUM:
					// Only add mode acts on a newly created album; in browse mode the list is
					// reloaded by onResume. An id of -1 means the result carried no album id. This
					// screen finishes on both branches right after the request is sent.
					if ("add".equals(actionType)) {
						int newAblumId = data.getIntExtra("id", -1);
						if (newAblumId != -1) {
							addStoryToAblumAction(String.valueOf(newAblumId), clickStoryId);
						} else {
							ToastUtil.toast("添加失败");
						}
						finish();
					}

					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does the same as the new-album row and serves as the empty view's button.
	 */
	public View.OnClickListener newAlbumClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
			EditAblumNameActivity.startActivty(MyAblumListActivity.this, "create", "", REQUEST_CODE_NEW_ABLUM);

		}
	};


	/**
	 * 将故事添加到专辑
	 *
	 * @param ablumid 专辑ID
	 */
	private void addStoryToAblumAction(String ablumid, int clickStoryId) {
		// On errcode 0 it shows a success toast and closes the screen; an error or non-zero
		// errcode leaves the screen open.
		StringCallbackRequestCall stringCallback = new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.toast("保存失败，请稍后重试");
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

				PublicUseBean httpResponseBean = PublicUseBean.parse(response);
				if (httpResponseBean == null || httpResponseBean.errcode != 0) {
					//do nothing
				} else {

					ToastUtil.toast("添加成功");
					finish();
				}

				return httpResponseBean;

			}
		};
		String userid = KaishuApplication.getMasterUserId();
		// The request carries a single item: the story id with a repeat count of 1.
		ArrayList<CreatAblumListItemBean> creatAblumList = new ArrayList<>();
		CreatAblumListItemBean creatAblumListItemBean = new CreatAblumListItemBean();
		creatAblumListItemBean.setStoryid(String.valueOf(clickStoryId));
		creatAblumListItemBean.setRepeatcount(String.valueOf(1));
		creatAblumList.add(creatAblumListItemBean);
		HttpRequestHelper.addStoryToAblumAction(userid, ablumid, creatAblumList, stringCallback);
	}

	@Override
	public void onItemClick(View view, int postion, AblumBean ablumBean) {
		// In browse mode a tap opens the album's story list; in add mode the story goes into the
		// tapped album.
		if (TextUtils.isEmpty(actionType)) {
			if (ablumBean != null) {
				PrivateAblumListActivity.startActivity(getContext(), ablumBean);
			}
		} else if (actionType.equals("add")) {
			String ablumid = String.valueOf(ablumBean.getAblumid());
			if (clickStoryId < 0) {
				ToastUtil.toast("选择故事不正确，请返回重试");
				return;
			}
			// An album that already holds 50 or more stories is refused with a toast; one with 49
			// still accepts the story.
			if (ablumBean == null || ablumBean.getStorycount() < 50) {
				addStoryToAblumAction(ablumid, clickStoryId);
			} else {
				ToastUtil.toast("不能再加啦，凯叔一次最多讲50个故事~");
			}
		}
	}

	@Override
	public void onItemClick(AblumBean data) {
		// When the adapter holds no albums, the refresh indicator is stopped and the empty view
		// with its new-album button is shown; otherwise nothing happens.
		if (adapter.getData() == null || adapter.getData().size() == 0) {
			endFreshingView();
			adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
		}
	}
}
