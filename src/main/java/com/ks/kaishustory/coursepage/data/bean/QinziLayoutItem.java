package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import java.io.Serializable;

public class QinziLayoutItem implements Serializable {
    public String contenttype;
    public String story;
    public String article;
    public String product;
    public Camp camp;
    public QinziLayoutAdver adver;
    public String coverurl;
    public String videourl;
    public int contentid;
    public String index;
}
