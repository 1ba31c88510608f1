/*
 * Wraps a HuaweiPayParam under the clientparam field, with nothing more.
 */
package com.ks.kaishustory.bean.payment;

import java.io.Serializable;

public class HuaweiPayParamData implements Serializable {
    public HuaweiPayParam clientparam;
}
