/*
 * Gathers a third-party login's profile, channel and verification fields into one serializable
 * object. Most fields are set one by one through setters, while only the avatar, nickname, open id
 * and union id can be read back through getters; every field is also public.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginformParamWeixin implements Serializable {
    public String appid;
    public String birthday;
    public String channelid;
    public String city;
    public String country;
    /**
     * headImgUrl and headimgurl are distinct fields: setHeadImgUrl and setHeadimgurl each write
     * only one, and getHeadImgUrl never falls back to headimgurl, so a value stored under the
     * lowercase name reads back as null through the getter.
     */
    public String headImgUrl;
    public String headimgurl;
    public String language;
    /**
     * mobile and smsCode have neither getter nor setter and can only be reached as public fields.
     */
    public String mobile;
    public String nickname;
    public String openid;
    public String province;
    public String sex;
    public String smsCode;
    /**
     * Same split as the avatar: unionId and unionid are filled independently, and getUnionId
     * returns unionId alone.
     */
    public String unionId;
    public String unionid;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
