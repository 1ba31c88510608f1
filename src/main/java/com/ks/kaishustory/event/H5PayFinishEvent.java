package com.ks.kaishustory.event;

public class H5PayFinishEvent {
    private boolean payFailed;
    private boolean payFinish;
    private String message;

    public boolean isPayFailed() {
        return payFailed;
    }

    public boolean isPayFinish() {
        return payFinish;
    }

    public String getMessage() {
        return message;
    }
}
