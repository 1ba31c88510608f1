/*
 * Parsed result of a like or unlike request, carrying only the returned likesstatus and filled
 * from JSON by parse.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class WorksLikeBean extends PublicUseBean<WorksLikeBean> implements Serializable {

    public int likesstatus;

    public static WorksLikeBean parse(String respond) {
        return BeanParseUtil.parse(respond, WorksLikeBean.class);
    }
}
