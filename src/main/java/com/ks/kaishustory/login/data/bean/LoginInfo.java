package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

/**
 * The log-in part of CheckLoginResult; CheckLoginResult travels in an Intent, so this is Serializable.
 */
public class LoginInfo implements Serializable {
}
