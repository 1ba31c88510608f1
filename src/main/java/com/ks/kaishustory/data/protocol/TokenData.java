/*
 * Serializable holder for an access token and one cookie key-value pair.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class TokenData implements Serializable {
    public String access_token;
    public String cookie_key;
    public String cookie_value;
}
