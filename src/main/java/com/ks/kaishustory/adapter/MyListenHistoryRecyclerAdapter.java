/*
 * Shows the user's listening history as swipeable rows, each with a cover, title, subtitle,
 * duration, play count and download state from the base class. convert caches row views in fields
 * and puts each row's StoryBean as a tag on the row and on its clickable views. Every handler then
 * reads the bean from the tapped view's tag, not from a position. A story can be removed with the
 * swipe delete button or through a long-press dialog. Both paths notify the removal, drop the item
 * from the data, delete it from the database and call updateNotify. Tapping a row plays it or
 * shows a purchase or VIP dialog. The add and download child views require login.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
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
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class MyListenHistoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    @Override
    public Context getContext() {
        return mContext;
    }

    private UpdateNotify updateNotify;

    public MyListenHistoryRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.rrr_new_item_mylisten, null);
        // Maps each story's voice URL to the holder last bound for it. convert fills it as rows
        // are bound.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
        this.updateNotify = updateNotify;
    }

    /**
     * Refreshes the first row whose voice URL equals url. The data index is offset by the header
     * count because adapter positions include headers. For example, with 1 header, item 2 is
     * refreshed at position 3.
     */
    private void notifyItemChange(String url) {
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * These fields are overwritten on every convert, so they only point at the views of the row
     * currently being bound. Use them only inside convert.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private ImageView iv_addtoAblum;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean storyBean) {
        // The base class binds its part of the row first. iv_state and progressBar, used below,
        // are base-class fields that this method does not assign.
        super.convert(baseViewHolder, storyBean);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        seed_name = baseViewHolder.getView(R.id.seed_name);
        subTitleTv = baseViewHolder.getView(R.id.seed_name_sub);
        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);

        iv_addtoAblum = baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean post = (StoryBean) v.getTag();
                if (post != null) {
                    // A rapid second tap returns before anything is removed, so one tap cannot
                    // delete twice.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(post.getStoryname());
                    // The position must be computed before the item is removed, because indexOf
                    // afterwards finds nothing. The header count is added to turn the data index
                    // into an adapter position.
                    notifyItemRemoved(getData().indexOf(post) + getHeaderLayoutCount());
                    getData().remove(post);
                    KSStoryDatabaseHelper.getInstance().delListnedStory(post);

                    if (null != updateNotify) {
                        updateNotify.onItemClick(post);
                    }
                }
            }
        });
        // Registering these ids sends taps on the add and download views to onItemChildClick in
        // innerItemListener.
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);

        baseViewHolder.getConvertView().setTag(storyBean);
        mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);


        // Each clickable view gets the same bean, so any handler can recover the story from the
        // view it receives.
        btDelete.setTag(storyBean);
        iv_state.setTag(storyBean);
        iv_addtoAblum.setTag(storyBean);
        baseViewHolder.itemView.setTag(storyBean);
        progressBar.setTag(storyBean);
        String subheadText = storyBean.getSubhead();
        if (TextUtils.isEmpty(subheadText)) {
            // INVISIBLE keeps the subtitle's space, so rows with and without a subhead keep the
            // same layout.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subheadText);
        }
        String feetype = storyBean.getFeetype();
        // Only fee type "01" shows the flag. The tag image is set only when a tag URL is stored,
        // otherwise the flag is visible but gets no new image.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(storyBean.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
        }
        seed_name.setText(storyBean.getStoryname());
        try {
            int playcount = storyBean.getPlaycount();
            if (playcount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(playcount + "");
                // This second call replaces the raw count set on the line above with the formatted
                // one. Any exception while reading or formatting hides the count row.
                tv_show_count.setText(CommonUtils.playcountExchange(playcount));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));
        boolean bNeedbuy = false;
        // A story counts as locked only when all of these hold: it is not bought, it has a product
        // with an id above 0, and there is no VIP info. For example, an unbought story with
        // product id 5 and no VIP gets a gray title and no download control.
        if (storyBean.isNotbuyed() && storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0 && !KaishuApplication
                .isHaveVipInfo()) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_666));
            bNeedbuy = true;
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (!bNeedbuy) {
            ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());
        } else {
            baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
        // The state label follows the lock: it is hidden for locked stories and shown otherwise.
        baseViewHolder.getView(R.id.tv_state_word).setVisibility(bNeedbuy ? View.INVISIBLE : View.VISIBLE);

    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter, view, position);
            // The story comes from the long-pressed row's tag. On confirm it is removed in the
            // same order as with the swipe delete button, but without the fast-click guard.
            final StoryBean story = (StoryBean) view.getTag();
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我听过的");
            mMaterialDialog.setMessage("删除该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(story.getStoryname());
                    notifyItemRemoved(getData().indexOf(story) + getHeaderLayoutCount());
                    getData().remove(story);
                    KSStoryDatabaseHelper.getInstance().delListnedStory(story);

                    if (updateNotify != null) {
                        updateNotify.onItemClick(story);
                    }
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Both axes scale 1 → 1.05 → 1 over 300 ms, giving a short pulse on the tapped row.
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            StoryBean post = (StoryBean) view.getTag();
            if (post != null) {
                AnalysisBehaviorPointRecoder.my_heard_click_story(post.getStoryname());

                boolean isVipInfoException = KaishuApplication.isVipInfoTimeException();
                // There are three outcomes. A locked story with no VIP info gets the purchase
                // dialog. A locked story with VIP info whose VIP time check reports an exception
                // gets the VIP-time dialog. Anything else plays.
                if (post.isNotbuyed() && post.getProduct() != null && post.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内听过的未购买的内容，需购买后收听", post.getProduct(), "MyListenHistoryRecyclerAdapter");
                } else if (post.isNotbuyed() && post.getProduct() != null && post.getProduct().getProductid() > 0 && KaishuApplication
                        .isHaveVipInfo()
                        && isVipInfoException) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else {
                    // The index is looked up in the list returned by getCanPlayData rather than
                    // taken from the adapter position, so it points into the same list that is
                    // handed to the player. An empty or null result returns without playing.
                    ArrayList<StoryBean> canPlayData = CommonUtils.getCanPlayData(getData());
                    if (canPlayData == null || canPlayData.size() == 0) {
                        return;
                    }
                    int index = canPlayData.indexOf(post);
                    // Player state is set before play: the album is cleared, then the list, title
                    // and start index are set. The playing screen opens only after playback has
                    // been started.
                    PlayingControlHelper.setAblumBean(null);
                    PlayingControlHelper.setPlayingList(canPlayData);
                    PlayingControlHelper.setTitle("我听过的");
                    PlayingControlHelper.setPlayFrom(index);
                    PlayingControlHelper.play(getContext());
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                }
            }
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            super.onItemChildClick(adapter, v, position);
            // The delete button has its own listener in convert, so it is skipped here. Other ids
            // are dispatched below.
            if (v.getId() != R.id.tv_delete) {
                if (v.getId() == R.id.tvadd) {
                    // Adding a story to an album needs a login. Otherwise the login screen opens
                    // instead. The story id is sent as a string together with the "add" type.
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(getContext());
                    } else {
                        StoryBean post1 = (StoryBean) v.getTag();
                        if (post1 != null) {
                            String storyId = String.valueOf(post1.getStoryid());
                            Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                            intent.putExtra("type", "add");
                            intent.putExtra("clickStoryId", storyId);
                            getContext().startActivity(intent);
                        }
                    }
                } else if (v.getId() == R.id.smContentView) {

                } else if (v.getId() == R.id.iv_state) { //下载
                    StoryBean item = (StoryBean) v.getTag();
                    // Downloading also needs a login. The task is queued with the base class's
                    // myFileDownloadListener, which receives its progress.
                    if (KaishuApplication.isLogined()) {
                        AnalysisBehaviorPointRecoder.my_heard_download_story(item.getStoryname());

                        addDownloadTask(null, item, myFileDownloadListener);
                    } else {
                        LoginChooseActivity.startActivity(getContext());
                    }
                }
            }
        }
    };

    /**
     * These are the row views cached by convert. Like the fields above, they refer only to the row
     * currently being bound.
     */
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private TextView subTitleTv;
    private View relativeLayout_show_count;
}
