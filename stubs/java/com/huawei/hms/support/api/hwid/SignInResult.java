// Stand-in for Huawei HMS's SignInResult: the answer to a Huawei ID sign-in.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {

    private SignInHuaweiId mSignInHuaweiId;
    private Intent mData;

    public boolean isSuccess() {
        return getStatus().isSuccess() && mSignInHuaweiId != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return mSignInHuaweiId;
    }

    public Intent getData() {
        return mData;
    }
}
