package com.ks.kaishustory.bean.payment;

import java.io.Serializable;
import java.util.*;

public class KBPayParamData implements Serializable {
    public KBPayParam clientparam;
    public KBPayParamData() {
    }
}
