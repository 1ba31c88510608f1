/*
 * One row of a specification picker, used as a MultiItemEntity so a multi-type list adapter can
 * pick a layout from getItemType. A title row and its value rows share this class, and itemType
 * tells them apart. contexts can hold child rows.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ShoppingGuigeAdapterItem implements Serializable, MultiItemEntity {
    /**
     * getItemType returns one of these constants for rows built with the five-argument
     * constructor.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_VALUE = 2;

    /**
     * Child rows, set only through setContexts or direct field access; null until then.
     */
    public List<ShoppingGuigeAdapterItem> contexts;
    public int itemType;
    public String strTitle;
    public String strValue;
    /**
     * A caller-supplied int that is kept apart from itemType; the constructor stores it without
     * checking it.
     */
    public int type;
    public int valueId;

    /**
     * Leaves every field at its default, so itemType is 0, matching neither constant, unless the
     * field is assigned directly.
     */
    public ShoppingGuigeAdapterItem() {
    }

    /**
     * A spec title row (type 1) when isTitle, else one of its values (type 2).
     */
    public ShoppingGuigeAdapterItem(String strTitle, String strValue, int type, int valueId, boolean isTitle) {
        this.strTitle = strTitle;
        this.strValue = strValue;
        this.type = type;
        this.valueId = valueId;
        this.itemType = isTitle ? TYPE_TITLE : TYPE_VALUE;
    }

    public List<ShoppingGuigeAdapterItem> getContexts() {
        return contexts;
    }

    public int getItemType() {
        return itemType;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrValue() {
        return strValue;
    }

    public int getType() {
        return type;
    }

    public int getValueId() {
        return valueId;
    }

    public void setContexts(List<ShoppingGuigeAdapterItem> contexts) {
        this.contexts = contexts;
    }
}
