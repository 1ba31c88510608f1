/*
 * Binds search result rows and handles taps on them. Each row is a SearchResultShowItem, and its
 * type picks one of seven layouts. convert stores the row's StoryBean or AblumBean as the view
 * tag, or null. innerItemListener reads that tag: a story either plays from a queue of playable
 * story rows or opens its product page, and an album opens its album list or its product page.
 * setSearchType supplies the keyword used in each click record and as the player title.
 * notifyItemChangeBuyed marks bought products and redraws their rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.SearchResultShowItem;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

/**
 * 搜索结果列表：专辑、故事、楼层标题、查看更多、相关专辑、命中故事、无结果提示
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultShowItem, BaseViewHolder> {

    /**
     * 1 综合匹配，2 精准匹配，3 推荐匹配
     */
    public String matchType;

    private boolean isSearchType = false;
    private String keyword;
    /**
     * 0 means no color has been set, so album rows get no background.
     */
    private int mCalculateColor;

    public SearchResultAdapter() {
        super(null);
        // The item-type-to-layout map covers the same seven types that convert's switch handles.
        addItemType(SearchResultShowItem.TYPE_ALBUM, R.layout.item_search_result_album);
        addItemType(SearchResultShowItem.TYPE_STORY, R.layout.item_search_result_story);
        addItemType(SearchResultShowItem.TYPE_FLOOR_TITLE, R.layout.item_search_result_floor_title);
        addItemType(SearchResultShowItem.TYPE_MORE, R.layout.item_search_result_more);
        addItemType(SearchResultShowItem.TYPE_ALBUM_LIST, R.layout.item_search_result_album_list);
        addItemType(SearchResultShowItem.TYPE_HIT_STORY, R.layout.item_search_result_hit_story);
        addItemType(SearchResultShowItem.TYPE_EMPTY_TIPS, R.layout.item_search_result_empty_tips);
    }

    public void setSearchType(boolean isSearchType, String keyword) {
        this.isSearchType = isSearchType;
        this.keyword = keyword;
    }

    public void setCalculateColor(int color) {
        mCalculateColor = color;
    }

    public FileDownloaderCallback getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /**
     * When any download finishes, every row is redrawn, not only the row it belongs to.
     */
    private final FileDownloaderCallback myFileDownloadListener = new FileDownloaderCallback() {
        @Override
        public void onFinish(int downloadId, String url, String path) {
            notifyDataSetChanged();
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, SearchResultShowItem item) {
        // Top and bottom padding come from the item on each bind, because a recycled view keeps
        // the previous row's padding.
        helper.itemView.setPadding(helper.itemView.getPaddingLeft(), item.paddingTop,
                helper.itemView.getPaddingRight(), item.paddingBottom);
        switch (item.getItemType()) {
            case SearchResultShowItem.TYPE_ALBUM:
                if (item.ablum != null) {
                    // A non-null showText overrides the album name, even when it is empty.
                    helper.setText(R.id.tv_title, item.showText != null ? item.showText : item.ablum.getAblumname());
                    helper.setText(R.id.tv_subhead, item.ablum.getSubhead());
                    helper.setText(R.id.tv_count, String.valueOf(item.ablum.getStorycount()));
                    setImage(helper, item.ablum.getCoverurl());
                    // The calculated background shows only when the color is nonzero and matchType
                    // is "2". Otherwise it is cleared, which resets a recycled row.
                    if (mCalculateColor != 0 && "2".equals(matchType)) {
                        helper.itemView.setBackgroundColor(mCalculateColor);
                    } else {
                        helper.itemView.setBackground(null);
                    }
                    // The listener uses this tag to open the album.
                    helper.itemView.setTag(item.ablum);
                }
                break;
            case SearchResultShowItem.TYPE_STORY:
            // Normal and hit story rows bind the same way, but only TYPE_STORY rows go into the
            // queue built in toPlayStroy.
            case SearchResultShowItem.TYPE_HIT_STORY:
                if (item.story != null) {
                    helper.setText(R.id.tv_title, item.showText != null ? item.showText : item.story.getStoryname());
                    helper.setText(R.id.tv_subhead, item.story.getSubhead());
                    setImage(helper, item.story.getIconurl());
                    helper.itemView.setTag(item.story);
                }
                break;
            case SearchResultShowItem.TYPE_FLOOR_TITLE:
                helper.setText(R.id.tv_title, item.title);
                helper.setGone(R.id.view_title_line, item.showTitleLine);
                // The null tag makes the listener ignore taps on a recycled row that last held a
                // story or album.
                helper.itemView.setTag(null);
                break;
            case SearchResultShowItem.TYPE_MORE:
                // A more row carries its album, so tapping it opens that album just as an album
                // row does.
                helper.itemView.setTag(item.ablum);
                break;
            case SearchResultShowItem.TYPE_ALBUM_LIST:
                LinearLayout container = helper.getView(R.id.ll_album_list);
                // Old children are removed first because the row may be recycled. One TextView is
                // then added per album, and each opens its own album.
                container.removeAllViews();
                if (item.ablumList != null) {
                    for (AblumBean ablumBean : item.ablumList) {
                        TextView tv = new TextView(mContext);
                        tv.setText(ablumBean.getAblumname());
                        tv.setOnClickListener(v -> toAblum(ablumBean));
                        container.addView(tv);
                    }
                }
                helper.itemView.setTag(null);
                break;
            case SearchResultShowItem.TYPE_EMPTY_TIPS:
                helper.setText(R.id.tv_tips, item.showText);
                helper.itemView.setTag(null);
                break;
            default:
                break;
        }
    }

    private void setImage(BaseViewHolder helper, String url) {
        SimpleDraweeView cover = helper.getView(R.id.iv_cover);
        if (cover != null && !TextUtils.isEmpty(url)) {
            cover.setImageURI(Uri.parse(url));
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (tag instanceof StoryBean) {
                // A 300 ms bounce on both axes, up to 1.05 times and back, starts together with
                // the navigation.
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300).start();
                StoryBean story = (StoryBean) tag;
                // The click record holds the current keyword and the story id.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keyword", keyword);
                jsonObject.put("story_id", story.getStoryid());
                AnalysisBehaviorPointRecoder.abulmClick(jsonObject.toString());
                // A story that needs no purchase plays; otherwise its product page opens with the
                // source "search".
                if (!MemberStoryPlayUtils.isNeedToBuy(story)) {
                    toPlayStroy(story);
                } else {
                    KaishuJumpUtils.jumpVipProductDetail(mContext, story.getProduct(), story, "search");
                }
            } else if (tag instanceof AblumBean) {
                toAblum((AblumBean) tag);
            }
        }
    };

    private void toAblum(AblumBean ablum) {
        JSONObject jsonObjectAblum = new JSONObject();
        jsonObjectAblum.put("keyword", keyword);
        jsonObjectAblum.put("album_id", ablum.getAblumid());
        AnalysisBehaviorPointRecoder.abulmClick(jsonObjectAblum.toString());
        // Any fee type other than "01" opens the album list. Fee type "01" opens the product page
        // only when the album has a product; otherwise nothing happens.
        if (!"01".equals(ablum.getFeetype())) {
            SystemAblumListActivity.startActivity(mContext, ablum);
        } else {
            CommonProductsBean product = ablum.getProduct();
            if (product != null) {
                // A positive searchstoryid is passed to the product page, for example 57; 0 or
                // below passes null.
                if (ablum.getSearchstoryid() > 0) {
                    VipProductDetailActivity_N.startActivity(mContext, product, ablum.getSearchstoryid(), "search", 0);
                } else {
                    VipProductDetailActivity_N.startActivity(mContext, product, null, "search", 0);
                }
            }
        }
    }

    private void toPlayStroy(StoryBean story) {
        ArrayList<StoryBean> datastory = new ArrayList<>();
        // The queue holds TYPE_STORY rows that need no purchase, in list order; hit story rows are
        // never added.
        for (SearchResultShowItem item : getData()) {
            if (item.getItemType() == SearchResultShowItem.TYPE_STORY && item.story != null
                    && !MemberStoryPlayUtils.isNeedToBuy(item.story)) {
                datastory.add(item.story);
            }
        }
        // count is the tapped story's index in that queue, so the third playable story gives 2.
        int count = -1;
        for (int i = 0; i < datastory.size(); i++) {
            if (datastory.get(i).getStoryid() == story.getStoryid()) {
                count = i;
                break;
            }
        }
        // A tapped story that is missing from the queue, such as one from a hit story row, plays
        // alone as a one-item queue.
        if (count < 0) {
            datastory.clear();
            datastory.add(story);
            count = 0;
        }
        // The keyword becomes the queue title. Playback starts, then the player opens for the
        // story's product, or with an empty product id when it has none.
        PlayingControlHelper.setTitle(keyword);
        PlayingControlHelper.setPlayingList(datastory, count, story.getProduct(), null);
        PlayingControlHelper.play(mContext);
        String productId = "";
        if (story.getProduct() != null) {
            productId = story.getProduct().getProductid() + "";
        }
        StoryPlayerActivity.showFromProduct(mContext, productId);
    }

    public void notifyItemChangeBuyed(List<Integer> productids) {
        // A null list is ignored.
        if (productids == null) {
            return;
        }
        for (int i = 0; i < productids.size(); i++) {
            notifyItemChangeBuyed(productids.get(i));
        }
    }

    /**
     * Every album or story row with fee type "01" and a matching product id is marked bought and
     * refreshed; several rows can match.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            SearchResultShowItem item = getData().get(i);
            if (item == null) {
                continue;
            }
            // The album is checked first, so a row holding both updates only the album.
            if (item.ablum != null && "01".equals(item.ablum.getFeetype()) && item.ablum.getProduct() != null
                    && item.ablum.getProduct().getProductid() == productid) {
                item.ablum.setAlreadybuy(1);
                item.ablum.getProduct().setAlreadybuy(1);
                // Adapter positions count the header views, so data index 3 with one header
                // refreshes position 4.
                notifyItemChanged(i + getHeaderLayoutCount());
            } else if (item.story != null && "01".equals(item.story.getFeetype()) && item.story.getProduct() != null
                    && item.story.getProduct().getProductid() == productid) {
                item.story.setAlreadybuy(1);
                item.story.getProduct().setAlreadybuy(1);
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }
}
