/*
 * Carries a third-party login's profile and verification fields as public strings, with getters
 * for the id, nickname and avatar and setters for the profile fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginformParamHuawei implements Serializable {
    public String birthday;
    /**
     * headImgUrl and headimgurl are two separate fields; each setter writes only its own one, and
     * getHeadImgUrl reads only headImgUrl.
     */
    public String headImgUrl;
    public String headimgurl;
    /**
     * mobile and smsCode have no accessors here and can be reached only as public fields.
     */
    public String mobile;
    public String nickname;
    public String openid;
    public String sex;
    public String smsCode;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
