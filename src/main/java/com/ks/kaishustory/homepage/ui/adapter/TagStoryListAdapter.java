/*
 * Shows a tag's or a search's mixed list of stories and albums under section headers, and sends
 * each tap to playback, download, purchase, the review list or an album page. convertHead draws
 * the header rows and convert binds the item rows, storing each row's StoryBean, AblumBean or
 * product as view tags that innerItemListener and the inline click lambdas read back later. The
 * album-header flag and the two flags set by the setters together decide whether the story header
 * offers a look-more-albums button, so callers should set the flags before the data is bound.
 * After a purchase, notifyItemChangeBuyed marks the matching rows as bought and redraws them.
 * toPlayStroy builds a playlist from the playable items and opens the player.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.ui.activity.MoreStoryAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {

    /**
     * Splits a section header into a display name and an optional count; for example "故事;12" shows
     * "故事" as the title and 12 as the story count.
     */
    public static final String TAGDIVDER = ";";
    public static final String TAGONE_STORY = "故事";
    /**
     * The album section header is compared whole with this value, so it must carry no ";count"
     * suffix to be recognised.
     */
    public static final String TAGSUM_STORY_ABLUM = "专辑";

    /**
     * Set to true when the album header binds and read when the story header binds; nothing here
     * sets it back to false, so it stays true for the adapter's life once an album header has been
     * drawn.
     */
    boolean bexistAblum = false;

    /**
     * These view fields are reassigned on every convert call and only point at the row currently
     * being bound; they are not valid outside that call.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView updateDescTv;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private TextView tv_show_reviewcount;
    private View relativeLayout_show_count;
    private View rl_show_reviewcount;
    private Button buyBtn;
    private View mRlCommentCount;
    private TextView mTvCount;
    private boolean isSearchType = false;
    private String keyword;

    private ImageView tv_ablum_flag;
    private ImageView iv_story_duration;

    private TagBean mTagBean;
    private String tagName;

    private boolean isHaveMoreAlbum;// 是否有更多
    private boolean isStoryListEmpty;// 故事列表是否为空

    /**
     * The keyword goes into every analytics JSON and into the look-more album screen; it stays
     * null if this is never called.
     */
    public void setSearchType(boolean isSeach, String keyword) {
        this.isSearchType = isSeach;
        this.keyword = keyword;
    }

    /**
     * Read only by convertHead, so a change here shows only on rows bound after a refresh.
     */
    public void setAlbumMore(boolean isHaveMoreAlbum) {
        this.isHaveMoreAlbum = isHaveMoreAlbum;
    }

    public void setStoryListStatus(boolean isStoryListEmpty) {
        this.isStoryListEmpty = isStoryListEmpty;
    }

    /**
     * Decides the header's layout from its text: the album header gets a bare title, while the
     * story header gets a count and possibly the look-more-albums bar.
     */
    @Override
    protected void convertHead(BaseViewHolder holder, StoryAblumRecommendSection item) {
        TextView tvHeader = holder.getView(R.id.header);
        // Only the part before the first ";" is shown; a header without ";" is shown whole.
        tvHeader.setText(item.header.split(TAGDIVDER)[0]);
        RelativeLayout fuhe_real_head_layout = (RelativeLayout) holder.getView(R.id.fuhe_real_head_layout);
        holder.getView(R.id.iv_header).setVisibility(View.GONE);
        // The listener is cleared because a recycled header view may still hold the look-more
        // listener from an earlier story header.
        if (item.header.equals(TAGSUM_STORY_ABLUM)) {
            bexistAblum = true;
            fuhe_real_head_layout.setVisibility(View.VISIBLE);
            holder.getView(R.id.header_end).setVisibility(View.GONE);
            holder.getView(R.id.linexxx).setVisibility(View.GONE);
            holder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            holder.getView(R.id.bt_lookmore).setOnClickListener(null);
        } else {
            // When there are no stories but more albums exist, the whole story header collapses to
            // just the look-more bar.
            if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {
                fuhe_real_head_layout.setVisibility(View.GONE);
                holder.getView(R.id.linexxx).setVisibility(View.GONE);
                holder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                // Only this look-more listener logs the moreAlbum event; the listener in the other
                // branch opens the same screen without logging.
                holder.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                    AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                    // 查看更多专辑
                    MoreStoryAblumListActivity.startActivity(getContext(), mTagBean, isSearchType, keyword);
                });
            } else {
                fuhe_real_head_layout.setVisibility(View.VISIBLE);
                holder.getView(R.id.header_end).setVisibility(View.VISIBLE);
                TextView tvGushi = (TextView) holder.getView(R.id.header_end);
                // For example "故事;12" becomes "共12个故事"; a header with no count gets an empty
                // label.
                String[] strHeader = item.header.split(TAGDIVDER);
                if (strHeader.length > 1) {
                    tvGushi.setText(String.format("共%s个%s", strHeader[1], TAGONE_STORY));
                } else {
                    tvGushi.setText("");
                }
                // The divider and the look-more bar appear under the story header only after an
                // album header has bound and more albums are available.
                if (bexistAblum && isHaveMoreAlbum) {
                    holder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                    holder.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                        // 查看更多专辑
                        MoreStoryAblumListActivity.startActivity(getContext(), mTagBean, isSearchType, keyword);
                    });
                } else {
                    holder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                    holder.getView(R.id.linexxx).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes the item layout and the header layout to the parent with no initial data; tagName
     * stays null when tagBean is null and is later used as the player title.
     */
    public TagStoryListAdapter(TagBean tagBean) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        // Holders are registered in this map under each story's id-type key as the story rows
        // bind.
        mViewHolderArray = new HashMap<>();
        mTagBean = tagBean;
        if (tagBean != null) {
            tagName = tagBean.getTagname();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Binds one item row: a story row shows play count, reviews and a download or buy control,
     * while an album row shows its update note, story count and an arrow that opens it.
     */
    @Override
    protected void convert(BaseViewHolder holder, StoryAblumRecommendSection item, int position) {
        super.convert(holder, item, position);
        tv_ablum_flag = (ImageView) holder.getView(R.id.tv_ablum_flag);

        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        storyName = (TextView) holder.getView(R.id.seed_name);
        tv_show_time = (TextView) holder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
        tv_show_reviewcount = (TextView) holder.getView(R.id.tv_show_reviewcount);
        relativeLayout_show_count = (View) holder.getView(R.id.relativeLayout_show_count);
        rl_show_reviewcount = (View) holder.getView(R.id.rl_show_reviewcount);
        updateDescTv = (TextView) holder.getView(R.id.tv_shoulu);
        buyBtn = (Button) holder.getView(R.id.bt_buy);

        mRlCommentCount = holder.getView(R.id.rl_show_reviewcount);
        mTvCount = (TextView) holder.getView(R.id.tv_show_reviewcount);
        iv_story_duration = (ImageView) holder.getView(R.id.view_show_time_icon);

        // These child views report clicks to innerItemListener.onItemChildClick, which switches on
        // the view id.
        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.bt_buy);

        // 给holder赋值
        StoryAblumRecommend storyAblumRecommend = item.t;
        // A section with no payload returns here after the child clicks are registered, so its
        // views keep whatever an earlier binding left.
        if (storyAblumRecommend == null) {
            return;
        }


        if (storyAblumRecommend.storyvalue != null) {
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            updateDescTv.setVisibility(View.GONE);
            // A story with no subhead hides the subtitle with GONE, while the album branch uses
            // INVISIBLE, which keeps the row height.
            if (TextUtils.isEmpty(storyAblumRecommend.storyvalue.getSubhead())) {
                holder.getView(R.id.seed_name_sub).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.seed_name_sub)).setText(storyAblumRecommend.storyvalue.getSubhead());
            }


            StoryBean story = storyAblumRecommend.storyvalue;

            mRlCommentCount.setVisibility(View.VISIBLE);
            // mTvCount and tv_show_reviewcount refer to the same view, so the raw count set a few
            // lines below replaces this formatted value.
            mTvCount.setText(CommonUtils.playcountExchange(story.getCommentcount()));

            // The convert view's tag is what onSimpleItemClick reads to tell a story row from an
            // album row.
            holder.getConvertView().setTag(story);
            // The key used here is the same one passed to ylcDownloadState below, tying this
            // holder to the story's download state.
            mViewHolderArray.put(story.getIdTypeKey(), holder);

            // With an empty icon URL no image is set, so a recycled row keeps the icon it showed
            // before.
            if (!TextUtils.isEmpty(story.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(story.getIconurl()));
            }
            storyName.setText(story.getStoryname());
            tv_show_time.setText(CommonBaseUtils.getDuration(story.getDuration()));
            tv_show_reviewcount.setText(String.valueOf(story.getCommentcount()));
            rl_show_reviewcount.setTag(story);

            holder.addOnClickListener(R.id.rl_show_reviewcount);

            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            // 遍历到Tag赋值
            holder.itemView.setTag(story);
            iv_state.setTag(story);
            progressBar.setTag(story);
            // 给下载控件赋值
            ylcDownloadState(holder, story.getIdTypeKey());

            // Fee type "01" marks paid content; the badge uses tag type 1, and isNeedToBuy decides
            // between the download control and the buy button.
            if ("01".equals(story.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
                if (!MemberStoryPlayUtils.isNeedToBuy(story)) {
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                } else {
                    // While a story must be bought, the download control is hidden but keeps its
                    // space, and the buy button shows the price and carries the product for the
                    // bt_buy handler.
                    iv_state.setVisibility(View.INVISIBLE);
                    iv_state.setClickable(false);
                    buyBtn.setVisibility(View.VISIBLE);

                    CommonProductsBean product = story.getProduct();
                    if (product != null) {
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
            holder.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

            // The story is read back from the view's tag rather than captured, so the lambda acts
            // on whatever this binding stored; a logged-out user is sent to phone login with code
            // 2 instead.
            iv_state.setOnClickListener(view -> {
                StoryBean story1 = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    if (story1 != null) {
                        AnalysisBehaviorPointRecoder.tag_download(story1.getStoryname());
                        //search_result_download_story:搜索结果页下载
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("keyword", keyword);
                        jsonObject.put("story_id", story1.getStoryid());
                        AnalysisBehaviorPointRecoder.search_result_download_story(jsonObject.toString());
                    }
                    addDownloadTask(story1, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            });

            // Story rows show the clock icon next to the duration; album rows swap in a different
            // icon for the story count.
            iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));

        } else if (storyAblumRecommend.ablumvalue != null) {
            // An album row has no review count or play count, so both areas are hidden.
            rl_show_reviewcount.setVisibility(View.GONE);
            if (TextUtils.isEmpty(storyAblumRecommend.ablumvalue.getSubhead())) {
                holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.seed_name_sub)).setText(storyAblumRecommend.ablumvalue.getSubhead());
            }


            relativeLayout_show_count.setVisibility(View.GONE);

            AblumBean ablum = storyAblumRecommend.ablumvalue;
            // Storing the AblumBean here makes onSimpleItemClick route the tap to ablumJumto.
            holder.getConvertView().setTag(ablum);


            String strUpdateDesc = ablum.getLastupdatedesc();
            if (TextUtils.isEmpty(strUpdateDesc)) {
                updateDescTv.setVisibility(View.GONE);
            } else {
                updateDescTv.setVisibility(View.VISIBLE);
                updateDescTv.setText(strUpdateDesc);
                // The update note is only shown, in orange, when the album has one; otherwise it
                // takes no space.
                updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
            }

            if ("01".equals(ablum.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                // Unlike stories, which always get badge type 1, a paid album's badge type comes
                // from its product.
                int leftTopTag = CommonProductsBean.getLeftTopTagType(ablum.getProduct());
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTag));
                if (!MemberStoryPlayUtils.isNeedToBuy(ablum)) {
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                } else {
                    iv_state.setVisibility(View.INVISIBLE);
                    buyBtn.setVisibility(View.VISIBLE);
                    CommonProductsBean product = ablum.getProduct();
                    if (product != null) {
                        buyBtn.setText(product.getStringRealityprice());
                        buyBtn.setTag(product);
                    }
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
                iv_state.setVisibility(View.VISIBLE);
                buyBtn.setVisibility(View.GONE);
            }

            // For albums the download control becomes a right arrow that opens the album; the
            // progress bar and the download word are hidden because albums are not downloaded
            // here.
            iv_state.setImageResource(R.drawable.icon_arrow_right);
            iv_state.setClickable(true);
            progressBar.setVisibility(View.GONE);
            holder.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);

            // 专辑数据
            if (!TextUtils.isEmpty(ablum.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(ablum.getIconurl()));
            }
            storyName.setText(ablum.getAblumname());
            // For example a storycount of 8 shows "8个故事" where a story would show its duration.
            tv_show_time.setText(String.format("%d个%s", ablum.getStorycount(), TAGONE_STORY));
            iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));

            // This lambda captures the album directly instead of reading a tag, so each rebind
            // replaces it with the current album.
            iv_state.setOnClickListener(view -> ablumJumto(ablum));
        }
    }

    /**
     * The adapter's owner must attach this listener for row taps to work; onSimpleItemClick
     * dispatches on the convert view's tag and onItemChildClick on the tapped child's id.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                // Both axes pulse from 1 to 1.05 and back over 300 ms before the row navigates.
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300).start();
                StoryBean story = (StoryBean) tag;
                if (story == null) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keyword", keyword);
                jsonObject.put("story_id", story.getStoryid());
                AnalysisBehaviorPointRecoder.abulmClick(jsonObject.toString());

                AnalysisBehaviorPointRecoder.tag_click_story(story.getStoryname());
                story.getFeetype();
                // A free or already owned story starts playing; otherwise the VIP product detail
                // screen opens with source "tag".
                if (!MemberStoryPlayUtils.isNeedToBuy(story)) {
                    toPlayStroy(story);
                } else {
                    CommonProductsBean product = story.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, story, "tag");
                }

            } else if (tag != null && tag instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300).start();
                AblumBean ablum = (AblumBean) tag;
                ablumJumto(ablum);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int viewId = view.getId();
            // Each branch checks login first; the login codes passed differ per action (4 for
            // adding to an album, 0 for buying).
            if (viewId == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(4);
                } else {
                    StoryBean story = (StoryBean) view.getTag();
                    if (story != null) {
                        // 标签故事列表添加到我的专辑
                        KsRouterHelper.myAblumList(story.getStoryid());
                    }
                }
            } else if (viewId == R.id.bt_buy) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // The product tag is set only when a story or album needing purchase has a
                    // product, so a null tag ends the tap here.
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if (product == null) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword", keyword);
                    jsonObject.put("story_id", product.getContentid());
                    AnalysisBehaviorPointRecoder.clickPricePay(jsonObject.toString());

                    // The source code is set before payment starts; the cast requires the
                    // adapter's context to be an Activity.
                    product.setSourceCode("vip-story-list");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), product, 0);
                }
            } else if (viewId == R.id.rl_show_reviewcount) {
                // Only story rows tag this view, so the instanceof check skips rows whose tag is
                // missing or of another type.
                if (view.getTag() instanceof StoryBean) {
                    StoryBean story = (StoryBean) view.getTag();
                    ReviewUtils.Jump2List(getContext(), story);
                }
            }
        }
    };

    /**
     * 专辑跳转
     *
     * @param ablum
     */
    private void ablumJumto(AblumBean ablum) {
        // Logs the click, then opens the free album list for any fee type other than "01"; a paid
        // album with no product only logs and goes nowhere.
        if (ablum == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.tag_click_story(ablum.getAblumname());

        JSONObject jsonObjectAblum = new JSONObject();
        jsonObjectAblum.put("keyword", keyword);
        jsonObjectAblum.put("album_id", ablum.getAblumid());
        AnalysisBehaviorPointRecoder.abulmClick(jsonObjectAblum.toString());

        String feeType = ablum.getFeetype();
        if (!"01".equals(feeType)) {
            SystemAblumListActivity.startActivity(getContext(), ablum);
        } else {
            CommonProductsBean product = ablum.getProduct();
            if (product != null) {
                // Products of content type 13 open the detail screen with a last argument of 1,
                // while all others use 0.
                if (product.getContenttype() == 13) {
                    VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 1);
                } else {
                    if (ablum.getSearchstoryid() > 0) {
                        // 有搜索命中的故事，带上故事id进入预览页
                        VipProductDetailActivity_N.startActivity(getContext(), product, ablum.getSearchstoryid(), "search", 0);
                    } else {
                        // 无搜索命中的故事，仅走预览页
                        VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 0);
                    }
                }
            }
        }
    }

    /**
     * 购买成功刷新购买的故事或专辑
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        // A single id and a list of ids reach the same per-id method; an empty list does nothing.
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                for (int i = 0; i < productids.size(); i++) {
                    notifyItemChangeBuyed(productids.get(i));
                }
            }
        }
    }

    /**
     * Marks every matching story or album as bought and redraws those rows.
     */
    public void notifyItemChangeBuyed(int productid) {
        // Scans every data row, so when several rows share the product id, all of them are
        // updated.
        for (int i = 0; i < getData().size(); i++) {
            StoryAblumRecommendSection bean = getData().get(i);
            if (bean != null && bean.t != null) {
                StoryAblumRecommend t = bean.t;
                if (t.ablumvalue != null) {
                    String feeType = t.ablumvalue.getFeetype();
                    CommonProductsBean product = t.ablumvalue.getProduct();
                    // Only fee type "01" items whose product id matches are marked bought.
                    if ("01".equals(feeType) && product != null && product.getProductid() == productid) {
                        t.ablumvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        // The data index is shifted by the header layout count because adapter
                        // positions include the adapter's header views.
                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                } else if (t.storyvalue != null) {
                    String feeType = t.storyvalue.getFeetype();
                    CommonProductsBean product = t.storyvalue.getProduct();
                    if ("01".equals(feeType) && product != null && product.getProductid() == productid) {
                        t.storyvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                }
            }
        }
    }


    /**
     * 故事item的播放
     *
     * @param story
     */
    private void toPlayStroy(StoryBean story) {

        // Playlists are built from the list returned by
        // OuterMemberStoryPlayUtils.getCanPlayData_Sec, and nothing happens when that list is
        // empty.
        List<StoryAblumRecommendSection> dataSection = getData();
        if (dataSection == null || dataSection.isEmpty()) return;
        ArrayList<StoryBean> datastory = OuterMemberStoryPlayUtils.getCanPlayData_Sec(dataSection);
        if (datastory.size() == 0) return;
        // The playlist index is found by story id; for example, with playable ids 5, 9 and 12,
        // tapping story 9 gives index 1, and a story missing from the list leaves the index at -1
        // as it is passed on.
        int count = -1;
        for (int i = 0; i < datastory.size(); i++) {
            if (datastory.get(i).getStoryid() == story.getStoryid()) {
                count = i;
                break;
            }
        }
        // The tag name, which may be null, becomes the playlist title before the list is handed
        // over and playback starts.
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(datastory, count, story.getProduct(), null);
        PlayingControlHelper.play(getContext());

        // The player screen receives the product id as a string, or an empty string when the story
        // has no product.
        String productId = "";
        if (story.getProduct() != null) {
            productId = story.getProduct().getProductid() + "";
        }
        StoryPlayerActivity.showFromProduct(getContext(), productId);
    }
}
