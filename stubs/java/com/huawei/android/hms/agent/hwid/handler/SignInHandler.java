// Stand-in for Huawei HMS Agent's SignInHandler: told the outcome of a sign-in and the account.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {

    void onResult(int retCode, SignInHuaweiId signInHuaweiId);
}
