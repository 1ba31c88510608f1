// Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): explains to the user why permissions are
// asked for, then goes on with the request or cancels it through the executor.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
