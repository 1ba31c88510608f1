/*
 * Shows the message list requested with type "2" as a pull-to-refresh recycler list with paging.
 * initView starts the first load; onRefresh resets page to 1 and onLoadMore moves it forward, and
 * both call httpRquestMessage. Its callback parses the reply and then replaces the list for page
 * 1, appends for later pages, or shows an empty placeholder. The inherited page and bCanloadMore
 * fields and mReq_timestamp carry state from one request to the next.
 */
package com.ks.kaishustory.pages.mymessage;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.messagepage.ui.adapter.MyMessageDynamicAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.bean.MessageBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/***
 * 动态页
 */
public class MsgDynamicFragment extends AbstractLinearRecycleViewFregmengTwinkling<MessageBean> {
    private MyMessageDynamicAdapter adapter;
    /**
     * Sent with every request. It starts at "0" and takes the server's req_timestamp whenever a
     * reply has msginfo. onRefresh does not reset it, so a refresh sends the last value received.
     */
    private String mReq_timestamp = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A retained fragment keeps its fields across configuration changes, so the adapter and
        // paging state survive a rotation.
        setRetainInstance(true);
        // The refresh indicator is shown first, and page 1 is then requested at once.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> createAdapter() {
        adapter = new MyMessageDynamicAdapter();
        // Load-more events from the adapter come back into onLoadMore below.
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected String getUmengPageName() {
        return "消息动态";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onLoadMore() {
        // bCanloadMore holds the last reply's more flag. When it is false, no request is sent and
        // the adapter is only told loading is complete.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            endFreshingView();
            // page is raised before the request; onError lowers it again if the request fails.
            page++;
            httpRquestMessage();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        httpRquestMessage();
    }

    /**
     * 请求消息动态
     */
    private void httpRquestMessage() {
        HttpRequestHelper.messageList("2", mReq_timestamp, page, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // The placeholder is only for a failed first page, so a failed later page keeps
                // the items already shown.
                if (page == 1) {
                    adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有动态哦~", Color.parseColor("#f9f9f9"));
                }
                // Rolls back the increment from onLoadMore. For example, if page 3 fails, page
                // returns to 2, and the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                MessageBeanData messageBeanData = MessageBeanData.parse(response);
                // A null parse result, a nonzero errcode or a null result all fall through to the
                // else branch.
                if (messageBeanData != null && messageBeanData.errcode == 0 && messageBeanData.result != null) {
                    if (messageBeanData.result.msginfo == null) {
                        if (page == 1) {
                            adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有动态哦~", Color.parseColor("#f9f9f9"));
                        }
                    } else {
                        // The timestamp and more flag change only when msginfo is present.
                        mReq_timestamp = messageBeanData.result.req_timestamp;
                        bCanloadMore = messageBeanData.result.msginfo.more;
                        List<MessageBean> list = messageBeanData.result.msginfo.list;
                        if (list != null && !list.isEmpty()) {
                            if (page == 1) {
                                adapterFresh(list);
                            } else {
                                adapterLoadMore(list);
                            }
                        } else {
                            // An empty later page changes nothing on screen, but bCanloadMore has
                            // already taken the new more flag.
                            if (page == 1) {
                                adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有动态哦~", Color.parseColor("#f9f9f9"));
                            }
                        }
                    }
                } else {
                    if (page == 1) {
                        adapterEmptyWithoutBtn(R.drawable.ic_my_message, "暂时没有动态哦~", Color.parseColor("#f9f9f9"));
                    }
                }
                // The parsed object, which may be null, is handed back to the callback's caller.
                return messageBeanData;
            }
        });
    }
}
