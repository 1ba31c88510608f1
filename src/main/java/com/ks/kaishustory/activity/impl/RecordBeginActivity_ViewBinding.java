/*
 * Binds the twelve annotated view fields of RecordBeginActivity: the constructor looks each view
 * up by id in a source view and assigns it, failing with a message naming the field when a view is
 * missing or of the wrong type. unbind clears those fields and can run only once.
 */
package com.ks.kaishustory.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

public class RecordBeginActivity_ViewBinding implements Unbinder {
    private RecordBeginActivity target;

    @UiThread
    public RecordBeginActivity_ViewBinding(RecordBeginActivity target) {
        // With no source given, views are looked up in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordBeginActivity_ViewBinding(RecordBeginActivity target, View source) {
        this.target = target;
        // The string names the field in the error raised when the view is missing or of another
        // type.
        target.ivShiimg = Utils.findRequiredViewAsType(source, R.id.iv_shiimg, "field 'ivShiimg'", SimpleDraweeView.class);
        target.tvShititle = Utils.findRequiredViewAsType(source, R.id.tv_shititle, "field 'tvShititle'", TextView.class);
        target.tvShisubtitle = Utils.findRequiredViewAsType(source, R.id.tv_shisubtitle, "field 'tvShisubtitle'", TextView.class);
        target.btBegin = Utils.findRequiredViewAsType(source, R.id.bt_begin, "field 'btBegin'", Button.class);
        target.gifTopView = Utils.findRequiredViewAsType(source, R.id.gifTopView, "field 'gifTopView'", ImageView.class);
        target.gifBottomView = Utils.findRequiredViewAsType(source, R.id.gifBottomView, "field 'gifBottomView'", ImageView.class);
        target.iv_type1 = Utils.findRequiredViewAsType(source, R.id.iv_type1, "field 'iv_type1'", ImageView.class);
        target.iv_type2 = Utils.findRequiredViewAsType(source, R.id.iv_type2, "field 'iv_type2'", ImageView.class);
        target.tv_type1_flag = Utils.findRequiredViewAsType(source, R.id.tv_type1_flag, "field 'tv_type1_flag'", TextView.class);
        target.tv_type2_flag = Utils.findRequiredViewAsType(source, R.id.tv_type2_flag, "field 'tv_type2_flag'", TextView.class);
        target.tv_type1_duration = Utils.findRequiredViewAsType(source, R.id.tv_type1_duration, "field 'tv_type1_duration'", TextView.class);
        target.tv_type2_duration = Utils.findRequiredViewAsType(source, R.id.tv_type2_duration, "field 'tv_type2_duration'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordBeginActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShiimg = null;
        target.tvShititle = null;
        target.tvShisubtitle = null;
        target.btBegin = null;
        target.gifTopView = null;
        target.gifBottomView = null;
        target.iv_type1 = null;
        target.iv_type2 = null;
        target.tv_type1_flag = null;
        target.tv_type2_flag = null;
        target.tv_type1_duration = null;
        target.tv_type2_duration = null;
    }
}
