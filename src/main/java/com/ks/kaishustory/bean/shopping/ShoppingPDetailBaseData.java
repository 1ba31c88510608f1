/*
 * Holds a product's detail data parsed from JSON. setSkuList keeps the full SKU list and derives
 * two things from it: the in-stock SKUs, and a map from each specification value to every value it
 * appears with in some in-stock SKU. Both derived fields stay null until setSkuList runs and are
 * rebuilt on each call. isInvalide reads the product status and the full SKU list.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ShoppingPDetailBaseData extends PublicUseBean<ShoppingPDetailBaseData> {
    public static ShoppingPDetailBaseData parse(String json) {
        return BeanParseUtil.parse(json, ShoppingPDetailBaseData.class);
    }

    private ShoppingPDetailBase productBase;

    public ShoppingPDetailBase getProductBase() {
        return productBase;
    }

    public void setProductBase(ShoppingPDetailBase productBase) {
        this.productBase = productBase;
    }

    /**
     * Invalid when the product's status is 0 (expired) or 1 (not on shelf), or when it has no SKU.
     */
    public boolean isInvalide() {
        // A null productBase does not by itself make the data invalid; the check then moves on to
        // the SKU list. The test uses skuList, not enoughSkuList, so a product whose SKUs are all
        // out of stock still counts as valid.
        boolean ret = productBase != null &&
                (productBase.getStatus() == 0 ||
                        productBase.getStatus() == 1);
        if (ret)
            return true;
        else
            return skuList == null || skuList.size() == 0;
    }

    private List<ShoppingPDetailSku> skuList;

    private List<ShoppingPDetailSku> enoughSkuList;

    private Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> one2ManyMap;

    public List<ShoppingPDetailSku> getEnouphSkuList() {
        return enoughSkuList;
    }

    /**
     * When no list is stored, each call returns a new empty list, so adding to it stores nothing.
     */
    public List<ShoppingPDetailSku> getSkuList() {
        if (skuList == null)
            return new ArrayList<>();
        else
            return skuList;
    }

    /**
     * A null argument throws NullPointerException at the first loop.
     */
    public void setSkuList(List<ShoppingPDetailSku> skuList) {
        this.skuList = skuList;
        enoughSkuList = new ArrayList<>();

        List<ShoppingPDetailSku.SkuSpecificationListBean> 一维所有属性组成的集合 = new ArrayList<>();
        one2ManyMap = new HashMap<>();

        // Only SKUs with isEnough() true contribute. The flat list keeps one entry per SKU per
        // specification, so a value shared by several SKUs appears several times.
        for (ShoppingPDetailSku skuTemp : skuList) {
            if (skuTemp.isEnough()) {
                enoughSkuList.add(skuTemp);
                一维所有属性组成的集合.addAll(skuTemp.getProductSkuSpecificationList());
            }
        }

        // Example: in-stock SKU A has 1#10 and 2#20, and SKU B has 1#10 and 2#21. Key 1#10
        // collects {1#10, 2#20, 2#21}, while 2#20 collects only {1#10, 2#20}. Repeated entries
        // re-add the same specifications to the same TreeSet.
        for (int i = 0; i < 一维所有属性组成的集合.size(); i++) {
            ShoppingPDetailSku.SkuSpecificationListBean one1 = 一维所有属性组成的集合.get(i);
            String oneKey = String.format("%d#%d", one1.getNameId(), one1.getValueId());
            if (one2ManyMap.get(oneKey) == null) {
                one2ManyMap.put(oneKey, new TreeSet<>());
            }
            Set<ShoppingPDetailSku.SkuSpecificationListBean> many1 = one2ManyMap.get(oneKey);
            for (ShoppingPDetailSku skuTemp : enoughSkuList) {
                // Every in-stock SKU must map each nameId in the flat list, or get returns null
                // and getValueId throws NullPointerException. The TreeSet also requires the
                // specification beans to be mutually comparable.
                if (((ShoppingPDetailSku.SkuSpecificationListBean) skuTemp.getSkuSpecificationMap()
                        .get(Integer.valueOf(one1.getNameId()))).getValueId() == one1.getValueId()) {
                    many1.addAll(skuTemp.getProductSkuSpecificationList());
                }
            }
        }
    }

    public Map<String, Set<ShoppingPDetailSku.SkuSpecificationListBean>> getOne2ManyMap() {
        return one2ManyMap;
    }

}
