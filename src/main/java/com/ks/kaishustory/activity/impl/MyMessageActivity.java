/*
 * Shows the user's messages. It first fetches new messages from the server, stores them in the
 * local database, then shows the stored messages page by page. onRefresh sets page to -1, reads
 * the stored count, and calls httpRquestMessage. The server call sends the last saved timestamp,
 * saves the one it gets back, stores the new messages, and shows page 0 (reached through ++page).
 * onLoadMore reads later pages only from the database. initView must set messageHistoryDao before
 * onRefresh uses it.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.messagepage.ui.adapter.MyMessageAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.bean.MessageBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class MyMessageActivity extends BaseCommonAudioColumnRecycleViewActivity {

    private KSStoryDatabaseHelper messageHistoryDao;
    private MyMessageAdapter adapter;
    /**
     * Number of messages stored in the database; onRefresh sets it and it is updated again after
     * new messages are saved.
     */
    int sum = 0;

    @Override
    protected String getMidTitleName() {
        return "我的消息";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected String getUmPageRealName() {
        return "我的消息";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mymessage;
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.message_list_show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showFreshingView();
        messageHistoryDao = KSStoryDatabaseHelper.getInstance();
        onRefresh();
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.message_list_back();
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> getAdapter() {
        page_size = 10;
        if (adapter == null) {
            adapter = new MyMessageAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            endFreshingView();
            // The pre-increment moves page forward before the read, so the first load-more after a
            // refresh reads page 1.
            List<MessageBean> messageBeanList = messageHistoryDao.getPageMessages(++page, page_size);
            if (messageBeanList != null && messageBeanList.size() > 0) {
                // The check uses the adapter's size before this page is appended. Example, sum 25:
                // 10 < 25, append (20); 20 < 25, append (25); the next read is empty, so load-more
                // completes.
                if (getAdapter().getData().size() < sum) {
                    bCanloadMore = true;
                } else {
                    bCanloadMore = false;
                }
                adapterLoadMore(messageBeanList);
            } else {
                adapterLoadComplete();
            }
        }
    }


    private void httpRquestMessage() {
        String sysTime = String.valueOf(System.currentTimeMillis());
        // The timestamp saved under "sptimestamp" is sent, and the current time is used when none
        // is saved yet.
        String req_timestamp = (String) SPUtils.get("sptimestamp", sysTime);
        HttpRequestHelper.messageList(req_timestamp, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure, only the refresh indicator stops; the list and page are left as they
                // were.
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                MessageBeanData messageData = MessageBeanData.parse(response);
                if (messageData != null) {
                    if (messageData.errcode == 0) {
                        // Saves the server's timestamp so the next request sends it instead of the
                        // old one.
                        SPUtils.put("sptimestamp", messageData.result.req_timestamp);
                        List<MessageBean> messages = messageData.result.msginfo.list;
                        if (messages != null) {
                            messageHistoryDao.saveMessages(messages);
                            // sum is updated only when the response has a message list; otherwise
                            // it keeps the count read in onRefresh.
                            sum = messageHistoryDao.getMessagesCount();
                        }
                        // page is -1 from onRefresh, so ++page reads page 0, the first page.
                        List<MessageBean> messageBeanList = messageHistoryDao.getPageMessages(++page, page_size);
                        if (messageBeanList != null && messageBeanList.size() > 0) {
                            // Here load-more is decided by comparing the first page's size with
                            // the total count, for example 10 < 25 gives true.
                            if (messageBeanList.size() < sum) {
                                bCanloadMore = true;
                            } else {
                                bCanloadMore = false;
                            }
                            adapterFresh(messageBeanList);
                        } else {
                            adapterEmpty(R.drawable.empty_message, "消息为空", false);
                        }
                    }
                }
                return messageData;
            }
        });
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Set to -1 so that the ++page in the response handler lands on page 0.
        page = -1;
        sum = messageHistoryDao.getMessagesCount();
        httpRquestMessage();
    }
}
