/*
 * Binds a list of StoryLayoutItem entries to item_home_vipstory cards in a RecyclerView and opens
 * a screen when a card is tapped. Each item's contenttype, one of "special", "story" or "ablum",
 * picks which bean supplies the title, subtitle and price. For story and ablum items with feetype
 * "01", the flag image and prices are shown through updateProductPrice. onBindViewHolder stores
 * the item as the card's view tag, and the click listener, set once per holder, reads that tag
 * back, so a recycled card acts on the item last bound to it. notifyItemChangeBuyed edits product
 * beans in the shared list and rebinds the affected rows.
 */
package com.ks.kaishustory.adapter.hometab;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.StringUtils;

import java.util.List;

public class HomeVipListAdapterSmall extends RecyclerView.Adapter<HomeVipListAdapterSmall.MyHomeViewViewHolder> {

    /**
     * Backing list shared with callers: setListData keeps the caller's list reference and
     * getListData returns it, so notifyItemChangeBuyed changes beans the caller also sees; null
     * means no rows.
     */
    private List<StoryLayoutItem> mListData;
    /**
     * The constructor argument, not the parent view's context; the click handlers and clickStory
     * use it to start activities.
     */
    private Context mContext;

    public HomeVipListAdapterSmall(Context activity) {
        mContext = activity;
    }

