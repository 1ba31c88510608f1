/*
 * Benefits record: a list of VipRightsBean and one picture URL. Each right carries an int id, an
 * icon URL, a name, a title, a note with its own URL and a service users text, all read through
 * getters.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberBenefitsBean implements Serializable {
    public List<VipRightsBean> vipRights;
    public String vipRightsPicUrl;

    public List<VipRightsBean> getVipRights() {
        return vipRights;
    }

    public String getVipRightsPicUrl() {
        return vipRightsPicUrl;
    }

    /**
     * Distinct from MemberCardBean.RightsBean, whose id is a String; here the id is an int.
     */
    public static class VipRightsBean implements Serializable {
        public String iconLightUrl;
        public int id;
        public String note;
        public String noteUrl;
        public String rightsName;
        public String rightsTitle;
        /**
         * Kept as a string, not a number.
         */
        public String serviceUsers;

        public String getIconLightUrl() {
            return iconLightUrl;
        }

        public int getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public String getNoteUrl() {
            return noteUrl;
        }

        public String getRightsName() {
            return rightsName;
        }

        public String getRightsTitle() {
            return rightsTitle;
        }

        public String getServiceUsers() {
            return serviceUsers;
        }
    }
}
