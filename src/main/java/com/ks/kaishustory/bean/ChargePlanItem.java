package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class ChargePlanItem implements Serializable {
    public String exchangekb;
    public String rechargemoney;
    public ChargePlanItem() {
    }
}
