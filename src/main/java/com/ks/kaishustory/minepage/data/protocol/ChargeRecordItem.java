package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class ChargeRecordItem implements Serializable {
    public long createtime;
}
