/*
 * Lists the stories of one album whose downloads have finished, with a header for the album and a
 * share action. startActivityFromDownload puts the album in the static staticAblum slot before
 * launching, and each new instance copies it into its own ablum field when it is constructed.
 * initView builds and adds the header, then onRefresh runs requestDatabase: a background task
 * parses the album's liststory JSON and keeps only finished downloads, and the main thread then
 * fills the adapter or shows the empty state. The header, sharing, title and top_view clicks all
 * read staticAblum, so onResume writes this instance's album back into it. Event bus registration
 * between onResume and onPause keeps the play icon in step with playback.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownloadAblumListActivity extends RecycleViewActivityTwinklingRefresh<StoryBean> implements View.OnClickListener {

    /**
     * This is shared by every instance. startActivityFromDownload sets it, each instance puts its
     * own album back on resume, and the finishing instance that still holds it clears it.
     */
    private static AblumBean staticAblum = null;
    /**
     * This is read once, when the instance is constructed, so it holds whatever
     * startActivityFromDownload stored just before launching. onResume writes it back to
     * staticAblum, and onDestroy compares against it before clearing.
     */
    private AblumBean ablum = staticAblum;

    public static void setStaticAblum(AblumBean ab) {
        staticAblum = ab;
    }
    public static void clearStaticAblum() {
        staticAblum = null;
    }

    private boolean bFavoredAblum = false;
    private ImageView mAudioPlayIcon;
    private SimpleDraweeView top_img;

    private SimpleDraweeView tv_ablum_flag;

    private TextView st_title;
    private TextView st_subtitle;


    private TextView tv_sum_story_count;

    /**
     * This is the number of finished downloads from the last load. It starts at 0, so the header
     * shows a count of 0 until requestDatabase finishes.
     */
    private int sumStoryCount;

    private StoryClassAdapter adapter;
    private View view_share;
    /**
     * This is true when the first finished story has voicetype 4. popShareSheet passes it on to
     * the share sheet.
     */
    private boolean isWeiKeType = false;

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydown_ablum_detail;
    }

    /**
     * The share button is shown whenever the header is added and hidden whenever the header is
     * removed, so the two stay in step.
     */
    protected void addHeader() {
        super.addHeader();
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void removeHeader() {
        super.removeHeader();
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
        }
    }

    /**
     * This does nothing until createHeaderView has built headerView. It assumes tv_sum_story_count
     * was found in that header.
     */
    private void setSumStoryCount(int sum) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共下载" + sum + "个");
        }
    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * This builds the header and binds its views. Album text and images are filled in only when
     * staticAblum exists and has a positive id, so the header otherwise keeps its layout defaults.
     * It must run before any call that uses tv_sum_story_count, st_title or top_img.
     */
    private void createHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.item_download_offline, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_sum_story_count = (TextView)headerView.findViewById(R.id.tv_sum_story_count);
        if (tv_sum_story_count != null && sumStoryCount >= 0) {
            // headerView is already assigned at this point, so the count text is set right away,
            // at first to 0.
            setSumStoryCount(sumStoryCount);
        }

        st_title = (TextView) headerView.findViewById(R.id.st_title);
        st_subtitle = (TextView) headerView.findViewById(R.id.st_subtitle);

        top_img = (SimpleDraweeView) headerView.findViewById(R.id.top_img);
        tv_ablum_flag = (SimpleDraweeView) headerView.findViewById(R.id.tv_ablum_flag);


        if (staticAblum != null && staticAblum.getAblumid() > 0) {
            st_title.setText(staticAblum.getAblumname());
            st_subtitle.setText(staticAblum.getSubhead());
            // The icon URL wins over the cover URL. The cover is used only when the icon URL is
            // null or empty.
            if (TextUtils.isEmpty(staticAblum.getIconurl())) {
                top_img.setImageURI(staticAblum.getCoverurl());
            } else {
                top_img.setImageURI(staticAblum.getIconurl());
            }

            //显示专辑会员标
            String feetype = staticAblum.getFeetype();
            // The constant comes first, so a null feetype is simply not equal and the flag is
            // hidden. For fee type "01" the flag is shown, but its image is set only when a
            // non-empty tag URL is stored in PrefStore.
            if (("01").equals(feetype)) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
        }
        // A click on the header's top area goes to the top_view case of onClick.
        headerView.findViewById(R.id.top_view).setOnClickListener(this);

        View relativeLayout = headerView.findViewById(R.id.relativeLayout_download_all);

        if (relativeLayout != null) {
            // INVISIBLE keeps the space of the download-all area in the header layout, whereas
            // GONE would collapse it.
            relativeLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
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

        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);

        // headerView is assigned here, so this must run before addHeader and before any
        // setSumStoryCount call.
        createHeaderView();

        addHeader();
        // The refresh view is shown before loading. requestDatabase ends it in both of its result
        // branches.
        showFreshingView();

        onRefresh();

    }


    /**
     * This builds the share link by filling the template placeholders with "album", the album id
     * and the album name encoded as UTF-8 URL text. For example, album id 57 gives "id=57". If
     * encoding throws, the raw name is kept. Nothing is shared when there is no album or its id is
     * not positive. An empty cover URL falls back to the launch icon, and an empty summary falls
     * back to fixed text.
     */
    private void popShareSheet() {
        if (staticAblum != null && staticAblum.getAblumid() > 0) {
            String str = (HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC").replace("AAA", "album");
            str = str.replace("BBB", "" + staticAblum.getAblumid());
            String encodeName = staticAblum.getAblumname();

            try {
                encodeName = URLEncoder.encode(staticAblum.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str = str.replace("CCC", encodeName);

            String shareIconUrl = staticAblum.getCoverurl();
            UMImage image;
            if (TextUtils.isEmpty(shareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, shareIconUrl);
            }
            String title = staticAblum.getAblumname();
            String txt;
            if (TextUtils.isEmpty(staticAblum.getSummary())) {
                txt = "来自月亮书屋";
            } else {
                txt = staticAblum.getSummary();
            }

            ShareUtils.popShareSheetAblum(this, getTitleName(), "album", isWeiKeType, str, title, txt, image);
        }

    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set on every call. The adapter is created only once, so the item touch
        // listener is registered only once.
        page_size = 10;
        if (this.adapter == null) {
            boolean bNeedbuy = false;
            if (staticAblum != null && ("01").equals(staticAblum.getFeetype())) {
                //非会员并且有收费信息
                if (staticAblum.isNotbuyed() && staticAblum.getProduct() != null && staticAblum.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    bNeedbuy = true;
                } else {
                    bNeedbuy = false;
                }
            }

            this.adapter = new StoryClassAdapter(staticAblum, null);
            adapter.setbNeedBuy(bNeedbuy);
            getRecyclerView().addOnItemTouchListener(this.adapter.innerItemListener);
            return this.adapter;

        }
        return this.adapter;
    }

    @Override
    protected String getTitleName() {
        // The title falls back to fixed text when no album is set.
        return (staticAblum != null ? staticAblum.getAblumname() : "专辑故事");
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This puts this instance's album back into the shared slot, so that header clicks,
        // sharing and reloads use this album again after another instance has overwritten it.
        setStaticAblum(ablum);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        freshPlayingIcon();
        try {
            // Any exception from registering is printed and swallowed, so the rest of onResume
            // still runs. onPause unregisters.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(adapter != null){
            // This redraws the rows so they show any download or playback changes made while the
            // screen was away.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore() {
        // requestDatabase loads the whole list at once, so load-more ends straight away.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // Without an album nothing is loaded, and the refresh view started in initView stays up.
        page = 0;
        if (staticAblum != null) {
            requestDatabase();
        }
    }

    private void requestDatabase() {
        showFreshingView();
        // The JSON parsing and the download-state checks run off the main thread. onPostExecute
        // runs on the main thread and is the only place that touches the views.
        new AsyncTask<Void, Void, List<StoryBean>>() {
            @Override
            protected List<StoryBean> doInBackground(Void... params) {
                List<StoryBean> list = new ArrayList<>();
                // If the downloader is not ready, the list comes back empty and the screen shows
                // the empty state.
                if (cn.finalteam.filedownloaderfinal.DownloaderManager.getInstance().isReady()) {
                    if (staticAblum != null && !TextUtils.isEmpty(staticAblum.liststory)) {
                        List<StoryBean> listbb = JSON.parseArray(staticAblum.liststory, StoryBean.class);
                        if (listbb != null && listbb.size() > 0) {
                            for (int i = 0; i < listbb.size(); i++) {
                                StoryBean storyBean = listbb.get(i);
                                if (storyBean != null) {
                                    // The download id is computed from the story's voice URL and
                                    // an empty path. The story is kept only if the downloader
                                    // reports that id as finished.
                                    int downloadID = FileDownloadUtils.generateId(storyBean.getVoiceurl(), "");
                                    boolean isFinish = DownloaderManager.getInstance().isFinish(downloadID);
                                    if (isFinish) {
                                        list.add(listbb.get(i));
                                    }
                                }

                            }
                        }
                    }


                }
                return list;
            }
            @Override
            protected void onPostExecute(List<StoryBean> needDeleleStorys) {
                super.onPostExecute(needDeleleStorys);
                // For example, if liststory has 5 stories and 3 of them are finished,
                // sumStoryCount becomes 3 and the header shows "共下载3个".
                if (needDeleleStorys.size() > 0) {
                    endFreshingView();
                    sumStoryCount = needDeleleStorys.size();
                    setSumStoryCount(sumStoryCount);
                    StoryBean storyItem = needDeleleStorys.get(0);

                    if (storyItem.getVoicetype() == 4) {
                        isWeiKeType = true;
                    } else {
                        isWeiKeType = false;
                    }

                    adapterFresh(needDeleleStorys);
                } else {
                    endFreshingView();
                    // With no finished downloads, the header is hidden and the empty view takes
                    // its place.
                    setHeaderViewGone();
                    adapterEmptyWithoutTabLayout(R.drawable.ic_my_download, "还没有下载完成哦~", false, null);
                }
            }
        }.execute();
    }

    /**
     * The album is stored before the Intent is sent, so the new instance's ablum field picks it up
     * at construction.
     */
    public static void startActivityFromDownload(Context context, AblumBean ablumBean) {
        DownloadAblumListActivity.setStaticAblum(ablumBean);
        Intent it = new Intent(context, DownloadAblumListActivity.class);
        it.putExtra("type", "user_ablum");
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
            case R.id.top_view:{
                // Nothing happens unless the album has a positive id. An album with a product
                // whose id is positive opens the product detail page, and any other album opens
                // the album's story list.
                if(staticAblum != null && staticAblum.getAblumid() > 0){
                    if(staticAblum.getProduct() != null && staticAblum.getProduct().getProductid() > 0){
                        VipProductDetailActivity.startActivity(getContext(), staticAblum.getProduct(), null, "myDownloadAblumList");
                    }else{
                        SystemAblumListActivity.startActivity(getContext(),staticAblum);
                    }
                }
                break;
            }
        }

    }


    /**
     * While audio is playing, the animated drawable is set and started. Otherwise the still
     * drawable is set. The icon is made visible in both cases.
     */
    private void freshPlayingIcon() {
        if (null != mAudioPlayIcon) {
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
        // This unregisters before super.onPause, which pairs with the registration done in
        // onResume.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }


    @Override
    public void onDestroy() {
        // The shared album is cleared only when the activity is really finishing and the slot
        // still holds this instance's album. A destroy without finishing, or an album set later by
        // another instance, is left alone.
        if (isFinishing() && staticAblum == ablum) {
            DownloadAblumListActivity.clearStaticAblum();
        }
        // This removes the adapter's download listener from the downloader. When no adapter was
        // ever created, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
}
