/*
 * Base activity that adds a mini audio player bar to the bottom of the window's root frame on
 * create, unless marginBottom returns a negative value for the subclass's simple class name. The
 * bar shows the story from PlayingControlHelper, with a play or pause icon driven by
 * MusicServiceUtil. Its three click targets start or pause playback, open the play-list dialog, or
 * open the full story player, and each logs a mini_player event through pointBtnClick first.
 * Subclasses redraw it with freshPlayingIcon or updatePlayBarIconAndName, and both return early
 * when no bar was built.
 */
package com.ks.kaishustory.base.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 可显示底部放音条
 */
public abstract class KSAbstractActivityBottomBar extends KSAbstractActivity {
    /**
     * Root of the inflated bar, assigned only when the bar is actually built.
     */
    protected View bottomPlayBar;

    /**
     * createBottomPlayBarIndicator nulls these four child views first, so a null playicon_view
     * means no bar exists and every later update skips drawing.
     */
    protected SimpleDraweeView playicon_view;
    protected SimpleDraweeView playcontrol_view;
    protected SimpleDraweeView playlist_view;
    protected TextView playname_view;

    /**
     * When this dialog is held and showing, a second tap on the list button closes it instead of
     * opening another.
     */
    DialogPlus mPlayerListDialog;

    /**
     * Hook for subclasses to redraw the bar; it only forwards to updatePlayBarIconAndName.
     */
    protected void freshPlayingIcon() {
        updatePlayBarIconAndName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is built right after the base onCreate, so getRootFrame and the context set up
        // there are used when the bar is inflated.
        createBottomPlayBarIndicator();
    }

    // 返回放音条的底部边距，-1 表示不显示放音条
    protected int marginBottom(String className) {
        // Any class not listed below gets 0, so its bar sits flush with the bottom of the window;
        // subclasses may override this to pick their own margin.
        int bottomMargin = 0;
        if ("MainTabActivity".equals(className)) {
            // For example, at a screen density of 3 this is about 150 px.
            bottomMargin = CommonUtil.dip2px(context, 50f);
        } else if ("StoryPlayerActivity".equals(className)) {
            bottomMargin = -1;
        } else if ("FirstActivity".equals(className)) {
            bottomMargin = -1;
        }
        return bottomMargin;
    }

