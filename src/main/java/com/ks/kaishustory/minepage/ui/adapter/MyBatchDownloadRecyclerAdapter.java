/*
 * Binds StoryBean rows for a batch-download selection list, where each row shows either a
 * selection mark or, when AliyunKsDownManager already holds a task for the row's getIdTypeKey(), a
 * download-state layout. convert fills the row and tags its views with the StoryBean. It also
 * stores the holder in mViewHolderArray under that key, then hands the row to the base class's
 * ylcDownloadState. innerItemListner reads the tag back on a tap, flips the bean's selection flag
 * and redraws the row. It then tells the hosting MyBatchDownloadActivity whether deleting is
 * possible and whether every selectable row is now chosen.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StringUtils;

import java.util.HashMap;

/**
 * 我的下载，批量下载(加入云听传)
 */
public class MyBatchDownloadRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they point at the views of
     * whichever row was bound last, not at one fixed row.
     */
    public SimpleDraweeView tv_ablum_flag;

    public ImageView iv_select_state;
    public SimpleDraweeView seed_icon;
    public TextView storyName;
    private View relativeLayout_show_count;
    public TextView tv_show_time;
    private TextView tv_show_count;

    private TextView subTitleTv;

    /**
     * Works only on rows that convert has bound, because the StoryBean comes from the tag convert
     * put on the view; an untagged view is ignored after the scale animation.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
            //缩放效果
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            Object obj = view.getTag();
            if (obj == null) return;
            StoryBean downStory = (StoryBean) obj;
            // A row with an active download task cannot be toggled, which matches convert hiding
            // its selection mark.
            if (AliyunKsDownManager.getInstance().getItem(downStory.getIdTypeKey()) != null)
                return;//正在下载不给选中
            //非空就选择

            int indexOf = getData().indexOf(downStory);
            // bSelect keeps the value from before the toggle, so the true branch below handles a
            // tap that just deselected the row.
            boolean bSelect = downStory.isbSelect();
            downStory.setbSelect(!bSelect);
            notifyItemChanged(indexOf);
            if (getContext() != null && getContext() instanceof MyBatchDownloadActivity) {
                MyBatchDownloadActivity activity = (MyBatchDownloadActivity) getContext();
                // After a deselect, delete stays enabled only if some other row is still selected,
                // and select-all is always cleared because at least this row is now unselected.
                if (bSelect) {//取消选中
                    boolean existSelect = false;
                    for (int i = 0; i < getData().size(); i++) {
                        boolean logicSelect = getData().get(i).isbSelect();
                        if (logicSelect) {
                            existSelect = true;
                            break;
                        }
                    }
                    activity.setView_delete(existSelect);
                    activity.doSelectAll(false);
                } else {//选中
                    //所有的都选中了就全选
                    boolean allSelect = true;
                    if (getData() != null) {
                        for (int i = 0; i < getData().size(); i++) {
                            StoryBean storyBean = getData().get(i);
                            StoryBean yunDownStory = AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey());//云听传任务
                            if (!storyBean.isbSelect() && yunDownStory == null) {
                                allSelect = false;
                                break;
                            }
                        }
                        // Delete is enabled unconditionally because the tapped row has just been
                        // selected.
                        activity.setView_delete(true);
                        activity.doSelectAll(allSelect);
                    }
                }
            }
        }
    };

    private View downloadStateLayout;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data; mViewHolderArray is created here and filled by convert.
     */
    public MyBatchDownloadRecyclerAdapter() {
        super(R.layout.rrr_item_common_story_batch_download, null);
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int position) {
        // 调用基类方法
        super.convert(holder, item, position);
        // The base convert has already run at this point, even when the item turns out to be null.
        if (item == null)
            return;
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_icon = holder.getView(R.id.seed_icon);
        storyName = holder.getView(R.id.seed_name);
        subTitleTv = holder.getView(R.id.seed_name_sub);
        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        iv_select_state = holder.getView(R.id.iv_select_state);

        //选中状态
        if (item.isbSelect()) {
            iv_select_state.setSelected(true);
        } else {
            iv_select_state.setSelected(false);
        }

        downloadStateLayout = holder.getView(R.id.item_batch_downloadstate_layout);
        // Uses the same task lookup as the click listener, so a downloading row shows progress
        // instead of a selectable mark.
        if (AliyunKsDownManager.getInstance().getItem(item.getIdTypeKey()) == null) {
            //隐藏下载布局
            downloadStateLayout.setVisibility(View.GONE);
            //显示选择相关布局
            iv_select_state.setVisibility(View.VISIBLE);
        } else {
            downloadStateLayout.setVisibility(View.VISIBLE);
            //隐藏选择相关布局
            iv_select_state.setVisibility(View.GONE);

        }

        // The click listener reads the itemView tag, and putting the holder into mViewHolderArray
        // replaces any holder stored earlier under the same key.
        holder.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), holder);
        iv_state.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);

        //副标题
        String subhead = item.getSubhead();
        if (TextUtils.isEmpty(subhead)) {
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // subtitle keep the same layout.
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subhead);
        }

        //VIP标志
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // No URL clears the icon, so a recycled row does not show its previous image.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
        storyName.setText(item.getStoryname());

        //播放量
        try {
            // A positive play count is shown in the form returned by
            // CommonUtils.playcountExchange. Zero, a negative count or any exception hides the
            // whole count block.
            int count = item.getPlaycount();
            if (count > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(String.format("%d", count));
                tv_show_count.setText(CommonUtils.playcountExchange(count));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        //时长
        tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));
        //下载任务状态-云听传部分
        ylcDownloadState(holder, item.getIdTypeKey());
    }
}
