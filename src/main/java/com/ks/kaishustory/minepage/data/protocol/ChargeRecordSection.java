package com.ks.kaishustory.minepage.data.protocol;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ChargeRecordSection extends SectionEntity<ChargeRecordItem> {

    public ChargeRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ChargeRecordSection(ChargeRecordItem item) {
        super(item);
    }
}
