/*
 * One floor of the member centre. It holds a layout code and id, a title, a showmore switch, a
 * countdown (showCountdown text with countdownEndTime), a next point with an e-commerce URL, an
 * optional advert and its content entries. MemberCenterShowItem.createFloorItem copies layout,
 * layoutid and adver from a floor into each content row it builds from a ContentBean.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;

import java.io.Serializable;
import java.util.List;

public class MemberCenterFloorListBean implements Serializable {
    public StoryLayoutAdver adver;
    public List<MemberCenterFloorListBean.ContentBean> content;
    public long countdownEndTime;
    /**
     * MemberCenterShowItem maps this code to a column count (two for 202, 210 and 211, three for
     * 203 and 207, one otherwise). It also marks 211 as e-commerce and treats 205, 206, 208 and
     * 209 as a separate title group.
     */
    public int layout;
    public int layoutid;
    public String nextPointEcUrl;
    public int nextpoint;
    public String showCountdown;
    /**
     * MemberCenterShowItem.showMore treats only 1 as true, so 0, 2 or any other value reads as
     * false.
     */
    public int showmore;
    public String title;

    public List<MemberCenterFloorListBean.ContentBean> getContent() {
        return content;
    }

    public long getCountdownEndTime() {
        return countdownEndTime;
    }

    public int getLayout() {
        return layout;
    }

    public int getLayoutid() {
        return layoutid;
    }

    public String getNextPointEcUrl() {
        return nextPointEcUrl;
    }

    public int getNextpoint() {
        return nextpoint;
    }

    public String getShowCountdown() {
        return showCountdown;
    }

    public int getShowmore() {
        return showmore;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One entry of a floor. contentType and contenttype are separate fields, and createFloorItem
     * reads contenttype through getContenttype. camp, product and videourl have no getters and are
     * read from the fields.
     */
    public static class ContentBean implements Serializable {
        public AblumBean ablum;
        public Camp camp;
        public String contentType;
        public int contentid;
        public String contenttype;
        public String coverurl;
        /**
         * Member price and old price are kept as strings.
         */
        public String ecMemberPrice;
        public String ecOldPrice;
        public String ecUrl;
        public CommonProductsBean product;
        public MemberCenterFloorListBean.ContentBean.SpecialBean special;
        public StoryBean story;
        public String title;
        public String videourl;

        public AblumBean getAblum() {
            return ablum;
        }

        public String getContentType() {
            return contentType;
        }

        public int getContentid() {
            return contentid;
        }

        public String getContenttype() {
            return contenttype;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public String getEcMemberPrice() {
            return ecMemberPrice;
        }

        public String getEcOldPrice() {
            return ecOldPrice;
        }

        public String getEcUrl() {
            return ecUrl;
        }

        public MemberCenterFloorListBean.ContentBean.SpecialBean getSpecial() {
            return special;
        }

        public StoryBean getStory() {
            return story;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Same shape as ZTspecial minus the cover URL, with a getter for each field.
         */
        public static class SpecialBean implements Serializable {
            public int contentcount;
            public int id;
            public String name;
            public String subhead;

            public int getContentcount() {
                return contentcount;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSubhead() {
                return subhead;
            }
        }
    }
}
