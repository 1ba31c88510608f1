package com.ks.kaishustory.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingDialogUtil {

    private static LoadingDialogUtil sInstance = null;

    public static LoadingDialogUtil get() {
        if (sInstance == null) {
            sInstance = new LoadingDialogUtil();
        }
        return sInstance;
    }

    private KProgressHUD hud;

    /**
     * The HUD is built once from the first caller's context and reused until dismissed. While it
     * exists, contexts passed by later calls are ignored.
     */
    public void showLoadingDialog(Context context) {
        try {
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Clearing the field makes the next show build a new HUD from the context passed
                // at that time.
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
