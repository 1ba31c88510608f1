/*
 * Shows the paged comment list for one story, opened either with a story bean or with a comment id
 * from a message, and lets the user post text or voice comments, reply to comments and delete
 * their own replies. onCreate reads the intent extras, initContentView picks the isFromMsg mode
 * and builds the input bar, and onRefresh loads page 1 through reFreshList; onLoadMore then
 * appends further 30-item pages. A sent comment enters the list through updateSucItem and a failed
 * one through updateFaildItemUI as the single mFaildComment; both go after the pinned current
 * message and any top or boutique rows. Voice clips run from PressToSpeakListen or the 60-second
 * timer through handleCommonSendVoice, an OSS upload and doCommendVoice. Reply and delete start
 * from EventBus events and share mReplyItem and replyIndex with doCommendText and deleteReply.
 */
package com.ks.kaishustory.pages.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioActivity;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentDeleteClickEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.KeyboardChangeListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.shortvoice.ShortVoiceRecorder;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CheckAudioPermission;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this router path; callers pass the "comment_id" string extra, the "story_data"
 * parcelable extra, or both, and onCreate reads them.
 */
@Route(path = "/ks_home_center/story_or_specail_comment_list")
public class StoryCommentListActivity extends RecycleViewWithAudioActivity implements View.OnClickListener, CommentRecyclerAdapter.IRemoveClearListener, AudioManager.OnAudioFocusChangeListener {
    private static final String DATA = "DATA";

    /**
     * Number of the last page fetched. reFreshList resets it to 1, and onLoadMore raises it before
     * each request and lowers it again on error or a bad response, so a retry asks for the same
     * page.
     */
    protected int page = 0;
    /**
     * Replaced by handleCommonSendVoice with the recorder's upload path before each upload, and
     * skipped when that path is null.
     */
    private String uploadFilePath = "<upload_file_path>";
    /**
     * Object name of the recorded clip; handleCommonSendVoice sets it from
     * voiceRecorder.getVoiceName() and appends it to the OSS key prefix.
     */
    private String uploadObject = "haha.mp3";
    private TextView tv_commentcount;

    private SimpleDraweeView seed_icon;
    private SimpleDraweeView simple_icon_drawwview;
    private TextView tv_empty;
    private TextView seed_name;
    private TextView seed_name_sub;
    private CommentRecyclerAdapter adapter;
    private View mHeadlayout;
    private ImageView headRightArrowIv;

    /**
     * Set in initContentView from whether comment_id is non-empty, and cleared in removed() when
     * the pinned current message is deleted, which returns the page to the plain count header.
     */
    private boolean isFromMsg; // 是否是从消息界面进来的

    //语音部分
    private SimpleDraweeView blur_bg;
    private ShortVoiceRecorder voiceRecorder;

    /**
     * True while the voice bar replaces the text field. showVoiceState sets it, and showEditState
     * and hideAndshowEdit clear it. The switch button reads it to decide which way to toggle.
     */
    boolean bVoiceState = false;
    private EditText editview;
    private ImageView voice_size;
    private TextView voice_text;
    private TextView mSendTv;
    private TextView mTimeTv;
    private RelativeLayout mTimeLayout;
    private View voicebottom;
    private View voiceicon;
    private View vbottom;
    private TextView tvexchage;

    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Id of the comment pinned at the top in message mode; getNewCommentList drops rows with this
     * id from every loaded page so the pinned comment is not shown twice.
     */
    private int mCurrentCommentId;
    /**
     * Comment total taken from the server's total_count. It goes up by one on each successful send
     * and down by one on each removal, and it is returned to the caller as comment_back_count.
     */
    private int mListSize;
    private String mStoryName;
    private boolean isHavaCurrentMsg; // 是否有当前消息ID（只有从消息列表点进来才有）
    /**
     * Dim-screen wake lock held while recording. The touch-up, cancel, exception and timer-finish
     * paths and onPause each check isHeld before releasing it, because releasing an unheld wake
     * lock throws.
     */
    private PowerManager.WakeLock wakeLock;
    private String mUserId;
    private String mStoryCommentId;
    /**
     * Elapsed seconds shown while recording, with -1 meaning idle. Because the first onTick raises
     * it to 0, the label starts at 00秒; destoryDownTimer and onFinish put it back to -1.
     */
    private int mTimerSeconds = -1;
    private StoryBean mStoryBean;
    /**
     * Enforces the 60-second recording limit. startTimeDown creates it lazily and destoryDownTimer
     * cancels it and sets it to null, so each new press builds a fresh timer.
     */
    private CountDownTimer mDownTimer;

    //回复
    private boolean isReplyType; //是否进入回复界面
    /**
     * Set in onEventReplyEvent: true when the tapped item has no originnickname. getReplyPointJson
     * then reports 评论 instead of 回复.
     */
    private boolean isPonitPinglunType; //点击的那条是否是评论
    private CommentMsgItem mReplyItem; //当前回复的消息
    /**
     * Records that setNoMoreStatu(true) installed the blank footer for an empty list, so a later
     * refresh that returns comments knows to restore the normal "没有更多了" footer.
     */
    private boolean isSetEmpty;
    /**
     * Refers to a row in the adapter data, which also includes the pinned and failed entries. The
     * reply success callback checks it against the current list size before using it.
     */
    private int replyIndex;  //回复那条留言的index;

