/*
 * Has no fields; an instance carries only its type.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PayAdeverData implements Serializable {
}
