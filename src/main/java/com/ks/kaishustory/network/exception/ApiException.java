/*
 * Carries a numeric error code and a user-facing message alongside the usual exception message.
 * The user-facing message is a separate field, so it can be filled in after construction.
 */
package com.ks.kaishustory.network.exception;

/**
 * 接口返回的错误：错误码和给用户看的提示
 */
public class ApiException extends RuntimeException {

    private final int code;
    private String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    /**
     * Here the user-facing message stays null until setDisplayMessage is called.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
