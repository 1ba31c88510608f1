/*
 * Binds the rows of a theme detail screen in a RecyclerView: story and album ranking rows, a
 * banner, section titles, two-column story or album cards, a story-count and like bar, a
 * comment-count header, comments and a view-more-comments row. The constructor maps each item type
 * code to a layout, and convert sends each row to the binder for its code. Binders store tags and
 * child-click registrations on views, and innerItemListener reads them back when a row or child is
 * tapped. Taps lead to playback, purchase, downloads, comment lists, likes of the theme, likes of
 * comments, or voice-comment playback. The host must set specialDetailsData and commentCount
 * before the rows that read them bind, because neither setter refreshes any row.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentMsgAdapter;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.photo.LookPictureActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over SpecialShowItem rows with download support from its base class. The public view
 * fields below are reassigned by buildUI each time a ranking row binds, so they point at the views
 * of the most recently bound ranking row, not at any fixed row.
 */
public class SpecialRecyclerAdapter extends RecyclerArrayAdaperDownload_V3<SpecialShowItem, BaseViewHolder>{
    //右上角icon
    public ImageView iv_state;
    //故事名称
    public TextView storyName;
    /**
     *  副标签
     */
    public TextView seed_name_sub;
    /**
     * Duration text of a story ranking row; it is cleared when the story's duration is zero or
     * less.
     */
    public TextView tv_show_time;
    /**时长icon*/
    public View view_show_time_icon;
    /**播放次数分母icon*/
    public View view_show_count_icon;
    /**
     * Rank badge: ranks 0 to 2 show a medal background with empty text, and higher ranks show the
     * rank plus one as text.
     */
    public TextView tv_ranking_num;
    /**播放次数*/
    public TextView tv_show_count;
    /**
     * Cover or icon of the ranking row, loaded at 60dp by 60dp.
     */
    public SimpleDraweeView seed_icon ;
    /**播放次数布局*/
    public RelativeLayout relativeLayout_show_count;
    /**
     * Shown only on ranking rows whose item has a non-zero issort; otherwise the download button
     * or arrow takes its place.
     */
    public RelativeLayout rl_ranking_container;

    /**
     * Comment-count area of a story ranking row; buildUI tags it with the StoryBean so that a
     * click on it can open that story's comments.
     */
    public RelativeLayout rlCommentCount;
    /**
     * Path of the voice clip most recently started; playVoiceComment sets it, and playSound
     * compares against it to decide whether a tap during playback should start the tapped clip.
     */
    public String playingComment;
    /**
     * Total shown by the comment-count header (type 108); it is read only when that row binds, so
     * a new value appears only after a rebind.
     */
    private int commentCount;
    /**
     * Story-count text of the last bound album ranking row; story rows hide it.
     */
    private TextView tvStoryCount;
    /**
     * Duration block of a ranking row; visible for stories, hidden for albums.
     */
    private View rlShowTime;
    /**
     * Created lazily by checkService; every request in this adapter calls checkService first, so
     * the field is never null when it is used.
     */
    private KaishuService mKaiShuService;
    /**
     * Adapter position, header rows included, of the last bound story-count and like bar (type
     * 109); it is 0 until that row first binds.
     */
    private int mCommonCountPosition;
    /**
     * 剧集更新描述
     */
    private TextView updateDescTv;
    /**
     * Universal Image Loader options built once in the constructor; the banner binder requires
     * this field to be non-null before it sizes the banner.
     */
    private DisplayImageOptions options;


    /**
     * Returns the position stored by initStoryCountView, so hosts can refresh the like bar by
     * position.
     */
    public int getmCommonCountPosition() {
        return mCommonCountPosition;
    }

