/*
 * Shows the paginated comment list for whichever story the playback helper reports as playing, and
 * lets the user post a text comment or a press-and-hold voice comment. onResume calls onRefresh,
 * which leads to reFreshList; that loads page 1 in pages of 20 and rebuilds the adapter, and
 * onLoadMore appends later pages while bCanloadMore allows. A text comment goes through
 * doCommendText. A voice comment runs PressToSpeakListen, then handleCommonSendVoice uploads the
 * recording to object storage, then doCommendVoice posts it. A successful send is inserted by
 * updateSucItem. A failed send becomes the single mFaildComment placeholder, which each refresh
 * puts back into the list. mListSize holds the comment count, is adjusted locally on send and
 * delete, and is handed back to the caller as comment_back_count.
 */
package com.ks.kaishustory.activity.impl;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.shortvoice.ShortVoiceRecorder;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the adapter's removal callback so deleting a comment can either adjust the count or
 * reload the list, and registers itself for audio focus while recording.
 */
public class StoryCommentListActivity extends RecycleViewActivity implements View.OnClickListener, CommentRecyclerAdapter.IRemoveClearListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Values stored in mAudioFocus. Only AUDIO_FOCUSED and AUDIO_NO_FOCUS_NO_DUCK are ever
     * assigned in this class.
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    protected TextView tv_commentcount;
    /**
     * Last page index requested. reFreshList resets it to 1, and onLoadMore increments it before
     * the request and rolls it back on failure so that a retry asks for the same page again.
     */
    protected int page = 0;
    private CommentRecyclerAdapter adapter;

    private TextView seed_name, seed_name_sub;
    private SimpleDraweeView seed_icon, blur_bg;
    private ShortVoiceRecorder voiceRecorder;

    private EditText editview;
    private View tvexchage, vbottom, view_share, voicebottom, voiceicon;
    private TextView voice_text,mTimeTv;
    private ImageView voice_size;
    private RelativeLayout mTimeLayout;
    private TextView mSendTv;
    /**
     * Both upload fields are overwritten with the recorder's path and file name in
     * handleCommonSendVoice before any upload uses them.
     */
    private String uploadFilePath = "<upload_file_path>";
    private String uploadObject = "haha.mp3";
    /**
     * Sentinel length returned by the recorder's stop call; handleCommonSendVoice treats it as a
     * missing-permission case rather than a too-short recording.
     */
    public static final int INVALID_FILE = -1011; //发送录音无效文件
    /**
     * True while the voice panel replaces the text box. showVoiceState sets it; showEditState and
     * hideAndshowEdit clear it.
     */
    boolean bVoiceState = false;

    private StoryBean mStoryBean;
    private String mUserId;
    private String mFromType;
    private static final String DATA = "DATA";
    /**
     * Server total_count from the last refresh, plus one per successful send and minus one per
     * local delete; it feeds the header text and the value returned to the caller.
     */
    private int mListSize;
    private TextView mEmptyTv;
    /**
     * Records that the blank empty-list footer is installed, so the normal footer is restored only
     * once the count becomes positive again.
     */
    private boolean isSetEmpty;
    /**
     * One reusable placeholder for the most recent failed send; updateFaildItemUI refills the same
     * instance instead of creating a new one for each failure.
     */
    private Comment mFaildComment;
    private String mStoryName;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "全部留言";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private boolean bFavoredAblum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read and the soft input mode is set before super.onCreate. from_type
        // "2" opens with the keyboard visible; every other value keeps it hidden.
        bFavoredAblum = getIntent().getBooleanExtra("is_already_fav", false);
        mFromType = getIntent().getStringExtra("from_type");
        if ("2".equals(mFromType)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else if("3".equals(mFromType)){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void customBack() {
        // Sends the current comment count back to the caller so it can update its own badge.
        Intent backIntent = new Intent();
        backIntent.putExtra("comment_back_count", mListSize);
        setResult(RESULT_OK, backIntent);
        super.customBack();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The story comes from the playback helper rather than the intent; with nothing playing
        // the screen closes and none of the setup below runs.
        mStoryBean = PlayingControlHelper.getPlayingStory();
        if(mStoryBean == null){
            finish();
            return;
        }
        MasterUser userInfo = KaishuApplication.getMasterUser();
        if (userInfo != null) {
            mUserId = userInfo.getUserid();
        }
        dealWithShare();
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.comment_list_root_layout);
        // A touch on the empty background leaves voice mode and hides the keyboard. The down event
        // is consumed only when the hide call reports success.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAndshowEdit();
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        // The same dismissal runs for taps on the list itself.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAndshowEdit();
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        mStoryName = mStoryBean.getStoryname();
        mEmptyTv = (TextView) findViewById(R.id.play_right_comment_empty_tv);
        // Only the loading indicator starts here; the actual first load is triggered by onResume.
        showFreshingView();
        initInputUI();
    }

    /**
     * Hides the share entry when the layout contains one; the screen has no share view to show.
     */
    private void dealWithShare() {
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
    }

    private PowerManager.WakeLock wakeLock;

    /**
     * Wires the bottom input bar. The recorder gets micImageHandler so it can post volume levels
     * while recording.
     */
    private void initInputUI() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim-screen wake lock keeps the display on during recording. It is acquired on press
        // and released on release, cancel, timer end or onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        voiceRecorder = new ShortVoiceRecorder(micImageHandler);
        voicebottom = findViewById(R.id.voicebottom);
        voicebottom.setBackgroundColor(Color.parseColor("#ffffff"));

        mTimeLayout = (RelativeLayout) findViewById(R.id.comment_voice_time_layout);
        mTimeTv = (TextView) findViewById(R.id.comment_voice_time_tv);
        voice_size = (ImageView) findViewById(R.id.voice_size);
        voice_text = (TextView) findViewById(R.id.voice_text);
        voiceicon = findViewById(R.id.comment_voice_iv);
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
                // Once the trimmed text reaches 200 characters a warning toast is shown near the
                // top; this watcher does not truncate or block the input.
                String textContent = editview.getText().toString().trim();
                if (textContent.length() >= 200) {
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
                // Either the IME send action or a hardware Enter key-down triggers a send. Inside
                // this branch every path sets handled, so the key is consumed even when nothing is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A disabled send button means a send is already in flight, so the key is
                    // swallowed without starting a second request.
                    if (!mSendTv.isEnabled()) {
                        handled = true;
                    } else if (TextUtils.isEmpty(editview.getText().toString().trim())) {
                        ToastUtil.showMessage("评论不能为空");
                        handled = true;
                    } else if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(KaishuApplication.context);
                        handled = true;
                    } else {
                        // Disabling the button before the request prevents duplicate posts; every
                        // outcome of doCommendText re-enables it through showEditState.
                        mSendTv.setEnabled(false);
                        AnalysisBehaviorPointRecoder.story_comment_comment_send_button(mStoryBean.getStoryname());
                        doCommendText(editview.getText().toString());
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // mSendTv is assigned after the editor listener is installed, which works because that
        // listener reads the field only when an event arrives.
        mSendTv = (TextView) findViewById(R.id.comment_send_tv);
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path needs no enabled check, because a disabled view does not receive
                // clicks.
                if (TextUtils.isEmpty(editview.getText().toString().trim())) {
                    ToastUtil.showMessage("评论不能为空");
                } else if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(KaishuApplication.context);
                } else {
                    mSendTv.setEnabled(false);
                    AnalysisBehaviorPointRecoder.story_comment_comment_send_button(mStoryBean.getStoryname());
                    doCommendText(editview.getText().toString());
                }
            }
        });
        tvexchage = findViewById(R.id.tvexchage);
        // Toggles between voice and text input, logging which icon was tapped before the switch.
        tvexchage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bVoiceState) {
                    AnalysisBehaviorPointRecoder.story_comment_comment_text_icon(mStoryBean.getStoryname());
                    showEditState(true);
                } else {
                    AnalysisBehaviorPointRecoder.story_comment_comment_sound_icon(mStoryBean.getStoryname());
                    showVoiceState();
                }
            }
        });
        // from_type "3" opens directly on the voice panel.
        if("3".equals(mFromType)){
            showVoiceState();
        }
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CommentRecyclerAdapter(getApplicationContext());
            adapter.setClearListener(this);
            // Registers this activity as the load-more listener, so reaching the footer calls
            // onLoadMore.
            adapter.setMore(R.layout.view_more, this);
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            TextView t = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (t != null) {
                t.setText("到底了...");
            }
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_playright_title, null, false);
                    seed_icon = (SimpleDraweeView) view.findViewById(R.id.seed_icon);
                    seed_name = (TextView) view.findViewById(R.id.seed_name);
                    seed_name_sub = (TextView) view.findViewById(R.id.seed_name_sub);
                    tv_commentcount = (TextView) view.findViewById(R.id.tv_commentcount);
                    // The header reads the playing story again when the adapter creates the view.
                    StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
                    seed_icon.setImageURI(currentPlayingStory.getIconurl());
                    seed_name.setText(currentPlayingStory.getStoryname());
                    if (TextUtils.isEmpty(currentPlayingStory.getSubhead())) {
                        seed_name_sub.setVisibility(View.GONE);
                    } else {
                        seed_name_sub.setVisibility(View.VISIBLE);
                        seed_name_sub.setText(currentPlayingStory.getSubhead());
                    }
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            adapter.setNoMore(view_no_more);
        }
        return adapter;
    }

    @Override
    protected String getUmPageName() {
        return "全部留言";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playright;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the login screen refreshes the list with the
        // new user id.
        AnalysisBehaviorPointRecoder.story_comment_show();
        MasterUser userInfo = KaishuApplication.getMasterUser();
        if (userInfo != null) {
            mUserId = userInfo.getUserid();
        }
        onRefresh();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // When the previous response said there is nothing more, the footer spinner stops without
        // sending a request.
        if (!bCanloadMore) {
            getAdapter().stopMore();
            return;
        }

        // A missing user is sent as an empty id instead of null.
        String userId = getUserId_2();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();

        // Example: after a refresh page is 1, so the first load-more requests page "2" with size
        // "20"; if that fails, page drops back to 1.
        page += 1;
        HttpRequestHelper.storyCommentList(userId, currentPlayingStory.getStoryid(), "" + page, "20", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                page -= 1;
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                CommentData categoryItemDate = CommentData.parse(response);
                if (categoryItemDate == null || categoryItemDate.errcode != 0) {
                    page -= 1;
                } else {
                    if (categoryItemDate.result != null) {
                        List<Comment> categoryItems = categoryItemDate.result.list;
                        // Loading more stops when the server says so or returns an empty page,
                        // which avoids repeated requests for empty pages.
                        bCanloadMore = categoryItemDate.result.more && categoryItems != null && categoryItems.size() > 0;
                        // Appended at the end; the placeholder handling in reFreshList does not
                        // apply to later pages.
                        if (categoryItems != null) adapter.addAll(categoryItems);
                    }
                }
                // The parsed bean, which may be null, is returned to the callback framework.
                return categoryItemDate;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Offline or with no playing story, only the spinner stops and the current list is left in
        // place.
        if (!CommonUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory == null) {
            endFreshingView();
            return;
        } else {
            reFreshList();
        }
    }

    /**
     * Reloads page 1 and replaces the whole adapter content; the pending failed comment is
     * inserted again on both success and error.
     */
    public void reFreshList() {
        String userId = getUserId_2();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();

        page = 1;
        HttpRequestHelper.storyCommentList(userId, currentPlayingStory.getStoryid(), "" + page, "20", new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the existing items are kept and the placeholder is inserted into a copy
                // of them. It goes after a first item whose ksay is 1 and at the top otherwise.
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
                        // A first item with ksay == 1 keeps the top slot, so new or failed
                        // comments go to index 1 beneath it.
                        boolean isKaishuShuo = comment.ksay == 1 ? true : false;
                        tempList.addAll(categoryItems);
                        if (isKaishuShuo) {
                            tempList.add(1, mFaildComment);
                        } else {
                            tempList.add(0, mFaildComment);
                        }
                    }
                    adapter.clear();
                    adapter.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                // The adapter is cleared before parsing, so a response that fails to parse leaves
                // an empty list.
                adapter.clear();
                CommentData categoryItemDate = CommentData.parse(response);
                if (categoryItemDate != null && categoryItemDate.errcode == 0) {
                    if (categoryItemDate.result != null) {
                        ArrayList<Comment> categoryItems = categoryItemDate.result.list;

                        // The header count uses the server's total_count, not the number of items
                        // on this page.
                        mListSize = categoryItemDate.result.total_count;
                        tv_commentcount.setText("留言" + mListSize + "条");

                        bCanloadMore = categoryItemDate.result.more && categoryItems != null && categoryItems.size() > 0;

                        // Example: total_count 0 shows the empty text and installs the blank
                        // footer; a later refresh with total 3 hides the text and restores the
                        // normal footer, because isSetEmpty is true.
                        if (mListSize <= 0) {
                            setNoMoreStatu(true);
                            mEmptyTv.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyTv.setVisibility(View.GONE);
                            if (isSetEmpty) {
                                setNoMoreStatu(false);
                            }
                        }

                        // A pending failed comment is put first, or second after a first server
                        // item with ksay == 1. The early return keeps the same items from being added a
                        // second time below.
                        if (mFaildComment != null) {
                            if (categoryItems == null || categoryItems.isEmpty()) {
                                categoryItems = new ArrayList<>();
                                categoryItems.add(mFaildComment);
                            } else {
                                Comment comment = categoryItems.get(0);
                                boolean isKaishuShuo = comment.ksay == 1 ? true : false;
                                if (!isKaishuShuo) {
                                    categoryItems.add(0, mFaildComment);
                                } else {
                                    categoryItems.add(1, mFaildComment);
                                }
                            }
                            adapter.addAll(categoryItems);
                            adapter.notifyDataSetChanged();
                            return categoryItemDate;
                        }

                        if (categoryItems != null) {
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
     * Swaps the list footer: a blank one when the list is empty, so only the empty text shows, and
     * the normal end-of-list text otherwise. isSetEmpty records which one is installed.
     */
    private void setNoMoreStatu(boolean isMoreEmpty) {
        if (isMoreEmpty) {
            isSetEmpty = true;
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            TextView t = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (t != null) {
                t.setText("");
            }
            adapter.setNoMore(view_no_more);
            adapter.notifyDataSetChanged();
        } else {
            isSetEmpty = false;
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            TextView t = (TextView) view_no_more.findViewById(R.id.loadmoretip);
            if (t != null) {
                t.setText("到底了...");
            }
            adapter.setNoMore(view_no_more);
        }
    }

    /**
     * Returns null when no user is stored or the stored id is empty; callers turn null into an
     * empty string.
     */
    private String getUserId_2() {
        String userId = null;
        MasterUser userData = KaishuApplication.getMasterUser();
        if (userData != null) {
            userId = userData.getUserid();
            if (TextUtils.isEmpty(userId)) {
                userId = null;
            }
        }
        return userId;
    }

    /**
     * 移除发送失败的条目并重新加载列表
     */
    public void changeStory() {
        // Dropping the placeholder here also stops reFreshList from inserting it again.
        if (mFaildComment != null) {
            adapter.remove(mFaildComment);
            mFaildComment = null;
        }
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory == null) {
            endFreshingView();
            return;
        } else {
            reFreshList();
        }
    }

    /**
     * Fills the shared placeholder and places it first, or second after a ksay item, replacing an
     * earlier failed item in that slot so at most one shows. type is 1 for text and 2 for voice;
     * for voice, content holds the uploaded URL and duration the length.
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

        // A fixed non-empty id and the current time in milliseconds stand in for the id and
        // timestamp that a server-created comment would carry.
        mFaildComment.storycommentid = "test_faild_cannot_null";
        mFaildComment.headimgurl = headImageUrl;
        mFaildComment.delstatus = 1;
        mFaildComment.isSendFaild = true;
        mFaildComment.createtime = "" + System.currentTimeMillis();
        mFaildComment.comment = content;
        if (isVoice) {
            mFaildComment.type = 2;
            mFaildComment.duration = duration;
        } else {
            mFaildComment.type = 1;
        }
        ArrayList<Comment> tempList = new ArrayList<>();

        List<Comment> categoryItems = adapter.getAllData();
        if (categoryItems == null || categoryItems.isEmpty()) {
            tempList.add(mFaildComment);
        } else {
            Comment firstComment = categoryItems.get(0);
            boolean isKaishuSay = firstComment.ksay == 1 ? true : false;

            // Example: [K(ksay=1), F(old failure), A] becomes [K, A] after the removal and [K, new
            // F, A] after the insert.
            if (isKaishuSay) {
                if (categoryItems.size() > 1) {
                    Comment secondComent = categoryItems.get(1);
                    if (secondComent.isSendFaild) {
                        categoryItems.remove(1);
                    }
                }
                tempList.addAll(categoryItems);
                tempList.add(1, mFaildComment);
            } else {
                if (firstComment.isSendFaild) {
                    categoryItems.remove(0);
                }
                tempList.addAll(categoryItems);
                tempList.add(0, mFaildComment);
            }
        }

        adapter.clear();
        adapter.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts the server's new comment in the same slot a failed comment would use and bumps the
     * count. Example: "留言5条" becomes "留言6条".
     */
    private void updateSucItem(Comment comment) {
        mEmptyTv.setVisibility(View.GONE);
        mListSize += 1;
        tv_commentcount.setText("留言" + mListSize + "条");
        ArrayList<Comment> tempList = new ArrayList<>();
        List<Comment> categoryItems = adapter.getAllData();
        if (categoryItems == null || categoryItems.isEmpty()) {
            tempList.add(comment);
        } else {
            Comment firstComment = categoryItems.get(0);
            boolean isKaishuSay = firstComment.ksay == 1 ? true : false;
            if (isKaishuSay) {
                tempList.addAll(categoryItems);
                tempList.add(1, comment);
            } else {
                tempList.addAll(categoryItems);
                tempList.add(0, comment);
            }
        }
        adapter.clear();
        adapter.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removed(boolean isNeedRefresh) {
        if (isNeedRefresh) {
            changeStory();
        } else {
            mListSize -= 1;
            tv_commentcount.setText("留言" + mListSize + "条");
        }
    }

    //退出录音状态，恢复文本输入
    private void hideAndshowEdit() {
        // Does nothing unless voice mode is showing; it restores the text box but does not open
        // the keyboard.
        if (bVoiceState) {
            bVoiceState = false;
            mSendTv.setVisibility(View.VISIBLE);
            mSendTv.setEnabled(true);
            editview.setVisibility(View.VISIBLE);
            editview.clearFocus();
            voicebottom.setVisibility(View.GONE);
            tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
        }
    }

    //显示录音布局，隐藏文本输入
    private void showVoiceState() {
        // Focus is cleared and the keyboard hidden before the text box is removed from view.
        bVoiceState = true;
        editview.clearFocus();
        hideKeyboard(editview);
        mSendTv.setVisibility(View.GONE);
        editview.setVisibility(View.GONE);
        voicebottom.setVisibility(View.VISIBLE);
        tvexchage.setBackgroundResource(R.drawable.comment_tokey);
    }

    //显示文本输入，隐藏录音布局
    private void showEditState(boolean isShowKeyboard) {
        bVoiceState = false;
        mSendTv.setVisibility(View.VISIBLE);
        mSendTv.setEnabled(true);
        editview.setVisibility(View.VISIBLE);
        voicebottom.setVisibility(View.GONE);
        tvexchage.setBackgroundResource(R.drawable.comment_tovoice);
        if (isShowKeyboard) {
            editview.requestFocus();
            showKeyboard(editview);
        } else {
            //隐藏软件盘
            editview.clearFocus();
            hideKeyboard(editview);
        }
    }

    /**
     * Press-and-hold recorder. DOWN starts recording and a 60-second timer, MOVE updates the
     * cancel hint, UP sends or discards, and any other action discards. Returning true keeps move
     * and up events coming; a false return on DOWN means the rest of the gesture is not delivered.
     */
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean bFinish = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Not logged in opens the login chooser and drops the gesture.
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(KaishuApplication.context);
                        return false;
                    }
                    // Offline, bFinish stays false, so no recording starts and later events of
                    // this gesture are not delivered.
                    if (!CommonUtils.isNetworkAvailable()) {
                        break;
                    }
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(context, "需要sd卡的支持", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // If any start step throws, the pressed state, time layout, wake lock and
                    // recorder are all rolled back before the failure toast.
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        voice_text.setText("上滑取消发送");
                        mTimeLayout.setVisibility(View.VISIBLE);
                        tryToGetAudioFocus();
                        // The recording file name is prefixed with the current user id.
                        voiceRecorder.startRecording(mUserId + "_", KaishuApplication.context);
                        startTimeDown();
                        bFinish = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        mTimeLayout.setVisibility(View.GONE);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // The event's y is relative to the icon, so a negative value means the finger
                    // slid above it into the cancel zone.
                    if (event.getY() < 0) {
                        voice_text.setText("松开取消发送");
                    } else {
                        voice_text.setText("上滑取消发送");
                    }
                    bFinish = true;
                }
                break;
                case MotionEvent.ACTION_UP:
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    // The timer is stopped before the send so onFinish cannot also send this
                    // recording.
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // If the recorder has already stopped, the timer's onFinish has sent the
                    // recording, so releasing the finger does nothing more.
                    if (!voiceRecorder.isRecording()) { // 录音已由倒计时结束处理
                    } else if (event.getY() < 0) { // 放弃录音
                        voiceRecorder.discardRecording();
                    } else { // 正常录音
                        handleCommonSendVoice(false);
                    }
                    bFinish = true;
                    break;
                default:
                    // Covers ACTION_CANCEL and any other action: everything is reset and the
                    // recording is thrown away without sending.
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (voiceRecorder != null) voiceRecorder.discardRecording();
                    break;
            }
            return bFinish;
        }
    }

    /**
     * Receives volume levels from the recorder in msg.what and maps them to one of six meter
     * images.
     */
    @SuppressLint("HandlerLeak")
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int[] res = {R.drawable.sobot_recording_volum1, R.drawable.sobot_recording_volum2,
                    R.drawable.sobot_recording_volum3, R.drawable.sobot_recording_volum4,
                    R.drawable.sobot_recording_volum5, R.drawable.sobot_recording_volum6};
            int imagPstion = 0;
            // Negative levels fall back to 0 and anything above 5 is clamped. Example: what = 8
            // shows the sixth image; what = -2 shows the first.
            if ((msg.what >= 0)) {
                imagPstion = msg.what;
            }
            if (imagPstion > 5) {
                imagPstion = 5;
            }
            if (voice_size != null) {
                voice_size.setImageResource(res[imagPstion]);
            }
        }
    };

    /**
     * Stops the recorder and acts on the returned length. A positive length uploads the file under
     * "kstory/comments-audio/" plus its name, then posts the public URL. INVALID_FILE shows a
     * no-permission toast, and any other value shows a too-short toast and deletes the file.
     */
    private void handleCommonSendVoice(final boolean isTimerFinish) {
        String noPermissionMsg = "没有权限", tooShortMsg = "时间太短", sendFailMsg = "发送失败";
        try {
            final int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                uploadFilePath = voiceRecorder.getUploadPath();
                uploadObject = voiceRecorder.getVoiceName();
                if (uploadFilePath != null) {
                    // The object name is copied into a final local so the success callback builds
                    // the URL from this recording even if the field changes before the upload
                    // ends.
                    final String voiceObject = uploadObject;
                    AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(context);
                    aliOssUpload.upload(uploadFilePath, "kstory/comments-audio/" + uploadObject, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                            // The local file is deleted once uploaded; the comment post then
                            // references only the remote copy.
                            voiceRecorder.discardRecording();//删除文件
                            final String voiceUrl = "http://cdn.audio-host.example/kstory/comments-audio/" + voiceObject;
                            LogUtil.e("上传完成" + voiceUrl);
                            doCommendVoice(voiceUrl, length, isTimerFinish);
                        }

                        @Override
                        public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException serviceException) {
                            // On upload failure the local file is deleted and the event logged; no
                            // comment is posted.
                            voiceRecorder.discardRecording();//删除文件
                            LogUtil.e("上传失败");
                        }
                    });
                }
            } else if (length == INVALID_FILE) {
                ToastUtil.showMessage(noPermissionMsg);
                destoryDownTimer();
                voiceRecorder.discardRecording();
            } else {
                ToastUtil.showMessage(tooShortMsg);
                destoryDownTimer();
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, sendFailMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the keyboard only when the input method reports it is active.
     */
    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        }
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the keyboard even though the focus change did not come from a user
            // tap.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Offline, the comment goes straight to the failed placeholder without a request. Every
     * outcome clears the input and returns to text mode without the keyboard, which also
     * re-enables the send button.
     */
    private void doCommendText(final String content) {
        if (!CommonUtils.isNetworkAvailableNoTip()) {
            updateFaildItemUI(false, content, 0);
            editview.setText("");
            showEditState(false);
        } else {
            HttpRequestHelper.doCommendText(mStoryBean.getStoryid(), mStoryBean.getStoryname(), content, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage("服务异常：" + e.getMessage());
                    updateFaildItemUI(false, content, 0);
                    editview.setText("");
                    showEditState(false);
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    editview.setText("");
                    // The input is cleared before parsing, so failed comments survive only as the
                    // placeholder's text.
                    CommentAddBean httpResponseBean = CommentAddBean.parse(response);
                    if (httpResponseBean == null || httpResponseBean.errcode != 0) {
                        ToastUtil.showMessage("发送失败");
                        updateFaildItemUI(false, content, 0);
                    } else {
                        ToastUtil.showMessage("发送成功");
                        // A success response without a comment object leaves the list unchanged.
                        Comment comment = httpResponseBean.result.getStorycomment();
                        if (comment != null) {
                            updateSucItem(comment);
                        }
                    }

                    showEditState(false);

                    return httpResponseBean;
                }
            });
        }
    }

    /**
     * isTimerFinish is true when the 60-second timer sent the recording; onFinish has then already
     * switched to text mode, so that switch is not repeated here.
     */
    private void doCommendVoice(final String voiceUrl, final int duration, final boolean isTimerFinish) {
        HttpRequestHelper.doCommendVoice(mStoryBean.getStoryid(), mStoryBean.getStoryname(), voiceUrl, duration, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("服务异常：" + e.getMessage());
                updateFaildItemUI(true, voiceUrl, duration);
                if (!isTimerFinish) {
                    showEditState(false);
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                CommentAddBean httpResponseBean = CommentAddBean.parse(response);
                if (httpResponseBean == null || httpResponseBean.errcode != 0) {
                    ToastUtil.showMessage("发送失败");
                    updateFaildItemUI(true, voiceUrl, duration);
                    if (!isTimerFinish) {
                        showEditState(false);
                    }
                } else {
                    ToastUtil.showMessage("发送成功");
                    if (!isTimerFinish) {
                        showEditState(false);
                    }
                    Comment comment = httpResponseBean.result.getStorycomment();
                    if (comment != null) {
                        updateSucItem(comment);
                    }

                }
                return httpResponseBean;
            }
        });
    }

    /**
     * Caps a recording at 60 seconds with one tick per second; it is recreated after each
     * destoryDownTimer.
     */
    private CountDownTimer mDownTimer;

    private void startTimeDown() {
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The count starts at -1 and the first tick arrives right at start, so the
                    // display shows 00 first and then n seconds after n seconds. Example: the tick
                    // ten seconds in shows "10秒".
                    mTimerSeconds += 1;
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
                    // At the limit the screen does the same cleanup as a finger release, then
                    // sends the recording with isTimerFinish true.
                    mTimerSeconds = -1;
                    mTimeTv.setText("00秒");
                    voice_text.setText("按住说话");
                    voiceicon.setPressed(false);
                    mTimeLayout.setVisibility(View.GONE);
                    destoryDownTimer();
                    giveUpAudioFocus();
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    showEditState(false);
                    handleCommonSendVoice(true);
                }
            };
        }
        mDownTimer.start();
    }

    /**
     * Resets the seconds counter and drops the timer, so the next press starts a new one from
     * zero.
     */
    private void destoryDownTimer() {
        mTimerSeconds = -1;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    private int mTimerSeconds = -1;

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the mode keeps the keyboard hidden when the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Leaving the screen mid-press releases the wake lock, stops the timer, gives up audio
        // focus and discards any recording, so nothing is sent in the background.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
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


    /**
     * Tracks whether this screen holds audio focus, so requests and abandons are not repeated.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED) {
            final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Asks for permanent focus on the music stream; the state changes only when the system
            // grants it.
            int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED) {
            final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The state resets only if the system confirms the abandon.
            if (am.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Returns the comment count to the caller in the same way as customBack.
        Intent backIntent = new Intent();
        backIntent.putExtra("comment_back_count", mListSize);
        setResult(RESULT_OK, backIntent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The placeholder is cleared and any comment voice playback is stopped as the screen goes
        // away.
        hideKeyboard(editview);
        //移除发送失败的条目
        mFaildComment = null;
        AnalysisBehaviorPointRecoder.story_comment_back();
        ShortVoicePlayManager.stopPlayVoice();
        super.onDestroy();
    }

    /**
     * Fills the share page URL's AAA and BBB tokens with the story id and raw name, copies the
     * result to the clipboard and closes the share dialog.
     */
    private void dialogCopyLink() {
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=AAA&storyName=BBB";
        url = url.replace("AAA", "" + currentPlayingStory.getStoryid());
        url = url.replace("BBB", "" + currentPlayingStory.getStoryname());

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url); //将内容放入剪贴板
        ToastUtil.showMessage("复制成功");
        ShareUtils.dismissShareDialog();
    }

    /**
     * Toggles the album favourite. The starting state comes from the is_already_fav extra, and the
     * flag flips only when the server replies with errcode 0.
     */
    private void dialogFavorAblum() {
        if (PlayingControlHelper.getAblumBean() == null) {
            ToastUtil.showMessage("该系列故事不属于专辑,无法收藏");
        } else if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(context);
        } else {
            if (PlayingControlHelper.getAblumBean() != null) {
                if (bFavoredAblum) {
                    HttpRequestHelper.favoriteAblumCancel(PlayingControlHelper.getAblumBean().getAblumid() + "", new StringCallbackRequestCall() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showMessage("取消收藏专辑失败");
                        }

                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("取消收藏专辑成功");
                                bFavoredAblum = false;
                            }
                            ShareUtils.dismissShareDialog();
                            return commonUseBean;
                        }
                    });
                } else {
                    HttpRequestHelper.favoriteablum(PlayingControlHelper.getAblumBean().getAblumid() + "", new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null && commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("收藏专辑成功");
                                bFavoredAblum = true;
                            } else {
                                ToastUtil.showMessage(response);
                            }
                            ShareUtils.dismissShareDialog();
                            return commonUseBean;
                        }
                    });
                }
            }
        }
    }

    private void popShareSheet(String titleName) {
        if (PlayingControlHelper.getAblumBean() == null && PlayingControlHelper.getSystemAblumFlag()) {
            PlayingControlHelper.getAblumBean();
        }
        if (PlayingControlHelper.getPlayingStory() != null) {
            StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();

            String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=AAA&storyName=BBB";
            url = url.replace("AAA", "" + currentPlayingStory.getStoryid());
            String encodeName = currentPlayingStory.getStoryname();
            try {
                // The story name is URL-encoded as UTF-8; if encoding throws, the raw name is
                // kept.
                encodeName = URLEncoder.encode(currentPlayingStory.getStoryname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.replace("BBB", encodeName);

            new UMImage(context, currentPlayingStory.getCoverurl());
            currentPlayingStory.getStoryname();
            currentPlayingStory.getSummary();
        }
    }
}
