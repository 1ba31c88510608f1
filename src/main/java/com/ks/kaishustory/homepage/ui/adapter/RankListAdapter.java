/*
 * Renders a ranking list in which every row is either a story or a product, selected by the
 * adapter-wide rank type. Rank type 0 fills the rows from each entry's story and type 1 fills them
 * from its product. convert binds the rank badge, texts, layout sizes and tags, and sets a
 * whole-row click listener. Child clicks on the download icon, comment count and more button are
 * registered in convert and handled by innerItemListener, which reads the object tagged on the
 * tapped view. Download state and the holder map come from the RecyclerArrayAdaperDownload_V1 base
 * class, which tracks story rows by their id-type key.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerArrayAdaperDownload_V1<RankListData.ListBean, BaseViewHolder> {
    /**
     * Defaults to 0 (story rows). setRankType changes it for every row, so it must be set before
     * binding. Every value other than 0 takes the product path in the row click listener.
     */
    private int mRankType;

    public RankListAdapter() {
        super(R.layout.item_rank_list, null);
    }

    /**
     * A single LayoutParams instance is shared by the time icon of every story row; params2 serves
     * product rows the same way. Edits to these objects therefore affect all rows.
     */
    private final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(CommonUtils.dp2px(12), CommonUtils.dp2px(12));
    private final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(CommonUtils.dp2px(15), CommonUtils.dp2px(15));

    {
        // This initializer runs in textual order after the params1 and params2 field initializers,
        // so it must stay below them.
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, 0, CommonUtils.dp2px(5), 0);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(0, 0, CommonUtils.dp2px(5), 0);
    }

    /**
     * Gives story rows a fixed 73dp time column, while product rows use wrap_content (showParams2)
     * because their text is a story count.
     */
    private final LinearLayout.LayoutParams showParams1 = new LinearLayout.LayoutParams(CommonUtils.dp2px(73), ViewGroup.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams showParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    protected void convert(BaseViewHolder helper, RankListData.ListBean item, int position) {
        // Registers these ids with the base adapter so their taps reach onItemChildClick in
        // innerItemListener rather than the row listener.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.relativeLayout_comment_count);
        helper.addOnClickListener(R.id.iv_more);

        SimpleDraweeView iv_ranking = helper.getView(R.id.iv_ranking);
        TextView tv_seed_name = helper.getView(R.id.seed_name);
        TextView tv_seed_name_sub = helper.getView(R.id.seed_name_sub);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        TextView tv_show_count = helper.getView(R.id.tv_show_count);
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        ImageView tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        TextView tv_ranking = helper.getView(R.id.tv_ranking);
        ImageView iv_ranking_text = helper.getView(R.id.iv_ranking_text);
        ImageView iv_state = helper.getView(R.id.iv_state);
        View rl_product_tag = helper.getView(R.id.rl_product_tag);
        TextView tv_tag1 = helper.getView(R.id.tv_tag1);
        TextView tv_tag2 = helper.getView(R.id.tv_tag2);
        TextView tv_tag3 = helper.getView(R.id.tv_tag3);
        ImageView view_show_time_icon = helper.getView(R.id.view_show_time_icon);
        View relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        View relativeLayout_comment_count = helper.getView(R.id.relativeLayout_comment_count);
        View linearLayout_right = helper.getView(R.id.linearLayout_right);
        ImageView iv_more = helper.getView(R.id.iv_more);
        RelativeLayout relativeLayout_show_time = helper.getView(R.id.relativeLayout_show_time);

        // The first three rows get medal images and an empty number. Later rows clear the image
        // and show a one-based rank, e.g. position 3 shows "4".
        if(position == 0){
            iv_ranking_text.setImageResource(R.drawable.rank_list_1);
            tv_ranking.setText("");
        }else if(position == 1){
            iv_ranking_text.setImageResource(R.drawable.rank_list_2);
            tv_ranking.setText("");
        }else if(position == 2){
            iv_ranking_text.setImageResource(R.drawable.rank_list_3);
            tv_ranking.setText("");
        }else{
            iv_ranking_text.setImageResource(0);
            tv_ranking.setText(String.valueOf(position + 1));
        }

        // Rows whose story (type 0) or product (type 1) is null clear the row click listener and
        // return. Such a row then keeps whatever text and images a previous bind left in the
        // recycled views.
        if(mRankType == 0){
            StoryBean story = item.story;
            if (story == null) {
                helper.itemView.setOnClickListener(null);
                return;
            }
            // Registers the holder under the story's key so the base class can find this row when
            // that story's download state changes.
            mViewHolderArray.put(story.getIdTypeKey(), helper);
            linearLayout_right.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.GONE);
            // 封面
            iv_ranking.setImageURI(story.getIconurl());
            // 名称
            tv_seed_name.setText(story.getStoryname());
            // 副标题
            tv_seed_name_sub.setVisibility(View.VISIBLE);
            tv_seed_name_sub.setText(story.getSubhead());
            // 标签
            rl_product_tag.setVisibility(View.GONE);
            // 时长
            tv_show_time.setText(CommonBaseUtils.getDuration(story.getDuration()));
            // 播放次数
            tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            // 评论数值
            tv_comment_count.setText(String.valueOf(story.getCommentcount()));
            // Every branch resets size, icon and visibility, because holders are recycled between
            // story and product rows.
            relativeLayout_show_time.setLayoutParams(showParams1);
            view_show_time_icon.setLayoutParams(params1);
            view_show_time_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.subject_icon_time));
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            relativeLayout_comment_count.setVisibility(View.VISIBLE);


            // 不需要购买的故事
            if (!MemberStoryPlayUtils.isNeedToBuy(story)) {
                //这里单独处理一下故事的下载状态
                ylcDownloadState(helper, story.getIdTypeKey());
            }

            // Only the fee type string "01" shows the corner tag, using tag type 1. All other
            // values hide it.
            if ("01".equals(story.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            // These tags are what innerItemListener casts back to StoryBean for the download and
            // comment taps.
            iv_state.setTag(story);
            relativeLayout_comment_count.setTag(story);
            helper.itemView.setTag(story);

        }else if(mRankType == 1){
            CommonProductsBean product = item.product;
            if (product == null) {
                helper.itemView.setOnClickListener(null);
                return;
            }
            linearLayout_right.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
            // 封面
            iv_ranking.setImageURI(product.getIconurl());
            // 名称
            tv_seed_name.setText(product.getProductname());
            // 副标题
            tv_seed_name_sub.setVisibility(View.GONE);
            // 标签
            if (!TextUtils.isEmpty(product.getLabel())) {
                rl_product_tag.setVisibility(View.VISIBLE);
                // Shows at most the first three comma-separated labels. For example, "a,b,c,d"
                // shows a, b and c, and "a" shows only tv_tag1. All three are hidden first so a
                // recycled row never keeps tags from an earlier bind.
                String[] split = product.getLabel().split(",");
                tv_tag1.setVisibility(View.GONE);
                tv_tag2.setVisibility(View.GONE);
                tv_tag3.setVisibility(View.GONE);
                if (split.length > 0) {
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag1.setText(split[0]);
                    if (split.length > 1) {
                        tv_tag2.setVisibility(View.VISIBLE);
                        tv_tag2.setText(split[1]);
                    }
                    if (split.length > 2) {
                        tv_tag3.setVisibility(View.VISIBLE);
                        tv_tag3.setText(split[2]);
                    }
                }
            } else {
                rl_product_tag.setVisibility(View.GONE);
            }

            // Product rows always show the corner tag, whose type comes from getLeftTopTagType.
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(CommonProductsBean.getLeftTopTagType(product)));
            relativeLayout_show_time.setLayoutParams(showParams2);
            view_show_time_icon.setLayoutParams(params2);
            view_show_time_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_show_time2));
            // The time slot is reused to show the product's story count with the 个故事 suffix
            // instead of a duration.
            tv_show_time.setText(CommonUtils.playcountExchange(product.getStorycount()) + "个故事");
            relativeLayout_show_count.setVisibility(View.GONE);
            relativeLayout_comment_count.setVisibility(View.GONE);
            // Product rows tag only the more button. The download and comment views keep the tags
            // from any earlier story bind but are hidden here.
            iv_more.setTag(product);
        }


        // The listener reads mRankType when tapped, not when bound, so changing the rank type
        // without rebinding changes which branch runs.
        helper.itemView.setOnClickListener(v -> {
            if(item == null)return;
            if(mRankType == 0){
                StoryBean playStory = item.story;
                if(playStory == null)return;
                // Stories that must be bought open a reminder that links to the VIP product page;
                // playable stories are logged and started.
                if (MemberStoryPlayUtils.isNeedToBuy(playStory)) {
                    CommonUtils.showVipProductDetailActivity(getContext(), "提醒", "该故事为付费内容，可以到故事页面免费收听试听故事喔~", "去看看", playStory.getProduct(), "RankList");
                } else {
                    //点击事件
                    AnalysisBehaviorPointRecoder.rankingListStoryAlbum(playStory.getStoryid(),playStory.getVoicetype(), playStory.getAlreadybuy(), playStory.getFeetype());
                    // Passes the story field of every loaded row as the queue, in list order.
                    OuterMemberStoryPlayUtils.runPlay(getContext(),null,playStory.getProduct(),"排行榜",playStory, getStoryList());
                }
            }else{
                CommonProductsBean product = item.product;
                if(product == null)return;
                if (product == null)
                    return;
                VipProductDetailActivity_N.startActivity(mContext,product,0);
            }
        });
    }

    /**
     * Dispatches child-view taps by view id and relies on the tags set in convert. A view whose
     * tag is null is ignored.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.iv_state) {  // 故事下载状态
                StoryBean story = (StoryBean) view.getTag();
                if (story == null)
                    return;
                // Logged-out users are sent to phone login first. Logged-in users either get the
                // buy reminder or a download task through the base class listener.
                if (LoginController.isLogined()) {
                    if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                        CommonUtils.showVipProductDetailActivity(getContext(), "提醒", "该故事为付费内容，可以到故事页面免费收听试听故事喔~", "去看看", story.getProduct(), "RankList");
                    } else {
                        AnalysisBehaviorPointRecoder.rankingListInterActionClick(String.valueOf(story.getStoryid()), "download", "comment");
                        addDownloadTask(null, story, myFileDownloadListener);
                    }
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            }else if(id == R.id.relativeLayout_comment_count){  // 故事评论
                StoryBean story = (StoryBean) view.getTag();
                if (story == null)
                    return;
                AnalysisBehaviorPointRecoder.rankingListInterActionClick(String.valueOf(story.getStoryid()),"story","comment");
                StoryOrSpecialCommentListActivity.showStoryComments(getContext(), story);
            }else if(id == R.id.iv_more){   // 节目详情
                CommonProductsBean product = (CommonProductsBean) view.getTag();
                if(product == null)return;
                if (product == null)
                    return;
                VipProductDetailActivity_N.startActivity(mContext, product,0);
            }
        }
    };

    /**
     * Builds a new list with one entry per row, holding that row's story, so positions match the
     * adapter. Product rows contribute null entries, and null data yields an empty list.
     */
    private List<StoryBean> getStoryList() {
        List<StoryBean> bean = new ArrayList<>();
        if (this.getData() != null) {
            for (int i = 0; i < this.getData().size(); i++) {
                bean.add(this.getData().get(i).story);
            }
        }
        return bean;
    }

    public void setRankType(int type){
        mRankType = type;
    }
}
