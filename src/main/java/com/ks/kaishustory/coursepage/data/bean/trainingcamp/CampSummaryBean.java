package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class CampSummaryBean extends PublicUseBean<CampSummaryBean> implements Serializable {

}
