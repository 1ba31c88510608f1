package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class KBBalanceData implements Serializable {
    public String balance;
    public KBBalanceData() {
    }
}
