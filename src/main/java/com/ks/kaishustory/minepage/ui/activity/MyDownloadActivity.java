/*
 * Hosts the "my downloads" screen as two pages, stories and courses, inside a pager that starts on
 * the page the caller asked for. startActivity packs two tab indexes into the intent, and
 * initContentView reads them back through getIntentData. It then builds both fragments with the
 * second index as an argument, wires the two tab labels as click targets and sets the pager's
 * starting page. The tab labels and the pager are kept in step by pairing every setCurrentItem
 * call with one of the two select helpers. On Wi-Fi, a download tip screen may be opened shortly
 * after setup.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.ui.fragment.MyDownloadStoryInfoFragment;
import com.ks.kaishustory.minepage.ui.fragment.MyDownloadWeikeInfoFragment;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

@Route(path = "/ks_mine_center/my_download")
public class MyDownloadActivity extends BaseCommonAudioColumnActivity {

    public MyDownloadActivity() {
    }

    /**
     * Static, so it is shared by every instance of this screen; tip() only opens the download tip
     * screen while it is 0.
     */
    public static int isOpenDownloadTipActivity = 0;

    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private MyDownloadStoryInfoFragment storyFragment;
    private MyDownloadWeikeInfoFragment weikeFragment;

    private TextView tabStory;
    private TextView tabWeike;

    private NoScrollViewPager vp;

    /**
     * Outer page index from the intent: 0 shows stories, and any other value highlights the course
     * tab.
     */
    private int mSelectTab1 = 0;
    /**
     * Inner index that is never used here; it is only forwarded to both fragments under
     * "select_tab2".
     */
    private int mSelectTab2 = 0;

    /**
     * Launches the screen with both indexes, for example tab1=1, tab2=0 to open on the course
     * page.
     */
    public static void startActivity(Context context, int tab1, int tab2) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        intent.putExtra("select_tab1", tab1);
        intent.putExtra("select_tab2", tab2);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return "我下载的";
    }

    @Override
    protected String getUmPageName() {
        return "我下载的";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydownload;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /**
     * Checks only tabStory for null, relying on both labels being assigned together in
     * initContentView.
     */
    private void setTabStorySelect() {
        if (tabStory != null) {
            tabStory.setSelected(true);
            tabWeike.setSelected(false);
        }
    }

    private void setTabWeikeSelect() {
        if (tabWeike != null) {
            tabWeike.setSelected(true);
            tabStory.setSelected(false);
        }
    }

    private void getIntentData() {
        mSelectTab1 = getIntent().getIntExtra("select_tab1", 0);
        mSelectTab2 = getIntent().getIntExtra("select_tab2", 0);
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_download_show();
        getIntentData();
        // The list is cleared, but a fragment is added back only when its field is still null, so
        // the page order stays story at index 0, course at index 1.
        mFragments.clear();

        // Both fragments get the same Bundle instance, which holds only the inner tab index.
        Bundle bundl = new Bundle();
        bundl.putInt("select_tab2", mSelectTab2);
        if (storyFragment == null) {
            storyFragment = new MyDownloadStoryInfoFragment();
            storyFragment.setArguments(bundl);
            mFragments.add(storyFragment);
        }
        if (weikeFragment == null) {
            weikeFragment = new MyDownloadWeikeInfoFragment();
            weikeFragment.setArguments(bundl);
            mFragments.add(weikeFragment);
        }

        // Titles line up by index with mFragments: "故事" is for the stories page and "课程" is for
        // the courses page.
        mTitles.clear();
        mTitles.add("故事");
        mTitles.add("课程");

        tabStory = findViewById(R.id.tab_story);
        tabWeike = findViewById(R.id.tab_weike);

        // Clicks are routed to onClick below, which is the code path that switches pages here.
        tabStory.setOnClickListener(this);
        tabWeike.setOnClickListener(this);

        vp = (NoScrollViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.viewpager);
        // With two pages, a limit of 1 keeps both fragments alive while the other page is shown.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        vp.setCurrentItem(mSelectTab1);

        // Sets the tab highlight to match the page chosen above; for example, tab1=1 sets page 1
        // and the course tab.
        if (mSelectTab1 == 0){
            setTabStorySelect();
        }else {
            setTabWeikeSelect();
        }

        tip();
    }

    private void tip(){
        // The tip needs three things: Wi-Fi, the static flag at 0, and the download manager's
        // isDownloadJumpTip.
        if (CommonUtils.isWifiConnected()&&isOpenDownloadTipActivity==0){
            if (AliyunKsDownManager.getInstance().isDownloadJumpTip()) {
                // The tip screen opens 500 ms after setup, through a Handler created on the
                // calling thread.
                new Handler().postDelayed(()->{
                    Intent intent =new Intent(getContext(),DownloadTipActivity.class);
                    intent.putExtra("netstatchange", "opendownloadactivity");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                },500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the ids below are only the two tab labels.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tab_story) {
            if (vp != null) {
                vp.setCurrentItem(0);
                setTabStorySelect();
            }


        } else if (id == R.id.tab_weike) {
            if (vp != null) {
                vp.setCurrentItem(1);
                setTabWeikeSelect();
            }

        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-download";
    }
}
