/*
 * List of rights, each with a lit icon URL and a name.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberAutoChargeRightBean implements Serializable {
    public List<RightsBean> rights;

    public List<RightsBean> getRights() {
        return rights;
    }

    /**
     * Differs from MemberCardBean.RightsBean, which has iconUrl and an id instead of iconLightUrl.
     */
    public static class RightsBean implements Serializable {
        public String iconLightUrl;
        public String rightsName;

        public String getIconLightUrl() {
            return iconLightUrl;
        }

        public String getRightsName() {
            return rightsName;
        }
    }
}
