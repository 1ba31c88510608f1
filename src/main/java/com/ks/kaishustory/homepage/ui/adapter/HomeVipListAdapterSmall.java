/*
 * Binds a list of home VIP entries into rows of R.layout.item_home_vipstory, where each entry is a
 * special, a story or an album chosen by its contenttype. setListData supplies the list together
 * with a StoryCustomShowItem and redraws everything. onBindViewHolder fills title, subtitle and
 * cover, fills the price views of paid entries through updateProductPrice, and puts the item in
 * the row's tag. The holder's click listener reads that tag back and opens a special page, a
 * product detail page, a story lookup or an album list. notifyItemChangeBuyed changes beans in
 * place and refreshes rows, so setListData must have run first.
 */
package com.ks.kaishustory.homepage.ui.adapter;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

public class HomeVipListAdapterSmall extends RecyclerView.Adapter<HomeVipListAdapterSmall.MyHomeViewViewHolder> {

    /**
     * Context from the constructor; every navigation call in the click listener and in clickStory
     * starts from it rather than from the clicked view.
     */
    private Context mContext;
    private List<StoryLayoutItem> mListData;
    /**
     * Section object from setListData; onBindViewHolder attaches it to every row under the
     * R.id.layout_group_exposure tag key.
     */
    private StoryCustomShowItem st;
    private ExposureDataManager instance;

