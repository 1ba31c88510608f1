/*
 * Shows the "my purchases" row, where each StoryLayoutItem is either a bought product (contenttype
 * product_ablum, product_story or product_yearpackage) or a "查看全部" view-all entry. Binding fills
 * the title, subtitle, episode-update text, cover (blurred for view-all) and VIP flag. A click is
 * handled in the holder: it plays a scale pulse, reads the item back from the view tag, and logs
 * an analytics event built from the layout data given to the seven-argument setListData. It then
 * opens the product detail or the purchased-list route. notifyItemChangeBuyed marks a matching
 * product as bought and refreshes that row.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 我购买的列表
 */

public class HomeMyBuyListAdapter extends RecyclerView.Adapter<HomeMyBuyListAdapter.MyHomeViewViewHolder> {
    private List<StoryLayoutItem> mListData;

    private Context mContext;
    /**
     * Stays -1 until setListData supplies a type; it is sent as "layout" in click events.
     */
    private int layoutType=-1;

    private int layoutNumber;//本组layout在整个页面的顺序
    /**
     * layoutId, title and showNumber are used only in the click analytics payloads.
     */
    private int layoutId;
    private String title;
    private int showNumber;
    /**
     * Show item set as each row's exposure tag.
     */
    private StoryCustomShowItem st;
    private ExposureDataManager instance;
    public HomeMyBuyListAdapter(Context context){
        this.mContext=context;
    }

    /**
     * This overload leaves st, layoutNumber, title, layoutId and showNumber at their earlier
     * values (0 or null at first), so click events report those values.
     */
    public void setListData(List<StoryLayoutItem> temListData , int layoutType) {
        this.mListData = temListData;
        this.layoutType=layoutType;
        notifyDataSetChanged();
    }

