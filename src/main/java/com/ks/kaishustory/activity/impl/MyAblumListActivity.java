/*
 * Lists the logged-in user's private albums in one of two modes, chosen by the "type" extra. An
 * empty type browses albums and shows the new-album button, while "add" adds the story named by
 * "clickStoryId" to whichever album is tapped. Every resume reloads the whole list in one request
 * with page size 999, and load-more is marked complete at once. Creating an album goes through
 * EditAblumNameActivity with REQUEST_CODE_NEW_ABLUM; in add mode the returned album id receives
 * the story. The screen then closes, as it also does after any successful add from the list.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.ui.activity.PrivateAblumListActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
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

//私人专辑
public class MyAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MyItemClickListener<AblumBean>,UpdateNotify<AblumBean>{
	
	/**
	 * Built lazily in getAdapter with the actionType current at that moment; a later onNewIntent
	 * updates the field but not the adapter.
	 */
	private MyAblumListAdapter adapter;
	private View linearLayout_new_ablum;
	static final public int REQUEST_CODE_NEW_ABLUM = 301;
	
	/**
	 * 类型是添加故事到专辑action
	 */
	String actionType;
	/**
	 * -1 means no story was chosen; every add path checks for a negative value before sending a
	 * request.
	 */
	int clickStoryId = -1;
	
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
		
		// Without a login the screen closes before any view is bound or mode is read.
		if (!KaishuApplication.isLogined()){
			finish();
		}else{
			linearLayout_new_ablum = findViewById(R.id.linearLayout_new_album);
			linearLayout_new_ablum.setOnClickListener(this);
			// The one-argument startActivity puts "", so TextUtils.isEmpty selects browse mode and
			// reveals the new-album button; in add mode the button keeps its layout default
			// visibility.
			actionType = getIntent().getStringExtra("type");
			if (TextUtils.isEmpty(actionType)){
				//没有加入专辑
				linearLayout_new_ablum.setVisibility(View.VISIBLE);
			}else 
			if (actionType.equals("add")){
				clickStoryId = getIntent().getIntExtra("clickStoryId", -1);
				// A missing or negative story id makes add mode meaningless, so the user is told
				// and the screen closes.
				if (clickStoryId<0){
					ToastUtil.toast("选择故事不正确，请返回重试");
					finish();
				}
			}
			showFreshingView();
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Reuse of a running instance switches mode from the new intent; the onResume that follows
		// reloads the list.
		clickStoryId = getIntent().getIntExtra("clickStoryId", -1);
		actionType = getIntent().getStringExtra("type");
	}

	@Override
	protected void onPause() {
		AnalysisBehaviorPointRecoder.my_album_list_back();
		super.onPause();
	}
	
	@Override
	protected BaseQuickAdapter<AblumBean,BaseViewHolder> getAdapter() {
		// With 999 per page the single request in onRefresh is expected to return every album,
		// which is why load-more is not used.
		super.page_size = 999;//不用分页任务
		if (adapter == null){
			adapter = new MyAblumListAdapter(actionType,this);
			adapter.setOnLoadMoreListener(this);
			// The null check makes sure the touch listener is added to the RecyclerView only once.
			getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
		}
		return adapter;
	}



	@Override
	protected void onResume() {
		super.onResume();
		AnalysisBehaviorPointRecoder.my_album_list_show();
		// Reloading on each resume picks up albums created or renamed on other screens.
		onRefresh();
	}

	public static void startActivity(Context context){
		Intent intent = new Intent(context,MyAblumListActivity.class);
		intent.putExtra("type", "");
		context.startActivity(intent);
	}
	/**
	 * type=add
	 * @param context
	 * @param storyId
	 */
	public static void startActivity(Context context,int storyId){
		Intent intent = new Intent(context,MyAblumListActivity.class);
		intent.putExtra("type", "add");
		intent.putExtra("clickStoryId",storyId);
		context.startActivity(intent);
	}

    @Override
    public void onRefresh() {
        // page is reset to 0 and page 1 is requested (page + 1); the response then overwrites page
        // with the server's page_no.
        page = 0;
        boolean b = HttpRequestHelper.userAblumStoryList(page + 1, super.page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                endFreshingView();
                AblumBeanData o = AblumBeanData.parse(response);
                if (o != null && o.errcode == 0 && o.result != null) {
                    List<AblumBean> ablumList = o.result.list;
                    // More pages are allowed only when the server says so and the list is
                    // non-empty.
                    MyAblumListActivity.this.bCanloadMore = o.result.more&&ablumList!=null && ablumList.size() > 0;
                    MyAblumListActivity.this.page = o.result.page_no;
                    if (ablumList != null) {
                        // Both a null and an empty list show the same placeholder; a non-zero
                        // errcode leaves the current list untouched.
                        if (o.result.list.size() == 0) {// 你还没有拥有的专辑
                            adapterEmpty(R.drawable.empty_album, "还没有建立过私人专辑", true);
                        } else {
                            adapterFresh(o.result.list);
                        }
                    } else {
                        adapterEmpty(R.drawable.empty_album, "还没有建立过私人专辑", true);
                    }
                }
                return o;
            }
        });
        // false means the request was not sent, so the refresh indicator is stopped here, because
        // no callback will run.
        if(!b){
            endFreshingView();
        }
    }

	@Override
	protected void onLoadMore() {
		// Everything arrives in one page, so a load-more event just ends the load-more state.
		super.onLoadMore();
		//不再加载更多
		adapterLoadComplete();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
      switch (v.getId()) {
	    case R.id.linearLayout_new_album:
			AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
			EditAblumNameActivity.startActivty(MyAblumListActivity.this,"create","",REQUEST_CODE_NEW_ABLUM);
			break;
		default:
			break;
	    }
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_NEW_ABLUM:
					// Only add mode reacts; in browse mode the new album appears through the
					// refresh in onResume.
					if ("add".equals(actionType)){
						//新建专辑后，把故事添加到新专辑
						int ablumid = data.getIntExtra("id",-1);
						if (ablumid!=-1){
							addStoryToAblumAction(String.valueOf(ablumid), clickStoryId);
						}else{
							ToastUtil.toast("添加失败");
						}
						// The screen closes right after sending the add request, so its outcome
						// shows only as a toast.
						finish();
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends a one-element story list with repeat count 1 for the current user; success shows a
	 * toast and closes the screen.
	 */
	private void addStoryToAblumAction(String ablumid, int clickStoryId) {
		StringCallbackRequestCall stringCallback = new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception exception, int i) {
				ToastUtil.toast("保存失败，请稍后重试");
			}

			@Override
			public PublicUseBean onResponse(RequestCall call, String response, int i) {
				PublicUseBean httpResponseBean = PublicUseBean.parse(response);
				// Only errcode 0 closes the screen, so after a server error the user can pick
				// another album.
				if (httpResponseBean!=null&&httpResponseBean.errcode==0) {
					ToastUtil.toast("添加成功");
					MyAblumListActivity.this.finish();
				}
				return httpResponseBean;
			}
		};		
		String userid = KaishuApplication.getMasterUser().getUserid();
		ArrayList<CreatAblumListItemBean> creatAblumList = new ArrayList<CreatAblumListItemBean>();
		CreatAblumListItemBean creatAblumListItemBean = new CreatAblumListItemBean();
		creatAblumListItemBean.setStoryid(String.valueOf(clickStoryId));
		creatAblumListItemBean.setRepeatcount(String.valueOf(1));
		creatAblumList.add(creatAblumListItemBean);
		HttpRequestHelper.addStoryToAblumAction(userid, ablumid, creatAblumList,stringCallback);
	}

	@Override
	public void onItemClick(View view, int postion,AblumBean data) {
		// Browse mode opens the tapped album's story list.
		if (TextUtils.isEmpty(actionType)){
			if (data!=null){
				PrivateAblumListActivity.startActivity(getContext(), data);//进入专辑
			}
		}else if(actionType.equals("add")){
			//添加到专辑
			String ablumid = String.valueOf(data.getAblumid());
			if (clickStoryId<0){
				ToastUtil.toast("选择故事不正确，请返回重试");
				return;
			}
			// An album holds at most 50 stories: storycount 49 still accepts one more, and 50 is
			// refused with a toast.
			if (data!=null && data.getStorycount()>=50) {
				ToastUtil.toast("不能再加啦，凯叔一次最多讲50个故事~");
			} else {
				addStoryToAblumAction(ablumid, clickStoryId);
			}
		}
	}

	/**
	 * When the adapter reports a change that leaves its data null or empty, the empty-album
	 * placeholder replaces the list.
	 */
	@Override
	public void onItemClick(AblumBean data) {
		if (adapter.getData()==null||adapter.getData().size()==0){
			endFreshingView();
			adapterEmpty(R.drawable.empty_album, "还没有建立过私人专辑", true);
		}
		
	}
	
}
