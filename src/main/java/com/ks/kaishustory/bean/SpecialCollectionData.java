package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SpecialCollectionData implements Serializable {
    public int count;
    public int state;
}
