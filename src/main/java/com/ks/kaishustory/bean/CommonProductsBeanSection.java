/*
 * One entry of a SectionEntity list, either a header title or a product, with bRound and icon
 * values carried alongside it.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CommonProductsBeanSection extends SectionEntity<CommonProductsBean> {
    public boolean bRound;
    public int icon;

    public CommonProductsBeanSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CommonProductsBeanSection(CommonProductsBean t) {
        super(t);
    }
}
