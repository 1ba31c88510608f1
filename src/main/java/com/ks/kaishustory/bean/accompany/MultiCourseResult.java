package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;
import java.util.*;

public class MultiCourseResult implements Serializable {
    public MultiCourseResult() {
    }
}