    /**
     * Exposes mContext; the buy handler casts it to Activity, so the adapter must be built with an
     * Activity context when purchases are possible.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data; rows are supplied later through the base class, and every row's type
     * must be one of the codes registered here.
     */
    public SpecialRecyclerAdapter() {
        super(null);
        // Must exist before the first bind, because buildUI puts each story row's holder into this
        // map under its id-type key.
        mViewHolderArray = new HashMap<>();
        // Each code matches a case in convert: 102 ranking row, 104 banner, 105 section title, 106
        // grid card, 108 comment-count header, 107 comment, 109 story-count and like bar, 110
        // view-more row.
        addItemType(102, R.layout.item_special_ranking);
        addItemType(104, R.layout.item_special_adver);
        addItemType(105, R.layout.item_special_split_line);
        addItemType(106, R.layout.item_special_horizontal);
        addItemType(108, R.layout.item_special_comment_count);
        addItemType(107, R.layout.item_special_comment);
        addItemType(109, R.layout.item_special_story_count);
        addItemType(110, R.layout.item_special_view_more_comment);

        // The default icon covers loading, an empty URI and a failed load; images are cached in
        // memory and on disk, decoded as RGB_565 and stretched exactly.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaluticon)
                .showImageForEmptyUri(R.drawable.defaluticon)
                .showImageOnFail(R.drawable.defaluticon)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
    /**
     * Host-attached click handler: row clicks branch on the tag a binder put on the row view, and
     * child clicks branch on the id of the child view that a binder registered.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            // Rows with no tag, or with a tag that is neither StoryBean nor AblumBean, fall
            // through every branch and nothing happens.
            Object viewTag = view.getTag();

            if(viewTag != null && viewTag instanceof StoryBean){
                // Pulses the tapped row by scaling each axis 1.0 to 1.05 to 1.0 over 300 ms; the X
                // and Y animators are started together.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
                animatorY.setDuration(300);
                animatorY.start();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
                animatorX.setDuration(300);
                animatorX.start();

                StoryBean storyBean = (StoryBean) viewTag;
                if(storyBean == null){
                    return;
                }
                // A story that still needs buying opens its product detail screen with source
                // "them_detail"; any other story starts playback of the page's playable list.
                if(MemberStoryPlayUtils.isNeedToBuy(storyBean)){
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), storyBean.getProduct(), storyBean, "them_detail");
                }else{
                    toPlayStroy(storyBean);
                }

                // Analytics are recorded only when the item at this index has a listenItem with a
                // content type; the theme id and name are added only for a positive id and a
                // non-null name.
                SpecialShowItem specialShowItem = getData().get(i);
                if (specialShowItem != null && specialShowItem.listenItem != null && specialShowItem.listenItem.getContenttype() != null) {
                    JSONObject contentObj = new JSONObject();
                    contentObj.put("content_id",storyBean.getStoryid());
                    contentObj.put("content_type","story");
                    contentObj.put("layoutNumber",specialShowItem.layout);
                    contentObj.put("title","");
                    contentObj.put("subscript","");
                    if(specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null){
                        contentObj.put("them_id",specialDetailsData.getId());
                        contentObj.put("them_name",specialDetailsData.getName());
                    }
                    AnalysisBehaviorPointRecoder.theme_detail_content_click(contentObj.toString());
                }
            }else if(viewTag instanceof AblumBean){
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
                animatorY.setDuration(300);
                animatorY.start();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
                animatorX.setDuration(300);
                animatorX.start();

                AblumBean ablumBean = (AblumBean)viewTag;
                // Albums with fee type "01" open their product screen, and only when the product
                // is present; albums of any other fee type open the album list screen.
                if("01".equals(ablumBean.getFeetype())){
                    CommonProductsBean tuanProductBean = ablumBean.getProduct();
                    if(tuanProductBean != null){
                        // Products with content type 13 open with mode 1 and no story id; every
                        // other product opens with mode 0.
                        if(tuanProductBean.getContenttype() == 13){
                            VipProductDetailActivity_N.startActivity(getContext(), tuanProductBean, null, "them_detail", 1);
                        }else{
                            // A positive searchstoryid is forwarded to the product screen; a zero
                            // or negative one is sent as null.
                            if(ablumBean.getSearchstoryid() > 0){
                                VipProductDetailActivity_N.startActivity(getContext(), tuanProductBean, ablumBean.getSearchstoryid(), "them_detail", 0);
                            }else{
                                VipProductDetailActivity_N.startActivity(getContext(), tuanProductBean, null, "them_detail", 0);
                            }
                        }
                    }
                }else{
                    SystemAblumListActivity.startActivity(getContext(),ablumBean);
                }

                // Same analytics record as for stories, with the album id and the content type
                // "ablum".
                SpecialShowItem specialShowItem = getData().get(i);
                if (specialShowItem != null && specialShowItem.listenItem != null && specialShowItem.listenItem.getContenttype() != null) {
                    JSONObject contentObj = new JSONObject();
                    contentObj.put("content_id",ablumBean.getAblumid());
                    contentObj.put("content_type","ablum");
                    contentObj.put("layoutNumber",specialShowItem.layout);
                    contentObj.put("title","");
                    contentObj.put("subscript","");
                    if(specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null){
                        contentObj.put("them_id",specialDetailsData.getId());
                        contentObj.put("them_name",specialDetailsData.getName());
                    }
                    AnalysisBehaviorPointRecoder.theme_detail_content_click(contentObj.toString());
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Adding a story to an album needs login; without login the login screen opens with
            // code 0 and the tap ends.
            if(id == R.id.tvadd){
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean data = (StoryBean)view.getTag();

                if(null != data){
                    KsRouterHelper.myAblumList(data.getStoryid());
                }
            }else if(id == R.id.bt_buy){
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                }else{
                    CommonProductsBean data = (CommonProductsBean) view.getTag();
                    if(data == null){
                        return;
                    }
                    data.setSourceCode("album");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), data,0);
                }
            } else if (id == R.id.tv_item_special_write_comment) {
                if (!isCanRequestWithJump()) return;
                if (specialDetailsData != null) {
                    StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.getId(),
                            specialDetailsData.getName(), true);
                }
            } else if (id == R.id.iv_item_goto_comment) {
                if (specialDetailsData != null) {
                    StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.getId(),
                            specialDetailsData.getName(), true);
                }
            } else if (id == R.id.ll_item_special_comment_count || id == R.id.item_view_more) {
                if (specialDetailsData != null) {
                    JSONObject contentObj = new JSONObject();
                    contentObj.put("them_id",specialDetailsData.getId());
                    AnalysisBehaviorPointRecoder.theme_detail_more_comment(contentObj.toString());
                    StoryOrSpecialCommentListActivity.openSpecialComments(getContext(), specialDetailsData.getId(),
                            specialDetailsData.getName(), false);
                }
            } else if (id == R.id.iv_item_comment_like) {
                Comment zanData = (Comment) view.getTag(R.id.ks_comment_data);
                TextView zanView = (TextView) view.getTag(R.id.ks_comment_view);
                praseControl(zanData, view, zanView);
            } else if (id == R.id.relativeLayout_comment_count) {
                if (!isCanRequestWithJump()) return;
                StoryBean storyBean = (StoryBean) view.getTag();
                StoryOrSpecialCommentListActivity.showStoryComments(getContext(), storyBean);
            } else if (id == R.id.rl_item_comment_sound) {
                playSound(view);
            }
        }
    };

    /**
     * Handles a tap on a voice comment. With no network it does nothing. If any voice is already
     * playing, it stops it and resets this row's icon to the static frame. It then starts this
     * clip only if its path differs from playingComment, which is updated when a clip starts.
     */
    private void playSound(View view) {
        // Without network the tap returns at once and no playback state changes.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        Comment storyBean = (Comment)view.getTag(R.id.ks_voice_data);
        ImageView voiceAnimaIv = (ImageView)view.getTag(R.id.ks_voice_view);
        // Only comments of type 2 are voice comments; for them, the comment field holds the clip
        // path.
        if(storyBean != null && storyBean.type == 2) {//语音评论
            String mPlayingVoicePath = storyBean.comment;
            if(!TextUtils.isEmpty(mPlayingVoicePath)){

                // ShortVoicePlayManager.isPlaying is a static flag, so this branch runs while any
                // clip is playing, not only this row's.
                if(ShortVoicePlayManager.isPlaying){//正在播放语音评论
                    storyBean.bvoiceing = false;
                    //停止播放语音评论
                    ShortVoicePlayManager.stopPlayVoice();
                    // Only this row's icon is reset; the instanceof check skips icons that already
                    // show the static frame.
                    if(voiceAnimaIv.getDrawable() instanceof AnimationDrawable){
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if(animationDrawable != null) {
                            animationDrawable.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // Tapping the clip that is playing only stops it; tapping a different clip
                    // stops the old one and starts this one.
                    if(!TextUtils.equals(mPlayingVoicePath,playingComment)){
                        //播放语音评论
                        playVoiceComment(storyBean,voiceAnimaIv);
                    }
                }else{//没有播放评论

                    // The comment is flagged as playing and the animated drawable is set before it
                    // starts; the cast below relies on comment_voice_play_icons being an
                    // AnimationDrawable.
                    storyBean.bvoiceing = true;
                    voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);

                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    animationDrawable.start();

                    //播放语音评论
                    playVoiceComment(storyBean,voiceAnimaIv);
                }
            }
        }
    }

    /**
     * Records the path as the current clip and starts it. On completion the row's animation stops,
     * the static frame returns, the manager's path is cleared, bvoiceing is reset and every row
     * rebinds.
     */
    private void playVoiceComment(Comment storyBean,ImageView voiceAnimaIv){
        if(storyBean !=null && voiceAnimaIv != null){
            playingComment = storyBean.comment;
            ShortVoicePlayManager.playVoice(storyBean.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if(voiceAnimaIv.getDrawable() instanceof AnimationDrawable){
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if(animationDrawable != null) {
                            animationDrawable.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // The finished clip's path stays in playingComment, while the manager's own
                    // path is set to an empty string.
                    playingComment = storyBean.comment;
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    storyBean.bvoiceing = false;
                    // A full rebind lets every comment row redraw from its updated bvoiceing flag.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The theme shown on this screen. While it is null, likes, comment-list openings and the theme
     * fields of analytics records are all skipped.
     */
    private SpecialDetailsData specialDetailsData;

    /**
     * Only stores the value; rows that are already bound keep their like state and count until
     * they rebind.
     */
    public void setSpecialDetailsData(SpecialDetailsData specialDetailsData) {
        this.specialDetailsData = specialDetailsData;
    }

    @SuppressLint("CheckResult")
    private void toUnLike(SpecialCollectionData specialCollectionData, LikeButton likeButton, int position) {
        if(specialDetailsData == null) return;
        // With a count of 0 no request is sent, so the count cannot drop below zero here.
        if (specialCollectionData.count <= 0) return;
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        int specialId = specialDetailsData.getId();
        checkService();
        mKaiShuService.toUnLikeSpecial( specialId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(response -> {
                    if(response != null){
                        specialCollectionData.state = 0;
                        specialCollectionData.count--;
                        likeButton.setLiked(false);
                        notifyItemChanged(position);
                        ToastUtil.showMessage("已取消喜欢");
                    }
                }, throwable -> {

                });
    }

    @SuppressLint("CheckResult")
    private void toLike(SpecialCollectionData specialCollectionData, LikeButton likeButton, int position) {
        if(specialDetailsData == null) return;
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        int specialId = specialDetailsData.getId();
        checkService();
        mKaiShuService.toLikeSpecial( specialId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(response -> {
                    if(response != null){
                        JSONObject contentObj = new JSONObject();
                        contentObj.put("them_id",specialId);
                        AnalysisBehaviorPointRecoder.theme_detail_like_click(contentObj.toString());
                        if (specialCollectionData != null) {
                            specialCollectionData.state = 1;
                            specialCollectionData.count++;
                        }
                        likeButton.setLiked(true);
                        notifyItemChanged(position);
                        ToastUtil.showMessage("已添加到我喜欢的");
                    }
                }, throwable -> {
                    likeButton.setLiked(false);
                    ToastUtil.showMessage("添加失败");
                });
    }

    /**
     * Calls the single-id version for each id in turn; a null or empty list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> productIdList) {
        if(productIdList != null && productIdList.size()>0) {
            for (int i = 0; i< productIdList.size();i++){
                int productId = productIdList.get(i);
                notifyItemChangeBuyed(productId);
            }
        }
    }

    /**
     * Finds the first row whose album, or whose story when the row has no album, has fee type "01"
     * and a product with this id, and marks both the content and its product as bought. The
     * refresh adds the header count; with one header, a match at data index 3 refreshes position
     * 4.
     */
    public void notifyItemChangeBuyed(int productId) {
        int headViewCount = getHeaderLayoutCount();
        // The search stops at the first match, so later rows that share the same product are not
        // marked or refreshed.
        for (int i = 0; i < getData().size(); i++) {
            //需要判断data可能是null
            SpecialShowItem item = getData().get(i);
            if(item != null && item.listenItem != null) {
                SpecialDetailsLayout.ContentlistBean bean = item.listenItem;
                // A row's album is checked first; its story is checked only when the album is
                // null.
                if(bean.getAblum() != null){
                    String feeType = bean.getAblum().getFeetype();
                    CommonProductsBean product = bean.getAblum().getProduct();
                    if("01".equals(feeType) && product != null && product.getProductid() == productId){
                        bean.getAblum().setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged( i + headViewCount );
                        return;
                    }
                }else if(bean.getStory() != null){
                    String feeType = bean.getStory().getFeetype();
                    CommonProductsBean product = bean.getStory().getProduct();
                    if("01".equals(feeType) && product != null && product.getProductid() == productId){
                        bean.getStory().setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged( i + headViewCount );
                        return;
                    }
                }
            }
        }

    }

        /**
         * Builds the playable list from all rows, finds the tapped story in it by story id, hands
         * the list, index and the tapped story's product to the playback helper, starts playback
         * and opens the player screen.
         */
        private void toPlayStroy(StoryBean storyBean){
        List<SpecialShowItem> latestsDatas =  getData();
        if(latestsDatas.isEmpty()){
            return;
        }

        // Nothing plays when no row yields a playable story.
        ArrayList<StoryBean> listData = OuterMemberStoryPlayUtils.getCanPlayData_Spe(latestsDatas);
        if(listData.size() == 0){
            return;
        }

        // Stays -1 when the tapped story is not in the playable list, and -1 is passed on
        // unchanged.
        int iposition = -1;
        for(int i = 0 ; i < listData.size() ; i++){
            if(listData.get(i).getStoryid() == storyBean.getStoryid() ){
                iposition = i;
                break;
            }
        }

        PlayingControlHelper.setTitle(null);
        PlayingControlHelper.setPlayingList(listData , iposition,storyBean.getProduct(),null);
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show( getContext() );
    }

    /**
     * Only stores the count; the comment-count header shows it the next time it binds.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }



    @Override
    protected void convert(BaseViewHolder helper, SpecialShowItem bean,int adapterPosition) {
        switch (helper.getItemViewType()) {
            case 102:
                buildUI(helper, bean);
                break;
            case 104:
                SimpleDraweeView sdv_Adver = helper.getView(R.id.sdv_adver);
                // Banners missing data return before any binding, so the recycled view keeps its
                // earlier image, visibility and click listener.
                if(bean == null || bean.adver == null || bean.adver.contenttype == null){
                    return;
                }
                // The banner is shown at the screen width minus 30dp, and its height is set later
                // from the loaded image's aspect ratio.
                if (bean.adver.imgurl != null && options != null ) {
                    sdv_Adver.setVisibility(View.VISIBLE);
                    // 设置高度
                    setCorrectImageViewHeight(sdv_Adver, bean.adver.imgurl, DeviceUtils.getScreenWith()-DeviceUtils.dp2px(30));
                } else {
                    sdv_Adver.setVisibility(View.GONE);
                }
                // A banner tap records analytics with the banner's content id and type, then
                // navigates with source "them_detail".
                sdv_Adver.setOnClickListener(view -> {
                    JSONObject contentObj = new JSONObject();
                    contentObj.put("content_id",bean.adver.contentid);
                    contentObj.put("content_type",bean.adver.contenttype);
                    if(specialDetailsData != null && specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null){
                        contentObj.put("them_id",specialDetailsData.getId());
                        contentObj.put("them_name",specialDetailsData.getName());
                    }
                    AnalysisBehaviorPointRecoder.theme_detail_banner_click(contentObj.toString());
                    KaishuJumpUtils.commonNormalSkip(mContext, bean.adver, "them_detail");
                });
                break;
            case 105:
                setSplitTitleView(helper, bean);
                break;
            case 106:
                // Grid cells get 15dp at the outer screen edge and 7.5dp on the inner side, so the
                // two columns are separated by 7.5 + 7.5 = 15dp.
                if (bean.isRightItem) {
                    GridLayoutManager.LayoutParams llParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    llParams.leftMargin = CommonUtils.dp2px(7.5f);
                    llParams.rightMargin = CommonUtils.dp2px(15f);
                    helper.getConvertView().setLayoutParams(llParams);
                } else {
                    GridLayoutManager.LayoutParams llParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    llParams.leftMargin = CommonUtils.dp2px(15f);
                    llParams.rightMargin = CommonUtils.dp2px(7.5f);
                    helper.getConvertView().setLayoutParams(llParams);
                }
                initHorizontalItemUI(helper, bean);
                break;
            case 107:
                initCommentView(helper, bean);
                break;
            case 108:
                initCommentCountView(helper, bean);
                break;
            case 109:
                // The header count is added so the stored position matches the RecyclerView
                // position that toLike and toUnLike refresh.
                initStoryCountView(helper, bean, adapterPosition + getHeaderLayoutCount());
                break;

            case 110:
                // The view-more row registers its click only when its item is non-null.
                if (bean != null) {
                    helper.addOnClickListener(R.id.item_view_more);
                }
                break;
        }
    }


    /**
     * Binds the bar with the story total, the comment count and the theme's like state. It records
     * this row's position and installs a like listener that captures that position and this bind's
     * button.
     */
    private void initStoryCountView(BaseViewHolder helper, SpecialShowItem bean,int adapterPosition) {
        mCommonCountPosition = adapterPosition;
        TextView tv_item_special_story_count = helper.getView(R.id.tv_item_special_story_count);
        View mLlCommentCount = helper.getView(R.id.ll_item_special_comment_count);
        View mLlLikeCount = helper.getView(R.id.ll_like_count);
        LikeButton mIvLikeCount = helper.getView(R.id.likebutton_view_favor);
        TextView mTvLikeCount = helper.getView(R.id.tv_like_count);

        if(bean != null){
            // A zero comment count hides the comment entry; otherwise it shows the count and
            // registers the entry's click.
            if(bean.commentCount == 0){
                mLlCommentCount.setVisibility(View.GONE);
            }else{
                mLlCommentCount.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.ll_item_special_comment_count);

                TextView tvCount = helper.getView(R.id.tv_item_special_write_comment);
                tvCount.setText(String.valueOf(bean.commentCount));
            }

            // The story count fills the total_story string resource as its format argument.
            tv_item_special_story_count.setText(String.format(getContext().getResources().getString(R.string.total_story), bean.storyCount));
        }
        //喜欢数量与icon显示更新
        if(specialDetailsData != null){
            if(specialDetailsData.specialCollectionData != null){
                // A zero like count hides the number; the icon is made visible only when the count
                // is positive and otherwise keeps its previous visibility.
                if (specialDetailsData.specialCollectionData.count > 0) {
                    mIvLikeCount.setVisibility(View.VISIBLE);
                    mTvLikeCount.setVisibility(View.VISIBLE);
                    mTvLikeCount.setText(CommonUtils.playcountExchange(specialDetailsData.specialCollectionData.count));
                } else {
                    mTvLikeCount.setVisibility(View.GONE);
                }
                // The button shows liked for any non-zero state.
                mIvLikeCount.setLiked(specialDetailsData.specialCollectionData.state != 0);
            }
        }

        // The listener is replaced on every bind so that it refers to the current position and
        // button.
        mIvLikeCount.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // In both callbacks, a logged-out user is sent to login with code 3 and the button
                // is forced back to unliked.
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(3);
                    mIvLikeCount.setLiked(false);
                    return;
                }
                if(specialDetailsData != null && specialDetailsData.specialCollectionData != null){
                    SpecialCollectionData specialCollectionData = specialDetailsData.specialCollectionData;
                    // A like request is sent only from state 0, so a liked callback while already
                    // liked sends nothing.
                    if (specialCollectionData.state == 0) {
                        toLike(specialCollectionData, mIvLikeCount,adapterPosition);
                    }
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(3);
                    mIvLikeCount.setLiked(false);
                    return;
                }
                if(specialDetailsData != null && specialDetailsData != null){
                    if(specialDetailsData.specialCollectionData != null){
                        SpecialCollectionData specialCollectionData = specialDetailsData.specialCollectionData;
                        // An unlike request is sent only from state 1.
                        if (specialCollectionData.state == 1) {
                            toUnLike(specialCollectionData, mIvLikeCount,adapterPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * A non-empty section image URL replaces the text title; otherwise the group name is shown as
     * text.
     */
    private void setSplitTitleView(BaseViewHolder helper, SpecialShowItem item) {
        SimpleDraweeView sdv_title_bg = helper.getView(R.id.iv_split_line_pic);
        TextView tv_title = helper.getView(R.id.tv_split_line_title);
        if (!TextUtils.isEmpty(item.splitimgurl)) {
            sdv_title_bg.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            sdv_title_bg.setImageURI(item.splitimgurl);
        } else {
            sdv_title_bg.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.groupname);
        }
    }

    /**
     * Uses the commentCount field, not the bean: a count of 0 shows "留言 0" with the empty-state
     * image, and any other count hides the empty state.
     */
    private void initCommentCountView(BaseViewHolder helper, SpecialShowItem bean) {
        TextView tvCommentCount = helper.getView(R.id.tv_item_special_comment_count);
        SimpleDraweeView ivEmptyComment = helper.getView(R.id.iv_item_special_comment_empty);
        LinearLayout linearLayout = helper.getView(R.id.ll_special_comment_empty);
        String format = String.format("留言 %d", commentCount);
        tvCommentCount.setText(format);

        TextView tvCount = helper.getView(R.id.tv_item_special_write_comment);
        helper.addOnClickListener(R.id.tv_item_special_write_comment);

        if (commentCount == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(ivEmptyComment, R.drawable.icon_special_comment_blankpage);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void initCommentView(BaseViewHolder helper, SpecialShowItem bean) {
        // Only CommentItem rows bind; any other item leaves the recycled views unchanged.
        if (bean instanceof SpecialShowItem.CommentItem) {
            KsAvatarView ksAvatarView = helper.getView(R.id.iv_item_comment_avatar);
            TextView tvNickName = helper.getView(R.id.tv_item_comment_username);
            TextView tvCommentDate = helper.getView(R.id.tv_item_comment_date);
            TextView tvContent = helper.getView(R.id.tv_item_comment_content);
            TextView tvZanCount = helper.getView(R.id.tv_item_comment_liked_count);
            IconFontTextview ivZan = helper.getView(R.id.iv_item_comment_like);
            View layoutSound = helper.getView(R.id.rl_item_comment_sound);
            ImageView ivVoiceAnim = helper.getView(R.id.iv_item_comment_voice_anim);
            TextView tvVoiceDuration = helper.getView(R.id.tv_item_comment_voice_duration);
            RecyclerView replyRecyclerView = helper.getView(R.id.rv_item_comment_content_reply);
            Comment comment = ((SpecialShowItem.CommentItem) bean).comment;
            // Type 1 shows text and type 2 shows the voice block; any other type leaves both views
            // with their recycled visibility.
            switch (comment.type) {
                case 1:
                    tvContent.setVisibility(View.VISIBLE);
                    layoutSound.setVisibility(View.GONE);
                    tvContent.setText(comment.comment);
                    break;
                case 2:
                    tvContent.setVisibility(View.GONE);
                    layoutSound.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.rl_item_comment_sound);
                    // These tags are what playSound reads back: the comment and the animation icon
                    // of this row.
                    layoutSound.setTag(R.id.ks_voice_data, comment);
                    layoutSound.setTag(R.id.ks_voice_view, ivVoiceAnim);
                    // The voice block's width grows with the clip's duration; see
                    // setVoiceLayoutWidth.
                    setVoiceLayoutWidth(comment, layoutSound);
                    // The duration is shown as a number followed by a double quote; for example 12
                    // shows 12".
                    tvVoiceDuration.setText(String.format("%d\"", comment.duration));
                    break;
            }

            if (comment.hasComment()) {
                replyRecyclerView.setVisibility(View.VISIBLE);
                // 初始化时进来
                if (replyRecyclerView.getLayoutManager() == null) {
                    replyRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                            LinearLayoutManager.VERTICAL, false));
                }

                if (replyRecyclerView.getAdapter() == null) {
                    CommentMsgAdapter adapter = new CommentMsgAdapter(getContext());
                    replyRecyclerView.setAdapter(adapter);
                }

                // Replies are pushed only when the list is non-empty; otherwise the adapter keeps
                // whatever it held before.
                if (comment.replylist != null && !comment.replylist.isEmpty()) {
                    ((CommentMsgAdapter)replyRecyclerView.getAdapter()).setListData(0, comment.replylist);
                }

            } else {
                replyRecyclerView.setVisibility(View.GONE);
            }

            // The visibility value only serves as a flag: praisestatus 0 shows the grey outline
            // icon, and any other status shows the orange filled icon.
            int visibility = comment.praisestatus == 0 ? View.VISIBLE : View.GONE;
            if (visibility == View.VISIBLE) {
                ivZan.setText(R.string.iconfont_dislike);
                ivZan.setTextColor(Color.parseColor("#999999"));
            } else {
                ivZan.setText(R.string.iconfont_like);
                ivZan.setTextColor(Color.parseColor("#ff5000"));
            }
            ksAvatarView.setNormal(comment.headimgurl, comment.gifthatsurl, comment.isMember());

            tvNickName.setText(comment.username);
            // createtime is parsed as decimal milliseconds since the epoch, formatted as
            // yyyy-MM-dd HH:mm, then passed to getCommonItemTime.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long createTime = Long.parseLong(comment.createtime);
            String d1 = dateFormat.format(new Date(createTime));
            tvCommentDate.setText(CommonUtils.getCommonItemTime(d1));
            // praisecount is a String, so this calls setText with text rather than with a resource
            // id.
            tvZanCount.setText(comment.praisecount);
            // praseControl recolors the view stored under ks_comment_view, which here is the like
            // icon itself.
            ivZan.setTag(R.id.ks_comment_data, comment);
            ivZan.setTag(R.id.ks_comment_view, ivZan);
            ksAvatarView.setTag(R.id.ks_comment_data, comment);

            // 点赞按钮点击控制
            helper.addOnClickListener(R.id.iv_item_comment_like);
            helper.addOnClickListener(R.id.tv_item_comment_content);
            helper.addOnClickListener(R.id.iv_item_goto_comment);
            // Reads the comment from the avatar's tag at tap time, so a recycled avatar opens the
            // comment it was last bound to; an empty avatar URL opens nothing.
            ksAvatarView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                @Override
                public void onAvatarClick() {
                    Comment comment = (Comment) ksAvatarView.getTag(R.id.ks_comment_data);
                    if (comment == null) {
                        return;
                    }
                    if(!TextUtils.isEmpty(comment.headimgurl)) {
                        LookPictureActivity.startActivity(getContext(), comment.headimgurl);
                    }
                }
            });
            ImageView ivFlag = helper.getView(R.id.iv_item_comment_flag);
            // A pinned comment shows the top tag even if it is also featured; featured-only
            // comments show the other tag.
            if (comment.istop == 1) { // 置顶
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.ic_comment_top_tag);
            } else if (comment.isboutique == 1) { // 精选
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.ic_comment_good_tag);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Up to 60, each unit of duration adds 2dp to a 66dp base: 10 gives 86dp and 60 gives 186dp.
     * Any longer clip falls back to 66dp.
     */
    private void setVoiceLayoutWidth(Comment commentReplyMSG, View layoutSound) {
        ViewGroup.LayoutParams layoutParams = layoutSound.getLayoutParams();
        int duration = commentReplyMSG.duration;
        if(duration <= 60){
            layoutParams.width = DeviceUtils.dp2px(66 + duration*2);
        }else{
            layoutParams.width = DeviceUtils.dp2px(66);
        }
        layoutSound.setLayoutParams(layoutParams);
    }

    /**
     * 点赞事件中转判断
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }

        return CommonBaseUtils.isNetworkAvailable();
    }

    /**
     * 点赞控制事件
     *
     * @param zanData  点赞数据
     * @param zanLayout 点赞图标容器布局
     * @param zanIcon 点赞图标
     */
    private void praseControl(final Comment zanData,
                              final View zanLayout, final TextView zanIcon) {
        if (!isCanRequestWithJump()) return;
        if(zanData == null){
            return;
        }

        zanLayout.setClickable(false);

        // An already liked comment only gets a toast; no request is sent.
        if(zanData.praisestatus == 1){
            ToastUtil.showMessage("你已赞过");
            zanLayout.setClickable(true);
        }else{
            zanIcon.setTextColor(Color.parseColor("#ff5000"));

            Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The network is checked again, without a tip, when the animation ends; if it
                    // is missing, the color and clickability are restored.
                    if(!CommonBaseUtils.isNetworkAvailableNoTip()){
                        zanLayout.setClickable(true);
                        zanIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    checkService();
                    mKaiShuService.commentPraise(zanData.storycommentid, zanData.ksay)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(response -> {
                                zanLayout.setClickable(true);

                                if (response != null){
                                    ToastUtil.showMessage("点赞成功");
                                    // A non-null response marks the comment liked and adds one to
                                    // its text count, so "7" becomes "8"; an empty count is left
                                    // as it is.
                                    zanData.praisestatus = 1;
                                    if (!TextUtils.isEmpty(zanData.praisecount)) {
                                        zanData.praisecount = "" + (Integer.parseInt(zanData.praisecount) + 1);
                                    }
                                    // A full rebind redraws the icon and count from the updated
                                    // comment.
                                    notifyDataSetChanged();
                                }else {
                                    ToastUtil.showMessage("点赞失败");
                                }

                            }, throwable -> {
                                zanLayout.setClickable(true);
                                ToastUtil.showMessage("点赞失败");
                                // A failed request restores the grey color, so the icon matches
                                // the unchanged status.
                                zanIcon.setTextColor(Color.parseColor("#999999"));
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            zanIcon.startAnimation(scaleAnimation);
        }
    }

    /**
     * Creates the service on first use and reuses it afterwards.
     */
    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * 发送点赞消息 发送成功监听
     */
    @SuppressLint("CheckResult")
    private void sendAppMsg(Comment commentReplyMSG) {
        // Skips a null comment, a logged-out user, and the user's own comment.
        if (commentReplyMSG == null) return;
        if (!LoginController.isLogined()) return;
        if(LoginController.getMasterUserId().equals(commentReplyMSG.userid)) return;

        SendMsgData msgData = new SendMsgData();
        msgData.receiverid = commentReplyMSG.userid;
        msgData.contentid = commentReplyMSG.storycommentid;
        msgData.msgbody = commentReplyMSG.comment;
        msgData.commentType = commentReplyMSG.type;
        // The message carries the commenter as receiver, the comment id, its text and its type,
        // with content type 2.
        msgData.contenttype = 2;

        // Uses a new service instance rather than mKaiShuService, and ignores both the result and
        // any error.
        KaishuService service = new KaishuServiceImpl();
        //发送点赞消息
        service.sendThumbsupMsg(msgData)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(response -> {

                }, e -> {
                });
    }

    /**
     * 设置横向条目（故事或专辑）
     *
     */
    private void initHorizontalItemUI(BaseViewHolder helper, SpecialShowItem bean) {

        // Forces the card icon to a square, then delegates the binding of the card's views to
        // setHorizontalItemUI.
        if (bean == null) {
            return;
        }

        SimpleDraweeView iv_item_special_horizontal_icon = helper.getView(R.id.iv_item_special_horizontal_icon);
        iv_item_special_horizontal_icon.setAspectRatio(1.0f);
        TextView tv_item_special_horizontal_play_count = helper.getView(R.id.tv_item_special_horizontal_play_count);
        ImageView iv_item_special_horizontal_vip_tag = helper.getView(R.id.iv_item_special_horizontal_vip_tag);
        TextView tv_item_special_horizontal_title = helper.getView(R.id.tv_item_special_horizontal_title);

        TextView tv_item_special_horizontal_desc = helper.getView(R.id.tv_item_special_horizontal_desc);
        TextView iv_item_special_horizontal_album_count = helper.getView(R.id.tv_item_special_horizontal_album_count);


        SpecialDetailsLayout.ContentlistBean horizontalData = bean.listenItem;

        setHorizontalItemUI(iv_item_special_horizontal_icon, tv_item_special_horizontal_title ,tv_item_special_horizontal_desc
                        , horizontalData, iv_item_special_horizontal_album_count, helper, tv_item_special_horizontal_play_count, iv_item_special_horizontal_vip_tag);
    }

    /**
     * Fills one grid card from an album, when the content type is "ablum", or otherwise from a
     * story. It tags the card's row view with the album or story for innerItemListener, then sets
     * the play count and the tag icon.
     */
    private void setHorizontalItemUI(SimpleDraweeView iconIV, TextView titleTv, TextView descTv, SpecialDetailsLayout.ContentlistBean horizontalData, TextView storyCountTV,BaseViewHolder myViewHolder,TextView tv_item_special_horizontal_play_count,ImageView iv_item_special_horizontal_vip_tag) {
        if (horizontalData != null) {
            int playCount = 0;
            String feetype  = "";
            CommonProductsBean product = null;
            // Any content type other than "ablum" is treated as a story and hides the album story
            // count.
            if ("ablum".equals(horizontalData.getContenttype())) { // 专辑
                storyCountTV.setVisibility(View.VISIBLE);
                AblumBean ablumBean = horizontalData.getAblum();

                if(ablumBean != null){
                    try {
                        // Album play counts arrive as text; text that cannot be parsed leaves the
                        // count at 0.
                        playCount = Integer.parseInt(ablumBean.getPlaycount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    feetype = ablumBean.getFeetype();
                    myViewHolder.itemView.setTag(ablumBean);
                    // The story count is shown with a 个 suffix; for example 12 shows "12个".
                    storyCountTV.setText(String.format("%s个", String.valueOf(ablumBean.getStorycount())));
                    // 故事专辑icon加载
                    FrescoUtils.setImageWebpUrl(mContext, iconIV, ablumBean.getIconurl(), CommonUtils.dp2px(165),CommonUtils.dp2px(165));
                    titleTv.setText(ablumBean.getAblumname());
                    if(TextUtils.isEmpty(ablumBean.getSubhead())){
                        descTv.setVisibility(View.GONE);
                    }else{
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(ablumBean.getSubhead());
                    }
                    product = ablumBean.getProduct();
                }
            } else {
                storyCountTV.setVisibility(View.GONE);

                StoryBean storyBean = horizontalData.getStory();
                if(storyBean != null){
                    feetype = storyBean.getFeetype();
                    product = storyBean.getProduct();
                    myViewHolder.itemView.setTag(storyBean);
                    playCount = storyBean.getPlaycount();
                    // 故事icon加载
                    FrescoUtils.setImageWebpUrl(mContext, iconIV, storyBean.getCoverurl(), CommonUtils.dp2px(165),CommonUtils.dp2px(165));
                    titleTv.setText(storyBean.getStoryname());
                    if(TextUtils.isEmpty(storyBean.getSubhead())){
                        descTv.setVisibility(View.GONE);
                    }else{
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(storyBean.getSubhead());
                    }
                }
            }
            tv_item_special_horizontal_play_count.setText(CommonUtils.playcountExchange(playCount));
            // feetype starts as an empty string, so a card with no album or story hides the tag
            // instead of failing.
            if(feetype.equals("01")){
                iv_item_special_horizontal_vip_tag.setVisibility(View.VISIBLE);
                // The tag image is set only for a present product whose content type is not 2;
                // otherwise the visible tag keeps its previous image.
                if(product != null && product.getContenttype() != 2 && mContext != null && mContext.getResources() != null){
                    iv_item_special_horizontal_vip_tag.setImageResource(product.getRightTopTagIcon(horizontalData.getContenttype()));
                }
            }else{
                iv_item_special_horizontal_vip_tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a ranking row from an album or a story. It first refreshes the shared view fields,
     * then returns early if the item, its listenItem or its content type is missing, leaving the
     * recycled row as it was.
     */
    private void buildUI(BaseViewHolder helper, SpecialShowItem bean) {
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        seed_name_sub = helper.getView(R.id.seed_name_sub);
        view_show_time_icon = helper.getView(R.id.view_show_time_icon);
        tv_show_time = helper.getView(R.id.tv_show_time);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        view_show_count_icon = helper.getView(R.id.view_show_count_icon);
        tv_show_count = helper.getView(R.id.tv_show_count);
        tv_ranking_num = helper.getView(R.id.tv_ranking_num);
        rl_ranking_container = helper.getView(R.id.rl_ranking_container);
        iv_state = helper.getView(R.id.iv_state);
        updateDescTv = helper.getView(R.id.tv_shoulu);
        helper.addOnClickListener(R.id.iv_state);
        rlShowTime = helper.getView(R.id.relativeLayout_show_time);
        rlCommentCount = helper.getView(R.id.relativeLayout_comment_count);
        tvStoryCount = helper.getView(R.id.tv_story_count);
        TextView tvCommentCount = helper.getView(R.id.tv_item_special_ranking_comment_count);
        ImageView ivAblumFlag = helper.getView(R.id.tv_ablum_flag);

        if (bean == null || bean.listenItem == null || bean.listenItem.getContenttype() == null) {
            return;
        }

        if ("ablum".equals(bean.listenItem.getContenttype())) { // 专辑
            AblumBean ablumBean = bean.listenItem.getAblum();
            if (ablumBean == null) {
                return;
            }
            String lastUpdateDesc = ablumBean.getLastupdatedesc();
            if (TextUtils.isEmpty(lastUpdateDesc)) {
                updateDescTv.setVisibility(View.GONE);
            } else {
                updateDescTv.setVisibility(View.VISIBLE);
                updateDescTv.setText(lastUpdateDesc);
                updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
            }
            // Tags both the row view and the convert view with the album, so a row tap is routed
            // to the album branch of innerItemListener.
            helper.itemView.setTag(ablumBean);
            helper.getConvertView().setTag(ablumBean);
            iv_state.setVisibility(View.VISIBLE);
            // The album arrow is shown but not clickable, so taps fall through to the row.
            iv_state.setClickable(false);
            helper.getView(R.id.progress).setVisibility(View.GONE);
            helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
            tv_ranking_num.setVisibility(View.GONE);
            rl_ranking_container.setVisibility(View.GONE);
            // issort 0 shows the arrow; any other value hides it and shows the rank badge.
            if (bean.issort == 0) {
                iv_state.setImageResource(R.drawable.special_right_arrow);
            } else {
                iv_state.setVisibility(View.GONE);
                rl_ranking_container.setVisibility(View.VISIBLE);
                tv_ranking_num.setVisibility(View.VISIBLE);
                // 前三名显示图标，其余显示名次数字
                switch (bean.rankingNum) {
                    case 0:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                        tv_ranking_num.setText("");
                        break;
                    case 1:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                        tv_ranking_num.setText("");
                        break;
                    case 2:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                        tv_ranking_num.setText("");
                        break;
                    default:
                        tv_ranking_num.setBackgroundResource(R.color.transparent);
                        tv_ranking_num.setText(String.valueOf(bean.rankingNum + 1));
                        break;
                }
            }
            if (ablumBean.getIconurl() != null) {
                FrescoUtils.setImageWebpUrl(mContext, seed_icon, ablumBean.getIconurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
            }
            if (ablumBean.getAblumname() != null) {
                storyName.setText(ablumBean.getAblumname());
            }
            if (ablumBean.getSubhead() != null) {
                seed_name_sub.setText(ablumBean.getSubhead());
            } else {
                seed_name_sub.setText("");
            }
            view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time2);
            if (ablumBean.getStorycount() > 0) {
                tvStoryCount.setVisibility(View.VISIBLE);
                // For example, 8 stories show "共8个故事"; a count of 0 or less hides the text.
                tvStoryCount.setText(String.format("共%d个故事", ablumBean.getStorycount()));
            } else {
                tvStoryCount.setVisibility(View.GONE);
            }
            // Album rows hide the play count, duration and comment count, which only story rows
            // show.
            relativeLayout_show_count.setVisibility(View.GONE);
            rlShowTime.setVisibility(View.GONE);
            rlCommentCount.setVisibility(View.GONE);
            if ("01".equals(ablumBean.getFeetype())) {
                ivAblumFlag.setVisibility(View.VISIBLE);
                if (ablumBean.getProduct() != null) {
                    // The album tag image is chosen from the product's left-top tag type; without
                    // a product, the flag keeps its previous image.
                    ivAblumFlag.setImageURI(CommonProductsBean.gettagUriByType(CommonProductsBean.getLeftTopTagType(ablumBean.getProduct())));
                }
            } else {
                ivAblumFlag.setVisibility(View.GONE);
            }
        } else if ("story".equals(bean.listenItem.getContenttype())) { // 故事
            tvStoryCount.setVisibility(View.GONE);
            updateDescTv.setVisibility(View.GONE);
            rlShowTime.setVisibility(View.VISIBLE);
            StoryBean storyBean = bean.listenItem.getStory();
            if (storyBean == null) {
                return;
            }
            helper.getConvertView().setTag(storyBean);
            // Registers the holder in mViewHolderArray under the story's id-type key, the same key
            // that ylcDownloadState receives.
            mViewHolderArray.put(storyBean.getIdTypeKey(), helper);
            helper.itemView.setTag(storyBean);
            if (bean.issort == 0) {
                iv_state.setVisibility(View.VISIBLE);
                rl_ranking_container.setVisibility(View.GONE);
                // The download button and the progress view carry the story, so the click handler
                // reads the story from the tapped view.
                iv_state.setTag(storyBean);
                helper.getView(R.id.progress).setTag(storyBean);
                ylcDownloadState(helper, storyBean.getIdTypeKey());
                // A logged-in tap records download analytics and queues the story with
                // myFileDownloadListener; a logged-out tap opens login with code 2.
                iv_state.setOnClickListener(view -> {
                    StoryBean tagBean = (StoryBean) view.getTag();
                    if (LoginController.isLogined()) {
                        if (tagBean != null) {
                            JSONObject contentObj = new JSONObject();
                            contentObj.put("content_id", tagBean.getStoryid());
                            contentObj.put("content_type", "story");
                            if (specialDetailsData != null && specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null) {
                                contentObj.put("them_id", specialDetailsData.getId());
                                contentObj.put("them_name", specialDetailsData.getName());
                            }
                            AnalysisBehaviorPointRecoder.theme_detail_download_click(contentObj.toString());
                        }
                        addDownloadTask(tagBean, myFileDownloadListener);
                    } else {
                        KsRouterHelper.loginByPhone(2);
                    }
                });
                if ("01".equals(storyBean.getFeetype())) {
                    ivAblumFlag.setVisibility(View.VISIBLE);
                    // Story rows always use tag type 1 for their flag image.
                    ivAblumFlag.setImageURI(CommonProductsBean.gettagUriByType(1));
                    // 需购买的故事隐藏下载入口
                    if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                        iv_state.setVisibility(View.INVISIBLE);
                        helper.getView(R.id.progress).setVisibility(View.INVISIBLE);
                        iv_state.setClickable(false);
                    }
                } else {
                    ivAblumFlag.setVisibility(View.GONE);
                }
            } else {
                // Ranked story rows show the rank badge instead of any download controls.
                iv_state.setClickable(false);
                iv_state.setVisibility(View.GONE);
                helper.getView(R.id.progress).setVisibility(View.GONE);
                rl_ranking_container.setVisibility(View.VISIBLE);
                tv_ranking_num.setVisibility(View.VISIBLE);
                // 前三名显示图标，其余显示名次数字
                switch (bean.rankingNum) {
                    case 0:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                        tv_ranking_num.setText("");
                        break;
                    case 1:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                        tv_ranking_num.setText("");
                        break;
                    case 2:
                        tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                        tv_ranking_num.setText("");
                        break;
                    default:
                        tv_ranking_num.setBackgroundResource(R.color.transparent);
                        tv_ranking_num.setText(String.valueOf(bean.rankingNum + 1));
                        break;
                }
            }
            // 下载 stands while the download button or its progress does
            helper.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || helper.getView(R.id.progress).getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            // A null cover, name or subhead leaves the recycled value in place, except the
            // subhead, which is cleared.
            if (storyBean.getCoverurl() != null) {
                FrescoUtils.setImageWebpUrl(mContext, seed_icon, storyBean.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
            }
            if (storyBean.getStoryname() != null) {
                storyName.setText(storyBean.getStoryname());
            }
            if (storyBean.getSubhead() != null) {
                seed_name_sub.setText(storyBean.getSubhead());
            } else {
                seed_name_sub.setText("");
            }
            view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time);
            // A zero duration shows no time.
            if (storyBean.getDuration() > 0) {
                tv_show_time.setText(CommonBaseUtils.getDuration(storyBean.getDuration()));
            } else {
                tv_show_time.setText("");
            }
            rlCommentCount.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.relativeLayout_comment_count);
            rlCommentCount.setTag(storyBean);
            // A play count of zero or less hides the play count block.
            if (storyBean.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            tvCommentCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
            // For every story row, ranked or not, the flag's final visibility depends only on fee
            // type "01", replacing the visibility set above.
            ivAblumFlag.setVisibility("01".equals(storyBean.getFeetype()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 按图片宽高比调整控件高度
     */
    public static void setCorrectImageViewHeight(SimpleDraweeView simpleDraweeView, String imageUrl, int imageWidth) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info the layout parameters stay as they were.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.width = imageWidth;
                // The product is computed in int before the float division, and the cast to int
                // drops any fraction.
                layoutParams.height = (int) ((float) (imageWidth * height) / width);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                LogUtil.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imageUrl))
                .build());
    }
}
