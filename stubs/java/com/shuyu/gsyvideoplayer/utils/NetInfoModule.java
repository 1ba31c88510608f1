// Stand-in for the GSYVideoPlayer fork's NetInfoModule: tells a listener the connection type
// ("NONE", "WIFI", "MOBILE", ...) whenever Android broadcasts a connectivity change.
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfoModule {

    public interface NetChangeListener {
        void changed(String netState);
    }

    private final Context mContext;
    private final NetChangeListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = getCurrentConnectionType();
            if (!type.equals(mConnectivity)) {
                mConnectivity = type;
                if (mListener != null) {
                    mListener.changed(type);
                }
            }
        }
    };
    private boolean mRegistered;
    private String mConnectivity = "";

    public NetInfoModule(Context context, NetChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void onHostResume() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public void onHostPause() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public void onHostDestroy() {
        onHostPause();
    }

    public String getCurrentConnectionType() {
        NetworkInfo info = NetworkUtils.activeInfo(mContext);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "UNKNOWN";
        }
    }
}
