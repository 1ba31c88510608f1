/*
 * ButterKnife binder for RecordDownloadActivity that fills the progress bar and GIF view fields
 * from the layout and clears them on unbind.
 */
package com.ks.kaishustory.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

public class RecordDownloadActivity_ViewBinding implements Unbinder {
  private RecordDownloadActivity target;

  @UiThread
  public RecordDownloadActivity_ViewBinding(RecordDownloadActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDownloadActivity_ViewBinding(RecordDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change shows up at bind time.
    target.pb = Utils.findRequiredViewAsType(source, R.id.bar, "field 'pb'", ProgressBar.class);
    target.gif_fresco = Utils.findRequiredViewAsType(source, R.id.gif_fresco, "field 'gif_fresco'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDownloadActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.gif_fresco = null;
  }
}
