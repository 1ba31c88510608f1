/*
 * Two-button dialog callback: one method for confirm, one for cancel.
 */
package com.ks.kaishustory.listner;

public interface DialogClickListener {
    void onClickOk();

    void onClickCancel();
}
