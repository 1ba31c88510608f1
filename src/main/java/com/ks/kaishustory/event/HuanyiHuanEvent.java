/*
 * Data holder with a start position and a size.
 */
package com.ks.kaishustory.event;

public class HuanyiHuanEvent {
    public int startpos;
    public int size;
}
