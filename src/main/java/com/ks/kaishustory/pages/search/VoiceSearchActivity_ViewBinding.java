/*
 * Binds seven view fields of a VoiceSearchActivity to views looked up by resource id under a root
 * view, and clears them again on unbind. The constructor fills every field from the root. unbind
 * nulls each field and drops the held activity, so a binding can be released only once.
 */
package com.ks.kaishustory.pages.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.MyRippleView;

public class VoiceSearchActivity_ViewBinding implements Unbinder {
  private VoiceSearchActivity target;

  @UiThread
  public VoiceSearchActivity_ViewBinding(VoiceSearchActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceSearchActivity_ViewBinding(VoiceSearchActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the string names the field for the failure
    // message when it does not.
    target.tv_state_tip = Utils.findRequiredViewAsType(source, R.id.tv_state_tip, "field 'tv_state_tip'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.rv_search_hot = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'rv_search_hot'", RecyclerView.class);
    target.tv_error_tip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tv_error_tip'", TextView.class);
    target.tv_top = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
    target.tv_voice_dsc = Utils.findRequiredViewAsType(source, R.id.tv_voice_dsc, "field 'tv_voice_dsc'", TextView.class);
    target.mrv_ripple = Utils.findRequiredViewAsType(source, R.id.mrv_ripple, "field 'mrv_ripple'", MyRippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSearchActivity target = this.target;
    // A second unbind fails here because the first one set target to null, and that null is stored
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_state_tip = null;
    target.tv_result = null;
    target.rv_search_hot = null;
    target.tv_error_tip = null;
    target.tv_top = null;
    target.tv_voice_dsc = null;
    target.mrv_ripple = null;
  }
}
