package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class PayAdeverData implements Serializable {
    public PayAdeverData() {
    }
}
