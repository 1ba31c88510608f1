/*
 * Shows the user's works in a paged list, keeps the count in the title in step with the server
 * total, and passes like-count updates from bus events to the adapter. initContentView shows the
 * loading indicator and calls onRefresh, which sets page to 1 and asks for it. onLoadMore moves
 * page forward before asking, and both error callbacks move it back, so a failed load-more leaves
 * page where it was. Through MyWorksAdapter.INotifyUpdateTitle, each updatetTitle call lowers the
 * shown count by one.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyWorksAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的作品
 */
public class MyWorksActivity extends BaseCommonAudioColumnRecycleViewActivity implements MyWorksAdapter.INotifyUpdateTitle {

    private MyWorksAdapter adapter;
    /**
     * Starts at 0. Each successful response sets it from total_count, and updatetTitle lowers it.
     */
    private int mTotalCount;     //返回的总作品数

    @Override
    protected String getMidTitleName() {
        return "我的作品";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        AnalysisBehaviorPointRecoder.my_production_show();
        onRefresh();
    }

    @Override
    protected String getUmPageRealName() {
        return "我的作品";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<WorksItemData, BaseViewHolder> getAdapter() {
        if (adapter == null) {
            // Built only once. This activity is both its title listener and its load-more
            // listener.
            adapter = new MyWorksAdapter(this);
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // page is moved forward before the request because getMyWorksList uses it as the page
            // number directly.
            page++;
            httpRquestWorksList(false);
        }
    }

    /**
     * 更新点赞数
     */
    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event) {
        String eventText = event.eventValue;
        // The value is split on commas: the first part is read as an int and the second is passed
        // as text, so "3,12" gives 3 and "12".
        if (!TextUtils.isEmpty(eventText) && eventText.contains(",")) {
            String[] recordInfoStr = eventText.split(",");
            if (null != adapter) {
                adapter.notifyLikeCount(Integer.parseInt(recordInfoStr[0]), recordInfoStr[1]);
            }
        }
    }

    private void httpRquestWorksList(final boolean isRefresh) {
        HttpRequestHelper.getMyWorksList(page, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                if (!isRefresh) {
                    page--;
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                MyWorksBeanData worksBean = MyWorksBeanData.parse(response);
                if (worksBean != null && worksBean.result != null && worksBean.errcode == 0) {
                    // The count is added to the title only when the total is positive; a total of
                    // zero leaves the title unchanged.
                    mTotalCount = worksBean.result.total_count;
                    if (mTotalCount > 0) {
                        setTitle("我的作品" + "(" + mTotalCount + ")");
                    }
                    List<WorksItemData> worksList = worksBean.result.list;
                    if (worksList != null && !worksList.isEmpty()) {
                        // bCanloadMore changes only when rows arrive. An empty later page leaves
                        // both it and the rows already shown unchanged.
                        bCanloadMore = worksBean.result.more;
                        if (isRefresh) {
                            adapterFresh(worksList);
                        } else {
                            adapterLoadMore(worksList);
                        }
                    } else {
                        if (isRefresh) {
                            // Only a refresh shows the empty state; an empty load-more page adds
                            // nothing.
                            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
                        }
                    }
                } else {
                    if (isRefresh) {
                        adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
                    }
                }
                return worksBean;
            }

            @Override
            public void netError() {
                endFreshingView();
                if (!isRefresh) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onEmptyViewClick() {
        // Tapping the empty view reloads from page 1.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The request uses page as it is, so the first page is 1 here. bCanloadMore is not reset
        // and waits for the response.
        page = 1;
        httpRquestWorksList(true);
    }

    @Override
    public void updatetTitle() {
        // For example, a count of 1 drops to 0: the title loses its number, and the same empty
        // state as an empty first page is shown.
        mTotalCount -= 1;
        if (mTotalCount > 0) {
            setTitle("我的作品" + "(" + mTotalCount + ")");
        } else {
            setTitle("我的作品");
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_production_back();
    }
}
