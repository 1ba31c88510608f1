/*
 * Shows a horizontal row of story cards taken from a StoryCustomShowItem's storyLayoutItems.
 * setListData sets the list and works out a single card width and a shared LayoutParams.
 * onBindViewHolder fills the cover, title, album name and paid-tag icon, and tags the view with
 * the story and the owning show item. A click is passed to the inner item listener of the
 * HomeStoryBaseAdapter held by the weak reference. setListData must run before any bind, because
 * binding writes to storyCustomShowItem and to the shared params.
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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 故事的adapter
 */

public class HomeHotStoryUpdateAdapter extends RecyclerView.Adapter<HomeHotStoryUpdateAdapter.MyHomeViewViewHolder> {
    private List<StoryLayoutItem> mListData;
    /**
     * Weak reference to the outer adapter; when it has been cleared, a click does nothing.
     */
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    private Context mContext;
    /**
     * 15dp in pixels, worked out once; used as the card gap and in the width formula.
     */
    private final int mDp15;
    /**
     * One LayoutParams instance, built in setListData and applied to every bound card; its margins
     * are set again on each bind.
     */
    private RelativeLayout.LayoutParams itemThreeParams;
    /**
     * Show item behind the list; each bind and each click overwrites its listenItem, and it is
     * stored as the exposure and group tag.
     */
    private StoryCustomShowItem storyCustomShowItem;
    private int threeWidth;
    private ExposureDataManager instance;

    public HomeHotStoryUpdateAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        mDp15 = CommonUtils.dp2px(15);
    }


    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * item must not be null. The width divides the screen minus four 15dp gaps by 3 when there are
     * up to three cards, or by 3.2 otherwise. Example: 1080px wide at 45px per 15dp gives
     * (1080-180)/3 = 300px, or 281px for four or more. When storyLayoutItems is null, the width
     * and params keep their earlier values.
     */
    public void setListData(StoryCustomShowItem item) {
        this.mListData = item.storyLayoutItems;
        this.storyCustomShowItem = item;
        if (mListData != null) {
            if (mListData.size() <= 3) {//不足小于4个才均分
                threeWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 4) / 3f);
            } else {
                threeWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 4) / 3.2f);
            }
            itemThreeParams = new RelativeLayout.LayoutParams(threeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hotstory_update_one_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (null == mListData || mListData.isEmpty()) {
            return;
        }

        StoryLayoutItem layoutItem = mListData.get(position);
        if (layoutItem == null) {
            return;
        }
        // After a full pass this holds the last item bound; the click handler sets it again to the
        // clicked item before forwarding.
        storyCustomShowItem.listenItem = layoutItem;
        // The layout item's own coverurl comes first; the story cover is used only for contenttype
        // "story"; otherwise the image is not set here.
        if (!TextUtils.isEmpty(layoutItem.coverurl)) {
            holder.icon.setImageURI(layoutItem.coverurl);
        } else {
            if ("story".equals(layoutItem.contenttype)) {
                if (layoutItem.story != null && !TextUtils.isEmpty(layoutItem.story.getCoverurl())) {
                    holder.icon.setImageURI(layoutItem.story.getCoverurl());
                }
            }
        }
        StoryBean storyBean = layoutItem.story;
        if (storyBean == null) {
            // Without a story, the flag, tags and click listener are cleared and the size is not bound.
            holder.tvFlag.setVisibility(View.GONE);
            holder.itemView.setTag(null);
            holder.itemView.setTag(R.id.layout_group_exposure, null);
            holder.itemView.setTag(R.id.layout_group, null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // The exposure tag holds the whole show item and the plain tag holds the story.
        holder.itemView.setTag(R.id.layout_group_exposure, storyCustomShowItem);
        holder.itemView.setTag(storyBean);
        String title;
        String feetype;
        title = storyBean.getStoryname();
        feetype = storyBean.getFeetype();

        //专辑名称
        holder.tvCount.setText(storyBean.getAblumname());
        holder.tvTitle.setText(title);

        if ("01".equals(feetype) && storyBean.getAuditiduration() > 0) {//如果是vip免费试听转为00
            feetype = "00";
        }
        // A paid ("01") story with no trial duration takes its corner icon from the product by
        // contenttype. A resource id of 0 hides the flag. With no product, the flag stays visible
        // with its current drawable.
        if ("01".equals(feetype)) {
            holder.tvFlag.setVisibility(View.VISIBLE);
            CommonProductsBean productsBean = storyBean.getProduct();
            if (productsBean != null) {
                int resId = productsBean.getRightTopTagIcon(layoutItem.contenttype);
                if (resId == 0) {
                    holder.tvFlag.setVisibility(View.GONE);
                } else {
                    if (mContext != null && mContext.getResources() != null) {
                        holder.tvFlag.setImageDrawable(mContext.getResources().getDrawable(resId));
                    }
                }
            }

        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }

        // The last card also gets a right margin so the row ends with 15dp of padding. With four
        // items, positions 0-2 get only a left margin and position 3 gets both.
        if (position == mListData.size() - 1) {
            itemThreeParams.setMargins(mDp15, 0, mDp15, 0);
        } else {
            itemThreeParams.setMargins(mDp15, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(itemThreeParams);
        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);
        // The listener captures the position as it was at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (null == homeStoryRecyclerAdapterReferenc || null == homeStoryRecyclerAdapterReferenc.get()) {
                return;
            }
            HomeStoryBaseAdapter adapter = homeStoryRecyclerAdapterReferenc.get();
            if (null == adapter || null == adapter.getInnerItemListner()) {
                return;
            }

            StoryLayoutItem layoutItemTemp = mListData.get(position);
            if (layoutItemTemp == null) {
                return;
            }
            storyCustomShowItem.listenItem = layoutItemTemp;
            // 内层条目的位置加 1000 偏移后回传
            adapter.getInnerItemListner().onSimpleItemClick(adapter, v, position + 1000);
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        return (null == mListData || mListData.isEmpty() ? 0 : mListData.size());
    }

    /**
     * Holds the views of one card; they are looked up once when the holder is created.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView tvTitle;
        public TextView tvCount;

        public View countView;
        public ImageView tvFlag;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon1);
            countView = itemView.findViewById(R.id.fl_source1);
            tvCount = itemView.findViewById(R.id.tv_sourcename1);
            tvTitle = itemView.findViewById(R.id.tv_title1);
            tvFlag = itemView.findViewById(R.id.tv_flag1);
        }
    }
}
