package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class SubscribeSmallKnowledge implements Serializable {
    public int errcode;
    public boolean result;
    public SubscribeSmallKnowledge() {
    }
}
