package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class DeansOfficeBean extends PublicUseBean<DeansOfficeBean> implements Serializable {

}
