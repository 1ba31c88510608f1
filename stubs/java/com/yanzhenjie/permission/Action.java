// Stand-in for AndPermission's Action (com.yanzhenjie.permission): what runs when permissions are granted or denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
