package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GiftCardShareInfoBean implements Serializable {
}
