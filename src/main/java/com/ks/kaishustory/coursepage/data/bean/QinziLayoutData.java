/*
 * Reply of the first layout page: the PublicUseBean fields, the layout list and the lastlayoutid
 * and lastlayout values. changeToShowItem flattens the layouts, in order, into the rows the grid
 * shows, and each non-null layout ends with a spacer.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QinziLayoutData extends PublicUseBean<QinziLayoutData> implements Serializable {
    public List<QinziLayout> list;
    private int lastlayoutid;
    private int lastlayout;

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public void setLastlayoutid(int lastlayoutid) {
        this.lastlayoutid = lastlayoutid;
    }

    public int getLastlayout() {
        return lastlayout;
    }

    public void setLastlayout(int lastlayout) {
        this.lastlayout = lastlayout;
    }

    /**
     * Each layout gives a title row (when it has a title and is no advertisement), its content
     * rows and a spacer.
     */
    public List<QinziCustomShowItem> changeToShowItem() {
        List<QinziCustomShowItem> showItems = new ArrayList<>();
        // A null list gives an empty result, never null. Null layouts are skipped and add no
        // spacer.
        if (list == null) {
            return showItems;
        }
        for (QinziLayout layout : list) {
            if (layout == null) {
                continue;
            }
            int itemType = QinziCustomShowItem.itemTypeOf(layout.layout);
            // 20016 is compared after itemTypeOf, so it matches layout code 216. A null or empty
            // title gives no title row.
            if (layout.title != null && !layout.title.isEmpty() && itemType != 20016) {
                QinziCustomShowItem titleItem = new QinziCustomShowItem(QinziCustomShowItem.TYPE_TITLE, layout.layout);
                titleItem.fill(layout.title, layout.layoutid, layout.contentId, layout.shownumber, layout.index);
                titleItem.moreBtnName = layout.moreBtnName;
                titleItem.showmore = layout.showmore;
                titleItem.nextpoint = layout.nextpoint;
                titleItem.lasterupdatedate = layout.lasterupdatedate;
                showItems.add(titleItem);
            }
            // addContentItems does not set these three fields, so they are copied onto exactly the
            // rows it just appended, counted from before.
            int before = showItems.size();
            QinziCustomShowItem.addContentItems(showItems, layout.layout, layout.content, layout.title,
                    layout.layoutid, layout.contentId, layout.shownumber, layout.index);
            for (int i = before; i < showItems.size(); i++) {
                showItems.get(i).lasterupdatedate = layout.lasterupdatedate;
                showItems.get(i).nextpoint = layout.nextpoint;
                showItems.get(i).showmore = layout.showmore;
            }
            // The spacer is added even when content is null or empty, so a layout with nothing to
            // show still leaves its title row, if any, and a spacer.
            showItems.add(new QinziCustomShowItem(QinziCustomShowItem.TYPE_SPACE, layout.layout));
        }
        return showItems;
    }

    public static class QinziLayout implements Serializable {
        public String title;
        public String moreBtnName;
        public int layout;
        public int layoutid;
        public int index;
        public int contentId;
        public int shownumber;
        public int showmore;
        public int nextpoint;
        public long lasterupdatedate;
        public List<QinziLayoutItem> content;
    }
}
