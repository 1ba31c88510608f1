/*
 * Callbacks for the Youzan store page: user logout, token sync and the share dialog.
 */
package com.ks.kaishustory.presenter.view;

import com.youzan.androidsdk.YouzanToken;

public interface YouzanView extends BaseView {

    void onYouzanUserLogout();

    void onSyncTokenInfo(YouzanToken youzanToken);

    void onPopShareDialog(String shareUrl);
}
