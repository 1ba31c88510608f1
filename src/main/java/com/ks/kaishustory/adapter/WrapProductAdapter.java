/*
 * Shows a product list as rows with a cover image, title, optional subtitle, item count and price,
 * and opens a product's detail page on tap. Callers supply the rows through setListData, which
 * also decides whether taps open the detail page in its bought-order mode. notifyItemChangeBuyed
 * and notifyAllBuyed then mark rows bought in place and redraw them. The bAllBuy flag links those
 * update methods to updateProductPrice: once the whole list is bought, the purchased label is
 * hidden as well. Each bound row carries its bean as the view tag, and the holder's click listener
 * reads it back.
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

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class WrapProductAdapter extends RecyclerView.Adapter<WrapProductAdapter.MyHomeViewViewHolder> {

    /**
     * Hold the constructor's context, the parent product id (used only as current-product-id in
     * click analytics) and the source code that is forwarded to analytics and to the detail page.
     */
    private Context mContext;
    private int mParentProductId;

    private List<CommonProductsBean> mListData;
    private String mSourceCode;
    private boolean isFromBuyedPage;

    /**
     * Makes updateProductPrice hide the purchased label as well as the strikethrough price. Inside
     * this class it is only ever set to true, though setAllBuyed also accepts false from callers.
     */
    boolean bAllBuy = false;

    public WrapProductAdapter(Context activity, int productid, String sourceCode) {
        mContext = activity;
        mParentProductId = productid;
        mSourceCode = sourceCode;
    }

    public void setAllBuyed(boolean isAllBuy) {
        bAllBuy = isAllBuy;
    }

    /**
     * Keeps the given list reference as is and redraws every row; the bought-order flag takes
     * effect on later taps.
     */
    public void setListData(List<CommonProductsBean> listItems, boolean isFromBuyedOrder) {
        mListData = listItems;
        isFromBuyedPage = isFromBuyedOrder;
        notifyDataSetChanged();
    }

    public List<CommonProductsBean> getListData() {
        return mListData;
    }

    /**
     * Requires a non-null list. Only the first non-null row whose product id matches is marked
     * bought and redrawn, and the full-list check below runs even when no id matched. If no
     * non-null row still reports isNotbuyed, it posts VipDetailSubBuyedEvent on the bus, sets
     * bAllBuy and redraws everything so the purchased labels disappear.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean productsBean = mListData.get(i);
            if (productsBean != null && productsBean.getProductid() == productid) {
                productsBean.setAlreadybuy(1);
                notifyItemChanged(i);
                break;
            }
        }

        // Null rows are skipped here, so an empty list or a list holding only nulls counts as all
        // bought and still posts the event.
        boolean isAllBuyed = true;
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean productsBean = mListData.get(i);
            if (productsBean != null && productsBean.isNotbuyed()) {
                isAllBuyed = false;
                break;
            }
        }

        if (isAllBuyed) {
            BusProvider.getInstance().post(new VipDetailSubBuyedEvent());
            setAllBuyed(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every non-null row bought and sets bAllBuy without the per-row scan; unlike
     * notifyItemChangeBuyed, it posts no VipDetailSubBuyedEvent.
     */
    public void notifyAllBuyed() {
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean productsBean = mListData.get(i);
            if (productsBean != null) {
                productsBean.setAlreadybuy(1);
            }
        }
        setAllBuyed(true);
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHomeViewViewHolder holder = new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrapproduct, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        // With no list, or with a null row below, it returns without touching the views, so the
        // recycled holder keeps whatever it showed last.
        if (mListData == null || mListData.isEmpty()) return;

        CommonProductsBean vipItem = mListData.get(position);
        if (vipItem == null) {
            return;
        }
        // The click listener in MyHomeViewViewHolder reads this tag to learn which product was
        // tapped.
        holder.itemView.setTag(vipItem);

        // The count badge shows only for a positive count, e.g. 12 becomes "12个"; zero or a
        // negative count hides it.
        if (vipItem.getStorycount() > 0) {
            holder.rl_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(vipItem.getStorycount() + "个");
        } else {
            holder.rl_count.setVisibility(View.GONE);
        }

        holder.st_title.setText(vipItem.getProductname());
        if (TextUtils.isEmpty(vipItem.getSubhead())) {
            holder.st_subtitle.setVisibility(View.GONE);
        } else {
            holder.st_subtitle.setVisibility(View.VISIBLE);
            holder.st_subtitle.setText(vipItem.getSubhead());
        }

        int contentType = vipItem.getContenttype();
        // Both price views are reset to visible because holders are recycled; updateProductPrice
        // then hides whichever one the row's state does not need.
        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
        holder.huaPriceTv.setVisibility(View.VISIBLE);
        updateProductPrice(holder, vipItem);

        // An empty or null icon URL clears the image, so a recycled row does not keep the previous
        // cover.
        if (!TextUtils.isEmpty(vipItem.getHomeiconurl())) {
            holder.main_img.setImageURI(Uri.parse(vipItem.getHomeiconurl()));
        } else {
            holder.main_img.setImageURI((Uri) null);
        }

        // Only the last row gets 5dp of horizontal padding, set through CommonUtils.dp2px; the
        // others keep item_wrapproduct's 8dp.
        if (position == getListData().size() - 1) {
            int padding = CommonUtils.dp2px(5);
            holder.itemView.setPadding(padding, 0, padding, 0);
        } else {
            // Rows other than the last also get 8dp at top and bottom, while the last row gets no
            // vertical padding.
            int padding = CommonUtils.dp2px(8);
            holder.itemView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Bought rows hide the strikethrough price and show the purchased label, and that label is
     * hidden too once bAllBuy is set. Unbought rows show the reality price next to the
     * struck-through show price.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean productsBean) {
        if (productsBean == null) {
            return;
        }
        if (productsBean.isAlreadybuyed()) {
            holder.huaPriceTv.setVisibility(View.GONE);
            if (bAllBuy) {
                holder.home_vip_price_tv.setVisibility(View.GONE);
            } else {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            }
            holder.home_vip_price_tv.setText("已购买");
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(productsBean.getStringRealityprice());
            holder.huaPriceTv.setText(productsBean.getStringShowprice());
            // The struck-through price appears only when the two prices differ both by != and by
            // their String.valueOf text; if either comparison finds them equal, e.g. both 9.9, it
            // is hidden.
            if (productsBean.getRealityprice() != productsBean.getShowprice() && !String.valueOf(productsBean.getRealityprice()).equals(String.valueOf(productsBean.getShowprice()))) {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }


    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView main_img;
        private View tv_flag;

        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;
        private View rl_count;
        private TextView tv_count;

        public MyHomeViewViewHolder(View view) {
            super(view);
            main_img = (SimpleDraweeView) view.findViewById(R.id.home_vip_main_img);

            tv_flag = view.findViewById(R.id.tv_flag);
            st_title = (TextView) view.findViewById(R.id.st_title);
            st_subtitle = (TextView) view.findViewById(R.id.st_subtitle);
            home_vip_price_tv = (TextView) view.findViewById(R.id.realityprice_tv);
            huaPriceTv = (TextView) view.findViewById(R.id.huaprice_tv);
            // setFlags replaces the paint's flags, so this price is always drawn struck through
            // and anti-aliased. It is set once per holder because no bind step changes it.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tv_count = (TextView) view.findViewById(R.id.ablum_count);
            rl_count = view.findViewById(R.id.rl_count_withjump);
            // Each tap plays a 300 ms pulse that scales the row to 105% on both axes and back. If
            // the row has a bean tag, it then logs the click and opens the detail page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f);
                    animatorY.setDuration(300);
                    animatorY.start();

                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f);
                    animatorX.setDuration(300);
                    animatorX.start();
                    CommonProductsBean commonProductsBean = (CommonProductsBean) view.getTag();
                    if (commonProductsBean != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("current-product-id", "" + mParentProductId);
                        jsonObject.put("click-product-id", "" + commonProductsBean.getProductid());
                        // Content types 4 and 7 go to the mama detail click event and all others
                        // to the VIP story event; both get the JSON with the parent id and the
                        // clicked id as strings.
                        if (commonProductsBean.getContenttype() == 4 || commonProductsBean.getContenttype() == 7) {
                            AnalysisBehaviorPointRecoder.mama_detail_product_click(jsonObject.toString(), mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_product_click(jsonObject.toString(), mSourceCode);
                        }
                        // Rows from the bought-order page open the detail in bought-order mode
                        // with the icon URL; other rows pass no icon URL.
                        if (isFromBuyedPage) {
                            VipProductDetailActivity.startActivityOrderBuyed(mContext, commonProductsBean, commonProductsBean.getHomeiconurl(), mSourceCode);
                        } else {
                            VipProductDetailActivity.startActivity(mContext, commonProductsBean, null, mSourceCode);
                        }
                    }
                }
            });
        }
    }
}
