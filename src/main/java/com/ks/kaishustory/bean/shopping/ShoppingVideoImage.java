package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingVideoImage implements Serializable {
    public String antherUrl;
    public String resUrl;
    public boolean video;
    public ShoppingVideoImage() {
    }
    public ShoppingVideoImage(String arg0) {
    }
    public String getAntherUrl() {
        return antherUrl;
    }
    public String getResUrl() {
        return resUrl;
    }
    public boolean isVideo() {
        return video;
    }
}
