/*
 * One row of the grid adapter, told apart by getItemType and sized by getSpanSize in a six-span
 * grid. itemTypeOf maps a server layout code to a view type, spanSizeOf picks the width, and
 * addContentItems expands a layout's content into rows. QinziLayoutData and
 * QinziLayoutPageNextData both build their rows through addContentItems.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class QinziCustomShowItem implements MultiItemEntity, Serializable {
    /**
     * These view types share the number space of itemTypeOf results; for example, layout 214 maps
     * to TYPE_WEIKE_HORIZATION and layout 107 to TYPE_KNOWLEDGE.
     */
    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_SPACE = 10006;
    public static final int TYPE_KNOWLEDGE = 10007;
    public static final int TYPE_WEIKE_HORIZATION = 20014;
    public static final int TYPE_CAMP_ONELINE_TWOITEM = 20010;

    /**
     * Stays 6, a full row, unless the two-argument constructor recomputes it, so spacers from the
     * no-argument constructor span the whole row.
     */
    private int spanSize = 6;
    public String title;
    public String moreBtnName;
    public int showmore;
    public int isSub;
    public List<QinziLayoutItem> qinziLayoutItems;
    public long lasterupdatedate;
    public int contentId;
    public QinziLayoutItem listenItem;
    public boolean bRightMargin;
    public List<QinziLayoutItem> layoutItems;
    public int layoutid;
    public int nextpoint;
    public int layout;
    public int shownumber;
    public int layoutIndex;
    public int itemType;

    /**
     * A blank spacer row.
     */
    public QinziCustomShowItem() {
        this.itemType = TYPE_SPACE;
    }

    public QinziCustomShowItem(int itemType, int layout) {
        this.itemType = itemType;
        this.layout = layout;
        this.spanSize = spanSizeOf(itemType);
    }

    /**
     * A layout code 1xx shows as view type 100xx, a code 2xx as 200xx.
     */
    public static int itemTypeOf(int layout) {
        // Worked: layout 214 gives 2 * 10000 + 14 = 20014; layout 107 gives 1 * 10000 + 7 = 10007.
        return layout / 100 * 10000 + layout % 100;
    }

    /**
     * Width in the 6-span grid: three a row for 10002, two a row for 10001 and 20010, else one.
     */
    public static int spanSizeOf(int itemType) {
        switch (itemType) {
            case 10002:
                return 2;
            case 10001:
            case TYPE_CAMP_ONELINE_TWOITEM:
                return 3;
            default:
                return 6;
        }
    }

    /**
     * One row per content item, or one row holding them all for the knowledge and horizontal
     * layouts. In two-a-row layouts every second item is the right-hand cell.
     */
    public static void addContentItems(List<QinziCustomShowItem> showItems, int layout, List<QinziLayoutItem> contents,
                                       String title, int layoutid, int contentId, int shownumber, int layoutIndex) {
        // A null list adds no row. An empty list still gives one row for the two grouped types,
        // but none for the others.
        if (contents == null) {
            return;
        }
        int itemType = itemTypeOf(layout);
        if (itemType == TYPE_KNOWLEDGE || itemType == TYPE_WEIKE_HORIZATION) {
            QinziCustomShowItem item = new QinziCustomShowItem(itemType, layout);
            item.fill(title, layoutid, contentId, shownumber, layoutIndex);
            // Both fields refer to the same list object, so a change made through either one shows
            // in the other.
            item.qinziLayoutItems = contents;
            item.layoutItems = contents;
            showItems.add(item);
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            QinziCustomShowItem item = new QinziCustomShowItem(itemType, layout);
            item.fill(title, layoutid, contentId, shownumber, layoutIndex);
            item.listenItem = contents.get(i);
            // With span 3, indices 1, 3, 5 and so on are the right-hand cells; five items give
            // false, true, false, true, false. A 10002 row (span 2) never sets the flag.
            item.bRightMargin = spanSizeOf(itemType) == 3 && i % 2 == 1;
            showItems.add(item);
        }
    }

    /**
     * Package-private, so only classes in this package fill in the title and position fields.
     */
    void fill(String title, int layoutid, int contentId, int shownumber, int layoutIndex) {
        this.title = title;
        this.layoutid = layoutid;
        this.contentId = contentId;
        this.shownumber = shownumber;
        this.layoutIndex = layoutIndex;
    }

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
