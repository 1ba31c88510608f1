/*
 * Shows a paged ranking list for one stage of a product. AchievementListPresenter fetches it, and
 * AchievementAdapter renders it in the inherited recycler view. start writes the stage and product
 * ids as extras, and onCreate reads them and requests page 1. Each response reaches
 * onGetAchievementList, which fills or appends rows and advances pageNo. onRefresh rewinds to page
 * 1, and onLoadMore asks for the current pageNo while the inherited bCanloadMore flag allows it.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;
import com.ks.kaishustory.coursepage.presenter.AchievementListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.AchievementListContract;
import com.ks.kaishustory.coursepage.ui.adapter.AchievementAdapter;

/**
 * 成就榜页
 */
public class AchievementListActivity extends BaseCommonAudioColumnRecycleViewActivity<AchievementInfoBean> implements AchievementListContract.View {

    /**
     * Built lazily by getAdapter; onRefresh, onGetAchievementList and onNetWorkError dereference
     * it, so they rely on getAdapter having run first.
     */
    private AchievementAdapter mAdapter;
    private final String TITLE_NAME = "成就榜";
    /**
     * Next page to request; starts at 1, returns to 1 on refresh, and grows by one after each
     * response.
     */
    private int pageNo = 1;
    private int stageId;
    private String mProductId;
    private AchievementListContract.Presenter mPresenter;

    private static final String KEY_STAGEID = "stageId";
    private static final String KEY_PRODUCTID = "productId";
    private SimpleDraweeView mIvEmptyView;
    private TextView mTvEmpty;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected int marginBottom(String msg) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AchievementListPresenter(this);
        // A missing stage extra yields -1, which is still passed to the presenter and the adapter.
        stageId = getIntent().getIntExtra(KEY_STAGEID, -1);
        mProductId = getIntent().getStringExtra(KEY_PRODUCTID);
        mPresenter.getAchievementList(this, stageId, pageNo);

        // Params reach the adapter only if getAdapter has already created it by this point;
        // otherwise the null check skips them.
        if (mAdapter != null) {
            mAdapter.setParams(mProductId, stageId);
        }
        AnalysisBehaviorPointRecoder.fmxly_rank_star_record_view(mProductId, stageId);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        TextView title = findViewById(R.id.bar_title_detais_pro_detail);
        title.setText(TITLE_NAME);
        mIvEmptyView = findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.view_share_pro_detail).setVisibility(View.GONE);
        if (getRecyclerView() != null) {
            getRecyclerView().setItemAnimator(null);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Clearing the data first makes the next response take the adapterFresh branch in
        // onGetAchievementList rather than appending.
        mAdapter.getData().clear();
        mPresenter.getAchievementList(this, stageId, pageNo);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new AchievementAdapter();
            mAdapter.setOnLoadMoreListener(this, getRecyclerView());
        }
        return mAdapter;
    }

    @Override
    public void onGetAchievementList(AchievementListBean listBean) {
        endFreshingView();

        if (listBean != null) {
            // Whether more pages exist comes from the response; onLoadMore reads this flag to
            // choose between another request and ending the load.
            bCanloadMore = listBean.getMore();
            if (listBean.getList() != null && !listBean.getList().isEmpty()){
                if (mAdapter.getData().isEmpty()){
                    adapterFresh(listBean.getList());
                }else {
                    adapterLoadMore(listBean.getList());
                }
            } else {
                if (pageNo > 1){
                    adapterLoadComplete();
                } else {
                    showEmptyView();
                }
            }
        }
        // Runs after every response, including a null bean: the first call moves pageNo from 1 to
        // 2, so the next onLoadMore asks for page 2.
        pageNo++;
    }

    @Override
    public void onGetDataError(Throwable error) {
        // Only ends the load-more state; neither pageNo nor the empty view changes.
        adapterLoadComplete();
    }

    @Override
    public void onNetWorkError() {
        refreshLayout.finishRefreshing();
        // The empty view appears only when nothing has been loaded, so a failed later page keeps
        // earlier rows visible.
        if (mAdapter.getData().size() == 0) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mIvEmptyView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText("成就榜空空如也，同学们快加油吧！");
        // The cast assumes the icon sits in a RelativeLayout; centring is skipped if it has no
        // layout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mIvEmptyView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The packaged drawable is addressed as an android.resource URI built from its integer id.
        mIvEmptyView.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.achievement_pic_no_star));
    }

    public static void start(Context context, int stageId, String productId) {
        Intent intent = new Intent(context, AchievementListActivity.class);
        intent.putExtra(KEY_STAGEID, stageId);
        intent.putExtra(KEY_PRODUCTID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if(!bCanloadMore){
            adapterLoadComplete();
        } else {
            mPresenter.getAchievementList(this, stageId, pageNo);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "fmxly_rank";
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }
}
