/*
 * Binds downloaded or downloading stories into list rows on top of RecyclerArrayAdaperDownload_V1,
 * and handles delete, play, add-to-album and start-download actions. convert fills a row from a
 * StoryBean and tags the row, progress, state, add and delete views with that bean. It also
 * records the holder in mViewHolderArray under the story's voice URL. Rows for content that must
 * be bought hide the state icon; all other rows show the download state. Handlers read the bean
 * back from the view tags at click time, and the two constructor flags choose which analytics
 * events they record. Deleting the story that is downloading now also starts the next queued task.
 */
package com.ks.kaishustory.adapter.download;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

// 下载故事
public class DownloadStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * Row view references are reassigned on every convert call.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView blogName;
    private View btDelete,iv_add;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View smContentView;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView subTitleTv;
    /**
     * isFromWeike chooses the classes analytics events over the story ones. isFromDownloading
     * chooses the downloading-tab delete event.
     */
    private boolean isFromWeike = false;
    private boolean isFromDownloading = false;
    @Override
    public Context getContext(){
        return this.mContext;
    }
    /**
     * Same as the two-flag constructor, with isFromDownloading set to false. Both constructors
     * create a fresh mViewHolderArray.
     */
    public DownloadStoryRecyclerAdapter(boolean isFromWeike) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = false;
        mViewHolderArray = new HashMap<>();
    }

    public DownloadStoryRecyclerAdapter(boolean isFromWeike,boolean fromDownloading) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = fromDownloading;
        mViewHolderArray = new HashMap<>();
    }

    /**
     * Scans the data in order and refreshes only the first story whose voice URL equals sId, then
     * stops. No match refreshes nothing.
     */
    private void notifyItemChange(String sId){
        for (int i = 0; i < getData().size(); i++) {
            StoryBean st  =  getData().get(i);
            if(st.getVoiceurl().equals(sId)){
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item) {
        // The base binding runs first. progressBar and iv_state, tagged further down, are not
        // declared in this class and come from the base.
        super.convert(helper, item);
        tv_ablum_flag =  helper.getView(R.id.tv_ablum_flag);
        blogName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        btDelete = helper.getView(R.id.tv_delete);
        iv_add = helper.getView(R.id.tvadd);
        smContentView = helper.getView(R.id.smContentView);
        swipeMenuLayout.setSwipeEnable(true);
        TextView sTimeTv = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        boolean bNeedbuy = false;
        if(item!=null){
            sTimeTv.setText(CommonUtils.getDuration(item.getDuration()));
            // The play count row is shown only for a positive count; zero hides it with GONE.
            if(item.getPlaycount() > 0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            }else{
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            // Registering these child ids sends taps on the add button and the state icon to the
            // adapter's child-click listener. innerItemListner.onItemChildClick handles them when
            // it is set as that listener.
            helper.addOnClickListener(R.id.tvadd);
            helper.addOnClickListener(R.id.iv_state);
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
            String subheadText = item.getSubhead();
            if(TextUtils.isEmpty(subheadText)){
                subTitleTv.setVisibility(View.INVISIBLE);
            }else{
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subheadText);
            }

            String feetype =  item.getFeetype();
            if("01".equals(feetype)){
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }else{
                tv_ablum_flag.setVisibility(View.GONE);
            }

            // The listener reads the tag set further down by btDelete.setTag(item), so it acts on
            // the bean from this button's latest bind.
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryBean item = (StoryBean) v.getTag();
                    if(item!=null){
                        // Event choice: with isFromWeike, downloading gives
                        // down_loading_delete_story and otherwise my_download_delete_classes.
                        // Without it, downloading gives down_loading_delete_story and otherwise
                        // my_download_delete_story. Nothing is sent for a story id of 0 or less.
                        if (isFromWeike) {
                            if (item.getStoryid() > 0) {
                                if (isFromDownloading) {
                                    // 正在下载栏目
                                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(item.getStoryid()));
                                } else {
                                    // 我的下载删除课程
                                    AnalysisBehaviorPointRecoder.my_download_delete_classes(String.valueOf(item.getStoryid()));
                                }
                            }
                        } else {
                            if (item.getStoryid() > 0) {
                                if (isFromDownloading) {
                                    // 正在下载栏目
                                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(item.getStoryid()));
                                } else {
                                    // 我的下载删除故事
                                    AnalysisBehaviorPointRecoder.my_download_delete_story(String.valueOf(item.getStoryid()));
                                }
                            }
                        }
                        // The position is computed before the remove, since indexOf would return
                        // -1 afterwards, and is shifted by the header count.
                        notifyItemRemoved(getData().indexOf(item) + getHeaderLayoutCount());
                        getData().remove(item);
                        // 如果是当前到故事 直接做切换，删除下载任务
                        if(DownloaderManager.getInstance().isDownloading(item.getDownloadhashid(), item.getPath())){
                            // 当前下载到故事
                            DownloaderManager.getInstance().deleteTask(item);
                            StoryBean st = DownloaderManager.getInstance().nextTask(true);
                            if(st!=null){
                                LogUtil.e( "DownloadStoryRecyclerAdapter 获取下一个故事 然后开始^^^^^^^^^^^^^^^"+st.getStoryname());
                                DownloaderManager.getInstance().startTask(st.getDownloadhashid(), st.getVoiceurl(), null);
                            }
                        }else{
                            DownloaderManager.getInstance().deleteTask(item);
                        }
                        // Posted in both branches, after the task deletion.
                        BusProvider.getInstance().post(new DeleteOneStory(item));
                    }
                }
            });
            // A story needs buying when it is marked not bought, has a product with a positive id,
            // and KaishuApplication reports no VIP info. Such rows get a gray name and a hidden
            // state icon. All other rows get a black name and their download state from
            // ylcDownloadState.
            if(item.isNotbuyed() && item.getProduct()!=null && item.getProduct().getProductid()>0 && !KaishuApplication.isHaveVipInfo()){
                blogName.setTextColor(getContext().getResources().getColor(R.color.gray_666));
                bNeedbuy = true;
            }else{
                blogName.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            blogName.setText(item.getStoryname());
            if (!TextUtils.isEmpty(item.getIconurl())){
                seed_icon.setImageURI(Uri.parse(item.getIconurl()));
            }
            helper.getConvertView().setTag(item);

            // HashMap put replaces any earlier entry, so each voice URL maps to the holder most
            // recently bound to it.
            mViewHolderArray.put(item.getVoiceurl(), helper);
            helper.itemView.setTag(item);
            progressBar.setTag(item);
            iv_state.setTag(item);
            iv_add.setTag(item);
            btDelete.setTag(item);
            swipeMenuLayout.setSwipeEnable(true);
            if(!bNeedbuy){
                ylcDownloadState(helper, item.getVoiceurl(),true);
            }else{
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void updateDownloaded(BaseViewHolder holder) {
        // Marks a finished download: progress is forced to 100 and hidden, and the state icon
        // switches to down_over and is made visible.
        DonutProgress progressBar = holder.getView(R.id.progress);
        progressBar.setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);

        ImageView ivState = holder.getView(R.id.iv_state);
        ivState.setImageResource(R.drawable.down_over);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
    }


    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the row 1 → 1.05 → 1 on both axes over 300 ms before acting on the tagged
            // bean. A row without a tag does nothing more.
            ObjectAnimator.ofFloat(view, "scaleY",1f,1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1f,1.05f, 1f).setDuration(300).start();
            final StoryBean st = (StoryBean) view.getTag();
            if(st!=null){
                // The click event is the classes one or the story one depending on isFromWeike,
                // sent only for a positive id. my_collect_click_story is recorded for every tagged
                // row with the story name.
                if (isFromWeike) {
                    if (st.getStoryid() > 0) {
                        AnalysisBehaviorPointRecoder.my_download_click_classes(String.valueOf(st.getStoryid()));
                    }
                } else {
                    if (st.getStoryid() > 0) {
                        AnalysisBehaviorPointRecoder.my_download_click_story(String.valueOf(st.getStoryid()));
                    }
                }
                AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());
                boolean vipException = KaishuApplication.isVipInfoTimeException();
                // Three outcomes. A story that needs buying, with no VIP info, shows a purchase
                // dialog for its product. The same kind of story with VIP info and
                // isVipInfoTimeException true shows the time-exception dialog. Anything else
                // plays.
                if(st.isNotbuyed() && st.getProduct()!=null && st.getProduct().getProductid()>0 && !KaishuApplication.isHaveVipInfo()){
                    CommonUtils.showjumpDialog(getContext(),"体验期内下载的未购买的内容，需购买后收听",st.getProduct(),"DownloadStoryRecyclerAdapter");
                }else if(st.isNotbuyed() && st.getProduct()!=null && st.getProduct().getProductid()>0 && KaishuApplication.isHaveVipInfo()&&vipException){
                    CommonUtils.vipTimeExceptionDialog(getContext());
                }
                else{
                    // The play list is getCanPlayData(getData()) reversed, and the start is the
                    // tapped story's index in that reversed list. Example: playable A, B, C become
                    // C, B, A, so tapping B starts at 1. A story missing from the list gives -1,
                    // which is passed on unchanged. A null or empty list returns before any player
                    // state is touched.
                    ArrayList<StoryBean> canplayData = CommonUtils.getCanPlayData(getData());
                    if (canplayData == null || canplayData.size() == 0)
                        return;
                    try {
                        Collections.reverse(canplayData);
                        int position1 = canplayData.indexOf(st);
                        // Player state is set in this order before play and before
                        // StoryPlayingActivity opens. Any exception is printed and ends the rest
                        // of the sequence.
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setPlayingList(canplayData);
                        PlayingControlHelper.setTitle("我下载的");
                        PlayingControlHelper.setPlayFrom(position1);
                        PlayingControlHelper.play(getContext());
                        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // No action for tv_delete or smContentView here; deletion runs through the listener
            // set in convert.
            if(view.getId() == R.id.tv_delete){
                // 删除
            }else if(view.getId() == R.id.tvadd){
                // 收录
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                StoryBean st = (StoryBean) view.getTag();
                if(st!=null){
                    String currentstoryid = String.valueOf(st.getStoryid());
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type","add");
                    intent.putExtra("clickStoryId",currentstoryid);
                    getContext().startActivity(intent);
                }

            }else if(view.getId() == R.id.smContentView){
                // item
            }else if(view.getId() == R.id.iv_state){
                // 开始下载
                StoryBean item = (StoryBean) view.getTag();
                // Starting a download also requires a login. addDownloadTask receives null, the
                // tagged bean and the inherited myFileDownloadListener.
                if(KaishuApplication.isLogined()){
                    addDownloadTask(null,item,myFileDownloadListener);
                }else{
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };
}
