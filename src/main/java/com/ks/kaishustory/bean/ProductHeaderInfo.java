package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ProductHeaderInfo implements Serializable {
    public int issort;
    public int loadallstorycount;
    public ProductHeaderInfo() {
    }
}
