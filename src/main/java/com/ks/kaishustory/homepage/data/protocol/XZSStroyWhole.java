package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class XZSStroyWhole extends PublicUseBean<XZSStroyWhole> implements Serializable {
    public List<Object> list;
    public int total_count;
}
