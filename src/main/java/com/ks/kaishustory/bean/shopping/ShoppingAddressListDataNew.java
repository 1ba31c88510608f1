/*
 * Holds an OK flag and provinceList as a single String, plus a tree node type whose children are
 * nodes of that same type.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingAddressListDataNew implements Serializable {
    public boolean OK;
    /**
     * provinceList is text, not a list of ShoppingCityInfoNew, and this class does no parsing of
     * it into nodes.
     */
    public String provinceList;

    public boolean isOK() {
        return OK;
    }

    public String getProvinceList() {
        return provinceList;
    }

    public static class ShoppingCityInfoNew implements Serializable {
        /**
         * children is null when unset, so code that walks the tree has to check it before
         * recursing.
         */
        public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> children;
        public String label;
        public String value;

        public List<ShoppingAddressListDataNew.ShoppingCityInfoNew> getChildren() {
            return children;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
