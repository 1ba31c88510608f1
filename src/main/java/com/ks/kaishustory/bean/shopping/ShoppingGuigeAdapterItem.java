package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ShoppingGuigeAdapterItem implements Serializable, MultiItemEntity {
    public List<ShoppingGuigeAdapterItem> contexts;
    public int itemType;
    public String strTitle;
    public String strValue;
    public int type;
    public int valueId;

    public ShoppingGuigeAdapterItem() {
    }

    public ShoppingGuigeAdapterItem(Object arg0, String arg1, int arg2, int arg3, boolean arg4) {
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
