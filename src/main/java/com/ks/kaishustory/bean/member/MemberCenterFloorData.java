/*
 * List of member centre floors, each a MemberCenterFloorListBean, read through getList.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberCenterFloorData implements Serializable {
    public List<MemberCenterFloorListBean> list;

    public List<MemberCenterFloorListBean> getList() {
        return list;
    }
}
