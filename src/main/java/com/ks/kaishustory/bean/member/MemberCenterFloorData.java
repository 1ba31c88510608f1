package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberCenterFloorData implements Serializable {
    public List<MemberCenterFloorListBean> list;
    public MemberCenterFloorData() {
    }
    public List<MemberCenterFloorListBean> getList() {
        return list;
    }
}
