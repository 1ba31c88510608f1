package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class RebateRightData implements Serializable {
    public RebateRightData() {
    }
}
