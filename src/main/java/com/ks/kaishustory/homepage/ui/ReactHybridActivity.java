/*
 * Hosts the React Native component named "KSStory" and starts it with fixed launch properties:
 * page "theme", plus a nested params bundle holding groupId "29" as a string and pageHeight 0.
 */
package com.ks.kaishustory.homepage.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.ks.kaishustory.utils.LogUtil;

import javax.annotation.Nullable;

@Route(path = "/ks_home_center/react_activity")
public class ReactHybridActivity extends ReactActivity {

  @Nullable
  @Override
  protected String getMainComponentName() {
    return "KSStory";
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // The anonymous delegate only overrides getLaunchOptions; the bundle it builds is logged under
    // "react-native-tag" before being returned.
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected Bundle getLaunchOptions() {
        Bundle initialProperties = new Bundle();
        initialProperties.putString("page", "theme");

        Bundle params = new Bundle();
        params.putString("groupId", String.valueOf(29));
        params.putInt("pageHeight", 0);
        initialProperties.putBundle("params", params);
        LogUtil.d("react-native-tag", "getJsBundle= " + initialProperties.toString());
        return initialProperties;
      }
    };
  }
}
