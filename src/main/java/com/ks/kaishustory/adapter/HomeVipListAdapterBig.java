/*
 * A larger-card form of the same VIP list. It inflates item_home_vipstory_big, binds only a cover
 * image and the "01" paid flag, and sends taps to the same places as the smaller adapter.
 * setListData replaces the list, and notifyItemChangeBuyed marks a matching product bought and
 * refreshes its row. The bound item reaches the per-holder click listener through the itemView
 * tag, which onBindViewHolder sets.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class HomeVipListAdapterBig extends RecyclerView.Adapter<HomeVipListAdapterBig.MyHomeViewViewHolder>{

    /**
     * Assigned by reference in setListData and read by binding, counting and the bought update;
     * null means zero rows.
     */
    private List<StoryLayoutItem> mListData;
    private Context mContext;

    public HomeVipListAdapterBig(Context activity){
        this.mContext = activity;
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setListData(List<StoryLayoutItem>listItems){
        this.mListData = listItems;
        notifyDataSetChanged();
    }

    public List<StoryLayoutItem> getListData(){
        return mListData;
    }

    /**
     * Each story product, or product of a non-null album, whose id matches gets alreadybuy set to
     * 1 and its row refreshed; every match is updated. Binding here reads only the fee type and
     * cover, so the refresh redraws the flag and image.
     */
    public void notifyItemChangeBuyed(int productid){
        for (int i =0;i<mListData.size();i++){
            StoryLayoutItem item = mListData.get(i);
            StoryBean sb = null;
            CommonProductsBean productsBean =null;
            if("story".equals(item.contenttype)){
                sb = item.story;
                productsBean = sb.getProduct();
            }else if("ablum".equals(item.contenttype) && item.ablum != null){
                productsBean = item.ablum.getProduct();
            }

            if(productsBean != null && productsBean.getProductid() == productid){
                productsBean.setAlreadybuy(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public HomeVipListAdapterBig.MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the big card layout, which holds only the cover and the flag view.
        MyHomeViewViewHolder holder = new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory_big, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeVipListAdapterBig.MyHomeViewViewHolder holder, int position) {
        if(mListData!=null&&!mListData.isEmpty()){
            StoryLayoutItem vipItem = mListData.get(position);
            if(vipItem!=null){
                // Lets the holder's single listener find the item now bound to this reused view.
                holder.itemView.setTag(vipItem);
                if ("story".equals(vipItem.contenttype)) {
                    StoryBean ss = vipItem.story;
                    String feeType = ss.getFeetype();
                    // The flag shows only for fee type "01"; it is set on each bind because
                    // holders are recycled.
                    if ("01".equals(feeType)) {
                        holder.tv_flag.setVisibility(View.VISIBLE);
                    }else{
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }else if ("ablum".equals(vipItem.contenttype)){
                    AblumBean bb = vipItem.ablum;
                    // A null album stops binding before the cover is set.
                    if(bb ==null){
                        return ;
                    }
                    String feeType = bb.getFeetype();
                    if ("01".equals(feeType)) {
                        holder.tv_flag.setVisibility(View.VISIBLE);
                    }else{
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }

                if(!TextUtils.isEmpty(vipItem.coverurl) ){
                    holder.main_img.setImageURI(Uri.parse(vipItem.coverurl));
                }else{
                    // Clears the image so that a recycled card with no cover URL does not keep the
                    // previous item's picture.
                    holder.main_img.setImageURI((Uri) null);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return mListData!=null&&!mListData.isEmpty()?mListData.size() : 0;
    }



    /**
     * Finds the cover and flag views once and installs one click listener for every item the
     * holder is bound to.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;

        public MyHomeViewViewHolder(View view) {
            super(view);
            main_img = (SimpleDraweeView) view.findViewById(R.id.home_vip_main_img);
            tv_flag = view.findViewById(R.id.tv_flag);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A 5% grow-and-return pulse in both axes over 300 ms, started just before
                    // navigation.
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                    StoryLayoutItem storyLayoutItem = (StoryLayoutItem) view.getTag();
                    if(storyLayoutItem !=null){
                        if("story".equals(storyLayoutItem.contenttype)){
                            StoryBean storyBean = storyLayoutItem.story;
                            String feeType = storyBean.getFeetype();
                            CommonProductsBean productsBean = storyBean.getProduct();
                            // Same routing as the smaller adapter except that no analytics event
                            // is logged here; a "01" story without a product only animates.
                            if("01".equals(feeType)){//收费
                                if(productsBean!=null){
                                    VipProductDetailActivity.startActivity(mContext,productsBean,storyBean,"home");
                                }
                            }else{
                                clickStory(storyBean);
                            }
                        }else if("ablum".equals(storyLayoutItem.contenttype)){
                            AblumBean ablumItem = storyLayoutItem.ablum;
                            if(ablumItem!=null){
                                String feeType = ablumItem.getFeetype();
                                CommonProductsBean productsBean = ablumItem.getProduct();
                                if("01".equals(feeType)){//收费
                                    if(productsBean!=null){
                                        // The album path opens the detail screen with a null story
                                        // argument.
                                        VipProductDetailActivity.startActivity(mContext,productsBean,null,"home");
                                    }
                                }else{
                                    // A non-"01" album opens its album story list.
                                    SystemAblumListActivity.startActivity(mContext,ablumItem);
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Delegates to CommonUtils.clickStory using the constructor's context.
     */
    private void clickStory(StoryBean sb) {
        CommonUtils.clickStory(sb, mContext);
    }
}
