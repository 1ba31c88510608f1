/*
 * Holds a session code, a token, a refresh token and a device id. parse builds it from a response
 * string through BeanParseUtil, and only getters are declared here.
 */
package com.ks.kaishustory.bean;


public class SessionTokenDeviceIdBean extends PublicUseBean<SessionTokenDeviceIdBean> {
    public String deviceid;
    public String refreshToken;
    public String sessioncode;
    public String token;

    public String getDeviceid() {
        return deviceid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSessioncode() {
        return sessioncode;
    }

    public String getToken() {
        return token;
    }

    public static SessionTokenDeviceIdBean parse(String respond) {
        // Decoding is left entirely to BeanParseUtil with this class as the target.
        return BeanParseUtil.parse(respond, SessionTokenDeviceIdBean.class);
    }
}
