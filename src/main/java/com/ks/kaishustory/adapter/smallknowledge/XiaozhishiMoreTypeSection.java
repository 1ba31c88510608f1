/*
 * Carries one entry of the small-knowledge list, either a date header or a check-in item wrapping
 * an XZSOne. Both kinds store the date string that the adapter uses for tags, analytics and the
 * per-day listened flag.
 */
package com.ks.kaishustory.adapter.smallknowledge;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;

public class XiaozhishiMoreTypeSection extends SectionEntity<XZSOne> {

    private String mDateStr;
    /**
     * Set only through the header constructor or the setter; item entries keep false.
     */
    private boolean bShowXZSCard = false;

    /**
     * 打卡内容
     */
    public XiaozhishiMoreTypeSection(XZSOne t, String dateStr) {
        super(t);
        this.mDateStr = dateStr;
    }

    /**
     * 时间头
     */
    public XiaozhishiMoreTypeSection(boolean isHeader, String header, String dateStr, boolean showXZSCard) {
        super(isHeader, header);
        this.mDateStr = dateStr;
        this.bShowXZSCard = showXZSCard;
    }

    public String getmDateStr() {
        return mDateStr;
    }

    public void setmDateStr(String mDateStr) {
        this.mDateStr = mDateStr;
    }

    public boolean isbShowXZSCard() {
        return bShowXZSCard;
    }

    public void setbShowXZSCard(boolean bShowXZSCard) {
        this.bShowXZSCard = bShowXZSCard;
    }
}
