// Stand-in for React Native's ReactActivityDelegate: starts the activity's component in a
// ReactRootView with the application's ReactInstanceManager and passes on the life cycle.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.Collections;
import java.util.List;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;
    private ReactNativeHost mReactNativeHost;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    protected ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost == null) {
            // Falls back to a host with no packages and no developer support, unlike the library,
            // which casts the application and so throws for any other type.
            if (mActivity.getApplication() instanceof ReactApplication) {
                mReactNativeHost = ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
            } else {
                mReactNativeHost = new ReactNativeHost(mActivity.getApplication()) {
                    @Override
                    public boolean getUseDeveloperSupport() {
                        return false;
                    }

                    @Override
                    protected List<ReactPackage> getPackages() {
                        return Collections.emptyList();
                    }
                };
            }
        }
        return mReactNativeHost;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            mReactRootView = createRootView();
            mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, getLaunchOptions());
            mActivity.setContentView(mReactRootView);
        }
    }

    protected void onResume() {
        // Unlike the library, which passes on resume, pause, destroy and back only when the host
        // already has an instance, these calls build the instance manager on first use.
        getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
    }

    protected void onPause() {
        getReactInstanceManager().onHostPause();
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    public boolean onBackPressed() {
        getReactInstanceManager().onBackPressed();
        return true;
    }
}
