// Stand-in for Huawei HMS's Result: an HMS answer with its status.
package com.huawei.hms.support.api.client;

public abstract class Result {

    private Status mStatus = Status.FAILURE;

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
