/*
 * An ApiException subtype that adds nothing but its type and keeps the code and message as given.
 */
package com.ks.kaishustory.network.exception;

/**
 * 接口要求先绑定手机号
 */
public class ForceBindMobileException extends ApiException {

    public ForceBindMobileException(int code, String displayMessage) {
        super(code, displayMessage);
    }
}
