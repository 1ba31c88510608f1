/*
 * Shows a horizontal row of large cover cards for stories and albums, each with a paid-content
 * badge and a tap action. setListData stores the items and show item and sizes the cards by item
 * count. onBindViewHolder tags each card view with its item, and the holder's click listener reads
 * that tag back to choose between a product page, a story fetch or an album list.
 * notifyItemChangeBuyed marks a product as bought in place and refreshes only the cards that carry
 * it.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class HomeVipListAdapterBig extends RecyclerView.Adapter<HomeVipListAdapterBig.MyHomeViewViewHolder> {
    private final int mDp15;
    private Context mContext;
    private List<StoryLayoutItem> mListData;
    private LinearLayout.LayoutParams itemThreeParams;
    /**
     * Card width in pixels, recomputed on each setListData call.
     */
    private int  threeWidth;
    /**
     * Show item attached to every card as its exposure tag.
     */
    private StoryCustomShowItem st;

    private ExposureDataManager instance;

    public HomeVipListAdapterBig(Context context) {
        this.mContext = context;
        mDp15 = CommonUtils.dp2px(15);
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Must run before any bind, since onBindViewHolder uses layout params that are created only
     * here, and only for a non-null list.
     */
    public void setListData(StoryCustomShowItem st,List<StoryLayoutItem> listData) {
        this.mListData = listData;
        this.st = st;

        //配置位置和大小
        if (mListData != null) {
            // Fewer than three items split the width between two cards; three or more fit two and
            // a half. At 1080px with mDp15 = 45: (1080 - 135) / 2 = 472px, or / 2.5 = 378px.
            if (mListData .size() < 3) {
                threeWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 3) / 2.0f);
            } else {
                threeWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 3) / 2.5f);
            }
            // A new params object per call, shared by every card; each bind rewrites its margins.
            itemThreeParams = new LinearLayout.LayoutParams(threeWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        notifyDataSetChanged();
    }

    /**
     * Checks every item, and each one whose story or album product has this id is marked bought
     * and its position refreshed, so duplicates are all updated. Needs a non-null list; items of
     * other content types are passed over.
     */
    public void notifyItemChangeBuyed(int productid) {
        StoryLayoutItem showItem=null;
        for(int i=0;i< mListData.size();i++)
        {
            CommonProductsBean productsBean=null;
            showItem=mListData.get(i);
            if("story".equals(showItem.contenttype)){
                StoryBean commonStoryBean= showItem.story;
                productsBean=commonStoryBean.getProduct();
            }else if("ablum".equals(showItem.contenttype) && showItem.ablum != null){
                AblumBean ablumBean = showItem.ablum;
                productsBean=ablumBean.getProduct();
            }
            if(productsBean!=null && productsBean.getProductid()==productid)
            {
                productsBean.setAlreadybuy(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHomeViewViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_vipstory_big, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder helper,  int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem data = mListData.get(position);
        if(data == null){
            return;
        }

        // The plain tag is what the holder's click listener reads; the keyed tag carries the show
        // item for exposure tracking.
        helper.itemView.setTag(data);
        helper.itemView.setTag(R.id.layout_group_exposure,st);

        if("story".equals(data.contenttype)){

            StoryBean story = data.story;
            String feetype = story.getFeetype();
            long  storyid =story.getStoryid();
            // Only feetype 01 shows the badge; its image switches to the stored tag URL when one
            // is set, otherwise the view keeps its current image.
            if("01".equals(feetype)){
                helper.tv_flag.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                    ((SimpleDraweeView)helper.tv_flag).setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                }
            }else {
                helper.tv_flag.setVisibility(View.GONE);
            }

        }else if("ablum".equals(data.contenttype)){
            AblumBean ablum = data.ablum;
            // A null album ends the bind here, before the cover and margins below are applied.
            if(ablum ==null ){
                return;
            }
            long  ablumid= ablum.getAblumid();
            String feetype = ablum.getFeetype();
            if("01".equals(feetype)){
                helper.tv_flag.setVisibility(View.VISIBLE);
                // For paid albums the badge depends on the item's own product, not the album's:
                // label types 1 to 6 show the round VIP icon, while any other type or a missing
                // product hides it.
                CommonProductsBean product = data.product;
                if(product != null ){
                    int vipLabelType = product.getVipLabelType();
                    if(vipLabelType == 1 ||vipLabelType == 2 ||vipLabelType == 3 ||vipLabelType == 4 ||vipLabelType == 5 ||vipLabelType == 6 ){
                        ((SimpleDraweeView)helper.tv_flag).setImageResource(R.drawable.icon_vip_tag_round);
                    }else {
                        helper.tv_flag.setVisibility(View.GONE);
                    }
                }else {
                    helper.tv_flag.setVisibility(View.GONE);
                }

            }else {
                helper.tv_flag.setVisibility(View.GONE);
            }
        }
        // Story and album items set their cover image here; an empty coverurl clears it.
        if(!TextUtils.isEmpty(data.coverurl)) {
            helper.main_img.setImageURI(Uri.parse(data.coverurl));
        }else{
            helper.main_img.setImageURI((Uri) null);
        }

        //配置位置和大小
        if (position == mListData.size() - 1) {
            // Only the last card gets a right margin; the others are spaced by the next card's
            // left margin.
            itemThreeParams.setMargins(mDp15, 0, mDp15,0);
        } else {
            itemThreeParams.setMargins(mDp15, 0, 0,0);
        }
        helper.itemView.setLayoutParams(itemThreeParams);



    }
    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return  0;
        }else {
            return  mListData.size();
        }
    }

    /**
     * Inner class so its click listener can use the adapter's mContext and clickStory.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            main_img =  itemView.findViewById(R.id.home_vip_main_img);
            tv_flag = itemView.findViewById(R.id.tv_flag);
            itemView.setOnClickListener(v -> {

                //add animation
                ObjectAnimator.ofFloat(v, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                // Both axes grow by 5% and return over 300ms, started together and not waited on
                // by the navigation below.
                ObjectAnimator.ofFloat(v, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();

                // Reads the item set as the plain tag in onBindViewHolder; a card that was never
                // bound has no tag and does nothing.
                StoryLayoutItem data = (StoryLayoutItem) v.getTag();
                if(data ==null ){
                    return;
                }
                if("story".equals(data.contenttype)) {
                    StoryBean story = data.story;
                    // Stories that need buying open the product detail with the story attached;
                    // the rest are fetched through clickStory.
                    if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                        CommonProductsBean product = story.getProduct();
                        KaishuJumpUtils.jumpVipProductDetail(mContext, product,story,"home");
                    } else {
                        clickStory(story);
                    }
                }else if("ablum".equals(data.contenttype)) {
                    AblumBean ablum = data.ablum;
                    if(ablum ==null ){
                        return;
                    }
                    String feetype = ablum.getFeetype();
                    CommonProductsBean product = ablum.getProduct();
                    if("01".equals(feetype)){//收费，进详情页面。
                        KaishuJumpUtils.jumpVipProductDetail(mContext, product,null,"home");
                    }else {//免费进专辑页面
                        SystemAblumListActivity.startActivity(mContext,ablum);
                    }
                }
            });
        }
    }

    /**
     * Requests the story's global info by id through CommonNetRepUtil, with both flags false.
     */
    private void clickStory(StoryBean storyBean) {
        CommonNetRepUtil.getGlobalStoryInfo(mContext, storyBean.getStoryid(),false,false);
    }
}
