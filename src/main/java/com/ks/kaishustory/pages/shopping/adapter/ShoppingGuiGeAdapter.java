/*
 * Drives a product specification picker made of title rows and value rows. It holds the currently
 * chosen sku and the full sku list. A value row shows selected when the current sku has that value
 * for its spec type. After the first tap, a value row is enabled only if it appears in allEanbel,
 * the specs of every sku that matches the first-condition value. Tapping a value runs calculation,
 * which picks a new current sku and rebinds all rows. The first-condition type comes from the
 * two-argument setNewData.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku.SkuSpecificationListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title rows and value rows share one list, told apart by item type.
 */
@Deprecated
public class ShoppingGuiGeAdapter extends BaseMultiItemQuickAdapter<ShoppingGuigeAdapterItem, BaseViewHolder> {
    //规格选择第一条件类型ID
    public int topLevelTypeId ;
    //规格选择第一条件值ID
    public int topLevelValueId = -1;
    private Context mContext;
    private List<ShoppingGuigeAdapterItem> mListData;
    private ShoppingPDetailSku curSku = null;
    private List<ShoppingPDetailSku> allSkus = null;
    /**
     * curSku must not be null, since its spec map is read here.
     */
    public ShoppingGuiGeAdapter(Context context,ShoppingPDetailSku curSku,List<ShoppingPDetailSku> allSkus) {
        super(null);
        addItemType(ShoppingGuigeAdapterItem.TYPE_TITLE, R.layout.shopping_adapter_guige_title);
        addItemType(ShoppingGuigeAdapterItem.TYPE_VALUE, R.layout.shopping_adapter_guige_item);
        this.mContext = context;
        this.curSku =curSku;
        this.allSkus = allSkus;
        Map<Integer, SkuSpecificationListBean> skuMap = this.curSku.getSkuSpecificationMap();
        if(topLevelTypeId>0) {
            topLevelValueId = skuMap.get(new Integer(topLevelTypeId)).getValueId();
        }
    }

    /**
     * Stores the list returned by getListData and the first-condition type; when that type is
     * positive, the current sku's map must contain it, because its value id is read from it.
     */
    public void setNewData(@Nullable List<ShoppingGuigeAdapterItem> mListData,int topLevelTypeId) {
        super.setNewData(mListData);
        this.mListData = mListData;
        this.topLevelTypeId = topLevelTypeId;
        if(topLevelTypeId>0) {
            topLevelValueId = curSku.getSkuSpecificationMap().get(new Integer(topLevelTypeId)).getValueId();
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingGuigeAdapterItem item, int position) {
        if(item==null){
            return;
        }
        // Literal types 1 and 2 are compared here for title and value rows.
        if(item.itemType == 1){
            TextView mTvName = (TextView) helper.getView(R.id.tv_name);
            if(mTvName==null){
                return;
            }
            mTvName.setText(item.getStrTitle());
        }else if(item.itemType == 2) {
            TextView mTvContext = (TextView) helper.getView(R.id.tv_context);
            if(mTvContext==null){
                return;
            }
            mTvContext.setText(item.getStrValue());
            mTvContext.setSelected(false);
            mTvContext.setEnabled(true);
            // Selection is decided per spec type: a value is selected when the current sku has
            // this same value id under the item's type.
            if(curSku.getSkuSpecificationMap()!=null){
                SkuSpecificationListBean curLiseBean = curSku.getSkuSpecificationMap().get(new Integer(item.getType()));
                if(curLiseBean !=null && curLiseBean.getValueId() == item.getValueId()){
                    mTvContext.setSelected(true);
                }
            }
            boolean isInclude = false;
            // allEanbel stays null until the first tap, so before then every value row is enabled.
            if(allEanbel!=null){
                for(SkuSpecificationListBean bean : allEanbel){
                    // Both the value id and the spec name id must match, so equal value ids under
                    // different types are not confused.
                    if(bean.getValueId() == item.getValueId()&&item.getType() == bean.getNameId()){
                        isInclude = true;
                        break;
                    }
                }
                if(isInclude){
                    mTvContext.setEnabled(true);
                }else{
                    mTvContext.setEnabled(false);
                }
            }


            // Each bind sets a new listener that captures this row's item, so a recycled view
            // always reports its current item.
            mTvContext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calculation(item.getType(),item.getValueId());
                }
            });
        }

    }

    List<SkuSpecificationListBean> allEanbel;
    List<ShoppingPDetailSku>  firstConditionSkus;
    /**
     * 计算
     */
    private void calculation(int topLevelTypeId, final int topLevelValueId) {
        Map<Integer, SkuSpecificationListBean> map1= curSku.getSkuSpecificationMap();
        Map<Integer, SkuSpecificationListBean> map = new HashMap<>();
        map.putAll(map1);
        // The tapped type is removed so that the loop below compares only the other specs of the
        // current choice.
        map.remove(topLevelTypeId);
        // Tapping a value of the first-condition type also moves the first-condition value, which
        // changes which values stay enabled.
        if(this.topLevelTypeId==topLevelTypeId){
            this.topLevelValueId = topLevelValueId;
        }
        //获取符合第一条件的skus
        List<ShoppingPDetailSku> firstList = new ArrayList<>();
        //遍历所有sku，找到第一条件匹配的sku
        for (ShoppingPDetailSku sku : allSkus) {
            // 判断该sku的第一条件valueid 是否等于第一条件的value
            if (sku.getSkuSpecificationMap().get(this.topLevelTypeId).
                    getValueId() == this.topLevelValueId) {
                firstList.add(sku);
            }
        }
        //填充已启用的规格
        allEanbel = new ArrayList<>();
        for(ShoppingPDetailSku detailSku : firstList){
            allEanbel.addAll(detailSku.getProductSkuSpecificationList());
        }


        //遍历所有sku，找到与所点规格值匹配的sku
        firstConditionSkus = new ArrayList<>();
        for (ShoppingPDetailSku sku : allSkus) {
            if (sku.getSkuSpecificationMap().get(topLevelTypeId).
                    getValueId() == topLevelValueId) {
                firstConditionSkus.add(sku);
            }
        }
        //按照其余已选规格进一步匹配
        for (ShoppingPDetailSku sku1 : firstConditionSkus) {
            boolean isEqual = true;
            Map<Integer, SkuSpecificationListBean> skuMap1 = sku1.getSkuSpecificationMap();
            for (Map.Entry<Integer, SkuSpecificationListBean> bean : map.entrySet()) {
                // Every remaining spec type must exist in each candidate's map for this
                // comparison.
                if (skuMap1.get(bean.getKey()).getValueId() !=
                        bean.getValue().getValueId()) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                // The first sku matching all the other chosen specs wins, and every row is rebound
                // against it.
                curSku =sku1;
                notifyDataSetChanged();
                return;
            }
        }
        //没有完全匹配时，取第一个匹配所点规格值的sku
        if(firstConditionSkus.size()>0){
            curSku = firstConditionSkus.get(0);
            notifyDataSetChanged();
        }


    }
    /**
     * Returns only the list passed to the two-argument setNewData; other ways of setting data
     * leave it unchanged.
     */
    public List<ShoppingGuigeAdapterItem> getListData() {
        return mListData;
    }
}
