/*
 * Shows up to five server-supplied tag groups in fixed slots and opens a tag's story list when one
 * of its tags is clicked. Each slot has a title row, a title text and a tag flow layout. On
 * creation the page fills the slots from the cached response and then requests fresh data.
 * Pull-to-refresh goes through the same onRefresh. Each good response is cached and handed slot by
 * slot to addFlagGroup, which also records each tag's id in datas so the click listener can look
 * it up. Slots beyond the number of returned groups are hidden.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TagGroupBean;
import com.ks.kaishustory.bean.TagGroupBeanDAta;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * 分类全部
 *
 */
@Route(path = "/ks_category_center/category")
public class AllCategoriesActivity extends BaseCommonAudioColumnActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Maps each tag's slot index and display name to its numeric id, filled by addFlagGroup. A
     * name that appears in several groups keeps one id per group. Entries are never removed, so
     * names from earlier loads remain.
     */
    private HashMap<String,Integer> datas = new HashMap<>();

    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_tags;
    private TextView flaggroupname1, flaggroupname2, flaggroupname3, flaggroupname4, flaggroupname5;
    private List<View> flaggroupnames;
    private List<TextView> textViews;
    private TagGroup tagGroup1, tagGroup2, tagGroup3, tagGroup4, tagGroup5;
    private List<TagGroup> tagGroups;

    /**
     * The one tag shown as checked. It is shared by all five groups, so a click in any group
     * unchecks the tag chosen before, even one in another group.
     */
    private TagGroup.TagView currentTagView;

    /**
     * One listener serves all five TagGroups. It relies on initContentView having filled
     * tagGroups, which turns the clicked view's parent into a slot index, and on addFlagGroup
     * having stored that slot's ids.
     */
    private TagGroup.OnTagClickListener tagclickll = new TagGroup.OnTagClickListener(){
        @Override
        public void onTagClick(TagGroup.TagView view, String tag) {
            // Unchecking the previous view first keeps at most one tag checked on the page.
            if(null != currentTagView){
                currentTagView.setChecked(false);
            }
            currentTagView = view;
            currentTagView.setChecked(true);
            if(!TextUtils.isEmpty(tag)){
                // The click delivers only the tag text, so the id is recovered from datas by the
                // tag's group slot and name.
                int id = datas.get(tagGroups.indexOf(view.getParent()) + ":" + tag);
                // The id is turned back into text because the bean holds its tag id as a string.
                // For example, id 15 gives the tag id "15".
                TagBean bean = new TagBean(""+id,tag);
                // When the tag id is present, the click is logged for analytics with the tag name
                // before the tag's story list is opened.
                if(bean!=null&&!TextUtils.isEmpty(bean.getTagid())){
                    AnalysisBehaviorPointRecoder.catalogue_tag(bean.getTagname());
                    TagStoryListActivity.startActivity(getContext(),bean,false);
                }
            }
        }
    };

    @Override
    protected String getMidTitleName() {
        return "全部分类";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    /**
     * Stops both the pull animation and the loading dialog shown in initContentView. Both request
     * callbacks call it, so neither stays on screen after success or a network error.
     */
    protected void endFreshingView(){
        if(null != refreshLayout){
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // Only pull-down refresh is enabled. Overscroll and load-more are switched off because the
        // whole page comes from one request.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 100 ms after the pull gesture, then runs the same onRefresh that startup
                // uses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AllCategoriesActivity.this.onRefresh();
                    }
                }, 100);
            }
        });

        ll_tags = (LinearLayout)findViewById(R.id.ll_tags);

        flaggroupname1 = (TextView) findViewById(R.id.flaggroupname1);
        flaggroupname2 = (TextView) findViewById(R.id.flaggroupname2);
        flaggroupname3 = (TextView) findViewById(R.id.flaggroupname3);
        flaggroupname4 = (TextView) findViewById(R.id.flaggroupname4);
        flaggroupname5 = (TextView) findViewById(R.id.flaggroupname5);

        tagGroup1 = (TagGroup) findViewById(R.id.flowLayout1);
        tagGroup2 = (TagGroup) findViewById(R.id.flowLayout2);
        tagGroup3 = (TagGroup) findViewById(R.id.flowLayout3);
        tagGroup4 = (TagGroup) findViewById(R.id.flowLayout4);
        tagGroup5 = (TagGroup) findViewById(R.id.flowLayout5);
        // Every group starts invisible, so unfilled slots never show. addFlagGroup makes the
        // filled ones visible.
        tagGroup1.setVisibility(View.INVISIBLE);
        tagGroup2.setVisibility(View.INVISIBLE);
        tagGroup3.setVisibility(View.INVISIBLE);
        tagGroup4.setVisibility(View.INVISIBLE);
        tagGroup5.setVisibility(View.INVISIBLE);

        // These three lists are indexed by slot. Position i in flaggroupnames, textViews and
        // tagGroups must refer to the same slot, because addFlagGroup and the click lookup use a
        // single index for all of them.
        flaggroupnames = new ArrayList<View>();
        textViews = new ArrayList<TextView>();
        tagGroups = new ArrayList<TagGroup>();

        View v1 = findViewById(R.id.ll_view1);
        View v2 = findViewById(R.id.ll_view2);
        View v3 = findViewById(R.id.ll_view3);
        View v4 = findViewById(R.id.ll_view4);
        View v5 = findViewById(R.id.ll_view5);

        flaggroupnames.add(v1);
        flaggroupnames.add(v2);
        flaggroupnames.add(v3);
        flaggroupnames.add(v4);
        flaggroupnames.add(v5);

        tagGroups = new ArrayList<>();
        tagGroups.add(tagGroup1);
        tagGroups.add(tagGroup2);
        tagGroups.add(tagGroup3);
        tagGroups.add(tagGroup4);
        tagGroups.add(tagGroup5);

        textViews.add(flaggroupname1);
        textViews.add(flaggroupname2);
        textViews.add(flaggroupname3);
        textViews.add(flaggroupname4);
        textViews.add(flaggroupname5);

        tagGroup1.setOnTagClickListener(tagclickll);
        tagGroup2.setOnTagClickListener(tagclickll);
        tagGroup3.setOnTagClickListener(tagclickll);
        tagGroup4.setOnTagClickListener(tagclickll);
        tagGroup5.setOnTagClickListener(tagclickll);

        // The dialog is shown first and the cached data is painted at once. The network request
        // then repaints the slots, and endFreshingView closes the dialog when that request ends.
        showLoadingDialog();
        restoreFromeCache();
        onRefresh();
    }

    /**
     * Called with null, the utility's return value is used as the stored response. onRefresh calls
     * the same utility with a response after a good load.
     */
    private void restoreFromeCache() {

        String response = NetCacheUtils.tagGroupRecommandListCache(null);
        if(!TextUtils.isEmpty(response)){

            TagGroupBeanDAta storyBeanData = TagGroupBeanDAta.parse(response);
            // Only a parse with errcode 0 and a result is used. Anything else leaves the slots as
            // initContentView set them.
            if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {

                List<TagGroupBean> flagGroups = storyBeanData.result.list;
                if(flagGroups!=null){

                    // With three groups, for example, slots 0 to 2 go to addFlagGroup and slots 3
                    // and 4 are hidden. Groups past the fifth are not shown.
                    for (int i =0;i<tagGroups.size();i++ ) {
                        if (i < flagGroups.size()) {
                            addFlagGroup(i,flagGroups.get(i));
                        } else {
                            tagGroups.get(i).setVisibility(View.INVISIBLE);
                            flaggroupnames.get(i).setVisibility(View.INVISIBLE);
                        }
                    }


                }

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The show event here and the back event in onPause are logged again on each visit to the
        // page.
        AnalysisBehaviorPointRecoder.catalogueShow();
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.catalogueBack();
        super.onPause();
    }

    @Override
    protected String getUmPageRealName() {
        return "全部分类";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_allkind;
    }

    @Override
    public void onRefresh() {

        HttpRequestHelper.tagGroupRecommandList(null,new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // The spinner is stopped before parsing, so it ends even when the response is
                // unusable.
                endFreshingView();
                TagGroupBeanDAta storyBeanData = TagGroupBeanDAta.parse(response);

                if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {

                    List<TagGroupBean> flagGroups = storyBeanData.result.list;
                    if(flagGroups!=null){

                        // Only a response that passed these checks is written to the cache by this
                        // page.
                        NetCacheUtils.tagGroupRecommandListCache(response);

                        for (int i =0;i<tagGroups.size();i++ ) {
                            if (i < flagGroups.size()) {
                                addFlagGroup(i,flagGroups.get(i));
                            } else {
                                tagGroups.get(i).setVisibility(View.INVISIBLE);
                                flaggroupnames.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
                // Returns the parsed bean, which may be null, to the request helper.
                return storyBeanData;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    /**
     * Shows slot index with the group's title and tags. A null group or one with no tags hides
     * the slot.
     */
    private void addFlagGroup(int index,TagGroupBean flagGroup){

        // The slot's title row and flow layout are made visible only when the group has at least
        // one tag.
        if (flagGroup != null && flagGroup.getTaglist() !=null && flagGroup.getTaglist().size() != 0) {

            View view = flaggroupnames.get(index);
            view.setVisibility(View.VISIBLE);
            TagGroup flowLayout = tagGroups.get(index);
            flowLayout.setVisibility(View.VISIBLE);

            TextView flaggroupname = textViews.get(index);
            flaggroupname.setText(flagGroup.getName());

            List<TagBean> tagBeanList = flagGroup.getTaglist();
            List<String> dd2 = new ArrayList<String>();
            for (int j=0;j<tagBeanList.size();j++) {
                // The key is the slot and the name. For example, tag "Bedtime" with id "42" in
                // slot 1 stores "1:Bedtime" mapped to 42. A name repeated within one group keeps
                // the last id. The tag id must be numeric text, or Integer.valueOf throws.
                datas.put(index + ":" + tagBeanList.get(j).getTagname(),Integer.valueOf(tagBeanList.get(j).getTagid()));
                dd2.add(tagBeanList.get(j).getTagname());
            }
            // Replaces the tags shown in this slot with the new names, in list order.
            flowLayout.setTags(dd2);
        } else {
            tagGroups.get(index).setVisibility(View.INVISIBLE);
            flaggroupnames.get(index).setVisibility(View.INVISIBLE);
        }


    }

}
