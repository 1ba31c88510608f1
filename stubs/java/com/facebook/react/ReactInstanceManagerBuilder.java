// Stand-in for React Native's ReactInstanceManagerBuilder: collects the application and packages.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

    private Application mApplication;
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private String mBundleAssetName;
    private String mJSMainModulePath;
    private boolean mUseDeveloperSupport;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        mPackages.addAll(reactPackages);
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mBundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        // Only the application and packages reach the manager here; the bundle name, main module
        // path and developer-support flag are stored but unused, unlike React Native, which builds
        // the instance with them.
        return new ReactInstanceManager(mApplication, mPackages);
    }
}