    /**
     * 设置列表数据
     *
     * @param listItems
     */
    public void setListData(List<StoryLayoutItem> listItems) {
        // Replaces the list reference and redraws every row; passing null empties the adapter
        // because getItemCount then returns 0.
        mListData = listItems;
        notifyDataSetChanged();
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * 根据商品id更新某一个item数据
     *
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid) {
        // Scans every row rather than stopping at the first hit, so a product shown in several
        // rows is marked in all of them; special items are skipped because no product is read for
        // them. mListData must be set before this is called, since size() is called on it
        // directly.
        for (int i = 0; i < mListData.size(); i++) {
            StoryLayoutItem item = mListData.get(i);
            CommonProductsBean productsBean = null;
            if ("story".equals(item.contenttype)) {
                productsBean = item.story.getProduct();
            } else if ("ablum".equals(item.contenttype) && item.ablum != null) {
                productsBean = item.ablum.getProduct();
            }

            // Matching rows get alreadybuy set to 1 and are rebound; on rebind, updateProductPrice
            // consults isAlreadybuyed to decide whether the prices show.
            if (productsBean != null && productsBean.getProductid() == productid) {
                productsBean.setAlreadybuy(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated card itself.
        MyHomeViewViewHolder holder = new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem vipItem = mListData.get(position);
        if (vipItem != null) {
            // The click listener reads this tag back, so it is set on every bind before any
            // content branch can return early.
            holder.itemView.setTag(vipItem);
            // Cards are recycled, so the album count badge is hidden first and only the ablum
            // branch turns it back on; every branch likewise sets the price and flag visibility
            // explicitly.
            holder.rl_count.setVisibility(View.GONE);
            if ("special".equals(vipItem.contenttype)) {
                ZTspecial zTspecial = vipItem.special;
                if (zTspecial == null) {
                    return;
                }
                holder.st_title.setText(zTspecial.name);
                if (TextUtils.isEmpty(zTspecial.subhead)) {
                    holder.st_subtitle.setVisibility(View.GONE);
                } else {
                    holder.st_subtitle.setVisibility(View.VISIBLE);
                    holder.st_subtitle.setText(zTspecial.subhead);
                }
                if (holder.rl_count != null) {
                    holder.rl_count.setVisibility(View.GONE);
                }
                // Prices use INVISIBLE rather than GONE, so they still take up their layout space,
                // while the flag uses GONE and gives up its space.
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
                holder.tv_flag.setVisibility(View.GONE);
            } else if ("story".equals(vipItem.contenttype)) {
                StoryBean ss = vipItem.story;
                holder.st_title.setText(ss.getStoryname());
                if (TextUtils.isEmpty(ss.getSubhead())) {
                    holder.st_subtitle.setVisibility(View.GONE);
                } else {
                    holder.st_subtitle.setVisibility(View.VISIBLE);
                    holder.st_subtitle.setText(ss.getSubhead());
                }

                String feeType = ss.getFeetype();
                // Only feetype "01" shows the flag and prices; any other value, including null,
                // hides them.
                if ("01".equals(feeType)) {
                    holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                    holder.huaPriceTv.setVisibility(View.VISIBLE);
                    holder.tv_flag.setVisibility(View.VISIBLE);
                    // tv_flag is declared as a plain View and cast to SimpleDraweeView here. The
                    // image URL comes from PrefStore and is applied only when non-empty; otherwise
                    // the flag keeps whatever image it last had.
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())) {
                        ((SimpleDraweeView) holder.tv_flag).setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                    }
                    updateProductPrice(holder, ss.getProduct());
                } else {
                    holder.tv_flag.setVisibility(View.GONE);
                    holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                    holder.huaPriceTv.setVisibility(View.INVISIBLE);
                }
            } else if ("ablum".equals(vipItem.contenttype)) {
                AblumBean aAblum = vipItem.ablum;
                if (aAblum == null) {
                    return;
                }
                holder.rl_count.setVisibility(View.VISIBLE);
                // Example: a storycount of 12 shows as "12个".
                holder.tv_count.setText(aAblum.getStorycount() + "个");

                holder.st_title.setText(aAblum.getAblumname());
                if (TextUtils.isEmpty(aAblum.getSubhead())) {
                    holder.st_subtitle.setVisibility(View.GONE);
                } else {
                    holder.st_subtitle.setVisibility(View.VISIBLE);
                    holder.st_subtitle.setText(aAblum.getSubhead());
                }

                String feeType = aAblum.getFeetype();
                if ("01".equals(feeType)) {
                    holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                    holder.huaPriceTv.setVisibility(View.VISIBLE);
                    holder.tv_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())) {
                        ((SimpleDraweeView) holder.tv_flag).setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                    }
                    updateProductPrice(holder, aAblum.getProduct());
                } else {
                    holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                    holder.huaPriceTv.setVisibility(View.INVISIBLE);
                    holder.tv_flag.setVisibility(View.GONE);
                }
            }
            // Setting a null Uri clears the image, so a recycled card with no cover URL does not
            // keep the previous item's cover.
            if (!TextUtils.isEmpty(vipItem.coverurl)) {
                holder.main_img.setImageURI(Uri.parse(vipItem.coverurl));
            } else {
                holder.main_img.setImageURI((Uri) null);
            }
        }
    }

    /**
     * Bought products hide both prices. Unbought ones show the real price, and the show price
     * struck through only when the two differ. A null product only clears both texts and leaves
     * visibility as the caller set it.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean productsBean) {
        if (productsBean != null) {
            if (productsBean.isAlreadybuyed()) {
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
            } else {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                holder.home_vip_price_tv.setText(productsBean.getStringRealityprice());
                holder.huaPriceTv.setText(productsBean.getStringShowprice());
                // The prices must differ both by != and by their String.valueOf text for the
                // struck-through price to appear; for example, real 9.9 and show 19.9 show both,
                // while equal values hide the struck-through one.
                if (productsBean.getRealityprice() != productsBean.getShowprice() && !String.valueOf(productsBean.getRealityprice()).equals(String.valueOf(productsBean.getShowprice()))) {
                    holder.huaPriceTv.setVisibility(View.VISIBLE);
                } else {
                    holder.huaPriceTv.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.home_vip_price_tv.setText("");
            holder.huaPriceTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return mListData != null && !mListData.isEmpty() ? mListData.size() : 0;
    }

    /**
     * Delegates to CommonNetRepUtil.clickStory with the adapter's context; used for tapped story
     * items whose feetype is not "01".
     */
    private void clickStory(StoryBean sb) {
        CommonNetRepUtil.clickStory(sb, mContext);
    }

    /**
     * Caches the card's child views once per inflated card and installs the single click listener
     * for it.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;
        private TextView st_title, st_subtitle, home_vip_price_tv, huaPriceTv, tv_count;
        private View rl_count;

        public MyHomeViewViewHolder(View view) {
            super(view);
            main_img = (SimpleDraweeView) view.findViewById(R.id.home_vip_main_img);
            tv_flag = view.findViewById(R.id.tv_flag);
            st_title = (TextView) view.findViewById(R.id.st_title);
            st_subtitle = (TextView) view.findViewById(R.id.st_subtitle);
            home_vip_price_tv = (TextView) view.findViewById(R.id.realityprice_tv);
            huaPriceTv = (TextView) view.findViewById(R.id.huaprice_tv);
            // Replaces the paint flags rather than adding to them; strike-through plus
            // anti-aliasing draws the show price as a crossed-out price.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_count = (TextView) view.findViewById(R.id.ablum_count);
            rl_count = view.findViewById(R.id.rl_count_withjump);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pulses the card to 105% and back over 300 ms on both axes; the two animators
                    // start together, and the navigation below runs without waiting for them.
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{1, 1.05f, 1}).setDuration(300).start();
                    ObjectAnimator.ofFloat(view, "scaleX", new float[]{1, 1.05f, 1}).setDuration(300).start();
                    // Reads the item stored by onBindViewHolder, so the action follows the row
                    // currently bound to this card.
                    StoryLayoutItem storyLayoutItem = (StoryLayoutItem) view.getTag();
                    if (storyLayoutItem != null) {
                        if ("special".equals(storyLayoutItem.contenttype)) {
                            ZTspecial zTspecial = storyLayoutItem.special;
                            // Specials open only when the bean exists and its id is positive.
                            if (zTspecial != null && zTspecial.id > 0) {
                                SpecialActivity.startActivity(mContext, zTspecial.id);
                            }
                        } else if ("story".equals(storyLayoutItem.contenttype)) {
                            StoryBean storyBean = storyLayoutItem.story;
                            String feeType = storyBean.getFeetype();
                            CommonProductsBean productsBean = storyBean.getProduct();
                            // Feetype "01" stories with a product log the product name and open
                            // the product detail page with source "home"; without a product
                            // nothing happens. Other stories go through clickStory.
                            if ("01".equals(feeType)) {
                                if (productsBean != null) {
                                    AnalysisBehaviorPointRecoder.home_vip_story(productsBean.getProductname());
                                    VipProductDetailActivity.startActivity(mContext, productsBean, storyBean, "home");
                                }
                            } else {
                                clickStory(storyBean);
                            }
                        } else if ("ablum".equals(storyLayoutItem.contenttype)) {
                            AblumBean ablumItem = storyLayoutItem.ablum;
                            if (ablumItem != null) {
                                String feeType = ablumItem.getFeetype();
                                CommonProductsBean productsBean = ablumItem.getProduct();
                                if ("01".equals(feeType)) {
                                    if (productsBean != null) {
                                        AnalysisBehaviorPointRecoder.home_vip_story(productsBean.getProductname());
                                        // Albums pass null as the story argument; albums whose
                                        // feetype is not "01" open the album list screen instead.
                                        VipProductDetailActivity.startActivity(mContext, productsBean, null, "home");
                                    }
                                } else {
                                    SystemAblumListActivity.startActivity(mContext, ablumItem);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
