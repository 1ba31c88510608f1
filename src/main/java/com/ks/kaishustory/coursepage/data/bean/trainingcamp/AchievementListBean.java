/*
 * Holds one page of achievement entries plus a more flag. Both fields stay at their defaults,
 * false and null, until a setter or deserialization fills them.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class AchievementListBean extends PublicUseBean<AchievementListBean> implements Serializable {
    private boolean more;
    private List<AchievementInfoBean> list;

    public boolean getMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<AchievementInfoBean> getList() {
        return list;
    }

    public void setList(List<AchievementInfoBean> list) {
        this.list = list;
    }
}
