/*
 * Serializable profile of the logged-in user: tokens, identity, avatar and nickname pairs, gift
 * details and membership data. Fields are public and most have a plain getter or setter; sex is
 * stored as an int with a String overload that converts text, and isfirst is turned into a boolean
 * by its own accessor.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.vip.UserVip;

import java.io.Serializable;

public class MasterUser implements Serializable {
    public String birthday;
    public long giftId;
    public String giftImgUrl;
    /**
     * headimgurl2 and nickname2 are separate fields with setters only; getHeadimgurl and
     * getNickname never read them.
     */
    public String headimgurl;
    public String headimgurl2;
    public boolean huaweiAccount;
    public String mobile;
    /**
     * mykbcount stays a String, and getMykbcountString hands it back unparsed.
     */
    public String mykbcount;
    /**
     * Stored as an int; isfirst() treats only the value 1 as true.
     */
    public int isfirst;
    public String nickname;
    public String nickname2;
    public String refreshToken;
    public String regDateTime;
    /**
     * Kept as an int; the String overload of setSex converts text into it.
     */
    public int sex;
    public String token;
    public UserVip userVip;
    public String userid;
    public UserRightsData vipData;

    public String getBirthday() {
        return birthday;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public boolean isHuaweiAccount() {
        return huaweiAccount;
    }

    public String getMykbcountString() {
        return mykbcount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public UserRightsData getVipData() {
        return vipData;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setHeadimgurl2(String headimgurl2) {
        this.headimgurl2 = headimgurl2;
    }

    public void setHuaweiAccount(boolean huaweiAccount) {
        this.huaweiAccount = huaweiAccount;
    }

    public void setMykbcount(String mykbcount) {
        this.mykbcount = mykbcount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Parses the text with Integer.parseInt and falls back to 0 when it fails, which covers null
     * as well as text that is not a plain integer: "2" gives 2, "+1" gives 1, while " 1" or "male"
     * give 0 because parseInt neither trims nor maps words.
     */
    public void setSex(String sex) {
        try {
            this.sex = Integer.parseInt(sex);
        } catch (NumberFormatException e) {
            this.sex = 0;
        }
    }

    /**
     * Returns true only for exactly 1; 0, 2 or -1 all read as false. The method shares the field's
     * name, which Java allows because fields and methods live in separate namespaces.
     */
    public boolean isfirst() {
        return isfirst == 1;
    }
}
