package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberAutoChargeRightBean implements Serializable {
    public Collection<? extends RightsBean> rights;
    public MemberAutoChargeRightBean() {
    }
    public Collection<? extends RightsBean> getRights() {
        return rights;
    }
    public static class RightsBean implements Serializable {
        public String iconLightUrl;
        public String rightsName;
        public RightsBean() {
    }
        public String getIconLightUrl() {
            return iconLightUrl;
        }
        public String getRightsName() {
            return rightsName;
        }
    }
}
