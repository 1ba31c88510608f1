package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class EcProduct implements Serializable {
    public double ecMemberPrice;
    public double ecOldPrice;
    public String ecUrl;
    public String title;
    public EcProduct() {
    }
}
