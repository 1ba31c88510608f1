package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class HomeNavItem implements Serializable {
    public String name;
    public String navid;
    public HomeNavItem() {
    }
}
