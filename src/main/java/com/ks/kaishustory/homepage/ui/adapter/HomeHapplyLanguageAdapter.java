/*
 * Shows up to three content cards from a StoryCustomShowItem in one row. Each card is a story,
 * album, special, camp or web product, and its contenttype picks the cover, title, count badge and
 * paid-tag icon. Card width is worked out once in the constructor from the screen width. Every
 * bind passes the same LayoutParams instance and resets its margins for the card's position. Each
 * card is tagged with the shared StoryCustomShowItem for exposure and clicks. A click sets
 * listenItem to the tapped entry and forwards to the outer HomeStoryBaseAdapter, held through a
 * weak reference, with the position plus 1000.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeHapplyLanguageAdapter extends RecyclerView.Adapter<HomeHapplyLanguageAdapter.MyHomeViewViewHolder> {


    private List<StoryLayoutItem> mListData;
    private Context mContext;
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    private ExposureDataManager instance;

    private final int mDp17;
    private final int mDp15;
    private final int mDp13;
    private final RelativeLayout.LayoutParams itemThreeParams;
    private StoryCustomShowItem storyCustomShowItem;

    public HomeHapplyLanguageAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        mDp13 = CommonUtils.dp2px(13);
        mDp15 = CommonUtils.dp2px(15);
        mDp17 = CommonUtils.dp2px(17);
        // Example: with screenWidthPx 1080 at density 3, 13dp is 39, 15dp is 45 and 17dp is 51.
        // Then (1080 - 78 - 90 - 102) / 3 = 270px per card.
        int itemWidth = (int) ((DisplayUtil.screenWidthPx - mDp13 * 2 - mDp17 * 2 - mDp15 * 2) / 3f);
        // Width is fixed for the adapter's lifetime and height wraps content. The same instance is
        // handed to every card in onBindViewHolder.
        itemThreeParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Copies the first three entries into a new list when there are more than three. A list of
     * three or fewer is kept as the same reference. A null argument throws NullPointerException.
     */
    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        this.mListData = storyCustomShowItem.storyLayoutItems;
        //只取三个
        if (this.mListData != null && this.mListData.size() > 3) {
            List<StoryLayoutItem> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add(this.mListData.get(i));
            }
            this.mListData = list;
        }
        this.storyCustomShowItem = storyCustomShowItem;
        notifyDataSetChanged();
    }

    @Override
    public HomeHapplyLanguageAdapter.MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHapplyLanguageAdapter.MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_happly_language_one_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeHapplyLanguageAdapter.MyHomeViewViewHolder holder, final int position) {
        List<StoryLayoutItem> listData = mListData;
        if (listData == null || listData.isEmpty()) {
            return;
        }

        final StoryLayoutItem storyLayoutItem = listData.get(position);
        if (storyLayoutItem == null) {
            return;
        }

        // All cards share one StoryCustomShowItem, so after binding, listenItem points at
        // whichever entry was bound last. The click handler resets it to the tapped entry.
        storyCustomShowItem.listenItem = storyLayoutItem;
        holder.itemView.setTag(R.id.layout_group_exposure, storyCustomShowItem);

        // Cover lookup order is the item's own coverurl, then the story cover for stories, then
        // the album cover or album iconurl for albums. For other types with no coverurl,
        // setImageURI is not called.
        if (!TextUtils.isEmpty(storyLayoutItem.coverurl)) {
            holder.icon.setImageURI(storyLayoutItem.coverurl);
        } else if ("story".equals(storyLayoutItem.contenttype)) {
            if (storyLayoutItem.story != null && !TextUtils.isEmpty(storyLayoutItem.story.getCoverurl())) {
                holder.icon.setImageURI(storyLayoutItem.story.getCoverurl());
            }
        } else if ("ablum".equals(storyLayoutItem.contenttype)) {
            if (storyLayoutItem.ablum != null) {
                if (!TextUtils.isEmpty(storyLayoutItem.ablum.getCoverurl())) {
                    holder.icon.setImageURI(storyLayoutItem.ablum.getCoverurl());

                } else {
                    holder.icon.setImageURI(storyLayoutItem.ablum.getIconurl());
                }
            }
        }

        // These defaults hold for special, camp, web-product and unmatched items, apart from the
        // name. Only the story and album branches set feetype and product, so only they can show
        // the paid tag.
        CommonProductsBean product = null;
        String name = "";
        String feetype = "00";
        //故事.音频
        if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null) {
            StoryBean storyDetail = storyLayoutItem.story;
            holder.itemView.setTag(storyDetail);
            //故事名称
            name = storyDetail.getStoryname();
            //付费类型
            feetype = storyDetail.getFeetype();
            //如果是故事则只有收费类型1时还要判断是否有试听时长，有则为免费类型
            if ("01".equals(feetype) && storyDetail.getAuditiduration() > 0) {
                feetype = "00";
            }
            product = storyDetail.getProduct();
            holder.countView.setVisibility(View.VISIBLE);

            holder.ivPlayCountIcon.setVisibility(View.VISIBLE);
            holder.ivAblumIcon.setVisibility(View.GONE);
            //播放数
            String playcountStr = CommonUtils.playcountExchange(storyDetail.getPlaycount());
            holder.tvCount.setText(playcountStr);
            //如果是专辑时
        } else if ("ablum".equals(storyLayoutItem.contenttype) && storyLayoutItem.ablum != null) {
            AblumBean ablum = storyLayoutItem.ablum;

            holder.itemView.setTag(ablum);
            name = ablum.getAblumname();
            feetype = ablum.getFeetype();
            product = ablum.getProduct();
            holder.countView.setVisibility(View.VISIBLE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);
            // The badge shows only for a positive count. For example, 12 gives "12个"; 0 hides the
            // whole count view.
            if (ablum.getStorycount() > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.tvCount.setText(String.format("%d个", ablum.getStorycount()));
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        } else if ("special".equals(storyLayoutItem.contenttype) && storyLayoutItem.special != null) {//综合专题
            ZTspecial zTspecial = storyLayoutItem.special;
            holder.itemView.setTag(zTspecial);
            name = zTspecial.name;
            holder.countView.setVisibility(View.VISIBLE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);

            if (zTspecial.contentcount > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.tvCount.setText(String.format("%d个", zTspecial.contentcount));
            } else {
                holder.countView.setVisibility(View.GONE);
            }

        } else if ("camp".equals(storyLayoutItem.contenttype) && storyLayoutItem.camp != null) {
            Camp camp = storyLayoutItem.camp;
            holder.itemView.setTag(camp);
            name = camp.title;
            holder.countView.setVisibility(View.GONE);
        } else if ("youzan_web".equals(storyLayoutItem.contenttype) && storyLayoutItem.ecProduct != null) {
            EcProduct ecProduct = storyLayoutItem.ecProduct;

            name = ecProduct.title;
            holder.countView.setVisibility(View.GONE);
            holder.ivPlayCountIcon.setVisibility(View.GONE);

            holder.itemView.setTag(ecProduct);
        } else {
            // Clears the bean tag for unknown types or missing payloads, so a recycled card does
            // not keep the previous entry's bean.
            holder.itemView.setTag(null);
            holder.countView.setVisibility(View.GONE);
        }

        //名称
        holder.tvTitle.setText(name);
        // The paid tag shows only for feetype "01". With a product, getRightTopTagIcon picks the
        // drawable, and 0 hides the tag. Without a product, the flag stays visible with whatever
        // drawable it already holds. Camp items always hide it.
        if ("01".equals(feetype)) {
            holder.tvFlag.setVisibility(View.VISIBLE);
            if (product != null) {
                int tagIcon = product.getRightTopTagIcon(storyLayoutItem.contenttype);
                if (tagIcon == 0) {
                    holder.tvFlag.setVisibility(View.GONE);
                } else {
                    if (mContext != null && mContext.getResources() != null) {
                        holder.tvFlag.setImageDrawable(mContext.getResources().getDrawable(tagIcon));
                    }
                }
            }
            if(TextUtils.equals(storyLayoutItem.contenttype,"camp")){
                holder.tvFlag.setVisibility(View.GONE);
            }
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }


        // Position 0 gets a 17dp left margin, position 1 gets 13dp on both sides, and every later
        // position gets a 17dp right margin. Across three cards that makes 60dp of margins in all.
        if (position == 0) {
            itemThreeParams.setMargins(mDp17, 0, 0, 0);
        } else if (position == 1) {
            itemThreeParams.setMargins(mDp13, 0, mDp13, 0);
        } else {
            itemThreeParams.setMargins(0, 0, mDp17, 0);
        }
        holder.itemView.setLayoutParams(itemThreeParams);

        //设置整个item点击事件
        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);
        // Looks the entry up again at click time, using the position captured when this card was
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (homeStoryRecyclerAdapterReferenc == null || homeStoryRecyclerAdapterReferenc.get() == null) {
                return;
            }
            HomeStoryBaseAdapter homeStoryRecyclerAdapter = homeStoryRecyclerAdapterReferenc.get();
            if (homeStoryRecyclerAdapter != null && homeStoryRecyclerAdapter.getInnerItemListner() != null) {
                StoryLayoutItem storyLayoutItemClick = mListData.get(position);
                if (storyLayoutItemClick == null) {
                    return;
                }
                // Points the shared show item at the tapped entry before notifying, because
                // bind-time writes leave it on the last bound card.
                HomeHapplyLanguageAdapter.this.storyCustomShowItem.listenItem = storyLayoutItemClick;
                homeStoryRecyclerAdapter.getInnerItemListner().onSimpleItemClick(homeStoryRecyclerAdapter, v, 1000 + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }

    /**
     * Holds the card's child views. countView wraps the play-count icon and the count text, so
     * hiding it hides both.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public ImageView tvFlag;
        public TextView tvTitle;
        public View countView;
        public ImageView ivPlayCountIcon;
        public TextView tvCount;
        public ImageView ivAblumIcon;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon1);
            countView = itemView.findViewById(R.id.fl_source1);
            ivPlayCountIcon = itemView.findViewById(R.id.iv_play_count_icon);
            tvCount = itemView.findViewById(R.id.tv_sourcename1);
            tvTitle = itemView.findViewById(R.id.tv_title1);
            tvFlag = itemView.findViewById(R.id.tv_flag1);
            ivAblumIcon = itemView.findViewById(R.id.iv_ablum_icon);
        }
    }

}
