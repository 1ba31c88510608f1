/*
 * Shows a topic detail screen for the integer id passed in the launching intent, loading the
 * details and then the comments through SpecialPresenter, which reports back through the
 * SpecialView callbacks. onGetSpecialDetails rebuilds the adapter's items, header and footer, then
 * starts a comment request and a collection-status query. onGetComments splices comment rows onto
 * the tail of that same item list. Each comment request is stamped with a time kept in timeSet, so
 * only the newest response is applied. The description header measures its text with StaticLayout
 * to show two plain lines plus a third line faded by GradientSpan, with fold and unfold toggles;
 * event-bus events trigger reloads, comment refreshes, bought-state updates and play-icon
 * refreshes.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.SpecialPresenter;
import com.ks.kaishustory.homepage.presenter.view.SpecialView;
import com.ks.kaishustory.homepage.ui.adapter.SpecialRecyclerAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this router path, so it can be opened by path as well as through the static
 * starters below.
 */
@Route(path = "/ks_home_center/special")
public class SpecialActivity extends KSAbstractActivityBottomBar implements SpecialView {

    /**
     * Stays -1 when the "special_id" extra is missing; initView finishes the screen for any
     * negative id.
     */
    private int specialId = -1;

    private AppBarLayout appBarLayout;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView midTextview;
    private TranslateDraweeView vip_detail_top_iv;
    private RecyclerView recyclerView;
    private SpecialRecyclerAdapter specialRecyclerAdapter;

    /**
     * Last details received; it is null until the first onGetSpecialDetails, so until then
     * popShareSheet returns at once and getPonitJson returns an empty string.
     */
    private SpecialDetailsData specialDetailsData;

    private SpecialPresenter mPresenter;
    /**
     * The fold and unfold labels are assigned while the description header is built;
     * getLastIndexForLimit reads tvUnfold, so they must be found before it is called.
     */
    private TextView tvFold;
    private TextView tvUnfold;
    private Toolbar mToolBar;

