/*
 * Keeps the current album's inner album list in a static field mirrored to SPUtils under one key,
 * and shows it as a bottom DialogPlus list from which the user switches album. setInnerAlbumList
 * writes both copies. getInnerAlbumList reloads from storage only when the field is null or empty,
 * while isHasInnerAlbum and showInnerAlbumListDialog read the field directly. The dialog and its
 * adapter are static, and close() dismisses and clears them; it runs on item click, on the close
 * button and from the dismiss listener.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.StoryPlayerInnerAlbumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

public class StoryPlayerInnerAlbumListDialogUtil {

    /**
     * 内含专辑数据，持久化后用于恢复数据
     */
    public static ArrayList<CommonProductsBean> innerAlbumList;
    /**
     * The field and the persisted JSON are updated together, so storage follows each change.
     */
    public static void setInnerAlbumList(ArrayList<CommonProductsBean> mInnerAlbumList){
        innerAlbumList = mInnerAlbumList;
        SPUtils.put("INNER_ALBUM_LIST",com.ks.kaishustory.utils.StringUtils.bean2Json(innerAlbumList));
    }
    public static ArrayList<CommonProductsBean> getInnerAlbumList(){
        if (innerAlbumList == null || innerAlbumList.isEmpty()){
            // The "[]" default yields an empty list when nothing has been stored yet.
            innerAlbumList = (ArrayList<CommonProductsBean>) JSON.parseArray((String) SPUtils.get("INNER_ALBUM_LIST", "[]"), CommonProductsBean.class);
        }
        return innerAlbumList;
    }

    /**
     * 是否有内含专辑（除最后一个外都无需购买）
     */
    public static boolean isHasInnerAlbum(){
        boolean is = innerAlbumList != null && !innerAlbumList.isEmpty();
        // The loop stops before the last album. For example, with three albums only indexes 0 and
        // 1 are checked. With a single album the loop does not run and the result is true.
        for (int i = 0; is && i < innerAlbumList.size() - 1; i++) {
            if (MemberStoryPlayUtils.isNeedToBuy(innerAlbumList.get(i))){
                is = false;
            }
        }
        return is;
    }

    /**
     * 内含专辑列表
     */
    private static DialogPlus mInnerAlbumListDialog;
    private static StoryPlayerInnerAlbumListAdapter mAlbumListAdapter;
    /**
     * Both the dialog and the adapter are cleared, so the next show builds a new adapter bound to
     * that call's context and listener.
     */
    public static void close(){
        if (mInnerAlbumListDialog != null){
            mInnerAlbumListDialog.dismiss();
            mInnerAlbumListDialog = null;
        }
        if (mAlbumListAdapter != null){
            mAlbumListAdapter = null;
        }
    }
    public interface StoryPlayerInnerAlbumListListener{
        void onSwitchAlbumListener();
    }
    public static void showInnerAlbumListDialog(final Context context, StoryPlayerInnerAlbumListListener storyPlayerInnerAlbumListListener){

        // The show event is recorded before the empty check, so it is logged even when no dialog
        // appears.
        AnalysisBehaviorPointRecoder.player_layer_show(PlayingControlHelper.getPlayingStory());
        // The adapter is reused until close() runs; its click handler keeps the context and
        // listener from the call that created it.
        if (mAlbumListAdapter == null){
            mAlbumListAdapter = new StoryPlayerInnerAlbumListAdapter();
            mAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // On a tap the caller is notified first, then the click is recorded, the
                    // tapped album's detail is opened, a toast names it, and the dialog closes.
                    if (storyPlayerInnerAlbumListListener != null){
                        storyPlayerInnerAlbumListListener.onSwitchAlbumListener();
                    }

                    AnalysisBehaviorPointRecoder.player_layer_click(PlayingControlHelper.getPlayingStory());
                    CommonProductsBean info = (CommonProductsBean) adapter.getData().get(position);
                    ProductAlbumDataHelper.get().startProductDetailActivity(context, info);
                    ToastUtil.showMessage("已切换至《" + info.getProductname() + "》播放");
                    close();
                }
            });
        }

        // The field is read directly, so a list that exists only in storage is not loaded here
        // unless getInnerAlbumList ran earlier.
        if (innerAlbumList == null || innerAlbumList.isEmpty()){
            ToastUtil.showMessage("内含专辑列表为空");
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.player_inner_album_list);
        // Cancelable, so the user can dismiss it; the dismiss listener then calls close() so the
        // static references are cleared on every way out.
        mInnerAlbumListDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(CommonUtils.dp2px(450))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {

                            close();

                    }
                })
                .create();

        // 关闭按钮
        TextView playlist_close_iv = (TextView) mInnerAlbumListDialog.findViewById(R.id.playlist_close_iv);
        playlist_close_iv.setTypeface(IconFontUtil.getIconTypeface());
        playlist_close_iv.setOnClickListener(v -> close());

        // 播放列表
        RecyclerView recyclerView = (RecyclerView) mInnerAlbumListDialog.findViewById(R.id.play_list_recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAlbumListAdapter);
        // The adapter is given the static list itself.
        mAlbumListAdapter.setNewData(innerAlbumList);

        mInnerAlbumListDialog.show();
    }
}
