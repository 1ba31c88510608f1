/*
 * Shows the system-notice message list, titled "系统通知", with category "1", on top of
 * MsgBaseFragment. MsgBaseFragment supplies the paging fields, the refresh view and the adapter
 * helpers. createAdapter builds a MyMessageAdapter and makes this fragment its load-more listener.
 * onLoadMgsListSuccess saves the server timestamp and load-more flag, then replaces or extends the
 * list. Empty and error results show an empty or retry view and end refreshing.
 */
package com.ks.kaishustory.messagepage.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.ui.adapter.MyMessageAdapter;

import java.util.List;

public class MsgNoticeFragment extends MsgBaseFragment {
    private MyMessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        AnalysisBehaviorPointRecoder.sys_info_show();
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> createAdapter() {
        // Registering this fragment as load-more listener requires it, through MsgBaseFragment, to
        // implement the adapter's listener interface.
        adapter = new MyMessageAdapter();
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    public void onShowEmptyPage() {
        adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有通知哦~", Color.parseColor("#f9f9f9"));
        endFreshingView();
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
        // Unlike the dynamic tab, ending the refresh here also calls adapterLoadComplete on the
        // adapter.
        adapterLoadComplete();
    }

    @Override
    public void onLoadMgsListSuccess(MessageBeanData messageBeanData) {
        // Null data returns without ending the refresh. A null msginfo keeps the list and
        // load-more flag but stores the new timestamp.
        if (messageBeanData == null) return;
        mReq_timestamp = messageBeanData.req_timestamp;

        if (messageBeanData.msginfo == null) {
            return;
        }

        bCanloadMore =  messageBeanData.msginfo.more;

        List<MessageBean> postList = messageBeanData.msginfo.list;
        // Page 1 replaces the contents and later pages append. Example: page 2 with more=true
        // appends its items and keeps bCanloadMore true.
        if (page == 1) {
            adapterFresh(postList);
        } else {
            adapterLoadMore(postList);
        }
        endFreshingView();
    }

    @Override
    public void onLoadError() {
        endFreshingView();
        // Retrying from the error view runs onRefresh.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    protected String getMsgType() {
        return "1";
    }

    @Override
    protected String getTitleStr() {
        return "系统通知";
    }

    @Override
    protected String getUmengPageName() {
        return "消息通知";
    }

}
