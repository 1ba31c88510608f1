/*
 * Describes one layout group: an int type and id plus three GroupConfig slots for the top area,
 * the title and the layout body, all with plain getters and setters. GroupConfig holds colors, a
 * title, a title image url and an int title model, all kept exactly as received with no parsing or
 * checks.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class LayoutGroupBean implements Serializable {
    /**
     * All three slots share one type, so each has every GroupConfig field; a slot the data leaves
     * out stays null.
     */
    private GroupConfig groupTopConfig;
    private GroupConfig groupTitleConfig;
    /**
     * groupType and groupId default to 0 when never set.
     */
    private int groupType;
    private int groupId;
    private GroupConfig groupLayoutConfig;

    public GroupConfig getGroupTopConfig() {
        return groupTopConfig;
    }

    public void setGroupTopConfig(GroupConfig groupTopConfig) {
        this.groupTopConfig = groupTopConfig;
    }

    public GroupConfig getGroupTitleConfig() {
        return groupTitleConfig;
    }

    public void setGroupTitleConfig(GroupConfig groupTitleConfig) {
        this.groupTitleConfig = groupTitleConfig;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public GroupConfig getGroupLayoutConfig() {
        return groupLayoutConfig;
    }

    public void setGroupLayoutConfig(GroupConfig groupLayoutConfig) {
        this.groupLayoutConfig = groupLayoutConfig;
    }

    /**
     * Serializable like its outer class, which Java serialization needs so a LayoutGroupBean can
     * be serialized together with its configs.
     */
    public static class GroupConfig implements Serializable {
        /**
         * Colors are kept as strings and nothing here parses them, so a malformed value only fails
         * where a caller converts it.
         */
        private String mallVipPriceColor;
        private String contentTitleColor;
        private String topBgColor;
        private String groupTitle;
        private String selectedTitleColor;
        /**
         * An int with no meaning defined in this class; it stays 0 unless set.
         */
        private int groupTitleModel;
        /**
         * Only the url text is stored; nothing here loads the image.
         */
        private String normalTitleImgUrl;

        public String getMallVipPriceColor() {
            return mallVipPriceColor;
        }

        public void setMallVipPriceColor(String mallVipPriceColor) {
            this.mallVipPriceColor = mallVipPriceColor;
        }

        public String getContentTitleColor() {
            return contentTitleColor;
        }

        public void setContentTitleColor(String contentTitleColor) {
            this.contentTitleColor = contentTitleColor;
        }

        public String getTopBgColor() {
            return topBgColor;
        }

        public void setTopBgColor(String topBgColor) {
            this.topBgColor = topBgColor;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getSelectedTitleColor() {
            return selectedTitleColor;
        }

        public void setSelectedTitleColor(String selectedTitleColor) {
            this.selectedTitleColor = selectedTitleColor;
        }

        public int getGroupTitleModel() {
            return groupTitleModel;
        }

        public void setGroupTitleModel(int groupTitleModel) {
            this.groupTitleModel = groupTitleModel;
        }

        public String getNormalTitleImgUrl() {
            return normalTitleImgUrl;
        }

        public void setNormalTitleImgUrl(String normalTitleImgUrl) {
            this.normalTitleImgUrl = normalTitleImgUrl;
        }
    }
}
