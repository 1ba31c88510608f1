/*
 * Shows a list of stories taken from the static finishStorys list and lets the user select some or
 * all of them and delete them, with the delete path picked by the source intent extra. Downloads
 * and recently listened items are deleted on an io thread (download tasks and cover images, or
 * database rows), and the list is pruned on the main thread. Favorites and album items are handed
 * to MyBatchDeletePresenter; for those sources the Single never emits, so the list is pruned only
 * when onDeleteCollectListSuccess is called with the deleted beans. onDeleteCollectListSuccess is
 * the shared last step: it records analytics, posts a bus event chosen by source, redraws the list
 * and, when everything was selected, closes the screen 600 ms later.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.image.AudioDownloadImage;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.BatchDeleteFavoriteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteLatestStoryEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.MyBatchDeletePresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteView;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDeleteRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的-批量处理
 */
public class MyBatchDeleteActivity extends BaseCommonAudioColumnRecycleViewActivity
        implements UpdateNotify<StoryBean>, MyBatchDeleteView {


    public static final String SOURCE_DELETE = "source_delete";//删除来源
    public static final String SOURCE_DELETE_ABLUM_NAME = "source_delete_ablum_name";//删除专辑名字AblumName
    public static final String SOURCE_DELETE_ABLUM_ID = "source_delete_ablum_id";//删除专辑Id
    public static final String SOURCE_DELETE_FAVORITE_TYPE = "source_delete_favorite_type";//收藏节目类型
    public static final String SOURCE_DELETE_FAVORITE_PAGE = "source_delete_favorite_page";//收藏页码
    public static final String SOURCE_DELETE_FAVORITE_CAN_LOAD_MORE = "source_delete_favorite_can_load_more";//收藏是否可以加载更多
    private int fromWhere = 1;  //从哪个页面进入
    /**
     * Public and static, so it is shared by every instance and outlives this screen; onRefresh
     * builds the list from it, and both the close button and onDestroy set it back to null.
     */
    public static ArrayList<StoryBean> finishStorys;

    /**
     * Created lazily once in getAdapter; most handlers assume it exists by the time the user can
     * tap.
     */
    private MyBatchDeleteRecyclerAdapter adapter;
    private TextView tv_rightview;

    private int source = 0; //0:下载 1:收藏 2:专辑 3:最近收听
    private String mAblumId;//专辑id
    private String mAblumName;//专辑名字
    private String mDeleteFavoriteType;//收藏类型
    private MyBatchDeletePresenter mPresenter;
    private View iv_all_select;
    private View view_delete;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_batch_delete;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.batch_delete_show();
        mPresenter = new MyBatchDeletePresenter(this, this);
        tv_rightview = findViewById(R.id.tv_rightview);
        tv_rightview.setText("关闭");
        tv_rightview.setOnClickListener(this);
        //批量处理不需要返回按钮
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setVisibility(View.INVISIBLE);
        }
        // The default is 1 when no extra is given. Whatever the value, onRefresh reads the same
        // static list, so today it does not change what is shown.
        fromWhere = getIntent().getIntExtra("fromWhere", 1);
        source = getIntent().getIntExtra(SOURCE_DELETE, 0);
        mAblumId = getIntent().getStringExtra(SOURCE_DELETE_ABLUM_ID);
        mAblumName = getIntent().getStringExtra(SOURCE_DELETE_ABLUM_NAME);
        mDeleteFavoriteType = getIntent().getStringExtra(SOURCE_DELETE_FAVORITE_TYPE);
        // Page number and load-more flag come from the caller, so favorites paging resumes after
        // the pages it already fetched; onRefresh keeps this page for source 1.
        page = getIntent().getIntExtra(SOURCE_DELETE_FAVORITE_PAGE, 1);
        bCanloadMore = getIntent().getBooleanExtra(SOURCE_DELETE_FAVORITE_CAN_LOAD_MORE, true);
        // Pull-to-refresh is off; the list is loaded once here, and again only from a tap on the
        // empty view.
        refreshLayout.setEnableRefresh(false);
        showFreshingView();
        onRefresh();
        selectUiInit();
    }

    private void selectUiInit() {
        findViewById(R.id.view_select).setOnClickListener(this);
        iv_all_select = findViewById(R.id.iv_all_select);
        view_delete = findViewById(R.id.view_delete);
        view_delete.setOnClickListener(this);
    }

    /**
     * Null-guarded because it may be called before selectUiInit has looked the view up.
     */
    public void doSelectAll(boolean isselect) {
        if (null != iv_all_select) {
            iv_all_select.setSelected(isselect);
        }
    }

    /**
     * The selected state of the delete button marks it as active; it is turned on by select-all
     * and turned off again after a delete.
     */
    public void setView_delete(boolean delete_enable) {
        view_delete.setSelected(delete_enable);
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        if (view.getId() == R.id.view_select) {
            if (adapter == null || adapter.getData() == null) {
                return;
            }
            // Flips select-all, then mirrors the new state onto the delete button and onto every
            // bean's bSelect flag so the rows redraw checked or unchecked.
            iv_all_select.setSelected(!iv_all_select.isSelected());
            setView_delete(iv_all_select.isSelected());
            AnalysisBehaviorPointRecoder.batch_delete_check_all();
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.view_delete) {
            // Tapping delete does nothing unless at least one bean is selected.
            boolean isSelect = false;
            for (StoryBean bean : adapter.getData()) {
                if (bean.isbSelect()) {
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {
                return;
            } else {
                // Favorites and albums are deleted through the presenter, so those two sources
                // need a network connection; downloads and listened items are deleted locally and
                // skip the check.
                if (source == 1 || source == 2) {
                    if (CommonBaseUtils.isNetworkAvailable()) {
                        showConfirmDialog();
                    } else {
                        ToastUtil.showMessage("无网络，请检查网络设置");
                    }
                } else {
                    showConfirmDialog();
                }
            }
        } else if (view.getId() == R.id.tv_rightview) {
            // Clears the shared static list before leaving, so a later open does not show stale
            // items.
            finishStorys = null;
            AnalysisBehaviorPointRecoder.batch_delete_over_click();
            finish();
        }
    }

    private void showConfirmDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        // The select-all state both picks the message and, captured below as toClose, decides
        // whether the screen closes after the delete.
        materialDialog.setMessage(iv_all_select.isSelected() ? "确定要删除所有内容?" : "确定要删除吗?");
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    //去删除本地文件，去缓存
                    final boolean toClose = iv_all_select.isSelected();
                    // Hidden again in onDeleteCollectListSuccess or through
                    // onDismissLoadingDialog.
                    showLoadingDialog();
                    // Filled on the io thread and read in onSuccess on the main thread; the
                    // Single's emission orders the two, so the list is never read while still
                    // being filled.
                    final List<StoryBean> removeData = new ArrayList<>();
                    Single.create(new SingleOnSubscribe<List<Integer>>() {

                        @Override
                        public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                            List<Integer> deleteIds = new ArrayList<>();
                            List<StoryBean> deleteData = new ArrayList<>();
                            // Shadows the static field. For source 2 it gathers the unselected
                            // beans, which ablumAction receives together with the "update"
                            // argument.
                            List<StoryBean> finishStorys = new ArrayList<>(); //未选中的剩余数据
                            Iterator<StoryBean> iterator = adapter.getData().iterator();
                            while (iterator.hasNext()) {
                                StoryBean next = iterator.next();
                                if (next.isbSelect()) {
                                    // Only positive ids count as deletions. Example: selected ids
                                    // 12 and 0 give deleteIds [12]; for source 0 the id-0 bean
                                    // still has its download task deleted and is still removed
                                    // from the list.
                                    if (next != null && next.getStoryid() > 0) {
                                        deleteIds.add(next.getStoryid());
                                        deleteData.add(next);
                                    }
                                    if (source == 0) {
                                        //删除下载
                                        DownloaderManager.getInstance().deleteTask(next);
                                        //删除图片缓存
                                        AudioDownloadImage.getInstance().deleteIconAndCoverImage(String.valueOf(next.getStoryid()));
                                        // Downloads (source 0) and recently listened items (source
                                        // 3) are collected here and removed from the adapter's list
                                        // on the main thread in the success path. Favorites
                                        // and albums are removed later, in
                                        // onDeleteCollectListSuccess.
                                        removeData.add(next);
                                    }
                                    // For source 3 only the database row goes; there is no
                                    // download task or cached image to clear.
                                    if (source == 3) {
                                        //从已听界面过来的，只需要从数据库中删除
                                        KSStoryDatabaseHelper.getInstance().delListnedStory(next);
                                        removeData.add(next);
                                    }
                                } else {
                                    if (source == 2) {
                                        finishStorys.add(next);
                                    }
                                }
                            }
                            // Only the local sources emit a result. Sources 1 and 2 end here
                            // without emitting, and their result arrives through the presenter
                            // instead.
                            if (source == 0 || source == 3) {
                                emitter.onSuccess(deleteIds);
                            } else if (source == 1) {
                                if (mPresenter != null) {
                                    mPresenter.deleteCollectList(source, deleteIds, deleteData, iv_all_select.isSelected(), mDeleteFavoriteType, toClose);
                                }
                            } else if (source == 2) {
                                if (mPresenter != null) {
                                    mPresenter.ablumAction(source, deleteIds, deleteData, toClose, mAblumId, mAblumName, "update", finishStorys);
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Integer>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(List<Integer> deleteIds) {
                                    // Prunes the list before the shared step, which is passed null
                                    // beans because it only uses deleteDatas for sources 1 and 2.
                                    adapter.getData().removeAll(removeData);
                                    onDeleteCollectListSuccess(source, deleteIds, null, toClose);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
            }
        });
        materialDialog.setNegativeButton("取消", v -> {
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * The Handler binds to the calling thread's looper; it is called from
     * onDeleteCollectListSuccess, so finish runs on the main thread 600 ms after the success
     * toast.
     */
    private void delayClose() {
        Handler handler = new Handler();
        handler.postDelayed(() -> finish(), 600);
    }

    @Override
    public void onDestroy() {
        // Resets bSelect on every bean the adapter holds, so the same StoryBean objects do not
        // stay marked as selected once this screen is gone.
        if (adapter != null && adapter.getData() != null) {
            for (StoryBean bean : adapter.getData()) {
                bean.setbSelect(false);
            }
        }
        finishStorys = null;
        // Detaches the adapter's download listener from the singleton DownloaderManager; null is
        // passed when no adapter was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Page size is set to 10 on every call, while the adapter and its item touch listener are
        // attached only on the first call.
        page_size = 10;
        if (adapter == null) {
            adapter = new MyBatchDeleteRecyclerAdapter(this);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);//将item触摸事件加到RecyclerView
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        //加载更多，根据不同的source, 来区分加载更多
        switch (source) {
            // Only favorites page through the presenter, asking for the page after the current
            // one. Every other source ends load-more at once, because its list comes in full from
            // the static field.
            case 1:
                // The favorite type is a string code from the intent: "1" pages story favorites
                // and "2" pages WeiKe favorites. Any other value leaves load-more running.
                switch (mDeleteFavoriteType) {
                    case "1":
                        if (!bCanloadMore) {
                            adapterLoadComplete();
                        } else {
                            if (mPresenter != null) {
                                mPresenter.requestCollectStoryList(page + 1, page_size);
                            }
                        }
                        break;
                    case "2":
                        if (!bCanloadMore) {
                            adapterLoadComplete();
                        } else {
                            if (mPresenter != null) {
                                mPresenter.requestCollectWeiKeList(page + 1, page_size);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                if (adapter != null) {
                    adapter.loadMoreEnd(true);
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Favorites keep the page passed in by the caller; every other source restarts at page 1.
        if (source != 1) {
            page = 1;
        }
        Single.create(new SingleOnSubscribe<List<StoryBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<StoryBean>> emitter) throws Exception {
                List<StoryBean> cacheStories = null;
                // Each branch reads the same static list, so fromWhere has no effect on what is
                // loaded.
                switch (fromWhere) {
                    case 1:
                        cacheStories = finishStorys;
                        break;
                    case 2:
                        cacheStories = finishStorys;
                        break;
                    default:
                        cacheStories = finishStorys;
                        break;
                }
                // A null static list becomes an empty list, so onSuccess always gets a list and
                // falls into the empty-view branch.
                emitter.onSuccess(cacheStories != null ? cacheStories : new ArrayList<>());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<StoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<StoryBean> storyBeans) {
                        endFreshingView();
                        if (storyBeans != null && storyBeans.size() > 0) {
                            adapterFresh(storyBeans);
                        }
                        // An empty result clears the adapter and shows the download-style empty
                        // view, whatever the source.
                        if (storyBeans == null || storyBeans.size() <= 0) {
                            adapter.setNewData(null);
                            adapterEmpty(R.drawable.ic_my_download, "还没有下载故事哦~", "", false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 获取当前界面名称
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "batch_delete";
    }

    @Override
    protected String getTitleName() {
        return "批量处理";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return "批量处理";
    }

    @Override
    public void onItemClick(StoryBean storyBean) {
        // Shows the listened-style empty view once the list has been emptied, such as after the
        // last item is deleted.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~", true);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }

    @Override
    public void finish() {
        super.finish();
        // The popup transition applies to every exit, including the close button and delayClose.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void onDismissLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onDeleteCollectListSuccess(int source, List<Integer> deleteIds, List<StoryBean> deleteDatas, boolean toClose) {
        // Analytics and the removal of list items run only when at least one id was deleted; the
        // events, toast and button reset below run in every case.
        if (null != deleteIds && deleteIds.size() > 0) {
            JSONObject contents = new JSONObject();
            contents.put("content_ids", MiscUtils.idsToString(deleteIds));
            //点位_删除按钮点击
            AnalysisBehaviorPointRecoder.batch_delete_delete_click(contents.toString());
            //收藏和专辑，从列表中删除数据
            if (source == 1 || source == 2) {
                // For favorites and albums this is the only place the deleted beans leave the
                // list; favorites also drop each id from FavorStoryCacheUtil.
                adapter.getData().removeAll(deleteDatas);
                if (source == 1) {
                    for (Integer i : deleteIds) {
                        FavorStoryCacheUtil.removeFovorStoryId(i);
                    }
                }
            }
        }
        // Each source posts its own event, for example source 0 posts both BatchDeleteEvent and
        // DeleteAblumEvent. Source 2 posts nothing.
        if (source == 0) {
            BusProvider.getInstance().post(new BatchDeleteEvent());
            BusProvider.getInstance().post(new DeleteAblumEvent());
        } else if (source == 1) {
            BusProvider.getInstance().post(new BatchDeleteFavoriteEvent());
        } else if (source == 3) {
            BusProvider.getInstance().post(new DeleteLatestStoryEvent());
        }
        // Redraws for every source, since sources 0 and 3 pruned the list in the observer without
        // notifying the adapter.
        adapter.notifyDataSetChanged();
        ToastUtil.showMessage("删除成功");
        setView_delete(false);
        dismissLoadingDialog();
        // toClose was captured from select-all when the delete started, so the screen closes only
        // after a delete-everything.
        if (toClose) {
            delayClose();
        }
    }

    @Override
    public void onLoadCollectionStoryList(StoryBeanData storyBeanData) {
        endFreshingView();
        if (null != storyBeanData) {
            List<StoryBean> list = storyBeanData.list;
            adapterLoadMore(list);
            // Paging continues only when the server reports more and the page is non-empty.
            // Example: more=true with an empty list gives false, so the next onLoadMore just
            // completes.
            bCanloadMore = (storyBeanData.more && null != list && list.size() > 0);
            // Takes the server's page number, so the next request asks for page_no + 1.
            page = storyBeanData.page_no;
        } else {
            adapterLoadError();
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }
}
