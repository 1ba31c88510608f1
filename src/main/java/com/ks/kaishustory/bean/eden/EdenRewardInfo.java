package com.ks.kaishustory.bean.eden;

import java.io.Serializable;
import java.util.*;

public class EdenRewardInfo implements Serializable {
    public EdenRewardInfo() {
    }
}
