package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LipinShopData extends PublicUseBean<LipinShopData> {
    public List<ShopGroup> list;

    public static LipinShopData parse(String respond) {
        return BeanParseUtil.parse(respond, LipinShopData.class);
    }

    /**
     * Each group as its title row followed by one row a product.
     */
    public List<LipinShopBean> changeToShowItem() {
        List<LipinShopBean> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (ShopGroup group : list) {
            if (group == null) {
                continue;
            }
            items.add(new LipinShopBean(group.title, group.showmore));
            if (group.list != null) {
                for (CommonProductsBean product : group.list) {
                    items.add(new LipinShopBean(product, 1));
                }
            }
        }
        return items;
    }

    /**
     * A section of the gift shop: its title, whether it has a "more" page, and its products.
     */
    public static class ShopGroup implements Serializable {
        public String title;
        public int showmore;
        public List<CommonProductsBean> list;
    }
}
