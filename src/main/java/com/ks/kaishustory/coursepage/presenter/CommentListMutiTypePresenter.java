/*
 * Loads and edits the comment thread of one story. Pages of comments come from KaishuService and
 * are converted into CommentsCompatible rows for the view, while replies and new comments are
 * posted back. Paging uses a fixed page size of 20, and mPageNo tells the converter whether it is
 * building the first page or an appended one. Every write checks the network (showing the user a
 * tip when offline) and then the login state. Each successful write posts a CommentChangedEvent on
 * the bus, and reply insertion and deletion also edit the in-memory reply lists the view is
 * showing, so no reload is needed.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.coursepage.presenter.view.CommentListMutiTypeView;
import com.ks.kaishustory.coursepage.ui.activity.CommentListMutiTypeActivity;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentListMutiTypePresenter extends BasePresenter<CommentListMutiTypeView> {
    private KaishuService mKaishuService;
    private final int mPageSize = 20;
    private int mPageNo;

    public CommentListMutiTypePresenter(CommentListMutiTypeActivity activity, CommentListMutiTypeView view) {
        super(activity, view);
    }
    /**
     * Creates a fresh KaishuServiceImpl on each call, replacing the previous one. Each request
     * method calls it right before using mKaishuService, which is null until the first call.
     */
    private void checkKaishuService() {
        mKaishuService = new KaishuServiceImpl();
    }


    /**
     * 查询故事评论列表
     * @param storyType  类型
     * @param storyid    故事id
     * @param orderType  排序方式，为空时按1处理
     * @param pageNo     页码，pageSize 固定为20
     */
    @SuppressLint("CheckResult")
    public void getCommentList(String storyType,int storyid,String orderType,int pageNo){
        // When offline, the request is skipped with no tip and no view callback.
        if(!isNetworkAvailableNoTip())return;

        // apply() reads this field rather than the argument to choose between first-page and
        // append conversion, so it is set to each request's pageNo just before that response is converted.
        this.mPageNo=pageNo;
        // For example, a null or "" orderType sends "1", and any other value is passed through
        // unchanged.
        String mOrdertype = TextUtils.isEmpty(orderType) ? "1" : orderType;
        checkKaishuService();
        mKaishuService.queryStoryCommentList(storyid,storyType,pageNo,mPageSize,mOrdertype)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(bean -> {
                    synchronized (this) {
                        mPageNo = pageNo;
                        return apply(bean);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    mView.endRefreshView();
                    mView.refreshCommentData(bean);
                }, throwable -> {
                    mView.getCommentFailed();
                });
    }

    /**
     * Builds the view module for one response, and a null response gives an empty module with no
     * list or paging data. Page 1 converts the whole response with changeToViewModule(bean, true).
     * Later pages convert only pageinfo.list through changeToAddViewModule, so their list stays
     * null when pageinfo is missing.
     */
    private CommentsCompatibleViewModule apply(CommentData bean) {
        CommentsCompatibleViewModule mCommentsCompatibleViewModule=new CommentsCompatibleViewModule();
        if(bean!=null){
            List<CommentsCompatible> commentslist=null;
            if(mPageNo==1){//首页处理
                commentslist=CommentsCompatibleUtil.changeToViewModule(bean,true);
            }else{
                if(bean.pageinfo!=null){
                    commentslist=CommentsCompatibleUtil.changeToAddViewModule(bean.pageinfo.list);
                }
            }

            mCommentsCompatibleViewModule.setCommonList(commentslist);
            mCommentsCompatibleViewModule.setStoryInfo(bean.storyinfo);

            // The paging values come from the server's pageinfo and are left unset when it is
            // absent.
            if(bean.pageinfo!=null){
                mCommentsCompatibleViewModule.setPageNo(bean.pageinfo.page_no);
                mCommentsCompatibleViewModule.setPageSize(bean.pageinfo.page_size);
                mCommentsCompatibleViewModule.setTotalCount(bean.pageinfo.total_count);
                mCommentsCompatibleViewModule.setMore(bean.pageinfo.more);
            }

        }

        return mCommentsCompatibleViewModule;
    }



    /**
     * 删除评论回复
     */
    @SuppressLint("CheckResult")
    public void deleteReply(CommentsCompatible compatible,int replyIndex) {
        if(!isNetWorkAvailableWithTip())return;
        if(!isLoginAndJump())return;

        List<CommentMsgItem> replylist = compatible.getReplylist();
        // The index must lie within 0..size-1 of a non-empty reply list and point at a non-null
        // item; otherwise nothing is sent. With 3 replies, for example, a replyIndex of 3 or -1 is
        // ignored.
        if(replylist!=null && !replylist.isEmpty() && replylist.size()>replyIndex && replyIndex>=0){
            CommentMsgItem item = replylist.get(replyIndex);
            if(item==null){
                return;
            }

            checkKaishuService();
            bindLifecycleSchedulers(mKaishuService.deleteCommentReply(item.replyid,item.storycommentid))
            .subscribe(bean -> {
                if(bean!=null){
                    if(bean!=null){
                        mView.deleteReplyStatus(true);

                        // After the server accepts the delete, other listeners are notified and
                        // the reply is removed from the list object held by compatible, so the
                        // view's data drops it without a reload. Before removing, the index is
                        // checked against the list's size again.
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        if(replylist!=null && !replylist.isEmpty() && replyIndex<replylist.size()){
                            replylist.remove(replyIndex);
                        }

                    }else{
                        ToastUtil.showMessage("删除失败") ;
                    }

                    mView.deleteReplyStatus(true);
                }
            }, throwable ->{
                // A request error shows the delete-failed toast, and the view gets no status call.
                ToastUtil.showMessage("删除失败") ;
            });
        }
    }




    /**
     * 添加评论回复消息
     *
     * postion  当前评论对应行号
     * item   回复对象
     */
    @SuppressLint("CheckResult")
    public void replyComment(int postion,CommentMsgItem item,List<CommentsCompatible> datalist) {
       if(!isNetWorkAvailableWithTip())return;
       if(!isLoginAndJump())return;

        checkKaishuService();
        bindLifecycleSchedulers(mKaishuService.replyComment(item))
                .subscribe(baseResponseBean -> {
                    if(baseResponseBean!=null){
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_reply_msg_success));
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        if(datalist!=null && !datalist.isEmpty()){
                            if(postion<0)return;//防止越界
                            if(postion>=datalist.size())return;//防止越界

                            // The server's reply id is copied into item, and item is then appended
                            // to that comment's reply list. A null or empty list is replaced by a
                            // new one holding only this item.
                            item.replyid=baseResponseBean.replyid;//临时值赋值

                            CommentsCompatible commentsCompatible = datalist.get(postion);
                            List<CommentMsgItem> replylist = commentsCompatible.getReplylist();

                            if(replylist==null || replylist.isEmpty()){
                                List<CommentMsgItem>mReplylist=new ArrayList<>();
                                mReplylist.add(item);
                                commentsCompatible.setReplylist(mReplylist);
                            }else{
                                replylist.add(item);
                            }
                            mView.doReplyMsgStatus(true);
                        }
                    }else{
                        mView.doReplyMsgStatus(false);
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_reply_msg_failed));
                    }
                }, throwable -> {
                    mView.doReplyMsgStatus(false);
                    ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_server_response_error));
                });
    }


    /**
     * 发表评论
     */
    @SuppressLint("CheckResult")
    public void doCommentText(int commenttype,String storyid,String content,String parentId){
        if(!isNetWorkAvailableWithTip())return;
        if(!isLoginAndJump())return;

        checkKaishuService();
        mKaishuService.doCommendText(commenttype,storyid,content,parentId).compose(lifecycleProvider.bindToLifecycle())
                .flatMap(new Function<CommentAddBean, ObservableSource<List<CommentsCompatible>>>() {

                    @Override
                    public ObservableSource<List<CommentsCompatible>> apply(@NonNull CommentAddBean baseCommentAddBean) throws Exception {
                        // The result is wrapped in a list of zero or one rows because RxJava 2
                        // does not allow a null value in Observable.just. An empty list stands for
                        // no comment being returned.
                        List<CommentsCompatible> result = new ArrayList<>();
                        if(baseCommentAddBean!=null){
                            result.add(CommentsCompatibleUtil.transformViewModule(baseCommentAddBean.getStorycomment()));
                        }
                        return Observable.just(result);
                    }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // A converted comment reaches doCommentStatus after the change event and the
                // success toast. An empty result or an error ends in doCommentStatus(null) with a
                // failure toast.
                CommentsCompatible bean = result.isEmpty() ? null : result.get(0);
                if(bean!=null){
                    BusProvider.getInstance().post(new CommentChangedEvent());
                    ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_send_msg_success));
                    mView.doCommentStatus(bean);
                }else{
                    ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_send_msg_failed));
                    mView.doCommentStatus(null);
                }
             }, throwable -> {
                ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.str_server_response_error));
                mView.doCommentStatus(null);
            });


    }
}
