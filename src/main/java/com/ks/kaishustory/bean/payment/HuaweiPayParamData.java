package com.ks.kaishustory.bean.payment;

import java.io.Serializable;
import java.util.*;

public class HuaweiPayParamData implements Serializable {
    public HuaweiPayParam clientparam;
    public HuaweiPayParamData() {
    }
}
