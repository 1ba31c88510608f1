package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class GlobalContentInfo implements Serializable {
    public String openText;
}
