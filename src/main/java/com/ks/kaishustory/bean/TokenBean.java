/*
 * Holds a token string and a refresh token string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class TokenBean implements Serializable {
    public String refreshToken;
    public String token;
}
