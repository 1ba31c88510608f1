/*
 * Holds a message and an optional action string; the one-argument constructor leaves action null.
 */
package com.ks.kaishustory.event;

public class ToastEvent {
    public String message;
    public String action;

    public ToastEvent(String message) {
        this.message = message;
    }

    public ToastEvent(String message, String action) {
        this.message = message;
        this.action = action;
    }
}
