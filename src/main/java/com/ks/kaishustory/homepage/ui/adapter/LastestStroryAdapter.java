/*
 * Lists the stories of one album in rows of R.layout.rrr_item_common_story_list, on top of a
 * download-aware base adapter. convert fills each row, registers the child click ids, stores the
 * story (or, for the buy button, its product) in view tags, and records the holder in
 * mViewHolderArray by the story's id-type key. innerItemListner reads those tags back. A row click
 * opens the product page or starts playback of the album's playable stories. Child clicks add to
 * an album, download, pay or open comments, and all of them except comments need a login.
 * notifyItemChangeBuyed marks bought stories and refreshes their rows, offset by the header rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastestStroryAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Album and navigation tag passed to the player when a row starts playback. The tag may be
     * null, which gives an empty tag name.
     */
    private AblumBean ablumBean;
    private HomeNavItem tag;

    public LastestStroryAdapter(AblumBean ablumBean, HomeNavItem tag) {
        // Starts with a null data list. mViewHolderArray is created here so that convert can
        // record each bound holder by key.
        super(R.layout.rrr_item_common_story_list, null);
        this.mViewHolderArray = new HashMap<String, BaseViewHolder>();
        this.ablumBean = ablumBean;
        this.tag = tag;
    }

    /**
     * Plays only within the playable subset. getCanPlayData filters the adapter data, and pos is
     * the clicked story's index in that subset. For example, if the filter turns [A, B, C] into
     * [B, C], clicking C gives pos 1. A story missing from the subset gives -1 from indexOf.
     */
    private void jumpToPlaying(StoryBean item){
        List<StoryBean> data = getData();
        if(data == null || data.isEmpty()){
            return;
        }
        ArrayList<StoryBean> list = OuterMemberStoryPlayUtils.getCanPlayData(data);
        if(list == null || list.isEmpty()){
            return;
        }
        int pos = list.indexOf(item);
        String tagName = "";
        if(tag != null){
            tagName = tag.name;
        }
        PlayingJumpGlobalUtil.jump1(getContext(), ablumBean, false, list, tagName, pos);
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Public so the owner can attach it. Every branch relies on the tags written in convert.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();

            // The row tag is set in convert, so a row never bound with a story does nothing. The
            // analytics call runs before the buy-or-play choice, so both paths are counted.
            StoryBean item = (StoryBean) view.getTag();
            if(item == null){
                return;
            }
            AnalysisBehaviorPointRecoder.album_click_story(item.getStoryname());
            if (MemberStoryPlayUtils.isNeedToBuy(item)) {
                CommonProductsBean product = item.getProduct();
                KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "album");
            } else {
                jumpToPlaying(item);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int i = view.getId();
            if (i == R.id.tvadd) {//添加到专辑
                // Adding to an album needs a login; without one, phone login opens and nothing
                // else happens.
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean story = (StoryBean) view.getTag();
                if(story!=null){
                    KsRouterHelper.myAblumList(story.getStoryid());
                }
            } else if (i == R.id.iv_state) {
                StoryBean story = (StoryBean) view.getTag();
                // When logged in, analytics are recorded only for a non-null story, while
                // addDownloadTask is called either way.
                if(LoginController.isLogined()){
                    if(story != null){
                        AnalysisBehaviorPointRecoder.album_download(story.getStoryname());
                    }
                    addDownloadTask(null, story, myFileDownloadListener);
                }else{
                    KsRouterHelper.loginByPhone(0);
                }
            } else if (i == R.id.bt_buy) {//购买
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                // This button's tag is the product set in convert, not the story, and a product
                // without a name is ignored. The source code "album" is stamped on the product
                // before payment.
                CommonProductsBean product = (CommonProductsBean) view.getTag();
                if(product!=null && !TextUtils.isEmpty(product.getProductname())){
                    product.setSourceCode("album");//code记录
                    KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), product, 0);
                }
            } else if (i == R.id.rl_show_reviewcount) {
                // The instanceof check also rejects a null tag, so an unbound comment area does
                // nothing. Reading comments needs no login.
                if (view.getTag() instanceof StoryBean) {
                    StoryBean story = (StoryBean) view.getTag();
                    StoryOrSpecialCommentListActivity.showStoryComments(getContext(), story);
                }
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The base convert runs first. The row's views are then re-read into the adapter's shared
        // fields, which point at this row only until the next bind.
        super.convert(helper, item, position);
        this.tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);//免费付费标签
        this.seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        this.storyName = (TextView) helper.getView(R.id.seed_name);//剧情名称
        this.tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        this.tv_show_count = (TextView) helper.getView(R.id.tv_show_count);//播放次数
        this.relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);//播放次数外层布局
        this.mRlCommentCount = helper.getView(R.id.rl_show_reviewcount);
        this.mTvCount = (TextView) helper.getView(R.id.tv_show_reviewcount);
        this.tvShoulu = (TextView) helper.getView(R.id.tv_shoulu);
        this.iv_addtoAblum = (ImageView) helper.getView(R.id.tvadd);
        this.progressBar = (DonutProgress) helper.getView(R.id.progress);
        this.iv_state = (ImageView) helper.getView(R.id.iv_state);
        this.buyBtn = (Button) helper.getView(R.id.bt_buy);
        //加监听
        helper.addOnClickListener(R.id.bt_buy);
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);
        if (null == item)
            return;

         if (TextUtils.isEmpty(item.getSubhead())) {
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }
        mRlCommentCount.setVisibility(View.VISIBLE);
        mRlCommentCount.setTag(item);
        helper.addOnClickListener(R.id.rl_show_reviewcount);
        mTvCount.setText(CommonUtils.playcountExchange(item.getCommentcount()));

        // Registering the holder under getIdTypeKey lets the row for a story be found by key. The
        // same story tag goes on the row, the add button, the download button and the progress
        // view, so each click handler can read it.
        helper.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        helper.itemView.setTag(item);
        iv_addtoAblum.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);

        //填充UI
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        storyName.setText(item.getStoryname());
        tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));
        relativeLayout_show_count.setVisibility(View.VISIBLE);
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        ylcDownloadState(helper, item.getIdTypeKey() );

        if ("01".equals(item.getFeetype())) {//付费
            tv_ablum_flag.setVisibility(View.VISIBLE);

            // A paid story shows the corner tag chosen by its product's tag type. If the story
            // still needs buying, the download button disappears and stops taking clicks, and the
            // buy button shows the real price with the product as its tag. Otherwise download
            // stays clickable and buy is hidden.
            int tagType = CommonProductsBean.getLeftTopTagType(item.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(tagType));
            if (!MemberStoryPlayUtils.isNeedToBuy(item)) {
                iv_state.setClickable(true);
                buyBtn.setVisibility(View.GONE);
            } else {
                iv_state.setVisibility(View.INVISIBLE);
                iv_state.setClickable(false);
                CommonProductsBean product = item.getProduct();
                if (product != null) {
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setText(product.getStringRealityprice());
                    buyBtn.setTag(product);
                }
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setClickable(true);
            buyBtn.setVisibility(View.GONE);
        }
        // 下载 stands while the download button or its progress does
        helper.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Refreshes every row bought under any of the given ids. A null list does nothing, and each id
     * is handled by the single-id method.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds){
        if(productIds != null){
            if(productIds.size() == 1){
                notifyItemChangeBuyed(productIds.get(0));
            }else{
                for (int i = 0; i < productIds.size(); i++) {
                    notifyItemChangeBuyed(productIds.get(i));
                }
            }
        }
    }

    /**
     * Matches paid stories (feetype "01") only. Both the story and its product are marked bought,
     * and the adapter position adds the header count, so with one header, data index 2 refreshes
     * position 3.
     */
    public void notifyItemChangeBuyed(final int productId){
        List<StoryBean> list = getData();
        if(list == null || list.isEmpty()){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            StoryBean item = list.get(i);
            if(item == null){
                continue;
            }
            if("01".equals(item.getFeetype())){//付费剧
                CommonProductsBean product = item.getProduct();
                if(product != null && product.getProductid() == productId){
                    item.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    notifyItemChanged(i+ getHeaderLayoutCount());
                }
            }
        }
    }

    /**
     * Row views shared by the whole adapter. convert re-points them for each row, so they only
     * hold meaning during that call.
     */
    private ImageView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private View mRlCommentCount;
    private TextView mTvCount;
    private TextView tvShoulu;
    private ImageView iv_addtoAblum;
    private Button buyBtn;

}
