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
    private Context hudContext;

    /**
     * The HUD is built from the caller's context and reused until dismissed. A call with a
     * different context builds a new HUD from that context.
     */
    public void showLoadingDialog(Context context) {
        try {
            if (hud == null || hudContext != context) {
                hudContext = context;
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
                hudContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
