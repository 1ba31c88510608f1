/*
 * Binds the activity's mViewPager to the view with id nsvp_viewpager. By default the view is found
 * under the window's decor view. The lookup fails if that view is absent or of another type.
 */
package com.ks.kaishustory.pages.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.NoScrollViewPager;

public class FillInUserInfoActivity_ViewBinding implements Unbinder {
  private FillInUserInfoActivity target;

  @UiThread
  public FillInUserInfoActivity_ViewBinding(FillInUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInUserInfoActivity_ViewBinding(FillInUserInfoActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field is nulled, so a second unbind throws instead of
    // acting twice.
    this.target = null;

    target.mViewPager = null;
  }
}
