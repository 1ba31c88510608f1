/*
 * Binds a row of product cards from a StoryCustomShowItem's layout items, each showing a cover, a
 * title, a member price and an original price. Prices come from the item's ecProduct or, failing
 * that, its mallProduct. Card width is worked out per bind so that all cards share the screen
 * width with 15dp gaps. Clicks go to the outer HomeStoryBaseAdapter, held through a weak
 * reference; the listener gets the shared StoryCustomShowItem through the layout_group view tag
 * and the position plus 1000. No cards show until setListData is called.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.MallProduct;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class HomeEcommerceAdapter extends RecyclerView.Adapter<HomeEcommerceAdapter.MyHomeViewViewHolder> {


    private List<StoryLayoutItem> mListData;
    private Context mContext;

    /**
     * Held weakly; a click is dropped when the referent has been cleared.
     */
    private WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc;
    private final LayoutGroupBean.GroupConfig mLayoutGroupConfig;

    private StoryCustomShowItem storyCustomShowItem;

    public HomeEcommerceAdapter(Context context, WeakReference<HomeStoryBaseAdapter> homeStoryRecyclerAdapterReferenc, LayoutGroupBean.GroupConfig mLayoutGroupConfig) {
        this.mContext = context;
        this.homeStoryRecyclerAdapterReferenc = homeStoryRecyclerAdapterReferenc;
        this.mLayoutGroupConfig = mLayoutGroupConfig;
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Keeps the whole show item as well as its list, because every card is tagged with it and
     * clicks write into it. A null argument throws NullPointerException on the field access.
     */
    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        this.storyCustomShowItem = storyCustomShowItem;
        this.mListData = storyCustomShowItem.storyLayoutItems;
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_home_ecommerce, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHomeViewViewHolder holder, final int position) {
        List<StoryLayoutItem> listData = mListData;
        if (listData == null || listData.isEmpty()) {
            return;
        }

        final StoryLayoutItem storyLayoutItem = listData.get(position);
        if (storyLayoutItem == null) {
            return;
        }

        // Both prices stay 0 when the item has neither product, so the card shows "0元". When both
        // products are set, ecProduct wins.
        double oldPrice = 0;double memberPrice = 0;
        if (storyLayoutItem != null && storyLayoutItem.ecProduct != null) {
            EcProduct product = storyLayoutItem.ecProduct;
            //设置tag
            holder.itemView.setTag(product);
             memberPrice = product.ecMemberPrice;
             oldPrice = product.ecOldPrice;

        } else if (storyLayoutItem != null && storyLayoutItem.mallProduct != null){
            MallProduct mallProduct=storyLayoutItem.mallProduct;
            holder.itemView.setTag(mallProduct);
            memberPrice = mallProduct.memberPrice;
            oldPrice =mallProduct.salePrice;
        }

        // Example: with 3 items on a 1080px screen where 15dp is 45px, padding = 45 * 4 = 180 and
        // width = (1080 - 180) / 3 = 300px. Each card takes a 15dp left margin. getItemCount
        // cannot be 0 here because the empty list returned early above.
        int padding = DeviceUtils.dp2px(15) * (getItemCount() + 1);
        int width = (DeviceUtils.getScreenWith() -padding) / getItemCount();
        // Reuses the height from the inflated layout, so only the width changes.
        int height = holder.itemView.getLayoutParams().height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(DeviceUtils.dp2px(15), 0, 0, 0);
        holder.itemView.setLayoutParams(params);


        holder.sdIcon.setImageURI(storyLayoutItem.coverurl);
        holder.tvTitle.setText(storyLayoutItem.title);
        holder.tvVipPrice.setText("会员价" + doubleToString(memberPrice) + "元");
        // The configured colour is applied only when it starts with "#". A string that
        // Color.parseColor rejects is caught and printed, and the text keeps its current colour.
        if (mLayoutGroupConfig != null) {
            try {
                String mallVipPriceColor = mLayoutGroupConfig.getMallVipPriceColor();
                if (!TextUtils.isEmpty(mallVipPriceColor) && mallVipPriceColor.startsWith("#")) {
                    holder.tvVipPrice.setTextColor(Color.parseColor(mallVipPriceColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tvOriginPrice.setText(doubleToString(oldPrice)+ "元");

        //设置整个item点击事件
        holder.itemView.setTag(R.id.layout_group, storyCustomShowItem);

        holder.itemView.setOnClickListener(v -> {
            if (homeStoryRecyclerAdapterReferenc == null || homeStoryRecyclerAdapterReferenc.get() == null) {
                return;
            }
            HomeStoryBaseAdapter homeStoryRecyclerAdapter = homeStoryRecyclerAdapterReferenc.get();
            if (homeStoryRecyclerAdapter != null && homeStoryRecyclerAdapter.getInnerItemListner() != null) {
                // Copies the clicked entry's contenttype into the shared show item before
                // notifying. A listener reading the layout_group tag then sees the type of the
                // card that was tapped.
                storyCustomShowItem.contenttype=storyLayoutItem.contenttype;
                homeStoryRecyclerAdapter.getInnerItemListner().onSimpleItemClick(homeStoryRecyclerAdapter, v, 1000 + position);
            }
        });
    }

    /**
     * Drops trailing zeros and keeps up to 11 fraction digits. For example, 30.0 becomes "30" and
     * 12.5 becomes "12.5".
     */
    private String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("###################.###########").format(num);
    }

    @Override
    public int getItemCount() {
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }

    /**
     * Caches the four child views looked up once per inflated card.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView sdIcon;
        private final TextView tvTitle;
        private final TextView tvVipPrice;
        private final TextView tvOriginPrice;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            sdIcon = itemView.findViewById(R.id.sd_member_center_commerce_icon);
            tvTitle = itemView.findViewById(R.id.tv_member_center_commerce_title);
            tvVipPrice = itemView.findViewById(R.id.tv_member_center_commerce_vip_price);
            tvOriginPrice = itemView.findViewById(R.id.tv_member_center_commerce_origin_price);
        }
    }

}
