/*
 * Declares Retrofit GET endpoints for the message page. Each call returns an RxJava Observable of
 * a PublicUseBean that wraps the response data, and each sends a JSON Content-Type header. Query
 * parameter names are sent exactly as written in the annotations, so the user id goes out as
 * userid on the list endpoint and as userId on myMessages.
 */
package com.ks.kaishustory.messagepage.data.api;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/***
 *  http请求接口 写到这里
 */
public interface MessageApiService {

    /***
     * @param userId        用户id
     * @param reqTimestamp  最小页面的发送时间,如果有传参数,则向此前找以前的 消息记录
     * @param msg_type 1 点赞消息，2 回复消息， 3 点赞系统消息，4 故事添加审核通知（pc领取用），5 相册添加审核通知,6 推广消息
     * @param pageNo   1开始
     * @param pageSize 每页条数
     * @return 分页显示
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/userservice/message/v2/list")
    Observable<PublicUseBean<MessageBeanData>> getMessageList1(@Query("userid") String userId, @Query("req_timestamp") String reqTimestamp,
                                                               @Query("msg_type") String msg_type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Same list endpoint as getMessageList1 but with no req_timestamp, for loading a page when
     * there is no earlier send time to page back from.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/userservice/message/v2/list")
    Observable<PublicUseBean<MessageBeanData>> getMessageList2(@Query("userid") String userId,
                                                               @Query("msg_type") String msg_type, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * Asks the server about jumping to a message's target content, identified by its id and an int
     * content type; the answer comes back as MessageCheckJumpData.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/userservice/message/checkIsJump")
    Observable<PublicUseBean<MessageCheckJumpData>> checkMsgJump(@Query("contentid") String contentid, @Query("contenttype") int contenttype);

    /**
     * 获取跳转内容
     *
     * @param commentId 心声id
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/comments/camp/getCampByCommentId")
    Observable<PublicUseBean<MessageSkipData>> getSkipInfo(@Query("commentId") String commentId);


    /**
     * Fetches message data for one user, sending the id as userId with a capital I, unlike the
     * userid used by the list endpoints.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/userservice/message/myMessages")
    Observable<PublicUseBean<MessageInfoBean>> getMessageData(@Query("userId") String userId);

}
