/*
 * Loads a paged message list for the type given by getMsgType and forwards the outcomes to four
 * abstract callbacks. Refresh resets page to 1 and the timestamp to "0", and load-more increments
 * page; both then share requestMessageList. A failed or offline request on a later page steps page
 * back, so the next load-more retries the same page.
 */
package com.ks.kaishustory.messagepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

/**
 * 消息页两个分页列表的共同部分：按消息类型分页请求，后续页带上一页返回的时间戳
 */
public abstract class MsgBaseFragment extends AbstractLinearRecycleViewFregmengTwinkling<MessageBean> {
    /**
     * Sent with every request and reset to "0" on refresh; this class never sets it otherwise, so
     * subclasses must update it from the response.
     */
    protected String mReq_timestamp = "0";
    private MyMessageService mService;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered before mService exists, which is why requestMessageList checks for a null
        // service.
        ksAdapter.setOnLoadMoreListener(this, getRecyclerView());
        mService = new MyMessageServiceImpl();
        showFreshingView();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mReq_timestamp = "0";
        requestMessageList();
    }

    @Override
    protected void onLoadMore() {
        // When the list reports no more pages, the load-more spinner is simply completed and no
        // request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        requestMessageList();
    }

    @SuppressLint("CheckResult")
    private void requestMessageList() {
        // Returns quietly until initView has created the service.
        if (mService == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            // Example: load-more raises page from 1 to 2, the request fails, page returns to 1,
            // and the next load-more asks for page 2 again.
            if (page > 1) {
                page--;
            }
            onLoadError();
            return;
        }
        mService.getSystemMessageList(getMsgType(), mReq_timestamp, page)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    onEndFreshingView();
                    // Null data, a null msginfo, a null list and an empty list all count as empty.
                    boolean empty = data == null || data.msginfo == null || data.msginfo.list == null || data.msginfo.list.isEmpty();
                    // Only an empty first page shows the empty state; an empty or null later page
                    // still reaches onLoadMgsListSuccess, which must handle it.
                    if (empty && page == 1) {
                        onShowEmptyPage();
                    } else {
                        onLoadMgsListSuccess(data);
                    }
                }, throwable -> {
                    // The refresh indicator is not ended here; onLoadError must do that itself.
                    if (page > 1) {
                        page--;
                    }
                    onLoadError();
                });
    }

    protected abstract String getMsgType();

    public abstract void onShowEmptyPage();

    public abstract void onEndFreshingView();

    public abstract void onLoadMgsListSuccess(MessageBeanData messageBeanData);

    public abstract void onLoadError();
}
