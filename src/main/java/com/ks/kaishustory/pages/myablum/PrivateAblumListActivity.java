/*
 * Shows the stories of an album the user created, starting from an AblumBean passed in the
 * launching Intent under "Bean" and replacing it with the server's copy on each successful
 * refresh. initView reads that extra before the base setup runs, and onResume calls onRefresh,
 * which requests the album by id. The response either fills the list, header, title, story count
 * and edit button, or switches the page to its empty state. The add-more row stays blocked until
 * one response has delivered a result, which getAblumBeanByAblumIdFlag tracks, and a payment event
 * with product ids also triggers a refresh.
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.AblumnDetailListFromMyAblumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * @function: 用户创建的专辑
 */
public class PrivateAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity implements View.OnClickListener {

    /**
     * Built lazily by getAdapter from the album bean held at that moment; later server copies of
     * the bean are not handed to it.
     */
    private AblumnDetailListFromMyAblumListAdapter adapter;
    /**
     * Starts as the Intent extra and is swapped for the server result in onResponse; if the extra
     * is missing it stays null and onRefresh sends no request.
     */
    private AblumBean ablumBean;

    private TextView title;
    /**
     * Despite the name this is an image view. It stays hidden until the loaded album has at least
     * one story, and its click opens the sort screen through onClick.
     */
    private ImageView tvRight;

    private TextView tv_sum_story_count;//sum story count

    /**
     * Set to true only after a response with errcode 0 and a non-null result, and nothing here
     * sets it back to false, so a later failed refresh still allows adding.
     */
    private boolean getAblumBeanByAblumIdFlag = false;

    @Override
    protected String getMidTitleName() {
        // Falls back to a fixed title when no bean arrived in the Intent.
        return ablumBean != null ? ablumBean.getAblumname() : "故事列表";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ablum_detail_list_from_myablum_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned before super.initView, so any overridden method the base setup calls already
        // sees the album bean.
        ablumBean = getIntent().getParcelableExtra("Bean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        title = findViewById(R.id.bar_title);
        tvRight = findViewById(R.id.view_share);
        // The view may be absent from the layout, hence the null check; it starts hidden and is
        // shown only once stories load.
        if (tvRight != null) {
            tvRight.setVisibility(View.GONE);
            tvRight.setOnClickListener(this);
        }
        tv_sum_story_count = findViewById(R.id.tv_sum_story_count);
        // Shows the count from the Intent bean until onResponse overwrites it with the server's
        // count, for example "共3个故事".
        if (tv_sum_story_count != null && ablumBean != null)
            tv_sum_story_count.setText(ablumBean.getStorycount() + "个故事");


        findViewById(R.id.relativeLayout_add_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen only with the server copy of the bean; before the first
                // successful response a toast asks the user to wait.
                if (getAblumBeanByAblumIdFlag)//ablumbean loaded from server
                    AblumRecommendActivity.startActivity(context, "add", ablumBean);
                else
                    ToastUtil.toast("请稍后，正在获取数据...");
            }
        });

        // The empty-state button opens the add screen directly, without the loaded check that the
        // add-more row uses.
        adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~", "添加故事", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumRecommendActivity.startActivity(context, "add", ablumBean);
            }
        });

        // Starts the loading indicator; each callback of the request that onResume triggers ends
        // it with endFreshingView.
        showFreshingView();

    }

    @Override
    protected String getUmPageRealName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ablum_detail_list_from_myablum_list;
    }

    @Override
    protected BaseQuickAdapter<StoryBean, BaseViewHolder> getAdapter() {
        // Created once, so the item-touch listener is attached only on creation and is never
        // registered twice.
        if (adapter == null) {
            adapter = new AblumnDetailListFromMyAblumListAdapter(ablumBean);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the adapter's download listener before teardown, passing null if no adapter
        // was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener((adapter != null ? adapter.getFileDownloadListener() : null));
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_detailed_show();//我的专辑-展示-专辑详情
        // Reloads on every resume, so changes made in the add or sort screens show up when the
        // user returns.
        onRefresh();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        // The whole album arrives in one response, so a load-more request ends immediately.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        if (ablumBean != null) {
            getAblumBeanByAblumId(String.valueOf(ablumBean.getAblumid()));
        }
    }

    /**
     * 获取 专辑 包含的 故事 by ablumid
     *
     * @param ablumid
     */
    private void getAblumBeanByAblumId(String ablumid) {
        HttpRequestHelper.getUserCreateAblumBeanByAblumId(getContext(), ablumid, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // The network-error view appears only when nothing is listed; items already on
                // screen stay after a failed refresh.
                if (adapter == null || adapter.getData().isEmpty()) {
                    adapterNetworkError(v -> onRefresh());
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                AblumBeanDataStoryList httpResponseBean = AblumBeanDataStoryList.parse(response);
                endFreshingView();
                // A failed parse or a non-zero errcode returns null and leaves the page unchanged,
                // apart from the indicator ended above.
                if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                    // The intent bean is replaced by the server copy. When the result is null,
                    // the current ablumBean is kept and the method returns null.
                    if (httpResponseBean.result == null) {
                        httpResponseBean = null;
                    } else {
                        ablumBean = httpResponseBean.result;
                        getAblumBeanByAblumIdFlag = true;
                        // The branch depends on the size of the list, not on getStorycount: a list
                        // of 3 items fills the page, while a null or empty list takes the empty
                        // branch.
                        if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                            if (title != null && ablumBean.getAblumname() != null)
                                title.setText(ablumBean.getAblumname());

                            if (tvRight != null)
                                tvRight.setVisibility(View.VISIBLE);

                            // The header is added only when stories exist; the empty branch
                            // removes it again.
                            addHeader();//如果没有story就不add
                            adapterFresh(ablumBean.getList());
                            adapterLoadComplete();
                            if (tv_sum_story_count != null)
                                tv_sum_story_count.setText("共" + ablumBean.getStorycount() + "个故事");
                        } else {

                            // Undoes the filled state: header removed, edit button hidden, count
                            // reset, data cleared, then the same empty view as in initContentView.
                            removeHeader();

                            if (tvRight != null)
                                tvRight.setVisibility(View.GONE);

                            tv_sum_story_count.setText("0个故事");

                            // getAdapter creates the adapter if it does not exist yet, so this
                            // clears an adapter that is present.
                            if (getAdapter() != null)
                                getAdapter().setNewData(null);

                            adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~", "添加故事", true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AblumRecommendActivity.startActivity(context, "add", ablumBean);
                                }
                            });
                        }
                    }
                } else {
                    return null;
                }
                // On success the parsed bean is handed back to the callback; if the result was
                // null, null is returned.
                return httpResponseBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });

    }

    /*
     *启动
     */
    public static void startActivity(Context context, AblumBean ablumBean) {
        Intent it = new Intent(context, PrivateAblumListActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one initView reads.
        bundle.putParcelable("Bean", ablumBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_share://排序
                // The event is recorded before the check; the sort screen opens only when the
                // adapter holds at least one story.
                AnalysisBehaviorPointRecoder.my_album_detailed_edit_ablum(ablumBean.getAblumname());
                if (adapter.getData() == null || adapter.getData().size() == 0)
                    ToastUtil.toast("专辑还没有故事");
                else
                    AblumEditSortActivity.startActivity(context, "edit", ablumBean);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_album_detailed_back();//我的专辑-点击-返回
        super.onPause();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Refreshes only for events that carry at least one product id.
        if (null != event && null != event.productids && !event.productids.isEmpty()) {
            //支付成功的回调通知，刷新页面
            onRefresh();
        }
    }
}
