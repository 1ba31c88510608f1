/*
 * Shows a horizontal row of classic items (story, album or special) from a StoryCustomShowItem.
 * The constructor fixes two card widths: one for three or fewer items and a narrower one for
 * longer lists. setListData scans for any item with tagContent, so empty subtitles can keep their
 * space and titles stay aligned. Binding sets the cover, subtitle, per-position margins and title.
 * A click is passed to the inner item listener with the position plus 1000.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePopularClassicAdapter extends RecyclerView.Adapter<HomePopularClassicAdapter.MyHomeViewViewHolder> {
    private List<StoryLayoutItem> mListData;
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    private Context mContext;

    private StoryCustomShowItem storyCustomShowItem;
    /**
     * Item count above which the narrower width and 13dp gaps are used.
     */
    private static final int THREE_SIZE = 3;
    private final int mDp15;
    private final int mDp13;
    /**
     * Example: 1080px wide with 15dp = 45px and 13dp = 39px gives threeWidth (1080-180)/3 = 300
     * and threeHalfWidth (1080-156)/3.25 = 284.
     */
    private final int threeWidth;
    private final int threeHalfWidth;
    /**
     * True when at least one non-null item has tagContent.
     */
    private boolean showTag;
    private ExposureDataManager instance;
    public HomePopularClassicAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        mDp15 = CommonUtils.dp2px(15);
        mDp13 = CommonUtils.dp2px(13);

        threeWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 4) / 3f);
        threeHalfWidth = (int) ((DisplayUtil.screenWidthPx - mDp13 * 4) / 3.25f);
    }


    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * item must not be null. showTag is reset on each call; null entries are skipped and the scan
     * stops at the first tag found.
     */
    public void setListData(StoryCustomShowItem item) {
        this.mListData = item.storyLayoutItems;
        this.storyCustomShowItem = item;
        showTag = false;
        if (mListData != null && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                StoryLayoutItem storyLayoutItem = mListData.get(i);
                if (storyLayoutItem == null) continue;
                if (!TextUtils.isEmpty(storyLayoutItem.tagContent)) {
                    showTag = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_lc_classic, parent, false));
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

        // Here the exposure tag is the layout item itself.
        holder.itemView.setTag(R.id.layout_group_exposure, layoutItem);


        // coverurl comes first. Otherwise the image is cleared, so a recycled view shows nothing,
        // and then the story cover is used for "story" and the album cover (or its icon url) for
        // "ablum"; specials get no fallback.
        if (!TextUtils.isEmpty(layoutItem.coverurl)) {
            holder.main_img.setImageURI(layoutItem.coverurl);
        } else {
            holder.main_img.setImageURI((String) null);
            if ("story".equals(layoutItem.contenttype)) {
                if (layoutItem.story != null && !TextUtils.isEmpty(layoutItem.story.getCoverurl())) {
                    holder.main_img.setImageURI(layoutItem.story.getCoverurl());
                }
            } else if ("ablum".equals(layoutItem.contenttype)) {
                if (layoutItem.ablum != null) {
                    if (!TextUtils.isEmpty(layoutItem.ablum.getCoverurl())) {
                        holder.main_img.setImageURI(layoutItem.ablum.getCoverurl());
                    } else {
                        holder.main_img.setImageURI(layoutItem.ablum.getIconurl());
                    }
                }
            }
        }

        String subtitle = layoutItem.tagContent;
        if (TextUtils.isEmpty(subtitle)) {
            // When some other item has a tag, an empty subtitle is INVISIBLE and still takes its
            // space; when none do, it is GONE.
            holder.tv_subtitle.setVisibility(showTag ? View.INVISIBLE : View.GONE);
        } else {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(subtitle);
        }

        // For more than three items, the first gets 15dp on the left, middle ones 13dp, and the
        // last 13dp on the left plus 15dp on the right. With five items, that is positions 0, 1-3
        // and 4. Every card has a 15dp bottom margin.
        if (mListData.size() > THREE_SIZE) {
            RelativeLayout.LayoutParams itemFourParams = new RelativeLayout.LayoutParams(threeHalfWidth , RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                itemFourParams.setMargins(mDp15, 0, 0, mDp15);
            }
            else if (position == mListData.size() - 1) {
                itemFourParams.setMargins(mDp13, 0, mDp15, mDp15);
            } else {
                itemFourParams.setMargins(mDp13, 0, 0, mDp15);
            }
            holder.itemView.setLayoutParams(itemFourParams);
        } else {
            // Three or fewer: each card gets a 15dp left margin and no right margin.
            RelativeLayout.LayoutParams itemThreeParams = new RelativeLayout.LayoutParams(threeWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemThreeParams.setMargins(mDp15, 0, 0, mDp15);
            holder.itemView.setLayoutParams(itemThreeParams);
        }

        // Reset before the type switch, so a recycled holder that returns early keeps no stale
        // tag, title or listener.
        holder.itemView.setTag(null);
        holder.st_title.setText("");
        holder.itemView.setOnClickListener(null);

        String title = "";
        // An unknown contenttype binds an empty title but still gets the click listener.
        if ("story".equals(layoutItem.contenttype)) {
            StoryBean storyBean = layoutItem.story;
            // A missing bean for the item's type returns before the title and click listener
            // are bound.
            if (storyBean == null) {
                return;
            }
            holder.itemView.setTag(storyBean);
            title = storyBean.getStoryname();
        } else if ("ablum".equals(layoutItem.contenttype)) {
            AblumBean ablumBean = layoutItem.ablum;
            if (ablumBean == null) {
                return;
            }
            holder.itemView.setTag(ablumBean);
            title = ablumBean.getAblumname();
        } else if ("special".equals(layoutItem.contenttype)) {
            ZTspecial specialBean = layoutItem.special;
            if (specialBean == null) {
                return;
            }
            holder.itemView.setTag(specialBean);
            title = specialBean.name;
        }

        holder.st_title.setText(title);

        // The group tag holds the whole show item for the click path.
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

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView main_img;
        public TextView st_title;
        public TextView tv_subtitle;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            main_img = itemView.findViewById(R.id.main_img);
            st_title = itemView.findViewById(R.id.st_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
