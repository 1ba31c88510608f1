/*
 * List section for charge records: either a header row with text, or a content row that wraps one
 * ChargeRecordItem.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.adapter.MySection;

public class ChargeRecordSection extends MySection {

    public ChargeRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ChargeRecordSection(ChargeRecordItem item) {
        super(item);
    }
}
