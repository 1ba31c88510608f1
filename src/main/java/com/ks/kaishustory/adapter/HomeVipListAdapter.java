/*
 * Binds a list of StoryLayoutItem entries into cards inflated from item_home_vipstory. Each card
 * shows either a story or an album, and a tap goes to a product detail screen, the story click
 * helper or an album list. setListData swaps in the whole list, and notifyItemChangeBuyed later
 * marks one product bought in place; the rebind then hides its prices through updateProductPrice.
 * Each holder keeps its bound item as the itemView tag, and its single click listener reads that
 * tag rather than a position. Binding and clicks both branch on contenttype "story" or "ablum" and
 * on fee type "01".
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class HomeVipListAdapter  extends RecyclerView.Adapter<HomeVipListAdapter.MyHomeViewViewHolder>{

    /**
     * Read by binding, counting and the bought update. setListData assigns the caller's list by
     * reference, so edits made to it elsewhere show only after a notify call.
     */
    private List<StoryLayoutItem> mListData;
    /**
     * The constructor's context is used to start activities from clicks, while inflation uses the
     * parent's context.
     */
    private Context mContext;

    public HomeVipListAdapter(Context activity){
        this.mContext = activity;
    }

    /**
     * Replaces the list reference and redraws every row; a null list gives zero rows through
     * getItemCount.
     */
    public void setListData(List<StoryLayoutItem>listItems){
        this.mListData = listItems;
        notifyDataSetChanged();
    }

    public List<StoryLayoutItem> getListData(){
        return mListData;
    }

    /**
     * Walks every item and reads the product of a story or of a non-null album; each product whose
     * id equals productid gets alreadybuy set to 1 and its row refreshed. Example: rows 0..3 with
     * product ids 7, 9, 7, 5 and productid 7 update rows 0 and 2. The loop reads mListData.size()
     * directly, so a list must already be set.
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
                // The rebind reaches updateProductPrice, which sees alreadybuy == 1 and hides both
                // price labels.
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public HomeVipListAdapter.MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while layout params still
        // come from the parent.
        MyHomeViewViewHolder holder = new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeVipListAdapter.MyHomeViewViewHolder holder, int position) {
        // Matches getItemCount, which reports zero rows for a null or empty list.
        if(mListData!=null&&!mListData.isEmpty()){
            StoryLayoutItem vipItem = mListData.get(position);
            if(vipItem!=null){
                // The click listener is built once per holder, and holders are reused for
                // different positions, so the current item travels through this tag.
                holder.itemView.setTag(vipItem);
                // Reset on every bind because a recycled holder may still show an album's count
                // area; only the album branch turns it back on.
                holder.rl_count.setVisibility(View.GONE);
                if ("story".equals(vipItem.contenttype)) {
                    StoryBean ss = vipItem.story;
                    holder.st_title.setText(ss.getStoryname());
                    if(TextUtils.isEmpty(ss.getSubhead())){
                        holder.st_subtitle.setVisibility(View.GONE);
                    }else{
                        holder.st_subtitle.setVisibility(View.VISIBLE);
                        holder.st_subtitle.setText(ss.getSubhead());
                    }
                    String feeType = ss.getFeetype();
                    // Fee type "01" shows the flag and both price labels, and then
                    // updateProductPrice decides which prices stay; any other value hides all
                    // three.
                    if ("01".equals(feeType)) {
                        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                        holder.huaPriceTv.setVisibility(View.VISIBLE);
                        holder.tv_flag.setVisibility(View.VISIBLE);
                        updateProductPrice(holder,ss.getProduct());
                    }else{
                        holder.tv_flag.setVisibility(View.GONE);
                        holder.home_vip_price_tv.setVisibility(View.GONE);
                        holder.huaPriceTv.setVisibility(View.GONE);
                    }
                }else if ("ablum".equals(vipItem.contenttype)){
                    AblumBean bb = vipItem.ablum;
                    if(bb ==null){
                        return ;
                    }
                    holder.rl_count.setVisibility(View.VISIBLE);
                    // Album story count with the suffix "个", e.g. a count of 12 gives "12个".
                    holder.tv_count.setText(bb.getStorycount()+"个");
                    holder.st_title.setText(bb.getAblumname());
                    if(TextUtils.isEmpty(bb.getSubhead())){
                        holder.st_subtitle.setVisibility(View.GONE);
                    }else{
                        holder.st_subtitle.setVisibility(View.VISIBLE);
                        holder.st_subtitle.setText(bb.getSubhead());
                    }
                    String feeType = bb.getFeetype();
                    if ("01".equals(feeType)) {
                        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                        holder.huaPriceTv.setVisibility(View.VISIBLE);
                        holder.tv_flag.setVisibility(View.VISIBLE);
                        updateProductPrice(holder,bb.getProduct());
                    }else{
                        holder.home_vip_price_tv.setVisibility(View.GONE);
                        holder.huaPriceTv.setVisibility(View.GONE);
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }

                if(!TextUtils.isEmpty(vipItem.coverurl) ){
                    holder.main_img.setImageURI(Uri.parse(vipItem.coverurl));
                }
            }

        }
    }

    /**
     * Does nothing for a null product. A bought product (alreadybuy == 1) loses both price labels,
     * even though the caller has just made them visible. Otherwise the real price is shown and the
     * struck price shows only when it differs; both are passed through
     * CommonUtils.getDoubleStringDefault9999 and given the suffix "元".
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean productsBean) {
        if(productsBean!=null){
            if(productsBean.getAlreadybuy()==1){
                holder.huaPriceTv.setVisibility(View.GONE);
                holder.home_vip_price_tv.setVisibility(View.GONE);
            }else{
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                // The real-price text comes from the double through Double.toString, e.g. 9.9
                // becomes "9.9" before formatting.
                double realPrice = productsBean.getRealityprice();
                String realStringPrice = Double.toString(realPrice);
                if(TextUtils.isEmpty(realStringPrice)){
                    holder.home_vip_price_tv.setText("0元");
                }else{
                    holder.home_vip_price_tv.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice)+"元");
                }

                // The struck price's text comes from the bean's string form, while the visibility
                // test below compares the double.
                double showPrice = productsBean.getShowprice();
                String showStringPrice= productsBean.getShowpriceString();
                if(TextUtils.isEmpty(showStringPrice)){
                    holder.huaPriceTv.setText("0元");
                }else{
                    holder.huaPriceTv.setText(CommonUtils.getDoubleStringDefault9999(showStringPrice)+"元");
                }
                // The struck price stays only when the prices differ both as doubles and as their
                // string forms. Real 9.9 with shown 19.9 keeps it visible; 9.9 with 9.9 hides it.
                if(realPrice != showPrice && !String.valueOf(realPrice).equals(String.valueOf(showPrice))){
                    holder.huaPriceTv.setVisibility(View.VISIBLE);
                }else{
                    holder.huaPriceTv.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return mListData!=null&&!mListData.isEmpty()?mListData.size() : 0;
    }



    /**
     * Looks up each row view once and installs one click listener per holder, reusing the same
     * listener across every item the holder is later bound to.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private TextView   st_title;
        private TextView   st_subtitle;
        private View tv_flag;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;
        private TextView tv_count;
        private View rl_count;

        public MyHomeViewViewHolder(View view) {
            super(view);
            main_img = (SimpleDraweeView) view.findViewById(R.id.home_vip_main_img);
            tv_flag = view.findViewById(R.id.tv_flag);
            st_title = (TextView) view.findViewById(R.id.st_title);
            st_subtitle = view.findViewById(R.id.st_subtitle);
            home_vip_price_tv = view.findViewById(R.id.realityprice_tv);
            huaPriceTv = view.findViewById(R.id.huaprice_tv);
            // setFlags replaces every paint flag, so anti-aliasing is OR'd back in together with
            // the strike-through.
            huaPriceTv.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线
            tv_count = view.findViewById(R.id.ablum_count);
            rl_count = view.findViewById(R.id.rl_count_withjump);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These two animators run at the same time, growing the card by 5% in both
                    // axes and back over 300 ms; navigation starts right after, without waiting
                    // for them.
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                    StoryLayoutItem storyLayoutItem = (StoryLayoutItem) view.getTag();
                    if(storyLayoutItem !=null){
                        // Route: a "01" story with a product logs an event and opens the detail
                        // screen with the story; any other story goes to clickStory; a "01" album
                        // with a product opens the detail screen with no story; any other album
                        // opens its album list.
                        if("story".equals(storyLayoutItem.contenttype)){
                            StoryBean storyBean = storyLayoutItem.story;
                            String feeType = storyBean.getFeetype();
                            CommonProductsBean productsBean = storyBean.getProduct();
                            if("01".equals(feeType)){//收费
                                // A "01" story without a product gets only the animation.
                                if(productsBean!=null){
                                    // Logs the product name through the analytics recorder before
                                    // the detail screen opens.
                                    AnalysisBehaviorPointRecoder.home_vip_story(productsBean.getProductname());
                                    VipProductDetailActivity.startActivity(mContext,productsBean,storyBean,"home");
                                }
                            }else{
                                clickStory(storyBean);
                            }
                        }else if("ablum".equals(storyLayoutItem.contenttype)||"ablum".equals(storyLayoutItem.contenttype)){
                            AblumBean ablumItem = storyLayoutItem.ablum;
                            if(ablumItem!=null){
                                String feeType = ablumItem.getFeetype();
                                CommonProductsBean productsBean = ablumItem.getProduct();
                                if("01".equals(feeType)){//收费
                                    if(productsBean!=null){
                                        AnalysisBehaviorPointRecoder.home_vip_story(productsBean.getProductname());
                                        VipProductDetailActivity.startActivity(mContext,productsBean,null,"home");
                                    }
                                }else{
                                    // A non-"01" album opens its story list, with the album bean
                                    // passed along.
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
     * Hands the story to CommonUtils.clickStory with the adapter's constructor context.
     */
    private void clickStory(StoryBean sb) {
        CommonUtils.clickStory(sb, mContext);
    }
}
