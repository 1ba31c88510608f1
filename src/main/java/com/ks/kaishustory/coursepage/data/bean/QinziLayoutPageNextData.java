package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class QinziLayoutPageNextData extends PublicUseBean<QinziLayoutPageNextData> implements Serializable {
    public List<QinziLayoutItem> list;
    public boolean more;
    public int page_no;
}
