/*
 * Backs a batch-delete list of listened stories, built on a download-aware base adapter. convert
 * binds each StoryBean's icon, title, subtitle, paid flag, play count and duration, mirrors its
 * bSelect flag in a selection icon, and registers the holder in mViewHolderArray keyed by voice
 * URL. Tapping a row toggles bSelect and tells the hosting MyBatchDeleteActivity whether any item
 * is still selected and whether every item is. The swipe delete button and the long-press dialog
 * both remove the story from the list and from the listened-story database, then notify
 * updateNotify. Child clicks send add-to-album taps to MyAblumListActivity and download taps to
 * the base adapter, each only for a logged-in user.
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
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 批量删除
 */
public class MyBatchDeleteRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Like the album adapter, these view fields are overwritten on every bind and only describe
     * the row convert is currently filling.
     */
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private View relativeLayout_show_count;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private TextView storyName;
    private TextView subTitleTv;
    private UpdateNotify updateNotify;
    private View btDelete;
    private ImageView iv_addtoAblum;
    private ImageView iv_select_state;
    private SwipeMenuLayout swipeMenuLayout;

    @Override
    public Context getContext() {
        return mContext;
    }

    public MyBatchDeleteRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.new_item_download_story_delete, null);
        // The holder map is inherited from the base class and is created here before any bind can
        // write to it in convert.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
        this.updateNotify = updateNotify;
    }

    /**
     * 只改变状态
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

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean storyBean) {
        // The base class binds first, and this runs even when the story is null. iv_state and
        // progressBar, tagged below, are inherited fields that this method does not assign.
        super.convert(baseViewHolder, storyBean);
        if (storyBean == null) {
            return;
        }
        swipeMenuLayout = (SwipeMenuLayout) baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        subTitleTv = baseViewHolder.getView(R.id.seed_name_sub);
        tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = (View) baseViewHolder.getView(R.id.relativeLayout_show_count);
        iv_addtoAblum = (ImageView) baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        iv_select_state = baseViewHolder.getView(R.id.iv_select_state);
        // The icon is rebuilt from bSelect on every bind, so toggling the flag and refreshing the
        // row is enough to redraw it.
        if (storyBean.isbSelect()) {
            iv_select_state.setSelected(true);
        } else {
            iv_select_state.setSelected(false);
        }

        //隐藏bt_buy、tv_shoulu
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        // Unlike the long-press path, the swipe delete removes the story at once, with no
        // confirmation dialog.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean clickedStory = (StoryBean) v.getTag();
                if (clickedStory != null) {
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(clickedStory.getStoryname());
                    // The index is taken before removal and offset by headers, the same way as the
                    // album adapter's delete.
                    notifyItemRemoved(getData().indexOf(clickedStory) + getHeaderLayoutCount());
                    getData().remove(clickedStory);
                    KSStoryDatabaseHelper.getInstance()
                            .delListnedStory(clickedStory);
                    if (updateNotify != null) {
                        updateNotify.onItemClick(clickedStory);
                    }
                }
            }
        });
        // Registering these ids routes their taps to onItemChildClick, which reads the story from
        // the view tags set just below.
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.getConvertView().setTag(storyBean);
        // A later bind of the same voice URL replaces this entry; a holder reused for another
        // story also stays under its earlier key.
        mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);
        btDelete.setTag(storyBean);
        iv_state.setTag(storyBean);
        iv_addtoAblum.setTag(storyBean);
        baseViewHolder.itemView.setTag(storyBean);
        progressBar.setTag(storyBean);
        String subheadText = storyBean.getSubhead();
        // INVISIBLE rather than GONE keeps the subtitle's space, so rows without a subhead keep
        // the same layout.
        if (TextUtils.isEmpty(subheadText)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subheadText);
        }
        String feetype = storyBean.getFeetype();
        // Only feetype "01" shows the flag; its image comes from the stored tag URL and is left
        // unset when that URL is empty.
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
        } else {
            // Setting a null URI clears any image left by a recycled row.
            seed_icon.setImageURI((Uri) null);
        }

        storyName.setText(storyBean.getStoryname());
        // Any exception while reading or formatting the play count hides the count area instead of
        // failing the bind.
        try {
            int playCount = storyBean.getPlaycount();
            if (playCount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(playCount + "");
                tv_show_count.setText(CommonUtils.playcountExchange(playCount));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));
        // The state icon is hidden on every bind even though its child click stays registered.
        baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    /**
     * Long press asks for confirmation and then performs the same removal, database delete and
     * notification as the swipe button.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);
            final StoryBean clickedStory = (StoryBean) view.getTag();
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我听过的");

            mMaterialDialog.setMessage("删除该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(clickedStory.getStoryname());
                    notifyItemRemoved(getData().indexOf(clickedStory) + getHeaderLayoutCount());
                    getData().remove(clickedStory);
                    KSStoryDatabaseHelper.getInstance()
                            .delListnedStory(clickedStory);
                    if (updateNotify != null) {
                        updateNotify.onItemClick(clickedStory);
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
            //动画效果
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            StoryBean storyBean = (StoryBean) view.getTag();
            if (storyBean != null) {
                int index = getData().indexOf(storyBean);
                // The flag is flipped on the bean itself, so a bind triggered by the refresh picks
                // up the new state.
                boolean select = !storyBean.isbSelect();
                storyBean.setbSelect(select);
                notifyItemChanged(index);
                //提交给activity，选中及取消操作，全选状态
                if (getContext() != null && getContext() instanceof MyBatchDeleteActivity) {
                    MyBatchDeleteActivity myBatchDeleteActivity = (MyBatchDeleteActivity) getContext();
                    // After a deselect, delete stays enabled only if some other item is still
                    // selected, and select-all is cleared; e.g. with A and B selected out of
                    // three, deselecting B leaves A, giving setView_delete(true) and
                    // doSelectAll(false).
                    if (!select) {
                        boolean select_all = false;
                        for (int k = 0; k < getData().size(); k++) {
                            if (getData().get(k).isbSelect()) {
                                select_all = true;
                                break;
                            }
                        }
                        myBatchDeleteActivity.setView_delete(select_all);
                        myBatchDeleteActivity.doSelectAll(false);
                        return;
                    } else {
                        // After a select, delete is always enabled and select-all is true only
                        // when no item is unselected; e.g. with two of three selected, selecting
                        // the third gives doSelectAll(true).
                        boolean select_all = false;
                        if (getData() == null) {
                            return;
                        }
                        select_all = true;
                        for (int k = 0; k < getData().size(); k++) {
                            if (!getData().get(k).isbSelect()) {
                                select_all = false;
                                break;
                            }
                        }
                        myBatchDeleteActivity.setView_delete(true);
                        myBatchDeleteActivity.doSelectAll(select_all);
                        return;
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            super.onItemChildClick(adapter, v, position);
            // Taps on the delete button end here because its own listener, set in convert, already
            // performs the removal.
            if (v.getId() == R.id.tv_delete) {
                return;
            }
            if (v.getId() == R.id.tvadd) {
                // Users who are not logged in are sent to login instead; otherwise the story id is
                // passed as a string with type "add" to the album list.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                StoryBean post = (StoryBean) v.getTag();
                if (post != null) {
                    String clickStoryId = String.valueOf(post.getStoryid());
                    Intent intent = new Intent(getContext(),
                            MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", clickStoryId);
                    getContext().startActivity(intent);
                }
            } else if (v.getId() == R.id.smContentView) {
            } else if (v.getId() == R.id.iv_state) {
                // Downloads go through the base adapter's addDownloadTask with its shared
                // listener, again only for a logged-in user.
                StoryBean item = (StoryBean) v.getTag();
                if (KaishuApplication.isLogined()) {

                    AnalysisBehaviorPointRecoder.my_heard_download_story(item.getStoryname());
                    addDownloadTask(null, item, myFileDownloadListener);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };

}
