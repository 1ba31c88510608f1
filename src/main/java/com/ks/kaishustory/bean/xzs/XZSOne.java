package com.ks.kaishustory.bean.xzs;

import java.io.Serializable;
import java.util.*;

public class XZSOne implements Serializable {
    public XZSOne() {
    }
}
