/*
 * Shows the stories of one user album and offers renaming, adding stories, batch delete and
 * play-all. The album arrives as the Parcelable "Bean" extra and is reloaded by its id on every
 * onResume. A reload with stories replaces ablumBean, shows the header and fills the list. An
 * empty reload hides the header and shows an empty view that opens story selection. A rename comes
 * back through onActivityResult with EDIT_NAME and is saved by an "update" ablumAction call that
 * sends the current list. Paging is off, so onLoadMore only completes the load state.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.AblumnDetailListFromMyAblumListAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PrivateAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<StoryBean> implements View.OnClickListener, UpdateNotify<StoryBean> {
    public static final int EDIT_NAME = 100;
    private AblumBean ablumBean;
    private View mTopHeadView;
    private AblumnDetailListFromMyAblumListAdapter adapter;
    private TextView title,tv_sum_story_count;
    private LinearLayout mDelete;
    private HomeMineService mService;
    /**
     * Set true only after a load returns stories; until then the add button shows a wait toast
     * instead of opening selection.
     */
    private boolean getAblumBeanByAblumIdFlag=false;

    @Override
    protected String getTitleName() {
        if(ablumBean!=null)
            return ablumBean.getAblumname();
        else
            return "故事列表";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before super.initView so ablumBean is already set when the base setup runs.
        ablumBean = getIntent().getParcelableExtra("Bean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Pull-to-refresh is off; reloads come from onResume, payment events and the retry views.
        refreshLayout.setEnableRefresh(false);
        title = (TextView) findViewById(R.id.bar_title);
        title.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_album_title_edit,00);
        title.setOnClickListener(this);
        RecyclerView recyclerView = getRecyclerView();
        if(recyclerView != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // Adds a 50dp bottom margin so the list ends above the strip at the bottom of the
            // layout.
            layoutParams.setMargins(0, 0, 0, CommonUtil.dip2px(this, 50));
        }
        tv_sum_story_count = (TextView) findViewById(R.id.tv_sum_story_count);
        if (tv_sum_story_count!=null&&ablumBean!=null) {
            // Shows the count from the passed album until a load replaces it with the "共%d个故事"
            // text.
            tv_sum_story_count.setText(String.format("%d个故事", ablumBean.getStorycount()));
        }
        mTopHeadView = findViewById(R.id.myalbum_top_head_v);
        findViewById(R.id.myalbum_listhead_add_v).setOnClickListener(this);
        findViewById(R.id.myalbum_lsithead_play_layout).setOnClickListener(this);
        mDelete = findViewById(R.id.ll_delete);
        mDelete.setOnClickListener(this);
        showFreshingView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ablum_detail_list_from_myablum_list;
    }


    @Override
    protected BaseQuickAdapter<StoryBean, BaseViewHolder> getAdapter() {
        if(adapter == null){
            adapter  = new AblumnDetailListFromMyAblumListAdapter(ablumBean, this);
            // The item touch listener is added once, together with the lazily built adapter.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }


    @Override
    public void onDestroy() {
        // Removes the adapter's download listener; if the adapter was never built, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_detailed_show();
        // Reloading on every resume brings back changes made in the add, delete and rename
        // screens.
        onRefresh();
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        if(ablumBean != null)
            getAblumBeanByAblumId(ablumBean.getAblumid());
    }

    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getAblumBeanByAblumId(int id) {
        // Offline, the refresh indicator stops, and the error view with retry is shown only while
        // page is 1.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            if (page == 1) {
                adapterNetworkError(view -> {
                    onRefresh();
                });
            }
            return;
        }
        checkService();
        // The lambda parameter ablumBean shadows the field, so this.ablumBean below is the field.
        // bindToLifecycle ties the request to this activity's lifecycle.
        mService.getUserCreateAblumBeanByAblumId(id).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(ablumBean -> {
            endFreshingView();
            // An empty result leaves the field unchanged, so the empty view's add action still
            // uses the album passed in or loaded earlier.
            if (ablumBean == null || ablumBean.getList() == null || ablumBean.getList().size() <= 0) {
                removeHeader();
                mTopHeadView.setVisibility(View.GONE);
                tv_sum_story_count.setText("0个故事");
                if(getAdapter() != null) getAdapter().setNewData(null);
                adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~", "添加故事", true,view -> {
                        AlbumSelectWithTabActivity.startActivity(context, "add", this.ablumBean);
                    });
                return;
            }
            // The loaded album replaces the field, so later rename, delete and play-all calls use
            // the fresh name, id and list.
            this.ablumBean = ablumBean;
            if (title!=null&&ablumBean.getAblumname()!=null) {
                title.setText(ablumBean.getAblumname());
            }
            getAblumBeanByAblumIdFlag=true;
            addHeader();
            mTopHeadView.setVisibility(View.VISIBLE);
            adapterFresh(this.ablumBean.getList());
            adapterLoadComplete();
            if (tv_sum_story_count!=null) {
                tv_sum_story_count.setText(String.format("共%d个故事", this.ablumBean.getStorycount()));
            }
        }, throwable -> {
            // A failed request stops the refresh indicator. While no story is shown it also shows
            // the error view with a retry.
            endFreshingView();
            // A failure keeps the stories already shown and only offers a retry when nothing is
            // listed.
            if (adapter == null || adapter.getData().isEmpty()) {
                adapterNetworkError(view -> {
                    onRefresh();
                });
            }
        });
    }



    public static void startActivity(final Context context, AblumBean ablumBean) {
        Intent intent = new Intent(context, PrivateAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bean", ablumBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_title) {
            EditAblumNameActivity.startActivty(this, "edit", ablumBean.getAblumname(), EDIT_NAME);
        } else if (id == R.id.myalbum_lsithead_play_layout) {
            toPlayAll();
        } else if (id == R.id.myalbum_listhead_add_v) {
            if (getAblumBeanByAblumIdFlag){
                AlbumSelectWithTabActivity.startActivity(context, "add", ablumBean);
            }else {
                ToastUtil.toast("请稍后，正在获取数据...");
            }
        } else if (id == R.id.ll_delete) {
            if(adapter != null){
                // The shown list reaches the delete screen through a static field, along with
                // source 2 and this album's id and name as extras.
                MyBatchDeleteActivity.finishStorys = (ArrayList<StoryBean>) adapter.getData();
                Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                intent.putExtra("source_delete",2);
                intent.putExtra("source_delete_ablum_id",String.valueOf(ablumBean.getAblumid()));
                intent.putExtra("source_delete_ablum_name",ablumBean.getAblumname());
                CommonUtils.startActivity(getContext(),intent);
                getContext().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }
    }

    private void toPlayAll() {
        if(adapter == null) return;
        List<StoryBean> storyList = adapter.getData();
        // Only the stories that getCanPlayData returns are queued; if it returns null or none,
        // nothing is played.
        ArrayList<StoryBean> DataList = OuterMemberStoryPlayUtils.getCanPlayData(storyList);

        if (DataList != null && DataList.size() != 0) {

            // Playback starts at the first playable story, with this album passed along to the
            // playing list.
            PlayingControlHelper.setPlayingList(DataList, 0, null, ablumBean);
            PlayingControlHelper.setTitle("");
            PlayingControlHelper.play(this.getContext());
            StarterUtils.startStoryPlayer(null,null, false,null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDIT_NAME) {
                // The new name is passed through StringUtils.toCurtail with a limit of 8 before it
                // is saved.
                updateAblum(StringUtils.toCurtail(data.getStringExtra("name"), 8));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    private void updateAblum(String name) {
        // The save needs a non-empty name, an album and a built adapter, because the update call
        // sends the adapter's current story list.
        if (TextUtils.isEmpty(name)||ablumBean==null||adapter==null) {
            return;
        }
        List<StoryBean> list = adapter.getData();
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        // Without login, the save is dropped and a SuspendLoginActivityEvent is posted instead.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        new HomeMineServiceImpl().ablumAction(ablumBean.getAblumid() + "", name, "update", list).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(s -> {
            // The title and the stored name change only when the response is non-null; a failure
            // only shows a toast.
            if (s != null) {
                title.setText(name);
                if (ablumBean!=null) {
                    ablumBean.setAblumname(name);
                }

            }
        }, throwable -> {

            ToastUtil.toast("保存失败，请稍后重试");
        });
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-album-detailed";
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_album_detailed_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // Only a payment event that carries product ids triggers a reload.
        if(event == null) return;
        List<Integer> productids = event.productids;
        if(productids == null || productids.size() == 0) return;
        // 更新列表
        onRefresh();
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    /**
     * Called back by the adapter through UpdateNotify; the count is taken from the adapter's
     * remaining data, e.g. 5 items show "共5个故事", and an empty list hides the header and shows the
     * add-story empty view.
     */
    @Override
    public void onItemClick(StoryBean bean) {
        if (adapter.getData()!=null&&adapter.getData().size()!=0) {
            if (tv_sum_story_count!=null) {
                tv_sum_story_count.setText(String.format("共%d个故事", adapter.getData().size()));
            }
        }else {
            endFreshingView();
            mTopHeadView.setVisibility(View.GONE);
            adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~", "添加故事", true,view -> AlbumSelectWithTabActivity.startActivity(context, "add", ablumBean));

        }


    }
}
