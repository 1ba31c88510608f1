/*
 * Shows recommended products in a grid after payment, each cell with name, image and price, and
 * opens the product detail page when a cell is clicked through innerItemListner.
 * createCartRecommendDataList marks every odd-indexed product as a right-hand cell on a
 * computation thread, then passes the built list to setListData on the main thread. convert reads
 * that mark to mirror the cell margins. It also stores the product as the cell's tag, which
 * innerItemListner reads back on click instead of looking it up by position.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShoppingPayResultListAdapter extends BaseQuickAdapter<ShoppingCartRecommendData.RecommendProduct, BaseViewHolder> {

    /**
     * Context passed to ShoppingProductDetailActivity.startActivity when a cell is clicked.
     */
    private Context mContext;

    public ShoppingPayResultListAdapter(Context context) {
        // The adapter starts with no data; rows arrive through setListData.
        super(R.layout.shopping_adapter_selector_item, null);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCartRecommendData.RecommendProduct vipItem, int position) {
        TextView tvTitle = ((TextView)helper.getView(R.id.tvTitle));
        SimpleDraweeView simpleDraweeView = ((SimpleDraweeView)helper.getView(R.id.simpleDraweeView));
        TextView tvPrice = ((TextView)helper.getView(R.id.tvPrice));
        tvTitle.setText(vipItem.getProductName());
        simpleDraweeView.setImageURI(Uri.parse(vipItem.getProductImageUrl()));
        tvPrice.setText(CommonUtils.getNewFormatDouble1204(vipItem.getDefaultPrice()));
        // Both branches set all four margins, since a recycled view still carries the params of
        // the cell it showed before.
        if (vipItem.isRightMargin()){
            // The cast requires the RecyclerView to use a GridLayoutManager. A right-hand cell
            // gets 6dp on its left and 12dp on its right, and the else branch swaps these, so an
            // even cell followed by an odd cell sit 6 + 6 = 12dp apart.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            layoutParams.leftMargin = CommonUtils.dp2px(6);
            layoutParams.rightMargin = CommonUtils.dp2px(12);
            layoutParams.bottomMargin = CommonUtils.dp2px(6);
            layoutParams.topMargin = CommonUtils.dp2px(6);
            helper.getConvertView().setLayoutParams(layoutParams);
        }else{
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            layoutParams.leftMargin = CommonUtils.dp2px(12);
            layoutParams.rightMargin = CommonUtils.dp2px(6);
            layoutParams.bottomMargin = CommonUtils.dp2px(6);
            layoutParams.topMargin = CommonUtils.dp2px(6);
            helper.getConvertView().setLayoutParams(layoutParams);
        }

        // innerItemListner reads this tag; without it the click handler gets null and does
        // nothing.
        helper.getConvertView().setTag(vipItem);
    }

    /**
     * Public so the owning screen can register it, since it is not attached here. It reads the
     * product from the clicked view's tag set in convert, so the position argument is not used.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            final ShoppingCartRecommendData.RecommendProduct vipItem = (ShoppingCartRecommendData.RecommendProduct) view.getTag();
            // A missing tag or a productId of 0 or below opens nothing.
            if (vipItem == null || vipItem.getProductId() <= 0) {
                return;
            }
            ShoppingProductDetailActivity.startActivity(mContext,vipItem.getProductId());
        }
    };

    /**
     * Raw list that the latest createCartRecommendDataList call fills; the same instance is later
     * passed to setNewData.
     */
    private ArrayList recommendProductList = new ArrayList();

    public void createCartRecommendDataList(List<ShoppingCartRecommendData.RecommendProduct> dataList) {
        // A fresh list is built on each call so repeated calls do not append. An empty dataList
        // returns here and leaves the displayed data as it was. A null dataList throws at size().
        recommendProductList = new ArrayList();
        // The local copy pins this call's list, so the background task keeps filling it even if a
        // later call replaces recommendProductList.
        final ArrayList productList = recommendProductList;
        if (dataList.size() > 0){
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                    for (int index = 0; index < dataList.size(); index++) {
                        ShoppingCartRecommendData.RecommendProduct cartRecommendData = dataList.get(index);
                        // The flag is set on the caller's own product objects. For three products,
                        // indices 0, 1 and 2 get false, true and false, so only the second becomes
                        // a right-hand cell.
                        if (index % 2 == 1){
                            cartRecommendData.setRightMargin(true);
                        }else{
                            cartRecommendData.setRightMargin(false);
                        }
                        productList.add(cartRecommendData);
                    }
                    // Emits the list built for this call, and setNewData then holds that same
                    // instance.
                    emitter.onSuccess(productList);
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                // Runs on the main thread because of observeOn, which the adapter update in
                // setListData needs.
                @Override
                public void accept(Object o) throws Exception {
                    ArrayList arrayList = (ArrayList) o;
                    setListData(arrayList);
                }
            });
        }

    }


    /**
     * setNewData replaces the adapter's data with datas; notifyDataSetChanged then redraws every
     * row.
     */
    public void setListData(List<ShoppingCartRecommendData.RecommendProduct> datas){
        this.setNewData(datas);
        notifyDataSetChanged();
    }
}
