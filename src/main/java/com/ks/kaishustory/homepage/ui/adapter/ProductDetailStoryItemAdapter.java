/*
 * Binds the stories of one product into a list of rows and routes row taps into playback. Each row
 * shows the story's cover, name, optional subtitle, play and comment counts, duration, and a
 * play-state icon. The icon reflects what MusicServiceUtil reports at bind time, so it only
 * changes when the rows are bound again. A tap on the row calls toPlayAudio, which builds the play
 * queue from the playable subset of the list and opens the player screen. A tap on the play button
 * either pauses the current story or posts a LeftStoryLayoutEvent, and a tap on the comment count
 * opens comments or the phone login.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.LeftStoryLayoutEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

public class ProductDetailStoryItemAdapter extends RecyclerView.Adapter<ProductDetailStoryItemAdapter.MyViewHolder> {
    private Context mContext;
    private List<StoryBean> mListData;
    private String mSourceCode;
    private CommonProductsBean mProduct;
    /**
     * Defaults to 0 until setProductType is called. Only the value 0 lets the play button post
     * LeftStoryLayoutEvent.
     */
    private int mProductType;
    /**
     * Holds the story behind the most recent play-button tap. The click lambda reads it back after
     * assigning it.
     */
    private StoryBean tempClickStory;

    public ProductDetailStoryItemAdapter(Context mContext,CommonProductsBean product,String sourceCode) {
        this.mContext = mContext;
        this.mProduct = product;
        this.mSourceCode = sourceCode;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then rebinds every row. Passing
     * null or an empty list makes getItemCount return 0.
     */
    public void setListData(List<StoryBean> list){
        mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_free_story_list_floor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows only exist when the list is non-empty, since getItemCount returns 0 otherwise. This
        // guard and the null-element check keep a stale bind from throwing.
        if(mListData == null || mListData.isEmpty()){
            return;
        }
        StoryBean storyBean = mListData.get(position);
        if(storyBean == null)return;
        // Stores the story on the row and on the play button so each click listener reads the
        // story bound at click time. Recycled holders would otherwise report the story from their
        // first bind.
        holder.itemView.setTag(storyBean);
        holder.mLlPlayStory.setTag(storyBean);

        if (!TextUtils.isEmpty(storyBean.getIconurl())){
            holder.mIvStoryIcon.setImageURI(Uri.parse(storyBean.getIconurl()));
        } else {
            holder.mIvStoryIcon.setImageURI((Uri) null);
        }
        holder.mTvStoryName.setText(storyBean.getStoryname());
        String subhead = storyBean.getSubhead();
        holder.mTvStoryTitle.setVisibility(TextUtils.isEmpty(subhead) ? View.GONE : View.VISIBLE);
        holder.mTvStoryTitle.setText(storyBean.getSubhead());
        holder.mTvStoryTotalPlayTimes.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
        holder.mTvStoryTotalComments.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
        holder.mTvStoryTotalDuration.setText(CommonBaseUtils.getDuration(storyBean.getDuration()));
        // Shows the page_icon_play drawable only when audio is playing and its voice id equals
        // this story's id. Every other case, paused playback included, shows page_icon_suspend.
        if(MusicServiceUtil.isPlaying()){
            if(MusicServiceUtil.getVoiceId() == storyBean.getStoryid()){
                FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus,R.drawable.page_icon_play);
            }else{
                FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus,R.drawable.page_icon_suspend);
            }
        }else{
            FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus,R.drawable.page_icon_suspend);
        }


        holder.itemView.setOnClickListener(v -> {
            Object object = v.getTag();
            if(object != null && object instanceof StoryBean){
                StoryBean currentClickStory = (StoryBean) object;
                toPlayAudio(currentClickStory,true);
            }
        });

        // Unlike the other two listeners, this one captures storyBean directly instead of reading
        // the view tag.
        holder.mLlStoryTotalComments.setOnClickListener(view -> {
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(1);
            }else{
                ReviewUtils.Jump2List(mContext,storyBean);
            }
        });

        holder.mLlPlayStory.setOnClickListener(v -> {
            Object object = v.getTag();
            if(object != null && object instanceof StoryBean){
                tempClickStory = (StoryBean) object;
                // Tapping the button of the story that is already playing pauses it. Any other tap
                // searches the list by story id.
                if(MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()){
                    MusicServiceUtil.pausePlay(mContext);
                }else{
                    for (int i = 0; i < mListData.size(); i++) {
                        // A matching id greater than 0 is required, so stories with id 0 or below
                        // never post the event. The loop stops at the first match.
                        if((mListData.get(i)).getStoryid() > 0 && (mListData.get(i)).getStoryid() == tempClickStory.getStoryid()) {
                            if(mProductType == 0){
                                BusProvider.getInstance().post(new LeftStoryLayoutEvent(tempClickStory));
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the queue from the playable stories only, selects the tapped one, starts playback,
     * and optionally opens StoryPlayerActivity. It returns early on a null story, an empty list,
     * or an empty playable subset.
     */
    public void toPlayAudio(StoryBean currentClickStory, boolean isStartPlayerActivity) {
        if(currentClickStory == null || mListData == null || mListData.isEmpty())return;
        List<StoryBean> needPlayList = OuterMemberStoryPlayUtils.getCanPlayData(mListData);
        if(needPlayList == null || needPlayList.isEmpty())return;
        PlayingControlHelper.setTitle(currentClickStory.getStoryname());
        // indexOf compares with equals against the filtered list. A tapped story that
        // getCanPlayData dropped therefore gives an index of -1.
        PlayingControlHelper.setPlayingList(needPlayList,needPlayList.indexOf(currentClickStory), mProduct,null);
        PlayingControlHelper.play(mContext);
        if(isStartPlayerActivity){
            StoryPlayerActivity.show(mContext);
        }
    }

    public List<StoryBean> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both null and empty data.
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
         SimpleDraweeView mIvStoryIcon;
         TextView mTvStoryName;
         TextView mTvStoryTitle;
         LinearLayout mLlStoryTotalDuration;
         TextView mTvStoryTotalDuration;
         LinearLayout mLlStoryTotalPlayTimes;
         TextView mTvStoryTotalPlayTimes;
         LinearLayout mLlStoryTotalComments;
         TextView mTvStoryTotalComments;
         LinearLayout mLlPlayStory;
         SimpleDraweeView mIvPlayStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvStoryIcon = itemView.findViewById(R.id.iv_story_icon);
            mTvStoryName = itemView.findViewById(R.id.tv_story_name);
            mTvStoryTitle = itemView.findViewById(R.id.tv_story_title);
            mLlStoryTotalDuration = itemView.findViewById(R.id.ll_story_total_duration);
            mTvStoryTotalDuration = itemView.findViewById(R.id.tv_story_total_duration);
            mLlStoryTotalPlayTimes = itemView.findViewById(R.id.ll_story_total_play_times);
            mTvStoryTotalPlayTimes = itemView.findViewById(R.id.tv_story_total_play_times);
            mLlStoryTotalComments = itemView.findViewById(R.id.ll_story_total_comments);
            mTvStoryTotalComments = itemView.findViewById(R.id.tv_story_total_comments);
            mLlPlayStory = itemView.findViewById(R.id.ll_play_story);
            mIvPlayStatus = itemView.findViewById(R.id.iv_play_status);
        }
    }

    public void onAudioCompletion(String productId,int storyid,String storyTitle){
    }

}
