/*
 * Holds a single cmbRemark text field and nothing else.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CmbPayRemarkBean implements Serializable {
    public String cmbRemark;
}
