/*
 * Defines the message calls the UI layer uses. Each call returns the payload already taken out of
 * the server envelope, and the current user is supplied inside the implementation rather than by
 * callers.
 */
package com.ks.kaishustory.messagepage.service;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

public interface MyMessageService {


    /**
     * sortKey and lastId are passed through to the repository's key and pid. lastId only matters
     * once page is above 1.
     */
    Observable<MessageBeanData> getSystemMessageList(String sortKey,String lastId, int page);

    Observable<MessageBeanData> getLetterMessageList(String sortKey,String lastId, int page);

    Observable<MessageInfoBean> getMessageData();

    Observable<MessageCheckJumpData> checkMsgJump(String msgId, int msgType);

    Observable<MessageSkipData> getSkipInfo(String msgId);
}
