/*
 * Reply envelope for a product listing page that combines a ProductHeaderInfo, a list of
 * ModuleProductListBean modules and a NormalProductListBean, each null until filled.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class ProdocutListBean33 extends PublicUseBean<ProdocutListBean33> {
    public ProductHeaderInfo headerinfo;
    public List<ModuleProductListBean> modulelistvalue;
    public NormalProductListBean productlistvalue;

    public static ProdocutListBean33 parse(String respond) {
        return BeanParseUtil.parse(respond, ProdocutListBean33.class);
    }
}
