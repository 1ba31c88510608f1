package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.*;

public class MemberOpenPageADBean implements Serializable {
    public List<Object> list;
    public MemberOpenPageADBean() {
    }
    public List<Object> getList() {
        return list;
    }
}
