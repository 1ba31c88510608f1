package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ButtonPoint implements Serializable {
    public int contentid;
    public String contenttype;
    public String link;
    public ButtonPoint() {
    }
}
