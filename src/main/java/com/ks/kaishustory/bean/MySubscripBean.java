/*
 * Reply envelope with the subscribed album list, plus a converter into adapter rows.
 * changeItemData reads albumlist and builds MySubcripMultItem rows through its factories;
 * AlbumlistBean is each album's record, with getters for its fields and a setter for the
 * subscription id.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubscripBean extends PublicUseBean<MySubscripBean> {
    public List<MySubscripBean.AlbumlistBean> albumlist;

    public List<MySubscripBean.AlbumlistBean> getAlbumlist() {
        return albumlist;
    }

    /**
     * The subscribed albums as adapter rows: a title row, then one row an album. No albums give
     * an empty list.
     */
    public List<MySubcripMultItem> changeItemData() {
        // A new list on every call, so callers may change it freely without touching albumlist.
        List<MySubcripMultItem> items = new ArrayList<>();
        // Null and empty both return the empty list, so no lone title row appears with nothing
        // under it.
        if (albumlist == null || albumlist.isEmpty()) {
            return items;
        }
        // The fixed group title comes first; for three albums the result has four rows: the title,
        // then the albums in list order.
        items.add(MySubcripMultItem.title("我的订阅"));
        for (AlbumlistBean album : albumlist) {
            // Each row points at the same AlbumlistBean object, so edits such as setSubscribeid
            // show up in both the row and albumlist.
            items.add(MySubcripMultItem.album(album));
        }
        return items;
    }

    public static MySubscripBean parse(String respond) {
        return BeanParseUtil.parse(respond, MySubscripBean.class);
    }

    public static class AlbumlistBean implements Serializable {
        public int albumid;
        public String albumname;
        public int albumtype;
        public String iconurl;
        /**
         * isChecked has no accessor and is read or written as a public field.
         */
        public boolean isChecked;
        public String subhead;
        public String subscribeid;

        public int getAlbumid() {
            return albumid;
        }

        public String getAlbumname() {
            return albumname;
        }

        public int getAlbumtype() {
            return albumtype;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getSubscribeid() {
            return subscribeid;
        }

        public void setSubscribeid(String subscribeid) {
            this.subscribeid = subscribeid;
        }
    }
}
