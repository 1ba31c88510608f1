/*
 * Hosts the online-quiz game center as a titled, swipe-back screen whose content is an
 * EdenFragment. setContentViewBefore reads an optional title from the launching intent and tints
 * the status bar; initView records a show event and places the fragment in flayout_game_content;
 * onResume reapplies the intent title and asks the fragment to load data.
 */
package com.ks.kaishustory.edenpage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.edenpage.R;
import com.ks.kaishustory.edenpage.ui.fragment.EdenFragment;
import com.ks.kaistory.providercenter.common.ProvideCourseConstant;

/**
 * 在线答题
 */
@Route(path = "/ks_game_center/center")
public class KsGameActivity extends KSAbstractActivityBottomBar{

    /**
     * Created in initFragments; onResume only reloads it once it exists.
     */
    private EdenFragment mEdenFragment;
    /**
     * Title passed in the intent extra; when null or empty, onResume does not call setTitle, so
     * the title from getTitleName stays.
     */
    private String mTitleName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_kstask_show();
        initFragments();
    }

    @Override
    protected String getUmPageName() {
        return "答题";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "task_home";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "答题";
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mTitleName)) {
            setTitle(mTitleName);
        }
        if (mEdenFragment != null) {
            // Runs on every resume, including the first, so the game data is fetched again each
            // time the screen returns to the foreground.
            mEdenFragment.loadData();
        }
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mTitleName = getIntent().getStringExtra(ProvideCourseConstant.EXTRA_KEY_TITLE);
        setStatusBarColor(getResources().getColor(R.color.game_main_color));
    }

    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The null check keeps the existing fragment instance if initFragments runs again.
        if (mEdenFragment == null) {
            mEdenFragment = new EdenFragment();
        }
        // Replace rather than add, so any fragment already in the container is swapped out instead
        // of stacked.
        transaction.replace(R.id.flayout_game_content, mEdenFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game;
    }
}
