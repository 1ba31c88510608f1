/*
 * Shows a paged list of comments for one story or one comment thread, with a bottom bar for
 * posting a new comment or replying to an existing one. Intent extras are read into fields before
 * the layout is built, then the presenter is created, the views are wired and page 1 is requested.
 * The presenter reports back through refreshCommentData, doCommentStatus, doReplyMsgStatus,
 * deleteReplyStatus and getCommentFailed. handleReplyEvent sets the reply state (mReplyItem,
 * mReplyIndex, isReplyType, isPonitPinglunType), and doCommendText, the delete dialog and the
 * analytics JSON builders read it later. New and failed comments are inserted into the adapter's
 * list in place, after the title, pinned and featured rows, instead of reloading the list.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.coursepage.presenter.CommentListMutiTypePresenter;
import com.ks.kaishustory.coursepage.presenter.view.CommentListMutiTypeView;
import com.ks.kaishustory.coursepage.ui.adapter.CommentsCompatibleAdapter;
import com.ks.kaishustory.event.CommentCommitSuccessEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SoftInputUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 故事点评列表
 */
@Route(path = "/ks_course_center/comment_list_mutil_type")
public class CommentListMutiTypeActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements CommentListMutiTypeView {

    /**
     * Reply type that shows the reply input bar at start; any other value shows the add-message
     * button instead. It is also the default when the intent has no "reply_type" extra.
     */
    public static final int REPLY_TYPE_SIMPLE = 0x1;
    /**
     * Intent key that, when true and a story is present, makes initIntentData open the publish
     * screen straight away on top of this list.
     */
    private static String PARAM_JUMP_PUBLISH = "param_jump_publish";

    /**
     * The cast picks the Parcelable putExtra overload, which matches the getParcelableExtra read
     * in initIntentData.
     */
    public static void startActivity(Context context, int replyType, final StoryBean storyBean) {
        Intent intent = assemblyIntent(context, replyType);
        intent.putExtra("story_data", (Parcelable) storyBean);
        context.startActivity(intent);
    }

    /**
     * Uses reply type 2, so the add-message button shows at start. A non-empty comment id is
     * passed to every list request and lets the add-message button open the publish screen without
     * the purchase check passing.
     */
    public static void startActivity(Context context, String comment_id) {
        Intent intent = assemblyIntent(context, 0x2);
        intent.putExtra("comment_id", comment_id);
        context.startActivity(intent);
    }

    /**
     * Same as opening by story with reply type 2, but initIntentData also launches the publish
     * screen immediately.
     */
    public static void startActivity(Context context,final StoryBean storyBean) {
        Intent intent = assemblyIntent(context, 0x2);
        intent.putExtra("story_data", (Parcelable) storyBean);
        //已经听过，直接跳转发布界面，进行评价
        intent.putExtra(PARAM_JUMP_PUBLISH, true);
        context.startActivity(intent);
    }

    /**
     * The item is read back with getSerializableExtra. A non-null item marks the page as a special
     * comment and, after the first page loads, runs handleReplyEvent for it.
     */
    public static void startActivity(Context context, int replyType, CommentMsgItem item) {
        Intent intent = assemblyIntent(context, replyType);
        intent.putExtra("reply_comment", item);
        context.startActivity(intent);
    }

