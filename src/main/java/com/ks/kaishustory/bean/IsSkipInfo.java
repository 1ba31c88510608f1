package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class IsSkipInfo implements Serializable {
    public IsSkipInfo() {
    }
}
