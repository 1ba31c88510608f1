/*
 * One page of purchases: the item list, a more flag and a total count. Its own parse reads this
 * page directly, while MyBuyedBean.parse reads it as the result inside the reply envelope.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MyBuyedResultData implements Serializable {
    public List<MyBuyedItem> list;
    public boolean more;
    public int total_count;

    public List<MyBuyedItem> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getTotal_count() {
        return total_count;
    }

    public static MyBuyedResultData parse(String respond) {
        return BeanParseUtil.parse(respond, MyBuyedResultData.class);
    }
}
