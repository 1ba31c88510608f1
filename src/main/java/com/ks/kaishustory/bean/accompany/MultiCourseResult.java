package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

public class MultiCourseResult implements Serializable {
}
