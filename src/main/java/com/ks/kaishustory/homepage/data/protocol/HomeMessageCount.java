package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class HomeMessageCount implements Serializable {
    public int allCounts;
}
