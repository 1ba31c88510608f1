/*
 * Binds downloaded StoryBean rows in a list and handles their deletion and clicks. convert fills
 * each row's title, subtitle, duration, play count, VIP tag and cover. The cover comes from the
 * network or, when offline, from a locally cached image file. convert also tags every clickable
 * view with the bean, so handlers recover the item from the view rather than from the adapter
 * fields. A long press (with a confirm dialog) or the swipe delete button goes through
 * onDeleteItemEvent, which records analytics, and then through deleteItem, which drops the row,
 * its download task and its images and posts DeleteOneStory. innerItemListner handles the add and
 * download buttons and item taps; a tap checks purchase and membership before queuing playback, or
 * opens a video course screen.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;
import cn.finalteam.filedownloaderfinal.image.AudioDownloadImage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我下载的
 */
public class DownloadStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert, so they point at the most recently bound
     * row only; click handlers read the bean from view tags instead.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView subTitleTv;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private View iv_add;
    private View smContentView;
    /**
     * Chooses the class analytics events over the story ones, and plain URI cover loading over
     * sized WebP loading.
     */
    private boolean isFromWeike;
    /**
     * When true, deletions record the downloading-delete event instead of the my-download one.
     */
    private boolean isFromDownloading;

    /**
     * Leaves isFromDownloading false; the list starts with no data, and each instance gets its own
     * holder map.
     */
    public DownloadStoryRecyclerAdapter(boolean isFromWeike) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = false;
        mViewHolderArray = new HashMap<>();
    }

    public DownloadStoryRecyclerAdapter(boolean isFromWeike,boolean isFromDownloading) {
        super(R.layout.new_item_download_story, null);
        this.isFromWeike = isFromWeike;
        this.isFromDownloading = isFromDownloading;
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    private View relativeLayout_show_count;
    private TextView tv_show_count;

    @Override
    protected void convert(BaseViewHolder holder, StoryBean mStoryDetailBean, int position) {
        // Base binding runs first; progressBar and iv_state, tagged further down, are not assigned
        // in this class.
        super.convert(holder, mStoryDetailBean, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_name = holder.getView(R.id.seed_name);
        subTitleTv = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        swipeMenuLayout = ((SwipeMenuLayout) holder.getView(R.id.sml));
        btDelete = holder.getView(R.id.tv_delete);
        iv_add = holder.getView(R.id.tvadd);

        smContentView = holder.getView(R.id.smContentView);
        swipeMenuLayout.setSwipeEnable(true);
        holder.getView(R.id.tv_show_reviewcount).setVisibility(View.GONE);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        holder.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);// 这二个需要常隐藏
        if (null != mStoryDetailBean) {
            tv_show_time.setText(CommonBaseUtils.getDuration(mStoryDetailBean.getDuration()));
            // A count of zero or less hides the whole count container, not just the text; for
            // example, 0 plays shows no badge.
            if (mStoryDetailBean.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(mStoryDetailBean.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            holder.getView(R.id.bt_buy).setVisibility(View.GONE);
            holder.addOnClickListener(R.id.tvadd);// 设置加号的点击；
            holder.addOnClickListener(R.id.iv_state);// 下载按钮

            holder.getView(R.id.bt_buy).setVisibility(View.GONE);
            holder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
            //设置专辑故事的subtitle
            String subhead = mStoryDetailBean.getSubhead();
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // subtitle line up.
            if (TextUtils.isEmpty(subhead)) {
                subTitleTv.setVisibility(View.INVISIBLE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subhead);
            }

            //专辑标识
            if ("01".equals(mStoryDetailBean.getFeetype()) && mStoryDetailBean.getProduct() != null  && mStoryDetailBean.getProduct().getContenttype() != 11) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            // 设置删除事件
            smContentView.setOnLongClickListener(v -> {
                StoryBean downloadStory = (StoryBean) v.getTag();
                onDeleteItemEvent(downloadStory, true);
                return true;
            });

            // The swipe-menu delete button removes the row at once, with no confirmation dialog.
            btDelete.setOnClickListener(v -> {
                StoryBean downloadStory = (StoryBean) v.getTag();
                onDeleteItemEvent(downloadStory, false);

            });
            seed_name.setText(mStoryDetailBean.getStoryname());
            // Online, an empty cover URL leaves the image untouched; offline, the path is built
            // from the story id and read as a local file.
            if (CommonBaseUtils.isNetworkAvailable()) {
                if (!TextUtils.isEmpty(mStoryDetailBean.getCoverurl())) {
                    if(isFromWeike) {
                        seed_icon.setImageURI(Uri.parse(mStoryDetailBean.getCoverurl()));
                    }else {
                        FrescoUtils.setImageWebpUrl(mContext, seed_icon,mStoryDetailBean.getCoverurl(),CommonUtils.dp2px(60.0F),CommonUtils.dp2px(60.0F));
                    }
                }
            } else {
                String storyId = mStoryDetailBean.getStoryid() + "";
                String localImagePath = AudioDownloadImage.getInstance().getSdcardFilePath(storyId, 1);
                LogUtil.d("yjl_download_adapter", "file://" + localImagePath);
                seed_icon.setImageURI("file://" + localImagePath);// 无网络时使用本地缓存的图片；
            }

            holder.getConvertView().setTag(mStoryDetailBean);
            // Stores this holder under the story's id-type key, replacing any holder stored
            // earlier for the same key.
            mViewHolderArray.put(mStoryDetailBean.getIdTypeKey(), holder);
            holder.itemView.setTag(mStoryDetailBean);
            progressBar.setTag(mStoryDetailBean);
            iv_state.setTag(mStoryDetailBean);
            iv_add.setTag(mStoryDetailBean);
            btDelete.setTag(mStoryDetailBean);
            smContentView.setTag(mStoryDetailBean);

            swipeMenuLayout.setSwipeEnable(true);
            // Content that must be bought gets a gray title, a hidden state word and a hidden
            // download button; otherwise the title is dark and ylcDownloadState decides the
            // download icon.
            holder.getView(R.id.tv_state_word).setVisibility(MemberStoryPlayUtils.isNeedToBuy(mStoryDetailBean) ? View.INVISIBLE : View.VISIBLE);
            if (!MemberStoryPlayUtils.isNeedToBuy(mStoryDetailBean)) {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                /**是否需要显示下载icon*/
                ylcDownloadState(holder, mStoryDetailBean.getIdTypeKey());
            } else {// 需要购买的内容
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);// 下载按钮设置不可见状态；
            }
        }
    }

    /**
     * 删除项触发的事件
     */
    private void onDeleteItemEvent(StoryBean storybean, boolean haveDialog) {
        // A missing tag ends the call before any analytics or deletion.
        if(storybean == null){
            //数据错误，直接返回
            return;
        }
        // Events are recorded only for a positive story id; classes and stories share the
        // downloading-delete event but use different my-download events.
        if(isFromWeike){
            if(storybean.getStoryid() >0) {
                if(isFromDownloading){
                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(storybean.getStoryid()));
                }else {
                    AnalysisBehaviorPointRecoder.my_download_delete_classes(String.valueOf(storybean.getStoryid()));
                }
            }
        }else {
            if(storybean.getStoryid() >0) {
                if(isFromDownloading){
                    AnalysisBehaviorPointRecoder.down_loading_delete_story(String.valueOf(storybean.getStoryid()));
                }else {
                    AnalysisBehaviorPointRecoder.my_download_delete_story(String.valueOf(storybean.getStoryid()));
                }
            }
        }
        // Without a dialog the item is deleted at once; with one, deletion happens only on the
        // positive button.
        if (!haveDialog) {
            deleteItem(storybean);
        } else {
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
                dialog.dismiss();
                deleteItem(storybean);
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no),
                    v -> dialog.dismiss());
            dialog.show();
        }

    }

    /**
     * Index is taken before removal and shifted by the header count to get the adapter position,
     * e.g. 1 header and data index 2 notify position 3. If the item is still downloading, the next
     * queued task is started after its task is deleted. The cached icon and cover images go next,
     * and DeleteOneStory tells other listeners.
     */
    private void deleteItem(@NonNull StoryBean storybean) {
        int pos = getData().indexOf(storybean);
        this.notifyItemRemoved(pos + getHeaderLayoutCount());
        getData().remove(storybean);
        if (AliyunKsDownManager.getInstance().isDownloadingRRR(storybean.getIdTypeKey())) {// 如果是下载中的数据，需要删除
            DownloaderManager.getInstance().deleteTask(storybean);
            AliyunKsDownManager.getInstance().nextTask();// 执行下一个任务
        } else {
            DownloaderManager.getInstance().deleteTask(storybean);
        }
        AudioDownloadImage.getInstance().deleteIconAndCoverImage(String.valueOf(storybean.getStoryid()));

        BusProvider.getInstance().post(new DeleteOneStory(storybean));
    }

    /**
     * 下载完成：隐藏进度条，显示下载完成的状态图标
     */
    @Override
    protected void updateDownloaded(BaseViewHolder holder) {
        DonutProgress progress = holder.getView(R.id.progress);
        progress.setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        ImageView ConvertView = holder.getView(R.id.iv_state);
        ConvertView.setImageResource(R.drawable.down_over);// 注：默认需要设置一个下载完成的状态
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
    }

    private ImageView tv_ablum_flag;

    /**
     * All handlers read the clicked StoryBean from the view tag that convert sets.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            // Delete and long press are handled by listeners set directly in convert, so these
            // branches do nothing.
            if (id == R.id.tv_delete) {
            } else if (id == R.id.smContentView) {
            } else if (id == R.id.tvadd) { // 加号的点击，进入专辑列表添加故事
                // Both adding to an album and downloading require login; otherwise phone login
                // opens and nothing else happens.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean model = (StoryBean) view.getTag();
                if (model != null) {
                    String storyId1 = String.valueOf(model.getStoryid());
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    // Opens the album list in "add" mode with the clicked story's id as a long
                    // extra.
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", model.getStoryid());
                    getContext().startActivity(intent);
                }
            } else if (id == R.id.iv_state) {
                StoryBean downloadStory = (StoryBean) view.getTag();

                if (LoginController.isLogined()) {
                    // Starts a download for the tagged story with the adapter's own download
                    // listener.
                    addDownloadTask(null, downloadStory, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the row from scale 1.0 up to 1.05 and back on both axes over 300 ms, in
            // parallel with the click handling.
            ValueAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300);
            animator1.start();
            ValueAnimator animator2 = ObjectAnimator.ofFloat(view,
                    "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300);
            animator2.start();
            final StoryBean st = (StoryBean) view.getTag();
            if (null == st) {
                return;
            }
            // Class or story click events need a positive id; the collect-click event below always
            // fires, keyed by name.
            if(isFromWeike) {
                if(st.getStoryid()>0) {
                    AnalysisBehaviorPointRecoder.my_download_click_classes(String.valueOf(st.getStoryid()));
                }
            }else {
                if(st.getStoryid()>0) {
                    AnalysisBehaviorPointRecoder.my_download_click_story(String.valueOf(st.getStoryid())); //我的下载点击单个故事
                }
            }
            AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());
            //列表中的播放跳转
            if(!st.isVideoSumsType()){
                //会员/已购音频点击跳转判断
                MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                    @Override
                    public void noBuyProductAndNoBuyMember() {//未购买&未开通，可跳转到商品详情
                        // The detail button opens the product page only if a product with a
                        // positive id exists; otherwise it just closes the dialog.
                        DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), view1 -> {
                            //商品存在的话，直接进入商品详情
                            if(st.getProduct()!=null && st.getProduct().getProductid()>0){
                                StarterUtils.startActivity(mContext,st.getProduct().getProductid(),false,0,"my-download");
                            }
                        }, null);
                    }

                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberStatus) {
                        // Status 2 shows a renew dialog and status 3 a frozen-account dialog; any
                        // other status falls back to the level-too-low dialog.
                        switch (memberStatus) {
                            case 2:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "renew_fee");//我下载的-弹窗曝光代码
                                DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), view1 -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "renew_fee","my-download");
                                    KsRouterHelper.openMember("my-download");
                                }, view1 -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known","my-download");
                                    AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                                });
                                break;
                            case 3:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download", "product_detail");//我下载的-弹窗曝光代码
                                DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), view1 -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "stay_tuned","my-download");
                                    if(st.getProduct()!=null && st.getProduct().getProductid()>0){
                                        StarterUtils.startActivity(getContext(),st.getProduct().getProductid(),false,0,"my-download");
                                    }
                                }, view1 -> {
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-download", "i_known","my-download");
                                    AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                                });
                                break;
                            default:
                                noBuyProductAndBuyedMemberAndMemberLevelLow();
                                break;
                        }
                    }

                    @Override
                    public void productFreeOrBuyedProductOk() {
                        runPlay(st);
                    }


                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                        DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(),"my-download");
                    }
                });
            }else{
                // Voice and answer videos need positive banduid and articleid, fragments need
                // banduid, and courses need a story id; a video matching none of these does
                // nothing.
                if(st.isVideoVoiceType() && st.getBanduid()>0 && st.getArticleid()>0){
                    if(st.getProduct() !=null){
                        st.getProduct().getProductid();
                    }
                    KsRouterHelper.trainingCampCourse(Long.valueOf(st.getStoryid()), st.getPath(), st.getCoverurl());
                }else if(st.isVideoAnswerVoiceType() && st.getBanduid()>0 && st.getArticleid()>0){
                    KsRouterHelper.campPracticeVideo(Long.valueOf(st.getStoryid()), st.getPath(), st.getCoverurl());
                }else if(st.isVideoFragmentVoiceType() && st.getBanduid()>0){
                    // Sets the product before routing, for use by the course playing list.
                    KaishuApplication.setBelongProductBean(st.getProduct());//在课程播放的列表中需要
                    KsRouterHelper.accomCourseDetail(st.getBanduid(), st.getStoryid(), st.getPath(), false);
                }else if(st.isVideoCourseVoiceType() && st.getStoryid()>0){
                    KaishuApplication.setBelongProductBean(st.getProduct());//在课程播放的列表中需要
                    KsRouterHelper.accomCourseDetail(st.getStoryid(), -1, st.getPath(), false);
                }
            }

        }

        // Filters the adapter data to playable items and reverses them, so the play order runs
        // from the last row up. For example, rows A, B, C all playable become C, B, A, and tapping
        // B starts at index 1. Reversing changes canPlayData itself. A null or empty result plays
        // nothing, and exceptions while starting playback are printed rather than thrown.
        private void runPlay(StoryBean st) {
            long t1 = System.currentTimeMillis();
            ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(getData());
            if (canPlayData != null && canPlayData.size() != 0) {

                LogUtil.e(" downstoryplaytime111=" + (System.currentTimeMillis() - t1));
                try {
                    ArrayList<StoryBean> arrayList = canPlayData;
                    Collections.reverse(arrayList);
                    LogUtil.e(" downstoryplaytime11111=" + (System.currentTimeMillis() - t1));
                    PlayingControlHelper.setPlayingList(arrayList, arrayList.indexOf(st), st.getProduct(), null);
                    PlayingControlHelper.setTitle("我下载的");
                    LogUtil.e(" downstoryplaytime11111=" + (System.currentTimeMillis() - t1));
                    PlayingControlHelper.play(getContext());
                    StarterUtils.startStoryPlayer(null, null, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.e(" downstoryplaytime222=" + (System.currentTimeMillis() - t1));
            }
        }
    };


}
