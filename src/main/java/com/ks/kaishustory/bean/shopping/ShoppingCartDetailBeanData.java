package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingCartDetailBeanData implements Serializable {
    public ShoppingCartDetailBeanData() {
    }
}
