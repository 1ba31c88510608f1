/*
 * Binds the activity's annotated view fields to views found by id in a source view, and clears
 * them again in unbind. Each lookup is required and checked by type, so a layout that lacks one of
 * these ids or holds another view type fails at bind time instead of leaving a null field.
 */
package com.ks.kaishustory.pages.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WorksRecorderEditActivity_ViewBinding implements Unbinder {
  private WorksRecorderEditActivity target;

  @UiThread
  public WorksRecorderEditActivity_ViewBinding(WorksRecorderEditActivity target) {
    // Searches the whole window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksRecorderEditActivity_ViewBinding(WorksRecorderEditActivity target, View source) {
    // Kept so that unbind can reach the same fields later.
    this.target = target;

    // The quoted field description is used only in the error message when the lookup fails.
    target.rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
    target.sdv_head_portrait = Utils.findRequiredViewAsType(source, R.id.sdv_head_portrait, "field 'sdv_head_portrait'", SimpleDraweeView.class);
    target.mpb_progressbar = Utils.findRequiredViewAsType(source, R.id.mpb_progressbar, "field 'mpb_progressbar'", MaterialProgressBar.class);
    target.sdv_nick_clear = Utils.findRequiredViewAsType(source, R.id.sdv_nick_clear, "field 'sdv_nick_clear'", SimpleDraweeView.class);
    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    target.rl_head_container_second = Utils.findRequiredViewAsType(source, R.id.rl_head_container_second, "field 'rl_head_container_second'", RelativeLayout.class);
    target.rl_nick_container_second = Utils.findRequiredViewAsType(source, R.id.rl_nick_container_second, "field 'rl_nick_container_second'", RelativeLayout.class);
    target.sdv_head_portrait_second = Utils.findRequiredViewAsType(source, R.id.sdv_head_portrait_second, "field 'sdv_head_portrait_second'", SimpleDraweeView.class);
    target.mpb_progressbar_second = Utils.findRequiredViewAsType(source, R.id.mpb_progressbar_second, "field 'mpb_progressbar_second'", MaterialProgressBar.class);
    target.sdv_nick_clear_second = Utils.findRequiredViewAsType(source, R.id.sdv_nick_clear_second, "field 'sdv_nick_clear_second'", SimpleDraweeView.class);
    target.et_nicke_second = Utils.findRequiredViewAsType(source, R.id.et_nicke_second, "field 'et_nicke_second'", EditText.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksRecorderEditActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped first, and then each bound field is nulled so the activity no longer holds
    // the views.
    this.target = null;

    target.rl_head_container = null;
    target.sdv_head_portrait = null;
    target.mpb_progressbar = null;
    target.sdv_nick_clear = null;
    target.et_nick = null;
    target.rl_head_container_second = null;
    target.rl_nick_container_second = null;
    target.sdv_head_portrait_second = null;
    target.mpb_progressbar_second = null;
    target.sdv_nick_clear_second = null;
    target.et_nicke_second = null;
    target.tv_des = null;
  }
}
