/*
 * Shows a paged list of stories for one tag and marks the stories already selected in
 * AlbumSelectWithTabActivity. newInstance passes an initial selection, which initView copies into
 * orginBeenSelectList, and createAdapter hands that list to the adapter. refreshTagList leads
 * through onRefresh to getTagStoryList, which requests a page through HomeMineService. apply keeps
 * only story entries, marks those whose id is in the activity's selection and updates page and
 * bCanloadMore. Here a request error on page 1 shows the empty view, and only the offline check on
 * page 1 offers a retry.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.minepage.ui.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlbumSelcetStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling {


    /**
     * A new instance is created by checkService before each request.
     */
    private HomeMineService mService;

    /**
     * Set only by refreshTagList. Until it is set, every request returns early.
     */
    private String mTagId;

    private AblumRecommandRecyclerAdapter adapter;

    /**
     * This is the initial selection from the arguments. It is filled in initView and passed to the
     * adapter in createAdapter.
     */
    public List<StoryBean> orginBeenSelectList = new ArrayList<>();


    public static AlbumSelcetStoryFragment newInstance(ArrayList<StoryBean> list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        AlbumSelcetStoryFragment fragment = new AlbumSelcetStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before createAdapter runs, because the current value is passed to the adapter only
     * once there and a later call does not reach it.
     */
    private UpdateNotify mUpNotify;
    public void setUpdateNotify(UpdateNotify notify){
        mUpNotify=notify;
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        Bundle bundle = getArguments();
        // The arguments must contain "list". If the list is missing, addAll(null) throws a
        // NullPointerException.
        List<StoryBean> list=bundle.getParcelableArrayList("list");
        orginBeenSelectList.addAll(list);
    }

    @SuppressLint("CheckResult")
    private void getTagStoryList() {
        // When offline, page 1 shows the network error view with a retry. A load-more steps the
        // page back and shows its retry.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            if (page == 1) {
                adapterNetworkError(view -> onRefresh());
            } else {
                page--;
                adapterLoadError();
            }
            return;
        }
        if (TextUtils.isEmpty(mTagId)) {
            return;
        }
        checkService();
        // Here map comes before observeOn, so apply, including its getActivity lookups, runs on
        // the io thread. Only the subscriber callbacks run on the main thread.
        mService.requestMoreAblumStoryList(mTagId, page, page_size).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .map(v -> {
                    return apply(v);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    endFreshingView();
                    if (data != null && data.size() > 0) {
                        if (page == 1) {
                            adapterFresh(data);
                        } else {
                            adapterLoadMore(data);
                        }
                    } else {
                        showEmpty(page);
                    }
                }, e -> {
                    // On error the refresh indicator is stopped, then page 1 shows the empty state
                    // or load-more fails with its retry and the page counter goes back.
                    endFreshingView();
                    if (page > 1) {
                        page--;
                        adapterLoadError();
                    } else {
                        showEmpty(page);
                    }
                });
    }

    private List<StoryBean> apply(QinziTagData data) {
        List<StoryBean> list = new ArrayList<>();
        if (data != null && data.storylist != null) {
            QinziStoryBeanData storylist = data.storylist;
            List<QinziStoryBeanData.StoryWrapper> listStory = storylist.list;
            // More pages are offered only when the server reports more and this page was not
            // empty. The page counter then follows the server's page_no.
            bCanloadMore = storylist.more && listStory != null && listStory.size() > 0;
            page = storylist.page_no;
            if (listStory != null && listStory != null) {
                for (int index = 0; index < listStory.size(); index++) {
                    QinziStoryBeanData.StoryWrapper wrapper = listStory.get(index);
                    // Entries that are not "story" or have no story are skipped. For example, a
                    // page of 15 with 3 other entries gives 12 rows.
                    if (wrapper != null && wrapper.story != null && "story".equals(wrapper.contenttype)) {
                        StoryBean story = wrapper.story;
                        list.add(story);

                        // Each kept story is compared by id with the activity's current selection,
                        // and a match sets bSelect. A story with no match keeps the bSelect value
                        // it arrived with.
                        for(int i=0;i<getHaveSelectList().size();i++){
                            StoryBean ser=getHaveSelectList().get(i);
                            if(ser.getStoryid()==story.getStoryid()){
                                story.setbSelect(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * On page 1 the list is cleared and the empty view is shown. On a later page only load-more is
     * ended.
     */
    private void showEmpty(int pageIndex) {
        if (pageIndex == 1) {
            adapterFresh(new ArrayList<>());
            adapterEmpty(R.drawable.ic_coupon, "暂时还没有内容哦~", false, false, false);
        } else {
            adapterLoadComplete();
        }
    }


    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    /**
     * Returns a new empty list when the fragment is detached or hosted by another activity, so no
     * story gets marked.
     */
    private List<StoryBean> getHaveSelectList(){
        if(getActivity()==null){
            return  new ArrayList<>();
        }
        if(getActivity() instanceof AlbumSelectWithTabActivity){
            AlbumSelectWithTabActivity ac=(AlbumSelectWithTabActivity) getActivity();
            return ac.getStoryBeenSelectList();
        }
        return new ArrayList<>();
    }



    @Override
    protected BaseQuickAdapter<StoryBean, BaseViewHolder> createAdapter() {
        // Each request asks for 15 items.
        page_size = 15;
        adapter = new AblumRecommandRecyclerAdapter(orginBeenSelectList);
        adapter.setUpdateNotify(mUpNotify);
        adapter.setOnLoadMoreListener(this);
        // The adapter's inner touch listener is attached to the RecyclerView, and this fragment
        // acts as its load-more listener.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_whitebg_common_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }


    @Override
    protected String getUmengPageName() {
        return "";
    }


    /**
     * The host calls this when a tag is chosen. It always restarts at page 1.
     */
    public void refreshTagList(String tagId) {
        this.mTagId = tagId;
        onRefresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        getTagStoryList();
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore reflects the most recent apply. Without more pages, load-more ends
        // immediately.
        if (bCanloadMore) {
            page++;
            getTagStoryList();
        } else {
            adapterLoadComplete();
        }
    }
}