    /**
     * Length value from voiceRecorder.stopRecoding that handleCommonSendVoice answers with the
     * 没有权限 toast; any other non-positive length gets the 时间太短 toast.
     */
    public static final int INVALID_FILE = -1011;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置弹出小键盘的时候，Content区域重置窗口大小，因为部分页面没有head的ui，如果不设置
         * 该方法会讲布局顶起，顶部出现一段空白，调起软键盘时问题严重。该方法需要在onCreate调用
         */
        mStoryCommentId = getIntent().getStringExtra("comment_id");
        // The parcelable may be absent; initContentView then falls back to the story currently
        // playing.
        mStoryBean = getIntent().getParcelableExtra("story_data");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void customBack() {
        // Hands the current comment count back to the caller as comment_back_count. Unlike
        // onBackPressed, it does not add comment_story_id.
        Intent backIntent = new Intent();
        backIntent.putExtra("comment_back_count", mListSize);
        setResult(Activity.RESULT_OK, backIntent);
        super.customBack();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // A non-empty comment_id switches to message mode: that comment is pinned at the top after
        // the refresh, and the header arrow that offers to play the story is shown.
        if (TextUtils.isEmpty(mStoryCommentId)) {
            isFromMsg = false;
        } else {
            isFromMsg = true;
        }
        // Without a story_data extra the page uses the playing story. In message mode the refresh
        // response can later replace it with the server's storyinfo.
        if (mStoryBean == null) {
            mStoryBean = PlayingControlHelper.getPlayingStory();
        }
        if (!isFromMsg) { // 如果从消息界面进来刚才已经赋值过，这个时候还需要播放故事，不需要赋值
            // Outside message mode a story is the only thing a request can be built from, so the
            // activity closes before any view setup when there is none.
            if (mStoryBean == null) {
                finish();
                return;
            }
            mStoryName = mStoryBean.getStoryname();
        }

        AnalysisBehaviorPointRecoder.story_comment_comment_ready(getShowPointJson());
        mUserId = KaishuApplication.getMasterUserId();
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.comment_list_root_layout);
        // A touch-down on empty space leaves voice mode and hides the keyboard. The return value
        // is whatever hideSoftInputFromWindow reports, so the touch is consumed only when a hide
        // request succeeded.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAndshowEdit();
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        // Repeats the root layout handling on the RecyclerView, so taps on the list itself also
        // collapse the input.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAndshowEdit();
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        simple_icon_drawwview = (SimpleDraweeView) findViewById(R.id.simple_icon_drawwview);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText("期待宝贝儿的留言哦~");
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, R.drawable.ic_leave_word);

        // Shows the loading state before the first request. Every branch of onRefresh and both
        // reFreshList callbacks end it with endFreshingView.
        showFreshingView();

        initInputUI();
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // When the keyboard closes in reply mode with a blank field, reply mode is dropped and the
        // field gets its normal hint and margins back. If text remains, the reply target is kept
        // for sending.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) { //键盘隐藏时候
                    String editStr = editview.getText().toString().trim();
                    if (isReplyType && TextUtils.isEmpty(editStr)) {
                        isReplyType = false;
                        setNormalInputLayout(false);
                    }
                }
            }
        });

        // Loads the first page right away, through the same network and story checks used by
        // pull-to-refresh.
        onRefresh();

    }

    /**
     * 查看留言
     *
     * @return
     */
    private String getShowPointJson() {
        // Analytics payload for viewing the list, for example
        // {"story-id":"12","is_msg_win_show":"Y"} when opened from a message. When there is no
        // story it returns an empty string rather than JSON.
        String json = "";
        if (mStoryBean == null) {
            return json;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-id", "" + mStoryBean.getStoryid());
        jsonObject.put("is_msg_win_show", isFromMsg ? "Y" : "N");
        json = jsonObject.toString();
        return json;
    }

    /**
     * 查看故事本身
     *
     * @return
     */
    private String getSingleIdPointJson() {
        // Analytics payload naming only the story; empty string when there is no story.
        String json = "";
        if (mStoryBean == null) {
            return json;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-id", "" + mStoryBean.getStoryid());
        json = jsonObject.toString();
        return json;
    }

    /**
     * 发送留言
     *
     * @return
     */
    private String getReplyPointJson() {
        String json = "";
        if (mStoryBean == null) {
            return json;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-id", "" + mStoryBean.getStoryid());
        // Reply mode reports 评论 when replying to a comment itself (no originnickname) and 回复 when
        // replying to a reply; a new top-level comment reports 留言. Both send paths call this
        // before doCommendText, which clears isReplyType.
        String typeStr = "";
        if (isReplyType) {
            if (isPonitPinglunType) {
                typeStr = "评论";
            } else {
                typeStr = "回复";
            }
        } else {
            typeStr = "留言";
        }
        jsonObject.put("type", typeStr);
        json = jsonObject.toString();
        return json;
    }

    private void initInputUI() {
        // The wake lock is created here but acquired only on a record press. The recorder posts
        // volume levels to micImageHandler, which updates the level icon.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        voiceRecorder = new ShortVoiceRecorder(micImageHandler);

        voicebottom = findViewById(R.id.voicebottom);
        voicebottom.setBackgroundColor(Color.parseColor("#ffffff"));
        mTimeLayout = (RelativeLayout) findViewById(R.id.comment_voice_time_layout);
        mTimeTv = (TextView) findViewById(R.id.comment_voice_time_tv);
        voice_size = (ImageView) findViewById(R.id.voice_size);
        voice_text = (TextView) findViewById(R.id.voice_text);
        voiceicon = findViewById(R.id.comment_voice_iv);
        // Press-and-hold recording, slide-up cancel and release-to-send are all handled by
        // PressToSpeakListen.
        voiceicon.setOnTouchListener(new PressToSpeakListen());

        editview = (EditText) findViewById(R.id.editview);
        editview.requestFocus();
        editview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label turns green when the trimmed text is non-empty and grey
                // otherwise. At 200 or more trimmed characters, the warning toast appears again on
                // every further edit.
                String textContent = editview.getText().toString().trim();
                int length = textContent.length();
                if (length > 0) {
                    mSendTv.setTextColor(Color.parseColor("#82ce6a"));
                } else {
                    mSendTv.setTextColor(Color.parseColor("#afafaf"));
                }
                // toast提示
                if (length >= 200) {
                    Toast toast = Toast.makeText(StoryCommentListActivity.this, "评论最多输入200字", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 360);
                    toast.show();
                }
            }
        });

        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the IME send action or a hardware Enter press. Blank input is consumed
                // without sending. The send button is disabled until showEditState or the reply
                // path enables it again, and while it is disabled a send does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!mSendTv.isEnabled()) {
                        handled = true;
                    } else if (TextUtils.isEmpty(editview.getText().toString().trim())) {
                        handled = true;
                    } else {
                        // Without a login this opens the login screen and keeps the typed text.
                        // The send button is not disabled in that case.
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(KaishuApplication.getContext());
                            handled = true;
                        } else {
                            mSendTv.setEnabled(false);
                            AnalysisBehaviorPointRecoder.story_comment_comment_send_button(getReplyPointJson());
                            doCommendText(editview.getText().toString());
                            handled = true;
                        }
                    }
                }
                return handled;
            }
        });

        mSendTv = (TextView) findViewById(R.id.comment_send_tv);
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the keyboard send action, except that isEnabled is not checked
                // here. A disabled view receives no clicks, so a pending send cannot be repeated
                // from this button.
                if (!TextUtils.isEmpty(editview.getText().toString().trim())) {
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(KaishuApplication.getContext());
                    } else {
                        mSendTv.setEnabled(false);
                        AnalysisBehaviorPointRecoder.story_comment_comment_send_button(getReplyPointJson());
                        doCommendText(editview.getText().toString());
                    }
                }
            }
        });

        tvexchage = findViewById(R.id.tvexchage);
        tvexchage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between text and voice input. Switching to voice first checks the record
                // permission; if it is missing, the page stays in text mode and shows a toast.
                if (bVoiceState) {
                    AnalysisBehaviorPointRecoder.story_comment_comment_text_icon(getReplyPointJson());
                    showEditState(true);
                } else {
                    AnalysisBehaviorPointRecoder.story_comment_comment_sound_icon(getReplyPointJson());
                    Log.e("CommentList","11111111111");
                    if(!CheckAudioPermission.isHasPermission()){
                        Log.e("CommentList","22222");
                        ToastUtil.showMessage("请检查手机的录音权限");
                    }else{
                        showVoiceState();
                    }
                }
            }
        });
    }

    /**
     * The recorder's volume level in msg.what is clamped to 0..5 and picks one of the six level
     * images. For example, 7 shows ress[5] and -1 shows ress[0], so an out-of-range level never
     * indexes past the array.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int[] ress = {R.drawable.sobot_recording_volum1,
                    R.drawable.sobot_recording_volum2,
                    R.drawable.sobot_recording_volum3,
                    R.drawable.sobot_recording_volum4,
                    R.drawable.sobot_recording_volum5,
                    R.drawable.sobot_recording_volum6,};
            int r = msg.what;
            if (msg.what < 0) {
                r = 0;
            }
            if (msg.what > 5) {
                r = 5;
            }
            if (voice_size != null) {
                voice_size.setImageResource(ress[r]);
            }
        }
    };

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        // adapter初始化
        if (adapter == null) {
            adapter = new CommentRecyclerAdapter(StoryCommentListActivity.this);
            adapter.setClearListener(this);
            // Registers this activity as the load-more listener, so reaching the footer calls
            // onLoadMore.
            adapter.setMore(R.layout.view_more, this);
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            TextView t = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (t != null) {
                t.setText("没有更多了");
            }
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_playright_title, null, false);
                    mHeadlayout = view.findViewById(R.id.comment_head_layout);
                    seed_icon = (SimpleDraweeView) view.findViewById(R.id.seed_icon);
                    seed_name = (TextView) view.findViewById(R.id.seed_name);
                    seed_name_sub = (TextView) view.findViewById(R.id.seed_name_sub);
                    tv_commentcount = (TextView) view.findViewById(R.id.tv_commentcount);
                    headRightArrowIv = (ImageView) view.findViewById(R.id.comment_head_rightarrow);

                    mHeadlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The header reacts only while its arrow is visible, which is in
                            // message mode, and opens the play confirmation for mStoryBean.
                            if (headRightArrowIv.getVisibility() == View.VISIBLE && mStoryBean != null) {
                                AnalysisBehaviorPointRecoder.story_comment_msg_win_click(getSingleIdPointJson());
                                showToPlayDialog();
                            }
                        }
                    });

                    // Outside message mode the story is already known, so the header is filled at
                    // once. In message mode it stays empty until the refresh response supplies the
                    // story and calls updateHeadStoryUI.
                    if (!isFromMsg) {
                        headRightArrowIv.setVisibility(View.GONE);
                        updateHeadStoryUI();
                    } else {
                        headRightArrowIv.setVisibility(View.VISIBLE);
                    }

                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            // Default end-of-list footer; setNoMoreStatu swaps it for a blank one when the story
            // has no comments.
            adapter.setNoMore(view_no_more);
            return adapter;
        } else {
            return adapter;
        }
    }

    /**
     * Fills the header from mStoryBean. For voicetype 4 the title gets two lines and the subtitle
     * is hidden even when present; otherwise the title gets one line and the subtitle shows only
     * when non-empty, overriding the visibility set just before.
     */
    private void updateHeadStoryUI() {
        if (mStoryBean != null) {
            seed_icon.setImageURI(mStoryBean.getIconurl());
            seed_name.setText(mStoryBean.getStoryname());
            if (TextUtils.isEmpty(mStoryBean.getSubhead())) {
                seed_name_sub.setVisibility(View.GONE);
            } else {
                seed_name_sub.setVisibility(View.VISIBLE);
                seed_name_sub.setText(mStoryBean.getSubhead());
            }
            // 把副标题隐藏
            if (mStoryBean.getVoicetype() == 4) {
                seed_name.setLines(2);
                seed_name_sub.setVisibility(View.GONE);
            } else {
                seed_name.setLines(1);
                seed_name_sub.setVisibility(TextUtils.isEmpty(mStoryBean.getSubhead()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected String getMidTitleName() {
        return "全部留言";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected String getUmPageRealName() {
        return "全部留言";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_story_comment_list;
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore comes from the latest response. It is true only when the server reports
        // more and the page it returned was non-empty, so an empty page ends paging even if more
        // is set.
        if (bCanloadMore == false) {
            getAdapter().stopMore();
        } else {
            String userId = getUserId_2();
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            int storyId = 0;
            if (mStoryBean != null) {
                storyId = mStoryBean.getStoryid();
            }
            // Advanced before the request so each callback can undo it. For example: page 2 →
            // request page 3 → error → back to 2.
            page++;
            HttpRequestHelper.storyCommentList(userId, storyId, mStoryCommentId, (page) + "", "30", new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    page--;
                }

                @Override
                public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                    CommentData categoryItemDate = CommentData.parse(response);
                    if (categoryItemDate == null || categoryItemDate.errcode != 0) {
                        page--;
                    } else {
                        if ((categoryItemDate.result != null) && (categoryItemDate.result.pageinfo != null)) {
                            CommentPageInfo pageListInfo = categoryItemDate.result.pageinfo;
                            List<Comment> categoryItems = pageListInfo.list;
                            // An empty page stops further loading even when the server still
                            // reports more.
                            bCanloadMore = pageListInfo.more && categoryItems != null && categoryItems.size() > 0;

                            if (categoryItems != null && !categoryItems.isEmpty()) {
                                // In message mode the pinned comment already sits at index 0, so
                                // its copy is filtered out of every later page as well.
                                if (isHavaCurrentMsg) {
                                    ArrayList<Comment> newList = getNewCommentList(categoryItems);
                                    // The returned list is refilled in place with the filtered
                                    // rows instead of being replaced.
                                    categoryItems.clear();
                                    categoryItems.addAll(newList);
                                }

                                adapter.addAll(categoryItems);
                            }
                        }
                    }
                    return categoryItemDate;
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // With no network, or with neither a comment id nor a story, there is nothing to request,
        // so only the loading state ends.
        if (!CommonUtils.isNetworkAvailable()) {
            endFreshingView();
        } else {
            if (TextUtils.isEmpty(mStoryCommentId) && mStoryBean == null) {
                endFreshingView();
            } else {
                reFreshList();
            }
        }
    }

    /**
     * Story id sent with refresh requests. It stays 0 when there is no story bean; onRefresh and
     * changeStory only refresh in that case when mStoryCommentId is set.
     */
    private int tempStoryId = 0;
    /**
     * Position the list scrolls to after a sent or failed comment is inserted below pinned or top
     * rows. The delayed Runnable reads it when it runs.
     */
    private int tempScrollIndex = 0;
    private Handler mDelayHandler = new Handler();


    public void reFreshList() {
        String userId = getUserId_2();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        if (mStoryBean != null) {
            tempStoryId = mStoryBean.getStoryid();
        }
        // A refresh always restarts from page 1, so onLoadMore continues from page 2.
        page = 1;
        HttpRequestHelper.storyCommentList(userId, tempStoryId, mStoryCommentId, (page) + "", "30", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed refresh keeps the rows already shown and re-inserts the pending failed
                // comment, so it stays visible after the error.
                page = 1;
                endFreshingView();
                ToastUtil.toast("服务异常");
                if (mFaildComment != null && adapter != null) {
                    ArrayList<Comment> tempList = new ArrayList<>();
                    List<Comment> categoryItems = adapter.getAllData();
                    if (categoryItems == null || categoryItems.isEmpty()) {
                        tempList.add(mFaildComment);
                    } else {
                        Comment comment = categoryItems.get(0);
                        int defaultIndex = 0;
                        boolean isHaveTopGoods = false;

                        // A pinned current message occupies index 0, so without top rows the new
                        // entry goes to index 1.
                        if (comment.isCurrentMsg) {
                            defaultIndex = 1;
                        }

                        // Top or boutique rows at the start, or right after the pinned message,
                        // move the insertion point past them through getFirstNormalIndex.
                        if (comment.istop == 1 || comment.isboutique == 1) {
                            isHaveTopGoods = true;
                        } else if (comment.isCurrentMsg && categoryItems.size() > 1) {
                            Comment nextComment = categoryItems.get(1);
                            if (nextComment.istop == 1 || nextComment.isboutique == 1) {
                                isHaveTopGoods = true;
                            }
                        }

                        // 把备份的留言再次赋值上去
                        tempList.addAll(categoryItems);
                        if (isHaveTopGoods) {
                            int firstNormalIndex = getFirstNormalIndex(categoryItems);
                            tempList.add(firstNormalIndex, mFaildComment);
                        } else {
                            tempList.add(defaultIndex, mFaildComment);
                        }
                    }

                    adapter.clear();
                    adapter.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                // The adapter is cleared before the response is parsed, so an unparsable or error
                // response leaves the list empty.
                endFreshingView();
                adapter.clear();
                CommentData categoryItemDate = CommentData.parse(response);
                if (categoryItemDate != null && categoryItemDate.errcode == 0) {
                    if ((categoryItemDate.result != null) && (categoryItemDate.result.pageinfo != null)) {
                        CommentPageInfo pageListInfo = categoryItemDate.result.pageinfo;
                        if (pageListInfo != null) {
                            Comment currentComment = categoryItemDate.result.msgStoryCommentInfo;
                            List<Comment> categoryItems = pageListInfo.list;
                            // The server's total, not the size of this page, drives the count text
                            // and the empty state.
                            mListSize = pageListInfo.total_count;
                            bCanloadMore = pageListInfo.more && categoryItems != null && categoryItems.size() > 0;

                            // An empty story gets the blank footer and the empty illustration. A
                            // later non-empty result restores the normal footer only if isSetEmpty
                            // recorded that swap.
                            if (mListSize <= 0) {
                                setNoMoreStatu(true);
                                simple_icon_drawwview.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                simple_icon_drawwview.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.GONE);
                                if (isSetEmpty) {
                                    setNoMoreStatu(false);
                                }
                            }

                            // Server storyinfo with a positive id replaces the local story,
                            // including one taken from the playing story as a fallback. The
                            // adapter then receives whichever story is current.
                            if (categoryItemDate.result.storyinfo != null && categoryItemDate.result.storyinfo.getStoryid() > 0) {
                                mStoryBean = categoryItemDate.result.storyinfo;
                            }

                            adapter.setStoryData(mStoryBean);
                            // Message mode with a valid current comment removes that comment's
                            // copy from the page and puts the comment first, marked isCurrentMsg,
                            // so the insertion logic accounts for it. For example, ids [5,9,7]
                            // with current 9 become [9*,5,7].
                            if (isFromMsg && currentComment != null && currentComment.storycommentid > 0) {
                                isHavaCurrentMsg = true;
                                mCurrentCommentId = currentComment.storycommentid;

                                if (categoryItems == null) {
                                    categoryItems = new ArrayList<>();
                                }
                                ArrayList<Comment> newList = getNewCommentList(categoryItems);
                                categoryItems.clear();
                                categoryItems.addAll(newList);

                                // 当前留言放在列表第一个，列表里的同一条已被去掉
                                currentComment.isCurrentMsg = true;
                                updateHeadStoryUI();
                                // The header shows 当前留言 in this mode, and the real total goes to
                                // the adapter through setListSize instead.
                                setCommentCount("当前留言");
                                adapter.setListSize(mListSize);
                                categoryItems.add(0, currentComment);
                            } else {
                                isHavaCurrentMsg = false;
                                setCommentCount("留言" + mListSize + "条");
                            }

                            // The pending failed comment is placed again on every successful
                            // refresh, using the same slot rule as updateFaildItemUI. There is no
                            // older failed row to remove here, because the list was just rebuilt
                            // from the server.
                            if (mFaildComment != null) {
                                if (categoryItems == null || categoryItems.isEmpty()) {
                                    categoryItems = new ArrayList<>();
                                    categoryItems.add(mFaildComment);
                                } else {
                                    Comment comment = categoryItems.get(0);
                                    int defaultIndex = 0;
                                    boolean isHaveTopGoods = false;

                                    if (comment.isCurrentMsg) {
                                        defaultIndex = 1;
                                    }

                                    if (comment.istop == 1 || comment.isboutique == 1) {
                                        isHaveTopGoods = true;
                                    } else if (comment.isCurrentMsg && categoryItems.size() > 1) {
                                        Comment nextComment = categoryItems.get(1);
                                        if (nextComment.istop == 1 || nextComment.isboutique == 1) {
                                            isHaveTopGoods = true;
                                        }
                                    }

                                    if (isHaveTopGoods) {
                                        int firstNormalIndex = getFirstNormalIndex(categoryItems);
                                        categoryItems.add(firstNormalIndex, mFaildComment);
                                    } else {
                                        categoryItems.add(defaultIndex, mFaildComment);
                                    }
                                }
                            }


                            adapter.addAll(categoryItems);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return categoryItemDate;
            }
        });
    }

    /**
     * Returns a new list without any row whose storycommentid equals mCurrentCommentId. The
     * remaining order is kept, and every matching row is dropped, not just the first one.
     */
    private ArrayList<Comment> getNewCommentList(List<Comment> categoryItems) {
        ArrayList<Comment> commentArrayList = new ArrayList<>();
        for (Comment commentItem : categoryItems) {
            if (commentItem.storycommentid != mCurrentCommentId) {
                commentArrayList.add(commentItem);
            }
        }
        return commentArrayList;
    }

    /**
     * 设置nomore样式
     */
    private void setNoMoreStatu(boolean isMoreEmpty) {
        if (isMoreEmpty) {
            isSetEmpty = true;
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            ImageView noMoreIv = (ImageView) view_no_more.findViewById(R.id.loadmore_iv);
            if (noMoreIv != null) {
                noMoreIv.setVisibility(View.GONE);
            }
            TextView nomoreTv = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (nomoreTv != null) {
                nomoreTv.setVisibility(View.GONE);
            }
            adapter.setNoMore(view_no_more);
            adapter.notifyDataSetChanged();
        } else {
            isSetEmpty = false;
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            TextView t = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (t != null) {
                t.setText("没有更多了");
            }
            adapter.setNoMore(view_no_more);
        }
    }

    /**
     * Turns an empty master user id into null; the request paths then replace null with "" before
     * sending.
     */
    private String getUserId_2() {
        String userId = KaishuApplication.getMasterUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = null;
        }
        return userId;
    }

    /**
     * The pending failed comment is dropped first so the reload does not insert it again. The
     * check looks at the playing story, mStoryBean and mStoryCommentId, which reFreshList loads
     * by.
     */
    public void changeStory() {
        if (mFaildComment != null) {
            // Removing the row by object identity works because the same mFaildComment object is
            // reused for every failure.
            adapter.remove(mFaildComment);
            mFaildComment = null;
        }
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory == null && mStoryBean == null && TextUtils.isEmpty(mStoryCommentId)) {
            endFreshingView();
        } else {
            reFreshList();
        }
    }

    /**
     * At most one failed comment is kept. updateFaildItemUI reuses this object, and refreshes
     * re-insert it until changeStory or onDestroy clears it.
     */
    private Comment mFaildComment; // 发送失败的留言

    /**
     * Builds a placeholder with storycommentid -1 and the user's avatar, then rebuilds the list
     * with it placed after a pinned message or after the leading top and boutique rows. An older
     * failed row in that slot is removed first, so retries do not stack. Example: [top, top, a, b]
     * gives index 2, [top, top, F, a, b], and scroll position 3.
     */
    private void updateFaildItemUI(boolean isVoice, String content, int duration) {
        String headImageUrl = null;
        MasterUser user = KaishuApplication.getMasterUser();
        if (user != null) {
            headImageUrl = user.getHeadimgurl();
        }
        if (mFaildComment == null) {
            mFaildComment = new Comment();
        }
        mFaildComment.storycommentid = -1;
        mFaildComment.headimgurl = headImageUrl;
        mFaildComment.delstatus = 1;
        mFaildComment.isSendFaild = true;
        // The creation time is the current device time in milliseconds, stored as a string.
        mFaildComment.createtime = System.currentTimeMillis() + "";
        mFaildComment.comment = content;
        if (isVoice) {
            // For a voice failure, content is the uploaded clip's URL passed in by doCommendVoice,
            // and duration is the recorded length.
            mFaildComment.type = 2;
            mFaildComment.duration = duration;
        } else {
            mFaildComment.type = 1; //语音类型 1:文字 2:语音
        }

        tempScrollIndex = 0;
        ArrayList<Comment> tempList = new ArrayList<>();
        List<Comment> categoryItems = adapter.getAllData();
        if (categoryItems == null || categoryItems.isEmpty()) {
            tempList.add(mFaildComment);
        } else {
            Comment firstComment = categoryItems.get(0);
            int defaultIndex = 0;
            boolean isHaveTopGoods = false;

            if (firstComment.isCurrentMsg) {
                defaultIndex = 1;
            }

            if (firstComment.istop == 1 || firstComment.isboutique == 1) {
                isHaveTopGoods = true;
            } else if (firstComment.isCurrentMsg && categoryItems.size() > 1) {
                Comment nextComment = categoryItems.get(1);
                if (nextComment.istop == 1 || nextComment.isboutique == 1) {
                    isHaveTopGoods = true;
                }
            }

            if (isHaveTopGoods) {
                int indexFirstNotTop = getFirstNormalIndex(categoryItems);
                if (indexFirstNotTop < categoryItems.size()) {// 第一条普通留言若是发送失败的，先移除
                    Comment secondComent = categoryItems.get(indexFirstNotTop);
                    if (secondComent.isSendFaild) {
                        categoryItems.remove(indexFirstNotTop);
                    }
                }

                tempScrollIndex = indexFirstNotTop;
                tempList.addAll(categoryItems);
                tempList.add(indexFirstNotTop, mFaildComment);
            } else {
                // The same rule for the default slot (0, or 1 after a pinned message): an older
                // failed row there is replaced instead of kept.
                if (defaultIndex < categoryItems.size() && categoryItems.get(defaultIndex).isSendFaild) {
                    categoryItems.remove(defaultIndex);
                }
                tempList.addAll(categoryItems);
                tempList.add(defaultIndex, mFaildComment);
            }
        }

        adapter.clear();
        adapter.addAll(tempList);
        adapter.notifyDataSetChanged();
        if (tempScrollIndex > 1) { // 滚动到置顶留言之后的第一个位置
            // The +1 turns the list index into an adapter position, because the header added in
            // getAdapter occupies position 0. The check keeps it within tempList.size().
            if (tempScrollIndex + 1 <= tempList.size()) {
                tempScrollIndex += 1;
            }
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecyclerView().scrollToPosition(tempScrollIndex);
                }
            }, 500);
        }
    }

    /**
     * 根据列表获取第一个非置顶留言位置
     *
     * @param categoryItems
     * @return
     */
    private int getFirstNormalIndex(List<Comment> categoryItems) {
        if (categoryItems != null && !categoryItems.isEmpty()) {
            int index = 0;
            int i = 0;
            Comment tempComment = categoryItems.get(0);
            if (tempComment.isCurrentMsg && categoryItems.size() > 1) { // 跳过第一个当前留言
                i = 1;
            }
            for (; i < categoryItems.size(); i++) {
                Comment commentData = categoryItems.get(i);
                if (commentData.istop != 1 && commentData.isboutique != 1) { // 获取第一个非置顶精华留言
                    index = i;
                    break;
                }
            }
            if (index == 0) {
                index = categoryItems.size();
            }

            return index;
        }
        return 0;
    }

    /**
     * The header may not be inflated yet when a response arrives, so a missing count view is
     * skipped.
     */
    private void setCommentCount(String str) {
        if (tv_commentcount != null) {
            tv_commentcount.setText(str);
        }
    }

    /**
     * Adds the server's new comment. The count rises by one; in message mode the header shows
     * 当前留言, so the count goes to the adapter instead. The comment is placed by the same slot rule
     * as a failed one, but an existing failed row is left where it is.
     */
    private void updateSucItem(Comment comment) {
        simple_icon_drawwview.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);

        mListSize++;
        if (isFromMsg) {
            adapter.setListSize(mListSize);
        } else {
            setCommentCount("留言" + mListSize + "条");
        }


        tempScrollIndex = 0;
        ArrayList<Comment> tempList = new ArrayList<>();
        List<Comment> categoryItems = adapter.getAllData();
        if (categoryItems == null || categoryItems.isEmpty()) {
            tempList.add(comment);
        } else {
            Comment firstComment = categoryItems.get(0);
            int defaultIndex = 0;
            boolean isHaveTopGoods = false;

            if (firstComment.isCurrentMsg) {
                defaultIndex = 1;
            }

            if (firstComment.istop == 1 || firstComment.isboutique == 1) {
                isHaveTopGoods = true;
            } else if (firstComment.isCurrentMsg && categoryItems.size() > 1) {
                Comment nextComment = categoryItems.get(1);
                if (nextComment.istop == 1 || nextComment.isboutique == 1) {
                    isHaveTopGoods = true;
                }
            }

            if (isHaveTopGoods) {
                int firstNormalIndex = getFirstNormalIndex(categoryItems);
                tempScrollIndex = firstNormalIndex;
                tempList.addAll(categoryItems);
                tempList.add(firstNormalIndex, comment);
            } else {
                tempList.addAll(categoryItems);
                tempList.add(defaultIndex, comment);
            }
        }

        adapter.clear();
        adapter.addAll(tempList);
        adapter.notifyDataSetChanged();

        // Scrolls only when at least two rows precede the insertion point; the scroll runs 500 ms
        // later on mDelayHandler.
        if (tempScrollIndex > 1) { // 滚动到置顶留言之后的第一个位置
            if (tempScrollIndex + 1 <= tempList.size()) {
                tempScrollIndex += 1;
            }
            Log.e("CommentList", "tempScrollIndex---end=" + tempScrollIndex);
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecyclerView().scrollToPosition(tempScrollIndex);
                }
            }, 500);
        }
    }

    @Override
    public void removed(boolean isNeedRefresh, boolean isCurMsg) {
        if (isNeedRefresh) {
            changeStory();
        } else {
            mListSize--;
            if (isFromMsg) {
                if (isCurMsg) {
                    setCommentCount("留言" + mListSize + "条");
                    adapter.setListSize(0);
                    mStoryCommentId = null;
                    isFromMsg = false;
                } else {
                    adapter.setListSize(mListSize);
                }
            } else {
                setCommentCount("留言" + mListSize + "条");
            }
        }
    }


    /**
     * On press, recording starts after the login, network and storage checks. Moving shows the
     * cancel hint while the finger is above the button (y < 0). Releasing sends or discards the
     * clip, and any other action, such as a cancel, discards it.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(KaishuApplication.getContext());
                    } else {
                        // Without network the press falls through to return false, so no recording
                        // starts and no further events for this gesture arrive.
                        if (CommonUtils.isNetworkAvailable()) {
                            if (!CommonUtils.isExitsSdcard()) {
                                Toast.makeText(context, "需要sd卡的支持", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            try {
                                v.setPressed(true);
                                // Holds the wake lock and audio focus for the recording. The up,
                                // cancel and timer-finish paths release both; the exception path
                                // releases the lock and discards the clip.
                                wakeLock.acquire();
                                tryToGetAudioFocus();
                                voiceRecorder.startRecording(mUserId + "_", KaishuApplication.getContext());
                                // The timer and hint start only if the recorder reports that it is
                                // recording. Returning true from the down event keeps the move and
                                // up events coming to this listener either way.
                                if (voiceRecorder.isRecording()) {
                                    voice_text.setText("上滑取消发送");
                                    mTimeLayout.setVisibility(View.VISIBLE);
                                    startTimeDown();
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                v.setPressed(false);
                                mTimeLayout.setVisibility(View.GONE);
                                if (wakeLock.isHeld())
                                    wakeLock.release();
                                if (voiceRecorder != null) {
                                    voiceRecorder.discardRecording();
                                }
                                Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    // Event coordinates are relative to the button, so a negative y means the
                    // finger has slid above its top edge.
                    if (event.getY() < 0) {
                        voice_text.setText("松开取消发送");
                    } else {
                        voice_text.setText("上滑取消发送");
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld())
                        wakeLock.release();

                    if (!voiceRecorder.isRecording()) {
                        // 录音已由倒计时结束处理
                    } else if (event.getY() < 0) {
                        // Releasing above the button drops the clip without uploading it.
                        voiceRecorder.discardRecording();
                    } else {
                        // 语音录制完毕
                        handleCommonSendVoice(false);
                    }
                    return true;
                default:
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }


    /**
     * Leaves voice mode without opening the keyboard and re-enables send. It does nothing when
     * already in text mode.
     */
    private void hideAndshowEdit() {
        if (bVoiceState) { //切换到输入框
            bVoiceState = false;
            mSendTv.setVisibility(View.VISIBLE);
            mSendTv.setEnabled(true);
            editview.setVisibility(View.VISIBLE);
            editview.clearFocus();
            voicebottom.setVisibility(View.GONE);
            tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
            tvexchage.setText("语音");
        }
    }

    /**
     * Reply mode uses a 10dp left margin instead of the 60dp normal margin, and a hint naming the
     * person being replied to. It then focuses the field and opens the keyboard.
     */
    private void setRelyLayout(String originnickname) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(8), CommonUtils.dp2px(60), CommonUtils.dp2px(8));
        editview.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(originnickname)) {
            editview.setHint("回复留言:");
        } else {
            editview.setHint("回复" + originnickname + ":");
        }
        editview.requestFocus();
        showKeyboard(editview);
    }

    /**
     * Restores the 60dp margins and the 写留言 hint. The keyboard listener passes false because the
     * keyboard is already closing.
     */
    private void setNormalInputLayout(boolean isNeedHide) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(CommonUtils.dp2px(60), CommonUtils.dp2px(8), CommonUtils.dp2px(60), CommonUtils.dp2px(8));
        editview.setLayoutParams(layoutParams);
        editview.setHint("写留言");
        editview.clearFocus();
        if (isNeedHide) {
            hideKeyboard();
        }
    }

    /**
     * Hides the text field and send label, shows the press-to-talk bar, and closes the keyboard
     * first so it does not cover the bar.
     */
    private void showVoiceState() {
        bVoiceState = true;
        editview.clearFocus();
        hideKeyboard();
        mSendTv.setVisibility(View.GONE);
        editview.setVisibility(View.GONE);
        voicebottom.setVisibility(View.VISIBLE);//语言
        tvexchage.setBackgroundResource(R.drawable.comment_tokey);
        tvexchage.setText("键盘");
    }

    /**
     * Re-enables send, so this is where a text send that disabled the button makes it usable
     * again.
     */
    private void showEditState(boolean isShowKeyboard) {
        bVoiceState = false;
        mSendTv.setVisibility(View.VISIBLE);
        mSendTv.setEnabled(true);
        editview.setVisibility(View.VISIBLE);
        voicebottom.setVisibility(View.GONE);
        tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
        tvexchage.setText("语音");

        if (isShowKeyboard) {
            editview.requestFocus();
            showKeyboard(editview);
        } else {
            editview.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * Hides the keyboard using the decor view's token, so it works whichever view currently has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * Offline, a reply keeps its text and re-enables send, while a new comment becomes the failed
     * row and the field is cleared. Online, a reply posts mReplyItem with the text, and a new
     * comment posts to mStoryBean. isReplyType is cleared once the request is queued, before any
     * callback runs.
     */
    private void doCommendText(final String str) {
        if (!CommonUtils.isNetworkAvailable()) {
            if (isReplyType) {
                mSendTv.setEnabled(true);
            } else {
                updateFaildItemUI(false, str, 0);
                editview.setText("");
                showEditState(false);
            }
        } else {
            if (isReplyType) {
                // Send is re-enabled straight away in reply mode, because the reply callbacks do
                // not go through showEditState.
                mSendTv.setEnabled(true);
                if (mReplyItem == null) {
                    return;
                }
                // The text is written into the item received from the reply event, and the same
                // object is appended to the row's reply list on success.
                mReplyItem.comment = str;
                HttpRequestHelper.replyComment(mReplyItem, new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("回复失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                        editview.setText("");
                        CommentAddnfo httpResponseBean = CommentAddnfo.parse(response);
                        if (httpResponseBean != null && httpResponseBean.errcode == 0 && httpResponseBean.result != null) {
                            ToastUtil.showMessage("回复成功");
                            List<Comment> commentList = adapter.getAllData();
                            // The target row may have moved or vanished since the tap. An
                            // out-of-range replyIndex skips the local update, and the early return
                            // also skips the layout reset below.
                            if (commentList == null || commentList.isEmpty()
                                    || replyIndex < 0 || replyIndex >= commentList.size()) {
                                return httpResponseBean;
                            }
                            // Storing the server's replyid lets deleteReply later delete this
                            // reply by id.
                            mReplyItem.replyid = httpResponseBean.result.replyid;
                            Comment commentData = commentList.get(replyIndex);
                            List<CommentMsgItem> replylistData = commentData.replylist;
                            if (replylistData == null || replylistData.isEmpty()) {
                                replylistData = new ArrayList<>();
                                replylistData.add(mReplyItem);
                                commentData.replylist = replylistData;
                            } else {
                                replylistData.add(mReplyItem);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showMessage("回复失败");
                        }
                        setNormalInputLayout(true);
                        return httpResponseBean;
                    }
                });
            } else {
                // A new comment needs mStoryBean for its id and name. On a request error the text
                // becomes the failed row, so the user can still see what was sent.
                HttpRequestHelper.doCommendText(mStoryBean.getStoryid(), mStoryBean.getStoryname(), str, new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("服务异常：" + e.getMessage());
                        updateFaildItemUI(false, str, 0);
                        editview.setText("");
                        showEditState(false);
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                        editview.setText("");
                        CommentAddBean httpResponseBean = CommentAddBean.parse(response);
                        if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                            ToastUtil.showMessage("发送成功");
                            Comment comment = httpResponseBean.result.getStorycomment();
                            if (comment != null) {
                                updateSucItem(comment);
                            }
                        } else {
                            ToastUtil.showMessage("发送失败");
                            updateFaildItemUI(false, str, 0);
                        }
                        showEditState(false);
                        return httpResponseBean;
                    }
                });

            }
            isReplyType = false;
        }
    }

    /**
     * file is the public URL of the uploaded clip. isTimerFinish true means onFinish has already
     * called showEditState, so these callbacks skip it.
     */
    private void doCommendVoice(final String file, final int duration, final boolean isTimerFinish) {
        HttpRequestHelper.doCommendVoice(mStoryBean.getStoryid(), mStoryBean.getStoryname(), file, duration, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("服务异常：" + e.getMessage());
                updateFaildItemUI(true, file, duration);
                if (!isTimerFinish) { // 如果是手动停止的录音，要重置UI
                    showEditState(false);
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                CommentAddBean httpResponseBean = CommentAddBean.parse(response);
                if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                    ToastUtil.showMessage("发送成功");
                    if (!isTimerFinish) { // 如果是手动停止的录音，要重置UI
                        showEditState(false);
                    }
                    Comment comment = httpResponseBean.result.getStorycomment();
                    if (comment != null) {
                        updateSucItem(comment);
                    }
                } else {
                    ToastUtil.showMessage("发送失败");
                    updateFaildItemUI(true, file, duration);
                    if (!isTimerFinish) { // 如果是手动停止的录音，要重置UI
                        showEditState(false);
                    }
                }
                return httpResponseBean;
            }
        });
    }

    /**
     * Stops the recorder. A positive length is uploaded to OSS under kstory/comments-audio/ and
     * passed on as the duration; INVALID_FILE and other non-positive lengths show a toast and
     * discard the clip. A failed upload only discards and logs, with no toast and no failed row.
     */
    private void handleCommonSendVoice(final boolean isTimerFinish) {
        try {
            String st1 = "没有权限";
            String st2 = "时间太短";
            String st3 = "发送失败";
            final int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                uploadFilePath = voiceRecorder.getUploadPath();
                uploadObject = voiceRecorder.getVoiceName();

                if (uploadFilePath != null) {
                    // Copied into a final local so the callback builds the URL from the name used
                    // for this upload, even though the field is shared.
                    final String voiceObject = uploadObject;
                    AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(context);
                    aliOssUpload.upload(uploadFilePath, "kstory/comments-audio/" + uploadObject, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            // The local recording is discarded once the upload finishes, before
                            // the comment is posted with the public URL.
                            voiceRecorder.discardRecording();

                            // The public URL is built from the same uploadObject name used as the
                            // upload key above, so the two prefixes and the name must stay in
                            // step. The name is taken when this upload starts, so a later
                            // recording cannot change it.
                            String res = "https://cdn.storybox.example/kstory/comments-audio/" + voiceObject;
                            LogUtil.e("上传完成" + res);
                            doCommendVoice(res, length, isTimerFinish);
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            voiceRecorder.discardRecording();
                            LogUtil.e("上传失败");
                        }

                    });
                }

            } else if (length == INVALID_FILE) {
                ToastUtil.showMessage(st1);
                // The timer is cancelled here too, because this branch can be reached from the
                // timer's onFinish as well as from a release.
                destoryDownTimer();
                voiceRecorder.discardRecording();
            } else {
                ToastUtil.showMessage(st2);
                destoryDownTimer();
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a 60-second countdown with one-second ticks. Each tick shows the elapsed seconds,
     * zero-padded below 10 (00秒 … 09秒, 10秒). On finish the UI is reset, the lock and focus are
     * released, and the clip is sent as if the button had been released.
     */
    private void startTimeDown() {
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimerSeconds++;
                    String timeValue;
                    if (mTimerSeconds < 10) {
                        timeValue = "0" + mTimerSeconds + "秒";
                    } else {
                        timeValue = mTimerSeconds + "秒";
                    }
                    mTimeTv.setText(timeValue);
                }

                @Override
                public void onFinish() {
                    // Back to the idle value, so the next recording's first tick shows 00秒 again.
                    mTimerSeconds = -1;
                    mTimeTv.setText("00秒");

                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    // Cancels the timer and sets it to null. The following release then finds the
                    // recorder stopped and sends nothing more.
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    // showEditState runs before the send, which is why doCommendVoice with
                    // isTimerFinish true does not call it again.
                    showEditState(false);
                    handleCommonSendVoice(true);
                }
            };
        }
        mDownTimer.start();
    }

    /**
     * Safe to call when no timer exists; it always resets the seconds counter to idle.
     */
    private void destoryDownTimer() {
        mTimerSeconds = -1;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    //-------------------------------------回复留言部分--------------------------------
    /**
     * 有点击事件过来清理状态
     *
     * @param event
     */
    @Subscribe
    public void onEventDelClickEvent(CommentDeleteClickEvent event) {
        // Clears the field and leaves voice mode when a delete is tapped in the list, so a
        // half-typed reply does not carry over.
        editview.setText("");
        showEditState(false);
    }

    /**
     * 点击回复留言
     *
     * @param event
     */
    @Subscribe
    public void onEventReplyEvent(CommentReplyEvent event) {
        // Ignored when no user is logged in. A deletable reply written by the current user opens
        // the delete dialog; anything else enters reply mode. event.position becomes replyIndex,
        // the adapter row holding the comment.
        MasterUser userData = KaishuApplication.getMasterUser();
        if (userData == null) {
            return;
        }

        mReplyItem = null;
        mReplyItem = event.replyItem;
        if (mReplyItem == null) {
            return;
        }

        replyIndex = event.position;

        long loginUserid = Long.parseLong(userData.getUserid());
        // Only the reply's author can delete it: both isDelete and a matching replyuserid are
        // needed, and otherwise the tap starts a reply.
        if (mReplyItem.isDelete && (loginUserid == mReplyItem.replyuserid)) { // 可以删除回复
            JSONObject jsonObject = new JSONObject();
            if (mStoryBean != null) {
                jsonObject.put("story-id", "" + mStoryBean.getStoryid());
            }
            jsonObject.put("type", "回复");
            AnalysisBehaviorPointRecoder.story_comment_delete_comment(jsonObject.toString());
            isReplyType = false;
            showDelelteDialog();
        } else { // 进入回复模式
            if (TextUtils.isEmpty(mReplyItem.originnickname)) {
                isPonitPinglunType = true;
            } else {
                isPonitPinglunType = false;
            }

            isReplyType = true;
            setRelyLayout(mReplyItem.originnickname);
        }
    }

    /**
     * 显示删除回复对话框
     */
    private void showDelelteDialog() {
        // Closes the keyboard before the bottom dialog opens. The delete button sends the request
        // only when the network is available; offline it just closes the dialog.
        if (mReplyItem == null) {
            return;
        }
        editview.clearFocus();
        hideKeyboard();

        final ViewHolder holder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        final View delView = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        final View closeView = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (CommonUtils.isNetworkAvailable()) {
                    deleteReply();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除回复
     */
    private void deleteReply() {
        // Finds the reply at mReplyItem.index in the row's replylist and deletes it by its server
        // ids, then removes that position locally on success. The replylist reference is captured
        // before the request, so the removal applies to that same list.
        if (replyIndex >= 0) {
            Comment commentData = adapter.getAllData().get(replyIndex);
            final List<CommentMsgItem> replylist = commentData.replylist;
            if (replylist != null && !replylist.isEmpty() && replylist.size() > mReplyItem.index) {
                CommentMsgItem replyItem = replylist.get(mReplyItem.index);
                if (replyItem == null) {
                    return;
                }
                HttpRequestHelper.deleteCommentReply(replyItem.replyid, replyItem.storycommentid, new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("删除失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall arg0, String response, int id) {
                        editview.setText("");
                        PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                        if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                            ToastUtil.showMessage("删除成功");
                            if (replylist != null && !replylist.isEmpty() && mReplyItem.index < replylist.size()) {
                                replylist.remove(mReplyItem.index);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showMessage("删除失败");
                        }

                        return httpResponseBean;
                    }
                });
            }
        }
    }

    /**
     * 显示开始播放当前故事的对话框
     */
    private void showToPlayDialog() {
        // Reuses the delete-dialog layout with relabelled buttons. comment_delete_del_btn now
        // cancels, and comment_delete_cancel_btn fetches the story by id through
        // CommonNetRepUtil.getGlobalStoryInfo to start playback.
        if (mStoryBean == null) {
            return;
        }

        final ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        TextView tipTv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        tipTv.setText("确定开始播放当前内容吗？");

        final TextView delView = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        delView.setText("取消");
        delView.setTextColor(Color.parseColor("#ff4285f4"));

        final TextView closeView = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        closeView.setText("开始播放");
        closeView.setTextColor(Color.parseColor("#ff4285f4"));

        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonNetRepUtil.getGlobalStoryInfo(mStoryBean.getStoryid());
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops any recording in progress: the lock, timer and audio focus are
        // released, and the clip is discarded instead of sent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (wakeLock.isHeld())
            wakeLock.release();
        destoryDownTimer();
        giveUpAudioFocus();
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;     // 无焦点，没有声音;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;   // 无焦点，但可以降低音量
    private static final int AUDIO_FOCUSED = 2;

    /**
     * Tracks whether focus is held, so tryToGetAudioFocus does not request twice and
     * giveUpAudioFocus does not abandon focus that was never granted.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    /**
     * Tries to acquire audio focus.
     */
    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    /**
     * Releases the audio focus.
     */
    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }

    @Override
    public void onAudioFocusChange(int i) {

    }


    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        backIntent.putExtra("comment_back_count", mListSize);
        if (mStoryBean != null) {
            backIntent.putExtra("comment_story_id", mStoryBean.getStoryid());
        }
        setResult(Activity.RESULT_OK, backIntent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        isReplyType = false;
        hideKeyboard();
        mFaildComment = null;
        AnalysisBehaviorPointRecoder.story_comment_back(getSingleIdPointJson());
        ShortVoicePlayManager.stopPlayVoice();
        super.onDestroy();
    }

}
