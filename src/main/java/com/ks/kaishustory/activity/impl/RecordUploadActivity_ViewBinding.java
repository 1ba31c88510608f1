/*
 * ButterKnife binder that fills thirteen view fields of RecordUploadActivity from its layout and
 * sets them all back to null on unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any given root. Each lookup must find a view of the
 * named type, and unbind may run only once.
 */
package com.ks.kaishustory.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.robinhood.ticker.TickerView;

public class RecordUploadActivity_ViewBinding implements Unbinder {
  private RecordUploadActivity target;

  @UiThread
  public RecordUploadActivity_ViewBinding(RecordUploadActivity target) {
    // The decor view covers the whole activity layout, so every id below is looked up in it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordUploadActivity_ViewBinding(RecordUploadActivity target, View source) {
    this.target = target;

    // Field names don't always match ids: ivPlayOrPause uses iv_playorpauseNormal, ivRecordAgain
    // uses iv_rerecord and editLayout uses works_update_userlayout.
    target.seedIcon = Utils.findRequiredViewAsType(source, R.id.seed_icon, "field 'seedIcon'", SimpleDraweeView.class);
    target.sv_usericon = Utils.findRequiredViewAsType(source, R.id.sv_usericon, "field 'sv_usericon'", SimpleDraweeView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tvBegintime = Utils.findRequiredViewAsType(source, R.id.tv_begintime, "field 'tvBegintime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.ivPlayOrPause = Utils.findRequiredViewAsType(source, R.id.iv_playorpauseNormal, "field 'ivPlayOrPause'", ImageView.class);
    target.tvShititle = Utils.findRequiredViewAsType(source, R.id.tv_shititle, "field 'tvShititle'", TextView.class);
    target.ivRecordAgain = Utils.findRequiredViewAsType(source, R.id.iv_rerecord, "field 'ivRecordAgain'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    // myScore is a TickerView from the Robinhood ticker library.
    target.myScore = Utils.findRequiredViewAsType(source, R.id.myScore, "field 'myScore'", TickerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.works_update_userlayout, "field 'editLayout'", LinearLayout.class);
    // waveview is bound to the view with id bar as a ProgressBar, and checkboxrecording is bound
    // to check_public as a CheckBox.
    target.waveview = Utils.findRequiredViewAsType(source, R.id.bar, "field 'waveview'", ProgressBar.class);
    target.checkboxrecording = Utils.findRequiredViewAsType(source, R.id.check_public, "field 'checkboxrecording'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordUploadActivity target = this.target;
    // Clearing target before the fields makes any later unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seedIcon = null;
    target.sv_usericon = null;
    target.tv_nickname = null;
    target.tvBegintime = null;
    target.tvEndtime = null;
    target.ivPlayOrPause = null;
    target.tvShititle = null;
    target.ivRecordAgain = null;
    target.ivSave = null;
    target.myScore = null;
    target.editLayout = null;
    target.waveview = null;
    target.checkboxrecording = null;
  }
}
