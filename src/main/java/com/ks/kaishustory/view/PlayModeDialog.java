/*
 * Builds a bottom-anchored dialog that lists the current play queue and lets the user cycle the
 * play mode. All setup runs from the constructors through initView. initView fetches the queue
 * from PlayingControlHelper, inflates the layout, sizes the window to full width and 450dp tall,
 * and shows the dialog. It then wires the close button, the play-mode row and the RecyclerView.
 * The mode is kept in the static PlayingControlHelper.playMode and persisted under the preference
 * key PLAY_MODE, and each tap on the mode row moves it one step, updating the field, the
 * preference, the icon and the label together.
 */
package com.ks.kaishustory.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.IconFontUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

/**
 * Serves as the click listener for the three play-mode views and as the UpdateNotify callback
 * handed to the list adapter.
 */
public class PlayModeDialog extends Dialog implements  View.OnClickListener, UpdateNotify<StoryBean> {

    private RecyclerView mPlaylistRecyclerView;
    private PlayingActivityStoryListRecyclerAdapter mPlayListAdapter;
    private LinearLayout linearLayout_play_mode;
    private SimpleDraweeView sdv_play_mode;
    private TextView tv_play_mode;

    public PlayModeDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initView();
    }

    public PlayModeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Dialog);
        initView(); }

    protected PlayModeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        // Unlike the other two constructors, passes no theme to super and runs the same setup with
        // the cancel settings given.
        super(context, cancelable, cancelListener);
        initView(); }

    private void initView() {

        List<StoryBean> showPlayList = PlayingControlHelper.getPlayingList();
        // On a null or empty queue a toast is shown and the method returns before setContentView
        // and show(), so the dialog stays unshown and every view field stays null.
        if(showPlayList == null || showPlayList.isEmpty()){
            ToastUtil.showMessage("\u64ad\u653e\u5217\u8868\u4e3a\u7a7a");
            return;
        }
        if(mPlayListAdapter == null){
            // The adapter receives this dialog as its UpdateNotify, so item events from the list
            // come back to onItemClick.
            mPlayListAdapter = new PlayingActivityStoryListRecyclerAdapter(getContext(), this);
        }

        setContentView(R.layout.playing_storylist_face);
        setCancelable(true);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        final  WindowManager.LayoutParams  params = new  WindowManager.LayoutParams();
        // Copying the current attributes first means only width and height differ from the
        // window's existing settings.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = CommonUtils.dp2px(450.0F);
        // show() runs during construction, so creating the dialog displays it; the sized
        // attributes are applied once it is showing.
        show();
        window.setAttributes(params);

        TextView closeIv = findViewById(R.id.playlist_close_iv);
        closeIv.setTypeface(IconFontUtil.getIconTypeface());
        closeIv.setOnClickListener(v -> dismiss());

        linearLayout_play_mode = findViewById(R.id.linearLayout_play_mode);
        sdv_play_mode = findViewById(R.id.sdv_play_mode);
        tv_play_mode = findViewById(R.id.tv_play_mode);
        // The row and both of its children route to onClick, so a tap anywhere on the row changes
        // the mode.
        linearLayout_play_mode.setOnClickListener(this);
        sdv_play_mode.setOnClickListener(this);
        tv_play_mode.setOnClickListener(this);

        // Must run after the lookups above, because it writes into sdv_play_mode and tv_play_mode.
        initPopDialogPlayMode();

        mPlaylistRecyclerView = findViewById(R.id.play_list_recycler_view);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        mPlaylistRecyclerView.setLayoutManager(layoutManager);
        mPlaylistRecyclerView.setHasFixedSize(true);
        mPlaylistRecyclerView.setAdapter(mPlayListAdapter);
        // Clearing before addAll makes the adapter hold exactly the current queue rather than
        // appending to earlier items.
        mPlayListAdapter.clear();
        mPlayListAdapter.addAll(showPlayList);
        // Scrolls so that the entry at PlayingControlHelper.getPlayFromIndex() is in view when the
        // dialog opens.
        mPlaylistRecyclerView.getLayoutManager().scrollToPosition(PlayingControlHelper.getPlayFromIndex());
    }

    private void initPopDialogPlayMode() {

        // playMode is loaded lazily from preferences, with MODE_REPEAT_LIST as the default when
        // nothing was saved; the stored value is read back as an Integer.
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }

        // Compared with equals on the static constants; if playMode matches none of the three, the
        // icon and label keep whatever the layout defines.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
            tv_play_mode.setText("\u987a\u5e8f\u64ad\u653e");
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
            tv_play_mode.setText("\u5faa\u73af\u64ad\u653e");
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
            tv_play_mode.setText("\u5355\u66f2\u5faa\u73af");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linearLayout_play_mode
                || id == R.id.sdv_play_mode
                || id == R.id.tv_play_mode) {
            choicePlayMode();
        }
    }

    //选择播放模式
    private void choicePlayMode() {

        // Cycles LIST_ONE to REPEAT_LIST, then REPEAT_ONE, then back to LIST_ONE; an unmatched
        // value leaves everything unchanged.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToLoop();
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            playmodeToRepeatOne();
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToSequence();
        }

    }

    private void playmodeToLoop() {
        // Each of the three mode setters updates the static field, persists it under PLAY_MODE and
        // refreshes the icon and label. It then toasts the same text as the label, so they must
        // stay in step with initPopDialogPlayMode.
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
        tv_play_mode.setText("\u5faa\u73af\u64ad\u653e");
        ToastUtil.showMessage("\u5faa\u73af\u64ad\u653e");
    }

    private void playmodeToRepeatOne() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
        tv_play_mode.setText("\u5355\u66f2\u5faa\u73af");
        ToastUtil.showMessage("\u5355\u66f2\u5faa\u73af");
    }

    private void playmodeToSequence() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
        tv_play_mode.setText("\u987a\u5e8f\u64ad\u653e");
        ToastUtil.showMessage("\u987a\u5e8f\u64ad\u653e");
    }

    @Override
    public void onItemClick(StoryBean o) {

    }
}
