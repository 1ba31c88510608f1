package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class CmbPayRemarkBean implements Serializable {
    public String cmbRemark;
    public CmbPayRemarkBean() {
    }
}
