/*
 * Shows one album's stories in a pull-to-refresh list, with a header for the story count and a
 * download-all entry, a share button and a title-bar playback icon. The album arrives as a
 * Parcelable extra under "zzz" and is held in innerAblum, which the adapter, title, share link and
 * batch download all read. initView builds the header and calls onRefresh, which fetches the album
 * by id, parses it on an AsyncTask and replaces innerAblum with the server copy. The activity
 * registers on the event bus in initView and unregisters in onDestroy, so playback events can
 * refresh the icon.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑故事列表（所有故事）
 */
public class SystemAblumListActivity extends RecycleViewActivityTwinklingRefresh implements View.OnClickListener {

    private boolean bFavoredAblum = false;

    /**
     * Set after each successful non-empty load from the first story only (voicetype 4 gives true),
     * and passed on to the share sheet.
     */
    private boolean isWeiKeType = false;//微课类型

    private View view_share;

    private ImageView mAudioPlayIcon;

    private StoryClassAdapter adapter;

    /**
     * Starts as the intent extra and is replaced by the parsed server result, which can leave it
     * null if the response carries no result.
     */
    private AblumBean innerAblum = null;

    /**
     * Taken from the album's storycount rather than the list size; stays 0 until a non-empty load.
     */
    private int sumStoryCount;

