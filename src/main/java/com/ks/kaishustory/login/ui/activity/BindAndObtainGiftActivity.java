/*
 * Hosts a single bind-and-claim-gift fragment chosen by the launch intent. openBindWx and
 * openBindMobile go through start, which stores a type code and a BindInfo as extras. initView
 * reads both extras and puts the matching fragment into the container.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.ui.fragment.BindMobileObtainFragment;
import com.ks.kaishustory.login.ui.fragment.BindWxObtainFragment;

public class BindAndObtainGiftActivity extends KSAbstractActivity {

    private static final String TAG_TYPE = "tagtype";
    private static final String TAG_BINDINFO = "tag_bindinfo";
    private static final int TYPE_BIND_MOBILE = 1;
    private static final int TYPE_BIND_WX = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A missing type defaults to the mobile fragment, and an unknown type adds no fragment at
        // all. The BindInfo extra is passed to the fragment's newInstance as it is, null included.
        int tagType = getIntent().getIntExtra(TAG_TYPE, TYPE_BIND_MOBILE);
        BindInfo bindInfo = (BindInfo) getIntent().getSerializableExtra(TAG_BINDINFO);

        if (tagType == TYPE_BIND_MOBILE) {
            changeFragment(BindMobileObtainFragment.newInstance(bindInfo));
        } else if (tagType == TYPE_BIND_WX) {
            changeFragment(BindWxObtainFragment.newInstance(bindInfo));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_and_obtain_gift;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    private static void start(Context context, int type, BindInfo bindInfo) {
        Intent intent = new Intent(context, BindAndObtainGiftActivity.class);
        intent.putExtra(TAG_TYPE, type);
        intent.putExtra(TAG_BINDINFO, bindInfo);
        // A context that is not an activity has no task to join, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBindWx(Context context, BindInfo bindInfo) {
        start(context, TYPE_BIND_WX, bindInfo);
    }

    public static void openBindMobile(Context context, BindInfo bindInfo) {
        start(context, TYPE_BIND_MOBILE, bindInfo);
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // Allowing state loss lets the swap commit even after the activity's state has been saved,
        // at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
    }
}
