/*
 * Hosts a single comment-list fragment for one product. The product id comes from the launch
 * intent and is passed to the fragment through its arguments. onStart asks the fragment to refresh
 * each time the screen comes to the foreground. onPause stops any short voice clip that is
 * playing.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailRightCommentFragment;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

public class ProductGoodCommetListActivity extends BaseCommonAudioColumnActivity {

    private VipDetailRightCommentFragment fragment;
    private String mProductId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The id reaches the fragment under the key good_p_id.
        mProductId = intent.getStringExtra("productId");
        showComment();
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so the comments are reloaded each time,
        // not only on first launch.
        super.onStart();
        // the fragment loads its comments only when asked, once its view is made
        fragment.onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_good_comment_layout;
    }

    private void showComment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();
        Fragment target = getProductRightDeatilCommentFragement();
        // Using replace keeps a single fragment in the fl_layout container.
        tran.replace(R.id.fl_layout, target);
        tran.commit();
    }

    @Override
    protected int marginBottom(String pageCodeName) {
        return -1;
    }

    private Fragment getProductRightDeatilCommentFragement() {

        // The fragment is created and given its arguments only once. Later calls, and onStart, use
        // this same instance.
        if (fragment == null) {
            fragment = new VipDetailRightCommentFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("good_p_id", mProductId);
            fragment.setArguments(mBundle);
        }
        return fragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clip is only stopped when one is flagged as playing.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "全部留言";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    public static void startActivity(Context context, String productId) {
        Intent intent = new Intent(context, ProductGoodCommetListActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        return "全部留言";
    }

}
