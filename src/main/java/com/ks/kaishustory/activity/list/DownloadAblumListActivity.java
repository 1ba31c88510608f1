/*
 * Shows the stories of one downloaded album as a single unpaged list, parsed from the JSON story
 * list carried inside the AblumBean that startActivityFromDownload passes in, under a header that
 * counts them. initView reads the album, builds and adds the header, then calls onRefresh, which
 * goes to requestDatabase to fill the adapter; onLoadMore only ends loading because every story
 * arrives at once. The share button builds an H5 link from the album id and URL-encoded name, and
 * the share-dialog helpers copy that link or toggle the album favorite over HTTP, tracked in
 * bFavoredAblum. Between onResume and onPause the activity is registered on the event bus, so
 * play-state events keep the title's equalizer icon current.
 */
package com.ks.kaishustory.activity.list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.activity.impl.RecycleViewActivity_New;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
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

public class DownloadAblumListActivity extends RecycleViewActivity_New<StoryBean> implements View.OnClickListener {
    private StoryClassAdapter adapter;
    /**
     * Whether the album is currently favorited. It is set by successful favorite or cancel
     * responses and by favoriteAblumState, and dialogFavorAblum reads it to choose which request
     * to send.
     */
    private boolean bFavoredAblum = false;

    /**
     * Puts the album as a Parcelable under the key "zzz", which initView reads back, and adds a
     * "type" extra of "user_ablum".
     */
    static public void startActivityFromDownload(Context context, AblumBean ablumBean) {
        Intent it = new Intent(context, DownloadAblumListActivity.class);
        it.putExtra("type", "user_ablum");
        Bundle bundle = new Bundle();
        bundle.putParcelable("zzz", ablumBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    private View view_share;
    private ImageView mAudioPlayIcon;

    private AblumBean ablumBean;
    /**
     * Story count from the last successful parse. It starts at 0, so a header created before any
     * load shows a count of zero.
     */
    private int sumStoryCount;
    private TextView tv_sum_story_count;

    /**
     * Shows the share button together with the header. view_share is null until initView finds it,
     * so calls made before that only touch the header.
     */
    @Override
    protected void addHeader() {
        super.addHeader();
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the share button whenever the header is removed, mirroring addHeader.
     */
    @Override
    protected void removeHeader() {
        super.removeHeader();
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until createHeaderView has inflated headerView. For 12 stories the text reads
     * "共12个故事".
     */
    private void setSumStoryCount(int sumStoryCount) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共" + sumStoryCount + "个故事");
        }

    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the count header and fills it with whatever count is already known. requestDatabase
     * updates it through setSumStoryCount.
     */
    private void createHeaderView() {
        // The header is inflated with no parent, so the root layout params from the XML are
        // dropped. Explicit MATCH_PARENT width and WRAP_CONTENT height are set in their place.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_download_all, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        tv_sum_story_count = headerView.findViewById(R.id.tv_sum_story_count);
        // On first creation sumStoryCount is still 0, so the text reads "共0个故事" until
        // requestDatabase writes the real count.
        if (tv_sum_story_count != null && sumStoryCount >= 0) {
            setSumStoryCount(sumStoryCount);
        }
        View allDownLoadView = headerView.findViewById(R.id.relativeLayout_download_all);
        // INVISIBLE rather than GONE hides the download-all row but keeps its space in the header.
        allDownLoadView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The album is read before super.initView because getAdapter and getTitleName both read
        // ablumBean, so they see the album whenever the base class calls them during setup.
        ablumBean = getIntent().getParcelableExtra("zzz");

        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShareSheet();
                }
            });
        }

