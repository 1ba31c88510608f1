/*
 * Shows one album that the user created, as a list of stories. The album passed in the launching
 * intent sets the first title and story count. Each resume asks the server for that album, and a
 * good response replaces the album, fills the list and header, and allows adding stories. The "add
 * more" row and the empty-page button open the recommendation screen in "add" mode. The top-right
 * image opens the edit/sort screen when the list has stories. The adapter's download listener is
 * removed when the activity is destroyed.
 */
package com.ks.kaishustory.activity.list;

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
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.ui.adapter.AblumnDetailListFromMyAblumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 查看用户自己创建的某个专辑
 */

public class PrivateAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity  implements View.OnClickListener {

    /**
     * Read from the intent extra "Bean" and replaced by the server's result after each good
     * refresh. If the extra is missing it stays null and onRefresh sends no request.
     */
    private AblumBean ablumBean;

    /**
     * Becomes true only after a response with errcode 0 and a non-null result, and is never reset.
     * Until then the "add more" row shows a wait toast instead of opening the add screen.
     */
    private boolean getAblumBeanByAblumIdFlag =false;

    private AblumnDetailListFromMyAblumListAdapter adapter;

    private TextView tv_sum_story_count;



    private TextView title;

    private ImageView tvRight;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ablum_detail_list_from_myablum_list;
    }

    @Override
    protected String getMidTitleName() {
        // Uses a fixed "story list" title when no album was passed.
        return ablumBean!=null?ablumBean.getAblumname():"故事列表";
    }


    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The key must match the one that startActivity below puts in the bundle.
        ablumBean = (AblumBean) getIntent().getParcelableExtra("Bean");

        title = (TextView)findViewById(R.id.bar_title);
        tvRight = (ImageView)findViewById(R.id.view_share);
        if (tvRight!=null) {
            // Stays hidden until a response brings at least one story, so editing is not offered
            // for an unloaded or empty album.
            tvRight.setVisibility(View.GONE);
            tvRight.setOnClickListener(this);
        }
         tv_sum_story_count = (TextView)findViewById(R.id.tv_sum_story_count);
        if (tv_sum_story_count !=null && ablumBean!=null) {

            // The first count comes from the intent's album. A good refresh rewrites it with a "共"
            // prefix.
            tv_sum_story_count.setText(ablumBean.getStorycount() + "个故事");

        }

        findViewById(R.id.relativeLayout_add_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAblumBeanByAblumIdFlag) {
                    AblumRecommendActivity.startActivity(context, "add", ablumBean);
                } else {
                    ToastUtil.toast("请稍后，正在获取数据...");
                }

            }
        });

        // This empty page shows before any data arrives. Its button opens the add screen without
        // checking the loaded flag.
        adapterEmpty(R.drawable.empty_album, "专辑还是空的噢...", "添加故事", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumRecommendActivity.startActivity(context, "add", ablumBean);
            }
        });

        //第一次进入首先刷新一次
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
        // Built lazily once. The touch listener is attached only here, so repeated calls do not
        // stack duplicate listeners.
        if (adapter == null) {
            adapter = new AblumnDetailListFromMyAblumListAdapter(ablumBean);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);//增加点击事件
        }

        return adapter;
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Passes null when the adapter was never created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_detailed_show();
        // Refreshing on every resume reloads the album after returning from the add or edit
        // screens.
        onRefresh();

        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }




    @Override
    protected void onLoadMore() {

        // The whole album arrives in one refresh, so load-more fetches nothing and only ends the
        // loading state.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        if (ablumBean!=null) {
            getAblumBeanByAblumId(String.valueOf(ablumBean.getAblumid()));
        }

    }


    private void getAblumBeanByAblumId(final String ablumId) {

        boolean isValidData = HttpRequestHelper.getUserCreateAblumBeanByAblumId(getContext(), ablumId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // The network-error page replaces only an empty list. Stories already on screen
                // stay there, with a retry that calls onRefresh.
                if (adapter == null || adapter.getData().isEmpty()) {
                    adapterNetworkError(v -> onRefresh());
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // A null parse result or a non-zero errcode falls through to return null, leaving
                // the list and the flag unchanged.
                AblumBeanDataStoryList ablumBeanDataStoryList = AblumBeanDataStoryList.parse(response);


                endFreshingView(); //刷新结束


                if (ablumBeanDataStoryList != null ) {

                    if ( ablumBeanDataStoryList.errcode == 0) {
                        if (ablumBeanDataStoryList.result == null) {
                            // Returns before the flag is set, so adding stays blocked.
                            return null;
                        }
                        ablumBean = ablumBeanDataStoryList.result;

                        // Example: errcode 0 with a result holding zero stories sets the flag,
                        // removes the header, hides the edit image and shows the empty page.
                        getAblumBeanByAblumIdFlag =true;
                        //没有故事的状态
                        if (ablumBean == null || ablumBean.getList() == null || ablumBean.getList().size() <= 0) {
                            removeHeader();

                            if (tvRight!=null) {
                                tvRight.setVisibility(View.GONE);
                            }

                            //空页面展示
                            adapterEmpty(R.drawable.empty_album, "专辑还是空的噢...", "添加故事", true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AblumRecommendActivity.startActivity(context, "add", ablumBean);
                                }
                            });
                            return ablumBeanDataStoryList;
                        }

                        // Only a non-null name replaces the title bar text.
                        if (title!=null && ablumBean.getAblumname()!=null) {
                            title.setText(ablumBean.getAblumname());
                        }

                        if (tvRight!=null) {
                            tvRight.setVisibility(View.VISIBLE);
                        }

                        // The header goes in before the list is filled. The count below is then
                        // taken from the new album.
                        addHeader();

                        adapterFresh( ablumBean.getList());

                        adapterLoadComplete(); //载入完成

                        if (tv_sum_story_count!=null) {
                            tv_sum_story_count.setText("共" + ablumBean.getStorycount() + "个故事");
                        }

                        return ablumBeanDataStoryList;
                    }
                }

                return null;
            }
        });

        //请求未发出时结束刷新
        if (!isValidData) {
            endFreshingView(); //刷新结束
        }
    }



    /**
     * Puts the album under the "Bean" key, which initContentView reads back.
     */
    public static void startActivity(Context context, AblumBean bean) {
        Intent it = new Intent(context, PrivateAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bean", bean);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.view_share:
                // The tap is recorded before the list check, so it counts even when the toast is
                // shown.
                AnalysisBehaviorPointRecoder.my_album_detailed_edit_ablum(ablumBean.getAblumname());

                // Editing needs at least one loaded story. The image is only made visible after
                // such a load.
                if (adapter.getData()!=null && adapter.getData().size()!=0) {
                    AblumEditSortActivity.startActivity(context, "edit", ablumBean);
                }else
                {
                    ToastUtil.toast("专辑还没有故事");
                }

                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Recorded before super.onPause on every pause, including moving to the add or edit
        // screens.
        AnalysisBehaviorPointRecoder.my_album_detailed_back();
        super.onPause();
    }


}
