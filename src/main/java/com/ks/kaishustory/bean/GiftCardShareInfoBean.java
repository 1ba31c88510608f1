package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class GiftCardShareInfoBean implements Serializable {
    public GiftCardShareInfoBean() {
    }
}
