package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class UserRightsData implements Serializable {
    public String homehints;
    public String producthints;
    public int remaindays;
    public UserRightsData() {
    }
}
