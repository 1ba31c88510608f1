/*
 * Shows the stories of a VIP product detail page in a RecyclerView, in one of two modes that each
 * server response picks: a flat paged list with sticky headers through ProdocutDetailListAdapter,
 * or expandable groups built by SectionedExpandableLayoutHelper when the response carries modules.
 * onCreateView reads the product, source code and a target story id from the arguments. onRefresh
 * and onLoadMore call getProductList, whose callback passes results to operateNormalList or
 * operateGoupList; currentPage, isGroupType and the empty view are shared with the error path.
 * After the first load, a background task finds the story to reveal and scrolls near it once, and
 * clickToScroll does the same on demand in whichever mode is active.
 */
package com.ks.kaishustory.fragment.impl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.GroupTypeFirstTipEvent;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * Implements ILastTimeClick so that the adapter and the group helper, which both receive this
 * instance, can ask it to scroll to a story by id.
 */
@SuppressLint("ValidFragment")
public class VipDetailMiddleStorysFragment extends AbstractMidProductRecycleViewFregment implements ILastTimeClick {

    private CommonProductsBean mProductData;
    private TextView mEmptyView;
    /**
     * One-based page index for getProductDetailList. onRefresh and onDestroyView reset it to 1,
     * onLoadMore increments it, and a failed request for a later page decrements it again.
     */
    private int currentPage = 1;
    private ProdocutDetailListAdapter adapter;
    /**
     * Rebuilt on every normal-list load; the previous decoration is removed first so decorations
     * never stack.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private RecyclerView.AdapterDataObserver headersObserver;
    private StickyRecyclerHeadersTouchListener headersTouchListener;
    private View mNoMoreView;
    /**
     * Read from the arguments and passed to both the adapter and the group helper when they are
     * created.
     */
    private String mSourceCode;
    private int searchToStoryid = -1;//从播放器点击的哪一首歌曲
    boolean bfirstscrollToPosition = true;/**首次需要定位到当前播放中的Item位置*/
    /**
     * True when contenttype is 4 or 7; it only picks the wording of the empty-list tip.
     */
    private boolean isWeikeType;
    /**
     * Created once in initGroupAdapter and used only while isGroupType is true.
     */
    private SectionedExpandableLayoutHelper mSectionedExpandableLayoutHelper;
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The host context is cast to AppBarManager, so the fragment must be attached to an
        // activity that implements it, or this throws ClassCastException.
        RecyclerLayoutManager layoutManger = new RecyclerLayoutManager(getContext());
        layoutManger.setAppBarManager((AppBarManager) getContext());
        return layoutManger;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        // getArguments() must be non-null here. A missing "searchToStoryid" defaults to -1, which
        // the scroll logic treats as no target.
        mProductData = getArguments().getParcelable("vipdetaildata");
        mSourceCode = getArguments().getString("source_code");
        searchToStoryid = getArguments().getInt("searchToStoryid", -1);
        if(mProductData != null){
            final int contenttype = mProductData.getContenttype();
            // Contenttype 4 or 7 marks micro-lesson content; any other value, including a missing
            // product, leaves the flag false.
            if(contenttype == 4 || contenttype == 7){
                isWeikeType = true;
            }else{
                isWeikeType = false;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Lets the host replace the product after creation and pushes the new data into whichever
     * adapter or helper already exists.
     */
    public void setExcatllyProduct(CommonProductsBean normalData){
        this.mProductData = normalData;
        updateList();
    }

    private void updateList() {
        if(mProductData != null) {
            final int contenttype = mProductData.getContenttype();
            if (contenttype == 4 || contenttype == 7) {
                isWeikeType = true;
            } else {
                isWeikeType = false;
            }
            if(mSectionedExpandableLayoutHelper != null){
                mSectionedExpandableLayoutHelper.setProductData(mProductData);
            }
            if (adapter != null) {
                adapter.setProductData(mProductData);
                // For contenttype 2 or 4 the list holds exactly one row, the product's own
                // story_info. It is shown without a network load, and nothing changes if
                // story_info is null.
                if (contenttype == 2 || contenttype == 4) { //微课讲给你听  单个微课  机构微课
                    StoryBean singleStoryData = mProductData.getStory_info();

                    if (singleStoryData != null) {
                        // Re-attaching the adapter first ensures the single story shows even if
                        // the group helper had taken over the RecyclerView.
                        recyclerView.setAdapter(adapter);
                        adapter.clear();
                        adapter.add(singleStoryData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_right;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        mEmptyView = view.findViewById(R.id.detail_fragment_empty_tv);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only in group mode. Dragging hides the floating group header, and on stop
                // the header is refreshed for the position getFirstItemPosition reports.
                if(isGroupType && mSectionedExpandableLayoutHelper != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                            Log.e("vdm", isGroupType + "滚动......");
                            mSectionedExpandableLayoutHelper.dimissTopGroup();
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE://停止
                            Log.e("vdm", isGroupType + "停止了......" + getFirstItemPosition());
                            mSectionedExpandableLayoutHelper.refreshTopInfo(getFirstItemPosition());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initNormalAdapter() {
        // The guard keeps a single adapter across view re-creation, since the fragment retains its
        // instance.
        if(adapter == null) {
            adapter = new ProdocutDetailListAdapter(getContext(), mSourceCode);
            adapter.setILastTimeClickListener(this);

            adapter.setMore(R.layout.view_more, this);
            View view_no_more = LayoutInflater.from(getContext()).inflate(R.layout.view_nomore,
                    null, false);
            TextView view = view_no_more.findViewById(R.id.loadmoretip);

            // Kept so that operateNormalList can later find the loadmoretip text inside this
            // footer and change it.
            mNoMoreView = view_no_more;
            adapter.setNoMore(view_no_more);
        }
    }

    @Override
    protected void initGroupAdapter() {
        // Created once; the helper receives the RecyclerView and this fragment, and it takes over
        // the list in group mode.
        if(mSectionedExpandableLayoutHelper == null){
            mSectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getContext(),recyclerView,this,mSourceCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In normal mode the adapter is refreshed on every resume so rows show current state;
        // group mode is left alone.
        if (!isGroupType && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when either the flat adapter or the last group response has rows. It returns
     * false whenever the adapter is null, even if group data exists, and callers show the empty
     * view only on page 1 when this is false.
     */
    private boolean isHavaDatas(){
        if(adapter == null){
            return false;
        }else{
            List<StoryBean> storyBeanList = adapter.getDatas();
            boolean isNormalHavaData = true;
            if(storyBeanList == null || storyBeanList.isEmpty()){
                isNormalHavaData = false;
            }

            boolean isGroupHavaData = true;
            if(mTempGroupList == null || mTempGroupList.isEmpty()){
                isGroupHavaData = false;
            }

            if(isNormalHavaData || isGroupHavaData){
                return true;
            }else{
                return false;
            }
        }

    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    /**
     * The module list from the latest grouped response; isHavaDatas checks it.
     */
    private List<ModuleProductListBean> mTempGroupList;
    public void getProductList() {
        // With no product there is nothing to fetch, so only the refresh spinner is stopped.
        if (mProductData == null) {
            endFreshingView();
        } else {
            HttpRequestHelper.getProductDetailList(mProductData.getProductid(), currentPage, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    endFreshingView();
                    e.printStackTrace();
                    // On page 1 with nothing shown, the empty view appears. On a later page the
                    // counter rolls back: if page 3 fails it returns to 2, so the next onLoadMore
                    // asks for 3 again.
                    if(currentPage == 1 && !isHavaDatas()){
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else if (currentPage > 1) {
                        currentPage--;
                    }
                }
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    super.onResponse(requestcall, response, id);
                    endFreshingView();
                    ProdocutListBean33 listBean = ProdocutListBean33.parse(response);
                    if (listBean != null &&listBean.errcode == 0 && listBean.result != null) {
                        // A non-empty module list switches this and later loads to group mode;
                        // otherwise the flat product list is used. The mode is re-decided on every
                        // response.
                        if(isHaveModel(listBean)){
                            // The first-time tip event is posted on each grouped load until the
                            // "detail_group" preference reads true.
                            boolean bYindaoed = (boolean) SPUtils.get("detail_group", false);
                            if(!bYindaoed){
                                BusProvider.getInstance().post(new GroupTypeFirstTipEvent());
                            }
                            isGroupType = true;
                            mTempGroupList = listBean.result.modulelistvalue;
                            operateGoupList(listBean.result.modulelistvalue);
                        }else{
                            isGroupType = false;
                            operateNormalList(listBean.result.productlistvalue);
                        }


                    } else {
                            // An error code, null result or unparseable body is treated like an
                            // empty page.
                            if(currentPage == 1 && !isHavaDatas()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                    }
                    // The parsed bean, possibly null, is returned to the callback base class.
                    return listBean;
                }

            });
        }
    }

    private void operateNormalList(NormalProductListBean listBean) {
        if(listBean != null){
            // Re-attaching the adapter takes the RecyclerView back from group mode if an earlier
            // response had been grouped.
            recyclerView.setAdapter(adapter);
            if(headersDecor != null){
                getRecyclerView().removeItemDecoration(headersDecor);
            }
            headersDecor =
                    new StickyRecyclerHeadersDecoration(adapter);
            getRecyclerView().addItemDecoration(headersDecor);
            headersDecor.invalidateHeaders();
            // The observer is registered only once, but it reads the headersDecor field, so it
            // always invalidates the decoration added most recently.
            if (headersObserver == null) {
                headersObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecor.invalidateHeaders();
                    }
                };
                adapter.registerAdapterDataObserver(headersObserver);
            }
            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(getRecyclerView(), headersDecor);
            touchListener.setOnHeaderClickListener(
                    new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(View header, int position, long headerId) {

                        }
                    });
            // The previous touch listener is swapped out for the same reason as the decoration:
            // each load would otherwise add another one.
            if (headersTouchListener != null) {
                getRecyclerView().removeOnItemTouchListener(headersTouchListener);
            }
            headersTouchListener = touchListener;
            getRecyclerView().addOnItemTouchListener(touchListener);

            //如果记录了播放位置，点击后滑到对应位置
            int aboutStoryId = -1;
            // A story id passed in from outside takes precedence over the saved play position, and
            // only one of the two adapter targets is set while the other is cleared to -1.
            // scrollToPosition reads them in that order.
            if(searchToStoryid > 0){//先滑动到进入详情时的Item
                aboutStoryId = searchToStoryid;
                adapter.setScrollToStoryId(-1);
                adapter.setSearchToStoryId(aboutStoryId);
            }else{
                aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
                adapter.setSearchToStoryId(-1);
                adapter.setScrollToStoryId(aboutStoryId);//需要定位到当前的Item
            }


            NormalProductListBean.InfoBean infoBean = listBean.getInfo();
            if(infoBean == null) {
                if (currentPage == 1 && !isHavaDatas()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty expected count becomes "0", which keeps the "more coming" tip hidden.
                String exNum = infoBean.getShow_expect_num();
                if(TextUtils.isEmpty(exNum)){
                    exNum = "0";
                }
                List<StoryBean> storyBeenList = infoBean.getList();
                // Page 1 replaces the rows, and later pages append.
                if (currentPage == 1) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                }

                if (storyBeenList != null && !storyBeenList.isEmpty()) {
                    mEmptyView.setVisibility(View.GONE);
                    // More pages are requested only while the server reports more and this page
                    // brought rows.
                    bCanloadMore = listBean.isMore() && storyBeenList != null && storyBeenList.size() > 0;

                    if (!listBean.isMore()) {
                        if (mNoMoreView != null) {
                            TextView t = (TextView) mNoMoreView.findViewById(R.id.loadmoretip);
                            if (t != null) {
                                // With a non-zero count and no more pages, the footer reads
                                // 更多期待(n), e.g. 更多期待(5) for a count of "5".
                                if("0".equals(exNum)){

                                }else{
                                    t.setVisibility(View.VISIBLE);
                                    if (currentPage == 1 && (storyBeenList == null || storyBeenList.isEmpty())) {
                                        if(isWeikeType){
                                            t.setText("微课还未更新，敬请期待。");
                                        }else{
                                            t.setText("故事还未更新，敬请期待。");
                                        }
                                    } else {
                                        //添加展示更多期待（）
                                        t.setText("更多期待(" + exNum + ")");
                                    }
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.addAll(storyBeenList);
                        // Only the first load with rows triggers the automatic scroll, because
                        // scrollToPosition clears the flag.
                        if(bfirstscrollToPosition){
                            scrollToPosition(storyBeenList);
                        }
                    }
                } else {
                    // A later page that comes back empty leaves the existing rows and the empty
                    // view as they are.
                    if (currentPage == 1 && !isHavaDatas()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }




    /**
     * Builds each group twice. The forward pass adds sections in server order, and the reverse
     * pass then adds reversed copies through addFanxuSection, going from the last group to the
     * first. Each pass marks first and last rows so group borders can be drawn.
     */
    private void operateGoupList(List<ModuleProductListBean> listBean) {
        if (listBean != null && !listBean.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            // Old sections are cleared because every grouped response rebuilds the whole list
            // rather than appending a page.
            mSectionedExpandableLayoutHelper.cleanDatas();
            mSectionedExpandableLayoutHelper.setScrollId(searchToStoryid,mProductData.getProductid());
            int aboutStoryId = -1;
            // Uses the same target priority as the normal list: the id passed in, otherwise the
            // saved play position for this product.
            if(searchToStoryid > 0){//先滑动到进入详情时的Item
                aboutStoryId = searchToStoryid;
            }else{
                aboutStoryId = VipPlayPostionUtils.getProductPlayStoryId(mProductData.getProductid());
            }
            for (int i=0;i<listBean.size();i++){
                ModuleProductListBean moduleItemList = listBean.get(i);
                //修改List中边界情况
                ArrayList<StoryBean> currentGoupList = moduleItemList.list;
                if(currentGoupList != null && !currentGoupList.isEmpty()){
                    // A group with one story marks it as both first and last. In longer groups
                    // only the two ends are flagged, and middle rows keep whatever flags they
                    // already had.
                    if(currentGoupList.size() == 1){
                        currentGoupList.get(0).setGroupFisrt(true);
                        currentGoupList.get(0).setGroupLast(true);
                    }else{
                        currentGoupList.get(0).setGroupFisrt(true);
                        currentGoupList.get(0).setGroupLast(false);
                        currentGoupList.get(currentGoupList.size() - 1).setGroupLast(true);
                        currentGoupList.get(currentGoupList.size() - 1).setGroupFisrt(false);
                    }
                }

                // Only the group that holds the target story starts expanded. getGroupIndex
                // returns 0 when the story is not found, so the first group opens in that case.
                if(aboutStoryId > 0){//先滑动到进入详情时的Item
                    int groupIndex = getGroupIndex(aboutStoryId,listBean);
                    if(i == groupIndex){//包含定位Item的组默认展开
                        mSectionedExpandableLayoutHelper.addSection(true, moduleItemList,currentGoupList);
                    }else{
                        mSectionedExpandableLayoutHelper.addSection(false, moduleItemList,currentGoupList);
                    }
                }else {
                    if(i == 0){//第一个默认展开
                        mSectionedExpandableLayoutHelper.addSection(true, moduleItemList,currentGoupList);
                    }else{
                        mSectionedExpandableLayoutHelper.addSection(false, moduleItemList,currentGoupList);
                    }
                }

            }
            for (int i=listBean.size() - 1;i>=0;i--){
                ModuleProductListBean moduleItemList = listBean.get(i);
                // tempReverse works on clones, so the flags it sets stay off the story objects
                // used by the forward sections.
                ArrayList<StoryBean> reverseList = tempReverse(moduleItemList.list);
                if(aboutStoryId > 0){//先滑动到进入详情时的Item
                    int groupIndex = getGroupIndex(aboutStoryId,listBean);
                    if(i == groupIndex){//包含定位Item的组默认展开
                        mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList,reverseList);
                    }else{
                        mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList,reverseList);
                    }
                }else {
                    if(i == 0){//第一个默认展开
                        mSectionedExpandableLayoutHelper.addFanxuSection(true, moduleItemList,reverseList);
                    }else{
                        mSectionedExpandableLayoutHelper.addFanxuSection(false, moduleItemList,reverseList);
                    }
                }
            }
            mSectionedExpandableLayoutHelper.notifyDataSetChanged();
            if(bfirstscrollToPosition){
                // The flattened list of section headers and story rows is what the first scroll
                // searches.
                scrollToGroupPosition(mSectionedExpandableLayoutHelper.getDataArrayList());
            }
        } else {
            if(currentPage == 1 && !isHavaDatas()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns a reversed list of clones with border flags reset for the new order; for stories
     * A,B,C it returns C,B,A with C first and A last. A story whose clone fails is left out, and a
     * null or empty input gives an empty list.
     */
    private ArrayList<StoryBean> tempReverse(ArrayList<StoryBean> list) {
        ArrayList<StoryBean> tempReverseList = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for (int i = list.size() - 1;i >= 0;i--){
                StoryBean itemStory = list.get(i);
                try {
                    StoryBean fanxuStoryBean = itemStory.clone();
                    tempReverseList.add(fanxuStoryBean);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            //修改边界情况
            if(tempReverseList != null && !tempReverseList.isEmpty()){
                if(tempReverseList.size() == 1){
                    tempReverseList.get(0).setGroupFisrt(true);
                    tempReverseList.get(0).setGroupLast(true);
                }else{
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
     * Returns the index of the first group containing the story id, or 0 when no group does, so
     * the caller cannot tell "found in group 0" from "not found".
     */
    private int getGroupIndex(int aboutStoryId, List<ModuleProductListBean> listBean) {
        int index = 0;
        if(listBean != null && !listBean.isEmpty()) {
            for (int i = 0; i < listBean.size(); i++) {
                ModuleProductListBean goupItem = listBean.get(i);
                ArrayList<StoryBean> listStory = goupItem.list;
                if (listStory != null && !listStory.isEmpty()) {
                    for (StoryBean storyBean : listStory) {
                        if (aboutStoryId == storyBean.getStoryid()) {
                            return i;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Static, so it can be called without a fragment instance. It returns true only when the
     * result holds a non-empty module list.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean33) {
        if(listBean33 != null && listBean33.result != null){
            if(listBean33.result.modulelistvalue != null && !listBean33.result.modulelistvalue.isEmpty()){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Clearing the flag before starting the task ensures a later page cannot start a second
     * automatic scroll.
     */
    private void scrollToPosition(final List<StoryBean> storyBeenList) {
        if(bfirstscrollToPosition){
            bfirstscrollToPosition = false;
            new AsyncTask<Void,Void,Integer>(){
                @Override
                protected Integer doInBackground(Void... params) {
                    // The search target set in operateNormalList wins; otherwise the play-position
                    // target is used.
                    int aboutStoryId = adapter.getSearchToStoryId();
                    if(aboutStoryId < 0){
                        aboutStoryId = adapter.getScrollToStoryId();
                    }
                    int index = -1;
                    if(aboutStoryId > 0){
                        for (int k = 0;k < storyBeenList.size();k++){
                            StoryBean itemStory = storyBeenList.get(k);
                            if(itemStory.getStoryid() == aboutStoryId){
                                index = k;
                                break;
                            }
                        }
                    }
                    Log.e("vdm","index="+index);
                    // The scroll goes one row past the match when a row follows it: a match at 3
                    // in 10 rows scrolls to 4, and a match on the last row stays there. With no
                    // match, -1 becomes 0, and onPostExecute skips any position that is not above
                    // 0.
                    if(index + 1 < storyBeenList.size()){
                        index = index + 1;
                    }
                    SystemClock.sleep(500);//展开需要时间
                    return index;
                }

                @Override
                protected void onPostExecute(Integer index) {
                    // Runs on the main thread, where RecyclerView may be touched. Position 0 is
                    // never scrolled to, because the list already starts there.
                    if(index > 0){
                        getRecyclerView().smoothScrollToPosition(index);
                    }
                    super.onPostExecute(index);
                }
            }.execute();
        }


    }
    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            // When no more pages exist, no request is made and the adapter is handed a null array
            // instead.
            adapter.addAll((CommonProductsBean[]) null);
        } else {
            // The page number rises before the request; onError lowers it again if a later page
            // fails.
            currentPage++;
            getProductList();
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The spinner is shown even when no product exists, in which case getProductList is not
        // reached to stop it.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        if(mProductData != null) {
            getProductList();
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting the page means a re-created view starts loading again from page 1.
        currentPage = 1;
        /*** 移除下载监听*/
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null? adapter.getFileDownloadListener():null);
        if(mSectionedExpandableLayoutHelper != null){
            mSectionedExpandableLayoutHelper.removeFileDownloadListener();
        }
        super.onDestroyView();
    }

    @Override
    public void clickToScroll(int storyId) {
        int index = -1;
        if(!isGroupType){
            if(adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()){
                return;
            }
            // Normal mode follows the rule of scrollToPosition: one row past the match when one
            // follows, and no scroll when the result is 0 or below.
            for (int k = 0;k < adapter.getDatas().size();k++){
                StoryBean itemStory = adapter.getDatas().get(k);
                if(itemStory.getStoryid() == storyId){
                    index = k;
                    break;
                }
            }
            if(index + 1 <adapter.getDatas().size()){
                index = index + 1;
            }
        }else{
            if(mSectionedExpandableLayoutHelper == null){
                return;
            }
            // Group mode first hides the floating header and then asks the helper for the row list
            // to scroll in for this story. The match's own index is used without an offset, and a
            // match at 0 causes no scroll.
            mSectionedExpandableLayoutHelper.dimissTopGroup();
            ArrayList<Object> dataArrList = mSectionedExpandableLayoutHelper.getClickScrollDataArrayList(storyId);
            if(dataArrList == null || dataArrList.isEmpty()) {
                return;
            }
            for (int i=0;i<dataArrList.size();i++){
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
        Log.e("vdm","scroll_index="+index+"__isGroupType="+isGroupType);
        if(index > 0){
            getRecyclerView().smoothScrollToPosition(index);
        }
    }

    private void scrollToGroupPosition(final ArrayList<Object> storyBeenList) {
        if((storyBeenList != null && !storyBeenList.isEmpty()) && bfirstscrollToPosition){
            bfirstscrollToPosition = false;
            new AsyncTask<Void,Void,Integer>(){
                @Override
                protected Integer doInBackground(Void... params) {
                    // Same priority as the normal list, but the targets come from the helper,
                    // which received them through setScrollId.
                    int aboutStoryId = mSectionedExpandableLayoutHelper.getSearchToStoryId();
                    if(aboutStoryId < 0){
                        aboutStoryId = mSectionedExpandableLayoutHelper.getScrollToStoryId();
                    }
                    int index = -1;
                    if(aboutStoryId > 0){
                        // Section header rows are skipped, while their positions still count, so k
                        // is the row position passed to smoothScrollToPosition.
                        for (int k = 0;k < storyBeenList.size();k++){
                            Object itemObj = storyBeenList.get(k);
                            if (itemObj instanceof Section) {
                            }else{
                                if (itemObj instanceof StoryBean) {
                                    StoryBean itemStory = (StoryBean) itemObj;
                                    if (itemStory.getStoryid() == aboutStoryId) {
                                        index = k;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Log.e("vdm","index="+index);
                    // Moves two rows past the match once a row follows it: a match at 5 in a list
                    // of 10 scrolls to 7, capped at the last row. When nothing matches, -1 stays
                    // and no scroll happens, like the normal-list path.
                    if(index >= 0 && index + 1 < storyBeenList.size()){
                       index = Math.min(index + 2, storyBeenList.size() - 1);
                    }
                    SystemClock.sleep(500);//展开需要时间
                    return index;
                }

                @Override
                protected void onPostExecute(Integer index) {
                    if(index > 0){
                        getRecyclerView().smoothScrollToPosition(index);
                    }
                    super.onPostExecute(index);
                }
            }.execute();
        }
    }

}