    /**
     * Shared by all startActivity overloads. NEW_TASK is added when the context is not an
     * Activity, because Android requires that flag to start an activity from a non-activity
     * context.
     */
    private static Intent assemblyIntent(Context context, int replyType) {
        Intent intent = new Intent(context, CommentListMutiTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("reply_type", replyType);
        return intent;
    }

    /**
     * 用来指定需要跳出键盘
     */
    public static final String EXTRA_KEY_SHOW_INPUT = "show_input";

    /**
     * Only drives a warning toast in afterTextChanged; the editor text is not cut to this length.
     */
    private final int MAX_INPUT_TEXT_SIZE = 200;
    private final String PAGE_NAME = "全部留言";
    private int mReplyType;
    /**
     * True while the bottom input targets a reply to mReplyItem; false when it posts a new story
     * comment.
     */
    private boolean isReplyType;
    private boolean bCanloadMore;
    private boolean isSetEmpty;
    private EditText mEditview;
    private TextView mTvCommentSend;
    private View mLayoutCommentRoot;
    private View mLayoutReply;
    private View mLayoutBottom;
    private View mLayoutVoiceBottom;
    private TextView mBtnAddMessage;
    private CommentsCompatibleAdapter mCommentAdapter;
    private StoryBean mStoryBean;
    /**
     * Comment id from the intent; may be null. It is passed to the presenter on each request and
     * changes how isAlreadyBuyed and the add-message button behave.
     */
    private String mStoryCommentId;
    private boolean mNeedShowInputMethods;
    /**
     * 1-based page number. onLoadMore increments it, onRefresh resets it to 1, and
     * getCommentFailed steps it back but never below 1.
     */
    private int mPageNo = 1;
    private int mStoryId;
    /**
     * Group type sent with list and comment requests; it is overwritten from the story bean when
     * one is passed in.
     */
    private String mGroupType = "1";
    /**
     * The comment or reply currently being answered or deleted. It is set only by
     * handleReplyEvent, unlike mCommentMsgItem, which comes from the intent.
     */
    private CommentMsgItem mReplyItem;
    private CommentMsgItem mCommentMsgItem = null;

    /**
     * 滚动回顶部的位置
     */
    private int mTempScrollIndex = 0;
    private String mStoryName;
    /**
     * A single placeholder object reused for every failed post, so each failure refills the same
     * instance before it is inserted.
     */
    private CommentsCompatible mFaildComment;

    private CommentListMutiTypePresenter mPresenter;
    /**
     * Local comment total. It is set from the server in setAdapterListCount and incremented by one
     * for each successful post.
     */
    private int mTotalCount;

    boolean bVoiceState = false;

    //从留言项进入时为特殊留言
    private boolean isSpecialComment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_list_muti_type;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Fills the fields from the intent; addListener reads mReplyType and requestList reads
     * mStoryId and mGroupType once initContentView runs.
     */
    @Override
    protected void setContentViewBefore() {
        initIntentData();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The presenter must exist before requestList, and initViews must run before addListener,
        // which uses mEditview and mLayoutCommentRoot.
        mPresenter = new CommentListMutiTypePresenter(this, this);

        initViews();
        addListener();
        showLoadingDialog();
        requestList();
    }

    @Override
    protected int marginBottom(String publicServerEventUrl) {
        return -1;
    }

    private void initViews() {
        mEditview = findViewById(R.id.editview);
        mEditview.setOnClickListener(this);

        mLayoutBottom = findViewById(R.id.vbottom);
        mTvCommentSend = findViewById(R.id.comment_send_tv);
        mTvCommentSend.setOnClickListener(this);
        mLayoutCommentRoot = findViewById(R.id.comment_list_root_layout);
        mLayoutVoiceBottom = findViewById(R.id.voicebottom);
        mBtnAddMessage = findViewById(R.id.btn_add_message);
        mLayoutReply = findViewById(R.id.layout_replay);
        findViewById(R.id.btn_add_message).setOnClickListener(this);

    }

    /***
     * 填充基础数据
     */
    public void initIntentData() {

        // When the jump flag is set, the publish screen is started here using the application
        // context, before this page's views exist.
        boolean needJumpPublish = getIntent().getBooleanExtra(PARAM_JUMP_PUBLISH, false);
        mStoryBean = (StoryBean) getIntent().getParcelableExtra("story_data");
        if (needJumpPublish && mStoryBean != null) {
            CourseCommentItemData data = new CourseCommentItemData(mStoryBean);
            PublishActivity.startActivityCourseComment(KaishuApplication.getContext(),"comment",data);
        }
        mReplyType = getIntent().getIntExtra("reply_type", REPLY_TYPE_SIMPLE);
        mStoryCommentId = getIntent().getStringExtra("comment_id");
        mNeedShowInputMethods = getIntent().getBooleanExtra(EXTRA_KEY_SHOW_INPUT, false);
        mCommentMsgItem = (CommentMsgItem) getIntent().getSerializableExtra("reply_comment");

        // Story fields come from the bean. The page-view event is only reported when the story has
        // a product.
        if (null != mStoryBean) {
            this.mStoryId = mStoryBean.getStoryid();
            this.mGroupType = mStoryBean.groupType;
            this.mStoryName = mStoryBean.getStoryname();
            if (mStoryBean.getProduct() != null) {
                //对应 PV 上报
                AnalysisBehaviorPointRecoder.talk_detail_show(getSingleIdPointJson().toString());
            }
        }
        // An intent comment item overrides mStoryId even when a story bean was also given, and
        // marks the page special, which makes isAlreadyBuyed return true.
        if (null != mCommentMsgItem) {
            isSpecialComment = true;
            this.mStoryId = mCommentMsgItem.storyId;
        }
    }

    private void addListener() {
        // REPLY_TYPE_SIMPLE opens with the input bar; every other reply type opens with the
        // add-message button.
        if (mReplyType == REPLY_TYPE_SIMPLE) {
            displayReplyLayout(true);
        } else {
            displayReplyLayout(false);
        }
        // The same touch listener on the list and the root layout hides the keyboard and swaps the
        // bottom bar on any tap outside the editor.
        if (null != getRecyclerView()) {
            getRecyclerView().setOnTouchListener(onTouchListener);
        }
        mLayoutCommentRoot.setOnTouchListener(onTouchListener);

        mEditview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming. For example, 205 non-blank characters turn
                // the text green and show a toast formatted with 200 and 5 (the overflow); an
                // empty or blank input turns it grey.
                String mInputComment = mEditview.getText().toString().trim();
                int length = mInputComment.length();
                if (length > 0) {
                    mEditview.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mEditview.setTextColor(Color.parseColor("#afafaf"));
                }
                if (length > MAX_INPUT_TEXT_SIZE) {
                    Toast toast = Toast.makeText(CommentListMutiTypeActivity.this, getString(R.string.max_string_length_hint, MAX_INPUT_TEXT_SIZE, (length - MAX_INPUT_TEXT_SIZE)), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 360);
                    toast.show();
                }
            }

        });

        mEditview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or on a hardware Enter key-down. Returning true
                // consumes the event so Enter does not insert a newline.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    doCommentText();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Blank input is ignored. Logged-out users go to phone login instead of posting. The send
     * button is disabled here and enabled again by doCommendText, networkAvailable or
     * showEditState. The untrimmed text is what gets sent.
     */
    private void doCommentText() {
        String comment = mEditview.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(7);
        } else {
            mTvCommentSend.setEnabled(false);
            //对应 PV 上报
            String pointJson = getReplyPointJson();
            AnalysisBehaviorPointRecoder.talk_detail_comment(pointJson);
            doCommendText(mEditview.getText().toString());
        }
    }

    /**
     * Keeps the reply bar open while it holds non-blank text; otherwise it falls back to the
     * add-message button.
     */
    private void hideAndshowEdit() {
        if (mEditview.getText().toString().trim().length() > 0) {
            displayReplyLayout(true);
        } else {
            displayReplyLayout(false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.editview) {
            // The keyboard only opens for special comments or purchased stories; isAlreadyBuyed
            // shows the purchase toast in the other cases.
            if (isSpecialComment || isAlreadyBuyed()) {
                showInputMethods();
            }
        } else if (id == R.id.comment_send_tv) {
            doCommentText();
        } else if (id == R.id.btn_add_message) {
            // isAlreadyBuyed runs first. With a comment id present it shows no toast, and the
            // second operand still lets the user publish. The StoryBean built here carries only
            // the story id.
            if (isAlreadyBuyed() || !TextUtils.isEmpty(mStoryCommentId)) {
                StoryBean storyBean = new StoryBean();
                storyBean.setStoryid(mStoryId);
                CourseCommentItemData courseCommentItemData = new CourseCommentItemData(storyBean);

                //对应 PV 上报
                AnalysisBehaviorPointRecoder.talk_detail_create_talk(getSingleIdPointJson().toString());
                PublishActivity.startActivityCourseComment(KaishuApplication.getContext(), "comment", courseCommentItemData);
            }
        }
    }

    /**
     * 检查购买状态
     */
    private boolean isAlreadyBuyed() {
        // Returns true for special comments, or when a story bean exists and MemberStoryPlayUtils
        // says no purchase is needed. A null story bean always yields false. The toast is skipped
        // when a comment id is present.
        if (isSpecialComment) {
            //特殊留言 无商品页信息
            return true;
        }

        // 从其他页面进入，只查询购买状态
        if (null != mStoryBean && !MemberStoryPlayUtils.isNeedToBuy(mStoryBean)) {
            return true;
        } else {
            // 需要购买的故事提示去购买
            if (TextUtils.isEmpty(mStoryCommentId)) {
                ToastUtil.showMessage(getString(R.string.str_comment_after_buyed));
            }
            return false;
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. The touch is consumed only when hideSoftInputFromWindow
            // reports true, so the tap that closes the keyboard does not reach the list.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAndshowEdit();
                // 关闭软键盘
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    return manager.hideSoftInputFromWindow(CommentListMutiTypeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }

    };

    /**
     * Returns an empty string when there is no story bean. In reply mode "type" is "评论" when
     * isPonitPinglunType is true, otherwise "回复"; outside reply mode it is "留言".
     */
    private String getReplyPointJson() {
        if (null == mStoryBean) {
            return "";
        }
        com.alibaba.fastjson.JSONObject pointJson = new com.alibaba.fastjson.JSONObject();
        pointJson.put("story-id", String.valueOf(mStoryBean.getStoryid()));

        if (null != mReplyItem) {
            pointJson.put("reply_id", String.valueOf(mReplyItem.replyid));
        }

        pointJson.put("type", isReplyType ? (isPonitPinglunType ? "评论" : "回复") : "留言");

        return pointJson.toString();
    }

    /**
     * Flag values compared with getIstop and getIsboutique to find pinned and featured rows.
     */
    private int IS_TOP = 1;//置顶状态
    private int IS_BOUTIQUE = 1;//精选

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once. The null check also makes sure the inner item touch
        // listener is added to the RecyclerView only once.
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentsCompatibleAdapter("comment_list");
            mCommentAdapter.setContext(this);
            mCommentAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mCommentAdapter.innerItemListner);
        }
        return mCommentAdapter;
    }

    /**
     * 监听事件回调
     */
    @Subscribe
    public void onEventReplyEvent(CommentReplyEvent replyEvent) {
        if (replyEvent == null) {
            return;
        }
        // Forwards the tapped reply item and its view; a null event is ignored.
        handleReplyEvent(replyEvent.replyItem, replyEvent.itemView);
    }

    @Subscribe
    public void onEventCommitSuccess(CommentCommitSuccessEvent event) {
        if (event == null || event.mStoryComment == null) {
            return;
        }
        // The total is bumped before updateSucItem, which pushes mTotalCount to the adapter.
        mTotalCount += 1;
        updateSucItem(CommentsCompatibleUtil.transformViewModule(event.mStoryComment));
    }


    /**
     * Index of the parent comment in the adapter data. showDelelteDialog uses it to fetch the row
     * and the presenter uses it for replies.
     */
    private int mReplyIndex;//回复index

    /**
     * Does nothing for a null item, when the purchase check fails (which shows a toast), or when
     * no user id is stored. Otherwise it records the reply target and either opens the delete
     * dialog or prepares the reply input.
     */
    private void handleReplyEvent(CommentMsgItem replyItem, View commentView) {
        if (null == replyItem) {
            return;
        }

        if (isAlreadyBuyed()) {
            String userId = LoginController.getMasterUserId();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            mReplyItem = replyItem;
            this.mReplyIndex = mReplyItem.commentIndex;
            isReplyType = true;
            // The user id is parsed as a long, so a non-numeric stored id throws
            // NumberFormatException. Deletion is offered only when the item is flagged deletable
            // and was written by the current user.
            if (mReplyItem.isDelete && (Long.parseLong(userId) == mReplyItem.replyuserid)) {
                isPonitPinglunType = false;

                //对应 PV 上报
                String pointJson = getReplyPointJson();
                AnalysisBehaviorPointRecoder.talk_detail_del_comment(pointJson);

                // isReplyType is cleared before the dialog so that later sends post a story
                // comment rather than a reply.
                isReplyType = false;
                showDelelteDialog();
            } else {
                //评论和回复 统计
                isPonitPinglunType = (TextUtils.isEmpty(mReplyItem.replynickname));
                isReplyType = true;
                setRelyLayout(mReplyItem.replynickname);

                //对应 PV 上报
                AnalysisBehaviorPointRecoder.talk_detail_comment(getSingleIdPointJson().toString());

                // The intent item is cleared after its one use, so a later refresh does not run
                // handleReplyEvent for it again.
                if (null != mCommentMsgItem) {
                    showInputMethods();
                    mCommentMsgItem = null;
                } else {
                    showInputMethodsWithScrollCommentPosition(commentView, mReplyIndex, mReplyItem.index);
                }
            }

        } else {
            ToastUtil.showMessage(getString(R.string.str_comment_after_buyed));
        }
    }


    /**
     * 设置底部输入框
     */
    private void setRelyLayout(String nickName) {
        // The reply layout uses a 10dp left margin. setNormalInputLayout restores 60dp on both
        // sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(8), CommonUtils.dp2px(60), CommonUtils.dp2px(8));
        mEditview.setLayoutParams(params);

        if (TextUtils.isEmpty(nickName)) {
            mEditview.setHint(getString(R.string.str_reply_msg) + ":");
        } else {
            mEditview.setHint(getString(R.string.str_reply_someone_msg, nickName) + ":");
        }

        displayReplyLayout(true);
        mEditview.requestFocus();
        SoftInputUtil.showSoftInput(mEditview);
    }

    /**
     * 是否显示回复输入框
     */
    private void displayReplyLayout(boolean isShow) {
        // The reply bar and the add-message button are mutually exclusive; exactly one is visible.
        if (isShow) {
            mLayoutReply.setVisibility(View.VISIBLE);
            mBtnAddMessage.setVisibility(View.GONE);
        } else {
            mBtnAddMessage.setVisibility(View.VISIBLE);
            mLayoutReply.setVisibility(View.GONE);
        }
    }


    /**
     * 弹出输入框，滚动到留言列表
     */
    private void showInputMethodsWithScrollCommentPosition(View clickView, int groupPosition, int childPosition) {
        // With no clicked view, the row is looked up by child index; the index is shifted by one
        // unless the page is a special comment. A nested reply row is then taken from the
        // comment's inner RecyclerView at childPosition when that is not -1.
        showInputMethods();
        View parentView = clickView;

        if (null == parentView) {
            int position = groupPosition;
            if (!isSpecialComment) {

                position++;

            }
            parentView = (ViewGroup) getRecyclerView().getChildAt(position);
            if (childPosition != -1 && parentView != null) {
                RecyclerView messageRecyclerView = (RecyclerView) parentView.findViewById(R.id.comment_message_recyclerview);
                if (messageRecyclerView != null) {
                    parentView = messageRecyclerView.getChildAt(childPosition);
                }
            }
            // Returns after opening the keyboard but without scrolling when no row view is found.
            if (null == parentView) {
                return;
            }
            int originFirst = DeviceUtils.getViewHeight(parentView);
            int originLast = parentView.getHeight();
        }
        int first = DeviceUtils.getViewHeight(parentView);
        int last = parentView.getHeight();
        // After 200 ms the list scrolls by first - (bottomH - last). For example, first=900,
        // last=120 and bottomH=1000 scroll by 900 - 880 = 20 px. The lambda captures first and
        // last now, but reads the bottom bar's measure only when it runs.
        getWindow().getDecorView().postDelayed(() -> {
            int bottomH = DeviceUtils.getViewHeight(mLayoutBottom);
            int toTop = first - (bottomH - last);
            getRecyclerView().smoothScrollBy(0, toTop);
        }, 200);
    }

    private void showInputMethods() {
        // Focusable flags are set before requestFocus so focus can be taken even if the editor was
        // made unfocusable elsewhere.
        mEditview.setFocusable(true);
        mEditview.setFocusableInTouchMode(true);
        mEditview.requestFocus();
        mEditview.findFocus();
        SoftInputUtil.showSoftInput(mEditview);
    }


    @Override
    public void onRefresh() {
        // Without a network the spinner stops and the page number stays the same.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        // Both flags are cleared so a manual refresh does not reopen the keyboard or replay the
        // intent reply.
        mNeedShowInputMethods = false;
        mCommentMsgItem = null;
        mPageNo = 1;
        requestList();
    }

    /**
     * 请求列表数据
     */
    private void requestList() {
        // Passes the comment id, which may be null, together with the story id; the presenter
        // decides which list to fetch.
        mPresenter.getCommentList(mStoryCommentId, mStoryId, mGroupType, mPageNo);
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshCommentData(CommentsCompatibleViewModule data) {
        // Null data is ignored, so the refresh spinner is not stopped on that path.
        if (data == null) {
            return;
        }
        // 判断故事id的有效性
        if (data.getStoryInfo() != null && data.getStoryInfo().getStoryid() > 0) {
            mStoryId = data.getStoryInfo().getStoryid();
            if (null == mStoryBean) {
                mStoryBean = data.getStoryInfo();
            }
        }
        bCanloadMore = data.isMore();

        List<CommentsCompatible> list = data.getCommonList();
        setAdapterListCount(data.getTotalCount());

        // Pages after the first are appended; page 1 replaces the whole list, both on first load
        // and after a refresh.
        if (mPageNo > 1) {
            adapterLoadMore(list);
        } else {
            //包括多页情况和刚刷完
            adapterFresh(list);
        }
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
        endFreshingView();

        // The deferred actions wait 200 ms so the new rows are laid out. The keyboard request
        // takes priority over replaying the intent comment item.
        if (mNeedShowInputMethods) {
            getWindow().getDecorView().postDelayed(() -> showInputMethods(), 200);
            mNeedShowInputMethods = false;
        } else if (null != mCommentMsgItem) {
            getWindow().getDecorView().postDelayed(() -> handleReplyEvent(mCommentMsgItem, null), 200);
        }
    }

    /**
     * mTotalCount is only updated when the adapter exists, so the counter and the adapter stay in
     * step.
     */
    private void setAdapterListCount(int totalCount) {
        if (null != mCommentAdapter) {
            this.mTotalCount = totalCount;
            mCommentAdapter.setCommentTotalCount(totalCount);
        }
    }

    @Override
    protected void onLoadMore() {
        // Page number rises before the request; getCommentFailed steps it back if the request
        // fails.
        mPageNo++;
        //request data
        requestList();
    }

    /**
     * 发布评论
     */
    private void doCommendText(String comment) {
        // Without a network, networkAvailable has already updated the UI, so nothing is sent.
        if (!networkAvailable(comment)) {
            return;
        }
        //评论/回复内容
        if (isReplyType) {
            // In reply mode the send button is enabled again immediately. The reply text is
            // written into mReplyItem, and the presenter receives the parent index and the
            // adapter's full list.
            mTvCommentSend.setEnabled(true);
            if (null == mReplyItem) {
                return;
            }
            mReplyItem.comment = comment;
            List<CommentsCompatible> allCommentData = null != mCommentAdapter ? mCommentAdapter.getData() : null;
            mPresenter.replyComment(mReplyIndex, mReplyItem, allCommentData);
        } else {
            //故事评论
            mPresenter.doCommentText(mStoryId, mStoryName, mGroupType, comment);
            isReplyType = false;
        }

    }

    /**
     * 发布回复接口返回
     */
    @Override
    public void doReplyMsgStatus(boolean status) {
        // On success the editor is emptied, the rows are redrawn, and the bar returns to the
        // normal hint and add-message button. On failure only the keyboard is hidden and the typed
        // text is kept.
        if (status) { //提交成功
            mEditview.setText("");
            mCommentAdapter.notifyDataSetChanged();
            setNormalInputLayout(true);
            displayReplyLayout(false);
        } else {
            SoftInputUtil.hideSoftInput(CommentListMutiTypeActivity.this);
            //TODO 更新UI 回复失败
        }
    }

    /**
     * 评论接口返回
     */
    @Override
    public void doCommentStatus(CommentsCompatible mTransformCompatible) {
        // A null result means failure. The failed text is read from the editor before setText("")
        // clears it, so this order must stay.
        if (null != mTransformCompatible) { //提交成功
            mTotalCount += 1;
            setAdapterListCount(mTotalCount);
            updateSucItem(mTransformCompatible);
        } else {
            String message = mEditview.getText().toString().trim();
            updateFaildItemUI(false, message, 0);
        }
        mEditview.setText("");

        showEditState(false);
    }

    /**
     * 更新成功获取的数据
     */
    private void updateSucItem(CommentsCompatible mTransformCompatible) {

        // The new item gets the current user's gift image and VIP card type, or empty values when
        // no user is stored.
        mCommentAdapter.setCommentTotalCount(mTotalCount);
        List<CommentsCompatible> mAllDatas = mCommentAdapter.getData();
        MasterUser masterUser = LoginController.getMasterUser();
        String gifthatsurl = "";
        int userVipType = 0;
        if (masterUser != null) {
            gifthatsurl = masterUser.getGiftImgUrl();
            if (masterUser.userVip != null) {
                userVipType = masterUser.userVip.cardType;
            }
        }

        mTransformCompatible.gifthatsurl = gifthatsurl;
        mTransformCompatible.userVipType = userVipType;

        // In a non-empty list the item goes after the last title, pinned or featured row. For
        // example, [title 106, pinned, normal] gives index 2. An empty list becomes a type-106
        // title plus the item typed 105.
        if (null != mAllDatas && !mAllDatas.isEmpty()) {
            mTempScrollIndex = getFirstNormalIndex(mAllDatas);
            mAllDatas.add(mTempScrollIndex, mTransformCompatible);
        } else {
            mAllDatas = new ArrayList<>();
            CommentsCompatible mCommentTitle = CommentsCompatibleUtil.addViewModuleTitle(
                    106, getString(R.string.str_comment, ""), null);
            mAllDatas.add(mCommentTitle);

            mTransformCompatible.setItemType(105);
            mAllDatas.add(mTransformCompatible);
        }
        mCommentAdapter.setNewData(mAllDatas);
        mCommentAdapter.notifyDataSetChanged();

        // Scrolls after 500 ms, and only when the insert position is below the second row and
        // still inside the list.
        if (mTempScrollIndex > 1) {
            if (mTempScrollIndex <= mAllDatas.size()) {
                mEditview.postDelayed(() -> getRecyclerView().scrollToPosition(mTempScrollIndex), 500L);
            }
        }
    }


    /**
     * 设置底部输入框
     */
    private void setNormalInputLayout(boolean needHideInput) {
        // Restores the 60dp side margins and the default hint, and clears focus; the keyboard is
        // hidden only when asked.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils.dp2px(60), CommonUtils.dp2px(8), CommonUtils.dp2px(60), CommonUtils.dp2px(8));
        mEditview.setLayoutParams(params);

        mEditview.setHint("写留言");
        mEditview.clearFocus();
        if (needHideInput) {
            SoftInputUtil.hideSoftInput(this);
        }
    }

    /**
     * 监听网络状态
     *
     * @param comment 输入的文字
     */
    private boolean networkAvailable(String comment) {
        // When offline, reply mode only enables the send button again. Comment mode inserts the
        // failed placeholder, clears the editor and hides the keyboard. Returns true only when
        // online.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (isReplyType) {//回复内容
                mTvCommentSend.setEnabled(true);
            } else {
                updateFaildItemUI(false, comment, 0);
                mEditview.setText("");
                showEditState(false);
            }
            return false;
        }
        return true;
    }

    /**
     * 更新item UI
     */
    private void updateFaildItemUI(boolean isVoice, String comment, int duration) {
        // Without a stored user the head image stays null and the gift URL empty.
        String headimgurl = null;
        String gifthatsurl = "";
        int userVipType = 0;
        MasterUser masterUser = LoginController.getMasterUser();
        if (null != masterUser) {
            headimgurl = masterUser.getHeadimgurl();
            gifthatsurl = masterUser.getGiftImgUrl();
            if (masterUser.userVip != null) {
                userVipType = masterUser.userVip.cardType;
            }
        }
        if (null == mFaildComment) {
            mFaildComment = new CommentsCompatible();
        }
        // The placeholder gets comment id -1, the failed-send flag and the current time. Type 2
        // with duration is used for voice; type 1 is used for text.
        mFaildComment.setCommentId(-1);
        mFaildComment.setHeadImgUrl(headimgurl);
        mFaildComment.setDelStatus(1);
        mFaildComment.setSendFaild(true);
        mFaildComment.setCreateTime(System.currentTimeMillis());
        mFaildComment.setComment(comment);

        mFaildComment.gifthatsurl = gifthatsurl;
        mFaildComment.userVipType = userVipType;
        if (isVoice) {
            mFaildComment.setType(2);
            mFaildComment.setDuration(duration);
        } else {
            mFaildComment.setType(1);
        }

        List<CommentsCompatible> mAllDatas = mCommentAdapter.getData();
        // The index is computed before the empty check. For an empty list it is 0, and the list is
        // rebuilt as a type-106 title plus the placeholder typed 100.
        mTempScrollIndex = getFirstNormalIndex(mAllDatas);
        if (null != mAllDatas && !mAllDatas.isEmpty()) {
            mAllDatas.add(mTempScrollIndex, mFaildComment);
        } else {//第一条留言的情况
            mAllDatas = new ArrayList<>();
            CommentsCompatible mCommentTitle = CommentsCompatibleUtil.addViewModuleTitle(106, getString(R.string.str_comment, ""), null);

            mFaildComment.setItemType(100);
            mAllDatas.add(mCommentTitle);
            mAllDatas.add(mFaildComment);
        }
        mCommentAdapter.setNewData(mAllDatas);
        mCommentAdapter.notifyDataSetChanged();

        // Unlike updateSucItem, this scroll does not check the index against the list size.
        if (mTempScrollIndex > 1) {
            mEditview.postDelayed(() -> getRecyclerView().scrollToPosition(mTempScrollIndex), 500L);
        }
    }

    /**
     * 底部iv点击事件转换以及键盘
     */
    private void showEditState(boolean isState) {
        // Always leaves the send button visible and enabled. true focuses the editor and opens the
        // keyboard; false clears focus and hides the keyboard.
        bVoiceState = false;
        mTvCommentSend.setVisibility(View.VISIBLE);
        mTvCommentSend.setEnabled(true);
        mEditview.setVisibility(View.VISIBLE);
        if (isState) {
            mEditview.requestFocus();
            SoftInputUtil.showSoftInput(mEditview);
        } else {
            mEditview.clearFocus();
            SoftInputUtil.hideSoftInput(this);
        }
    }

    /**
     * 网络请求评论失败
     */
    @Override
    public void getCommentFailed() {
        // The postfix decrement is compared first and then the new value is read. For example,
        // page 3 gives 3 > 1, the value drops to 2, and 2 is assigned; page 1 gives 1 > 1 false,
        // the value drops to 0, and 1 is assigned.
        mPageNo = mPageNo-- > 1 ? mPageNo : 1;
        endFreshingView();
        ToastUtil.toast("服务异常");
        addFailedCommentItem();
    }

    /**
     * Re-adds the last failed placeholder after a failed list load. It returns early when no post
     * has failed yet or the adapter is missing.
     */
    private void addFailedCommentItem() {
        if (null == mFaildComment) {
            return;
        }
        if (null == mCommentAdapter) {
            return;
        }
        List<CommentsCompatible> mAllData = new ArrayList<>();
        List<CommentsCompatible> mSrcData = mCommentAdapter.getData();

        if (null != mSrcData && !mSrcData.isEmpty()) {
            int selectIndex = 0;
            CommentsCompatible mSrcItem = mSrcData.get(0);
            // A leading current-message row moves the default slot to 1. When that row exists, the
            // pinned or featured check also looks at the second row.
            boolean isCurrentItem = mSrcItem.isCurrentMsg();
            if (isCurrentItem) {//主播回复
                selectIndex = 1;
            }
            boolean hasTopItem = false;
            if (mSrcItem.getIstop() == IS_TOP || mSrcItem.getIsboutique() == IS_BOUTIQUE) {//置顶或者精选位置
                hasTopItem = true;
            } else if (isCurrentItem && mSrcData.size() > 1) {//主播回复
                mSrcItem = mSrcData.get(1);
                if (mSrcItem.getIstop() == IS_TOP || mSrcItem.getIsboutique() == IS_BOUTIQUE) {//置顶或者精选位置
                    hasTopItem = true;
                }
            }
            mAllData.addAll(mSrcData);

            // With a pinned or featured row the slot comes from getFirstNormalIndex; otherwise the
            // placeholder goes at 0, or at 1 after a current-message row.
            if (hasTopItem) {//是否有置顶
                mAllData.add(getFirstNormalIndex(mSrcData), mFaildComment);
            } else {//无置顶
                mAllData.add(selectIndex, mFaildComment);
            }
        } else {//没有留言
            // With no rows at all, only the placeholder is shown, without a title row.
            mAllData.add(mFaildComment);
        }
        mCommentAdapter.setNewData(mAllData);
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 获取第一条普通留言的位置，并移除占位项
     */
    private int getFirstNormalIndex(List<CommentsCompatible> mDatas) {
        // Returns 0 for a null or empty list. Otherwise it returns one past the last row that is
        // type 102, type 106, pinned or featured. For example, [normal, normal] returns 1.
        if (null == mDatas || mDatas.isEmpty()) {
            return 0;
        }
        int mIndexTop = 0;
        int mRemoveIndex = 0;

        for (int i = 0; i < mDatas.size(); i++) {
            CommentsCompatible compatible = mDatas.get(i);
            if (compatible.getItemType() == 102 || compatible.getItemType() == 106
                    || compatible.getIstop() == IS_TOP || compatible.getIsboutique() == IS_BOUTIQUE) {//置顶或者精选的index
                mIndexTop = i;
            }
            if (compatible.getItemType() == 107) {
                mRemoveIndex = i;
            }
        }
        // The last type-107 row is removed from the caller's list, but only when its index is
        // above 0.
        if (mRemoveIndex > 0) {
            mDatas.remove(mRemoveIndex);
        }
        return mIndexTop + 1;
    }

    /**
     * True when a reply targets the comment itself rather than a named user; getReplyPointJson
     * reads it.
     */
    private boolean isPonitPinglunType;

    private void showDelelteDialog() {
        if (null == mReplyItem) {
            return;
        }
        // The keyboard is hidden first so the bottom dialog is not covered.
        mEditview.clearFocus();
        SoftInputUtil.hideSoftInput(CommentListMutiTypeActivity.this);
        ViewHolder holder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        DialogPlus dialog = DialogPlus.newDialog(getContext()).setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View delete = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        View close = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        delete.setOnClickListener(v -> {
            if (null != dialog) {
                dialog.dismiss();
            }
            // The dialog is dismissed before the checks, so the delete is silently dropped when
            // offline or when no valid index is set.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (mReplyIndex < 0) {
                return;
            }
            // Fetches the parent comment row at mReplyIndex; the presenter receives that row plus
            // the reply's own index within it.
            CommentsCompatible compatible = (CommentsCompatible) getAdapter().getData().get(mReplyIndex);
            mPresenter.deleteReply(compatible, mReplyItem.index);
        });
        close.setOnClickListener(v -> {
            if (null != dialog) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    @Override
    public void deleteReplyStatus(boolean status) {
        // On success the editor is emptied and the rows are redrawn; the item itself is removed by
        // the presenter's data changes, not here.
        if (status) {
            ToastUtil.showMessage("删除成功");
            mEditview.setText("");

            if (null != getAdapter()) {
                getAdapter().notifyDataSetChanged();
            }
        } else {
            ToastUtil.showMessage("删除失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Short voice playback is stopped whenever the page leaves the foreground.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        // Reply mode is cleared, the keyboard hidden and the placeholder released before the back
        // event is reported and the base class tears down.
        isReplyType = false;
        SoftInputUtil.hideSoftInput(CommentListMutiTypeActivity.this);
        mFaildComment = null;

        //对应 PV 上报
        AnalysisBehaviorPointRecoder.story_comment_back(getSingleIdPointJson().toString());
        super.onDestroy();
    }

    public JSONObject getSingleIdPointJson() {
        JSONObject extendJson = new JSONObject();
        // Returns an empty object when there is no story bean and the id is 0. Otherwise
        // product_id is added only when a product exists, and story-id falls back to the bean's id
        // when mStoryId is 0. For example, mStoryId 0 with bean id 42 gives "42".
        if (null == mStoryBean && mStoryId == 0) {
            return extendJson;
        }
        if (null != mStoryBean && mStoryBean.getProduct() != null) {
            extendJson.put("product_id", mStoryBean.getProduct().getProductid());
        }
        extendJson.put("story-id", "" + (mStoryId == 0 ? mStoryBean.getStoryid() : mStoryId));
        return extendJson;
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before the base class handles back, so audio does not keep playing
        // after the page closes.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        super.onBackPressed();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "story-comment";
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    /**
     * Exposes the intent comment id, which may be null.
     */
    public String getStoryCommentId() {
        return mStoryCommentId;
    }



}
