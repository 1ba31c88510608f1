/*
 * Carries a single star count as an int, 0 by default.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyShowAwardGif implements Serializable {
    public int star;
}
