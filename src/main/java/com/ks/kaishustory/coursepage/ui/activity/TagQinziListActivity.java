/*
 * Shows the content of one tag as a single mixed list: a training camp section, an album section
 * and a story section, each opened by a header row with its total count. The tag comes from a
 * serialized extra or, for links, from the id and title query parameters, and the page closes when
 * either is missing. onRefresh asks the presenter for page 1, and refreshTagData builds every
 * section from the first page but appends only story rows for later pages. onLoadMore decides
 * whether another story page is requested. Event bus subscriptions update bought items and the
 * playing icon, and they are dropped in onDestroy.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziCampBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_course_center/tag_qinzi")
public class TagQinziListActivity extends RecycleViewActivityTwinklingRefresh implements ViewMoreListConstract.TagQinziView {

    //实体类
    private TagBean tagBean;
    private ViewMoreListConstract.Presenter mPresenter;
    private View view_share;
    //微课列表
    private boolean isStoryEmpty;//微课列表是否为空
    /**
     * Set from the camp list's more flag and then overwritten by the album list's, so the album
     * value wins when both sections come back.
     */
    private boolean isAlbumHasMore;//专辑列表是否还有更多
    private TagQinziListAdapterMulti adapter;
    /**
     * Story total from the server, shown in the story header row as 共N个微课.
     */
    private int sumStoryCount;
    /**
     * Icon of the first album, or of the first story when no album icon was found; it is kept
     * across refreshes.
     */
    private String mTempShareImgUrl;
    /**
     * Header titles passed to the section header rows and used in their count text.
     */
    public static final String TAGONE_CAMP = "训练营";
    public static final String TAGONE_WEIKE = "微课";
    public static final String TAGSUM_WEIKE_ABLUM = "专栏";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //暗桩：标签首页访问数
        AnalysisBehaviorPointRecoder.tag_show();
        AnalysisBehaviorPointRecoder.nav_detail_show();

        ///Intent传递
        Object bean = getIntent().getSerializableExtra("Bean");

        // A serialized extra takes priority; the link data is read only when no extra was given.
        if (bean != null ) {
            tagBean = (TagBean) bean;
        }else if (tagBean == null){

            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                // A link without an id gives no tag, which closes the page below; the title may
                // still be null and is checked next.
                if (!TextUtils.isEmpty(id)) {
                    String title = uri.getQueryParameter("title");
                    tagBean = new TagBean(id, title);
                }
            }
        }

        if (tagBean == null ){
            finish();
            return;
        }

        // Both the id and the name must be non-empty, since the id drives every request and the
        // name is the page title; otherwise the page closes before the base view setup runs.
        if (tagBean.getTagid() == null || "".equals(tagBean.getTagid())
                || tagBean.getTagname() == null || "".equals(tagBean.getTagname())) {
            finish();
            return;
        }
        super.initView(savedInstanceState);

        // Registered only after the checks pass; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
        showFreshingView();
        onRefresh();
    }


    //隐藏头部视图
    private void setHeaderViewGone() {
        if(headerView!=null){
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TagQinziListAdapterMulti(tagBean);
            adapter.setOnLoadMoreListener(this);
            // Attached once with the adapter, so taps on nested rows reach the adapter's own
            // listener.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (tagBean != null)
            return tagBean.getTagname();
        else
            return "故事列表"; //没有初始化
    }

    @Override
    protected void onResume() {
        super.onResume();

        freshPlayingIcon();

        if(adapter!=null){
            // Redraws every row on return, so the rows reflect state that changed while the page
            // was hidden.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Four cases: with no stories but more albums, the no-more footer is shown and loading
        // ends; with no stories and no more albums, loading just ends; with no more story pages,
        // loading and refresh end; otherwise the next page, page + 1, is requested.
        if(isStoryEmpty && isAlbumHasMore){
            //微课列表为空，显示没有更多；专辑还有更多，矫正
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
        }else if(isStoryEmpty && !isAlbumHasMore){
            adapterLoadComplete();
        } else if (!bCanloadMore) {// 没有更多
            adapterLoadComplete();
            endFreshingView();
        }else {//有数据
            mPresenter.queryTagRecommandStoryAndAblumList(this, tagBean.getTagid(), page + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the request ask for page 1.
        page = 0;
        if (tagBean != null) {
            mPresenter.queryTagRecommandStoryAndAblumList(this, tagBean.getTagid(), page + 1);
        }else{
            endFreshingView();
        }
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshTagData(QinziTagData data, int state) {
        if(data == null) {
            return;
        }
        // State 1 rebuilds the whole list; any other state appends one more page of stories only.
        if(state == 1) {
            refreshFirstPageData(data);
        } else {
            QinziStoryBeanData storyData = data.storylist;
            // Paging stops when the server reports no more or sends an empty page; page takes the
            // server's page number, so the next request asks for page_no + 1.
            bCanloadMore = storyData.more && storyData.list != null && storyData.list.size() > 0;
            page = storyData.page_no;
            List<StoryAblumCampMultiForQinzi> dataList = new ArrayList();
            if(storyData.list != null) {
                sumStoryCount = storyData.total_count;
                for (int i = 0; i < storyData.list.size(); i++) {
                    QinziStoryBeanData.StoryWrapper modelWrapper = storyData.list.get(i);
                    if (modelWrapper != null) {
                        if (modelWrapper.story != null) {
                            // Null wrappers or stories are skipped, so a page can add fewer rows
                            // than it received.
                            dataList.add(new StoryAblumCampMultiForQinzi(modelWrapper.story, null));
                        }
                    }
                }
            }
            adapterLoadMore(dataList);
        }
    }

    private void refreshFirstPageData(QinziTagData tagData) {
        QinziAblumBeanData albumData = tagData.albumlist;
        QinziStoryBeanData storyData = tagData.storylist;
        QinziCampBeanData campData = tagData.camplist;
        List<StoryAblumCampMultiForQinzi> dataList = new ArrayList();
        // Example: total_count 5, three camps in the list and more set to true give a header row
        // 共5个训练营, three camp rows, and then the more row of type 2.
        if (campData != null && campData.list != null ) {
            int sum = campData.total_count;
            for (int i = 0; i < campData.list.size(); i++) {
                if (i == 0 ) {
                    dataList.add(new StoryAblumCampMultiForQinzi(TAGONE_CAMP, "共"+sum+"个"+TAGONE_CAMP));
                }
                QinziCampBeanData.CampWrapper modelWrapper = campData.list.get(i);
                if (modelWrapper != null) {
                    if (modelWrapper.camp != null) {
                        dataList.add(new StoryAblumCampMultiForQinzi(modelWrapper.camp));
                    }
                }
            }
            isAlbumHasMore = campData.more;
        }
        // Adds the camp section's more row of type 2; the album section uses type 1 below.
        if (isAlbumHasMore) {
            dataList.add(new StoryAblumCampMultiForQinzi(2));
        }

        if (albumData != null && albumData.list != null ) {
            int sum = albumData.total_count;
            for (int i = 0; i < albumData.list.size(); i++) {
                if (i == 0 ) {
                    dataList.add(new StoryAblumCampMultiForQinzi(TAGSUM_WEIKE_ABLUM, "共"+sum+"个"+TAGSUM_WEIKE_ABLUM));
                    // The first album's icon becomes the share image, replacing any earlier one.
                    QinziAblumBeanData.AblumWrapper modelWrapper = albumData.list.get(i);
                    if (modelWrapper != null) {
                        if (modelWrapper.ablum != null) {
                            mTempShareImgUrl = modelWrapper.ablum.getIconurl();
                        }
                    }
                }
                QinziAblumBeanData.AblumWrapper modelWrapper = albumData.list.get(i);
                if (modelWrapper != null) {
                    if (modelWrapper.ablum != null) {
                        dataList.add(new StoryAblumCampMultiForQinzi(null, modelWrapper.ablum));
                    }
                }
            }
            // Overwrites the camp value, so the type 1 more row and later onLoadMore checks follow
            // the album list.
            isAlbumHasMore = albumData.more;
        }
        if (isAlbumHasMore) {
            dataList.add(new StoryAblumCampMultiForQinzi(1));
        }

        if (storyData != null && storyData.list != null ) {
            // Same paging rule as for later pages: the more flag is set and the list is non-empty.
            bCanloadMore = storyData.more && storyData.list != null && storyData.list.size() > 0;
            page = storyData.page_no;
            sumStoryCount = storyData.total_count;
            // isStoryEmpty is true here only when the story list is empty, more albums exist, and
            // the adapter already exists.
            isStoryEmpty = storyData.list.isEmpty() && isAlbumHasMore && adapter != null;
            for (int i = 0; i < storyData.list.size(); i++) {
                if (i == 0 ) {
                    dataList.add(new StoryAblumCampMultiForQinzi(TAGONE_WEIKE, "共"+sumStoryCount+"个"+TAGONE_WEIKE));
                    QinziStoryBeanData.StoryWrapper modelWrapper = storyData.list.get(i);
                    // A story icon is used only when no album supplied one.
                    if (TextUtils.isEmpty(mTempShareImgUrl)) {
                        if (modelWrapper != null) {
                            if (modelWrapper.story != null) {
                                mTempShareImgUrl = modelWrapper.story.getIconurl();
                            }
                        }
                    }
                }
                QinziStoryBeanData.StoryWrapper modelWrapper = storyData.list.get(i);
                if (modelWrapper != null) {
                    if (modelWrapper.story != null) {
                        dataList.add(new StoryAblumCampMultiForQinzi(modelWrapper.story, null));
                    }
                }
            }
        } else {
            // Missing story data counts as empty, so onLoadMore never requests story pages.
            isStoryEmpty = true;
        }

        // When no section yields a row, the adapter keeps its previous content.
        if (dataList.size() > 0) {
            adapterFresh(dataList);
        }

        // The empty state appears only when story data came back with no stories and there are no
        // albums; camps are not checked, and a missing story object skips this step.
        if(storyData != null &&(storyData == null || storyData.list == null || storyData.list.size() == 0)){
            if ((albumData == null || albumData.list == null || albumData.list.size() == 0)) {//都没有数据
                setHeaderViewGone();
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "还没有相关的专辑哦~",false,null);
            }
        }
    }

    @Override
    public void refreshAdapterNetError() {
        // Retry calls onRefresh, which starts again from page 1.
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    ///静态方法 传递参数 跳转
    public static void startActivity(Context mContext, TagBean tagBean) {
        Intent intent = new Intent(mContext, TagQinziListActivity.class);
        Bundle bundle = new Bundle();
        // Stored under the key that initView reads with getSerializableExtra.
        bundle.putSerializable("Bean", tagBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventPayOk(final PayOkEvent event) {
        final List<Integer> productids = event.productids;
        // Events without product ids are ignored; otherwise the adapter marks the matching rows as
        // bought.
        if (productids == null || productids.size() == 0) return;
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Subscribe
    public void onEventPlayState(final EXOPlayStateEvent event) {
        // A playback change anywhere updates the playing indicator on this page.
        freshPlayingIcon();

    }

    @Override
    protected boolean isSwipteBackEnable() {
        // 此处返回true时，左侧滑动关闭页面功能开启
        return true;
    }

    @Override
    public void onDestroy() {

        // Unregistered first, so no events arrive while the page is torn down.
        BusProvider.getInstance().unregister(this);

        //暗桩：标签首页访问数
        AnalysisBehaviorPointRecoder.tag_back();
        if(adapter!=null) {
            // Removes the adapter's download listener from the shared manager so it stops
            // receiving callbacks after the page is gone.
            DownloaderManager.getInstance().removeFileDownloadListener(adapter.getFileDownloadListener());
        }
        super.onDestroy();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "tag";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
