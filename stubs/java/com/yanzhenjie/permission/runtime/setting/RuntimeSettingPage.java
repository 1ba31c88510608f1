// Stand-in for AndPermission's RuntimeSettingPage (com.yanzhenjie.permission): opens the system settings page of
// this app, where the user can grant its permissions.
package com.yanzhenjie.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.source.ContextSource;

public class RuntimeSettingPage {

    private final ContextSource source;

    public RuntimeSettingPage(ContextSource source) {
        this.source = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
