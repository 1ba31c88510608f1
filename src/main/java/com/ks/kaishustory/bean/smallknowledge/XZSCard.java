/*
 * Holds one card: a column id, an image url, a publish time as a long and the user info with
 * nickname and read-card order. It is built from a response string through parse.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class XZSCard extends PublicUseBean<XZSCard> {
    public int columnid;
    public String imgurl;
    public long publishtime;
    public UserInfo userinfo;

    /**
     * Hands the whole string to BeanParseUtil with this class as the target type.
     */
    public static XZSCard parse(String respond) {
        return BeanParseUtil.parse(respond, XZSCard.class);
    }

    public static class UserInfo implements Serializable {
        public String nickname;
        public int readcardorder;

        public String getNickname() {
            return nickname;
        }

        public int getReadcardorder() {
            return readcardorder;
        }
    }
}
