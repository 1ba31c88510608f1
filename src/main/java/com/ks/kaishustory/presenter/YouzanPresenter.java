/*
 * Gets Youzan SDK tokens for the view through either a login or a no-login service call, maps them
 * to YouzanToken and delivers them on the main thread. It also logs the Youzan user out and
 * shortens share links. It checks whether a URL may be shared against a list that
 * initSupportShareList must load first; until then isNeedShare returns false.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.data.protocol.TokenData;
import com.ks.kaishustory.presenter.view.YouzanView;
import com.ks.kaishustory.service.YouzanService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.service.impl.YouzanServiceImpl;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.youzan.androidsdk.YouzanToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;

public class YouzanPresenter extends BasePresenter<YouzanView> {

    /**
     * URL substrings that allow sharing; slots for empty JSON entries stay null.
     */
    private String[] mSupportShareList = null;
    private final YouzanService mService;

    public YouzanPresenter(YouzanActivity activity, YouzanView view) {
        super(activity, view);
        mService = new YouzanServiceImpl();
    }


    public void initSupportShareList() {
        // With nothing stored, the existing list is kept, so a later call never clears it.
        String shareListStr = (String) SPUtils.get("youzan_share_param", "");
        if (TextUtils.isEmpty(shareListStr)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(shareListStr);
            // Sized to the whole JSON array so slot i matches entry i; if getString fails partway,
            // the later slots stay null.
            mSupportShareList = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); ++i) {
                String s = jsonArray.getString(i);
                if (!TextUtils.isEmpty(s)) {
                    // Asterisks are removed, so "*shop*" becomes "shop" for the contains test; an
                    // entry made only of asterisks becomes "" and then matches any URL.
                    if (s.contains("*")) {
                        s = s.replace("*", "");
                    }
                    mSupportShareList[i] = s;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("CheckResult")
    public void yzLogout() {
        // With no network this returns without a tip and without any view call.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.youzanLogout())
                .subscribe(
                        obj -> {
                            if (obj == null)
                                return;
                            // Only an OK response reports the logout; a null or non-OK response
                            // and any error are ignored.
                            if (obj.isOK()) {
                                mView.onYouzanUserLogout();
                            }
                        }, e -> {
                        });
    }

    /**
     * true needs a logged-in user and otherwise opens phone login with 0 and requests no token;
     * false uses the no-login token call.
     */
    public void requestYouzanToken(boolean isLoginBranch) {
        if(isLoginBranch){
            if (LoginController.isLogined()) {
                requestYouzanTokenLoginBranch();
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        }else{
            youzanNoLoginTokenState();
        }
    }

    @SuppressLint("CheckResult")
    public void requestYouzanTokenLoginBranch() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        // Runs the request on an io thread bound to lifecycleProvider and maps the data to a
        // YouzanToken before switching to the main thread. Errors are ignored, so the view gets no
        // call on failure.
        mService.youzanWithLoginTokenState().subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindToLifecycle())
                .map(tokenData -> apply(tokenData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(youzanToken -> {
                            mView.onSyncTokenInfo(youzanToken);
                        }, obj -> {
                        }
                );
    }

    /**
     * Copies only the access token and the cookie key and value into a new YouzanToken.
     */
    private YouzanToken apply(TokenData tokenData) {
        YouzanToken result = new YouzanToken();
        result.setAccessToken(tokenData.access_token);
        result.setCookieKey(tokenData.cookie_key);
        result.setCookieValue(tokenData.cookie_value);
        return result;
    }

    @SuppressLint("CheckResult")
    private void youzanNoLoginTokenState() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        // Same chain as requestYouzanTokenLoginBranch, but with the no-login service call.
        mService.youzanNoLoginTokenState().subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindToLifecycle())
                .map(tokenData -> apply(tokenData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(youzanToken -> {
                            mView.onSyncTokenInfo(youzanToken);
                        }, obj -> {
                        }
                );
    }

    @SuppressLint("CheckResult")
    public void shareByShort(String shareUrl) {
        // This chain has no scheduler or lifecycle binding. A null bean, an empty shorturl or an
        // error all fall back to the full shareUrl, so the dialog opens either way.
        new KaishuServiceImpl().getShortShareUrl(shareUrl).subscribe(
                shareBean -> {
                    if (shareBean != null && !TextUtils.isEmpty(shareBean.shorturl)) {
                        if (!TextUtils.isEmpty(shareBean.shorturl)) {
                            mView.onPopShareDialog(shareBean.shorturl);
                        }
                    } else {
                        mView.onPopShareDialog(shareUrl);
                    }
                }, e -> {
                    mView.onPopShareDialog(shareUrl);
                }
        );
    }

    /**
     * Returns true when mCurrentUrl contains any non-null entry, e.g. entry "shop" matches
     * "a/shop/1"; mCurrentUrl must be non-null once the list holds a non-null entry.
     */
    public boolean isNeedShare(String mCurrentUrl) {
        if (null != mSupportShareList && mSupportShareList.length >= 1) {
            for (String s : mSupportShareList) {
                // empty entries from the config are left as null
                if (s != null && mCurrentUrl.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
