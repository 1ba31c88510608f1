/*
 * Hosts a React Native screen. onCreate builds a ReactRootView and starts the component named by
 * getMainComponentName, with getJsBundle as its props, on the application's ReactInstanceManager;
 * onDestroy unmounts it. The component name also serves as the title and analytics page name.
 */
package com.ks.kaishustory.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.ks.kaishustory.KaishuApplication;

/**
 * 显示一个 React Native 页面的 fragment，子类给出组件名和启动参数，并把 mReactRootView 放进自己的布局
 */
public abstract class ReactFragment extends AbstractFatherFragment {

    /**
     * Null before onCreate and after onDestroy; this class never adds it to a layout, so
     * subclasses must place it themselves.
     */
    protected ReactRootView mReactRootView;

    public abstract String getMainComponentName();

    protected abstract Bundle getJsBundle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(getContext());
        // The cast requires the activity's application to be KaishuApplication.
        ReactInstanceManager reactInstanceManager = ((KaishuApplication) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactRootView.startReactApplication(reactInstanceManager, getMainComponentName(), getJsBundle());
    }

    @Override
    public void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getTitleStr() {
        return getMainComponentName();
    }

    @Override
    protected String getUmengPageName() {
        return getMainComponentName();
    }
}
