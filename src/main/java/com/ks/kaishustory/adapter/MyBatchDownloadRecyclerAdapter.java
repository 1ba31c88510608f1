/*
 * Binds story rows on a batch-download screen and turns taps into multi-select toggles for stories
 * that are not yet downloaded. Each bind asks DownloaderManager whether the story's voice URL is
 * already downloaded: downloaded rows show the download-state layout and hide the selection mark,
 * and other rows do the reverse. A tap flips the story's bSelect flag and redraws its row. If the
 * host context is MyBatchDownloadActivity, the tap then recomputes whether the delete control
 * should show and whether "select all" is checked.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.HashMap;

/**
 * Row views, progress handling and the holder map come from the base download adapter, so convert
 * fills them before handing off to ylcDownloadState.
 */
public class MyBatchDownloadRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    public MyBatchDownloadRecyclerAdapter() {
        super(R.layout.rrr_item_common_story_batch_download, null);
        // The holder map is keyed by voice URL. convert stores each bound holder under its story's
        // URL, and a later bind of the same URL replaces the entry.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    public  Context getContext(){
        return  mContext;
    }

    /**
     * The view fields hold the views of the row bound most recently; each convert call overwrites
     * them.
     */
    public ImageView iv_select_state;
    public TextView storyName;
    private TextView subTitleTv;
    public TextView tv_show_time;
    private TextView tv_show_count;
    public SimpleDraweeView tv_ablum_flag;
    public SimpleDraweeView seed_icon;
    private View relativeLayout_show_count;
    private View downloadStateLayout;

    /**
     * Register this listener as the item click listener; it reads the StoryBean that convert
     * stored as the row's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // A 300 ms pulse from 1.0 to 1.05 and back on both axes plays even when the tap is
            // then ignored.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();

            StoryBean tempSelectContentBean = (StoryBean) view.getTag();
            if (tempSelectContentBean == null) return;
            // A non-null lookup means the story is already downloaded, so it cannot be picked for
            // the batch.
            StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(tempSelectContentBean.getVoiceurl());
            if (model!=null){//已下载的选择无效  不会被多选删除
                return;
            }
            // The row is found by looking up the bean in the data list, not by the position
            // argument.
            int currentPlayIndex = getData().indexOf(tempSelectContentBean);

            boolean toSelect = false;
            if (!tempSelectContentBean.isbSelect()) {
                toSelect = true;
            } else {
                toSelect = false;
            }
            tempSelectContentBean.setbSelect(toSelect);
            notifyItemChanged(currentPlayIndex);
            if (getContext()==null){
                return;
            }
            if (getContext() instanceof MyBatchDownloadActivity){
                MyBatchDownloadActivity myBatchDownloadActivity=(MyBatchDownloadActivity)getContext();
                // Unselecting leaves at least one unselected row, so "select all" is cleared, and
                // the delete control stays on only if any row is still selected.
                if (!toSelect){
                    boolean haveSomeSelect=false;
                    for (int i=0; i<getData().size();i++){
                        StoryBean storyBean=getData().get(i);
                        if (storyBean.isbSelect()){
                            haveSomeSelect=true;
                            break;
                        }
                    }
                    myBatchDownloadActivity.setView_delete(haveSomeSelect);
                    myBatchDownloadActivity.doSelectAll(false);
                }else {
                    //全部选中  已下载的不算在全选 和未选的内
                    if (getData()==null){
                        return;
                    }
                    // Downloaded rows count as satisfied. With three rows where one is downloaded,
                    // selecting the second of the other two makes allSelect true.
                    boolean allSelect=true;
                    for (int i=0; i<getData().size();i++){
                        StoryBean storyBean=getData().get(i);
                       StoryBean checkData = DownloaderManager.getInstance().getStoryBeanByUrl(storyBean.getVoiceurl());
                        if (!storyBean.isbSelect()&&checkData== null){
                            allSelect=false;
                            break;
                        }
                    }
                    // Having just selected a row, at least one selection exists, so the delete
                    // control is turned on without a scan.
                    myBatchDownloadActivity.setView_delete(true);
                    myBatchDownloadActivity.doSelectAll(allSelect);
                }
            }

        }
    };

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item){
        // The base class binds first; the tags set below on iv_state and progressBar refer to its
        // inherited views.
        super.convert(helper,item);
        if (item == null) return;

        tv_ablum_flag = (SimpleDraweeView) helper.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);

        iv_select_state =  helper.getView(R.id.iv_select_state);
        if (item.isbSelect()){
            iv_select_state.setSelected(true);
        }else {
            iv_select_state.setSelected(false);
        }
        downloadStateLayout=helper.getView(R.id.item_batch_downloadstate_layout);
        // The same downloaded check as the click handler decides which of the two views is
        // visible, so downloaded rows never show a selection mark.
        StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(item.getVoiceurl());
        if (model==null){
            downloadStateLayout.setVisibility(View.GONE);
            iv_select_state.setVisibility(View.VISIBLE);
        }else {
            downloadStateLayout.setVisibility(View.VISIBLE);
            iv_select_state.setVisibility(View.GONE);
        }

        // The bean is set as the tag on the convert view, the item view, the state icon and the
        // progress bar, so listeners on any of them can read it back.
        helper.getConvertView().setTag(item);
        mViewHolderArray.put(item.getVoiceurl(), helper);
        iv_state.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);

        String subTitle = item.getSubhead();
        if (TextUtils.isEmpty(subTitle)){
            subTitleTv.setVisibility(View.INVISIBLE);
        }else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subTitle);
        }

        String feetype = item.getFeetype();
        // Only fee type "01" shows the tag image, and only when a tag URL is stored in PrefStore;
        // otherwise the view keeps whatever image it had.
        if ("01".equals(feetype)){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        }else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        } else {
            // Passing a null Uri clears the icon, so a recycled row does not keep the previous
            // story's image.
            seed_icon.setImageURI((Uri) null);
        }
        storyName.setText(item.getStoryname());

        try {
            int showCount = item.getPlaycount();
            // Zero or negative play counts hide the whole count block; the shown text is the
            // result of CommonUtils.playcountExchange.
            if (showCount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText("" + showCount);
                tv_show_count.setText(CommonUtils.playcountExchange(showCount));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));
        // Runs last, after the holder was stored under this voice URL.
        ylcDownloadState(helper, item.getVoiceurl());

    }

}
