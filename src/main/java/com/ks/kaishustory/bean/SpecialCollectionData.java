package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class SpecialCollectionData implements Serializable {
    public int count;
    public int state;
    public SpecialCollectionData() {
    }
}
