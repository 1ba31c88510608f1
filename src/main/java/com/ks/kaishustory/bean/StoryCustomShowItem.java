/*
 * Flat row model for a grid of FULL_SPAN columns. Each instance is one row or cell, tagged with
 * the itemType that a multi-type adapter reads through getItemType, and sized by spanSize. Each
 * constructor fills only the fields its row kind uses and leaves the rest at Java defaults: null,
 * 0 or false. The title, button, FM, list and advert constructors never touch spanSize, so those
 * rows keep FULL_SPAN and take a whole line. Only the content constructor sets a smaller span.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class StoryCustomShowItem implements Serializable, MultiItemEntity {
    /**
     * Column count of the grid. It is also the starting spanSize, so a row that never sets its own
     * span fills the line.
     */
    public static final int FULL_SPAN = 6;
    /**
     * Fixed view types for the row kinds built here. Content and list rows instead carry whatever
     * itemType their constructor receives. TYPE_ADVER has the same value, 20001, as
     * MemberCenterShowItem.TYPE_ADVER.
     */
    public static final int TYPE_TITLE = 20000;
    public static final int TYPE_ADVER = 20001;
    public static final int TYPE_BUTTON = 20002;
    public static final int TYPE_FM = 20005;

    public StoryLayoutAdver adver;
    public String alggroup;
    public String algs;
    public boolean bCainiLike;
    public boolean bFM;
    public boolean bHascolumncard;
    public boolean bRightMargin;
    public String backgroundurl;
    public ButtonPoint buttonPoint;
    public String columnImgUrl;
    public int contentId;
    public String contenttype;
    public long countdownEndTime;
    public int fmmode;
    public int iid;
    public boolean isButtonPoint;
    public int itemType;
    public List<Integer> labelId;
    public long lasterupdatedate;
    public int lasterupdatedateformat;
    public int layout;
    public int layoutIndex;
    public int layoutid;
    public String leftimgurl;
    public StoryLayoutItem listenItem;
    public boolean lock;
    public String lockurl;
    public String moreBtnName;
    public String nextPointEcUrl;
    public int nextpoint;
    public boolean notShowBottomMargin;
    public int positionInHomeAllItems;
    public StoryLayoutRankListData rankListData;
    public int rlPosition;
    public String showCountdown;
    public boolean showHeader;
    public boolean showLookMoreForHopeListening;
    public boolean showUserInfo;
    public int showmore;
    public int shownumber;
    /**
     * Columns out of FULL_SPAN that this row takes. For example, spanSize 2 fits three cells on a
     * line of 6, and spanSize 3 fits two.
     */
    public int spanSize = FULL_SPAN;
    public List<StoryLayoutItem> storyLayoutItems;
    public List<String> subtitle;
    public boolean tagIsTwo;
    public String title;
    public String titletiptext;
    public String topLabelName;
    public ButtonPoint topPoint;
    public boolean userInfoComplete;

    /**
     * Leaves itemType at 0 and every field at its default, so the caller fills in what it needs.
     * spanSize still starts at FULL_SPAN.
     */
    public StoryCustomShowItem() {
    }

    /**
     * The title row of a layout.
     */
    public StoryCustomShowItem(String title, List<String> subtitle, int layout, int layoutid, int shownumber, int showmore,
                               ButtonPoint topPoint, String showCountdown, long countdownEndTime, String nextPointEcUrl,
                               String moreBtnName) {
        // The title row always uses TYPE_TITLE. Because spanSize is left alone, the title spans
        // all FULL_SPAN columns.
        this.itemType = TYPE_TITLE;
        this.title = title;
        this.subtitle = subtitle;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.topPoint = topPoint;
        this.showCountdown = showCountdown;
        this.countdownEndTime = countdownEndTime;
        this.nextPointEcUrl = nextPointEcUrl;
        this.moreBtnName = moreBtnName;
    }

    /**
     * One content of a layout, taking spanSize of the home grid's FULL_SPAN columns.
     */
    public StoryCustomShowItem(StoryLayoutItem listenItem, int itemType, int spanSize, int layout) {
        // itemType is taken as given, so the caller picks the view type. With FULL_SPAN 6, a
        // spanSize of 3 lays two items per line.
        this.listenItem = listenItem;
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.layout = layout;
    }

    /**
     * The button row under a layout ("view all", "change another").
     */
    public StoryCustomShowItem(int layout, int layoutid, ButtonPoint buttonPoint) {
        // The button row is always TYPE_BUTTON and keeps the full span.
        this.itemType = TYPE_BUTTON;
        this.layout = layout;
        this.layoutid = layoutid;
        this.buttonPoint = buttonPoint;
    }

    /**
     * A row showing all the contents of a layout together.
     */
    public StoryCustomShowItem(List<StoryLayoutItem> storyLayoutItems, int itemType, int layout) {
        // The whole list lives in one row. Since spanSize is untouched, that row takes the full
        // width whatever the list holds.
        this.storyLayoutItems = storyLayoutItems;
        this.itemType = itemType;
        this.layout = layout;
    }

    /**
     * The radio (FM) row.
     */
    public StoryCustomShowItem(int fmmode, int layout, int layoutid, int shownumber, int showmore, ButtonPoint topPoint) {
        // The FM row is always TYPE_FM and keeps the full span. It carries no title, so a heading
        // must come from a separate title row.
        this.itemType = TYPE_FM;
        this.fmmode = fmmode;
        this.layout = layout;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        this.showmore = showmore;
        this.topPoint = topPoint;
    }

    /**
     * Advert row with a caller-chosen itemType, which lets an advert use a view type other than
     * TYPE_ADVER. spanSize stays at FULL_SPAN.
     */
    public StoryCustomShowItem(int itemType, StoryLayoutAdver adver, int layout) {
        this.itemType = itemType;
        this.adver = adver;
        this.layout = layout;
    }

    public StoryCustomShowItem(StoryLayoutAdver adver, int layout) {
        // Routes through the three-argument constructor with TYPE_ADVER.
        this(TYPE_ADVER, adver, layout);
    }

    /**
     * View type the multi-type adapter uses to pick this row's layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * FULL_SPAN unless the content constructor or a caller changed it.
     */
    public int getSpanSize() {
        return spanSize;
    }
}