    /**
     * Puts the id under "special_id", the same key initView reads back.
     */
    public static void startActivity(Context context, int specialId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("special_id", specialId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     *
     * 在新任务栈中跳转专题详情页
     *
     * @param specialId  专题id
     */
    public static void startActivityNewTask(Context context, int specialId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("special_id", specialId);
        // Android requires NEW_TASK when the context is not an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_special;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //获取专题id
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            specialId = bundle.getInt("special_id", -1);
        }
        // Returns before the bus registration and view setup, so a bad id leaves every view field
        // and the presenter null.
        if (specialId < 0) {
            finish();
            return;
        }

        // 注册事件
        BusProvider.getInstance().register(this);

        //头部
        appBarLayout = findViewById(R.id.appbar);
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        backIcon = findViewById(R.id.iv_back);
        midTextview = findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getTitleName());
        midTextview.setVisibility(View.INVISIBLE);
        shareIcon = findViewById(R.id.view_share_pro_detail);
        //分享
        shareIcon.setOnClickListener(view -> {
            popShareSheet(getPonitJson(), "them_detail");
        });
        // Only the fully expanded and fully collapsed states restyle the toolbar, and in-between
        // offsets leave it as it was. Each handled state also records bEXPANDED before calling
        // freshPlayingIcon.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    bEXPANDED = true;
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    midTextview.setVisibility(View.INVISIBLE);
                    backIcon.setImageResource(R.drawable.title_back_white);
                    shareIcon.setImageResource(R.drawable.more_share_white);
                    freshPlayingIcon();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    bEXPANDED = false;
                    mToolBar.setBackground(null);
                    midTextview.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.drawable.title_back);
                    shareIcon.setImageResource(R.drawable.more_share);
                    freshPlayingIcon();
                }
            }
        });
        vip_detail_top_iv = findViewById(R.id.vip_detail_top_iv);

        recyclerView = findViewById(R.id.recycler_view);
        // The row has six spans, so an item whose getSpanSize is 3 takes half a row and one with 6
        // takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        specialRecyclerAdapter = new SpecialRecyclerAdapter();

        BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Returns 0 for an empty list, and also when reading item i throws, so positions
                // with no data item never stop layout.
                int itemCount = specialRecyclerAdapter.getData().size();
                if (itemCount == 0) {
                    return 0;
                }
                int spanSize = 0;
                try {
                    spanSize = specialRecyclerAdapter.getData().get(i).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return spanSize;
            }
        };
        specialRecyclerAdapter.setSpanSizeLookup(spanSizeLookup);
        // Load-more is off because the comment section is filled from a single request of five.
        specialRecyclerAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(specialRecyclerAdapter);
        recyclerView.addOnItemTouchListener(specialRecyclerAdapter.innerItemListener);
        // Each scroll-state change saves the first visible child's position and offset, and
        // scrollToPosition restores them after the comment rows are rebuilt.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });

        // The presenter must exist before loadSpecialData, which skips the request when mPresenter
        // is null.
        mPresenter = new SpecialPresenter(this, this);
        loadSpecialData();

    }

    /**
     * 打开分享弹框
     *
     * @param pointJson
     */
    private void popShareSheet(String pointJson, String pageCode) {
        if (specialDetailsData == null) {
            return;
        }
        SpecialDetailsData.ShareBean shareBean = specialDetailsData.getShare();
        if (shareBean == null) {
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        String userId = "";
        // referid is filled only for a logged-in user with a non-empty nickname; otherwise it
        // stays empty.
        if (masterUser != null && !TextUtils.isEmpty(masterUser.getNickname())) {
            userId = masterUser.getUserid();
        }
        // For id 12 and user "u1", this gives the H5 share base followed by
        // "?type=feature&id=12&referid=u1".
        String loadurl = (HttpRequestHelper.getH5ShareRequestUrl()
                + "?type=feature&id="
                + specialId + "&referid="
                + userId);
        UMImage image;
        // Falls back to the app's launch icon when the share bean has no image URL.
        if (TextUtils.isEmpty(shareBean.shareimgurl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, shareBean.shareimgurl);
        }

        String title = shareBean.weibodescribe;

        CommonShareCleanUtils.shareCommonDialog(this, pageCode, loadurl,
                shareBean.friendtitle,
                shareBean.friendsubtitle,
                shareBean.momentstitle,
                "#童话森林#" + title + "(分享自@童话森林)", image, pointJson, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    /**
     * A single Runnable instance, so every comment-changed event posts the same task.
     */
    Runnable loadCommentsRunable = () -> loadComments();

    /**
     * Comments currently shown as rows; its size tells addCommentData how many tail rows to strip
     * on the next refresh.
     */
    private final CopyOnWriteArrayList<Comment> commentList = new CopyOnWriteArrayList();
    /**
     * Reset to false on every details load, so the next comment response adds the itemType 108 row
     * instead of removing old rows.
     */
    private boolean isCommentLoaded = false;
    /**
     * Holds the start time of every comment request; last() is the newest, and two requests in the
     * same millisecond share one entry.
     */
    private TreeSet<Long> timeSet = new TreeSet<>();

    /**
     * The time is added to timeSet before the request and passed to the presenter, so
     * addCommentData can compare a response's timeStamp against timeSet.last(). Each call asks for
     * page 1 with five comments.
     */
    private void loadComments() {
        long time = System.currentTimeMillis();
        timeSet.add(time);
        mPresenter.loadComments(LoginController.getMasterUserId(), specialId, "", 1, 5, "2", time);
    }

    /**
     * The details object travels with the query and comes back in onQuerySpecialStatusSuccess,
     * which stores the result on it.
     */
    private void queryCollectionStatus(SpecialDetailsData specialDetailsData) {
        if (specialId < 0) {
            return;
        }

        if (mPresenter != null) {
            mPresenter.querySpecialStatus(String.valueOf(specialId), specialDetailsData);
        }
    }

    /**
     * Used for the first load, for the retry on the network error page, and after a login change;
     * it shows the loading dialog and clears any error page before requesting.
     */
    private void loadSpecialData() {
        showFreshingView();
        removeNetworkErrorPage();
        if (mPresenter != null) {
            mPresenter.loadSpecialData(specialId);
        }
    }


    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void removeNetworkErrorPage() {
        super.removeNetworkErrorPage();
    }

    @Override
    public void showNetworkErrorPage() {
        showNetworkErrorPage(view -> loadSpecialData());
    }

    @Override
    public void onNetWorkError() {
        endFreshingView();
        // Retrying from the error page runs the full details load again, not just the comments.
        showNetworkErrorPage(view -> loadSpecialData());
    }

    @Override
    public void onGetSpecialDetails(SpecialDetailsData specialDetailsData) {
        if (specialDetailsData == null) {
            return;
        }
        this.specialDetailsData = specialDetailsData;

        List<SpecialShowItem> changeData = specialDetailsData.changeToShowItem();
        if (specialRecyclerAdapter != null) {
            //更新头部数据
            specialRecyclerAdapter.getData().clear();
            isCommentLoaded = false;
            commentList.clear();
            refreshView(specialDetailsData);
            // With no items to show, it returns after the clear, so no header, footer or comment
            // request is made.
            if (changeData == null || changeData.isEmpty()) {
                return;
            }
            // Old header and footer are removed first, so repeated loads do not stack them.
            specialRecyclerAdapter.removeAllHeaderView();
            specialRecyclerAdapter.removeAllFooterView();
            specialRecyclerAdapter.setNewData(changeData);
            specialRecyclerAdapter.setSpecialDetailsData(specialDetailsData);

            if (specialDetailsData.getDescribe() != null && specialDetailsData.getDescribe().length() > 0) {
                View headerView = getLayoutInflater().inflate(R.layout.header_special_des, (ViewGroup) recyclerView.getParent(), false);
                TextView tvDes = headerView.findViewById(R.id.tv_special_describe);
                TextView tvThird = headerView.findViewById(R.id.tv_special_describe_third_line);
                View clContent = headerView.findViewById(R.id.cl_desc_content);
                tvFold = headerView.findViewById(R.id.tv_special_header_fold);
                tvUnfold = headerView.findViewById(R.id.tv_special_header_unfold);
                // Selected means folded: two lines plus the faded third line. A tap swaps to the
                // full text, and another tap swaps back.
                clContent.setOnClickListener(v -> {
                    if (v.isSelected()) {
                        tvDes.setText(notElipseString);
                        v.setSelected(false);
                        tvThird.setText("");
                        tvUnfold.setVisibility(View.GONE);
                        tvFold.setVisibility(View.VISIBLE);
                    } else {
                        tvDes.setText(firstSecondLineContent);
                        v.setSelected(true);
                        tvThird.setText(thirdLineSpan);
                        tvUnfold.setVisibility(View.VISIBLE);
                        tvFold.setVisibility(View.GONE);
                    }
                });
                // Sets the initial texts, the selected state and unfold visibility before the fold
                // and unfold labels get their listeners.
                getLastIndexForLimit(clContent, tvDes, tvThird, 3, specialDetailsData.getDescribe());
                tvFold.setOnClickListener(v -> {
                    tvDes.setText(firstSecondLineContent);
                    tvThird.setText(thirdLineSpan);
                    clContent.setSelected(true);
                    tvUnfold.setVisibility(View.VISIBLE);
                    tvFold.setVisibility(View.GONE);
                });
                tvUnfold.setOnClickListener(v -> {
                    tvDes.setText(notElipseString);
                    tvThird.setText("");
                    clContent.setSelected(false);
                    tvUnfold.setVisibility(View.GONE);
                    tvFold.setVisibility(View.VISIBLE);
                });
                specialRecyclerAdapter.addHeaderView(headerView);
            } else {
                View headerView = getLayoutInflater().inflate(R.layout.header_special_empty, (ViewGroup) recyclerView.getParent(), false);
                specialRecyclerAdapter.addHeaderView(headerView);
            }
            View footerView = getLayoutInflater().inflate(R.layout.footer_special_empty, (ViewGroup) recyclerView.getParent(), false);
            specialRecyclerAdapter.addFooterView(footerView);
            // Comments are requested only after the detail rows are set, because addCommentData
            // appends to the tail of that list.
            loadComments();

            queryCollectionStatus(specialDetailsData);
        }
    }

    @Override
    public void onGetComments(CommentData data, long timeStamp) {
        if (data == null || data.pageinfo == null) {
            return;
        }
        CommentPageInfo commentPageInfo = data.pageinfo;
        // Writes the total comment count into the first detail item, if any item exists.
        if (specialRecyclerAdapter.getData().size() > 0) {
            //更新评论数
            specialRecyclerAdapter.getData().get(0).commentCount = data.pageinfo.total_count;
        }

        addCommentData(commentPageInfo.list, data.pageinfo.total_count, timeStamp);
    }

    @Override
    public void onQuerySpecialStatusSuccess(SpecialCollectionData data, SpecialDetailsData specialDetailsData) {
        if (data == null) {
            return;
        }

        // Stores the status on the same details object the adapter holds, then posts a rebind of
        // the adapter's count position so it runs after any pending layout.
        if (specialDetailsData != null) {
            specialDetailsData.specialCollectionData = data;
            if (specialRecyclerAdapter != null) {
                int commonTitlePosition = specialRecyclerAdapter.getmCommonCountPosition();
                if (recyclerView != null) {
                    recyclerView.post(() -> specialRecyclerAdapter.notifyItemChanged(commonTitlePosition));
                }
            }
        }
    }

    @Override
    public void onError() {
        endFreshingView();
    }

    /**
     * The stale-request check happens before any list change, and the commentList copy is replaced
     * last, so the next call strips exactly the rows this call added.
     */
    public void addCommentData(@NonNull List<Comment> commentList, int total, long timeStamp) {
        synchronized (SpecialActivity.this) {
            LogUtil.e("comments size:" + total);
            if (specialRecyclerAdapter == null) {
                LogUtil.e("specialRecyclerAdapter == null");
                return;
            }
            // 判断是否是最新的请求，避免老数据覆盖新数据
            synchronized (SpecialActivity.this.commentList) {
                // Example: requests start at t1 and then t2; if the t1 response arrives after t2
                // was added, t1 < last() and it is dropped. timeSet is never empty here, because
                // loadComments adds before requesting.
                if (timeStamp < timeSet.last()) {
                    LogUtil.e("此次请求无效，有更新的请求");
                    return;
                }
                // The itemType 108 row added on the first load stays, and only the comment rows
                // below it are replaced.
                if (isCommentLoaded) {
                    int lastCount = SpecialActivity.this.commentList.size();

                    int size = specialRecyclerAdapter.getData().size();
                    SpecialShowItem specialShowItem = specialRecyclerAdapter.getData().get(size - 1);
                    // Example: a previous response of 3 comments with total 3 ends in a 107 row,
                    // so 3 rows are removed. A previous response of 5 with total 8 ends in a 110
                    // row, so 6 rows are removed: the five comments and that row.
                    if (specialShowItem.itemType == 110) {
                        lastCount = 6;
                    }

                    if (lastCount > 0) {
                        for (int i = 0; i < lastCount; i++) {
                            specialRecyclerAdapter.getData().remove(specialRecyclerAdapter.getData().size() - 1);
                        }
                    }
                } else {
                    specialRecyclerAdapter.getData();
                    SpecialShowItem temp = new SpecialShowItem();
                    temp.itemType = 108;
                    specialRecyclerAdapter.getData().add(temp);
                }
                specialRecyclerAdapter.setCommentCount(total);

                // 将评论数据转成showItemList
                for (Comment comment : commentList) {
                    SpecialShowItem commentShowItem = new SpecialShowItem.CommentItem(comment);
                    commentShowItem.itemType = 107;
                    specialRecyclerAdapter.getData().add(commentShowItem);
                }
                // The extra row of itemType 110 carries a null comment and is added only when the
                // total is above the five fetched.
                if (total > 5) {
                    SpecialShowItem temp = new SpecialShowItem.CommentItem(null);
                    temp.itemType = 110;
                    specialRecyclerAdapter.getData().add(temp);
                }
                specialRecyclerAdapter.notifyDataSetChanged();
                // The full rebind resets the scroll position, so the saved position and offset are
                // restored right after it.
                scrollToPosition();

                SpecialActivity.this.commentList.clear();
                SpecialActivity.this.commentList.addAll(commentList);
                isCommentLoaded = true;
            }
        }
    }

    /**
     * 获取RecyclerView的位置和偏移量
     * 为了返回当前位置
     */
    private int lastPosition; //上次停留的item位置
    private int lastOffset;//上次停留的item位置偏移量

    /**
     * The cast works because GridLayoutManager extends LinearLayoutManager. Child 0 is the first
     * attached view, and its top, in pixels, may be negative when it is partly scrolled off.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //滑动到指定位置
    private void scrollToPosition() {
        // lastPosition starts at 0, so before any scroll this scrolls to the top with offset 0.
        if (recyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void refreshView(SpecialDetailsData detailsData) {
        if (detailsData != null) {
            // The cover and the title are each applied only when present. A present name also
            // records a theme-detail-show analytics event with its id and name.
            if (detailsData.getCoverurl() != null) {
                vip_detail_top_iv.setImageURI(detailsData.getCoverurl());
            }
            if (detailsData.getName() != null) {
                JSONObject ksBigData = new JSONObject();
                ksBigData.put("them_id", specialId);
                ksBigData.put("them_name", detailsData.getName());
                AnalysisBehaviorPointRecoder.theme_detail_show(ksBigData.toString());
                midTextview.setText(detailsData.getName());
            }
        }
    }

    /**
     * 有专辑信息购买
     *
     * @param event
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Events with no product ids are ignored; otherwise the adapter marks the bought products.
        if (productids == null || productids.size() <= 0) {
            return;
        }
        if (specialRecyclerAdapter != null) {
            specialRecyclerAdapter.notifyItemChangeBuyed(productids);
        }
    }

    /**
     * 登录态发生变化
     * 重新请求接口刷新即可
     *
     * @param event
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login change reloads the details, which rebuilds the list and fetches the comments
        // again.
        loadSpecialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the play icon and rebinds every row, so any state changed while paused is
        // shown.
        freshPlayingIcon();
        if (specialRecyclerAdapter != null) {
            specialRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取埋点数据
     *
     * @return
     */
    private String getPonitJson() {
        if (specialDetailsData == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("them-name", specialDetailsData.getName());
        jsonObject.put("them-id", specialDetailsData.getId());
        return jsonObject.toString();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "them_detail";
    }

    @Override
    protected String getTitleName() {
        return "童话森林";
    }

    @Override
    protected String getUmPageName() {
        return "专题";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Set by the app bar listener: true after expanding and false after collapsing; it starts
     * true.
     */
    boolean bEXPANDED = true;

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to UMShareAPI, which the share dialog opened from popShareSheet uses.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册事件
        BusProvider.getInstance().unregister(this);
        if (specialRecyclerAdapter != null) {
            // Removes the adapter's listener from the DownloaderManager singleton so that the
            // singleton no longer holds it after destroy.
            DownloaderManager.getInstance().removeFileDownloadListener(specialRecyclerAdapter.getFileDownloadListener());
        }
    }

    protected void endFreshingView() {
        dismissLoadingDialog();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }


    /**
     * These three values are set by getLastIndexForLimit. firstSecondLineContent is the text
     * before the third line with newlines removed, thirdLineSpan is the third line with its last
     * character faded, and notElipseString is the full original text.
     */
    private String firstSecondLineContent;
    private SpannableString notElipseString;
    private SpannableString thirdLineSpan;

    @Subscribe
    public void onCommentChanged(CommentChangedEvent event) {
        // Waits one second, then reloads the comments. Several events post several runs, and only
        // the newest response is applied, through the timestamp check.
        getWindow().getDecorView().postDelayed(loadCommentsRunable, 1000);
    }

    /**
     * Measures at the screen width minus 30dp. Newlines are removed from content for splitting,
     * while addContent keeps them and decides whether unfold shows. Example: stripped lines start
     * at 0, 40, 80 and 120, so the first two lines are chars 0–79 and the third line is chars
     * 80–117 (the next line's start minus 2).
     */
    private void getLastIndexForLimit(View contentView, TextView tvContent, TextView tvThird, int limit, String content) {
        String addContent = content;
        content = content.replaceAll("\\n", "");
        TextPaint mPaint = tvContent.getPaint();
        //间隔 = 左间距 + 右间距
        float widthOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, SpecialActivity.this.getResources().getDisplayMetrics());
        int layoutWidth = (int) (SpecialActivity.this.getResources().getDisplayMetrics().widthPixels - widthOffset);
        StaticLayout staticLayout = new StaticLayout(content, mPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0, false);
        StaticLayout staticLayoutNoBlank = new StaticLayout(addContent, mPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0, false);
        int lineCount = staticLayout.getLineCount();
        // The split happens when the stripped text has at least limit lines; for limit 3, exactly
        // three lines still get a faded third line running to the end of the text.
        if (lineCount > limit - 1) {
            int startIndex = 0;

            notElipseString = new SpannableString(addContent);
            startIndex = staticLayout.getLineStart(limit - 1);
            firstSecondLineContent = content.substring(0, startIndex);
            tvContent.setText(firstSecondLineContent);
            int thirdEndIndex = 0;
            if (staticLayout.getLineCount() > limit) {
                thirdEndIndex = staticLayout.getLineStart(limit) - 2;
            } else {
                thirdEndIndex = content.length();
            }
            // Skips the third line when the end index is -1 or out of range, leaving thirdLineSpan
            // as it was.
            if (thirdEndIndex != -1 && content.length() > startIndex && content.length() >= thirdEndIndex) {
                String lastLineContent = content.substring(startIndex, thirdEndIndex);
                thirdLineSpan = new SpannableString(lastLineContent);
                thirdLineSpan.setSpan(new GradientSpan(), lastLineContent.length() - 1, lastLineContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvThird.setText(thirdLineSpan);
            }

            //判断是否显示展开
            if (staticLayoutNoBlank.getLineCount() > limit) {
                contentView.setSelected(true);
                tvUnfold.setVisibility(View.VISIBLE);
            }

        } else {
            // Text shorter than limit lines is shown whole with no toggle, and the content view's
            // click listener is removed.
            tvContent.setText(addContent);
            tvThird.setText("");
            tvUnfold.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
        }
    }

    /**
     * matches() needs the whole string to match, so this is true only for a single character from
     * the listed Chinese punctuation.
     */
    private boolean isSymbol(String str) {
        try {
            final Pattern p = Pattern.compile("[。；，：“”（）、？《》]");
            return p.matcher(str).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An inner class, so it reads the colors from the enclosing Activity's resources when each
     * span is created.
     */
    public class GradientSpan extends CharacterStyle implements UpdateAppearance {
        private int[] colors = new int[]{getResources().getColor(R.color.color_eee), getResources().getColor(R.color.d3d3d3), getResources().getColor(R.color.b6b6b6), getResources().getColor(R.color.c939393)};

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setStyle(Paint.Style.FILL);
            // The gradient spans text size times four colors, for example 168px for a 42px text
            // size. Rotating it 90 degrees lays it along x, and MIRROR reflects it beyond that
            // length.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, tp.getTextSize() * colors.length, colors, null, Shader.TileMode.MIRROR);
            Matrix mMatrix = new Matrix();
            mMatrix.setRotate(90);
            mLinearGradient.setLocalMatrix(mMatrix);
            tp.setShader(mLinearGradient);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Refreshes the play icon whenever the player reports a state change.
        freshPlayingIcon();
    }

}
