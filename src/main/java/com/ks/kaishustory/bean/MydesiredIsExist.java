/*
 * Carries a single isExist flag, false by default.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MydesiredIsExist implements Serializable {
    public boolean isExist;
}
