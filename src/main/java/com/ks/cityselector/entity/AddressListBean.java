/*
 * A serializable node of the address tree: an id, a display name, and the next level down in
 * children. CityInfoLoader treats null children as having no next level.
 */
package com.ks.cityselector.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省、市或区，children 为下一级
 */
public class AddressListBean implements Serializable {

    private String id;
    private String name;
    private List<AddressListBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressListBean> getChildren() {
        return children;
    }

    public void setChildren(List<AddressListBean> children) {
        this.children = children;
    }
}
