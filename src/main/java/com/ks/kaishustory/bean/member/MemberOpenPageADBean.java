package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberOpenPageADBean implements Serializable {
    public List<Object> list;

    public List<Object> getList() {
        return list;
    }
}
