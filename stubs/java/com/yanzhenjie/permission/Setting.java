// Stand-in for AndPermission's Setting (com.yanzhenjie.permission): names the callback run on return from the
// system's permission settings.
package com.yanzhenjie.permission;

public interface Setting {

    interface Action {
        void onAction();
    }
}
