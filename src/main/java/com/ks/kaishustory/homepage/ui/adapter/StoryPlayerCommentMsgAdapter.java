/*
 * Shows the replies under one parent comment in a player screen and turns a tap on a reply into a
 * prepared reply draft. setListData stores the parent comment, its index and the replies together,
 * and it must run before taps are handled, since the click handler reads the parent fields. Each
 * bound row is tagged with its reply item. The click listener reads that tag at tap time, and the
 * name spans only color the names.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 类描述：播放界面主评论回复列表
 */

public class StoryPlayerCommentMsgAdapter extends RecyclerView.Adapter<StoryPlayerCommentMsgAdapter.MyMsgViewHolder> {

    /**
     * May be null until setListData runs. getItemCount then reports 0 and binding returns early.
     */
    private List<CommentMsgItem> mListData;
    private Context mContext;
    private Comment mParentComment;
    /**
     * Copied into every reply draft as commentIndex, so the receiving screen knows which main
     * comment it belongs to.
     */
    private int mParentIndex;

    public StoryPlayerCommentMsgAdapter(Context context) {
        mContext = context;
    }

    /**
     * The three fields are replaced together, and then the whole list is redrawn.
     */
    public void setListData(Comment parentComment, int parentIndex, List<CommentMsgItem> listData) {
        mParentIndex = parentIndex;
        mParentComment = parentComment;
        mListData = listData;
        notifyDataSetChanged();
    }

    public List<CommentMsgItem> getListData() {
        return mListData;
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_msg, parent,false);
        MyMsgViewHolder viewHolder = new MyMsgViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {

        if(null == mListData || mListData.isEmpty()){
            return;
        }

        CommentMsgItem item = mListData.get(position);
        if(null == item){
            return;
        }
        // The holder's click listener reads this tag, so every bind refreshes it for the recycled
        // row.
        holder.itemView.setTag(item);

        //设置子评论的点击效果
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));

        String replyName = item.replynickname;
        String originName = item.originnickname;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The user ids are turned into strings by concatenation. The span helper takes them but
        // does not use them.
        sb.append(setClickableSpan(replyName,"" + item.replyuserid));
        // Example: reply names "A" and "B" give "A 回复 B: text". Without an origin name the row
        // reads "A: text", and an empty comment leaves just "A: ".
        if(!TextUtils.isEmpty(originName)){
            sb.append(" 回复 ");
            sb.append(setClickableSpan(originName,"" + item.originuserid));
        }
        sb.append(": ");

        String comment = item.comment;
        if(!TextUtils.isEmpty(comment)){
            sb.append(comment);
        }

        holder.msgTv.setText(sb);
        holder.msgTv.setMovementMethod(circleMovementMethod);
    }

    //添加可点击文字
    @NonNull
    private SpannableString setClickableSpan(String userName, String userId) {
        SpannableString shopEnd1 = new SpannableString(userName);
        SpannableClickable shopEndSpan1 = new SpannableClickable(Color.parseColor("#858585")) {
            @Override
            public void onClick(View widget) {
            }
        };
        shopEnd1.setSpan(shopEndSpan1, 0, shopEnd1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return shopEnd1;
    }

    @Override
    public int getItemCount() {
        if(null == mListData || mListData.isEmpty()){
            return 0;
        }

        return mListData.size();
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder{

        private TextView msgTv;

        MyMsgViewHolder(View itemView) {
            super(itemView);
            msgTv = (TextView) itemView.findViewById(R.id.item_comment_msg_tv);
            // Installed once per holder, so the target reply always comes from the view's current
            // tag. Users who are not logged in are sent to phone login instead.
            itemView.setOnClickListener(v -> {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }

                MasterUser masterUser = LoginController.getMasterUser();
                CommentMsgItem tag = (CommentMsgItem) v.getTag();
                if (null == tag) {
                    return;
                }

                // Long.parseLong throws NumberFormatException when the stored user id is not a
                // number.
                long userId = Long.parseLong(masterUser.getUserid());
                CommentMsgItem item = new CommentMsgItem();
                // Tapping one's own reply makes a draft aimed at the parent comment with no origin
                // user. Tapping another user's reply makes the draft answer that user. Example:
                // user 42 tapping a reply by 7 gets originuserid 7, plus that reply's
                // storycommentid and replyid.
                if (userId == tag.replyuserid) {
                    item.storycommentid = mParentComment.storycommentid;
                    item.replyuserid = userId;
                    item.replynickname = masterUser.getNickname();
                    item.commentIndex = mParentIndex;
                } else {
                    item.storycommentid = tag.storycommentid;
                    item.replyuserid = userId;
                    item.replynickname = masterUser.getNickname();
                    item.originuserid = tag.replyuserid;
                    item.originnickname = tag.replynickname;
                    item.replyid = tag.replyid;
                    item.commentIndex = mParentIndex;
                }
                StoryOrSpecialCommentListActivity.showWithReplyComment(mContext, item);
            });
        }
    }
}
