/*
 * A section row wrapping either an XZSOne item or a header, each with a date string; headers also
 * carry a card-display flag.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;

public class SmallKnowledgeMoreTypeSection extends SectionEntity<XZSOne> {
    private String mDateStr;
    private boolean bShowXZSCard;

    /**
     * Item rows never set bShowXZSCard, so it stays false; only the header constructor takes a
     * value for it.
     */
    public SmallKnowledgeMoreTypeSection(XZSOne t, String dateStr) {
        super(t);
        this.mDateStr = dateStr;
    }

    public SmallKnowledgeMoreTypeSection(boolean isHeader, String header, String dateStr, boolean showXZSCard) {
        super(isHeader, header);
        this.mDateStr = dateStr;
        this.bShowXZSCard = showXZSCard;
    }

    public String getmDateStr() {
        return mDateStr;
    }

    public boolean isbShowXZSCard() {
        return bShowXZSCard;
    }
}
