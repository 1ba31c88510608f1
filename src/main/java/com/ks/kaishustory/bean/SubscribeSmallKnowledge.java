/*
 * Result of a subscribe call: a boolean result and an int error code.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SubscribeSmallKnowledge implements Serializable {
    public int errcode;
    public boolean result;
}
