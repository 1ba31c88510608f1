/*
 * Shows a paged story list for one home navigation entry passed in as a HomeNavItem, fetching
 * pages of ten stories over HTTP. initView reads the nav item, registers on the event bus and
 * calls onRefresh, which loads the first page through requestNavList. onLoadMore then goes to
 * requestNavListMore while the server reports more pages. Both requests store the server's page
 * number in page, so each next request asks for page + 1. The activity stays on the bus from
 * initView to onDestroy, so payment and play-state events update bought items and the title's
 * equalizer icon, and the share-link helpers act only for one fixed nav id.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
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
import com.ks.kaishustory.activity.impl.RecycleViewActivity_New;
import com.ks.kaishustory.homepage.ui.adapter.LastestStroryAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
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
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LatestAblumListActivity extends RecycleViewActivity_New implements View.OnClickListener {
    private LastestStroryAdapter adapter;
    private HomeNavItem mNav;
    /**
     * Icon URL of the first story on the latest non-empty first page, used as the share image. It
     * stays null until such a page arrives.
     */
    private String mTempShareImgUrl;


    /**
     * Passes the nav item as a Serializable under the key "xxx", which initView reads back.
     */
    static public void startActivity(Context context, HomeNavItem tag) {
        Intent it = new Intent(context, LatestAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("xxx", tag);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    private View view_share;
    private ImageView mAudioPlayIcon;//title的音符切换动画 角标

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The nav item is read before album_show so that getTitleName reports the nav name rather
        // than the default title.
        mNav = (HomeNavItem) getIntent().getSerializableExtra("xxx");
        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            // The share button is hidden on this screen.
            view_share.setVisibility(View.GONE);
        }

        mAudioPlayIcon = findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);

        // Registered here and unregistered only in onDestroy, so bus events still arrive while the
        // activity is paused.
        BusProvider.getInstance().register(this);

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
        return R.layout.activity_system_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built once, so its load-more listener and item touch listener are
        // attached a single time.
        page_size = 10;
        if (this.adapter == null) {
            adapter = new LastestStroryAdapter(null, mNav);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return this.adapter;
    }

    @Override
    protected String getTitleName() {
        return mNav != null ? mNav.name : "最新故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
        if (adapter != null) {
            //最新故事列表
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Once a response has cleared bCanloadMore, further scrolls just end the load-more state
        // without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // Without a nav id nothing is requested.
            if (mNav != null && mNav.navid != null) {
                requestNavListMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes requestNavList ask for page 1.
        page = 0;
        if (mNav != null && mNav.navid != null) {
            requestNavList();
        }
    }


    private void requestNavList() {
        // A false return means the request was not sent, so the loading view is ended directly.
        boolean b = HttpRequestHelper.navStoryBeanList(page + 1, page_size
                , new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        StoryBeanData categoryItemDate = StoryBeanData.parse(response);
                        // A failed parse, a non-zero errcode or a null result leaves the list
                        // untouched, apart from ending the loading view.
                        if (categoryItemDate != null && categoryItemDate.errcode == 0 && categoryItemDate.result != null) {
                            List<StoryBean> categoryItems = categoryItemDate.result.list;
                            // More pages are allowed only if the server says so and this page had
                            // stories. For example, more=true with an empty list still stops
                            // paging.
                            bCanloadMore = categoryItemDate.result.more && categoryItems != null && categoryItems.size() > 0;
                            // page follows the server's page_no. If the server answers page_no 1,
                            // the next load-more asks for page 2.
                            page = categoryItemDate.result.page_no;
                            if (categoryItems != null && categoryItems.size() > 0) {
                                // The first story's icon becomes the image that popShareSheet
                                // uses.
                                mTempShareImgUrl = categoryItems.get(0).getIconurl();
                                adapterFresh(categoryItems);
                            } else {
                                adapterEmpty(-1, "没有找到相关的故事", true);
                            }
                        }
                        return categoryItemDate;
                    }
                });
        if (!b) {
            endFreshingView();
        }
    }


    private void requestNavListMore() {
        boolean b = HttpRequestHelper.navStoryBeanList(page + 1, page_size
                , new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the load-more state is ended as well as the loading
                        // view.
                        endFreshingView();
                        adapterLoadComplete();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        endFreshingView();
                        StoryBeanData categoryItemDate = StoryBeanData.parse(response);
                        if (categoryItemDate != null && categoryItemDate.errcode == 0 && categoryItemDate.result != null) {
                            List<StoryBean> categoryItems = categoryItemDate.result.list;
                            bCanloadMore = categoryItemDate.result.more && categoryItems != null && categoryItems.size() > 0;
                            page = categoryItemDate.result.page_no;
                            if (categoryItems != null && categoryItems.size() > 0) {
                                adapterLoadMore(categoryItems);
                            } else {
                                // An empty page after page 1 is shown as a load error. An empty
                                // answer at page 1 or lower changes nothing.
                                if (page > 1) {
                                    adapterLoadError();
                                }

                            }
                        }
                        return categoryItemDate;
                    }
                });
        if (!b) {
            endFreshingView();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                // Posted for other subscribers. This activity does not handle AudioIconClickEvent
                // itself.
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
        }
    }

    ///////////////////////////分享弹窗回调开始
    protected void popShareSheet(String titleName) {
        //最新故事显示分享的 通过限定navId
        if (mNav != null && "100002".equals(mNav.navid)) {
            // Uses type "nav" and the nav id where the album link has an album id. The encoded
            // name is substituted last, so placeholder-like text in it is not rewritten. The image
            // falls back to the launcher icon and the text is always the fixed slogan.
            String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            str = str.replace("AAA", "nav");
            str = str.replace("BBB", "" + mNav.navid);
            String encodeName = mNav.name;
            try {
                encodeName = URLEncoder.encode(mNav.name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On failure, encodeName keeps the unencoded nav name.
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);
            UMImage image;
            //函数的分享图片 是动态拼接
            if (TextUtils.isEmpty(mTempShareImgUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, mTempShareImgUrl);
            }
            String title = mNav.name;
            String txt = "童话小屋-没有故事不成童年";
            ShareUtils.popShareSheetAblum(this, getTitleName(), "album", false, str, title, txt, image);
        }
    }


    private void dialogCopyLink() {
        // Acts under the same nav id condition as popShareSheet and builds the same link, then
        // copies it, shows a toast and closes the dialog.
        if (mNav != null && "100002".equals(mNav.navid)) {
            String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            str = str.replace("AAA", "nav");
            str = str.replace("BBB", "" + mNav.navid);
            String encodeName = mNav.name;
            try {
                encodeName = URLEncoder.encode(mNav.name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            UMImage image = new UMImage(context, R.drawable.launch_icon);
            String name = mNav.name;
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);
            ToastUtil.showMessage("复制成功");
            ShareUtils.dismissShareDialog();
        }
    }

    private void dialogFavorAblum() {
        // Only closes the share dialog. No favorite request is sent from this screen.
        ShareUtils.dismissShareDialog();
    }
    ///////////////////////////分享弹窗回调结束

    ////------------------------音频控制页面
    private void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            // The animated equalizer is shown and started while audio plays; otherwise a static
            // frame is shown.
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Hands the paid product ids to the adapter's notifyItemChangeBuyed so the list can
        // reflect the purchase.
        List<Integer> productidfromWeixins = event.productids;
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productidfromWeixins);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Redraws the title icon whenever the player state changes.
        freshPlayingIcon();
    }


    @Override
    public void onDestroy() {
        // The leave event is logged and the bus is unregistered here, pairing with the register in
        // initView, before the download listener is removed from the shared DownloaderManager.
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
}
