package com.ks.kaishustory.bean.vip;

import java.io.Serializable;
import java.util.*;

public class UserVipData implements Serializable {
    public UserVipData() {
    }
}
