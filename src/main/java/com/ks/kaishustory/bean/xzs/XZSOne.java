package com.ks.kaishustory.bean.xzs;

import java.io.Serializable;

public class XZSOne implements Serializable {
}
