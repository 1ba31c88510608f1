package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class LayoutGroupBean implements Serializable {
    private GroupConfig groupTopConfig;
    private GroupConfig groupTitleConfig;
    private int groupType;
    private int groupId;
    private GroupConfig groupLayoutConfig;

    public GroupConfig getGroupTopConfig() {
        return groupTopConfig;
    }

    public GroupConfig getGroupTitleConfig() {
        return groupTitleConfig;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroupId() {
        return groupId;
    }

    public GroupConfig getGroupLayoutConfig() {
        return groupLayoutConfig;
    }

    public static class GroupConfig implements Serializable {
        private String mallVipPriceColor;
        private String contentTitleColor;
        private String topBgColor;
        private String groupTitle;
        private String selectedTitleColor;
        private int groupTitleModel;
        private String normalTitleImgUrl;

        public String getMallVipPriceColor() {
            return mallVipPriceColor;
        }

        public String getContentTitleColor() {
            return contentTitleColor;
        }

        public String getTopBgColor() {
            return topBgColor;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public String getSelectedTitleColor() {
            return selectedTitleColor;
        }

        public int getGroupTitleModel() {
            return groupTitleModel;
        }

        public String getNormalTitleImgUrl() {
            return normalTitleImgUrl;
        }
    }
}
