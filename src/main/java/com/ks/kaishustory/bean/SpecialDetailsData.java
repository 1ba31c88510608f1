/*
 * Holds a special (theme) page: its cover, title, share texts and grouped contents.
 * changeToShowItem flattens the groups into SpecialShowItem rows for a multi-type grid list. One
 * count row comes first, then each group adds an optional title row, an optional advert row and
 * one row per content. Rows of a horizontal group take half the grid width so that two fit per
 * line. Every other group shows a full-width ranked list.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialDetailsData extends PublicUseBean<SpecialDetailsData> {
    public String coverurl;
    public String describe;
    public int id;
    public String name;
    public SpecialDetailsData.ShareBean share;
    public SpecialCollectionData specialCollectionData;
    /**
     * Kept as a string; changeToShowItem parses it and uses 0 when it is null or not a number.
     */
    public String storycount;
    public String subhead;
    public List<SpecialDetailsLayout> list;

    public String getCoverurl() {
        return coverurl;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SpecialDetailsData.ShareBean getShare() {
        return share;
    }

    public String getSubhead() {
        return subhead;
    }

    /**
     * The page's rows: the story count, then for each group its split title, its advert and its
     * contents. Story rows are numbered across the ranked groups.
     */
    public List<SpecialShowItem> changeToShowItem() {
        List<SpecialShowItem> items = new ArrayList<>();
        // With no groups the result is empty, and not even the count row is added.
        if (list == null) {
            return items;
        }
        SpecialShowItem countItem = new SpecialShowItem();
        countItem.itemType = SpecialShowItem.TYPE_STORY_COUNT;
        try {
            // For example "12" gives 12, while null or "12 stories" throws NumberFormatException
            // and falls back to 0.
            countItem.storyCount = Integer.parseInt(storycount);
        } catch (NumberFormatException e) {
            countItem.storyCount = 0;
        }
        items.add(countItem);
        for (int g = 0; g < list.size(); g++) {
            SpecialDetailsLayout group = list.get(g);
            // A null group is skipped, but g still advances.
            if (group == null) {
                continue;
            }
            // Layout numbers are 1-based positions in list, counting skipped groups. For groups
            // [A, null, B], B is tagged "3".
            String layoutNumber = String.valueOf(g + 1);
            // The title row appears when either the name or the split image is non-empty, so an
            // image-only title still shows.
            if (!TextUtils.isEmpty(group.groupname) || !TextUtils.isEmpty(group.splitimgurl)) {
                SpecialShowItem title = new SpecialShowItem();
                title.itemType = SpecialShowItem.TYPE_SPLIT_TITLE;
                title.groupname = group.groupname;
                title.splitimgurl = group.splitimgurl;
                title.layout = layoutNumber;
                items.add(title);
            }
            // The advert row comes after the title and before the contents, whatever the layout
            // type.
            if (group.adver != null) {
                SpecialShowItem adverItem = new SpecialShowItem();
                adverItem.itemType = SpecialShowItem.TYPE_ADVER;
                adverItem.adver = group.adver;
                adverItem.layout = layoutNumber;
                items.add(adverItem);
            }
            // A group without contents still keeps the title and advert rows added above.
            if (group.contentlist == null) {
                continue;
            }
            // The constant is the receiver, so a null layout is not horizontal and the group falls
            // through to ranking rows.
            boolean horizontal = SpecialDetailsLayout.LAYOUT_HORIZONTAL.equals(group.layout);
            for (int i = 0; i < group.contentlist.size(); i++) {
                SpecialShowItem item = new SpecialShowItem();
                // Contents are not null-checked here, so a null element becomes a row with a null
                // listenItem.
                item.listenItem = group.contentlist.get(i);
                item.layout = layoutNumber;
                item.issort = group.issort;
                if (horizontal) {
                    item.itemType = SpecialShowItem.TYPE_HORIZONTAL;
                    // FULL_SPAN is 6, so each card takes 3 columns and two cards share a grid
                    // line.
                    item.spanSize = SpecialShowItem.FULL_SPAN / 2;
                    // Odd indices are right-hand cards. With five items, indices 1 and 3 are on
                    // the right and 4 starts a line alone.
                    item.isRightItem = i % 2 == 1;
                } else {
                    item.itemType = SpecialShowItem.TYPE_RANKING;
                    // Numbering restarts at 1 in each ranked group, because i is the index within
                    // that group's contentlist.
                    item.rankingNum = i + 1;
                }
                items.add(item);
            }
        }
        return items;
    }

    public static SpecialDetailsData parse(String respond) {
        // Decoding is left entirely to BeanParseUtil with this class as the target.
        return BeanParseUtil.parse(respond, SpecialDetailsData.class);
    }

    public static class ShareBean implements Serializable {
        public String friendsubtitle;
        public String friendtitle;
        public String momentstitle;
        public String shareimgurl;
        public String weibodescribe;
    }
}
