/*
 * Wraps the message-page network calls as RxJava Observables. Each method asks KsApiManager for a
 * MessageApiService proxy and returns that proxy's Observable unchanged, so the server's
 * PublicUseBean envelope reaches the caller as is. Only the message list does more: it picks one
 * of two endpoints based on the page number.
 */
package com.ks.kaishustory.messagepage.data.repository;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.messagepage.data.api.MessageApiService;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

public class MessageNetRepository {

    /**
     * Fetches the proxy again from the KsApiManager singleton on every call instead of holding it
     * in a field, so this repository keeps no state of its own.
     */
    private MessageApiService getApiService() {
        return KsApiManager.getInstance().getProxy(MessageApiService.class);
    }

    public Observable<PublicUseBean<MessageBeanData>> getMessageList(String userId, String key, String pid, int page, int PAGE_SIZE) {
        Observable<PublicUseBean<MessageBeanData>> messageList = null;

        // Pages after the first go to getMessageList1, which also takes pid. In that call pid
        // comes before key, unlike in this method's own parameter list. Page 1, or any value of 1
        // or less, goes to getMessageList2 without pid. For example, page 2 uses getMessageList1
        // and page 1 uses getMessageList2.
        if (page > 1) {
            messageList = getApiService().getMessageList1(userId,pid,key,page,PAGE_SIZE);
        } else {
            messageList = getApiService().getMessageList2(userId,key,page,PAGE_SIZE);
        }
        return messageList;
    }

    public Observable<PublicUseBean<MessageInfoBean>> getMessageData(String userId) {
        return getApiService().getMessageData(userId);
    }

    public Observable<PublicUseBean<MessageCheckJumpData>> checkMsgJump(String msgId, int msgType) {
        return getApiService().checkMsgJump(msgId, msgType);
    }

    public Observable<PublicUseBean<MessageSkipData>> getSkipInfo(String msgId) {
        return getApiService().getSkipInfo(msgId);
    }

}
