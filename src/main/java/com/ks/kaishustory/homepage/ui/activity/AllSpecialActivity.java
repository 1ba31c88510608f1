/*
 * Shows a paged, pull-to-refresh list of ZTspecialWrap rows, loaded through AllSpecialPresenter
 * and handed to AllSpecialRecyclerAdapter by the inherited adapterFresh and adapterLoadMore
 * helpers. onRefresh and onLoadMore ask the presenter for a page, and the presenter answers
 * through the AllSpecialView callbacks, which update page, bCanloadMore and the refresh spinner.
 * The presenter must exist before onRefresh runs, so initContentView creates it first.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.homepage.presenter.AllSpecialPresenter;
import com.ks.kaishustory.homepage.presenter.view.AllSpecialView;
import com.ks.kaishustory.homepage.ui.adapter.AllSpecialRecyclerAdapter;
import com.ks.kaishustory.utils.KaishuJumpUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ks_home_center/all_special")
public class AllSpecialActivity extends BaseCommonAudioColumnRecycleViewActivity<ZTspecialData.ZTspecialWrap> implements OnItemClickListener, AllSpecialView {
    private AllSpecialRecyclerAdapter adapter;
    private AllSpecialPresenter mAllSpecialPresenter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // 统计进入入口
        AnalysisBehaviorPointRecoder.all_them_show();
        // Created before onRefresh is called below; while the presenter is null, onRefresh and
        // onLoadMore send no request.
        mAllSpecialPresenter = new AllSpecialPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_all;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and cached, so the item touch listener is added to the RecyclerView only on
        // the first call.
        if (adapter == null) {
            adapter = new AllSpecialRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onLoadMore() {
        // When the last response said there is nothing more, the load-more footer is closed
        // instead of sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mAllSpecialPresenter != null) {
            mAllSpecialPresenter.requestAllSpecials(++page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes ++page request page 1; for example, after pages 1 to 3 have loaded,
        // a refresh asks for page 1 again.
        page = 0;
        if (mAllSpecialPresenter != null) {
            mAllSpecialPresenter.requestAllSpecials(++page, page_size);
        }
    }

    /**
     * The ZTspecial is passed as a Serializable extra under the key "zzz".
     */
    public static void startActivity(Context context, ZTspecial zTspecial) {
        Intent intent = new Intent(context, AllSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zzz", zTspecial);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private List<AdBanner> getRealList(List<AdBanner> list) {
        List<AdBanner> realList = new ArrayList<>();
        for (AdBanner banner : list) {
            if (KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                realList.add(banner);
            }
        }
        return realList;
    }

    @Override
    public void onNetworkError() {
        // The error view's retry action reloads from the first page.
        adapterNetworkError(view -> onRefresh());
    }

    /**
     * 加载失败，如果是加载更多，展示加载失败
     */
    @Override
    public void onLoadDataFail(int pageNo) {
        endFreshingView();
        // A failure on the first page only stops the spinner; a failure on a later page also marks
        // the load-more footer as failed.
        if (pageNo > 1) {
            adapterLoadError();
        }
    }

    @Override
    public void onLoadDataSuccess(ZTspecialData data, int pageNo) {
        if (data != null) {
            List<ZTspecialData.ZTspecialWrap> rows = data.list;
            // Paging continues only if the server reports more and this page has rows, so
            // more=true with an empty list still stops it.
            bCanloadMore = data.more && rows != null && rows.size() > 0;
            // page follows the server's page_no, so the next onLoadMore asks for page_no + 1.
            page = data.page_no;
            if ((rows == null || rows.isEmpty()) && pageNo > 1) {
                adapterLoadError();
            }
            // Page 1 replaces the list; any other page is appended.
            if (pageNo == 1) {
                adapterFresh(rows);
            } else {
                adapterLoadMore(rows);
            }
        }
        endFreshingView();
    }

    /**
     * 加载结束
     */
    @Override
    public void onEndReshing() {
        endFreshingView();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "all_them";
    }

    @Override
    protected String getTitleName() {
        return "专题";
    }

    @Override
    protected String getUmPageName() {
        return "专题";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
}
