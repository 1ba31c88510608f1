/*
 * Section entry for charge records: one constructor makes a header row with its title, the other
 * wraps one ChargeRecordItem.
 */
package com.ks.kaishustory.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;

public class MySection extends SectionEntity<ChargeRecordItem> {
    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(ChargeRecordItem t) {
        super(t);
    }

}
