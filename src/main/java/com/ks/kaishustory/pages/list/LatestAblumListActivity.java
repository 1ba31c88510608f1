/*
 * A paged story list for one HomeNavItem, which arrives under the "xxx" extra set by
 * startActivity. onRefresh resets page and loads page 1. onLoadMore asks for page + 1 while
 * bCanloadMore is true. Both requests replace page with the page_no the server returns and update
 * bCanloadMore from its "more" flag. The activity is on the event bus from initView to onDestroy:
 * payment events mark bought rows, and play-state events redraw the title's equalizer icon. A
 * share link is built only for the nav whose id is "100002".
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.LastestStroryAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShareUtils;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LatestAblumListActivity extends RecycleViewActivityTwinklingRefresh implements View.OnClickListener {
    private LastestStroryAdapter adapter;
    private HomeNavItem mNav;
    private View view_share;
    private String mTempShareImgUrl;
    private ImageView mAudioPlayIcon;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before the analytics call and super.initView because getTitleName and getAdapter
        // both use mNav. It is null if the extra is absent; then no request is sent and the title
        // falls back to the default.
        mNav = (HomeNavItem)getIntent().getSerializableExtra("xxx");
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        // The layout must provide title_audio_state_iv, since the result is used without a null
        // check, unlike view_share above.
        mAudioPlayIcon.setOnClickListener(this);
        BusProvider.getInstance().register(this);
        // Shows the refresh indicator, then loads the first page at once. Both request callbacks
        // end the indicator on success and on failure.
        showFreshingView();
        onRefresh();
    }
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "最新故事";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set on every call, and this value of 10 is what both requests pass as the
        // page size.
        page_size = 10;
        // The adapter is built once, so the load-more listener and the item touch listener are
        // attached only on the first call.
        if (adapter == null) {
            adapter = new LastestStroryAdapter(null,mNav);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter ;
    }

    @Override
    protected String getTitleName() {
        return mNav != null ? mNav.name  : "最新故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
        // Redraws every row on each resume.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onLoadMore() {
        // When the last response ended paging, the load-more footer is closed without sending a
        // request.
        if(!bCanloadMore){
            adapterLoadComplete();
            return ;
        }
        if (mNav != null && mNav.navid != null) {
            requestNavListNextPage();
        }
    }

    @Override
    public void onRefresh() {
        // Resets page to 0 so the request asks for page 1. The server's page_no then replaces it.
        page = 0;
        if (mNav != null && mNav.navid != null) {
            requestNavListFirstPage();
        }
    }

    private void requestNavListFirstPage() {
        // Only the page number and size are sent. The nav id only decides whether a request
        // happens at all.
        HttpRequestHelper.navStoryBeanList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryBeanData categoryItemDate = StoryBeanData.parse(response);
                if (categoryItemDate != null && categoryItemDate.errcode == 0 && categoryItemDate.result != null) {
                    List<StoryBean> categoryItems = ((StoryBeanData)categoryItemDate.result).list;
                    // Paging continues only if the server says "more" and this page is non-empty.
                    // For example, more=true with an empty list still stops paging.
                    bCanloadMore = ((StoryBeanData)categoryItemDate.result).more && categoryItems != null && categoryItems.size() > 0;
                    page = ((StoryBeanData)categoryItemDate.result).page_no;
                    if (categoryItems != null && categoryItems.size() > 0){
                        // The first story's icon is kept as the share thumbnail for popShareSheet.
                        mTempShareImgUrl = categoryItems.get(0).getIconurl();
                        adapterFresh(categoryItems);
                    }else {
                        adapterEmpty(-1,"没有找到相关的故事",true);
                    }
                }
                // On a parse failure, a non-zero errcode or a null result, only the indicator ends
                // and the list is left unchanged.
                return categoryItemDate;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    private void requestNavListNextPage() {
        HttpRequestHelper.navStoryBeanList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryBeanData categoryItemDate = StoryBeanData.parse(response);
                if (categoryItemDate != null && categoryItemDate.errcode == 0 && categoryItemDate.result != null) {
                    List<StoryBean> categoryItems = ((StoryBeanData)categoryItemDate.result).list;
                    bCanloadMore = ((StoryBeanData)categoryItemDate.result).more  && categoryItems != null && categoryItems.size() > 0;
                    page = ((StoryBeanData)categoryItemDate.result).page_no;
                    if (categoryItems != null && categoryItems.size() > 0){
                        adapterLoadMore(categoryItems);
                    }else {
                        // An empty page reports a load error only when the returned page_no is
                        // above 1. Otherwise no adapter call is made.
                        if (page > 1){
                            adapterLoadError();
                        }
                    }
                }
                return categoryItemDate;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                adapterLoadError();
            }

            @Override
            public void netError() {
                endFreshingView();
                adapterLoadError();
            }
        });
    }

    /**
     * Stores the nav under the same "xxx" key that initView reads back.
     */
    public static void startActivity(Context context, HomeNavItem tag){
        Intent it = new Intent(context , LatestAblumListActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("xxx",tag);
        it.putExtras(args);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                // A click on the play-state icon is only posted as an AudioIconClickEvent for bus
                // subscribers.
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
        }
    }

    protected void popShareSheet(String titleName) {
        // For any other nav, or with no nav, the share call does nothing.
        if (mNav != null && "100002".equals(mNav.navid)) {
            // AAA, BBB and CCC are replaced in turn. For navid 100002 the result ends
            // "?type=nav&id=100002&albumName=" followed by the UTF-8 URL-encoded name. If encoding
            // throws, the raw name is used.
            String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            url = url.replace("AAA", "nav");
            url = url.replace("BBB", "" + mNav.navid);
            String temp = mNav.name;
            try {
                temp = URLEncoder.encode(mNav.name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url.replace("CCC", temp);
            UMImage thumb;
            // Falls back to the launcher icon resource when the first page gave no image.
            if (TextUtils.isEmpty(mTempShareImgUrl)) {
                thumb = new UMImage(context, R.drawable.launch_icon);
            }else {
                thumb = new UMImage(context,mTempShareImgUrl);

            }
            String title = mNav.name;
            String desc = "来自示例应用";
            ShareUtils.popShareSheetAblum(this, getTitleName(), "album", false, url, title, desc, thumb);
        }

    }

    private void freshPlayingIcon(){
        if (null != mAudioPlayIcon) {
            if (MusicServiceUtil.isPlaying()) {
                // While audio plays, the drawable is cast to AnimationDrawable and started, so the
                // resource must be an animation list. When audio is not playing, a static frame is
                // shown.
                AnimationDrawable playDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                playDrawable.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent payOkEvent) {
        List<Integer> productids = payOkEvent.productids;
        // Ignores events with no product ids, and events that arrive before the adapter exists.
        if (productids == null ||  productids.size() == 0 || adapter == null){
            return;
        }
        adapter.notifyItemChangeBuyed(productids);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent playStateEvent){
        // Each play-state change redraws the icon through the same check used in onResume.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener, passing null if the adapter was never built.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
}
