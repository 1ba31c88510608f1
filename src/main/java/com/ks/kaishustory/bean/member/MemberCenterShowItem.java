/*
 * Builds member centre rows from a card and its floors through static factories. header picks the
 * VIP or normal header from the card, floorTitleItem and createFloorItem turn a floor into a title
 * row and content rows, and the advert, problem and rights factories wrap single pieces.
 * createFloorItem derives span and side margins from the floor layout via columns and dp, so a new
 * grid layout needs a case in columns before its cells share a line. dp reads the system display
 * density, so building floor rows needs the Android runtime.
 */
package com.ks.kaishustory.bean.member;

import android.content.res.Resources;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.StoryLayoutAdver;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the member centre. The item type is the adapter's view type: 10/11 the header of a
 * non-member/member, 14 a floor title, 16 the rights title, 12 the rights row, 15 the questions,
 * 20001 an advert, and a floor's own layout (201-211) for its content rows. The page is a grid of
 * 12 columns; spanSize is how many of them a row takes.
 */
public class MemberCenterShowItem implements Serializable, MultiItemEntity {
    public static final int TYPE_HEADER_NORMAL = 10;
    public static final int TYPE_HEADER_VIP = 11;
    public static final int TYPE_RIGHTS = 12;
    public static final int TYPE_FLOOR_TITLE = 14;
    public static final int TYPE_PROBLEM = 15;
    public static final int TYPE_RIGHTS_TITLE = 16;
    public static final int TYPE_ADVER = 20001;
    public static final int LAYOUT_ECOMMERCE = 211;
    /**
     * Unlike the six-column grid of StoryCustomShowItem, every column count returned by columns
     * must divide this, and 1, 2 and 3 all do.
     */
    private static final int FULL_SPAN = 12;

    /**
     * Set only by createFloorItem: true exactly when the floor layout is 211.
     */
    public boolean EBussinessItem;
    public StoryLayoutAdver adver;
    public String contentType;
    /**
     * Together with showTimer, set only by floorTitleItem; content rows leave them false and 0.
     */
    public long endTimeMs;
    public String floorTitleName;
    public String floorTitleRightContent;
    public int itemType;
    public int layout;
    /**
     * One-based position as text, so index 0 becomes "1". Both floorTitleItem and createFloorItem
     * fill it.
     */
    public String layoutNumber;
    public int layoutid;
    /**
     * Pixel values from dp, set only for multi-column rows; single-column rows keep 0 on both
     * sides.
     */
    public int marginLeft;
    public int marginRight;
    public MemberCardBean memberCardBean;
    public MemberCenterFloorListBean.ContentBean memberCenterFloorItemBean;
    public String nextPointEcUrl;
    public int nextpoint;
    public int positionInAllItems;
    /**
     * True for layouts 205, 206, 208 and 209, set by both floorTitleItem and createFloorItem.
     */
    public boolean qinziTitle;
    public MemberCardBean.RightsBean rightsBean;
    public List<MemberCardBean.RightsBean> rightsBeanList;
    public boolean showTimer;
    public int showmore;
    public int spanSize = FULL_SPAN;

