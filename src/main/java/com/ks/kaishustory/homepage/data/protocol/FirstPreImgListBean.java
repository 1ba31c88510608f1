/*
 * Holds an untyped list under adver. It extends PublicUseBean typed with itself and adds only this
 * field and its accessors.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class FirstPreImgListBean extends PublicUseBean<FirstPreImgListBean> implements Serializable {
    private List<Object> adver;

    public List<Object> getAdver() {
        return adver;
    }

    public void setAdver(List<Object> adver) {
        this.adver = adver;
    }
}
