/*
 * Serializable type with no fields or methods of its own.
 */
package com.ks.kaishustory.bean.eden;

import java.io.Serializable;

public class EdenRewardInfo implements Serializable {
}