    /**
     * Stores all layout metadata for the click events in one step and refreshes the whole list.
     */
    public void setListData(StoryCustomShowItem st,List<StoryLayoutItem> temListData , int layoutType, int layoutNumber, String title,int layoutId, int showNumber) {
        this.st = st;
        this.mListData = temListData;
        this.layoutType=layoutType;
        this.layoutNumber=layoutNumber;
        this.title=title;
        this.layoutId = layoutId;
        this.showNumber = showNumber;
        notifyDataSetChanged();
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Walks the whole list; "story" items match through the story's product and "ablum" items
     * through the album's product. Every match, including duplicates, is set to bought and
     * refreshed on its own. mListData must not be null.
     */
    public void notifyItemChangeBuyed(int productId) {
        for (int index = 0; index < mListData.size(); index++) {
            StoryLayoutItem layoutItem = mListData.get(index);
            CommonProductsBean product = null;
            if ("story".equals(layoutItem.contenttype)) {
                product = layoutItem.story.getProduct();
            } else if ("ablum".equals(layoutItem.contenttype)) {
                product = layoutItem.ablum.getProduct();
            }
            if (product != null && product.getProductid() == productId) {
                product.setAlreadybuy(1);
                notifyItemChanged(index);
            }
        }
    }

    private String strLastUpdate = "";


    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_mybuystory, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (null == mListData || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem layoutItem = mListData.get(position);
        if (null == layoutItem) {
            return;
        }
        holder.itemView.setTag(R.id.layout_group_exposure, st);
        // 点击事件从标签中取回该条目
        holder.itemView.setTag(layoutItem);

        CommonProductsBean product = null;
        String lastUpdate = "";
        holder.tv_lookall.setVisibility(View.INVISIBLE);// 查看全部的标记位置时隐藏的


        // For product items, the update text appears only for an unfinished contentType 3 product
        // with episodes; for example, storycount 12 and isfinish 0 give "更新至12集". A null product
        // returns before the cover, update text and flag are set.
        if ("product_ablum".equals(layoutItem.contenttype) || "product_story".equals(layoutItem.contenttype)
                || "product_yearpackage".equals(layoutItem.contenttype)) {
            product = layoutItem.product;
            if (product == null) return;

            int contentType = product.getContenttype();
            if (product.getStorycount() > 0 && product.getIsfinish() == 0 && contentType == 3) {
                lastUpdate = "更新至" + product.getStorycount() + "集";
            }
            holder.st_title.setText(product.getProductname());
            String subhead = product.getSubhead();//副标题
            if (TextUtils.isEmpty(subhead)) {
                holder.st_subtitle.setVisibility(View.INVISIBLE);
            } else {
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(subhead);
            }
        }
        else {
            // View-all clears both texts and shows the marker. An item that is neither a product
            // nor view-all keeps whatever texts the recycled holder had.
            if("查看全部".equals(layoutItem.lookAllStr)){
                holder.st_title.setText("");
                holder.st_subtitle.setText("");
                holder.tv_lookall.setVisibility(View.VISIBLE);
            }
        }

        // lastUpdate stays "" for anything that is not a serial, so the view is visible but empty.
        holder.tv_lastupdatedesc.setVisibility(View.VISIBLE);
        holder.tv_lastupdatedesc.setText(lastUpdate);
        // When coverurl is empty the cover is left unchanged.
        if (!TextUtils.isEmpty(layoutItem.coverurl)) {
            //查看全部的时候显示成高斯模糊的
            if("查看全部".equals(layoutItem.lookAllStr)){
                FrescoUtils.dealWithBlur(mContext,holder.main_img,layoutItem.coverurl,30);
            }else {
                holder.main_img.setImageURI(Uri.parse(layoutItem.coverurl));
            }
        }

        //vip标签
        product = layoutItem.product;
        // For items without a product the flag is hidden.
        if(null != product){
            int vipLabelType  = product.getVipLabelType();
            // VIP label types 1 through 6 show the round VIP icon; any other value hides it.
            if(vipLabelType == 1 || vipLabelType == 2 || vipLabelType == 3
                    || vipLabelType == 4|| vipLabelType == 5|| vipLabelType == 6 ){
                holder.tv_flag.setVisibility(View.VISIBLE);
                holder.tv_flag.setImageResource(R.drawable.icon_vip_tag_round);
            } else {
                holder.tv_flag.setVisibility(View.GONE);
            }
        } else {
            holder.tv_flag.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount()
    {
        return (null == mListData || mListData.isEmpty() ? 0 : mListData.size());
    }

    /**
     * The click listener is set once, at creation, so it reads the current item from the tag that
     * onBindViewHolder writes instead of capturing a position.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView main_img;
        private TextView tv_lastupdatedesc;
        private TextView st_title;
        private TextView st_subtitle;
        private SimpleDraweeView tv_flag;
        private View tv_lookall;
        private View view_image_father;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            view_image_father = itemView.findViewById(R.id.view_image_father);
            tv_lastupdatedesc = (TextView) itemView.findViewById(R.id.tv_lastupdatedesc);
            main_img = (SimpleDraweeView) itemView.findViewById(R.id.home_vip_main_img);
            st_title =  itemView.findViewById(R.id.st_title);
            st_subtitle = (TextView) itemView.findViewById(R.id.st_subtitle);
            tv_lookall = itemView.findViewById(R.id.tv_lookall);
            tv_flag =  itemView.findViewById(R.id.tv_flag);


            itemView.setOnClickListener(v -> {

                // Both animators run at the same time: a 300ms pulse from 1.0 to 1.05 and back.
                ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();

                StoryLayoutItem layoutItem = (StoryLayoutItem)v.getTag();
                if (layoutItem == null) return;
                JSONObject object;
                // The product event sends the item's content fields plus the stored layout data,
                // with fixed is_buyed "1" and pay_type "pay".
                if ("product_ablum".equals(layoutItem.contenttype) || "product_story".equals(layoutItem.contenttype)
                        || "product_yearpackage".equals(layoutItem.contenttype)) {
                    CommonProductsBean product = layoutItem.product;
                    if (product == null) return;
                    object = new JSONObject();
                    object.put("contentid", layoutItem.contentid);
                    object.put("contenttype", layoutItem.contenttype);
                    object.put("subscript", layoutItem.index);
                    object.put("layoutNumber", layoutNumber);//本组位置排序
                    object.put("layout", layoutType);
                    object.put("title", title);
                    object.put("layoutid", layoutId);
                    object.put("shownumber", showNumber);
                    object.put("is_buyed", "1");
                    object.put("pay_type",  "pay");
                    AnalysisBehaviorPointRecoder.home_story_abulm(object.toString());


                    // Uses the same serial test as binding; the product's latest story id is
                    // stored in PlayingControlHelper before the jump to the detail page.
                    if (product.getStorycount() > 0 && product.getIsfinish() == 0 && product.getContenttype() == 3) {
                        PlayingControlHelper.lasterstoryid = product.getLasterstoryid();
                    }
                    KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "home");
                }else if("查看全部".equals(layoutItem.lookAllStr)) {
                    object = new JSONObject();
                    object.put("layoutNumber", layoutNumber);//本组位置排序
                    object.put("layout", layoutType);
                    object.put("title", title);
                    object.put("layoutid", layoutId);
                    object.put("shownumber", showNumber);
                    AnalysisBehaviorPointRecoder.home_more(object.toString());

                    //点击进入查看全部
                    KsRouterHelper.myBuyed("");


                }

            });
        }


    }

    /**
     * Requests global story info for the story's id, with both flags false.
     */
    private void clickStory(StoryBean storyBean) {
        CommonNetRepUtil.getGlobalStoryInfo(mContext, storyBean.getStoryid(),false,false);
    }
}
