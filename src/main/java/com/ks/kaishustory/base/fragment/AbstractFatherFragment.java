/*
 * Base fragment that inflates its layout once and hands back the same view each time the
 * fragment's view is created again. It also tracks whether a view currently exists, reports page
 * start and end to MobclickAgent while visible, shows a cancellable spinner HUD, lays a
 * network-error page over the content and requests runtime permissions. On the first onCreateView
 * only, it calls setContentViewBefore, inflates getLayoutId, then calls initView and initData, in
 * that order. Later calls detach the kept view from its old parent so it can be returned again.
 * Subclasses give the layout id and view setup, and may override the title and page name, which
 * are empty by default.
 */
package com.ks.kaishustory.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.CheckPermListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment基类：布局只创建一次（保留实例时复用），加载框、权限申请、友盟页面统计
 */
public abstract class AbstractFatherFragment extends RxFragment implements IShowLoadingDialogListner {

    /**
     * Set in onAttach and null before it; this class never clears it.
     */
    protected Context mContext;
    /**
     * The inflated root. It is kept across onDestroyView, so the next onCreateView returns it
     * instead of inflating again, and initView and initData run once per fragment instance.
     */
    protected View hview;
    /**
     * Built at most once per fragment and reused, so later calls only rebind the retry listener
     * and make it visible again.
     */
    protected View viewNetworkError;
    /**
     * True from onCreateView until onDestroyView, false before the first view and after each
     * destroy.
     */
    private boolean isCreated = false;
    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so a show after a
     * dismiss builds a new HUD.
     */
    private KProgressHUD hud;

    protected abstract int getLayoutId();

    /**
     * Called once with the freshly inflated root, after setContentViewBefore and before initData.
     */
    protected abstract void initView(View view);

    protected void initData() {
    }

    protected String getTitleStr() {
        return "";
    }

    /**
     * An empty default means a subclass that does not override it reports an empty page name to
     * MobclickAgent.
     */
    protected String getUmengPageName() {
        return "";
    }

    /**
     * 在创建布局之前调用
     */
    protected void setContentViewBefore() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only on the first call. If the kept view still has a parent from the
        // previous view, it is removed first, because a view can have only one parent and the
        // container could not add it otherwise.
        if (hview == null) {
            setContentViewBefore();
            hview = inflater.inflate(getLayoutId(), container, false);
            initView(hview);
            initData();
        } else if (hview.getParent() instanceof ViewGroup) {
            ((ViewGroup) hview.getParent()).removeView(hview);
        }
        // Set on both paths, whether the view was just inflated or reused.
        isCreated = true;
        return hview;
    }

    @Override
    public void onDestroyView() {
        isCreated = false;
        super.onDestroyView();
    }

    /**
     * 布局是否已经创建
     */
    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages whose user-visible hint is false, such as hidden pages in a pager, start no
        // analytics session; onPause applies the same check before ending one.
        if (getUserVisibleHint()) {
            MobclickAgent.onPageStart(getUmengPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            MobclickAgent.onPageEnd(getUmengPageName());
        }
    }

    @Override
    public void showLoadingDialog() {
        Activity activity = getActivity();
        // No HUD is built for a detached or finishing activity, where showing a dialog could fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any exception from building or showing the HUD is printed and swallowed, so callers
        // never see it.
        try {
            // Reuses the existing HUD when show is called twice without a dismiss in between.
            if (hud == null) {
                hud = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Cleared so the next show builds a HUD for whatever activity the fragment then
                // has.
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 rootView 上盖一层网络错误页，点击重新加载回调 onRetryListener
     */
    protected void adapterNetworkError(View rootView, View.OnClickListener onRetryListener) {
        // The overlay can only be added to a ViewGroup; for any other root nothing happens.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        if (viewNetworkError == null) {
            viewNetworkError = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_adapter_network_error, (ViewGroup) rootView, false);
            // Clickable so the overlay takes touches and views beneath it get no clicks.
            viewNetworkError.setClickable(true);
            ((ViewGroup) rootView).addView(viewNetworkError, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        // A null listener keeps whatever retry listener was set before.
        if (retry != null && onRetryListener != null) {
            retry.setOnClickListener(onRetryListener);
        }
        viewNetworkError.setVisibility(View.VISIBLE);
    }

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // Android returns true here when the user denied the permission before without choosing
        // not to be asked again. The rationale dialog then requests only on ok, and cancel
        // requests nothing.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Permission needed")
                    .setMessage(rationale)
                    .setPositiveButton("ok", (dialog, which) -> requestPermissions(new String[]{permission}, requestCode))
                    .setNegativeButton("cancel", null)
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Adapts a CheckPermListener to the granted action; superPermission gets no permission list,
     * and a null listener makes granting do nothing.
     */
    protected void requestPermission(final CheckPermListener listener, Action<List<String>> onDenied, Rationale<List<String>> rationale, String... permissions) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (listener != null) {
                    listener.superPermission();
                }
            }
        }, onDenied, rationale, permissions);
    }

    protected void requestPermission(Action<List<String>> onGranted, Action<List<String>> onDenied, Rationale<List<String>> rationale, String... permissions) {
        Activity activity = getActivity();
        // Without an activity no request is made and neither callback runs.
        if (activity == null) {
            return;
        }
        // When every permission is already held, onGranted runs at once with the requested list,
        // no request starts and onDenied is not called.
        if (AndPermission.hasPermissions(activity, permissions)) {
            if (onGranted != null) {
                onGranted.onAction(Arrays.asList(permissions));
            }
            return;
        }
        // Only the handlers that are not null are registered before start.
        PermissionRequest request = AndPermission.with(activity).runtime().permission(permissions);
        if (rationale != null) {
            request.rationale(rationale);
        }
        if (onGranted != null) {
            request.onGranted(onGranted);
        }
        if (onDenied != null) {
            request.onDenied(onDenied);
        }
        request.start();
    }
}
