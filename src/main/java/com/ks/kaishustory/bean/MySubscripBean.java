package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class MySubscripBean extends PublicUseBean<MySubscripBean> {
    public List<MySubscripBean.AlbumlistBean> albumlist;

    public List<MySubscripBean.AlbumlistBean> getAlbumlist() {
        return albumlist;
    }

    public List<MySubcripMultItem> changeItemData() {
        return null;
    }

    public static MySubscripBean parse(String respond) {
        return BeanParseUtil.parse(respond, MySubscripBean.class);
    }

    public static class AlbumlistBean implements Serializable {
        public int albumid;
        public String albumname;
        public int albumtype;
        public String iconurl;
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
