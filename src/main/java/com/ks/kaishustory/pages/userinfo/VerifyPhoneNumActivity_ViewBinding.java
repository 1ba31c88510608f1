/*
 * Binds the four annotated views of VerifyPhoneNumActivity by looking up each id under a root view
 * and storing the result in the matching field. unbind sets those fields back to null and can run
 * only once per binding.
 */
package com.ks.kaishustory.pages.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ks.kaishustory.R;

public class VerifyPhoneNumActivity_ViewBinding implements Unbinder {
  private VerifyPhoneNumActivity target;

  @UiThread
  public VerifyPhoneNumActivity_ViewBinding(VerifyPhoneNumActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneNumActivity_ViewBinding(VerifyPhoneNumActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the stated type; the quoted field name is
    // used in the error if it does not.
    target.tv_send_code = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tv_send_code'", TextView.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPhoneNumActivity target = this.target;
    // A second unbind throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_send_code = null;
    target.et_phone_num = null;
    target.et_code = null;
    target.btn_confirm = null;
  }
}
