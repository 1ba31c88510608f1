/*
 * Implements MyMessageService on top of MessageNetRepository. It fills in the master user id where
 * the request needs one, fixes the list page size, and composes
 * CustomResponseTransformer.handleResult() onto every Observable, which turns PublicUseBean<T>
 * into Observable<T>. Callers therefore get bare payload types.
 */
package com.ks.kaishustory.messagepage.service.impl;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.data.repository.MessageNetRepository;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

public class MyMessageServiceImpl implements MyMessageService {


    private final MessageNetRepository mNetRepository;

    public MyMessageServiceImpl() {
        this.mNetRepository = new MessageNetRepository();
    }

    @Override
    public Observable<MessageBeanData> getSystemMessageList(String sortKey,String lastId, int page) {
        int PAGE_SIZE = 20;
        // The user id is read when the method is called, not when the object is built, so a
        // long-lived instance still follows whichever user is current.
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // sortKey becomes the repository's key and lastId becomes its pid. The page-number switch
        // between the two endpoints happens in the repository.
        return mNetRepository.getMessageList(masterUserId,sortKey,lastId, page, PAGE_SIZE)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MessageBeanData> getLetterMessageList(String sortKey,String lastId, int page) {
        int PAGE_SIZE = 20;
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // Sends exactly the same arguments to the same repository method as getSystemMessageList,
        // so the two lists differ only in what the caller passes.
        return mNetRepository.getMessageList(masterUserId,sortKey,lastId, page, PAGE_SIZE)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MessageInfoBean> getMessageData() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.getMessageData(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MessageCheckJumpData> checkMsgJump(String msgId, int msgType) {
        // Needs no user id; the request is keyed only by the message id and type.
        return mNetRepository.checkMsgJump(msgId, msgType)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MessageSkipData> getSkipInfo(String msgId) {
        return mNetRepository.getSkipInfo(msgId)
                .compose(CustomResponseTransformer.handleResult());
    }
}
