/*
 * Wraps a KBPayParam under clientparam, with no other fields or logic.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class KBPayParamData implements Serializable {
    public KBPayParam clientparam;
}
