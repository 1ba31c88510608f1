/*
 * Parsed work detail response that combines the bandu block, the author's user info, the recording
 * itself and the users who liked it; parse fills it through BeanParseUtil.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class WorksDetailInfoBean extends PublicUseBean<WorksDetailInfoBean> {

    public WorksBanduData bandu;
    public WorksUserInfo userinfo;
    public WorksRecordData record;
    public List<WorksUserInfo> likeslist;

    public static WorksDetailInfoBean parse(String jsonString) {
        return BeanParseUtil.parse(jsonString, WorksDetailInfoBean.class);
    }

}
