package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingCategoryData implements Serializable {
}
