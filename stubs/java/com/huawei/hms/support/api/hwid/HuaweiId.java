// Stand-in for Huawei HMS's HuaweiId (sign-in service). HMS isn't on this device: every sign-in
// answers as failed, with no account.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;

public class HuaweiId {

    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiID.API");
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    public static class HuaweiIdApi {

        public static PendingResult<SignInResult> signIn(HuaweiApiClient client) {
            return new PendingResult<>(getSignInResultFromIntent(null));
        }

        public static PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            SignOutResult result = new SignOutResult();
            result.setStatus(Status.FAILURE);
            return new PendingResult<>(result);
        }

        public static SignInResult getSignInResultFromIntent(Intent data) {
            SignInResult result = new SignInResult();
            result.setStatus(Status.FAILURE);
            return result;
        }
    }
}
