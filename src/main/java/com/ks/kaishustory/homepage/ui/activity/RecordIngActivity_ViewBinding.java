/*
 * ButterKnife binder that fills eighteen view fields of RecordIngActivity from its layout and sets
 * them back to null on unbind. The one-argument constructor searches the activity's decor view,
 * and the other searches any given root. Each lookup must find its id, and typed lookups also
 * check the view's class. A layout edit that removes or retypes one of these views therefore fails
 * when the activity binds.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.ks.kaishustory.view.ManyLineLyricsView;
import com.ks.kaishustory.view.RadiationView;

public class RecordIngActivity_ViewBinding implements Unbinder {
  private RecordIngActivity target;

  @UiThread
  public RecordIngActivity_ViewBinding(RecordIngActivity target) {
    // The decor view root lets the lookups see every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordIngActivity_ViewBinding(RecordIngActivity target, View source) {
    this.target = target;

    // Typed lookups cast to the given class; RadiationView, ManyLineLyricsView and
    // BottomPointLyricsView are the app's own views.
    target.ivOriginal = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'ivOriginal'", ImageView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.ivRecording = Utils.findRequiredViewAsType(source, R.id.iv_recording, "field 'ivRecording'", ImageView.class);
    target.ivAgain = Utils.findRequiredViewAsType(source, R.id.iv_again, "field 'ivAgain'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
    target.tv_begintime = Utils.findRequiredViewAsType(source, R.id.tv_begintime, "field 'tv_begintime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    // lrcViewpoint only needs to be some ViewGroup, so any layout container with this id fits.
    target.lrcViewpoint = Utils.findRequiredViewAsType(source, R.id.lrcViewpoint, "field 'lrcViewpoint'", ViewGroup.class);
    // The five viewpoint fields use findRequiredView, which checks that the view exists but not
    // its type, so they stay plain View.
    target.viewpoint1 = Utils.findRequiredView(source, R.id.viewpoint1, "field 'viewpoint1'");
    target.viewpoint2 = Utils.findRequiredView(source, R.id.viewpoint2, "field 'viewpoint2'");
    target.viewpoint3 = Utils.findRequiredView(source, R.id.viewpoint3, "field 'viewpoint3'");
    target.viewpoint4 = Utils.findRequiredView(source, R.id.viewpoint4, "field 'viewpoint4'");
    target.viewpoint5 = Utils.findRequiredView(source, R.id.viewpoint5, "field 'viewpoint5'");
    target.radiationView = Utils.findRequiredViewAsType(source, R.id.viewRadiation, "field 'radiationView'", RadiationView.class);
    target.gif_fresco = Utils.findRequiredViewAsType(source, R.id.gif_fresco, "field 'gif_fresco'", SimpleDraweeView.class);
    target.manyLineLyricsView = Utils.findRequiredViewAsType(source, R.id.manyLineLyricsView, "field 'manyLineLyricsView'", ManyLineLyricsView.class);
    target.bottomPointLyricsView = Utils.findRequiredViewAsType(source, R.id.bottomPointLyricsView, "field 'bottomPointLyricsView'", BottomPointLyricsView.class);
    target.tv_fly = Utils.findRequiredViewAsType(source, R.id.tv_fly, "field 'tv_fly'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordIngActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOriginal = null;
    target.tvOriginal = null;
    target.ivRecording = null;
    target.ivAgain = null;
    target.bar = null;
    target.tv_begintime = null;
    target.tv_endtime = null;
    target.lrcViewpoint = null;
    target.viewpoint1 = null;
    target.viewpoint2 = null;
    target.viewpoint3 = null;
    target.viewpoint4 = null;
    target.viewpoint5 = null;
    target.radiationView = null;
    target.gif_fresco = null;
    target.manyLineLyricsView = null;
    target.bottomPointLyricsView = null;
    target.tv_fly = null;
  }
}