    private TextView tv_sum_story_count;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    private void setSumStoryCount(int sumStoryCount) {
        // headerView is null until creatHeaderView runs. Calls made before that are ignored.
        if (headerView != null) {
            // Also undoes setHeaderViewGone, so a later non-empty load shows the header again
            // after an empty one hid it.
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共" + sumStoryCount + "个故事");
        }
    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null when the extra is missing; getTitleName then falls back to a default title
        // and onRefresh skips the request.
        innerAblum = getIntent().getParcelableExtra("zzz");

        super.initView(savedInstanceState);

        // Needed for onEventPlayState to receive playback events; paired with unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.VISIBLE);
            view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (innerAblum != null) {
                        AnalysisBehaviorPointRecoder.album_share_icon(innerAblum.getAblumname());
                    }
                    popShareSheet(getTitleName());
                }
            });
        }

        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        mAudioPlayIcon.setOnClickListener(this);

        // The header is built before onRefresh runs, so the load's setSumStoryCount finds a
        // non-null headerView.
        creatHeaderView();//创建头部view
        addHeader(); //添加头部

        // Each path through onRefresh and the request callbacks ends with endFreshingView, which
        // clears this indicator.
        showFreshingView();
        onRefresh();
    }

    private void creatHeaderView() {
        // Inflated without a parent, so the layout params are set explicitly on the next line.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_download_all, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_sum_story_count = (TextView) headerView.findViewById(R.id.tv_sum_story_count);
        // sumStoryCount is never negative, so on creation this always runs and the header reads
        // 共0个故事 until a load supplies the real count.
        if (tv_sum_story_count != null && sumStoryCount >= 0) {
            setSumStoryCount(sumStoryCount);
        }
        headerView.findViewById(R.id.relativeLayout_download_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadAblumStep1 repeats the login check, so this branch only decides whether
                // to log the analytics event first.
                if (KaishuApplication.isLogined()) {
                    if (innerAblum != null) {
                        AnalysisBehaviorPointRecoder.album_alldownload(innerAblum.getAblumname());
                    }
                    downloadAblumStep1();
                } else {//未登录 前往登录
                    LoginChooseActivity.startActivity(context);
                }
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once; the item touch listener is added in the same block so repeated calls do
        // not stack listeners on the recycler view.
        if (adapter == null) {
            adapter = new StoryClassAdapter(innerAblum, null);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return innerAblum != null ? innerAblum.getAblumname() : "专辑故事";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
        // Re-renders all rows on every return to the activity, not only after the first load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The whole album comes from one request, so there is never a further page and loading
        // completes at once.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        page = 0;
        if (innerAblum != null) {
            if (adapter != null) {
                // Reads the last played story id stored for this album id and hands it to the
                // adapter before the new list arrives.
                int laststoryId = VipPlayPostionUtils.getAblumPlayStoryId(innerAblum.getAblumid());
                adapter.setLastStoryId(laststoryId);
            }
            requestAblumList();
        } else {
            // Without an album there is no id to request, so only the refresh indicator is
            // stopped.
            endFreshingView();
        }
    }

    private void requestAblumList() {
        HttpRequestHelper.getSystemAblumBeanByAblumId("" + innerAblum.getAblumid(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                // The indicator stops on any response, before parsing, including ones with a
                // nonzero errcode.
                endFreshingView();

                // Parsing runs off the main thread; onPostExecute runs on the UI thread, where
                // innerAblum and the views are changed.
                new AsyncTask<Void, Void, AblumBeanDataStoryList>() {
                    @Override
                    protected AblumBeanDataStoryList doInBackground(Void... params) {
                        AblumBeanDataStoryList httpResponseBean = AblumBeanDataStoryList.parse(response);
                        return httpResponseBean;
                    }

                    @Override
                    protected void onPostExecute(AblumBeanDataStoryList httpResponseBean) {
                        super.onPostExecute(httpResponseBean);
                        // On a failed parse or nonzero errcode nothing changes, so the list keeps
                        // whatever it showed before.
                        if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                            innerAblum = httpResponseBean.result;
                            if (adapter != null) {
                                adapter.updateAblum(innerAblum);
                            }
                            // An empty or missing story list hides the header and shows the
                            // empty-state view instead of the list.
                            if (innerAblum != null && innerAblum.getList() != null && innerAblum.getList().size() > 0) {
                                if (!TextUtils.isEmpty(innerAblum.getAblumname())) {
                                    setTitle(innerAblum.getAblumname());
                                }
                                sumStoryCount = innerAblum.getStorycount();
                                setSumStoryCount(sumStoryCount);

                                // Only the first story decides the type; later stories are not
                                // checked.
                                StoryBean storyItem = innerAblum.getList().get(0);
                                if (storyItem.getVoicetype() == 4) {//获取故事列表 第一条数据判断是不是微课类型
                                    isWeiKeType = true;
                                } else {
                                    isWeiKeType = false;
                                }
                                adapterFresh(innerAblum.getList());
                                adapterLoadComplete();
                            } else {
                                setHeaderViewGone();
                                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "内容还没更新，敬请期待哦~", false, null);
                            }
                        }
                    }
                }.execute();

                return null;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    /**
     * The extra key must match the one initView reads.
     */
    public static void startActivity(Context context, AblumBean ablumBean) {
        Intent it = new Intent(context, SystemAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zzz", ablumBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    public static void startActivityNewTask(Context context, AblumBean ablumBean) {
        Intent it = new Intent(context, SystemAblumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zzz", ablumBean);
        it.putExtras(bundle);
        // Required when the caller's context is not an Activity, since starting an activity from
        // such a context needs a new task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the playback icon is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_audio_state_iv:
                BusProvider.getInstance().post(new AudioIconClickEvent());
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    protected void popShareSheet(String workName) {
        if (innerAblum != null) {
            // Placeholders are replaced in turn; for album id 12 the result is the share base URL
            // plus ?type=album&id=12&albumName= and the encoded name.
            String h5ShareRequestUrl = (HttpRequestHelper.getH5ShareRequestUrl() + "?type=AAA&id=BBB&albumName=CCC").replace("AAA", "album");
            h5ShareRequestUrl = h5ShareRequestUrl.replace("BBB", "" + innerAblum.getAblumid());

            String albumName = innerAblum.getAblumname();

            try {
                // Form encoding turns spaces into "+" and non-ASCII bytes into %XX escapes; if
                // encoding throws, the raw name from the line above is used.
                albumName = URLEncoder.encode(innerAblum.getAblumname(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            h5ShareRequestUrl = h5ShareRequestUrl.replace("CCC", "" + albumName);

            String shareIconUrl = innerAblum.getCoverurl();
            UMImage image;
            // With no cover URL the share image falls back to the bundled launch icon.
            if (TextUtils.isEmpty(shareIconUrl)) {
                image = new UMImage(context, R.drawable.launch_icon);
            } else {
                image = new UMImage(context, shareIconUrl);
            }

            String title = innerAblum.getAblumname();

            String txt;
            if (TextUtils.isEmpty(innerAblum.getSummary())) {
                txt = "来自凯叔讲故事";
            } else {
                txt = innerAblum.getSummary();
            }

            ShareUtils.popShareSheetAblum(this, getTitleName(), "album", isWeiKeType, h5ShareRequestUrl, title, txt, image);
        }
    }

    protected void downloadAblumStep1() {
        if (!KaishuApplication.isLogined()) {//用户未登录去登录
            LoginChooseActivity.startActivity(context);
        } else {//已登录 去下载
            // If the album is null, the network is down or the downloader is not ready, the tap
            // does nothing and gives no feedback.
            if (innerAblum != null && CommonUtils.isNetworkAvailable() && DownloaderManager.getInstance().isReady()) {
                downloadAblumStep2();
            }
        }
    }

    private void downloadAblumStep2() {
        List<StoryBean> storyBeens = innerAblum.getList();
        // An album without stories opens nothing.
        if (storyBeens != null && storyBeens.size() != 0) {
            // The batch download screen reads these static fields, so they must be set before it
            // starts.
            MyBatchDownloadActivity.finishAlbumData = innerAblum;
            MyBatchDownloadActivity.finishStorys = storyBeens;
            Intent it = new Intent(getContext(), MyBatchDownloadActivity.class);
            CommonUtils.startActivity(getContext(), it);
            getContext().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    private void favoriteAblumState(String ablumId) {
        HttpRequestHelper.favoriteAblumState(ablumId, new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
                if (httpResponseBean != null) {
                    if (httpResponseBean.errcode == 0) {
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

    private void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            // The icon is made visible in both branches; only the drawable differs.
            boolean isPlaying = MusicServiceUtil.isPlaying();
            if (isPlaying) {
                // The cast requires this resource to be an AnimationDrawable, and it must be
                // started after being set to animate.
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(animation);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(drawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called for every playback state event while registered, so the icon follows play and pause
     * without a resume.
     */
    @Subscribe
    public void onEventPlayState(final EXOPlayStateEvent playStateEvent) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's download listener before teardown; if getAdapter never ran, null
        // is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }
}
