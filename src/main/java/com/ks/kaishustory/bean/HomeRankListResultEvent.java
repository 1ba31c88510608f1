package com.ks.kaishustory.bean;

import java.io.Serializable;

public class HomeRankListResultEvent implements Serializable {
    public boolean hasData;
    public int position;

    public HomeRankListResultEvent() {
    }

    public HomeRankListResultEvent(Object arg0, boolean arg1) {
    }
}
