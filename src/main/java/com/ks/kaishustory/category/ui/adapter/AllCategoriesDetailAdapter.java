/*
 * Shows the category detail rows by item type: album, story, section title, a more-albums row and
 * an empty row. Album clicks open the album list or, for fee type "01", its product page. A story
 * click either opens the purchase page or plays the story together with the other playable stories
 * in the list. The more and empty rows only post bus events, which leaves loading and age
 * selection to whoever listens. A download listener redraws the list whenever a download finishes.
 */
package com.ks.kaishustory.category.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.AllCategoriesShowItem;
import com.ks.kaishustory.event.AllCategoriesDetailEmptyShowAgeSelectRefreshEvent;
import com.ks.kaishustory.event.AllCategoriesDetailLoadMoreRefreshEvent;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;

import cn.finalteam.filedownloaderfinal.FileDownloaderCallback;

/**
 * 分类详情列表：专辑、故事、栏目标题、更多专辑、空状态（点击重新选年龄）
 */
public class AllCategoriesDetailAdapter extends BaseMultiItemQuickAdapter<AllCategoriesShowItem, BaseViewHolder> {

    public AllCategoriesDetailAdapter() {
        // No data at first, and each item type is tied to its layout before any rows arrive; a
        // type with no registered layout gets no content in convert.
        super(null);
        addItemType(AllCategoriesShowItem.TYPE_ALBUM, R.layout.item_all_categories_album);
        addItemType(AllCategoriesShowItem.TYPE_STORY, R.layout.item_all_categories_story);
        addItemType(AllCategoriesShowItem.TYPE_TITLE, R.layout.item_all_categories_title);
        addItemType(AllCategoriesShowItem.TYPE_MORE_ALBUM, R.layout.item_all_categories_more);
        addItemType(AllCategoriesShowItem.TYPE_EMPTY, R.layout.item_all_categories_empty);
    }

    public FileDownloaderCallback getDownloadListener() {
        return mDownloadListener;
    }

    /**
     * Redraws every row when any download finishes.
     */
    private final FileDownloaderCallback mDownloadListener = new FileDownloaderCallback() {
        @Override
        public void onFinish(int downloadId, String url, String path) {
            notifyDataSetChanged();
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, AllCategoriesShowItem item) {
        switch (item.getItemType()) {
            case AllCategoriesShowItem.TYPE_ALBUM:
                // A row without its bean is left as the layout draws it, with no text and no click
                // handler set.
                if (item.ablum != null) {
                    helper.setText(R.id.tv_title, item.ablum.getAblumname());
                    helper.setText(R.id.tv_subhead, item.ablum.getSubhead());
                    helper.setText(R.id.tv_count, String.valueOf(item.ablum.getStorycount()));
                    setImage(helper, item.ablum.getCoverurl());
                    helper.itemView.setOnClickListener(v -> toAblum(item.ablum));
                }
                break;
            case AllCategoriesShowItem.TYPE_STORY:
                if (item.story != null) {
                    helper.setText(R.id.tv_title, item.story.getStoryname());
                    helper.setText(R.id.tv_subhead, item.story.getSubhead());
                    setImage(helper, item.story.getIconurl());
                    helper.itemView.setOnClickListener(v -> onStoryClick(item.story));
                }
                break;
            case AllCategoriesShowItem.TYPE_TITLE:
                helper.setText(R.id.tv_title, item.title);
                break;
            case AllCategoriesShowItem.TYPE_MORE_ALBUM:
                // The adapter does not load here; it posts an event, and the listener decides what
                // to load.
                helper.itemView.setOnClickListener(v -> BusProvider.getInstance().post(new AllCategoriesDetailLoadMoreRefreshEvent()));
                break;
            case AllCategoriesShowItem.TYPE_EMPTY:
                helper.itemView.setOnClickListener(v -> BusProvider.getInstance().post(new AllCategoriesDetailEmptyShowAgeSelectRefreshEvent()));
                break;
            default:
                break;
        }
    }

    private void setImage(BaseViewHolder helper, String url) {
        SimpleDraweeView cover = helper.getView(R.id.iv_cover);
        // Skipped when the layout has no cover view or the url is empty.
        if (cover != null && !TextUtils.isEmpty(url)) {
            cover.setImageURI(Uri.parse(url));
        }
    }

    private void toAblum(AblumBean ablum) {
        // Any fee type other than "01", including null, opens the album list.
        if (!"01".equals(ablum.getFeetype())) {
            SystemAblumListActivity.startActivity(mContext, ablum);
        } else {
            CommonProductsBean product = ablum.getProduct();
            // A "01" album without a product does nothing on click.
            if (product != null) {
                VipProductDetailActivity_N.startActivity(mContext, product, null, "category", 0);
            }
        }
    }

    private void onStoryClick(StoryBean story) {
        // A story that must be bought opens its product page instead of playing.
        if (MemberStoryPlayUtils.isNeedToBuy(story)) {
            KaishuJumpUtils.jumpVipProductDetail(mContext, story.getProduct(), story, "category");
            return;
        }
        ArrayList<StoryBean> stories = new ArrayList<>();
        int index = 0;
        // Builds the play queue from every playable story row in display order, skipping rows that
        // must be bought. With rows A (must buy), B and C, clicking C gives the queue [B, C] and
        // index 1. If ids repeat, the last match sets the index, and if there is no match the
        // index stays 0.
        for (AllCategoriesShowItem row : getData()) {
            if (row.getItemType() == AllCategoriesShowItem.TYPE_STORY && row.story != null
                    && !MemberStoryPlayUtils.isNeedToBuy(row.story)) {
                if (row.story.getStoryid() == story.getStoryid()) {
                    index = stories.size();
                }
                stories.add(row.story);
            }
        }
        // The queue is set before play starts, so playback begins at the clicked story.
        PlayingControlHelper.setPlayingList(stories, index, story.getProduct(), null);
        PlayingControlHelper.play(mContext);
        // With no product, an empty id is passed to the player page.
        String productId = story.getProduct() != null ? String.valueOf(story.getProduct().getProductid()) : "";
        StoryPlayerActivity.showFromProduct(mContext, productId);
    }
}
