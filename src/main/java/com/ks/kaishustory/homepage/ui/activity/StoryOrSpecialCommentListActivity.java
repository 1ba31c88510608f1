/*
 * Shows a paged comment list for a special or a single story, with a text box that posts either a
 * comment or a reply. The static starters build the Intent. initView reads its extras, turns a
 * bare reply story id into a minimal StoryBean, and loads page 1. loadComments chooses the special
 * or the story call, and a successful result sets page and bCanloadMore; the load-more listener
 * reads both. sendComment posts a reply when mReplyItem is set, otherwise a comment on the special
 * or the story. After a successful post it leaves reply mode and reloads page 1.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.service.HomeCommentService;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.HomeCommentServiceImpl;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.simple.StoryCommentListActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题的评论列表和从播放页评论行进来的回复：分页查看、发表文字评论、回复评论（故事的评论列表是 StoryCommentListActivity）
 */
public class StoryOrSpecialCommentListActivity extends KSAbstractActivity implements View.OnClickListener {
    /**
     * These Intent extra keys are shared by the static starters and initView.
     */
    private static final String KEY_STORY = "story_data";
    private static final String KEY_FROM_PAGE = "from_page";
    private static final String KEY_WRITE = "write_comment";
    private static final String KEY_REPLY = "reply_comment";
    private static final String KEY_SPECIAL_ID = "special_id";
    private static final String KEY_SPECIAL_NAME = "special_name";
    /**
     * 专题评论的分组类型
     */
    private static final String GROUP_TYPE_SPECIAL = "2";
    /**
     * Only the special list call sends a page size; the story call sends none.
     */
    private static final int PAGE_SIZE = 20;

    private StoryBean mStoryBean;
    private CommentMsgItem mReplyItem;
    /**
     * The default is -1 when no special id was passed; isSpecial treats any id of 0 or below as
     * story mode.
     */
    private int mSpecialId = -1;
    private String mSpecialName;
    private boolean mWriteComment;
    /**
     * This is the last page that loaded successfully. It is set only in the success callback, so a
     * failed page is asked for again with the same number.
     */
    private int page = 1;
    /**
     * It stays false until the first response arrives, so a load-more before that ends the list.
     */
    private boolean bCanloadMore;

    private EditText mEtComment;
    private StoryPlayerCommentAdapter mAdapter;
    private HomeCommentService mCommentService;
    private MainTabService mMainTabService;

    public static void showStoryComments(Context context, StoryBean story) {
        start(context, story, false);
    }

    public static void showStoryCommentsWithComment(Context context, StoryBean story) {
        start(context, story, true);
    }