    public HomeVipListAdapterSmall(Context context) {
        mContext = context;
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Replaces both the list and the section object, then redraws all rows. The list is kept by
     * reference, so later edits made through getListData or notifyItemChangeBuyed show up at the
     * next bind.
     */
    public void setListData(StoryCustomShowItem showItem, List<StoryLayoutItem> listData) {
        this.st = showItem;
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Marks every row whose product id matches as bought and redraws only those rows. Stories take
     * the product from item.story, and albums take it from item.ablum when that is present;
     * specials never match. Example: rows whose product ids are [5, 9, 5], searched with productid
     * 5, update and refresh positions 0 and 2.
     */
    public void notifyItemChangeBuyed(final int productid){
        for (int i = 0; i < mListData.size(); i++) {
            StoryLayoutItem item= mListData.get(i);
            CommonProductsBean product = null;
            if("story".equals(item.contenttype)){
                product = item.story.getProduct();
            }else if("ablum".equals(item.contenttype) && item.ablum != null){
                product = item.ablum.getProduct();
            }
            if(product != null && product.getProductid() == productid){
                product.setAlreadybuy(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory, parent, false);
        return new MyHomeViewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem item = mListData.get(position);
        if (item == null) {
            return;
        }
        // The plain tag is what the click listener reads back. The keyed tag carries st for any
        // code that looks up R.id.layout_group_exposure on the row.
        holder.itemView.setTag(item);
        holder.itemView.setTag(R.id.layout_group_exposure,st);
        // Rows are recycled, so each branch resets the visibility of every view it uses. The album
        // count is hidden here, and only the album branch turns it back on.
        holder.rl_count.setVisibility(View.GONE);
        // Specials have no price, so both price views become INVISIBLE and keep their space, while
        // the flag is removed with GONE.
        if ("special".equals(item.contenttype)) {
            ZTspecial special = item.special;
            if(special==null)
                return;
            holder.st_title.setText(special.name);
            if (TextUtils.isEmpty(special.subhead)) {
                holder.st_subtitle.setVisibility(View.GONE);
            } else {
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(special.subhead);
            }
            if (holder.rl_count != null) {
                holder.rl_count.setVisibility(View.GONE);
            }
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.tv_flag.setVisibility(View.GONE);
        } else if ("story".equals(item.contenttype)) {
            StoryBean story = item.story;
            holder.st_title.setText(story.getStoryname());
            if (TextUtils.isEmpty(story.getSubhead())) {
                holder.st_subtitle.setVisibility(View.GONE);
            } else {
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(story.getSubhead());
            }
            // Feetype "01" is the paid case. It shows both prices and the corner flag first, and
            // the checks below then narrow them.
            if ("01".equals(story.getFeetype())) {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                holder.huaPriceTv.setVisibility(View.VISIBLE);
                holder.tv_flag.setVisibility(View.VISIBLE);

                // The label type comes from item.product, while the prices below come from
                // story.getProduct(). Label types 1 through 6 show the round VIP icon, and any
                // other value hides the flag.
                CommonProductsBean productsBean = item.product;
                if(productsBean != null){
                    int leftTopTagType = productsBean.getVipLabelType();
                    if(leftTopTagType == 1 ||
                            leftTopTagType == 2 ||
                            leftTopTagType == 3 ||
                            leftTopTagType == 4 ||
                            leftTopTagType == 5 ||
                            leftTopTagType == 6){
                        SimpleDraweeView tv_ablum_flag = (SimpleDraweeView) holder.tv_flag;
                        tv_ablum_flag.setImageResource(R.drawable.icon_vip_tag_round);
                    }else{
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }

                updateProductPrice(holder, story.getProduct());
            } else {
                holder.tv_flag.setVisibility(View.GONE);
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
            }
        } else if ("ablum".equals(item.contenttype)) {
            AblumBean ablum = item.ablum;
            if(ablum==null)
                return;
            holder.rl_count.setVisibility(View.VISIBLE);
            // The story count gets the 个 suffix, so 12 becomes "12个".
            holder.tv_count.setText(String.format("%d个", ablum.getStorycount()));
            holder.st_title.setText(ablum.getAblumname());
            if (TextUtils.isEmpty(ablum.getSubhead())) {
                holder.st_subtitle.setVisibility(View.GONE);
            } else {
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(ablum.getSubhead());
            }
            if ("01".equals(ablum.getFeetype())) {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                holder.huaPriceTv.setVisibility(View.VISIBLE);
                holder.tv_flag.setVisibility(View.VISIBLE);
                // The album flag image is loaded from the URL kept in PrefStore, and only when
                // that URL is not empty.
                if(!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                    SimpleDraweeView tv_ablum_flag = (SimpleDraweeView) holder.tv_flag;
                    tv_ablum_flag.setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                }
                updateProductPrice(holder, ablum.getProduct());
            } else {
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
                holder.tv_flag.setVisibility(View.GONE);
            }
        }

        // An empty cover URL clears the image with a null Uri, so a recycled row does not keep the
        // previous cover.
        if (!TextUtils.isEmpty(item.coverurl)) {
            holder.main_img.setImageURI(Uri.parse(item.coverurl));
        } else {
            holder.main_img.setImageURI((Uri) null);
        }
    }

    /**
     * A null product leaves the price views shown as the caller set them, with no text. A viewable
     * product hides both prices.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean product) {
        if (product == null) {
            holder.home_vip_price_tv.setText("");
            holder.huaPriceTv.setText("");
            return;
        }
        if (product.isAvailableViewProduct()) {
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(product.getStringRealityprice());
            holder.huaPriceTv.setText(product.getStringShowprice());
            // The struck-through price shows only when the two prices differ both by != and by
            // their String.valueOf text. For example, 10 against 20 shows both prices, while equal
            // prices hide the struck one.
            if (product.getRealityprice() != product.getShowprice() && !(String.valueOf(product.getRealityprice()).equals(String.valueOf(product.getShowprice())))) {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows bind before setListData.
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Inner (non-static), so the click listener can reach mContext and clickStory of the owning
     * adapter.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;

        private View rl_count;
        private View tv_flag;
        private TextView tv_count;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            main_img = itemView.findViewById(R.id.home_vip_main_img);
            tv_flag = itemView.findViewById(R.id.tv_flag);
            st_title = itemView.findViewById(R.id.st_title);
            st_subtitle = itemView.findViewById(R.id.st_subtitle);
            home_vip_price_tv = itemView.findViewById(R.id.realityprice_tv);
            huaPriceTv = itemView.findViewById(R.id.huaprice_tv);
            // Strike-through plus anti-aliasing is set on the paint once per holder, so the struck
            // price style survives every rebind.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//删除线

            tv_count = itemView.findViewById(R.id.ablum_count);
            rl_count = itemView.findViewById(R.id.rl_count_withjump);

            // One listener per holder. It pulses the row to 105% and back over 300 ms on both
            // axes, then acts on the StoryLayoutItem that onBindViewHolder left in the tag. A row
            // whose tag was never set does nothing.
            itemView.setOnClickListener(v->{
                ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                StoryLayoutItem item = (StoryLayoutItem) v.getTag();
                if(item != null) {
                    if ("special".equals(item.contenttype)) {
                        // Only specials with a positive id open SpecialActivity.
                        ZTspecial special = item.special;
                        if(special!=null && special.id>0)
                            SpecialActivity.startActivity(mContext, special.id);
                    }else if ("story".equals(item.contenttype)) {
                        StoryBean story = item.story;
                        // A story that still needs buying opens the product detail page with
                        // source "home" and records the product name. Any other story goes to
                        // clickStory.
                        if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                            CommonProductsBean product = story.getProduct();
                            //普通单品进详情页
                            KaishuJumpUtils.jumpVipProductDetail(mContext, product, story, "home");
                            AnalysisBehaviorPointRecoder.home_vip_story(product.getProductname());
                        } else {
                            clickStory(story);
                        }
                    } else if ("ablum".equals(item.contenttype)) {
                        AblumBean ablum = item.ablum;
                        if(ablum==null)
                            return;
                        String feetype = ablum.getFeetype();
                        CommonProductsBean product = ablum.getProduct();
                        // Paid albums always open the product detail page. Unlike stories, there
                        // is no isNeedToBuy check here; without a product nothing opens.
                        if ("01".equals(feetype)) {
                            if (product == null)
                                return;
                            KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "home");
                            AnalysisBehaviorPointRecoder.home_vip_story(product.getProductname());
                        }else{
                            SystemAblumListActivity.startActivity(mContext, ablum);
                        }
                    }
                }
            });
        }
    }

    /**
     * A playable story is handed on by its storyid alone, and the rest is left to
     * CommonNetRepUtil.getGlobalStoryInfo.
     */
    private void clickStory(StoryBean story) {
        CommonNetRepUtil.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

}
