/*
 * Serializable bean with no fields; only its type carries meaning.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class STSInfo implements Serializable {
}
