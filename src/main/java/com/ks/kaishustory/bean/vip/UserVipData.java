/*
 * Empty serializable class with no fields or methods.
 */
package com.ks.kaishustory.bean.vip;

import java.io.Serializable;

public class UserVipData implements Serializable {
}
