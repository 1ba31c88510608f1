/*
 * Binds message rows for a list of "dynamic" notifications (likes on works, likes on comments or
 * replies, and replies) into one shared row layout, and handles taps on a row. convert fills each
 * row from a MessageBean, choosing which sub-views to show from contenttype and commenttype. It
 * stores the bean as the row's tag so the click listener can read it back. A tap goes first to a
 * server check in checkJump, and only when the server allows it does jumpMstItem open the matching
 * screen.
 */
package com.ks.kaishustory.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.pages.simple.StoryCommentListActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class MyMessageDynamicAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder>{

    /**
     * These view fields are reassigned on every convert call, so between calls they point at the
     * views of the row bound most recently rather than at any one row.
     */
    private SimpleDraweeView seed_icon;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_title;
    private ImageView mZanIv;
    private View mMessageLayout;
    private TextView tv_content;
    private ImageView mMsgVoiceIv;

    private View mWorksLayout;
    private SimpleDraweeView mWorksIv;
    private TextView mWorksTv;

    /**
     * Exposes the mContext held by BaseQuickAdapter, which is also the context jumpMstItem uses to
     * start activities.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Passing null as the data list starts the adapter empty; rows are supplied later through the
     * base adapter.
     */
    public MyMessageDynamicAdapter() {
        super(R.layout.item_message_dynamic_content, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageBean person){
        //初始化View
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        tv_nickname = baseViewHolder.getView(R.id.tv_nickname);
        tv_time = baseViewHolder.getView(R.id.st_subtitle);
        tv_title = baseViewHolder.getView(R.id.item_msg_dynamic_title_tv);
        mZanIv = baseViewHolder.getView(R.id.item_msg_dynamic_zan_iv);
        mMessageLayout = baseViewHolder.getView(R.id.item_msg_dynamic_content_layout);
        tv_content = baseViewHolder.getView(R.id.item_msg_dynamic_content_tv);
        mMsgVoiceIv = baseViewHolder.getView(R.id.item_msg_dynamic_voice_v);
        mWorksLayout = baseViewHolder.getView(R.id.item_msg_dynamic_works_layout);
        mWorksIv = baseViewHolder.getView(R.id.item_msg_dynamic_works_iv);
        mWorksTv = baseViewHolder.getView(R.id.item_msg_dynamic_works_tv);

        // sendtime is preferred, and createtime is used only when sendtime is null or empty.
        tv_nickname.setText(person.sendernickname);
        String timeStr = person.sendtime;
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = person.createtime;
        }
        // The string is read as epoch milliseconds, because Date(long) expects milliseconds; for
        // example "60000" becomes one minute after the epoch, which formats as "1970-01-01 00:01"
        // in a UTC time zone.
        long createTime = Long.parseLong(timeStr);
        // 创建一个格式化器
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeValue = formatter.format(new java.util.Date(createTime));
        // The formatted "yyyy-MM-dd HH:mm" string goes through CommonUtils.getCommonItemTime
        // before display.
        tv_time.setText(CommonUtils.getCommonItemTime(timeValue));
        // Each case sets the visibility of every view it uses, because recycled holders keep
        // whatever visibility the previous row left behind.
        switch (person.contenttype) {
            case 1:  // 作品赞
                tv_title.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);
                mZanIv.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(person.msgimg)) {
                    mWorksIv.setImageURI(Uri.parse(person.msgimg));
                }
                mWorksTv.setText(person.msgbody);
                break;
            case 2:   // 评论赞或者回复赞
                tv_title.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                mZanIv.setVisibility(View.VISIBLE);
                // commenttype 1 shows the text body; any other value hides the text and shows the
                // voice icon instead.
                if (person.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(person.msgbody);
                } else {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
            case 3:    // 回复
                mZanIv.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                // msgtitle is appended after the fixed "回复我: " prefix, so a null title shows as
                // the text "null".
                tv_title.setText("回复我: " + person.msgtitle);
                if (person.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(person.msgbody);
                } else {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }
                break;
        }
        //设置头像
        if (!TextUtils.isEmpty(person.senderheadicon)) {
            seed_icon.setImageURI(Uri.parse(person.senderheadicon));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
        // The tag carries the bean to the listener, so the click reads the row's current data
        // rather than a captured variable.
        baseViewHolder.itemView.setTag(person);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded on every tap, even when no jump follows.
                AnalysisBehaviorPointRecoder.message_list_view_message("动态");
                MessageBean messageBean = (MessageBean)v.getTag();
                if (messageBean != null) {
                    //类型为7的消息不进行跳转
                    if (messageBean.contenttype != 7) {
                        checkJump(messageBean);
                    }
                }
            }
        });
    }

    /**
     * 检查跳转
     */
    private void checkJump(final MessageBean messageBean){
        if (messageBean != null) {
            // contenttype is sent as a string, so 2 becomes "2"; content identifies the target
            // item.
            HttpRequestHelper.checkMsgJump(messageBean.content, "" + messageBean.contenttype, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String json, int id) {
                    MessageCheckJumpData jumpData = MessageCheckJumpData.parse(json);
                    // The jump only happens when the parse succeeds, errcode is 0 and a result is
                    // present; in any other case the tap does nothing.
                    if(jumpData != null && jumpData.errcode == 0 && jumpData.result != null){
                        if (((MessageCheckJumpData) jumpData.result).jump) {
                            jumpMstItem(messageBean);
                        } else {
                            // When the server refuses the jump, the msg it returns is shown as a
                            // toast.
                            ToastUtil.showMessage(((MessageCheckJumpData) jumpData.result).msg);
                        }
                    }
                    // jumpData is returned whether or not a jump happened, including when it is
                    // null.
                    return jumpData;
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }
    }

    /**
     * 跳转对应的数据
     */
    private void jumpMstItem(MessageBean messageBean) {
        if (messageBean == null) return;

        // Only types 1, 2 and 3 lead anywhere; any other type that passed the server check falls
        // to default and nothing opens.
        switch (messageBean.contenttype) {
            case 3:        // 回复
            case 2:  // 评论赞或者回复赞
                // 评论列表(都指向评论列表)
                Intent intentComment = new Intent(mContext, StoryCommentListActivity.class);
                // For both replies and comment likes, content is passed through as the comment_id
                // extra.
                intentComment.putExtra("comment_id", messageBean.content);
                mContext.startActivity(intentComment);
                break;
            case 1:  // 作品赞
                // 作品详情
                WorksItemData data = new WorksItemData();
                // For a work like, content must be an integer string, because it is parsed into
                // the work's recordid.
                data.recordid = Integer.parseInt(messageBean.content);
                WorksDetailInfoActivity.startActivity(mContext, data, false);
                break;
            default:
                break;
        }
    }
}
