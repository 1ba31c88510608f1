/*
 * A serializable record of a receiver nickname and a receive time held as a long.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LingquRecordBean implements Serializable {
    public String receivenickname;
    public long receivetime;
}
