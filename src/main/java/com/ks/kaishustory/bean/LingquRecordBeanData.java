/*
 * Counts of bought and used items, an order number and the receivers, parsed through
 * BeanParseUtil; receivers keeps the LingquRecordBean list one level down, inside BBB.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class LingquRecordBeanData extends PublicUseBean<LingquRecordBeanData> {
    public int buyedcount;
    public String orderno;
    public LingquRecordBeanData.BBB receivers;
    public int usecount;

    public static LingquRecordBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, LingquRecordBeanData.class);
    }

    public static class BBB implements Serializable {
        public List<LingquRecordBean> list;
    }
}
