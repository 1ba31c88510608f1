package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class QinziTagData extends PublicUseBean<QinziTagData> {
    public QinziAblumBeanData albumlist;
    public QinziCampBeanData camplist;
    public QinziStoryBeanData storylist;
    public QinziTagData() {
    }
}
