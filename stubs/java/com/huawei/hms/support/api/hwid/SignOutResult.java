// Stand-in for Huawei HMS's SignOutResult: the answer to a Huawei ID sign-out.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignOutResult extends Result {
}
