/*
 * Renders a dated feed of story and article entries, grouped under date headers, with playback,
 * download, comment and knowledge-card actions. convertHead fills each date header, and convert
 * fills each entry row. Each row's views are tagged with the entry and its date so that the click
 * handlers can read them later. Tapping an entry stores a per-date "xiaozhishi_" preference flag.
 * The header's card icon checks that same flag before it requests a card. Playback builds a queue
 * from every non-"01" story in the adapter data, and purchase updates mark matching "01" stories
 * as bought and refresh only those rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.utils.KnowledgeCardUtil;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmallKnowledgeMoreAdapter extends RecyclerArrayAdaperDownload_V2<SmallKnowledgeMoreTypeSection, BaseViewHolder> {

    private View rl_show_count;

    private ImageView tv_ablum_flag;//专辑tag
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;//时长
    private TextView tv_show_count;//播放量
    private TextView tv_show_comment;//评论
    private View ll_comment_count;

    private View line;
    private ImageView iv_show_time;
    private ImageView iv_show_count;
    /**
     * Column id passed to every analytics call and to the knowledge-card request.
     */
    private int mColumnid;
    /**
     * Used as the player title when toPlayStroy sets a new playing list.
     */
    private String mXiaozhishiName;
    /**
     * When true, story rows show play counts and a tap always opens the player screen. When false,
     * rows show read counts, and a story with a positive article id opens its audio document
     * instead of the player screen.
     */
    private boolean isStoryXZS = false;

    /**
     * Uses the entry layout for rows and the timeline head layout for section headers, starting
     * with null data, and creates a fresh map for the base class's mViewHolderArray.
     */
    public SmallKnowledgeMoreAdapter(int columnid, String xiaozhishiName, boolean isStoryXZS) {
        super(R.layout.rrr_item_smallknowledge, R.layout.xzs_timeline_head_smallknowledge, null);
        mColumnid = columnid;
        mXiaozhishiName = xiaozhishiName;
        this.isStoryXZS = isStoryXZS;
        mViewHolderArray = new HashMap<>();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SmallKnowledgeMoreTypeSection item) {
        TextView tv_month = helper.getView(R.id.tv_header);
        tv_month.setText(item.header);

        // Visibility and listener are set in both branches because header holders are recycled. A
        // holder that once showed the card must lose its click action.
        if(item.isbShowXZSCard()){
            helper.getView(R.id.iv_header).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_header).setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.v350_zhishi_card_click(mColumnid,item.getmDateStr());
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(5);
                    return;
                }

                // The flag read here is written by the entry click handler in convert, so the card
                // can only be requested for a date after one of its entries has been tapped.
                Object object = SPUtils.get("xiaozhishi_" + item.getmDateStr(), false);
                if (!(boolean) object) {
                    ToastUtil.showMessage("收听后才能领取哦");
                    return;
                }

                // Passes false as the last argument, together with the column id and date that
                // identify the card.
                KnowledgeCardUtil.requestXZSCardInfo(getContext(), mColumnid, item.getmDateStr(), false);
            });
        }
        else{
            helper.getView(R.id.iv_header).setVisibility(View.GONE);
            helper.getView(R.id.iv_header).setOnClickListener(null);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallKnowledgeMoreTypeSection item, int position) {
        // The base download adapter's convert runs first, before the row's own views are looked up
        // and filled.
        super.convert(helper, item, position);
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        storyName = (TextView) helper.getView(R.id.seed_name);

        tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        tv_show_comment = (TextView) helper.getView(R.id.tv_show_reviewcount);

        iv_show_time = (ImageView) helper.getView(R.id.view_show_time_icon);
        iv_show_count = (ImageView) helper.getView(R.id.view_show_count_icon);
        rl_show_count = (View) helper.getView(R.id.ll_story_total_play_times);

        ll_comment_count = helper.getView(R.id.ll_story_total_comments);
        // Child clicks on the comment block are delivered to a child listener such as
        // innerItemListner, which reads the StoryBean tagged onto this view below.
        helper.addOnClickListener(R.id.ll_story_total_comments);

        // Sections without an entry stop here, after the view lookups but before any content or
        // listeners are set.
        if (item.t == null) return;

        rl_show_count.setVisibility(View.VISIBLE);
        if ("article".equals(((XZSOne) item.t).contenttype)) {
            ll_comment_count.setVisibility(View.GONE);
            tv_ablum_flag.setVisibility(View.GONE);
            PlayingArticle mPlayingArticle = ((XZSOne) item.t).article;
            // Both the convert view and itemView get the article as tag. The item click handler
            // reads itemView's tag, and the date tag decides which preference flag it sets.
            helper.getConvertView().setTag(mPlayingArticle);

            //用于整个元素的点击事件
            helper.itemView.setTag(mPlayingArticle);
            helper.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());

            // The icon is fetched as WebP at 60dp by 60dp, only when an icon URL is present.
            if (!TextUtils.isEmpty(mPlayingArticle.iconurl)) {
                FrescoUtils.setImageWebpUrl(mContext, seed_icon, mPlayingArticle.iconurl,
                        CommonUtils.dp2px(60f), CommonUtils.dp2px(60f));
            }
            storyName.setText(mPlayingArticle.articlename);

            iv_show_time.setImageDrawable(getContext().getResources().getDrawable(R.drawable.qinzi1_tuwen));
            tv_show_time.setText("图文");
            iv_show_count.setImageDrawable(getContext().getResources().getDrawable(R.drawable.qinzi1_see));
            tv_show_count.setText(CommonUtils.playcountExchange(mPlayingArticle.readcount));

            // Article rows have nothing to download, so the download controls and their label are
            // hidden.
            hideDownloadViews(helper);
            helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
        } else if ("story".equals(((XZSOne) item.t).contenttype)) {
            if (((XZSOne) item.t).story != null) {
                StoryBean storyBean = ((XZSOne) item.t).story;

                ll_comment_count.setVisibility(View.VISIBLE);

                helper.getConvertView().setTag(storyBean);

                // The holder is stored under the story's getIdTypeKey(), the same key passed to
                // ylcDownloadState below.
                mViewHolderArray.put(storyBean.getIdTypeKey(), helper);

                if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
                }
                storyName.setText(storyBean.getStoryname());

                iv_show_time.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));
                tv_show_time.setText(CommonBaseUtils.getDuration(storyBean.getDuration()));

                tv_show_comment.setText(String.valueOf(storyBean.getCommentcount()));
                ll_comment_count.setTag(storyBean);

                if (isStoryXZS) {
                    iv_show_count.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_number));
                    tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
                } else {
                    iv_show_count.setImageDrawable(getContext().getResources().getDrawable(R.drawable.qinzi1_see));
                    tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getReadcount()));
                }
                //用于整个元素的点击事件
                helper.itemView.setTag(storyBean);
                helper.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());

                //用于保存downLoad的点击事件
                iv_state.setTag(storyBean);
                iv_state.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());

                //用于保存downLoadstate的状态
                progressBar.setTag(storyBean);
                progressBar.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());

                ylcDownloadState(helper, storyBean.getIdTypeKey());

                // Stories with feetype "01" show a corner tag derived from their product. If the
                // product has a positive id but isAvailableViewProduct() is false, the download
                // button is hidden and made unclickable. Other stories keep it clickable.
                if ("01".equals(storyBean.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    int mCornerType = CommonProductsBean.getLeftTopTagType(storyBean.getProduct());
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(mCornerType));
                    CommonProductsBean product = storyBean.getProduct();
                    if (product != null && product.getProductid()> 0) {
                        if (product.isAvailableViewProduct()) {
                            iv_state.setClickable(true);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                        }
                    }
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                }
                // 下载 stands while the download button or its progress does
                helper.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                // Requires login, then reads the story and date from the button's own tags.
                // Analytics are sent, with the date-specific event only when the date is
                // non-empty, and the story is queued through addDownloadTask with the shared
                // myFileDownloadListener.
                iv_state.setOnClickListener(v -> {
                    //监听下载的点击事件
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(2);
                        return;
                    }
                    StoryBean tag = (StoryBean) v.getTag();
                    String mDate = (String) v.getTag(R.id.ks_xiaozhishi_date);
                    if (tag != null) {
                        AnalysisBehaviorPointRecoder.tag_download(tag.getStoryname());
                        if(!TextUtils.isEmpty(mDate)){
                            AnalysisBehaviorPointRecoder.v350_download_story(mColumnid, mDate, tag.getStoryid(), "story");
                        }
                        addDownloadTask(tag, myFileDownloadListener);
                    }
                });
            }
        } else {
            // Unknown content types hide the count block and show a toast on every bind.
            rl_show_count.setVisibility(View.GONE);
            ToastUtil.showMessage("没有这种类型");
        }

        // Set for every row type. It branches on the runtime type of itemView's tag: StoryBean or
        // PlayingArticle.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件跳转
                Object tag = v.getTag();
                String mDate = (String) v.getTag(R.id.ks_xiaozhishi_date);
                if (!TextUtils.isEmpty(mDate)) {
                    // Marks the date as listened on the first tap, which later unlocks the header
                    // card for that date.
                    Object object = SPUtils.get("xiaozhishi_" + mDate, false);
                    if (!(boolean) object) {
                        SPUtils.put("xiaozhishi_" + mDate, true);
                    }
                }
                if (tag != null && tag instanceof StoryBean) {
                    // Both axes pulse from 1.0 to 1.05 and back over 300 ms, in parallel.
                    ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                    ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                    StoryBean mStoryBean = (StoryBean) tag;
                    if (mStoryBean == null) return;

                    AnalysisBehaviorPointRecoder.tag_click_story(mStoryBean.getStoryname());
                    if(!TextUtils.isEmpty(mDate)){
                        AnalysisBehaviorPointRecoder.v350_story_click(mColumnid, mDate, mStoryBean.getStoryid(), "story");
                    }
                    String feetype = mStoryBean.getFeetype();
                    // "01" stories open the product detail page and do nothing when the product is
                    // null. Every other story starts playback.
                    if ("01".equals(feetype)) {
                        CommonProductsBean product = mStoryBean.getProduct();
                        if (product != null) {
                            VipProductDetailActivity_N.startActivity(getContext(), product, mStoryBean, "zhishi_deatil", 0);
                        }
                    } else {
                        // Example: isStoryXZS false and article id 88 plays the queue without
                        // opening the player and opens audio document 88. An article id of 0 plays
                        // the queue and opens the player screen.
                        if (isStoryXZS || mStoryBean.getArticleid() <= 0) {
                            toPlayStroy(mStoryBean, true);
                        } else {
                            toPlayStroy(mStoryBean, false);
                            CommonUtils.getAudioDocument(getContext(), mStoryBean.getArticleid(), "small_know_ledge");
                        }
                    }
                } else if (tag != null && tag instanceof PlayingArticle) {
                    ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                    ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                    PlayingArticle mArticle = (PlayingArticle) tag;
                    if (mArticle == null) return;
                    if(!TextUtils.isEmpty(mDate)){
                        AnalysisBehaviorPointRecoder.v350_story_click(mColumnid,mDate, mArticle.articleid, "article");
                    }
                    CommonUtils.getAudioDocument(getContext(), mArticle.articleid, "free_class");
                }

            }

        });
    }


    /**
     * Null input is ignored. Each id is handled separately, so an id with no match changes
     * nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        if (productIds == null) {
            return;
        }
        if (productIds.size() == 1) {
            notifyItemChangeBuyed(productIds.get(0));
            return;
        }
        for (int i = 0; i < productIds.size(); i++) {
            notifyItemChangeBuyed(productIds.get(i));
        }
    }

    /**
     * Scans the data in order. The first story with feetype "01" whose product id equals productId
     * is marked bought on both the story and its product. Only that row is refreshed, shifted by
     * the header count, and the scan stops, so later matches for the same id stay unchanged.
     */
    private void notifyItemChangeBuyed(int productId) {
        for (int pos = 0; pos < getData().size(); pos++) {
            SmallKnowledgeMoreTypeSection section = getData().get(pos);
            if (section != null && section.t != null) {
                StoryBean story = ((XZSOne) section.t).story;

                if (story != null) {
                    String feeType = story.getFeetype();
                    CommonProductsBean product = story.getProduct();
                    if (!"01".equals(feeType) || product == null || product.getProductid() != productId) {
                        continue;
                    }
                    story.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    notifyItemChanged(pos + getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    /**
     * 播放
     *
     * @param storyBean
     * @param isStartPlayStoryDetailActivity
     */
    private void toPlayStroy(StoryBean storyBean, boolean isStartPlayStoryDetailActivity) {
        // Builds the queue from every section's story, skipping empty sections, sections without a
        // story, and "01" stories. Example: data A(00), B(01), article, C(00) gives queue [A, C],
        // and tapping C gives index 1. If the tapped story is not in the queue, index stays -1
        // when passed to setPlayingList.
        List<SmallKnowledgeMoreTypeSection> items = getData();
        if (items == null || items.isEmpty()) return;
        ArrayList<StoryBean> stories = new ArrayList<>();
        for (int pos = 0; pos < getData().size(); pos++) {
            SmallKnowledgeMoreTypeSection item = getData().get(pos);
            if (item.t == null) continue;
            StoryBean Data = ((XZSOne) item.t).story;
            if (Data == null) continue;
            if (!"01".equals(Data.getFeetype())) {
                stories.add(Data);
            }
        }
        // Nothing is played when no queued story exists.
        if (stories.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < stories.size(); i++) {
            StoryBean story = stories.get(i);
            if (story.getStoryid() == storyBean.getStoryid()) {
                index = i;
                break;
            }
        }
        PlayingControlHelper.setTitle(mXiaozhishiName);
        PlayingControlHelper.setPlayingList(stories, index, null, null);
        PlayingControlHelper.play(getContext());   
        // The player screen opens only after play has been called.
        if (isStartPlayStoryDetailActivity) {
            StoryPlayerActivity.show(getContext());
        }
    }

    /**
     * Handles only the comment block, opening the review list for the story tagged onto it in
     * convert. Other child ids fall through.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.ll_story_total_comments:
                    if (view.getTag() instanceof StoryBean) {
                        ReviewUtils.Jump2List(getContext(), (StoryBean) view.getTag());
                    }
                    break;
            }
        }
    };
}
