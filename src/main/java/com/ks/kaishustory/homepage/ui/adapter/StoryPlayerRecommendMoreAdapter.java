/*
 * Binds story-player recommendations to square tiles and routes their taps. convert sizes each
 * tile to a third of the screen width after padding, then reads the cover, name and story count
 * from whichever of the album or story payload matches contenttype. innerItemListener reads the
 * same payload: albums open a list or product page, and stories refresh the host activity's intent
 * and start playback. Both paths cast the context to StoryPlayerActivity.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerRecommendInfo;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;

/**
 * Starts with no data; items are supplied later through the base adapter's data methods.
 */
public class StoryPlayerRecommendMoreAdapter extends BaseQuickAdapter<StoryPlayerRecommendInfo.RecommendInfo, BaseViewHolder> {

    public StoryPlayerRecommendMoreAdapter() {
        super(R.layout.item_story_player_recommend_more, null);
    }

    /**
     * The cast assumes the adapter runs inside a StoryPlayerActivity; any other context makes it
     * throw ClassCastException.
     */
    public StoryPlayerActivity getActivity() {
        return (StoryPlayerActivity) mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryPlayerRecommendInfo.RecommendInfo item, int position) {
        // Three tiles share the row with four 15dp gaps. For example, if dp2px(15) gives 45 and
        // the screen is 1080 px wide, size is (1080 - 180) / 3 = 300 px square.
        int d15 = DeviceUtils.dp2px(15);
        int size = (DeviceUtils.getScreenWith() - 4 * d15) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        helper.getView(R.id.relativeLayout_content).setLayoutParams(layoutParams);
        // The name label matches the tile width so long titles wrap under their own tile.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, DeviceUtils.dp2px(10), 0, 0);
        helper.getView(R.id.tv_name).setLayoutParams(layoutParams1);

        SimpleDraweeView ivContent = helper.getView(R.id.iv_content);
        View rlAlbumNumber = helper.getView(R.id.rl_album_number);
        TextView tvNumber = helper.getView(R.id.tv_number);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivPlay = helper.getView(R.id.iv_play);
        // These defaults stay in place for an unknown contenttype or a missing payload, so the
        // tile shows an empty name, no count badge and no play icon.
        boolean playAudio = false;
        String coverUrl = "";
        String name = "";
        int subStoryCount = 0;
        switch (item.contenttype) {
            case "ablum":
                if (item.ablum != null) {
                    coverUrl = item.ablum.getIconurl();
                    name = item.ablum.getAblumname();
                    subStoryCount = item.ablum.getStorycount();
                }
                break;
            case "story":
                if (item.story != null) {
                    playAudio = true;
                    coverUrl = item.story.getCoverurl();
                    name = item.story.getStoryname();
                }
                break;
        }

        FrescoUtils.setImageWebpUrl(mContext, ivContent, coverUrl, CommonUtils.dp2px(165), CommonUtils.dp2px(165));
        tvNumber.setText(subStoryCount + "个");
        // The count badge is hidden rather than removed, which keeps tile heights equal. Stories
        // never set a count, so they never show it.
        rlAlbumNumber.setVisibility(subStoryCount == 0 ? View.INVISIBLE : View.VISIBLE);
        ivPlay.setVisibility(playAudio ? View.VISIBLE : View.INVISIBLE);
        tvName.setText(name);
    }

    /**
     * Album taps choose in order: a column opens the knowledge list, fee type "00" opens the
     * system album list, and a product opens the product detail page. If none match, nothing
     * happens.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Guards against taps that arrive after detach or while the list is empty.
            if (getActivity() == null || getData() == null || getData().isEmpty()) {
                return;
            }
            StoryPlayerRecommendInfo.RecommendInfo data = getData().get(position);
            switch (data.contenttype) {
                case "ablum":
                    if (data.ablum == null) {
                        return;
                    }

                    if (data.ablum.column != null) {
                        BaseSmallKnowledgeMoreListActivity.startActivity(mContext, data.ablum.column.columnId, "趣味百科", false);
                    } else if (data.ablum != null && "00".equals(data.ablum.getFeetype())) {
                        SystemAblumListActivity.startActivity(mContext, data.ablum);
                    } else if (data.ablum.getProduct() != null) {
                        VipProductDetailActivity_N.startActivity(mContext, data.ablum.getProduct().getProductid(), true, 0);
                    }
                    break;
                case "story":
                    if (data.story != null) {
                        // Missing album or product links are passed as null so the activity can
                        // tell absent values apart from real ids.
                        String ablumId = data.story.album != null ? String.valueOf(data.story.album.getAblumid()) : null;
                        String productId = data.story.getProduct() != null ? String.valueOf(data.story.getProduct().getProductid()) : null;
                        // The intent is updated before playback starts, so the player screen
                        // already holds the new story's album and product ids.
                        getActivity().updateIntent(ablumId, productId);
                    }
                    PlayingControlHelper.toPlayAudio(mContext, data.story);
                    break;
            }
        }
    };
}
