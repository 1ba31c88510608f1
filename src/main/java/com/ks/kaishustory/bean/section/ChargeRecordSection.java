package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.ChargeRecordItem;

public class ChargeRecordSection extends SectionEntity<ChargeRecordItem> {
    public ChargeRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ChargeRecordSection(ChargeRecordItem t) {
        super(t);
    }
}
