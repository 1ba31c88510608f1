// Stand-in for AndPermission's RequestExecutor (com.yanzhenjie.permission): goes on with, or cancels, a permission
// request after its rationale was shown.
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