    protected void createBottomPlayBarIndicator() {
        // getClass() is the runtime subclass, so the margin is decided per concrete screen and not
        // for this abstract class.
        int bottomMargin = marginBottom(getClass().getSimpleName());
        playicon_view = null;
        playcontrol_view = null;
        playlist_view = null;
        playname_view = null;
        // A negative margin means no bar, so the four views stay null and updatePlayBarIconAndName
        // returns early from then on.
        if (bottomMargin < 0) {
            return;
        }

        // getRootFrame is inherited; when it returns null no bar is built and the views stay null.
        FrameLayout content = getRootFrame();
        if (content != null) {
            View playingBar = View.inflate(this, R.layout.bottom_playbar_indicator, null);
            bottomPlayBar = playingBar;
            FrameLayout.LayoutParams childParms = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(50f));
            childParms.gravity = Gravity.BOTTOM;
            childParms.bottomMargin = bottomMargin;
            content.addView(playingBar, childParms);
            // DialogPlus 的弹窗也加在 content 里，抬到放音条之上
            content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Only DialogPlus's outermost container is lifted; with the bar at elevation
                    // 20 the dialog gets 21.
                    if (child.getId() == com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) {
                        ViewCompat.setElevation(child, ViewCompat.getElevation(playingBar) + 1);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            // With a positive margin, which is the MainTabActivity case, the bar has no shadow and
            // keeps its divider lines. At margin 0 it floats at elevation 20 and both lines are
            // hidden.
            if (bottomMargin > 0) {
                ViewCompat.setElevation(playingBar, 0f);
            } else {
                ViewCompat.setElevation(playingBar, 20f);
                playingBar.findViewById(R.id.bar_line1).setVisibility(View.GONE);
                playingBar.findViewById(R.id.bar_line2).setVisibility(View.GONE);
            }

            playicon_view = playingBar.findViewById(R.id.playicon_view);
            playcontrol_view = playingBar.findViewById(R.id.playcontrol_view);
            playlist_view = playingBar.findViewById(R.id.playlist_view);
            playname_view = playingBar.findViewById(R.id.playname_view);

            // One listener serves the bar, the control button and the list button, and it
            // dispatches on the clicked view's id.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.playcontrol_view) {
                        handlePauseOrStart();
                    } else if (id == R.id.playlist_view) {
                        // If the held dialog is showing, this tap only closes it and clears the
                        // reference, with no logging and no reopening.
                        if (mPlayerListDialog != null && mPlayerListDialog.isShowing()) {
                            mPlayerListDialog.dismiss();
                            mPlayerListDialog = null;
                            return;
                        }
                        // play_type records the state before the tap, because this button does not
                        // change playback.
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("name", "mini_player");
                            if (MusicServiceUtil.isPlaying()) {
                                jsonObj.put("play_type", "play");
                            } else {
                                jsonObj.put("play_type", "pause");
                            }
                            jsonObj.put("button_name", "play_list");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pointBtnClick(jsonObj.toString());

                        // The argument 0 is passed to the dialog util unchanged; the
                        // recently-played and story-switch callbacks do nothing here.
                        StoryPlayerListDialogUtil.showPlayListDialog(getContext(), 0, new StoryPlayerListDialogUtil.StoryPlayerListListener() {
                            @Override
                            public void onSwitchRecentlyPlayListListener() {

                            }

                            @Override
                            public void onSwitchInnerAlbumListener() {
                                // 延迟 500 毫秒后再弹专辑列表
                                getHandler().postDelayed(() -> StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(KSAbstractActivityBottomBar.this, null), 500);

                            }

                            @Override
                            public void onSwitchPlayModeListener() {
                                StoryPlayerListDialogUtil.choicePlayMode(null, false);
                            }

                            @Override
                            public void onSwitchPlayStoryListener() {

                            }
                        });
                    } else if (id == R.id.bottom_play_bar) {
                        // This branch runs only when the clicked view's id is bottom_play_bar, so
                        // a tap on the bar itself reaches it only if the inflated root carries
                        // that id.
                        minibarClick();
                    }
                }
            };
            playingBar.setOnClickListener(l);
            playcontrol_view.setOnClickListener(l);
            playlist_view.setOnClickListener(l);

            // The current story is drawn at once, so the bar is not blank until the next refresh.
            updatePlayBarIconAndName();
        }
    }

    /**
     * Logs a story tap. With no story loaded it returns after logging and the player is not
     * opened; otherwise it resumes only from play state 0, then opens the full player.
     */
    protected void minibarClick() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "mini_player");
            if (MusicServiceUtil.isPlaying()) {
                jsonObj.put("play_type", "play");
            } else {
                jsonObj.put("play_type", "pause");
            }
            jsonObj.put("button_name", "story");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pointBtnClick(jsonObj.toString());

        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean == null) {
            return;
        }

        int _state = MusicServiceUtil.getCurrentPlayState();
        if (_state == 0) {
            // 恢复播放的时候，需要检查更改播放位置
            CustomManager.onPauseAll();
            MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype());
            // bFirstSeekto is a shared static flag. The first resume clears it and jumps to the
            // saved progress, so later resumes keep the service's own position. A saved progress
            // of 0 or less skips the seek.
            if (MusicServiceUtil.bFirstSeekto) {
                MusicServiceUtil.bFirstSeekto = false;
                long playProgress = CommonUtils.getPlayingProgress(bean);
                if (playProgress > 0) {
                    MusicServiceUtil.seekToInMsAsync(playProgress);
                }
            }
        }

        // This runs in every play state, so a tap always opens the player with the inner album
        // list.
        StarterUtils.startStoryPlayer(null, null, true, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());
    }

    /**
     * Toggles playback from the control button; with no story loaded it does nothing, not even
     * logging.
     */
    private void handlePauseOrStart() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null) {
            return;
        }
        CustomManager.onPauseAll();

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "mini_player");
            jsonObj.put("button_name", "play_one");
            int currentPlayState = MusicServiceUtil.getCurrentPlayState();

            // State 2, logged as paused, restarts; state 3, logged as playing, pauses. Any other
            // value starts the story again, saves it as listened with its owning product, and
            // applies the one-time saved-progress seek. Unlike the other handlers, play_type here
            // records the action taken.
            switch (currentPlayState) {
                case 2:
                    LogUtil.e("bottom", "from paused");
                    MusicServiceUtil.reStart();
                    jsonObj.put("play_type", "play");
                    break;
                case 3:
                    LogUtil.e("bottom", "from playing");
                    MusicServiceUtil.pausePlay(context);
                    jsonObj.put("play_type", "pause");
                    break;
                default: {
                    LogUtil.e("bottom", "from default");
                    MusicServiceUtil.play(playingStory.getStoryid(), playingStory.getVoicetype());
                    KSStoryDatabaseHelper.getInstance().saveListnedStory(playingStory, PlayingControlHelper.getBelongProduct());
                    jsonObj.put("play_type", "play");
                    if (MusicServiceUtil.bFirstSeekto) {
                        MusicServiceUtil.bFirstSeekto = false;
                        long playProgress = CommonUtils.getPlayingProgress(playingStory);
                        if (playProgress > 0) {
                            MusicServiceUtil.seekToInMsAsync(playProgress);
                        }
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pointBtnClick(jsonObj.toString());
    }

    /**
     * All analytics from the bar pass through here as a JSON string.
     */
    private void pointBtnClick(String jsonObj) {
        AnalysisBehaviorPointRecoder.global_play_click(jsonObj);
    }

    /**
     * Returns early when no bar exists or no story is loaded, leaving the last drawn content. The
     * image falls back from the icon URL to the cover URL to the default album drawable; a story
     * with an empty icon URL but a cover URL shows the cover.
     */
    protected void updatePlayBarIconAndName() {
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (playicon_view == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getIconurl())) {
            playicon_view.setImageURI(bean.getIconurl());
        } else if (!TextUtils.isEmpty(bean.getCoverurl())) {
            playicon_view.setImageURI(bean.getCoverurl());
        } else {
            FrescoUtils.bindFrescoFromResource(playicon_view, R.drawable.kaishu_album_default);
        }

        playname_view.setText(bean.getStoryname());
        // The icon is chosen from the play state at call time, so it is correct only if this runs
        // again after playback changes.
        if (MusicServiceUtil.isPlaying()) {
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_playing_3x);
        } else {
            FrescoUtils.bindFrescoFromResource(playcontrol_view, R.drawable.icon_miniplayer_play_3x);
        }
    }

    /**
     * Works like minibarClick, but it also resumes from state 2 and posts
     * NotifyH5Event("onPlayEvent") on the bus before play starts. The tap is logged as mini_click.
     */
    protected void bottomCenterClick() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", "mini_player");
            if (MusicServiceUtil.isPlaying()) {
                jsonObj.put("play_type", "play");
            } else {
                jsonObj.put("play_type", "pause");
            }
            jsonObj.put("button_name", "mini_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pointBtnClick(jsonObj.toString());

        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean == null) {
            return;
        }

        int _state = MusicServiceUtil.getCurrentPlayState();
        if (_state == 0 || _state == 2) {
            // 恢复播放的时候，需要检查更改播放位置
            CustomManager.onPauseAll();
            BusProvider.getInstance().post(new NotifyH5Event("onPlayEvent"));
            MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype());
            if (MusicServiceUtil.bFirstSeekto) {
                MusicServiceUtil.bFirstSeekto = false;
                long playProgress = CommonUtils.getPlayingProgress(bean);
                if (playProgress > 0) {
                    MusicServiceUtil.seekToInMsAsync(playProgress);
                }
            }
        }

        StarterUtils.startStoryPlayer(null, null, true, StoryPlayerInnerAlbumListDialogUtil.getInnerAlbumList());
    }
}