    /**
     * Starts with spanSize at FULL_SPAN and every other field at its default; the factories fill
     * the rest.
     */
    public MemberCenterShowItem(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEBussinessItem() {
        return EBussinessItem;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isQinziTitle() {
        return qinziTitle;
    }

    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Only the value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean showMore() {
        return showmore == 1;
    }

    public static MemberCenterShowItem header(MemberCardBean cardBean) {
        // A null card, a card without vipUser, or a user whose vipValid is false all give the
        // normal header; only a valid VIP gets TYPE_HEADER_VIP. The card is stored as passed, even
        // when null.
        boolean vip = cardBean != null && cardBean.getVipUser() != null && cardBean.getVipUser().isVipValid();
        MemberCenterShowItem item = new MemberCenterShowItem(vip ? TYPE_HEADER_VIP : TYPE_HEADER_NORMAL);
        item.memberCardBean = cardBean;
        return item;
    }

    public static MemberCenterShowItem floorTitleItem(String title, int nextpoint, int layoutid, String rightContent, int showmore,
                                                      int layout, int floorIndex, int itemType, boolean showTimer, long endTimeMs,
                                                      String nextPointEcUrl) {
        // itemType is a parameter, so the caller chooses the title view type. spanSize stays
        // FULL_SPAN, so the title fills the line.
        MemberCenterShowItem item = new MemberCenterShowItem(itemType);
        item.floorTitleName = title;
        item.nextpoint = nextpoint;
        item.layoutid = layoutid;
        item.floorTitleRightContent = rightContent;
        item.showmore = showmore;
        item.layout = layout;
        // floorIndex is zero-based, so floor 0 is shown as "1".
        item.layoutNumber = String.valueOf(floorIndex + 1);
        item.qinziTitle = isQinziLayout(layout);
        item.showTimer = showTimer;
        item.endTimeMs = endTimeMs;
        item.nextPointEcUrl = nextPointEcUrl;
        return item;
    }

    public static MemberCenterShowItem createAdverItem(StoryLayoutAdver adver) {
        MemberCenterShowItem item = new MemberCenterShowItem(TYPE_ADVER);
        item.adver = adver;
        return item;
    }

    public static MemberCenterShowItem createProblemItem() {
        return new MemberCenterShowItem(TYPE_PROBLEM);
    }

    public static MemberCenterShowItem vipRightsShowItem(List<MemberCardBean.RightsBean> rights) {
        // One TYPE_RIGHTS row holds the whole rights list at full width, rather than one row per
        // right.
        MemberCenterShowItem item = new MemberCenterShowItem(TYPE_RIGHTS);
        item.rightsBeanList = rights;
        return item;
    }

    /**
     * A content row of a floor, laid out by the floor's layout: two a row for 202, 210 and 211,
     * three a row for 203 and 207, one a row otherwise. Rows of a grid get a wider outer margin.
     */
    public static MemberCenterShowItem createFloorItem(MemberCenterFloorListBean floor, MemberCenterFloorListBean.ContentBean content,
                                                       int index, String title) {
        // The floor's layout code doubles as the item type, so the adapter needs a view type for
        // each layout in use.
        MemberCenterShowItem item = new MemberCenterShowItem(floor.layout);
        item.layout = floor.layout;
        item.layoutid = floor.layoutid;
        item.floorTitleName = title;
        item.memberCenterFloorItemBean = content;
        item.adver = floor.adver;
        // content may be null, and contentType is then null too. memberCenterFloorItemBean keeps
        // the null as well.
        item.contentType = content == null ? null : content.getContenttype();
        item.layoutNumber = String.valueOf(index + 1);
        item.EBussinessItem = floor.layout == LAYOUT_ECOMMERCE;
        item.qinziTitle = isQinziLayout(floor.layout);
        int columns = columns(floor.layout);
        // Integer division of 12: two columns give span 6, three give 4, one gives 12.
        item.spanSize = FULL_SPAN / columns;
        if (columns > 1) {
            // index picks the column. With three columns, index 4 lands in column 1, a middle cell
            // with 4dp on both sides. Index 3 is column 0, with 15dp on the left and 4dp on the
            // right. index must count from 0 within its floor for this to line up.
            int column = index % columns;
            item.marginLeft = dp(column == 0 ? 15 : 4);
            item.marginRight = dp(column == columns - 1 ? 15 : 4);
        }
        return item;
    }

    private static int columns(int layout) {
        switch (layout) {
            case 202:
            case 210:
            case LAYOUT_ECOMMERCE:
                return 2;
            case 203:
            case 207:
                return 3;
            default:
                // Any layout not listed falls to one column: full span and no margins set.
                return 1;
        }
    }

    private static boolean isQinziLayout(int layout) {
        return layout == 205 || layout == 206 || layout == 208 || layout == 209;
    }

    private static int dp(int value) {
        // Rounds dp times the system density. At density 2.75, 15 gives 41 (from 41.25) and 4
        // gives 11. Resources.getSystem() needs no Context, but it gives the system resources, not
        // the app's.
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