    /**
     * A story's comments open on the story comment screen, which also takes voice comments
     */
    private static void start(Context context, StoryBean story, boolean writeComment) {
        // A null context or story is ignored silently.
        if (context == null || story == null) {
            return;
        }
        Intent intent = new Intent(context, StoryCommentListActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(KEY_STORY, (Parcelable) story);
        intent.putExtra(KEY_WRITE, writeComment);
        startWith(context, intent);
    }

    public static void showWithReplyComment(Context context, CommentMsgItem item) {
        if (context == null || item == null) {
            return;
        }
        // a row of this list answers here; the player's rows are the playing story's comments
        if (context instanceof StoryOrSpecialCommentListActivity) {
            ((StoryOrSpecialCommentListActivity) context).replyTo(item);
            return;
        }
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        // A reply that has no story id takes the playing story's id, so initView can build a
        // StoryBean to load against. With no playing story the id stays unchanged.
        if (item.storyId <= 0 && playing != null) {
            item.storyId = playing.getStoryid();
        }
        Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
        // initView reads the item back with getSerializableExtra.
        intent.putExtra(KEY_REPLY, item);
        intent.putExtra(KEY_WRITE, true);
        startWith(context, intent);
    }

    public static void openSpecialComments(Context context, int specialId, String specialName, boolean writeComment) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StoryOrSpecialCommentListActivity.class);
        intent.putExtra(KEY_SPECIAL_ID, specialId);
        intent.putExtra(KEY_SPECIAL_NAME, specialName);
        intent.putExtra(KEY_WRITE, writeComment);
        startWith(context, intent);
    }

    private static void startWith(Context context, Intent intent) {
        // A non-Activity context, such as an application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mStoryBean = intent.getParcelableExtra(KEY_STORY);
        mReplyItem = (CommentMsgItem) intent.getSerializableExtra(KEY_REPLY);
        mSpecialId = intent.getIntExtra(KEY_SPECIAL_ID, -1);
        mSpecialName = intent.getStringExtra(KEY_SPECIAL_NAME);
        mWriteComment = intent.getBooleanExtra(KEY_WRITE, false);
        // A reply with only a story id gets a StoryBean that holds just that id. This is enough
        // for loadComments and sendComment to take the story branch.
        if (mReplyItem != null && mStoryBean == null && mReplyItem.storyId > 0) {
            mStoryBean = new StoryBean();
            mStoryBean.setStoryid(mReplyItem.storyId);
        }
        mCommentService = new HomeCommentServiceImpl();
        mMainTabService = new MainTabServiceImpl();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StoryPlayerCommentAdapter();
        if (mStoryBean != null) {
            mAdapter.setStoryData(mStoryBean);
        }
        // The adapter asks for more when the list reaches its end. The next page, page + 1, is
        // requested only if the last response said more exist.
        mAdapter.setOnLoadMoreListener(() -> {
            if (bCanloadMore) {
                loadComments(page + 1);
            } else {
                mAdapter.loadMoreEnd();
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);

        mEtComment = (EditText) findViewById(R.id.editview);
        // the shared layout's voice switch: this list takes text only
        findViewById(R.id.tvexchage).setVisibility(View.GONE);
        // Reply mode sets the hint and focus now. replyTo also runs later, when a row on this
        // screen is answered through showWithReplyComment.
        if (mReplyItem != null) {
            replyTo(mReplyItem);
        }
        // Reply mode is already focused by replyTo; this line covers a special list opened with
        // writeComment.
        if (mWriteComment) {
            mEtComment.requestFocus();
        }
        findViewById(R.id.comment_send_tv).setOnClickListener(this);
        loadComments(1);
    }

    private void replyTo(CommentMsgItem item) {
        mReplyItem = item;
        // The hint names the person being answered: originnickname A gives 回复A:. An empty name
        // gives 回复留言:.
        mEtComment.setHint(TextUtils.isEmpty(item.originnickname) ? "回复留言:" : "回复" + item.originnickname + ":");
        mEtComment.requestFocus();
    }

    private boolean isSpecial() {
        // A special needs a positive id; both -1 and 0 mean story mode.
        return mSpecialId > 0;
    }

    @SuppressLint("CheckResult")
    private void loadComments(int pageNo) {
        // Offline, the footer shows a load failure, nothing is requested, and page stays the same.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mAdapter.loadMoreFail();
            return;
        }
        Observable<CommentData> observable;
        // The special is checked first, so it wins when a story is also set.
        if (isSpecial()) {
            // The special call passes an empty string, the page number, PAGE_SIZE, and group type
            // 2.
            observable = mMainTabService.storyCommentList(mSpecialId, "", pageNo, PAGE_SIZE, GROUP_TYPE_SPECIAL);
        } else if (mStoryBean != null) {
            observable = mCommentService.storyCommentList(String.valueOf(mStoryBean.getStoryid()), pageNo, "", 1, 1, mStoryBean.getStoryname());
        } else {
            // With neither a special nor a story, nothing loads and the footer state is left as it
            // is.
            return;
        }
        // bindToLifecycle ties the subscription to this screen's lifecycle.
        observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    // A null response, pageinfo or list becomes an empty list, so page 1 then
                    // clears the adapter.
                    List<Comment> list = data == null || data.pageinfo == null || data.pageinfo.list == null ? new ArrayList<>() : data.pageinfo.list;
                    // The list continues only when pageinfo.more is true; any missing piece ends
                    // it.
                    bCanloadMore = data != null && data.pageinfo != null && data.pageinfo.more;
                    page = pageNo;
                    // Page 1 replaces the rows, which is also how the reload after posting
                    // refreshes the list. Later pages are appended.
                    if (pageNo == 1) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // The total goes to the adapter after each load. For example, two full pages
                    // give 20 and then 40.
                    mAdapter.setListSize(mAdapter.getData().size());
                    if (bCanloadMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }, throwable -> mAdapter.loadMoreFail());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send_tv) {
            sendComment();
        } else {
            super.onClick(v);
        }
    }

    @SuppressLint("CheckResult")
    private void sendComment() {
        // The text is trimmed, so input that is only spaces counts as empty.
        String text = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toast("请输入评论内容");
            return;
        }
        // A user who is not logged in is sent to phone login, and the typed text is kept.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // Offline, the method returns without a message and the text stays.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        Observable<?> observable;
        // A pending reply wins over a special or story comment. The text is written into the item
        // itself before the call.
        if (mReplyItem != null) {
            mReplyItem.comment = text;
            observable = mCommentService.replayComment(mReplyItem);
        } else if (isSpecial()) {
            observable = mCommentService.deCommentText(mSpecialId, mSpecialName, GROUP_TYPE_SPECIAL, text);
        } else if (mStoryBean != null) {
            // Story comments use group type "1"; specials use "2".
            observable = mCommentService.deCommentText(mStoryBean.getStoryid(), mStoryBean.getStoryname(), "1", text);
        } else {
            return;
        }
        observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    ToastUtil.toast("发表成功");
                    mEtComment.setText("");
                    mReplyItem = null;
                    mEtComment.setHint("写留言");
                    loadComments(1);
                }, throwable -> ToastUtil.toast("发表失败，请稍后重试"));
    }

    @Override
    protected String getTitleName() {
        return "评论";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_comment_list;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "评论列表";
    }
}
