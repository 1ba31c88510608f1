/*
 * Lets the user pick stories from a list and queue them for download, then close the screen. The
 * list comes from KaishuApplication.finishStorys through MyBatchDownloadPresenter, and the
 * MyBatchDownloadView callbacks below receive the refreshed list, the selected count and the list
 * to enqueue. Each StoryBean's selected flag holds the selection, while the select-all icon and
 * the download button use View.setSelected as their on/off state. The static album and story
 * fields on KaishuApplication are read when loading and queuing, and cleared on close and in
 * onDestroy.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.MyBatchDownloadPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDownloadView;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDownloadRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

@Route(path = "/ks_mine_center/my_batch_download")
public class MyBatchDownloadActivity extends BaseCommonAudioColumnRecycleViewActivity implements MyBatchDownloadView{
    private MyBatchDownloadPresenter mPresenter;
    private TextView tv_rightview;
    private MyBatchDownloadRecyclerAdapter adapter;
    private TextView mSelectedCountTv;
    private View view_selectLayout,view_download;
    private ImageView iv_all_select;
    private boolean isAllInDownloading = true;

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_batch_download;
    }
    @Override
    protected int marginBottom(String title) {
        return -1;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter must exist before onRefresh below, whose null check would otherwise skip
        // the first load.
        mPresenter = new MyBatchDownloadPresenter(this,this);
        //批量删除埋点
        AnalysisBehaviorPointRecoder.batch_delete_show();

        tv_rightview = findViewById(R.id.tv_rightview);
        tv_rightview.setText("关闭");
        tv_rightview.setOnClickListener(this);
        View backView = findViewById(R.id.iv_back);
        if(backView != null){
            // INVISIBLE rather than GONE hides the back button but keeps its space in the title
            // bar; this screen closes through the right-hand text instead.
            backView.setVisibility(View.INVISIBLE);
        }
        // Pull-to-refresh is off, so the list is loaded only once here, with the refreshing view
        // shown until onRefreshStroyList ends it.
        refreshLayout.setEnableRefresh(false);
        showFreshingView();
        onRefresh();

        selectUiInit();
    }

    private void selectUiInit() {
        view_selectLayout=findViewById(R.id.batch_download_view_select);
        view_selectLayout.setOnClickListener(this);

        mSelectedCountTv=findViewById(R.id.batch_download_select_count_tv);

        iv_all_select=findViewById(R.id.batch_download_iv_all_select);
        view_download=findViewById(R.id.batch_download_down_v);

        view_download.setOnClickListener(this);
    }

    /**
     * Only updates the select-all icon; item flags and the download button are left as they are.
     * The null check makes a call before selectUiInit has found the view a no-op.
     */
    public void doSelectAll(boolean status){
        if(iv_all_select != null)
        {
            iv_all_select.setSelected(status);
        }
    }

    //删除状态
    public void setView_delete(boolean delete) {
        view_download.setSelected(delete);

        List<StoryBean>storys= adapter.getData();
        if(delete&&storys!=null&&!storys.isEmpty()){
            mPresenter.loadSelectCount(storys);
        }else{
            mSelectedCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.batch_download_view_select){
            //判断适配
            if(adapter!=null&& adapter.getData()!=null){
                // Toggles select-all, then copies the new state to every item's flag; for example,
                // turning it on with 5 items marks all 5 and enables the download button.
                iv_all_select.setSelected(!iv_all_select.isSelected());
                int i=0;
                for (;i < adapter.getData().size();++i){
                    adapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                    adapter.notifyDataSetChanged();
                }
                setView_delete(iv_all_select.isSelected());
            }
        }else if(v.getId()==R.id.batch_download_down_v){
            // Guards run in order: button enabled, network present, then either a direct download
            // on a non-3G link or a confirm dialog on 3G.
            if (!view_download.isSelected()){
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            if (!CommonBaseUtils.is3GConnected()){
                // Off 3G, nothing is queued unless at least one item is flagged.
                boolean isSelected = false;
                for (StoryBean b: adapter.getData()){
                    if (b.isbSelect()){
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected){
                    return;
                }
                downLoadStorys();
                return;
            }
            // On 3G the dialog's confirm callback starts the download once, on finding the first
            // flagged item; with none flagged it does nothing.
            CommonUtils.show3GDownloadTipDialog(getContext(), dialogView -> {
                for (StoryBean b: adapter.getData()){
                    if (b.isbSelect()){
                        downLoadStorys();
                        break;
                    }
                }
            });
        }else if (v.getId()== R.id.tv_rightview){
            // The shared static album and story data are cleared before closing, so nothing from
            // this screen stays in those fields.
            KaishuApplication.finishAlbumData = null;
            KaishuApplication.finishStorys = null;
            finish();
        }
    }

    /**
     * Passes the whole adapter list together with the album data; the presenter answers through
     * onDownLoadStroyList, which dismisses the loading dialog shown here. With an empty list no
     * dialog is shown and nothing is sent.
     */
    private void downLoadStorys() {
        if(adapter!=null&& adapter.getData()!=null){
            if(adapter.getData().size()>0) {
                showLoadingDialog();
                if (mPresenter != null) {
                    mPresenter.downLoadStroys(adapter.getData(),KaishuApplication.finishAlbumData);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        // Resets every item's flag so these StoryBean objects do not leave this screen still
        // marked as selected.
        if(adapter!=null&& adapter.getData()!=null){
            for (StoryBean bean:adapter.getData()){
                bean.setbSelect(false);
            }
        }
        KaishuApplication.finishAlbumData = null;
        KaishuApplication.finishStorys = null;
        // Unregisters the adapter's download listener from the singleton manager, which would
        // otherwise keep a reference to this screen's adapter.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null?adapter.getFileDownloadListener():null);
        super.onDestroy();
    }
    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set on every call, but the adapter is created only once, so its item touch
        // listener is added to the list a single time.
        page_size = 10;
        if (adapter == null) {
            adapter=new MyBatchDownloadRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "批量处理";
    }

    @Override
    protected String getUmPageName() {
        return "批量处理";
    }

    @Override
    public void onLoadMore() {
        // There are no further pages: a load-more request ends at once, so the list holds only
        // what the first load returns.
        adapterLoadComplete();
    }
    @Override
    public void onRefresh() {
        // Always restarts at page 1 and reloads from the static story list.
        page = 1;
        if (mPresenter != null){
            mPresenter.loadDowningStoryList(KaishuApplication.finishStorys);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Because finish itself is overridden, every close path, including the close text, uses
        // the popup enter and exit animations.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }
    @Override
    public void onLoadAllSelectCount(Integer count) {
        // For example, a count of 3 shows "已选定3个"; null or zero hides the label.
        if(count!=null&&count>0){
            mSelectedCountTv.setVisibility(View.VISIBLE);
            mSelectedCountTv.setText(String.format("已选定%d个",count));

        }else{
            mSelectedCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownLoadStroyList(List<StoryBean> storys) {

        if (storys != null && storys.size() > 0) {
            try {
                // The album is registered before its tasks are added and started. On any exception
                // the selection is kept, a failure toast is shown and nothing below runs.
                DownloaderManager.getInstance().addAblum(KaishuApplication.finishAlbumData,KaishuApplication.finishStorys);
                DownloaderManager.getInstance().addTaskAndStart(storys);
            } catch (Exception e){
                e.printStackTrace();
                dismissLoadingDialog();
                ToastUtil.showMessage("加入下载队列失败");
                return;
            }
        }

        // 加入下载队列后，处理未下载数据的展现形式和下载按钮是否可以点击
        setView_delete(false);
        adapter.notifyDataSetChanged();
        ToastUtil.showMessage("已加入下载队列");

        mSelectedCountTv.setVisibility(View.GONE);

        // 如果全选则该按钮置灰
        if(iv_all_select.isSelected()){
            iv_all_select.setImageResource(R.drawable.ic_download_unable);
            view_selectLayout.setClickable(false);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onRefreshStroyList(List<StoryBean> storys,Boolean isDownDownloading) {
        endFreshingView();
        // Clears each incoming item's flag before display, so a fresh list starts with nothing
        // selected; an empty list leaves the adapter's current data in place.
        for (StoryBean bean:storys){
            bean.setbSelect(false);
        }
        if(storys!=null&&storys.size()>0){
            adapterFresh(storys);
        }

        // 处理未下载完成的是否可以点击下载
        if(isDownDownloading != null && isDownDownloading){
            iv_all_select.setImageResource(R.drawable.ic_download_unable);
            view_selectLayout.setClickable(false);
        }
    }
}
