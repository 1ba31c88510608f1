// Stand-in for AndPermission (com.yanzhenjie.permission): checks runtime permissions and starts requests for them.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.runtime.PermissionRequest;

/**
 * with, runtime and permission pass the same context down a chain that ends in a
 * PermissionRequest. hasPermissions is true only if every named permission is granted, so an empty
 * list gives true.
 */
public class AndPermission {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {

        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Runtime runtime() {
            return new Runtime(context);
        }
    }

    public static class Runtime {

        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }
    }
}
