/*
 * Holds one exposure record: content id, type and name, plus the layout's title, position and id.
 * Each value is available both as a public field and through a getter.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class ExposureData implements Serializable {
    public int contentId;
    public String contentType;
    public String layoutTitle;
    public int layoutPosition;
    public int layoutId;
    public String contentName;

    /**
     * Leaves the ints at 0 and the strings null. Because the fields are public, they can also be
     * filled in directly.
     */
    public ExposureData() {
    }

    /**
     * Stores the arguments in the order they are declared, without checking them.
     */
    public ExposureData(int contentId, String contentType, String layoutTitle, int layoutPosition, int layoutId, String contentName) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.layoutTitle = layoutTitle;
        this.layoutPosition = layoutPosition;
        this.layoutId = layoutId;
        this.contentName = contentName;
    }

    public int getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLayoutTitle() {
        return layoutTitle;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getContentName() {
        return contentName;
    }
}
