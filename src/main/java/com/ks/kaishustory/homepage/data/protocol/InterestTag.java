package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class InterestTag implements Serializable {
    public Integer tagid;
    public int isselect;
    public String iconSelected;
    public String icon;
}
