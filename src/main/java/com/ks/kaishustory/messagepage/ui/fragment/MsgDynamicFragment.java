/*
 * Shows the comment-and-praise message list, titled "评论和赞", with category "2", on top of
 * MsgBaseFragment. MsgBaseFragment supplies the paging fields, the refresh view and the adapter
 * helpers used here. createAdapter builds a MyMessageDynamicAdapter and makes this fragment its
 * load-more listener. A loaded page arrives through onLoadMgsListSuccess, which saves the server
 * timestamp and the load-more flag, then fills or extends the list. Empty and error results switch
 * the adapter to an empty or retry view and stop the refresh indicator.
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
import com.ks.kaishustory.messagepage.ui.adapter.MyMessageDynamicAdapter;

import java.util.List;

public class MsgDynamicFragment extends MsgBaseFragment {
    private MyMessageDynamicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AnalysisBehaviorPointRecoder.comment_praise_show();
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> createAdapter() {
        // The adapter is kept in a field and returned; passing this as its load-more listener
        // means the fragment must implement that listener, here through MsgBaseFragment.
        adapter = new MyMessageDynamicAdapter();
        adapter.setOnLoadMoreListener(this);

        return adapter;
    }

    @Override
    public void onShowEmptyPage() {
        adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有动态哦~", Color.parseColor("#f9f9f9"));
        endFreshingView();
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadMgsListSuccess(MessageBeanData messageBeanData) {
        // A null response returns before endFreshingView. A null msginfo still saves the timestamp
        // but keeps the old list and load-more flag.
        if (messageBeanData == null) return;
        mReq_timestamp = messageBeanData.req_timestamp;

        if (messageBeanData.msginfo == null) {
            return;
        }

        bCanloadMore =  messageBeanData.msginfo.more;

        List<MessageBean> postList = messageBeanData.msginfo.list;
        // Page 1 replaces the adapter contents and any later page appends. Example: page 3 with
        // more=false appends its items and stores false in bCanloadMore.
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
        // The error view's callback calls onRefresh to retry.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    protected String getMsgType() {
        // Category key for this tab; the notice tab returns "1".
        return "2";
    }

    @Override
    protected String getTitleStr() {
        return "评论和赞";
    }

    @Override
    protected String getUmengPageName() {
        return "消息动态";
    }
}
