package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class FirstPreImgListBean extends PublicUseBean<FirstPreImgListBean> implements Serializable {

}
