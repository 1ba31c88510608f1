/*
 * Shows the story list of one VIP product and keeps it in step with playback, search jumps and
 * batch downloads. The product comes from the arguments or from setExcatllyProduct, and pages are
 * fetched with HttpRequestHelper.getProductDetailList and parsed on a background thread. Each
 * response then goes one of two ways. If it carries module lists, it is built as expandable groups
 * in SectionedExpandableLayoutHelper. Otherwise it is appended as flat, paged rows in
 * ProdocutDetailListAdapter with sticky headers. The inherited isGroupType flag records which of
 * the two backs the list, and scrolling, downloads and playback redraws all branch on it.
 * currentPage is shared by paging, error rollback and the empty-state checks, which run only on
 * page 1.
 */
package com.ks.kaishustory.pages;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ExpanCanCloseEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.mybuyed.MyBuyDetail;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four click interfaces so the adapter and the group helper call back into this
 * fragment for last-played jumps, sort changes, batch downloads and single downloads.
 */
@SuppressLint("ValidFragment")
public class VipDetailMiddleStorysFragment extends AbstractMidProductRecycleViewFregment implements ILastTimeClick, ISortClick, IDowloadAllClick, IDowloadOneClick {

    /**
     * Placeholder image and text shown together when page 1 produces no rows and nothing is shown
     * yet; they are hidden as soon as a page brings stories.
     */
    private SimpleDraweeView simple_icon_drawwview;
    private TextView tv_empty;
    private CommonProductsBean mProductData;
    private int currentPage = 1;//接口第一页是1.第二页是2
    /**
     * Created once in initNormalAdapter and reused afterwards, so its rows outlive a recreated
     * view of this retained fragment.
     */
    private ProdocutDetailListAdapter adapter;
    /**
     * True for content types 4 and 7; it picks the wording of the "not updated yet" tip in the
     * no-more footer.
     */
    private boolean isWeikeType;
    private int searchToStoryid = -1;//是否是搜索进来，搜索到这里
    /**
     * Footer inflated with the adapter; its tip text and image are changed only when the server
     * reports that no more pages follow.
     */
    private View mNoMoreView;
    /**
     * Set by clickToSort and passed to MyBuyDetail.downloadAblum, which receives the order in
     * which the batch download should run.
     */
    private boolean isDownNoramlSort = true;//正序
    /**
     * Read from the arguments and handed to the adapter, the group helper and the batch-download
     * analytics calls.
     */
    private String mSourceCode;
    /**
     * Backs the list in grouped mode; created once in initGroupAdapter and required by
     * operateGoupList, which calls it without a null check.
     */
    private SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;

