/*
 * Binds each row of a list of liked stories and handles taps on it. convert fills the row from a
 * StoryBean and stores that bean as the tag on the row, its download icon, its progress bar and
 * its comment area. innerItemListner reads those tags back to learn which story was tapped. A row
 * tap either sends the user to buy the story or hands the playable part of the list to the player
 * and opens the player screen. Taps on the download icon or the comment area need a logged-in
 * user.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenToHeartStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the views of
     * the row bound most recently.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private View mLlCommentLayout;
    private TextView tv_show_count;
    private TextView tv_comment_count;

    /**
     * Passes the row layout and a null list to the base adapter, and creates the holder map that
     * convert fills.
     */
    public ListenToHeartStoryRecyclerAdapter() {
        super(R.layout.lisenttoheart_story_list_item, null);
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        super.convert(helper, item, position);
        seed_name = (TextView) helper.getView(R.id.seed_name);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        mLlCommentLayout = helper.getView(R.id.ll_comment_count);
        TextView showTime = (TextView) helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        tv_comment_count = (TextView) helper.getView(R.id.tv_comment_count);

        // Rows are recycled, so alpha is set in both branches: the row at position 1 is drawn half
        // transparent and every other row fully opaque.
        if(position == 1) {
            ViewCompat.setAlpha(helper.itemView, 0.5f);
        } else {
            ViewCompat.setAlpha(helper.itemView, 1f);
        }
        if(item == null){
            return;
        }
        helper.getConvertView().setTag(item);
        //下载
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        // The listener gets the story back from these tags: onItemChildClick reads it from the
        // download icon and the comment area, and onSimpleItemClick reads it from the clicked row.
        iv_state.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);
        mLlCommentLayout.setTag(item);
        //点击下载
        helper.addOnClickListener(R.id.iv_state);
        // Registering both child ids makes BaseQuickAdapter send their clicks to onItemChildClick
        // instead of the row click.
        helper.addOnClickListener(R.id.ll_comment_count);
        showTime.setText(CommonBaseUtils.getDuration(item.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
        seed_name.setText(item.getStoryname());
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        // Stories that must be bought hide the download icon. INVISIBLE keeps its space, so the
        // row layout does not shift. The download word under the icon goes with it.
        helper.setGone(R.id.tv_state_word, !MemberStoryPlayUtils.isNeedToBuy(item));
        if (MemberStoryPlayUtils.isNeedToBuy(item)){
            helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }else{
            // Otherwise ylcDownloadState draws the download icon's state for the story's id-type
            // key.
            ylcDownloadState(helper,item.getIdTypeKey());
        }
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Both axes grow to 1.05 and back over 300 ms, a short pulse that runs before the tap
            // is handled, even when the tag is null.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f);
            animatorY.setDuration(300).start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f);
            animatorX.setDuration(300).start();
            Object object = view.getTag();
            StoryBean storyBean = (StoryBean) object;
            if (storyBean == null) {
                return;
            }
            AnalysisBehaviorPointRecoder.my_collect_click_story(storyBean.getStoryname());
            // A story that needs buying never plays. With a product whose id is above zero, the
            // product detail page opens with source "coaxsleep"; otherwise a toast only asks the
            // user to buy first.
            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(storyBean);
            if (needToBuy) {
                CommonProductsBean product = storyBean.getProduct();
                if (product != null && product.getProductid() > 0) {
                    VipProductDetailActivity_N.startActivity(getContext(), product, null,
                            "coaxsleep", 0);
                } else {
                    ToastUtil.showMessage("请购买后收听");
                }
            } else {
                // The queue holds only what getCanPlayData keeps from the whole adapter list, and
                // a null or empty result ends the tap without playing. The tapped story's index in
                // that filtered list is the start position, and the queue gets its title before
                // play starts and the player screen opens.
                ArrayList<StoryBean> playingList = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                if(playingList == null || playingList.size() == 0) {
                    return;
                }
                int playPosition = playingList.indexOf(storyBean);
                PlayingControlHelper.setPlayingList(playingList, playPosition, null, null);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.play(getContext());
                StoryPlayerActivity.show(getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // The download icon needs both a tag and a login, so a logged-in user whose icon has
            // no tag is also sent to phone login with argument 2.
            if (view.getId() == R.id.iv_state) {
                Object tag = view.getTag();
                StoryBean data = (StoryBean) tag;
                if (data != null && LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("download",
                            data.getStoryid(), data.getStoryname(), data.iscolumn);
                    addDownloadTask(null, data, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (view.getId() == R.id.ll_comment_count) {
                StoryBean story = (StoryBean) view.getTag();
                // For comments the login is checked first, with argument 1; a logged-in user with
                // no tagged story gets no action.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(1);
                } else if (story != null) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("comment",
                            story.getStoryid(), story.getStoryname(), story.iscolumn);
                    ReviewUtils.Jump2List(mContext, story);
                }
            }
        }

    };
}
