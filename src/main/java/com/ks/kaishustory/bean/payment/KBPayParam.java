package com.ks.kaishustory.bean.payment;

import java.io.Serializable;
import java.util.*;

public class KBPayParam implements Serializable {
    public int paystatus;
    public KBPayParam() {
    }
}
