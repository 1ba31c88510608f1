/*
 * Builds and shows a bottom sheet listing the current playing queue, with controls to switch play
 * mode, open the inner album and close. Only one sheet is kept, in a static field, and each show
 * call first closes any earlier one. Every action that leaves the sheet calls close() before it
 * notifies the caller's listener. Play mode lives in PlayingControlHelper.playMode and is loaded
 * lazily from local settings under "PLAY_MODE". choicePlayMode advances the mode and
 * refreshPlayModeState redraws the mode icon from it. Picking a row sets the play index, starts
 * playback, closes the sheet and then reports onSwitchPlayStoryListener.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表弹层：当前播放列表(点选播放)、切换播放模式、查看专辑内含的专辑
 */
public class StoryPlayerListDialogUtil {

    /**
     * Callbacks fired after the sheet has done its own work for an action; passing a null listener
     * skips them all.
     */
    public interface StoryPlayerListListener {
        void onSwitchRecentlyPlayListListener();

        void onSwitchInnerAlbumListener();

        void onSwitchPlayModeListener();

        void onSwitchPlayStoryListener();
    }

    /**
     * The one sheet currently built, or null; showPlayListDialog and close() share it.
     */
    private static DialogPlus dialog;

    public static void showPlayListDialog(final Context context, int advertId, final StoryPlayerListListener listener) {
        // Dismisses any earlier sheet so two sheets never stack.
        close();
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_story_player_list))
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.story_play_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A null queue is replaced by an empty list, so the adapter's size() and get() never run
        // on null.
        List<StoryBean> list = PlayingControlHelper.getPlayingList();
        recyclerView.setAdapter(new PlayListAdapter(list == null ? new ArrayList<>() : list, position -> {
            // Order matters: the index is set before play() so playback starts at the picked row,
            // and close() runs before the listener so the listener never sees an open sheet.
            PlayingControlHelper.setPlayFrom(position);
            PlayingControlHelper.play(context);
            close();
            if (listener != null) {
                listener.onSwitchPlayStoryListener();
            }
        }));
        final SimpleDraweeView modeView = (SimpleDraweeView) dialog.findViewById(R.id.story_play_list_mode);
        // Draws the icon for the stored mode before the sheet appears.
        refreshPlayModeState(modeView);
        modeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchPlayModeListener();
            }
            // Re-read after the listener runs, so the icon shows whatever mode the listener stored
            // in PlayingControlHelper.playMode.
            refreshPlayModeState(modeView);
        });
        dialog.findViewById(R.id.story_play_list_album).setOnClickListener(v -> {
            // Same order as a row pick: close the sheet first, then notify.
            close();
            if (listener != null) {
                listener.onSwitchInnerAlbumListener();
            }
        });
        dialog.findViewById(R.id.story_play_list_close).setOnClickListener(v -> close());
        dialog.show();
    }

    public static void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the sheet was not showing, so a stale instance is never reused.
        dialog = null;
    }

    /**
     * 顺序播放 → 列表循环 → 单曲循环 → 顺序播放，保存在本地设置
     */
    public static void choicePlayMode(SimpleDraweeView modeView, boolean showTip) {
        Integer mode = getPlayMode();
        String tip;
        // Example: a stored REPEAT_LIST becomes REPEAT_ONE with tip "单曲循环"; any value that matches
        // neither branch, including REPEAT_ONE, falls to the else and becomes LIST_ONE.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(mode)) {
            mode = PlayingControlHelper.MODE_REPEAT_LIST;
            tip = "循环播放";
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(mode)) {
            mode = PlayingControlHelper.MODE_REPEAT_ONE;
            tip = "单曲循环";
        } else {
            mode = PlayingControlHelper.MODE_LIST_ONE;
            tip = "顺序播放";
        }
        // The in-memory value and the persisted value are updated together, so getPlayMode and the
        // next launch agree.
        PlayingControlHelper.playMode = mode;
        SPUtils.put("PLAY_MODE", mode);
        refreshPlayModeState(modeView);
        if (showTip) {
            ToastUtil.showMessage(tip);
        }
    }

    public static void refreshPlayModeState(SimpleDraweeView modeView) {
        // With a null view nothing is drawn, but choicePlayMode has already saved the mode.
        if (modeView == null) {
            return;
        }
        Integer mode = getPlayMode();
        // Any mode other than REPEAT_ONE or LIST_ONE gets the repeat-list icon, which matches the
        // default in getPlayMode.
        if (PlayingControlHelper.MODE_REPEAT_ONE.equals(mode)) {
            FrescoUtils.bindFrescoFromResource(modeView, R.drawable.icon_play_mode_repeat_one);
        } else if (PlayingControlHelper.MODE_LIST_ONE.equals(mode)) {
            FrescoUtils.bindFrescoFromResource(modeView, R.drawable.icon_play_mode_list_one);
        } else {
            FrescoUtils.bindFrescoFromResource(modeView, R.drawable.icon_play_mode_repeat_list);
        }
    }

    private static Integer getPlayMode() {
        // Loaded once; after that the in-memory value is used and local settings are not read
        // again.
        if (PlayingControlHelper.playMode == null) {
            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        return PlayingControlHelper.playMode;
    }

    private interface OnPick {
        void onPick(int position);
    }

    /**
     * Rows are plain TextViews built in code, one per story in the list it was given.
     */
    private static class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<StoryBean> stories;
        private final OnPick onPick;

        PlayListAdapter(List<StoryBean> stories, OnPick onPick) {
            this.stories = stories;
            this.onPick = onPick;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonBaseUtils.dp2px(48)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(CommonBaseUtils.dp2px(16), 0, CommonBaseUtils.dp2px(16), 0);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(stories.get(position).getStoryname());
            // The row whose position equals PlayingControlHelper.getPlayFromIndex() gets the
            // highlight colour; this is only re-evaluated when the row is rebound.
            tv.setTextColor(position == PlayingControlHelper.getPlayFromIndex() ? 0xFFFF8C00 : 0xFF333333);
            // The position is read when the row is clicked, not captured at bind time, so it
            // follows the row's current place in the adapter.
            tv.setOnClickListener(v -> onPick.onPick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }
}
