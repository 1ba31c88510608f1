/*
 * Shows a paged album list for the "我听" screen, loaded through WantToListenListPresenter, which
 * calls back into the WantToListenView methods here with results, errors and paging info. A header
 * row holds shortcut links, a filter toggle and a tip icon, each routed by onClick to a presenter
 * call. The filter's on/off state is saved in SPUtils and also sets the play-history flag sent
 * with every list request. When a refresh comes back empty, the screen shows an empty page and may
 * open a recommendation dialog whose chosen albums are sent back through the presenter. EventBus
 * subscribers refresh the list, clear per-item update badges and update the playing icon.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.MyDesiredNotifyChangeEvent;
import com.ks.kaishustory.event.MyDesiredNotifyCountChangeEvent;
import com.ks.kaishustory.homepage.presenter.WantToListenListPresenter;
import com.ks.kaishustory.homepage.presenter.view.WantToListenView;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenAdapter;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.sobot.chat.utils.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WantToListenActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean>
        implements WantToListenView {
    /**
     * Field initializers run before this body, so these assignments fix the two SPUtils keys and
     * give queryPlayHistory its default of 1.
     */
    public WantToListenActivity() {
        ONLY_SHOW_MYDESIRED = "only_show_mydesired";
        SHOW_MY_DESIRED_RECOMMONED_LIST = "showMyDesiredRecommonedList";
        queryPlayHistory = 1;
    }

    /**
     * True while the pending request is a refresh (page 1) and false for load-more, so
     * onGetAblumListResult knows whether to replace or append the rows.
     */
    public boolean bfresh = false;
    private WantToListenAdapter adapter;
    private WantToListenListPresenter mPresenter;
    private ImageView mIvChoose;
    private boolean mOnlyShowMydesired;

    private final String ONLY_SHOW_MYDESIRED;
    private final String SHOW_MY_DESIRED_RECOMMONED_LIST;

    private WantToListenRecommonedListAdapter mAdapter;

    private DialogPlus mRecommonListDialog;
    private int mScreenRemindHeight;

    /**
     * Derived from mOnlyShowMydesired: 0 when only desired items are shown, 1 otherwise.
     */
    private int queryPlayHistory;//是否查询播放历史，1：查询，0：不查询
    /**
     * The presenter must exist before onRefresh, because onRefresh skips the request when
     * mPresenter is null. The saved filter is read first so the first request already carries the
     * right queryPlayHistory.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mPresenter = new WantToListenListPresenter(this, this);
        mOnlyShowMydesired = (boolean) SPUtils.get(ONLY_SHOW_MYDESIRED, false);
        if(mOnlyShowMydesired) {
            queryPlayHistory = 0;
        } else {
            queryPlayHistory = 1;
        }
        AnalysisBehaviorPointRecoder.want_listen_show(mOnlyShowMydesired);
        initHeader();
        showLoadingDialog();
        onRefresh();
    }

    private void initHeader() {
        View ivUpdata = findViewById(R.id.iv_updata);
        ivUpdata.setOnClickListener(this);

        // Inflated with a null parent, so it has no size until it is laid out as the list header
        // by addHeader.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_wanto_to_listen_new_header, null, false);

        View  flMybuyed =  headerView.findViewById(R.id.ll_mybuyed);
        flMybuyed.setOnClickListener(this);

        View  flMylistened =  headerView.findViewById(R.id.ll_mylistened);
        flMylistened.setOnClickListener(this);

        View  flMycolled =  headerView.findViewById(R.id.ll_mycolled);
        flMycolled.setOnClickListener(this);

        View  mydownloaded =  headerView.findViewById(R.id.ll_mydownloaded);
        mydownloaded.setOnClickListener(this);

        View  llChoose =  headerView.findViewById(R.id.ll_choose);
        llChoose.setOnClickListener(this);

        View  ivIconTip =  headerView.findViewById(R.id.iv_icon_tip);
        ivIconTip.setOnClickListener(this);

        mIvChoose = (ImageView) headerView.findViewById(R.id.iv_choose);
        showChooseIcon();
        addHeader();
    }

    /**
     * Opens the recommendation dialog automatically only the first time it is called, because the
     * flag is saved as true before the request. After that the dialog opens only through
     * clickListener on the empty page.
     */
    private void initRecommonedList() {
        boolean bshow = (boolean) SPUtils.get(SHOW_MY_DESIRED_RECOMMONED_LIST, false);
        if(!bshow) {
            SPUtils.put(SHOW_MY_DESIRED_RECOMMONED_LIST, true);
           
            if(mPresenter != null) {
                mPresenter.showRecommonedList(this);
            }
        }
    }

    private void showChooseIcon() {
        mIvChoose.setImageDrawable(mOnlyShowMydesired ? getResources().getDrawable(R.drawable.icon_mydesired_chosed) : getResources().getDrawable(R.drawable.icon_mydesired_chose));
    }

    /**
     * Always starts again from page 1 with 10 items; onSetPageInfo may later overwrite page and
     * bCanloadMore with what the presenter reports.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.setShowSourceTitle(mOnlyShowMydesired);
        }
        bfresh = true;
        page = 1;
        page_size = 10;
        if (mPresenter != null) {
            //请求数据
            mPresenter.getAblumList(page,page_size, queryPlayHistory);
        }
    }

    @Override
    protected void onLoadMore() {
        // When the presenter has reported no more pages, the adapter's loading state is closed
        // with no request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        bfresh = false;
        // Example: after a refresh, page is 1, so the first load-more asks for page 2 with the
        // same page_size of 10.
        page++;
        if (mPresenter != null) {
            //请求数据
            mPresenter.getAblumList(page,page_size, queryPlayHistory);
        }
    }


    /**
     * Created lazily once and reused, so the load-more listener is registered only a single time.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new WantToListenAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wanto_to_listen_new;
    }

    /**
     * On a refresh, an empty list switches to the empty page, while a non-empty one replaces the
     * rows. On load-more the rows are appended, even when the list is empty. The refresh indicator
     * is ended in both cases.
     */
    @Override
    public void onGetAblumListResult(List<AblumBean> ablumlist) {
        if (bfresh) {
            if (ablumlist.size() == 0) {
                showEmptyPage();
                //判断是否弹出推荐列表
                initRecommonedList();

            } else {
                adapterFresh(ablumlist);
            }
        } else {
            adapterLoadMore(ablumlist);
        }
        endFreshingView();
    }

    /**
     * Acts only for a refresh, so an error during load-more leaves the rows already shown
     * untouched.
     */
    private void showEmptyPage() {
        if (bfresh) {
            adapter.setHeaderAndEmpty(true);
           
            if (headerView != null) {
                // The empty view fills the space below the header, for example 1920 screen minus
                // 600 header gives 1320. If the header is not laid out yet, its height is 0 and
                // the empty view gets the full screen height. If headerView is null, the last
                // computed value, initially 0, is used.
                mScreenRemindHeight = CommonUtils.getScreenH() - headerView.getHeight();
            }
            String title = "还没有添加想听的内容哦";
            String cnntent = "发现好内容";
            adapterEmptyWithHeader(R.drawable.ic_my_album, title, cnntent, mScreenRemindHeight, true, clickListener);
        }
    }

    /**
     * Lets the empty page's action open the recommendation dialog at any time, unlike the one-time
     * automatic opening in initRecommonedList.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.showRecommonedList(WantToListenActivity.this);
            }
        }
    };

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onAdapterNetworkError() {
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void onRemoveNetworkErrorPage() {
        removeNetworkErrorPage();
    }

    /**
     * Any load error falls back to the empty page, but only when the failed request was a refresh.
     */
    @Override
    public void onGetAblumListError() {
        showEmptyPage();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Keeps the dialog and its list adapter for loadRecommonListSuccess and the add result
     * callbacks, then asks the presenter for the recommended items. The item and button listeners
     * below share ablumBeanList, the isEmpty field and the two id builders.
     */
    @Override
    public void setRecommonedListAdapter(DialogPlus dialog, WantToListenRecommonedListAdapter adapter) {
        mRecommonListDialog = dialog;
        mAdapter = adapter;
        if(mPresenter != null) {
            mPresenter.getRecommendWantToListenList();
        }
        TextView  button = (TextView)mRecommonListDialog.findViewById(R.id.btn_add_list);

        final List<AblumBean> ablumBeanList = new ArrayList<>();
        FastClickChecker checker = new FastClickChecker();
        checker.setTimeSpan(1000);
        checker.setView(button);

        StringBuilder bookids = new StringBuilder();
        StringBuilder productids = new StringBuilder();

        //实现了防快速点击的方法，要求在点击的方法中调用checker.isFastClick(v)
        button.setClickable(true);

        // On every item click, the chosen items are collected again from the adapter data. The
        // button background and isEmpty are then updated on the UI thread to show whether anything
        // is selected.
        mAdapter.setOnItemClickLisenter(()->{
            ablumBeanList.clear();
            List<AblumBean> list = mAdapter.getData();

            if(list != null){
                for(int i=0; i<list.size(); i++){
                    AblumBean bean = list.get(i);
                    if(bean != null && bean.choosed){
                        ablumBeanList.add(bean);
                    }
                }
            }
            runOnUiThread(()->{
                AnalysisBehaviorPointRecoder.want_listen_popup_click("key_add");
                if(ablumBeanList.isEmpty()){//说明未选择专辑
                    isEmpty = true;
                    button.setBackground(getResources().getDrawable(R.drawable.shape_bug_now_nonclickable));
                }else{
                    isEmpty = false;
                    button.setBackground(getResources().getDrawable(R.drawable.shape_bug_now));
                }
            });
            return;
        });
        runOnUiThread(()->{
            button.setOnClickListener(v -> {
                //做防快速点击处理
                if(checker.isFastClick(button)) return;
                if(isEmpty){//说明未选择专辑
                    ToastUtil.showMessage("还没有选择内容哦~");
                }else{
                    button.setClickable(false);
                    List<AblumBean> list = mAdapter.getData();
                    if(list == null) return;
                    // The ids are built only while both builders are still empty. Items with fee
                    // type "01" add their product id to productids, and all others add their album
                    // id to bookids, joined with commas. Example: chosen A (fee "00"), B ("01",
                    // product P) and C give bookids "A,C" and productids "P".
                    if(bookids.toString().isEmpty() && productids.toString().isEmpty()) {
                        for(int i=0; i<list.size(); i++){
                            AblumBean bean = list.get(i);
                            if(bean.choosed){
                                if(!"01".equals(bean.getFeetype())){
                                    if(!bookids.toString().isEmpty()) {
                                        bookids.append(",");
                                    }
                                    bookids.append(bean.getAblumid());
                                }else {
                                    CommonProductsBean commonProductsBean = bean.getProduct();
                                    if(commonProductsBean != null){
                                        if(!productids.toString().isEmpty()) {
                                            productids.append(",");
                                        }
                                        productids.append(commonProductsBean.getProductid());
                                    }
                                }
                            }
                        }
                        if(mPresenter != null) {
                            mPresenter.addRecommonToList(bookids, productids);
                        }

                    }
                }
            });
        });
    }

    /**
     * The dialog is shown only after its data arrives, and only if it is not already showing, so
     * repeated loads do not show it twice.
     */
    @Override
    public void loadRecommonListSuccess(List<AblumBean> list) {
        if(mAdapter != null) {
            mAdapter.setNewData(list);
        }
        if(mRecommonListDialog != null && !mRecommonListDialog.isShowing()) {
            AnalysisBehaviorPointRecoder.want_listen_popup_show();
            mRecommonListDialog.show();
        }
    }

    /**
     * After a successful add, the dialog closes and the list reloads from page 1 so the new albums
     * appear.
     */
    @Override
    public void addRecommonListSuccess() {
        if(mRecommonListDialog != null) {
            mRecommonListDialog.dismiss();
        }
        ToastUtil.showMessage("添加成功");
        onRefresh();
    }

    @Override
    public void addRecommonListFail() {
        if(mRecommonListDialog != null) {
            mRecommonListDialog.dismiss();
        }
        ToastUtil.showMessage("添加失败");
    }

    /**
     * Set by the item click listener and read by the add button to decide between a hint toast and
     * the add request.
     */
    private boolean isEmpty;

    /**
     * Called by the presenter to set paging from the server response; onLoadMore reads these
     * values.
     */
    @Override
    public void onSetPageInfo(boolean bCanLoadMore, int page) {
        this.bCanloadMore = bCanLoadMore;
        this.page = page;
    }

    @Override
    protected String getTitleName() {
        return "我听";
    }

    @Override
    protected String getUmPageName() {
        return "我听";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "want_listen";
    }

    /**
     * The base class handles its own views first. Every header action below needs the presenter,
     * so nothing happens if it is null.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mPresenter == null) {
            return;
        }
        if (v.getId() == R.id.iv_updata) {
            mPresenter.jumpTo("remind");
        }else if (v.getId() == R.id.ll_mybuyed) {
            mPresenter.jumpTo("my_bought");
        } else if (v.getId() == R.id.ll_mylistened) {
            mPresenter.jumpTo("my_heard");
        } else if (v.getId() == R.id.ll_mycolled) {
            mPresenter.jumpTo("my_collect");
        } else if (v.getId() == R.id.ll_mydownloaded) {
            mPresenter.jumpTo("my_download");
        } else if(v.getId() == R.id.ll_choose) {
            // Flipping the filter updates the icon, saves the choice and sets the play-history
            // flag (0 for only desired, 1 otherwise), then reloads from page 1.
            mOnlyShowMydesired = !mOnlyShowMydesired;
            showChooseIcon();
            SPUtils.put(ONLY_SHOW_MYDESIRED, mOnlyShowMydesired);
            if(mOnlyShowMydesired) {
                queryPlayHistory = 0;
                AnalysisBehaviorPointRecoder.want_listen_button_click("only_wanted");
            } else {
                queryPlayHistory = 1;
            }
            onRefresh();
        } else if(v.getId() == R.id.iv_icon_tip) {
            mPresenter.showTip(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads only when the list is currently empty, so a non-empty list keeps its rows and scroll
     * position.
     */
    @Subscribe
    public void onEventNotifyData(MyDesiredNotifyChangeEvent event) {
        if(adapter != null) {
            List<AblumBean> list = adapter.getData();
            if(list == null || list.size() == 0) {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onEvnetNotifyCountChange(MyDesiredNotifyCountChangeEvent event) {
        if(event == null) {
            return;
        }
        if(adapter == null || adapter.getData() == null) {
            return;
        }
        // position indexes the data list, so the adapter row is offset by the header count.
        // Positions at or past the list size are ignored. Setting updateCount to 0 clears that
        // item's update count before the row is redrawn.
        if(event.isWantToListen) {
            int position = event.position;
            List<AblumBean> list = adapter.getData();
            if(list.size() > position) {
                AblumBean bean = list.get(position);
                bean.updateCount = 0;
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * Any play state change redraws the playing indicator through freshPlayingIcon.
     */
    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }
}