    /**
     * Last module list received, kept so isHavaDatas also counts grouped content when deciding
     * whether to show the empty state.
     */
    private List<ModuleProductListBean> mTempGroupList; // 临时

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The layout manager is given the host as its app bar manager only when the host
        // implements AppBarManager.
        RecyclerLayoutManager recyclerLayoutManager=new RecyclerLayoutManager(getContext());
        // A host without an app bar (VipProductDetailActivity_N) leaves the manager without one.
        recyclerLayoutManager.setAppBarManager(getContext() instanceof AppBarManager ? (AppBarManager) getContext() : null);
        return recyclerLayoutManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps the product, adapter, helper and page counter across host
        // recreation, which is why the adapter and helper are only built when still null.
        setRetainInstance(true);
        // Expects an arguments bundle with the product under "vipdetaildata", unless the detail's
        // answer (setExcatllyProduct) came first. A missing searchToStoryid defaults to -1, meaning no search target.
        if (mProductData == null) {
            mProductData = getArguments().getParcelable("vipdetaildata");
        }
        if (mProductData == null) {
            // The newer detail pages pass the product as "detail_data".
            mProductData = getArguments().getParcelable("detail_data");
        }
        // The source code may be absent, in which case the adapter, helper and analytics calls
        // receive null.
        mSourceCode = getArguments().getString("source_code");
        searchToStoryid = getArguments().getInt("searchToStoryid", -1);
        // When neither key holds a product, mProductData stays null, isWeikeType keeps its earlier
        // value and getProductList only stops the refresh indicator.
        if (mProductData != null) {
            int contntType = mProductData.getContenttype();
            if (contntType == 4
                    || contntType == 7) {
                isWeikeType = true;
            } else {
                isWeikeType = false;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Can run before or after the view exists. Before initView the adapter and helper are still
     * null, so only the field is stored and initView's own updateList call applies it later.
     */
    public void setExcatllyProduct(CommonProductsBean normalDat) {
        mProductData = normalDat;
        updateList();
    }

    /**
     * Recomputes the weike flag and pushes the product into the helper and adapter. For content
     * types 2 and 4 it also replaces all rows with the single story_info story and hides the empty
     * state and footer. onRefresh never requests a list for those two types, so this is the only
     * place their row is filled.
     */
    private void updateList() {
        if (mProductData != null) {
            int contentType = mProductData.getContenttype();
            if (contentType == 4
                    || contentType == 7) {
                isWeikeType = true;
            } else {
                isWeikeType = false;
            }
            if (mSectionedExpandableLayoutHelper != null) {
                mSectionedExpandableLayoutHelper.setProductData(mProductData);
            }
            if (adapter != null) {
                adapter.setProductData(mProductData);
                if (contentType == 2 || contentType == 4) {
                    StoryBean singleStoryData = mProductData.getStory_info();
                    if (singleStoryData != null) {
                        simple_icon_drawwview.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.GONE);
                        // The adapter is set again because the list may still hold another adapter
                        // or none at all.
                        getRecyclerView().setAdapter(adapter);
                        adapter.clear();
                        adapter.add(singleStoryData);
                        adapter.notifyDataSetChanged();
                        if (mNoMoreView != null) {
                            mNoMoreView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_middle_;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        simple_icon_drawwview = (SimpleDraweeView) view.findViewById(R.id.simple_icon_drawwview);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview, R.drawable.ic_my_listened);
        // Pull-to-refresh is switched off, so reloads happen only through the onRefresh calls
        // below and from the host.
        refreshLayout.setEnabled(false);
        // a product known before the list existed: its answer had no list to fill
        updateList();
        // Loads page 1 for every content type except 2 and 4.
        onRefresh();

        // The listener acts only in grouped mode. When scrolling stops, the top group info is
        // refreshed for the first visible row. While the user drags, that info is hidden.
        getRecyclerView().setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (isGroupType && null != mSectionedExpandableLayoutHelper) {
                            switch (newState) {
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    // 停止滚动时刷新顶部分组信息
                                    Log.e("lzm", isGroupType + "停止了......" + getFirstItemPosition());
                                    mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                                    break;

                                case RecyclerView.SCROLL_STATE_DRAGGING:
                                    // 拖动时隐藏顶部分组
                                    Log.e("lzm", isGroupType + "滚动......");
                                    mSectionedExpandableLayoutHelper.dimissTopGroup();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void initNormalAdapter() {
        // The null check keeps the adapter, its rows and the footer view when initView runs again
        // on a recreated view.
        if (adapter == null) {
            adapter = new ProdocutDetailListAdapter(getContext(), mSourceCode);
            adapter.setILastTimeClickListener(this);
            adapter.setmISortClickListener(this);
            adapter.setIDowloadAllClickListener(this);
            adapter.setIDownOneListener(this);
            // Registers this fragment as the load-more listener, so reaching the end of the list
            // calls onLoadMore.
            adapter.setMore(R.layout.view_more, this);
            adapter.setProductData(mProductData);
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore, null, false);
            mNoMoreView = view_no_more;
            adapter.setNoMore(view_no_more);
        }
    }

    @Override
    protected void initGroupAdapter() {
        // Like the flat adapter, the helper is built once. It captures recyclerView at creation
        // and receives the current product and download listeners.
        if (mSectionedExpandableLayoutHelper == null) {
            mSectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getContext(), recyclerView, this,mSourceCode);
            mSectionedExpandableLayoutHelper.setProductData(mProductData);
            mSectionedExpandableLayoutHelper.setIDowloadAllClickListener(this);
            mSectionedExpandableLayoutHelper.setIDownOneListener(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Flat mode redraws every row on return so the rows show the current state; grouped mode
        // is left untouched here.
        if (!isGroupType) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断是否有数据
     */
    private boolean isHavaDatas() {
        // Returns false whenever the adapter is null, even if a group list was received. Otherwise
        // it returns true when either the flat rows or the last module list are non-empty. Callers
        // use it so a failed or empty page 1 keeps old content instead of showing the empty state.
        if (adapter == null) {
            return false;
        } else {
            boolean isHaveNormalList = false;
            List<StoryBean> storyBeanList = adapter.getDatas();
            if (storyBeanList != null && !storyBeanList.isEmpty()) {
                isHaveNormalList = true;
            }
            boolean isHaveGroupList = false;
            if (mTempGroupList != null && !mTempGroupList.isEmpty()) {
                isHaveGroupList = true;
            }
            return isHaveNormalList || isHaveGroupList;
        }

    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    public void getProductList() {
        // With no product there is nothing to request; the refresh indicator is simply stopped.
        if (mProductData == null) {
            endFreshingView();
        } else {
            // Requests page currentPage, which onRefresh has set to 1 or onLoadMore has already
            // incremented.
            HttpRequestHelper.getProductDetailList(mProductData.getProductid(), currentPage, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    endFreshingView();
                    e.printStackTrace();
                    // A failed page 1 shows the empty state only when no rows are on screen. A
                    // failed later page rolls the counter back. Example: page 3 fails, currentPage
                    // returns to 2, and the next onLoadMore asks for page 3 again.
                    if (currentPage == 1) {
                        if (!isHavaDatas() && tv_empty != null && simple_icon_drawwview != null) {
                            tv_empty.setVisibility(View.VISIBLE);
                            simple_icon_drawwview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        currentPage--;
                    }
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                    super.onResponse(requestcall, response, id);
                    endFreshingView();
                    // Parsing runs in doInBackground and the list is built in onPostExecute on the
                    // main thread; the callback itself returns null at once.
                    new AsyncTask<Void, Void, ProdocutListBean33>() {

                        @Override
                        protected ProdocutListBean33 doInBackground(Void... voids) {
                            ProdocutListBean33 listBean = ProdocutListBean33.parse(response);

                            return listBean;

                        }

                        @Override
                        protected void onPostExecute(ProdocutListBean33 listBean) {
                            super.onPostExecute(listBean);
                            // A page counts as received only with errcode 0 and a non-null result;
                            // anything else falls to the empty-state branch.
                            if (listBean != null && listBean.errcode == 0 && listBean.result != null) {
                                // A fresh first page posts ExpanCanCloseEvent so listeners
                                // collapse their expanded state.
                                if (currentPage == 1) {
                                    // 收起展开状态
                                    BusProvider.getInstance().post(new ExpanCanCloseEvent());
                                }

                                // The mode is decided again for every response: a non-empty module
                                // list switches to grouped mode, otherwise the flat product list
                                // is used.
                                if (isHaveModel(listBean)) {
                                    isGroupType = true;
                                    mTempGroupList = listBean.result.modulelistvalue;
                                    operateGoupList(listBean.result.modulelistvalue);
                                } else {
                                    isGroupType = false;
                                    operateNormalList(listBean.result.productlistvalue);
                                }

                            } else {
                                // A failed or empty parse shows the empty state only on page 1
                                // with nothing already on screen; later pages fail silently.
                                if (currentPage == 1) {
                                    if (!isHavaDatas()) {
                                        tv_empty.setVisibility(View.VISIBLE);
                                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }
                    }.execute();

                    return null;
                }
            });
        }
    }

    /**
     * Fills in the owning product where a story lacks one, and marks unbought stories with a
     * positive audition duration as bought (alreadybuy=1). The stories are changed in place
     * before the caller adds them to the adapter.
     */
    private void dealWithData2(final List<StoryBean> storyBeenList) {
        if (storyBeenList != null) {
            for (int i = 0; i < storyBeenList.size(); i++) {
                StoryBean storyBean = storyBeenList.get(i);
                if (storyBean != null) {
                    if (storyBean.getProduct() == null) {
                        storyBean.setProduct(mProductData);
                    }
                    if (storyBean.isNotbuyed() && storyBean.getAuditiduration() > 0) {
                        storyBean.setAlreadybuy(1);
                    }
                }
            }
        }
    }

    /**
     * Re-binds the adapter and swaps the sticky-header decoration on each call. The old decoration
     * and its touch listeners are removed first so headers are not drawn or tapped twice.
     */
    private void operateNormalList(final NormalProductListBean listBean) {
        if (listBean != null) {
            if (getRecyclerView() != null) {
                // Setting the adapter on every page replaces whatever adapter the list held
                // before.
                getRecyclerView().setAdapter(adapter);
                if (headersDecor != null) {
                    getRecyclerView().removeItemDecoration(headersDecor);
                }
                // The observer below reads the headersDecor field, so after this swap it
                // invalidates the new decoration rather than the removed one.
                headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                getRecyclerView().addItemDecoration(headersDecor);
                headersDecor.invalidateHeaders();
                // The observer is registered only once because the same adapter instance is
                // reused; it clears the header cache whenever the adapter's data changes.
                if (headersObserver == null) {
                    headersObserver = new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            headersDecor.invalidateHeaders();
                        }
                    };
                    adapter.registerAdapterDataObserver(headersObserver);
                }
                // Both touch listeners are always installed together, so checking one of them is
                // enough to know both must be removed.
                if (headersTouchListener != null) {
                    getRecyclerView().removeOnItemTouchListener(tapListener);
                    getRecyclerView().removeOnItemTouchListener(headersTouchListener);
                }
                // tapListener is added before the headers listener, so it sees each touch event
                // first and stores its list coordinates for the header click callback. It never
                // intercepts.
                final int[] tapAt = new int[2];
                tapListener = new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        tapAt[0] = (int) e.getX();
                        tapAt[1] = (int) e.getY();
                        return false;
                    }
                };
                getRecyclerView().addOnItemTouchListener(tapListener);
                StickyRecyclerHeadersTouchListener touchListener =
                        new StickyRecyclerHeadersTouchListener(getRecyclerView(), headersDecor);
                touchListener.setOnHeaderClickListener(
                        new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                            @Override
                            public void onHeaderClick(View header, int position, long headerId) {
                                // the header is drawn over the list, not laid out in it: the tap goes to its button under the finger
                                int left = tapAt[0];
                                int top = tapAt[1];
                                while (left > 0 && headersDecor.findHeaderPositionUnder(left - 1, tapAt[1]) == position) {
                                    left--;
                                }
                                while (top > 0 && headersDecor.findHeaderPositionUnder(tapAt[0], top - 1) == position) {
                                    top--;
                                }
                                // The click goes to the deepest visible child under that point
                                // that has a click listener, or to the header itself. Nothing
                                // happens when none has one.
                                View tapped = clickableAt(header, tapAt[0] - left, tapAt[1] - top);
                                if (tapped != null) {
                                    tapped.performClick();
                                }
                            }
                        });
                headersTouchListener = touchListener;
                getRecyclerView().addOnItemTouchListener(touchListener);
                // A positive VipProductDetailActivity.lasterstoryid clears both targets here,
                // while scrollToPosition still jumps to it. Otherwise a search target wins over
                // the stored last-played story.
                if (VipProductDetailActivity.lasterstoryid > 0) {
                    adapter.setSearchToStoryId(-1);
                    adapter.setScrollToStoryId(-1);
                } else {
                    if (searchToStoryid > 0) {
                        //搜索进来的。就是绝对优势的
                        adapter.setScrollToStoryId(-1);
                        adapter.setSearchToStoryId(searchToStoryid);
                    } else {
                        //正常进入。播放记录就是最靠前的优先级
                        int lastListenerId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
                        adapter.setSearchToStoryId(-1);
                        adapter.setScrollToStoryId(lastListenerId);
                    }
                }

                // A missing info block is treated as an empty page: it shows the empty state only
                // on page 1 with nothing shown.
                NormalProductListBean.InfoBean infoBean = listBean.getInfo();
                if (infoBean == null) {
                    if (currentPage == 1) {
                        if (!isHavaDatas()) {
                            tv_empty.setVisibility(View.VISIBLE);
                            simple_icon_drawwview.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A blank count, or one containing '-', becomes "0" and hides the tip.
                    // Example: "-1" becomes "0"; "12" shows "更多期待(12)".
                    String exNum = infoBean.getShow_expect_num();
                    if (TextUtils.isEmpty(exNum) || exNum.contains("-")) exNum = "0";
                    final List<StoryBean> storyBeenList = infoBean.getList();
                    // On page 1 the old rows are cleared before the new ones are appended, so a
                    // refresh replaces the list instead of extending it.
                    if (currentPage == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                    }
                    if (storyBeenList != null && !storyBeenList.isEmpty()) {

                        dealWithData2(storyBeenList);
                        tv_empty.setVisibility(View.GONE);
                        simple_icon_drawwview.setVisibility(View.GONE);

                        // Further pages are requested only while the server reports more and this
                        // page brought stories.
                        bCanloadMore = listBean.isMore() && storyBeenList != null && storyBeenList.size() > 0;
                        // The footer tip and image are touched only when the server reports that
                        // no more pages follow.
                        if (!listBean.isMore()) {
                            if (null != mNoMoreView) {
                                final TextView t = (TextView) mNoMoreView.findViewById(R.id.loadmoretip);
                                ImageView imageView = (ImageView) mNoMoreView.findViewById(R.id.loadmore_iv);
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                                Log.e("lzm", "exNum=" + exNum + "__t=" + t);
                                if (t != null) {
                                    if ("0".equals(exNum)) {
                                        t.setVisibility(View.GONE);
                                    } else {
                                        t.setVisibility(View.VISIBLE);
                                        if (currentPage == 1 && (storyBeenList == null || storyBeenList.isEmpty())) {
                                            if (isWeikeType) {
                                                t.setText("微课还未更新，敬请期待。");
                                            } else {
                                                t.setText("故事还未更新，敬请期待。");
                                            }
                                        } else {
                                            t.setText("更多期待(" + exNum + ")");
                                        }
                                    }
                                }
                            }
                        }


                        // The scroll index is looked up within this page's stories; only the first
                        // call after the flag is armed scrolls.
                        if (adapter != null) {
                            adapter.addAll(storyBeenList);
                            scrollToPosition(storyBeenList);
                        }
                    } else {
                        if (currentPage == 1) {
                            if (!isHavaDatas()) {
                                tv_empty.setVisibility(View.VISIBLE);
                                simple_icon_drawwview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Grouped counterpart of dealWithData2. In every module it fills in the owning product where a
     * story lacks one and sets alreadybuy to 1 for stories with alreadybuy 0 and a positive
     * audition duration. The stories are changed in place.
     */
    private void dealWithData1(final List<ModuleProductListBean> listBean) {
        if (listBean != null) {
            for (int i = 0; i < listBean.size(); i++) {
                ModuleProductListBean item = listBean.get(i);
                if (item.list != null) {
                    for (int j = 0; j < item.list.size(); j++) {
                        StoryBean storyBean = item.list.get(j);
                        if (storyBean.getProduct() == null) {
                            storyBean.setProduct(mProductData);
                        }
                        if (storyBean.getAlreadybuy() == 0) {
                            if (storyBean.getAuditiduration() > 0) {
                                storyBean.setAlreadybuy(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until both empty-state views exist. A non-empty list clears the helper and
     * rebuilds it, so each response replaces all groups instead of appending. The helper gets two
     * section sets: normal order through addSection, and reversed groups with reversed, cloned
     * stories through addFanxuSection. It then notifies once and scrolls once.
     */
    private void operateGoupList(List<ModuleProductListBean> listBean) {
        if (tv_empty != null && simple_icon_drawwview != null) {
            if (listBean == null || listBean.isEmpty()) {
                if (currentPage == 1) {
                    if (!isHavaDatas()) {
                        tv_empty.setVisibility(View.VISIBLE);
                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                dealWithData1(listBean);
                tv_empty.setVisibility(View.GONE);
                simple_icon_drawwview.setVisibility(View.GONE);
                mSectionedExpandableLayoutHelper.cleanDatas();
                // Passes the search target and product id to the helper; scrollToGroupPosition
                // later reads the helper's search and scroll ids.
                mSectionedExpandableLayoutHelper.setScrollId(searchToStoryid,mProductData.getProductid());
                // Same priority as the flat list: the activity's last story id, then the search
                // target, then the stored last-played story of this product.
                int aboutStoryId;
                if (VipProductDetailActivity.lasterstoryid > 0) {
                    aboutStoryId = VipProductDetailActivity.lasterstoryid;
                } else {
                    if (searchToStoryid > 0) {
                        aboutStoryId = searchToStoryid;
                    } else {
                        aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
                    }
                }
                for (int i = 0; i < listBean.size(); i++) {
                    ModuleProductListBean moduleItemList = listBean.get(i);
                    ArrayList<StoryBean> currentGoupList = moduleItemList.list;
                    // Marks group edges for the row layout. Example: with three stories, item 0 is
                    // first and not last, item 2 is last and not first, and item 1 keeps the flags
                    // it arrived with.
                    if (currentGoupList != null && !currentGoupList.isEmpty()) {
                        if (currentGoupList.size() == 1) {
                            //只有一个Item也算第一个
                            currentGoupList.get(0).setGroupFisrt(true);
                            currentGoupList.get(0).setGroupLast(true);
                        } else {
                            currentGoupList.get(0).setGroupFisrt(true);
                            currentGoupList.get(0).setGroupLast(false);
                            currentGoupList.get(currentGoupList.size() - 1).setGroupLast(true);
                            currentGoupList.get(currentGoupList.size() - 1).setGroupFisrt(false);
                        }
                    }
                    // Only the group holding the target story is expanded. getGroupIndex returns 0
                    // when no group holds it, so the first group opens instead.
                    if (aboutStoryId > 0) {
                        //有上次播放记录
                        int groupIndex = getGroupIndex(aboutStoryId, listBean);
                        if (i == groupIndex) {
                            mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);
                        } else {
                            mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                        }
                    } else {
                        //没有播放记录
                        if (i == 0) {//默认展开第一个分组
                            if (currentGoupList != null && !currentGoupList.isEmpty()) {
                                mSectionedExpandableLayoutHelper.addSection(true, moduleItemList, currentGoupList);
                            } else {
                                mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                                continue;
                            }
                        } else {
                            mSectionedExpandableLayoutHelper.addSection(false, moduleItemList, currentGoupList);
                        }
                    }
                }

                // Going from the last module to the first adds the reverse sections in reversed
                // group order. Unlike the loop above, group 0 is expanded here even when it is
                // empty.
                for (int i = listBean.size() - 1; i >= 0; i--) {
                    ModuleProductListBean moduleItemList = listBean.get(i);
                    ArrayList<StoryBean> reverseList = tempReverse(moduleItemList.list);

                    if (aboutStoryId > 0) {
                        //有上次播放记录
                        int groupIndex = getGroupIndex(aboutStoryId, listBean);
                        if (i == groupIndex) {
                            mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);
                        } else {
                            mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);
                        }
                    } else {
                        //没有播放记录
                        if (i == 0) {//默认展开第一个分组
                            mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList, reverseList);
                        } else {
                            mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList, reverseList);
                        }
                    }
                }
                // A single notify after both section sets are added; the first-load scroll then
                // searches the helper's flattened rows.
                mSectionedExpandableLayoutHelper.notifyDataSetChanged();
                scrollToGroupPosition(mSectionedExpandableLayoutHelper.getDataArrayList());
            }
        }

    }

    /**
     * Kept between calls of operateNormalList so the previous decoration, observer and touch
     * listeners can be removed or reused instead of piling up on the list.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private RecyclerView.AdapterDataObserver headersObserver;
    private RecyclerView.OnItemTouchListener tapListener;
    private StickyRecyclerHeadersTouchListener headersTouchListener;

    /**
     * 将原有的顺序进行倒排
     *
     * @param list
     * @return
     */
    private ArrayList<StoryBean> tempReverse(ArrayList<StoryBean> list) {
        // Returns a new list even for null or empty input. Stories are cloned so that setting the
        // first and last flags below leaves the normal-order objects untouched. A story whose
        // clone fails is left out, which shortens the list.
        ArrayList<StoryBean> tempReverseList = new ArrayList<StoryBean>();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                StoryBean itemStory = list.get(i);
                try {
                    StoryBean fanxuStoryBean = itemStory.clone();
                    tempReverseList.add(fanxuStoryBean);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Re-marks the edges on the reversed copies: the former last story becomes first and
            // the former first becomes last.
            if (tempReverseList != null && !tempReverseList.isEmpty()) {
                if (tempReverseList.size() == 1) {
                    tempReverseList.get(0).setGroupFisrt(true);
                    tempReverseList.get(0).setGroupLast(true);
                } else {
                    tempReverseList.get(0).setGroupFisrt(true);
                    tempReverseList.get(0).setGroupLast(false);
                    tempReverseList.get(tempReverseList.size() - 1).setGroupLast(true);
                    tempReverseList.get(tempReverseList.size() - 1).setGroupFisrt(false);
                }
            }
        }

        return tempReverseList;
    }

    /**
     * Returns the index of the first module containing the story, or 0 when none does or the list
     * is empty. Example: the story sits in module 2 only, so the result is 2.
     */
    private int getGroupIndex(int aboutStoryId, List<ModuleProductListBean> listBean) {
        int groupIndex = 0;
        if (listBean != null && !listBean.isEmpty()) {
            for (int i = 0; i < listBean.size(); i++) {
                ModuleProductListBean goupItem = listBean.get(i);
                ArrayList<StoryBean> listStory = goupItem.list;
                if (listStory != null && !listStory.isEmpty()) {
                    boolean findGroup = false;
                    for (StoryBean storyBean : listStory) {
                        if (aboutStoryId == storyBean.getStoryid()) {
                            findGroup = true;
                            break;
                        }
                    }
                    if (findGroup) {
                        groupIndex = i;
                        break;
                    }
                }
            }
        }
        return groupIndex;
    }

    /**
     * True only when the parsed result carries a non-empty module list; this alone decides grouped
     * mode.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean33) {
        if (listBean33 != null && listBean33.result != null) {
            if (listBean33.result.modulelistvalue != null && !listBean33.result.modulelistvalue.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adjusts a scroll target for scrollToPosition, which brings a row just into view. A target
     * above the visible rows moves two rows earlier, clamped at 0. A target below them moves one
     * row later. Example with rows 15 to 22 visible: 10 becomes 8, 30 becomes 31, 18 stays 18.
     */
    private int getSuitableScrollIndexInVisable(int toIndex) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0 && toIndex < firstVisiblePosition) {
            //向上面滑动
            int topIndesSrcoll = toIndex - 2;
            if (topIndesSrcoll < 0) {
                topIndesSrcoll = 0;
            }
            toIndex = topIndesSrcoll;
        } else {
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition > 0 && toIndex > lastVisiblePosition) {
                toIndex = toIndex + 1;
            }
        }
        return toIndex;
    }

    /**
     * Grouped variant of the adjustment: a target already between the first and last visible rows
     * moves two rows down instead of staying. Example with rows 15 to 22 visible: 18 becomes 20.
     * The caller clamps the result to the last row.
     */
    private int getSuitableScrollIndexInVisableGroup(int toIndex) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0 && toIndex < firstVisiblePosition) {
            //向上面滑动
            int topIndesSrcoll = toIndex - 2;
            if (topIndesSrcoll < 0) {
                topIndesSrcoll = 0;
            }
            toIndex = topIndesSrcoll;
        } else {
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition > 0 && toIndex > lastVisiblePosition) {
                toIndex = toIndex + 1;
            } else {
                toIndex = toIndex + 2;
            }

        }
        return toIndex;
    }

    @Override
    public void clickToSort(boolean isNormalSort) {
        // Only records the order for later batch downloads and jumps to position 0; the rows are
        // not reordered here.
        isDownNoramlSort = isNormalSort;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        linearLayoutManager.scrollToPosition(0);
    }

    @Override
    public void clickOneToDownload() {
        // Any exception from the single-album download setup is printed and swallowed, so a
        // failure leaves the page as it is.
        try {
            MyBuyDetail.createADownloadAblum(mProductData, isGroupType, mSectionedExpandableLayoutHelper, adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Album description built by the last clickToDownLoad call and passed to
     * MyBuyDetail.downloadAblum.
     */
    AblumBean ylcAb = null;

    @Override
    public void clickToDownLoad() {
        // Batch download needs a positive product id and content id and content type 1, 3, 7 or 8;
        // any other product ignores the click. Within this branch type 7 records the mama detail
        // event, and 1, 3 and 8 record the vip story event.
        if (mProductData != null && mProductData.getProductid() > 0
                && (mProductData.getContenttype() == 1 || mProductData.getContenttype() == 3 || mProductData.getContenttype() == 7 || mProductData.getContenttype() == 8) && mProductData.getContentid() > 0) {
            //批量下载的统计
            JSONObject batchPointJson = new JSONObject();
            try {
                batchPointJson.put("product_id", "" + mProductData.getProductid());
                batchPointJson.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mProductData.getContenttype() == 4
                    || mProductData.getContenttype() == 7) {
                AnalysisBehaviorPointRecoder.mama_detail_batch_download(batchPointJson.toString(), mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_batch_download(batchPointJson.toString(), mSourceCode);
            }

            ylcAb = new AblumBean();
            // Only content type 7 gets album type 3; other types keep AblumBean's default.
            if (mProductData.getContentid() > 0 && mProductData.getContenttype() == 7) {
                ylcAb.setAblumtype(3);
            }
            ylcAb.setAblumid(mProductData.getContentid());
            ylcAb.setAblumname(mProductData.getProductname());
            // The content story count should be a numeric string; otherwise the story count is
            // left unset.
            try {
                ylcAb.setStorycount(Integer.parseInt(mProductData.getContentstorycount()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A blank title story count counts as 1. A non-blank value must be numeric, because
            // this parse has no catch.
            if (TextUtils.isEmpty(mProductData.getTitlestorycount())) {
                ylcAb.setPrestorycount(1);
            } else {
                ylcAb.setPrestorycount(Integer.parseInt(mProductData.getTitlestorycount()));
            }
            ylcAb.setFeetype("01");
            ylcAb.setSubhead(mProductData.getSubhead());
            ylcAb.setCoverurl(mProductData.getCoverurl());
            ylcAb.setIconurl(mProductData.getIconurl());
            ylcAb.setAlreadybuy(mProductData.getAlreadybuy());
            ylcAb.setProduct(mProductData);
            // Unbought products are blocked when there is no VIP info or the VIP time is flagged.
            // A flagged time shows the dialog, otherwise a toast explains that buying is required.
            // All other cases download in the chosen sort order.
            boolean timeException = KaishuApplication.isVipInfoTimeException();
            if (!mProductData.isAlreadybuyed() && (!KaishuApplication.isHaveVipInfo() || timeException)) {
                if (timeException) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else {
                    ToastUtil.showMessage("购买后才可以下载");
                }
            } else {
                MyBuyDetail.downloadAblum(getContext(), isGroupType, isDownNoramlSort, mSectionedExpandableLayoutHelper, adapter, ylcAb);
            }

        }
    }

    @Override
    public void onLoadMore() {
        // When no further page is possible, the footer's loading state is stopped instead of
        // sending a request.
        if (!bCanloadMore) {
            adapter.stopMore();
        } else {
            currentPage++;
            getProductList();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1. Types 2 and 4 show one story filled by updateList, so no list
        // is requested for them.
        currentPage = 1;
        if (mProductData != null && mProductData.getContenttype() != 2
                && mProductData.getContenttype() != 4) {
            getProductList();
        }
    }

    /**
     * Reloads the list from page 1. With reposition the list scrolls again once loaded, to the
     * given playing story when there is one.
     */
    public void onRefresh(boolean reposition, StoryBean playingStory, boolean needShowPackPerStyle) {
        // Header info is cleared before reloading.
        if (adapter != null) {
            adapter.setHeaderInfo(null, needShowPackPerStyle);
        }
        if (reposition) {
            // Re-arms the one-shot first-load scroll. A playing story with a positive id becomes
            // the search target, which takes priority unless the activity's last story id is set.
            bfirstscrollToPosition = true;
            if (playingStory != null && playingStory.getStoryid() > 0) {
                searchToStoryid = playingStory.getStoryid();
            }
        }
        onRefresh();
    }

    /**
     * Whether the list holds any story that can be played now.
     */
    public boolean getRealList() {
        // Grouped mode checks every story held by the helper; flat mode checks the adapter's
        // playable list, returning false when the adapter does not exist yet.
        if (isGroupType) {
            return mSectionedExpandableLayoutHelper != null
                    && !mSectionedExpandableLayoutHelper.getAllStoryList().isEmpty();
        }
        if (adapter == null) {
            return false;
        }
        List<StoryBean> realList = adapter.getRealPlayList();
        return realList != null && !realList.isEmpty();
    }

    /**
     * Plays the last played story of this product, or else the first playable one; with
     * scrollToStory the list also scrolls to it.
     */
    public void playOneStoryAndToStoryListen(boolean scrollToStory) {
        // Works in flat mode only; in grouped mode or with nothing playable the call is ignored.
        if (adapter == null || isGroupType) {
            return;
        }
        List<StoryBean> realList = adapter.getRealPlayList();
        if (realList == null || realList.isEmpty()) {
            return;
        }
        // Defaults to the first playable story, replaced by the stored last-played story of this
        // product when it is in the playable list.
        StoryBean target = realList.get(0);
        if (mProductData != null) {
            int lastStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
            for (StoryBean storyBean : realList) {
                if (storyBean.getStoryid() == lastStoryId) {
                    target = storyBean;
                    break;
                }
            }
        }
        adapter.clickItem(target, false, false);
        if (scrollToStory) {
            clickToScroll(target.getStoryid());
        }
    }

    /**
     * Hit test in the coordinates of view. Children are tried from the last index down, so the one
     * drawn on top wins. A hit child is searched with the point shifted by its left and top.
     * Example: a child at left 100, top 10 hit at (130, 25) is searched at (30, 15). A non-group
     * view skips the loop.
     */
    private static View clickableAt(View view, int x, int y) {
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                View found = clickableAt(child, x - child.getLeft(), y - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    /**
     * Plays the free story chosen on the description tab, as its row in this list when it has one.
     */
    public void leftDetailFreeStoryToLisen(StoryBean storyBean) {
        if (storyBean == null || adapter == null) {
            return;
        }
        // Prefers the instance already held by the adapter, so the row's own object is played;
        // otherwise the passed story is played as given.
        StoryBean target = storyBean;
        List<StoryBean> datas = adapter.getDatas();
        if (datas != null) {
            for (StoryBean item : datas) {
                if (item != null && item.getStoryid() == storyBean.getStoryid()) {
                    target = item;
                    break;
                }
            }
        }
        adapter.clickItem(target, false, false);
        clickToScroll(target.getStoryid());
    }

    /**
     * Redraws the rows so their playing icons follow the player.
     */
    public void onPlaybackStatusChanged() {
        // Grouped rows are refreshed through the helper's own data-state notify; flat mode redraws
        // all adapter rows.
        if (isGroupType) {
            if (mSectionedExpandableLayoutHelper != null) {
                mSectionedExpandableLayoutHelper.justNotifyDataState();
            }
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        currentPage = 1;
        // Removes the download listeners of the adapter and the helper before the view goes, so
        // download progress no longer reaches rows of the destroyed view. currentPage is reset so
        // the next view starts from page 1.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        if (null != mSectionedExpandableLayoutHelper) {
            mSectionedExpandableLayoutHelper.removeFileDownloadListener();
        }
        super.onDestroyView();
    }

    @Override
    public void clickToScroll(int storyId) {
        int index = -1;
        // Flat mode searches the adapter's rows for the story id. Grouped mode first hides the top
        // group, then searches the row list the helper returns for that story. An empty or missing
        // list ends the call.
        if (!isGroupType) {
            if (adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                return;
            }
            for (int k = 0; k < adapter.getDatas().size(); k++) {
                StoryBean itemStory = adapter.getDatas().get(k);
                if (itemStory.getStoryid() == storyId) {
                    index = k;
                    break;
                }
            }
        } else {
            if (mSectionedExpandableLayoutHelper == null) {
                return;
            }
            mSectionedExpandableLayoutHelper.dimissTopGroup();
            ArrayList<Object> dataArrList = mSectionedExpandableLayoutHelper.getClickScrollDataArrayList(storyId);
            if (dataArrList == null || dataArrList.isEmpty()) {
                return;
            }
            for (int i = 0; i < dataArrList.size(); i++) {
                Object itemObj = dataArrList.get(i);
                if (itemObj instanceof StoryBean) {
                    StoryBean itemStory = (StoryBean) itemObj;
                    if (itemStory.getStoryid() == storyId) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // Both modes use the flat adjustment here, not the grouped one.
        index = getSuitableScrollIndexInVisable(index);
        Log.e("lzm", "scroll_index=" + index + "__isGroupType=" + isGroupType);
        if (index >= 0) {
            getRecyclerView().scrollToPosition(index);
            // After the jump, grouped mode refreshes the top group info for the new first row,
            // waiting 500 ms so the list has settled.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGroupType && mSectionedExpandableLayoutHelper != null) {
                        int currentFistPos = getFirstItemPosition();
                        mSectionedExpandableLayoutHelper.refreshTopInfo(currentFistPos);
                    }
                }
            }, 500);

        }
    }

    /**
     * One-shot flag: the first page that brings rows consumes it, and onRefresh(true, ...) arms it
     * again.
     */
    boolean bfirstscrollToPosition = true;

    /**
     * 滚动到定位播放进度
     *
     * @param storyBeenList
     */
    private void scrollToPosition(final List<StoryBean> storyBeenList) {
        // Only the first call after the flag is armed scrolls. The target is chosen after a 500 ms
        // wait on a background thread, and the smooth scroll runs on the main thread.
        if (bfirstscrollToPosition) {
            bfirstscrollToPosition = false;
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    SystemClock.sleep(500);
                    int aboutStoryId;
                    // Priority: the activity's last story id, then the adapter's search target,
                    // then its scroll target, where a negative search id means unset. A target
                    // absent from this page yields index -1.
                    if (VipProductDetailActivity.lasterstoryid > 0) {
                        aboutStoryId = VipProductDetailActivity.lasterstoryid;
                    } else {
                        aboutStoryId = adapter.getSearchToStoryId();
                        if (aboutStoryId < 0) {
                            aboutStoryId = adapter.getScrollToStoryId();
                        }
                    }
                    int index = -1;
                    if (aboutStoryId > 0) {
                        for (int k = 0; k < storyBeenList.size(); k++) {
                            StoryBean itemStory = storyBeenList.get(k);
                            if (itemStory.getStoryid() == aboutStoryId) {
                                index = k;
                                break;
                            }
                        }
                    }

                    return index;

                }

                @Override
                protected void onPostExecute(Integer tindex) {
                    tindex = getSuitableScrollIndexInVisable(tindex);
                    if (tindex >= 0) {
                        getRecyclerView().smoothScrollToPosition(tindex);
                    }
                    super.onPostExecute(tindex);
                }
            }.execute();
        }
    }

    /**
     * Grouped counterpart of scrollToPosition. It searches the helper's flattened rows, skipping
     * Section headers, so the index counts headers as rows.
     */
    private void scrollToGroupPosition(final ArrayList<Object> storyBeenList) {
        if (storyBeenList != null && !storyBeenList.isEmpty()) {
            if (bfirstscrollToPosition) {
                bfirstscrollToPosition = false;
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        SystemClock.sleep(500);
                        int aboutStoryId;
                        if (VipProductDetailActivity.lasterstoryid > 0) {
                            aboutStoryId = VipProductDetailActivity.lasterstoryid;
                        } else {
                            aboutStoryId = mSectionedExpandableLayoutHelper.getSearchToStoryId();
                            if (aboutStoryId < 0) {
                                aboutStoryId = mSectionedExpandableLayoutHelper.getScrollToStoryId();
                            }
                        }
                        int index = -1;
                        if (aboutStoryId > 0) {
                            for (int i = 0; i < storyBeenList.size(); i++) {
                                Object itemObj = storyBeenList.get(i);
                                if (itemObj instanceof Section) {
                                } else if (itemObj instanceof StoryBean) {
                                    StoryBean itemStory = (StoryBean) itemObj;
                                    if (itemStory.getStoryid() == aboutStoryId) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                        }
                        Log.e("lzm", "index=" + index);
                        return index;

                    }

                    @Override
                    protected void onPostExecute(Integer tindex) {
                        // The grouped adjustment can overshoot, so the index is clamped to the
                        // last row. Example: 12 rows with the target at 11 already visible gives
                        // 13, which is clamped to 11.
                        tindex = getSuitableScrollIndexInVisableGroup(tindex);
                        if (tindex >= storyBeenList.size()) {
                            tindex = storyBeenList.size() - 1;
                        }
                        if (tindex >= 0) {
                            getRecyclerView().smoothScrollToPosition(tindex);
                        }
                        super.onPostExecute(tindex);
                    }
                }.execute();
            }
        }
    }

}
