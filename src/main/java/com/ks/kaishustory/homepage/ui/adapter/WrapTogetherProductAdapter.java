/*
 * Shows bundled products as RecyclerView cards with a title, cover, current price and
 * struck-through original price. Tapping a card or its play button opens a detail or album screen.
 * Purchase state comes from two sources: each bean's own bought flag, and the adapter-wide bAllBuy
 * flag, which overrides every row once it is set. The host fills the list with setListData and
 * then reports purchases through notifyItemChangeBuyed or notifyAllBuyed. Both notify methods must
 * run after setListData, because they iterate the list without a null check. Taps also record
 * analytics events tagged with the parent product id and the page source code.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ProductAlbumDataHelper;

import java.util.List;

public class WrapTogetherProductAdapter extends RecyclerView.Adapter<WrapTogetherProductAdapter.MyHomeViewViewHolder> {

    /**
     * Null until setListData is called; getItemCount and onBindViewHolder treat null as empty. The
     * list is held by reference, so beans marked bought here are the caller's own objects.
     */
    private List<CommonProductsBean> mListData;
    private Context mContext;
    private int mParentProductId;
    /**
     * Only its bought flag is read, to fill is_buyed in click events for content types other than
     * 4 and 7; a null value yields N.
     */
    private CommonProductsBean mProductData;
    /**
     * Passed to every analytics call and to the detail screens opened from card taps; the
     * play-button fallback route uses a fixed source instead.
     */
    private String mSourceCode;

    public WrapTogetherProductAdapter(Context mContext, CommonProductsBean productData, int mainProductId, String page_source) {

        this.mContext = mContext;
        this.mParentProductId = mainProductId;
        this.mProductData = productData;
        this.mSourceCode = page_source;
    }

    /**
     * Chooses the detail entry point for card taps: the bought-order variant when true, the normal
     * one otherwise.
     */
    private boolean isFromBuyedPage;

    public void setListData(List<CommonProductsBean> mListData, boolean isFromBuyedPage) {
        this.mListData = mListData;
        this.isFromBuyedPage = isFromBuyedPage;
        notifyDataSetChanged();
    }

    /**
     * 将指定商品标记为已购买，若全部已购买则通知外层
     */
    public void notifyItemChangeBuyed(int productid) {
        //标记对应商品已购买
        boolean isAllBuyed = true;
        // Marks only the first bean whose id matches and refreshes that row alone. An id that is
        // not in the list changes nothing here but still reaches the all-bought check below.
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean bean = mListData.get(i);
            if (bean != null && bean.getProductid() == productid) {
                bean.setAlreadybuy(1);
                notifyItemChanged(i);//通过下标
                break;
            }
        }

        //如果数据源都已经支付了
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean bean = mListData.get(i);
            if (bean != null && bean.isNotbuyed()) {
                //找到一个没有被支付的
                isAllBuyed = false;
                break;
            }
        }
        // The second loop stops at the first unbought bean. Example: with three beans, two bought
        // earlier, marking the third leaves none unbought, so the event is posted, bAllBuy is set
        // and every row is redrawn. If one bean stays unbought, only the single row refreshed
        // above changes.
        if (isAllBuyed) {
            BusProvider.getInstance().post(new VipDetailSubBuyedEvent());
            setAllBuyed(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag read by isAllBuyed without refreshing; once true, every row shows as bought
     * whatever its own bean says.
     */
    public void setAllBuyed(boolean isAllBuyed) {
        this.bAllBuy = isAllBuyed;
    }

    /**将所有商品标记为已购买 */
    public void notifyAllBuyed() {
        // Unlike notifyItemChangeBuyed, this marks every non-null bean and sets the flag without
        // checking the list, and it posts no VipDetailSubBuyedEvent.
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean bean = mListData.get(i);
            if (bean != null) {
                bean.setAlreadybuy(1);
            }
        }
        setAllBuyed(true);
        notifyDataSetChanged();
    }

    /**
     * Adapter-wide bought state; it starts false, and within this class it changes only through
     * setAllBuyed.
     */
    boolean bAllBuy = false;

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrapproduct, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (null == mListData || mListData.isEmpty()) {
            return;
        }
        CommonProductsBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }

        // Both views carry the bean so that their click listeners, built once per holder, act on
        // whichever item the recycled holder currently shows.
        holder.itemView.setTag(bean);
        holder.iv_play_button.setTag(bean);

        // Count text is written only for positive counts, and its container is hidden on every
        // bind regardless.
        if (bean.getStorycount() > 0) {
            holder.tv_count.setText(String.format("%d个", bean.getStorycount()));
        }
        holder.rl_count.setVisibility(View.GONE);

        holder.st_title.setText(bean.getProductname());

        boolean isBuyed = isAllBuyed();
        boolean currentItemIsBuy = bean.isAlreadybuyed();
        if (isBuyed || currentItemIsBuy) {
            holder.st_subtitle.setVisibility(View.GONE);
            holder.st_subtitle.setText("已购买");
        } else {
            holder.st_subtitle.setVisibility(View.VISIBLE);
            holder.st_subtitle.setText(bean.getStringRealityprice());
        }

        // Both price views are made visible first; updateProductPrice then hides whichever ones
        // the purchase state or the price comparison calls for.
        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
        holder.huaPriceTv.setVisibility(View.VISIBLE);
        updateProductPrice(holder, bean);

        // The cover is requested as WebP at a 100dp-square pixel size, and only when a URL is
        // present.
        if (!TextUtils.isEmpty(bean.getHomeiconurl())) {
            FrescoUtils.setImageWebpUrl(mContext, holder.main_img, bean.getHomeiconurl(), CommonUtils.dp2px(100),CommonUtils.dp2px(100));
        }

    }

    /**
     * Bought rows, by adapter flag or bean flag, hide both price views. Other rows show the
     * current price and show the original price only when it differs.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean item) {
        if (null == item) {
            return;
        }
        boolean isAllBuyed = isAllBuyed();

        if (isAllBuyed || item.isAlreadybuyed()) {
            holder.huaPriceTv.setVisibility(View.GONE);
            holder.home_vip_price_tv.setVisibility(View.GONE);
            holder.home_vip_price_tv.setText("已购买");
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(item.getStringRealityprice());
            holder.huaPriceTv.setText(item.getStringShowprice());

            //原价标显判断
            if (item.getRealityprice() != item.getShowprice() && !(String.valueOf(item.getRealityprice()).equals(String.valueOf(item.getShowprice())))) {
                // Both the numbers and their string forms must differ. For example, a current
                // price of 9.9 against an original of 19.9 shows the struck price, while equal
                // prices hide it.
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.GONE);
            }
        }

    }

    public List<CommonProductsBean> getListData() {
        return mListData;
    }

    /**
     * Looks its views up once and installs the card and play-button listeners, which read the bean
     * from the tapped view's tag.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView main_img;
        private View tv_flag;

        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;

        private TextView tv_count;
        private View rl_count;

        private ImageView iv_play_button;

        public MyHomeViewViewHolder(View itemView) {
            super(itemView);

            main_img = itemView.findViewById(R.id.home_vip_main_img);
            tv_flag = itemView.findViewById(R.id.tv_flag);

            st_title = itemView.findViewById(R.id.st_title);
            st_subtitle = itemView.findViewById(R.id.st_subtitle);
            home_vip_price_tv = itemView.findViewById(R.id.realityprice_tv);
            huaPriceTv = itemView.findViewById(R.id.huaprice_tv);
            // Replaces the paint flags with strike-through plus anti-aliasing, once per holder, so
            // the original price always renders crossed out.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tv_count = itemView.findViewById(R.id.ablum_count);
            rl_count = itemView.findViewById(R.id.rl_count_withjump);
            iv_play_button = itemView.findViewById(R.id.iv_play_button);

            itemView.setOnClickListener(v -> {

                // Both axes grow 5% and return over 300 ms; navigation starts right away rather
                // than after the animation.
                ObjectAnimator bounceAnim = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300);
                bounceAnim.start();
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300);
                scaleDownX.start();

                CommonProductsBean temp = (CommonProductsBean) v.getTag();
                if (temp != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("current-product-id", "" + mParentProductId);
                    jsonObject.put("click-product-id", "" + temp.getProductid());
                    // Content types 4 and 7 log the mama detail event without is_buyed; every
                    // other type logs the story event with is_buyed set to Y or N from the parent
                    // product.
                    if (temp.getContenttype() == 4 || temp.getContenttype() == 7) {
                        AnalysisBehaviorPointRecoder.mama_detail_product_click(jsonObject.toString(), mSourceCode);
                    } else {
                        jsonObject.put("is_buyed", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.vip_story_product_click(jsonObject.toString(), mSourceCode);
                    }

                    // Bought-page taps open the bought-order entry with the cover URL and return,
                    // skipping the normal entry below.
                    if (isFromBuyedPage) {
                        VipProductDetailActivity_N.startActivityOrderBuyed(mContext, temp, temp.getHomeiconurl(), mSourceCode, 0);
                        return;
                    }

                    VipProductDetailActivity_N.startActivity(mContext, temp, null, mSourceCode, 0);
                }
            });

            iv_play_button.setOnClickListener(v -> {
                CommonProductsBean commonProductsBean = (CommonProductsBean) v.getTag();
                // Grows the button to 1.15 over 300 ms, and navigation waits until the animation
                // ends or is cancelled.
                PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f);
                PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.15f);
                ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(v, sy, sx);
                bounceAnim.setDuration(300);
                bounceAnim.addListener(new Animator.AnimatorListener() {
                    // Prevents a second navigation, since a cancelled animator also reports its
                    // end.
                    private boolean jumped;

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!jumped) {
                            jumped = true;
                            jumpOnlyOneAlbum(mContext, commonProductsBean);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (!jumped) {
                            jumped = true;
                            jumpOnlyOneAlbum(mContext, commonProductsBean);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                bounceAnim.start();
            });
        }
    }

    /**
     * 可查看时进入专辑详情，否则跳转到详情页中部尝试播放
     */
    private void jumpOnlyOneAlbum(Context context, CommonProductsBean commonProductsBean) {

        if (commonProductsBean == null) {
            return;
        }

        // Viewable products log a play click with the content and product ids and open the album
        // detail; all others open the product detail scrolled to its middle section.
        if (commonProductsBean != null && commonProductsBean.isAvailableViewProduct()) {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("play_type", "play");
            jsonObject.put("content_id", commonProductsBean.getContentid());
            jsonObject.put("content_type", "album");
            jsonObject.put("product_id", commonProductsBean.getProductid());
            AnalysisBehaviorPointRecoder.vip_story_play_click(jsonObject.toString(), mSourceCode);
            ProductAlbumDataHelper.get().startProductDetailActivity(context, commonProductsBean, 0);
        } else {
            // The static play-attempt flag is set before the launch, and this route uses the fixed
            // source vip-story rather than mSourceCode.
            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
            VipProductDetailActivity_N.startActivityToMiddle(context, commonProductsBean, null, "vip-story", 0);
        }

    }

    private boolean isAllBuyed() {
        //全部商品是否都已购买
        return bAllBuy;
    }

    @Override
    public int getItemCount() {
        return ((null == mListData || mListData.isEmpty()) ? 0 : mListData.size());
    }
}