        mAudioPlayIcon = findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);

        // The header must exist before addHeader and onRefresh run, because setSumStoryCount only
        // writes when headerView is set.
        createHeaderView();
        addHeader();
        showFreshingView();
        onRefresh();
    }

    private boolean isWeiKeType = false;

    /**
     * Fills the placeholders of the share URL template in a fixed order. For album id 35 the id
     * part becomes "id=35". The encoded name goes in last, so placeholder-like text inside the
     * name is never rewritten.
     */
    private void popShareSheet() {
        if (ablumBean != null) {
            String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            str = str.replace("AAA", "album");
            str = str.replace("BBB", "" + ablumBean.getAblumid());
            String encodeName = ablumBean.getAblumname();
            try {
                encodeName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            // Uses the album cover as the share image, or the launcher icon when the cover URL is
            // empty.
            UMImage image;
            String shareIconUrl = ablumBean.getCoverurl();
            if (TextUtils.isEmpty(shareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, shareIconUrl);
            }
            String title = ablumBean.getAblumname();
            String txt;
            if (TextUtils.isEmpty(ablumBean.getSummary())) {
                txt = "童话小屋-没有故事不成童年";
            } else {
                txt = ablumBean.getSummary();
            }
            // isWeiKeType comes from the most recent requestDatabase run and stays false until a
            // load succeeds.
            ShareUtils.popShareSheetAblum(this, getTitleName(), "album",isWeiKeType, str, title, txt, image);
        }
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is reset on every call. The adapter is built only once, so its item touch
        // listener is added to the RecyclerView a single time.
        page_size = 10;
        if (this.adapter == null) {
            adapter = new StoryClassAdapter(ablumBean, null);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return this.adapter;
    }

    @Override
    protected String getTitleName() {
        return ablumBean != null ? ablumBean.getAblumname() : "专辑故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The show event is logged on every resume. Bus registration here is paired with the
        // unregister in onPause.
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        freshPlayingIcon();
        BusProvider.getInstance().register(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * All stories come from the bean in one go, so there is never a further page to fetch.
     */
    @Override
    public void onLoadMore() {
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // With no album, nothing is loaded and the list is left as it is.
        page = 0;
        if (ablumBean != null) {
            requestDatabase();
        }
    }

    // Stories of the downloaded album are stored as JSON in the bean itself
    private void requestDatabase() {
        // Parses only when DownloaderManager reports ready and the bean carries a story list.
        // Otherwise the method returns without touching the list or the header.
        if (DownloaderManager.getInstance().isReady() && !TextUtils.isEmpty(ablumBean.liststory)) {
        List<StoryBean> listb = JSON.parseArray(ablumBean.liststory, StoryBean.class);
        if (listb != null && listb.size() > 0) {
        endFreshingView();
        sumStoryCount = listb.size();
        setSumStoryCount(sumStoryCount);
        // The first story's voicetype decides isWeiKeType for the whole album. popShareSheet then
        // passes that flag to the share sheet.
        StoryBean item = listb.get(0);
        int voiceType = item.getVoicetype();
        if (voiceType == 4) {
        isWeiKeType = true;
        } else {
        isWeiKeType = false;
        }
        adapterFresh(listb);
        } else {
        // A parse that yields null or no stories hides the count header and shows the empty state
        // instead of "共0个故事".
        setHeaderViewGone();
        adapterEmpty(-1, "没有找到相关的故事", true);
        }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                // Posted on the bus for other subscribers. This activity has no handler for
                // AudioIconClickEvent itself.
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
        }
    }

    ///////////////////////////分享弹窗回调开始
    private void dialogCopyLink() {
        // Builds the same album link as popShareSheet, puts it on the clipboard, confirms with a
        // toast and closes the share dialog.
        if (ablumBean != null) {
            String str = HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC";
            str = str.replace("AAA", "album");
            str = str.replace("BBB", "" + ablumBean.getAblumid());
            String encodeName = ablumBean.getAblumname();
            try {
                encodeName = URLEncoder.encode(ablumBean.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            UMImage image = new UMImage(context, ablumBean.getCoverurl());
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);

            ToastUtil.showMessage("复制成功");
            ShareUtils.dismissShareDialog();
        }
    }

    /**
     * Logged-out users are sent to login instead. Otherwise bFavoredAblum picks between cancelling
     * and adding the favorite.
     */
    private void dialogFavorAblum() {
        if (!KaishuApplication.isLogined()) {
            LoginChooseActivity.startActivity(context);
        } else if (ablumBean != null) {
            if (bFavoredAblum) {
                //如果已收藏 取消收藏该专辑
                HttpRequestHelper.favoriteAblumCancel("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("取消收藏专辑失败");
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (commonUseBean != null) {
                            if (commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("取消收藏专辑成功");
                                bFavoredAblum = false;
                            }
                        }
                        // The dialog is closed after any response, whether or not the cancel
                        // succeeded.
                        ShareUtils.dismissShareDialog();
                        return commonUseBean;
                    }
                });
            } else {
                //收藏该专辑
                HttpRequestHelper.favoriteablum("" + ablumBean.getAblumid(), new StringCallbackRequestCall() {

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (commonUseBean != null) {
                            if (commonUseBean.errcode == 0) {
                                ToastUtil.showMessage("收藏专辑成功");
                                bFavoredAblum = true;
                            } else {
                                // A non-zero errcode shows the raw response text as the toast
                                // message.
                                ToastUtil.showMessage(response);
                            }
                        }
                        ShareUtils.dismissShareDialog();
                        return commonUseBean;
                    }
                });
            }
        }
    }

    /**
     * Asks the server for the album's favorite state and stores it in bFavoredAblum. Status 1 sets
     * it, status 2 clears it, and any other status or error leaves it unchanged.
     */
    private void favoriteAblumState(String ablumId) {
        HttpRequestHelper.favoriteAblumState(ablumId, new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                if (httpResponseBean != null) {
                    if (httpResponseBean.errcode == 0) {
                        // The result is cast to PublicStatusBean, so the response for this request
                        // must carry that shape.
                        int status = ((PublicStatusBean) httpResponseBean.result).status;
                        if (status == 1) {
                            bFavoredAblum = true;
                        } else if (status == 2) {
                            bFavoredAblum = false;
                        }
                    }
                }
                return httpResponseBean;
            }
        });
    }
    ///////////////////////////分享弹窗回调结束

    ////------------------------音频控制页面
    private void freshPlayingIcon() {
        // mAudioPlayIcon is null until initView finds it. While audio plays, the animated
        // equalizer is shown and started; otherwise a static frame is shown.
        if (mAudioPlayIcon != null) {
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

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.album_back();
        // Unregistering before super.onPause mirrors the register in onResume. Play-state events
        // therefore reach this screen only while it is resumed.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Redraws the title icon whenever the player state changes.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter's download listener from the shared DownloaderManager. If the
        // adapter was never built, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
}
