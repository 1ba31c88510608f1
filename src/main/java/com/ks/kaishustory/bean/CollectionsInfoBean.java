package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CollectionsInfoBean implements Serializable {
    public CollectionsInfoBean() {
    }
}
