/*
 * Lists the downloaded stories of one album. The album is passed in through a static field:
 * startActivityFromDownload sets it before launching, and each instance copies it into its own
 * field when constructed. onResume puts that copy back into the static field, and onDestroy clears
 * it only when finishing. Every other method reads the static field. initView builds a header with
 * the album's name, cover and a story count, then calls onRefresh. onRefresh loads the downloaded
 * stories through HomeMineDownLoadServiceImpl on RxJava and either fills the adapter or shows an
 * empty state. Tapping the header opens the album's product page or the free album list, and the
 * share button builds an H5 share link. The activity registers on the event bus in onResume and
 * unregisters in onPause, so play-state events refresh the playing icon only while the page is in
 * front.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownloadAblumListActivity extends RecycleViewActivityTwinklingRefresh<StoryBean> implements View.OnClickListener {
    private StoryClassAdapter adapter;
    private View view_share;
    private boolean bFavoredAblum = false;
    /**
     * Set from the first loaded story and passed to the share dialog. It stays false until a
     * non-empty list has loaded.
     */
    private boolean isWeiKeType = false;

    private static AblumBean staticAblum;
    /**
     * Captured when the instance is created, right after startActivityFromDownload has set the
     * static field. So each page remembers its own album even if another page later overwrites the
     * static one.
     */
    private AblumBean ablum = staticAblum;

    private static void setStaticAblum(AblumBean ablum) {
        staticAblum = ablum;
    }

    private static void clearStaticAblum() {
        staticAblum = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydown_ablum_detail;
    }

    @Override
    protected void addHeader() {
        super.addHeader();
        // The share button is visible only while the header is attached.
        if (view_share != null)
            view_share.setVisibility(View.VISIBLE);
    }

    @Override
    protected void removeHeader() {
        super.removeHeader();
        if (view_share != null)
            view_share.setVisibility(View.GONE);
    }

    /**
     * Does nothing until headerView exists. A count of 3, for example, makes the header visible
     * with the text "共下载3个".
     */
    private void setSumStoryCount(int storyCount) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText(String.format("共下载%d个", storyCount));
        }
    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    private TextView tv_sum_story_count;
    private TextView st_title;
    private TextView st_subtitle;
    private SimpleDraweeView top_img;
    private ImageView tv_ablum_flag;
    /**
     * Starts at 0, so a newly built header first shows a count of 0 until a non-empty load
     * replaces it.
     */
    private int sumStoryCount;

    private void createHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.item_download_offline, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_sum_story_count = headerView.findViewById(R.id.tv_sum_story_count);
        // sumStoryCount is never negative, so whenever the view is found the header is shown with
        // the current count.
        if (tv_sum_story_count != null && sumStoryCount >= 0) {
            setSumStoryCount(sumStoryCount);
        }

        st_title = headerView.findViewById(R.id.st_title);
        st_subtitle = headerView.findViewById(R.id.st_subtitle);
        top_img = headerView.findViewById(R.id.top_img);
        tv_ablum_flag = headerView.findViewById(R.id.tv_ablum_flag);

        // The album fields are filled only for an album with a positive id. Otherwise the header
        // keeps its layout defaults.
        if (staticAblum != null && staticAblum.getAblumid() > 0) {
            st_title.setText(staticAblum.getAblumname());
            st_subtitle.setText(staticAblum.getSubhead());
            // The icon URL is preferred, and the cover URL is used when the icon URL is empty.
            if (TextUtils.isEmpty(staticAblum.getIconurl())) {
                top_img.setImageURI(staticAblum.getCoverurl());
            } else {
                top_img.setImageURI(staticAblum.getIconurl());
            }

            // For fee type "01" the tag is shown, but hidden when the first story has voice type 6
            // or 99. The tag image is set in both cases. Any other fee type hides the tag.
            if ("01".equals(staticAblum.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if (staticAblum.getList() != null && staticAblum.getList().size() > 0) {
                    StoryBean story = staticAblum.getList().get(0);
                    if(story.getVoicetype() == 6|| story.getVoicetype() == 99){
                        tv_ablum_flag.setVisibility(View.GONE);;
                    }
                }

                int tagType = CommonProductsBean.getLeftTopTagType(staticAblum.getProduct());
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(tagType));
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
        }

        headerView.findViewById(R.id.top_view).setOnClickListener(this);
        View relativeLayout_download_all = headerView.findViewById(R.id.relativeLayout_download_all);
        if (relativeLayout_download_all != null) {
            // INVISIBLE keeps the space of the download-all row in the layout, while the row
            // cannot be seen.
            relativeLayout_download_all.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(view -> popShareSheet());
        }
        // The header is built first, so the count and album fields exist before it is added and
        // before the first load starts.
        createHeaderView();
        addHeader();
        showFreshingView();
        onRefresh();
    }

    private void popShareSheet() {
        // Sharing does nothing unless the album has a positive id.
        if (staticAblum != null && staticAblum.getAblumid() > 0) {
            String resultName = staticAblum.getAblumname();
            try {
                // The name is percent-encoded so it can go in the query string. If encoding fails,
                // the raw name assigned above is used instead.
                resultName = URLEncoder.encode(staticAblum.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String targetUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=" + staticAblum.getAblumid() + "&albumName=" + resultName;
            // The share text is the subhead, or the summary when the subhead is empty.
            String text = TextUtils.isEmpty(staticAblum.getSubhead()) ? staticAblum.getSummary() : staticAblum.getSubhead();

            CommonShareComponentUtils.shareSimpleNetDialog(this,
                    getTitleName(),
                    "album",//分享类型
                    targetUrl,//分享地址
                    staticAblum.getAblumname(),//分享标题
                    text,//分享内容
                    staticAblum.getCoverurl(), //分享图片
                    isWeiKeType
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so share flows that return through an activity result
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built once. Its need-to-buy flag is worked out from the album at that
        // moment, and its touch listener is added once, so later calls return the same adapter.
        page_size = 10;
        if (adapter == null) {
            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(staticAblum);
            adapter = new StoryClassAdapter(staticAblum, null, true);
            adapter.setbNeedBuy(needToBuy);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }


    @Override
    protected String getTitleName() {
        if (staticAblum != null) {
            return staticAblum.getAblumname();
        }
        return "专辑故事";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts this page's album back into the static field. After another album page has replaced
        // it, returning here makes the shared reads see this album again.
        setStaticAblum(ablum);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        freshPlayingIcon();
        // An exception from registering is caught and printed, so the rest of the resume still
        // runs.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redraws the rows in case play or download state changed while the page was away.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // All downloaded stories come in one request, so load-more just ends the loading state.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        page = 0;
        // With no album, the page is reset but nothing is loaded.
        if (staticAblum != null) {
            requestDatabase();
        }
    }

    @SuppressLint("CheckResult")
    private void requestDatabase() {
        showFreshingView();

        // bindToLifecycle ties the subscription to this activity's lifecycle, and the custom
        // schedulers choose the threads for the query and the callbacks.
        new HomeMineDownLoadServiceImpl().getDownLoadAblumList(staticAblum)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.<List<StoryBean>>getInstance().applyDefaultSchedulers())
                .subscribe(
                        i -> {
                            // A non-empty list sets the count, the course flag and the adapter
                            // data. Four stories, for example, show "共下载4个".
                            if (i.size() > 0) {
                                endFreshingView();
                                sumStoryCount = i.size();
                                setSumStoryCount(sumStoryCount);
                                isWeiKeType = i.get(0).isMMWKVoiceType();
                                adapterFresh(i);
                            } else {
                                endFreshingView();
                                setHeaderViewGone();
                                adapterEmptyWithoutTabLayout(R.drawable.ic_my_download, "还没有下载完成哦~", false, null);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            endFreshingView();
                            setHeaderViewGone();
                            adapterEmptyWithoutTabLayout(R.drawable.ic_my_download, "还没有下载完成哦~", false, null);
                        }
                );
    }

    public static void startActivityFromDownload(final Context context, AblumBean ablumBean) {
        // Must run before the intent is started, so the new instance's field initializer picks up
        // this album.
        setStaticAblum(ablumBean);
        Intent intent = new Intent(context, DownloadAblumListActivity.class);
        intent.putExtra("type", "user_ablum");
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_view) {

            if (staticAblum != null && staticAblum.getAblumid() > 0) {
                // An album tied to a product with a positive id opens by album type: type 100
                // opens the training-camp page, 101 starts from the "home" source, and any other
                // type from "myDownloadAblumList". Without such a product, the free album list
                // opens instead.
                if (staticAblum.getProduct() != null && staticAblum.getProduct().getProductid() > 0) {

                    switch (staticAblum.getAblumtype()) {
                        case 100:
                            // 训练营跳转方式
                            KsRouterHelper.trainingCampDetail2(staticAblum.getProduct().getProductid() + "");
                            break;
                        case 101:
                            if (staticAblum != null && staticAblum.getProduct() != null) {
                                StarterUtils.startActivity(context, staticAblum.getProduct(), null, "home", 0);
                            }
                            break;
                        default:
                            StarterUtils.startActivity(getContext(), staticAblum.getProduct(), null, "myDownloadAblumList", 0);
                            break;
                    }
                } else {
                    // 进入免费专区列表页逻辑
                    KaishuApplication.innerAblum = staticAblum;
                    KsRouterHelper.systemAblum();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.album_back();
        // Matches the register in onResume, so events stop arriving while the page is in the
        // background.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent playStateEvent) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // The album is cleared only when finishing and only if the static field still holds this
        // page's own album, compared by reference, so another open page's album is not wiped.
        if (isFinishing() && staticAblum == ablum) {
            clearStaticAblum();
        }
        // Detaches the adapter's listener from the download manager, so download callbacks stop
        // reaching this page after it is destroyed.
        AliyunKsDownManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
