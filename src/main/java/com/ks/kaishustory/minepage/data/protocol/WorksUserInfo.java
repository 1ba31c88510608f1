/*
 * Serializable user entry that serves both as a work's author and as each entry of its likes list.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class WorksUserInfo implements Serializable {

    public String userid;
    public String nickname;
    public String headimgurl;
    public int likesstatus; // 1 点赞 0 未点赞  //- 未登录不返回该参数
}
