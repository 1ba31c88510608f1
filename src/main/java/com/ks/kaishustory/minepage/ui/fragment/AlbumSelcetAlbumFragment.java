/*
 * Shows a paged list of albums for one tag and lets the user pick one inside
 * AlbumSelectWithTabActivity. The host calls refreshTagList with a tag id. onRefresh resets to
 * page 1 and getTagAlbumList requests that page. apply unwraps the albums and overwrites the
 * inherited page and bCanloadMore fields from the response, then the result fills or extends the
 * list. onLoadMore steps the page forward while more exist. A click copies the activity's
 * selection data and this fragment's target album id and name onto the bean, then opens
 * AblumRecommendActivity unless the album must be bought first.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyAblumSelectListAdapter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlbumSelcetAlbumFragment extends AbstractLinearRecycleViewFregmengTwinkling implements UpdateNotify<AblumBean> {


    /**
     * Set only by refreshTagList. Until it is set, every request returns early.
     */
    private String mTagId;
    private KaishuService mService;
    /**
     * The type, album id and album name come from the newInstance arguments. type is passed on to
     * AblumRecommendActivity, and the id and name are copied onto the clicked bean.
     */
    private String type;
    private int mAlbumId;
    private String mAlbumName;

    private MyAblumSelectListAdapter mAdapter;

    /**
     * The values go into the arguments bundle so they survive the fragment being recreated.
     */
    public static AlbumSelcetAlbumFragment newInstance(String type, int albumId, String albumName) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("albumId", albumId);
        args.putString("albumName", albumName);
        AlbumSelcetAlbumFragment fragment = new AlbumSelcetAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        // This assumes creation through newInstance. Without arguments, getArguments returns null
        // and this line throws.
        type = bundle.getString("type");
        mAlbumId = bundle.getInt("albumId");
        mAlbumName = bundle.getString("albumName");
    }

    private void checkService() {
        mService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getTagAlbumList() {
        // Offline or failed, the refresh indicator is stopped. Only the first page shows the network
        // error view with retry; a failed load-more steps page back and offers its retry.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            loadFailed();
            return;
        }
        // Without a tag id, the method returns without stopping the refresh indicator or changing
        // the page.
        if (TextUtils.isEmpty(mTagId)) {
            return;
        }
        checkService();
        // Runs on the io thread and converts the response on the main thread. Results are delivered
        // on the main thread and tied to the fragment lifecycle.
        mService.requestMoreAblumStoryList(mTagId, page, page_size).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> {
                    // apply also updates page and bCanloadMore as side effects, before the
                    // subscriber reads page below.
                    return apply(v);
                })
                .subscribe(data -> {
                    endFreshingView();
                    // An empty result on page 1 clears the list and shows the empty view. On a
                    // later page it just ends load-more.
                    if (data != null && data.size() > 0) {
                        if (page == 1) {
                            adapterFresh(data);
                        } else {
                            adapterLoadMore(data);
                        }
                    } else {
                        showEmpty(page);
                    }
                }, e -> loadFailed());
    }

    /**
     * Stepping the page back lets a retry ask for the same page. For example, if loading page 3
     * fails, the page returns to 2 and the next onLoadMore requests 3 again.
     */
    private void loadFailed() {
        endFreshingView();
        if (page == 1) {
            adapterNetworkError(view -> onRefresh());
        } else {
            page--;
            adapterLoadError();
        }
    }

    private List<AblumBean> apply(StoryAblumRecommendDataV490 v) {
        List<AblumBean> list = new ArrayList<>();
        if (v != null && v.albumlist != null) {
            QinziAblumBeanData albumlist = v.albumlist;
            List<QinziAblumBeanData.AblumWrapper> ablumlist = albumlist.list;
            // More pages are offered only when the server reports more and this page was not
            // empty.
            bCanloadMore = albumlist.more && ablumlist != null && ablumlist.size() > 0;
            // The page counter is overwritten with the server's page_no, so it follows the server
            // even if that differs from the page requested.
            page = albumlist.page_no;
            if (ablumlist != null && ablumlist.size() > 0) {
                for (QinziAblumBeanData.AblumWrapper wrapper : ablumlist) {
                    AblumBean data = wrapper.ablum;
                    list.add(data);
                }
            }
        }
        return list;
    }

    private void showEmpty(int pageIndex) {
        if (pageIndex == 1) {
            adapterFresh(new ArrayList<>());
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "暂时还没有内容哦~", false, false);
        } else {
            adapterLoadComplete();
        }
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> createAdapter() {
        // Each request asks for 15 items.
        page_size = 15;
        mAdapter = new MyAblumSelectListAdapter();
        mAdapter.setUpdateNotify(this);
        mAdapter.setOnLoadMoreListener(this);
        // This fragment is both the adapter's UpdateNotify and its load-more listener, and the
        // adapter's inner touch listener is attached to the RecyclerView. That is how item clicks
        // reach onItemClick.
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        return mAdapter;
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
        getTagAlbumList();
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore reflects the most recent apply. Without more pages, load-more ends
        // immediately.
        if (bCanloadMore) {
            page++;
            getTagAlbumList();
        } else {
            adapterLoadComplete();
        }
    }

    @Override
    public void onItemClick(AblumBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof AlbumSelectWithTabActivity)) {
            return;
        }
        AlbumSelectWithTabActivity activity = (AlbumSelectWithTabActivity) getActivity();
        AblumBean parentAlbum = activity.getHavaSelData();
        if (parentAlbum == null) {
            return;
        }
        // The clicked bean carries the current selection list and the target album id and name on
        // to the next screen.
        bean.setList(parentAlbum.getList());
        bean.albumSelList = parentAlbum.albumSelList;
        bean.useAddAlbumId = mAlbumId;
        bean.useAddAlbumName = mAlbumName;
        // Navigation happens only when no purchase is needed. Otherwise a toast is shown, and the
        // click is logged in both cases.
        if (!MemberStoryPlayUtils.isNeedToBuy(bean)) {
            AblumRecommendActivity.startActivity(getActivity(), type, bean, AlbumSelectWithTabActivity.REQUEST_CODE_ALBUM_SELECT);
        } else {
            ToastUtil.showMessage("购买后才能收听哦~");
        }
        AnalysisBehaviorPointRecoder.my_album_list_click_ablum(bean.getAblumname());
    }
}
