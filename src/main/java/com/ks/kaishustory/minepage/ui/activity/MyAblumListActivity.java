/*
 * Shows the signed-in user's albums. When opened with type "add" and a story id, it lets the user
 * pick an album to add that story to. Data is fetched through MyAblumPresenter, which calls back
 * through the MyAblumView methods to fill, extend or empty the adapter. The type and story id are
 * read from the intent in initContentView and again in onNewIntent, and they decide both what a
 * row tap does and what happens after a new album is created. Each onResume reloads page 1, and a
 * successful add closes the screen.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.listner.MyItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.MyAblumPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyAblumView;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumListAdapter;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

@Route(path = "/ks_mine_center/my_ablum_list")
public class MyAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MyItemClickListener<AblumBean>, UpdateNotify<AblumBean>, MyAblumView {

    private MyAblumListAdapter adapter;
    private MyAblumPresenter mPresenter;
    public static final int REQUEST_CODE_NEW_ABLUM=301;
    private final String sCacheString = "userAblumStoryList";
    /**
     * Holds the story to add in "add" mode. -1 means none was passed, and any negative value makes
     * row taps show an error instead of adding.
     */
    int clickStoryId=-1;
    /**
     * The adapter receives the value this field holds when getAdapter first builds it.
     */
    String actionType;//单纯展示用“”，添加用“add”

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_album_list;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Without login the screen closes before the presenter is created, so mPresenter stays
        // null and onRefresh and onLoadMore do nothing.
        if(!LoginController.isLogined()){
            finish();
            return;
        }
        // Pull-to-refresh is turned off, so reloading happens in onResume instead.
        refreshLayout.setEnableRefresh(false);
        mPresenter = new MyAblumPresenter(this,this);
        View ivAdd = findViewById(R.id.view_add_v);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setOnClickListener(this);
        actionType =  getIntent().getStringExtra("type");
        if("add".equals(actionType)){
            clickStoryId =getIntent().getIntExtra("clickStoryId",-1);
            // In add mode, a missing or negative story id ends the screen with a toast.
            if(clickStoryId<0){
                ToastUtil.toast("选择故事不正确，请返回重试");
                finish();
            }
        }
        showFreshingView();
        AnalysisBehaviorPointRecoder.my_album_list_show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent stores the new intent so that getIntent() below returns it rather than the
        // intent the activity first started with.
        setIntent(intent);
        //必须要调用这句
        clickStoryId=getIntent().getIntExtra("clickStoryId",-1);
        actionType =  getIntent().getStringExtra("type");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so an album created in the name
        // editor appears in the list.
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // A page size of 999 asks for the albums in a single request.
        page_size = 999;
        if (adapter == null) {
            adapter = new MyAblumListAdapter(actionType,this);
            adapter.setOnLoadMoreListener(this);
            // The null check means the adapter's item touch listener is registered only once,
            // however often getAdapter is called.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "我的专辑";
    }

    @Override
    protected String getUmPageName() {
        return "我的专辑";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_album_list_back();
        super.onPause();
    }
    @Override
    public String getCurBigDataPageCodeName() {
        return "my-album-list";
    }
    /**
     * Opens the list in display mode with an empty type, so row taps open the tapped album.
     */
    public static void startActivity(Context context ){
        Intent cIntent = new Intent(context, MyAblumListActivity.class);
        cIntent.putExtra("type", "");
        context.startActivity(cIntent);
    }
    /**
     * Opens the list in add mode, so row taps add storyId to the tapped album.
     */
    public static void startActivity(Context context ,int storyId){
        Intent cIntent = new Intent(context, MyAblumListActivity.class);
        cIntent.putExtra("type", "add");
        cIntent.putExtra("clickStoryId", storyId);
        context.startActivity(cIntent);
    }

    @Override
    public void onRefresh() {
        // Always restarts at page 1, which onLoadDataSuccess treats as a full replacement of the
        // list.
        page = 1;
        if (mPresenter != null) {
            mPresenter.getUserAblumList(page, page_size);
        }
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
        // loadmore
        page++;
        if (mPresenter != null) {
            mPresenter.getUserAblumList(page, page_size);
        }
    }

    /**
     * 捕捉外界的点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.view_add_v){
            AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
          // Opens the name editor in "create" mode with an empty name. Its result comes back to
          // onActivityResult under REQUEST_CODE_NEW_ABLUM.
          EditAblumNameActivity.startActivty(this,"create","",REQUEST_CODE_NEW_ABLUM);
        }
    }

    /**
     * 新建专辑回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == Activity.RESULT_OK&&requestCode==REQUEST_CODE_NEW_ABLUM){
            // In add mode, a newly created album receives the pending story at once, using the
            // "id" extra from the editor's result. The screen then finishes whether or not that id
            // was valid.
            if("add".equals(actionType)){
                int newablumId = data.getIntExtra("id",-1);
                if(newablumId!=-1){
                    addStoryToAblumAction(String.valueOf(newablumId),clickStoryId);
                }else{
                    ToastUtil.toast("添加失败");
                }
               finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addStoryToAblumAction(String value,int storyId){
        if (mPresenter != null) {
            mPresenter.addStoryToAblumAction(value,storyId);
        }
    }

    @Override
    public void onItemClick(View clickView, int position, AblumBean cAblumBean) {
        // An empty or null type means display mode, where the tapped album's own list is opened.
        if(TextUtils.isEmpty(actionType)){
            if(cAblumBean!=null){
                PrivateAblumListActivity.startActivity(getContext(),cAblumBean);
            }
        }else if(actionType.equals("add")){
            String ablumId = String.valueOf(cAblumBean.getAblumid());
            if(clickStoryId<0){
                ToastUtil.toast("选择故事不正确，请返回重试");
                return;
            }
            // Albums already holding 50 or more stories are refused before any request. For
            // example, a storycount of 50 shows the limit toast, while 49 goes ahead.
            if(cAblumBean!=null&&cAblumBean.getStorycount()>=50){
                ToastUtil.toast("不能再加啦，阿福一次最多讲50个故事~");
                return;
            }
            addStoryToAblumAction(ablumId,clickStoryId);
        }
    }

    @Override
    public void onItemClick(AblumBean cEntity) {
        // This one-argument callback switches to the empty layout once the adapter holds no items.
        if( adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
        }
    }

    /**
     * Used as the empty layout's button action, and does the same as the header add button.
     */
    public View.OnClickListener newAlbumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalysisBehaviorPointRecoder.my_album_list_new_ablum();
            EditAblumNameActivity.startActivty(MyAblumListActivity.this,"create","",REQUEST_CODE_NEW_ABLUM);
        }
    };

    @Override
    public void onEndReshingView() {
        endFreshingView();
    }

    @Override
    public void onaddStoryToAblumSuccess() {
        // Success closes the screen after the toast.
        ToastUtil.toast("添加成功");
        finish();
    }

    @Override
    public void onaddStoryToAblumFail() {

    }

    @Override
    public void onNetworkError() {
        // The error view's retry reloads from page 1.
        adapterNetworkError(v -> {onRefresh();});
    }

    @Override
    public void onLoadDataSuccess(AblumBeanData data, int mPage) {
        endFreshingView();
        if(data !=null){
            List<AblumBean> mDatas = data.list;
            // Further pages are allowed only when the server reports more and this page had items.
            // For example, more=true with an empty list stops paging.
            bCanloadMore = data.more &&mDatas!=null && mDatas.size() > 0;
            // page follows the server's page_no, so the next onLoadMore asks for the page after
            // it.
            page = data.page_no;
            if (mDatas != null && mDatas.size() > 0) {
                // A result for page 1 replaces the list, and any later page is appended.
                if(mPage==1){
                    adapterFresh(mDatas);
                }else{
                    adapterLoadMore(mDatas);
                }
            }else {
                showEmpty(mPage);
            }
        }else{
            showEmpty(mPage);
        }
    }

    /**
     * 显示空的布局
     * @param page
     */
    private void showEmpty(int page) {
        // An empty first page shows the empty layout with a create button, while an empty later
        // page only ends load-more.
        if(page==1){
            adapterEmpty(R.drawable.ic_my_album, "还没有我的专辑哦~", "新建专辑", true, newAlbumClickListener);
        }else{
            adapterLoadComplete();
        }
    }

}
