/*
 * Hosts two download tabs, the story list and the album list, in a pager that cannot be swiped and
 * is switched only by two custom tab labels. Both tab labels show counts. The story count is read
 * from the story fragment's adapter, and the album count comes from an async service call. The
 * story fragment holds this class as its topFragment and calls initDownloadedCount after it
 * recounts, and a DeleteOneStory event triggers the same recount. The pager index, the selected
 * label and the underline position are kept in step by the two select helpers.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.pages.mydownload.DownStoryListFragment;
import com.ks.kaishustory.pages.mydownload.DownStoryAblumListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * @des 我的下载
 */

public class MyDownloadStoryInfoFragment extends AbstractFatherFragment implements View.OnClickListener, DownStoryListFragment.TopFragment {


    private NoScrollViewPager vp;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private DownStoryListFragment storyFragment;
    private DownStoryAblumListFragment ablumFragment;

    private TextView tabWeike;
    private TextView tabStory;

    private View view_line;

    /**
     * Selects the first tab and slides the underline back to its start position.
     */
    private void setTabStorySelect(){
        if(tabStory!=null){
            tabStory.setSelected(true);
            tabWeike.setSelected(false);
            view_line.animate().setDuration(300).translationX(0);
        }
    }

    private void setTabAblumSelect(){
        if(tabWeike!=null){
            tabWeike.setSelected(true);
            tabStory.setSelected(false);
            // The underline moves by the label distance plus 10. For example, with the story label
            // at x=40 and the album label at x=200, it moves 170.
            view_line.animate().setDuration(300).translationX(tabWeike.getX()-tabStory.getX()+10);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload_storyinfo;
    }

    @Override
    protected void initView(View view) {
        BusProvider.getInstance().register(this);

        // initView can run again when the view is recreated; the lists are cleared and the
        // existing child fragments are reused rather than created again.
        mFragments.clear();
        if(storyFragment==null) {
            storyFragment = new DownStoryListFragment();
            // Links the story list back to this host, so its banner updates also refresh the tab
            // counts.
            storyFragment.topFragment = this;
        }
        mFragments.add(storyFragment);
        if(ablumFragment==null) {
            ablumFragment = new DownStoryAblumListFragment();
        }
        mFragments.add(ablumFragment);
        mTitles.clear();
        mTitles.add("故事");
        mTitles.add("专辑");

        vp= (NoScrollViewPager) view.findViewById(R.id.viewpager);
        // A limit of 1 keeps both pages alive, so the story adapter count stays readable while the
        // album tab is shown.
        vp.setOffscreenPageLimit(1);
        // Swiping is off, so the only way to change pages is the tab clicks below, which also move
        // the underline.
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(),  mFragments,mTitles));


        view_line = view.findViewById(R.id.view_line);
        tabStory = view.findViewById(R.id.tab_story);
        tabWeike = view.findViewById(R.id.tab_weike);
        tabStory.setOnClickListener(this);
        tabWeike.setOnClickListener(this);

        //默认选择
        tabStory.setSelected(true);
        tabWeike.setSelected(false);
        vp.setCurrentItem(0);//定位到第一个

        initDownloadedCount(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.tab_story){
            vp.setCurrentItem(0);//定位到第一个
            setTabStorySelect();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_name", "story");
            jsonObject.put("parent_tab", "story");
            AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObject.toString());

        }else if(id==R.id.tab_weike){
            vp.setCurrentItem(1);//定位到第二个
            setTabAblumSelect();


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_name", "abulm");
            jsonObject.put("parent_tab", "story");
            AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObject.toString());

        }
    }

    @SuppressLint("CheckResult")
    public void initDownloadedCount(boolean isRefresh) {
        // The story count is taken right away (0 before that list has data); the album count comes
        // from the service.
        int storyCount = storyFragment.getAdapteDataCount();
        new HomeMineDownLoadServiceImpl().getStroyAblumsCount()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    // Both labels are set only when the album count request succeeds; on error the
                    // labels keep their previous text.
                    tabStory.setText(String.format("故事 %d", storyCount));
                    tabWeike.setText(String.format("专辑 %d", bean));
                }, e -> {
                });
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event){
        // A deleted story changes the counts, so both tab labels are recalculated.
        initDownloadedCount(true);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }
}
