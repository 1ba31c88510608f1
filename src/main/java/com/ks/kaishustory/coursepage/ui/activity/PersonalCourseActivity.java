/*
 * Shows one user's course list below a header with their avatar, nickname and counts of camps,
 * stars and homework. setContentViewBefore reads the user id, and initContentView builds the
 * presenter, title bar and header and then requests page 1. The presenter answers through
 * refreshListData for rows and refreshData for paging and header values. The header view is built
 * once and reused, and mPageNo is shared by refresh, load-more and failure handling. A tap on the
 * star-rule button in the header opens an explanatory dialog.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.ui.adapter.PersonalCourseAdapter;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.view.TranslateDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人课程表列表页
 */

public class PersonalCourseActivity extends BaseCommonAudioColumnRecycleViewActivity
        implements CampCommonContract.View<PersonalCourseBean, CampCommonTabItem> {

    public static final String PARAM_USER_ID = "userId";
    /**
     * Package-private cache of the first page's rows, refilled on each page-1 reply.
     */
    List<CampCommonTabItem> mCourseItems;
    private final String TITLE_NAME = "个人课程";
    private String mUserId;
    private PersonalCourseAdapter mPersonalAdapter;
    private View mHeaderView; // 顶部头部
    private TranslateDraweeView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvClassCount;
    private TextView mTvStarCount;
    private TextView mTvHomeworkCount;
    /**
     * 1 means the first page; refreshListData uses it to choose between replacing rows and
     * appending them.
     */
    private int mPageNo = 1;
    private CampCommonContract.Presenter mPresenter;

    /**
     * 跳转到个人课程页
     *
     * @param context 上下文
     * @param userId  用户id
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, PersonalCourseActivity.class);
        // A null userId is passed through unchanged, and setContentViewBefore then reads null.
        intent.putExtra(PARAM_USER_ID, userId);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mCourseItems = new ArrayList<>();
        mUserId = getIntent().getStringExtra(PARAM_USER_ID);
    }

    @Override
    protected int marginBottom(String mode) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter must exist before onLoadData below, which calls it without a null check.
        mPresenter = new CampCommonPresenter(this);
        ImageView back_icon_detail = findViewById(R.id.iv_back);
        back_icon_detail.setImageResource(R.drawable.title_back);
        // Hides the share button in the shared title-bar layout.
        findViewById(R.id.view_share_pro_detail).setVisibility(View.GONE);
        TextView bar_title_detais_pro_detail = findViewById(R.id.bar_title_detais_pro_detail);
        bar_title_detais_pro_detail.setText(TITLE_NAME);
        // Builds the header before the first reply arrives so refreshData can fill its views;
        // getAdapter reuses the same instance.
        createHeaderView();
        onLoadData();
        //个人课程点位
        AnalysisBehaviorPointRecoder.my_course_show();

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my_course";
    }

    /**
     * 请求接口
     */
    private void onLoadData() {
        mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
    }

    /**
     * 设置头部
     */
    private View createHeaderView() {
        // Lazy creation keeps the header a single instance whether initContentView or getAdapter
        // asks first, so it is added once and its fields point at the views on screen.
        if (mHeaderView == null) {
            mHeaderView = View.inflate(this, R.layout.layout_personal_course_header, null);
            mIvUserIcon = mHeaderView.findViewById(R.id.iv_icon_img);
            mTvUserName = mHeaderView.findViewById(R.id.tv_username);
            //星星规则按钮
            View start_rule = mHeaderView.findViewById(R.id.btn_start_rule);
            // The activity itself handles the click, and onClick matches the button id.
            start_rule.setOnClickListener(this);
            mTvClassCount = mHeaderView.findViewById(R.id.tv_class_count);
            mTvStarCount = mHeaderView.findViewById(R.id.tv_star_count);
            mTvHomeworkCount = mHeaderView.findViewById(R.id.tv_homework_count);
        }
        return mHeaderView;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // Refresh only resets the page and requests again; the existing rows stay until the
            // page-1 reply replaces them.
            mPageNo = 1;
            mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mPersonalAdapter == null) {
            mPersonalAdapter = new PersonalCourseAdapter();
            getRecyclerView().addOnItemTouchListener(mPersonalAdapter.innerItemListener);
            mPersonalAdapter.setEnableLoadMore(true);
            mPersonalAdapter.setOnLoadMoreListener(this);
            //设置头部的view
            mPersonalAdapter.addHeaderView(createHeaderView());
            mPersonalAdapter.bindToRecyclerView(getRecyclerView());
        }
        return mPersonalAdapter;
    }

    @Override
    public void refreshListData(List<CampCommonTabItem> listInfo) {
        endFreshingView();
        if (mPersonalAdapter == null) {
            return;
        }
        // Page 1 replaces the cached list, and any later page is appended as received; for
        // example, a reply while mPageNo is 2 adds rows after the first page.
        if (mPageNo == 1) {
            mCourseItems.clear();
            mCourseItems.addAll(listInfo);
            adapterFresh(mCourseItems);
        } else {
            adapterLoadMore(listInfo);
        }
    }

    @Override
    public void refreshData(PersonalCourseBean data) {
        if (data == null) {
            return;
        }
        // Without page info, the page number and the load-more flag stay as they were, but the
        // header is still filled.
        PersonalCourseBean.CoursePageInfo pageInfo = data.getPageInfo();
        if(pageInfo != null){
            mPageNo = pageInfo.getPageNo();
            bCanloadMore = pageInfo.isMore();
            if (!bCanloadMore) {
                // getAdapter returns the existing adapter here, so this marks the end of the list
                // without creating a new adapter.
                getAdapter().loadMoreEnd();
            }
        }
        int campCount = data.getCampCount(); // 上过课的数量
        String headImg = data.getHeadImg(); // 用户头像地址
        // An empty or null avatar address leaves the current image in place.
        if (!TextUtils.isEmpty(headImg)) {
            mIvUserIcon.setImageURI(Uri.parse(headImg));
        }
        mTvUserName.setText(data.getNickname()); // 用户昵称

        // Counts are shown as plain numbers, so a user with no camps sees "0".
        mTvClassCount.setText(String.valueOf(campCount));
        mTvStarCount.setText(String.valueOf(data.getStarCount()));
        mTvHomeworkCount.setText(String.valueOf(data.getTaskCount()));
    }

    @Override
    public void loadNextPageFailed() {
        //页面减一
        if (mPageNo > 1) {
            // Undoes the increment from onLoadMore so the same page is requested next time; for
            // example, a failed page 3 returns the counter to 2.
            mPageNo = mPageNo - 1;

        } else {
            mPageNo = 1;
        }
    }

    @Override
    protected void onLoadMore() {
        // Once the last reply said there are no more pages, no request is made and the page is not
        // advanced.
        if (mPresenter != null && bCanloadMore) {
            mPageNo++;
            mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the star-rule button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_start_rule) {
            //星星获取规则说明
            DialogFactory.showStarRuleDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击我知道了
                    LogUtil.d("点击我知道了");
                }
            }, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any refresh indicator when the page leaves the foreground.
        endFreshingView();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }
}
