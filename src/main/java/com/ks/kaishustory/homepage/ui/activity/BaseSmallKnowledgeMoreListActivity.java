/*
 * Shows one column's knowledge items as a paged list grouped under date headers, with a header
 * card, a sort toggle, a toolbar that changes look on scroll, and a share sheet. The column id,
 * name and story flag arrive as the intent extras zzz1, zzz2 and zzz3. initHeader builds the
 * header and starts the first refresh. Requests go through the presenter, which calls back into
 * refreshHeaderInfo, refreshKnowledgeListData, refreshEmptyList, refreshAdapterError and
 * endRefreshView. The inherited page counter, msort and lastTimeForPoint are shared by these
 * methods. EventBus events for login, play state and subscription reload data or update the
 * playing icon.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.smallknowledge.XZSDay;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.homepage.data.protocol.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.presenter.SmallKnowledgePresenter;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.ui.adapter.SmallKnowledgeMoreAdapter;
import com.ks.kaishustory.homepage.widgets.SmallknowledgeHeaderLayout;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route path lets the screen be opened by path as well as through the static start methods
 * below.
 */
@Route(path = "/ks_home_center/small_knowledge_list")
public class BaseSmallKnowledgeMoreListActivity extends BaseCommonAudioColumnRecycleViewActivity<SmallKnowledgeMoreTypeSection> implements View.OnClickListener , SmallKnowledgeConstract.View{
    private ImageView backIcon;
    private TextView midTextview;
    private View mToolBar;
    private BaseSectionQuickAdapter adapter;
    /**
     * Starts true because the list opens with the header at the top; the scroll listener flips it
     * so each toolbar restyle runs once per transition.
     */
    boolean bEXPANDED = true;
    private ImageView iv_sort;
    private LinearLayout mContainer;
    private SmallknowledgeHeaderLayout mSmallKnowledgeLayout;
    private TextView tv_sum_story_count;
    /**
     * -1 means no column was passed; refresh, sort and share all require a value above 0, so
     * nothing is requested without a valid id.
     */
    private int mColumnid = -1; //数据id
    private String mColumnName = "小知识";
    private int sumStoryCount;
    private boolean isStoryXZS = true;
    /**
     * Empty until the first day of a fresh first-page response with flag 1 arrives; while empty,
     * sharing is blocked and sort clicks are not recorded.
     */
    private String lastTimeForPoint = "";//保存最后一次的日期 用于曝光点的记录 和权限判断
    private String mCurrentPageCode = "zhishi_deatil";
    private ImageView shareIcon;
    /**
     * Filled by refreshHeaderInfo; popShareSheet and getShareJson return early while it is null.
     */
    private XZSBaseInfo mXzsBaseInfo = null;
    /**
     * Sent with every list request; netSort flips it and reloads from page 1.
     */
    private int msort = 1;          // 1正 0倒
    private SmallKnowledgeConstract.Presenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xiaozhishi_more_new;
    }

    @Override
    protected void setContentViewBefore() {
        // Created before the content view exists, so the presenter is ready when initHeader calls
        // onRefresh.
        mPresenter = new SmallKnowledgePresenter(this);
    }

    private void setSumStoryCount(int sumStoryCount) {
        // For example, a count of 12 shows "已更新12个".
        tv_sum_story_count.setText(String.format("已更新%d个", sumStoryCount));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read before super.initView so the column fields hold the intent values
        // during base setup. A missing zzz2 leaves mColumnName null, and getTitleName then falls
        // back to a default; a missing zzz3 keeps isStoryXZS true.
        mColumnid = getIntent().getIntExtra("zzz1", -1);
        mColumnName = getIntent().getStringExtra("zzz2");
        isStoryXZS = getIntent().getBooleanExtra("zzz3", isStoryXZS);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        initViews();
        initHeader();
    }

    private void initViews() {
        mToolBar = findViewById(R.id.toolbar);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getTitleName());
        // The title stays hidden while the header is visible; the scroll listener shows it once
        // the header scrolls away.
        midTextview.setVisibility(View.INVISIBLE);
        midTextview.setText(mColumnName);

        shareIcon = findViewById(R.id.view_share_pro_detail);

        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(Color.WHITE);
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Position 0 is the header. The toolbar switches to its collapsed look once
                    // the header has left the top and back when it shows again. bEXPANDED makes
                    // each switch run only once per transition instead of on every scroll event.
                    int firstVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisibleItem == 0 && !bEXPANDED) {
                        bEXPANDED = true;
                        mToolBar.setBackgroundColor(Color.TRANSPARENT);
                        midTextview.setVisibility(View.INVISIBLE);
                        backIcon.setImageResource(R.drawable.title_back_white);
                        shareIcon.setImageResource(R.drawable.more_share_white);
                        freshPlayingIcon();
                    } else if (firstVisibleItem >= 1 && bEXPANDED) {//切换后的collapsed
                        bEXPANDED = false;
                        midTextview.setVisibility(View.VISIBLE);
                        mToolBar.setBackgroundColor(Color.WHITE);
                        backIcon.setImageResource(R.drawable.title_back);
                        shareIcon.setImageResource(R.drawable.more_share);
                        freshPlayingIcon();
                    }
                }
            });
        }

        if (shareIcon != null) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(view -> {
                // Sharing needs a valid column and a loaded first page, which sets
                // lastTimeForPoint; popShareSheet also needs the header info.
                if(mColumnid>0&&!TextUtils.isEmpty(lastTimeForPoint)){
                    popShareSheet();
                }
            });
        }
    }
    private void initHeader() {
        // Inflated without a parent; addHeader later attaches it to the list.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_xiaozhishi_more_new_header, null, false);
        iv_sort = headerView.findViewById(R.id.iv_sort);
        mContainer = headerView.findViewById(R.id.header_container);

        // The null check keeps a single header layout in the container even if this runs again.
        if (mSmallKnowledgeLayout == null) {
            mSmallKnowledgeLayout = new SmallknowledgeHeaderLayout(this,isStoryXZS);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, CommonUtils.dp2px(1.0f));
            mSmallKnowledgeLayout.setLayoutParams(params);
            mContainer.addView(mSmallKnowledgeLayout);
        }
        mSmallKnowledgeLayout.setSubName(mColumnName);

        headerView.findViewById(R.id.relativeLayout_sort_all).setOnClickListener(view -> netSort());
        tv_sum_story_count =  headerView.findViewById(R.id.tv_sum_story_count);

        // Order matters: tv_sum_story_count is found and the header is added before onRefresh
        // sends requests. refreshKnowledgeListData calls setSumStoryCount without a null check.
        addHeader();
        // sumStoryCount is still 0 here, so the header reads "已更新0个" until the first page arrives.
        initStroyCountAndSort();
        showFreshingView();
        onRefresh();
    }

    private void requestBaseInfo(){
        mPresenter.querySmallKnowledgeHeaderInfo(this,mColumnid);
    }

    @Override
    public void endRefreshView(){
        // Called by the presenter when a request ends, to stop both the pull-to-refresh indicator
        // and the loading dialog.
        endFreshingView();
        dismissLoadingDialog();
    }

    @Override
    public void refreshHeaderInfo(XZSBaseInfo mXzsBaseInfo){
        if(mXzsBaseInfo==null) return;
        this.mXzsBaseInfo = mXzsBaseInfo;
        if(mSmallKnowledgeLayout!=null){
            mSmallKnowledgeLayout.setHeaderInfo(mColumnid,mXzsBaseInfo);
        }
        // The assignment runs before the check, so mColumnName always takes the server name, even
        // an empty one; the title only changes when that name is non-empty.
        if(!TextUtils.isEmpty(mColumnName = this.mXzsBaseInfo.name)){
            midTextview.setText(this.mXzsBaseInfo.name);
        }
    }

    @Override
    public void refreshEmptyList(int refreshType){
        // refreshType 1 is a fresh load and shows the empty page; any other value is a load-more
        // that simply ends paging.
        if (refreshType == 1) {
            adapterEmpty(R.drawable.empty_album, "没有数据", true);
        } else {
            adapterLoadComplete();
        }
    }

    private void initStroyCountAndSort() {
        if (tv_sum_story_count != null && sumStoryCount >= 0) setSumStoryCount(sumStoryCount);
    }

    /**
     * 排序,正序和倒序
     */
    private void netSort() {
        // Toggles between 1 (正) and 0 (倒); for example, msort 1 becomes 0 and shows ic_sort_dao.
        // The analytics call passes true for ascending, and the list then reloads from page 1 in
        // the new order.
        if(mColumnid>0){
            if(msort == 0){
                msort = 1;
                iv_sort.setImageResource(R.drawable.ic_sort_zheng);
            }else{
                msort = 0;
                iv_sort.setImageResource(R.drawable.ic_sort_dao);
            }
            if(!TextUtils.isEmpty(lastTimeForPoint)){
                AnalysisBehaviorPointRecoder.v350_ranking_click(mColumnid,lastTimeForPoint,msort==1);
            }
            showFreshingView();
            requestStroyXZSList(true, msort);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once, lazily, from the column fields, so those must be set first; the item touch
        // listener is added only on that first build.
        if (adapter == null) {
            adapter = new SmallKnowledgeMoreAdapter(mColumnid,mColumnName,isStoryXZS);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(((SmallKnowledgeMoreAdapter) adapter).innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (mColumnName != null) {
            return mColumnName;
        } else {
            return "凯叔小知识";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the playing indicator on return, since playback may have changed while the
        // screen was hidden.
        freshPlayingIcon();
    }

    @Override
    public void onLoadMore() {
        requestStroyXZSList(false, msort);
    }

    @Override
    public void onRefresh() {
        // Reloads both the first list page and the header info; nothing is requested without a
        // valid column id.
        if(mColumnid>0){
            requestStroyXZSList(true, msort);
            requestBaseInfo();
        }
    }

    private void requestStroyXZSList(boolean isFresh, int sort) {
        // A refresh resets the page to 1, and each load-more raises it before the request: 1, then
        // 2, then 3.
        if (isFresh) {
            page = 1;
        } else {
            page++;
        }
        mPresenter.querySmallKnowledgeList(this,mColumnid, page,sort);
    }

    @Override
    public void refreshAdapterError(){
        // The retry button on the error view calls onRefresh, which starts again from page 1.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void refreshKnowledgeListData(XZSStroyWhole mXzsStroyWhole, int refreshType,int flag){
        // Only a non-empty list is turned into sections; a null or empty result shows the empty
        // page on refresh or ends paging on load-more.
        if (mXzsStroyWhole != null && mXzsStroyWhole.list != null && mXzsStroyWhole.list.size() > 0) {
            // The total count is taken only from the first page, so later pages do not overwrite
            // it.
            if (page == 1) {
                sumStoryCount = mXzsStroyWhole.total_count;
                setSumStoryCount(sumStoryCount);
            }
            List<SmallKnowledgeMoreTypeSection> xzsSections = new ArrayList<>();
            for (int i = 0; i < mXzsStroyWhole.list.size(); i++) {
                XZSDay xzsDay = mXzsStroyWhole.list.get(i);
                // Only the first day of a fresh response with flag 1 sets lastTimeForPoint and
                // records the page-show event.
                if (refreshType == 1 && flag == 1 && i == 0) {
                    lastTimeForPoint = xzsDay.saletime;
                    if(mColumnid>0&&!TextUtils.isEmpty(lastTimeForPoint)) {
                        AnalysisBehaviorPointRecoder.zhishi_deatil_show(mColumnid, lastTimeForPoint);
                    }
                }
                if (mSmallKnowledgeLayout != null) {
                    mSmallKnowledgeLayout.setlastTimeForPoint(lastTimeForPoint);
                }
                // Each day becomes one header section (title, sale time, card flag) followed by
                // one item section per entry. For example, days with 3 and 2 entries give 2 + 5 =
                // 7 sections.
                xzsSections.add(new SmallKnowledgeMoreTypeSection(true, xzsDay.grouptitle, xzsDay.saletime,xzsDay.hascolumncard));
                for (int j = 0; j < xzsDay.list.size(); j++) {
                    XZSOne xzsOne = xzsDay.list.get(j);
                    xzsSections.add(new SmallKnowledgeMoreTypeSection( xzsOne,xzsDay.saletime));
                }
            }
            if (refreshType == 1) {
                // A fresh load replaces the adapter data; a load-more appends it.
                adapterFresh(xzsSections);
            } else {
                if (xzsSections.size() == 0) {
                    adapterLoadComplete();
                }else{
                    adapterLoadMore(xzsSections);
                }
            }
        } else {
            if (refreshType == 1) {
                adapterEmpty(R.drawable.empty_album, "没有数据", true);
            } else {
                adapterLoadComplete();
            }
        }
    }

    /**
     * Bundles the column id, name and story flag under the keys that initView reads.
     */
    public static void startActivity(Context context, int columnid, String columnName, boolean isStoryXZS) {
        Intent intent = new Intent(context, BaseSmallKnowledgeMoreListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("zzz1", columnid);
        mBundle.putString("zzz2", columnName);
        mBundle.putBoolean("zzz3", isStoryXZS);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    public static void startActivityByNewTask(Context context, int columnid, String columnName, boolean isStoryXZS) {
        Intent intent = new Intent(context, BaseSmallKnowledgeMoreListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("zzz1", columnid);
        mBundle.putString("zzz2", columnName);
        mBundle.putBoolean("zzz3", isStoryXZS);
        intent.putExtras(mBundle);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享
     */
    private void popShareSheet() {
        // Share text and URL depend on header info, so nothing opens before refreshHeaderInfo has
        // run.
        if (mXzsBaseInfo == null) return;
        String referId = "";
        MasterUser masterUser = LoginController.getMasterUser();
        // The referrer id is sent only for a logged-in user with a nickname; otherwise it stays
        // empty.
        if (masterUser != null && !TextUtils.isEmpty(masterUser.getNickname())) {
            referId = masterUser.getUserid();
        }
        String type = isStoryXZS ? "stips" : "mtips";
        // For example, type stips and column 5 with no user give base +
        // "?type=stips&id=5&referid=".
        String mURL = HttpRequestHelper.getH5ShareRequestUrl() + "?type=" + type + "&id=" + mXzsBaseInfo.columnid + "&referid=" + referId;
        UMImage image;
        // Falls back to the launcher icon when the column has no icon URL.
        if (TextUtils.isEmpty(mXzsBaseInfo.iconurl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, mXzsBaseInfo.iconurl);
        }
        String shareTitle = mXzsBaseInfo.name, shareSubject = mXzsBaseInfo.subhead;
        String shareContentSubTitle, shareContentTitle;
        if (isStoryXZS) {
            // Story columns use default texts in place of an empty name or subhead.
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = "凯叔小知识";
            }
            if (TextUtils.isEmpty(shareSubject)) {
                shareSubject = "小朋友都爱听的百科小知识";
            }
            if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareSubject)) {
                shareContentTitle = "【凯叔小知识】小朋友都爱听的百科小知识";
            } else {
                shareContentTitle = "【" + shareTitle + "】" + shareSubject;
            }
            shareContentSubTitle = "我家宝贝很喜欢#凯叔讲故事#上的《" + mXzsBaseInfo.name + "》，推荐给各位宝爸宝妈！（分享自@凯叔讲故事）";
        } else {
            // Non-story columns use fixed phrasing around the column name and replace the subhead
            // with a fixed line.
            shareContentTitle = "凯叔讲故事的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！";
            shareContentSubTitle = "#凯叔讲故事#的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！（分享自@凯叔讲故事）";
            shareSubject = "凯叔讲故事的这个专栏讲得真好，推荐给各位宝爸宝妈！";
        }
        CommonShareCleanUtils.shareCommonDialog(BaseSmallKnowledgeMoreListActivity.this, mCurrentPageCode, mURL, shareTitle, shareSubject, shareContentTitle, shareContentSubTitle, image,
                getShareJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    private String getShareJson() {
        // Returns an empty string when there is no header info.
        if(mXzsBaseInfo == null) return "";

        JSONObject shareJson = new JSONObject();
        try {
            shareJson.put("ablum_id", mXzsBaseInfo.columnid + "");
            // The last update time is formatted by the utility as a date string.
            shareJson.put("zhishi_date", CommonBaseUtils.longToTimeNotHour(mXzsBaseInfo.lasterupdatedate));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareJson.toString();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share SDK can finish its platform
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login or logout reloads the list and header, since what they return may depend on the
        // user.
        onRefresh();
    }

    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    /**
     * 订阅成功
     */
    @Subscribe
    public void onSubscribeSuccessEvent(SubscribeQinziCourse event) {
        // Only a successful subscription reloads the header info; the list is left as it is.
        if (event != null && event.mSubscribe)
            requestBaseInfo();
    }

    @Override
    public void onDestroy() {
        // Clears the header container, unregisters from the bus and removes the adapter's listener
        // from the shared download manager, so no callbacks reach this screen after it is
        // destroyed.
        if (mContainer != null) mContainer.removeAllViews();
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        if(adapter!=null){
            DownloaderManager.getInstance().removeFileDownloadListener(((SmallKnowledgeMoreAdapter) adapter).getFileDownloadListener());
        }
        super.onDestroy();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Matches mCurrentPageCode, which the share dialog receives.
        return "zhishi_deatil";
    }

    @Override
    protected String getUmPageName() {
        return "故事小知识";
    }
}
