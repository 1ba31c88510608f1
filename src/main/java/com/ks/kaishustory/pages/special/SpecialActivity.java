/*
 * Shows one topic's detail page, keyed by an integer id read from the launching intent; a missing
 * or negative id closes the page at once. A collapsible app bar holds the cover image and a
 * toolbar whose icons and title change between expanded and collapsed states. Below it, a
 * six-column grid lists the topic's items, each taking as many columns as its own span size. The
 * detail is fetched over the network, parsed off the main thread, then pushed into the cover,
 * title and grid with a header and footer. Platform sharing and analytics events draw on the
 * loaded detail, and bus events refresh the list after a purchase or a login change.
 */
package com.ks.kaishustory.pages.special;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.SpecialRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnWithShareActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专题详情
 */
public class SpecialActivity extends BaseCommonAudioColumnWithShareActivity implements AppBarManager {
    /**
     * Extras key under which both start helpers store the topic id and which initContentView reads
     * back.
     */
    private static final String SPECIAL_ID = "special_id";
    private Toolbar mToolBar;
    private ImageView backIcon;
    private TextView midTextview;
    private ImageView shareIcon;
    private ImageView playIcon;
    private TranslateDraweeView vip_detail_top_iv;
    private RecyclerView recyclerView;
    private SpecialRecyclerAdapter specialRecyclerAdapter;
    /**
     * Stays 0 when the intent carries no extras, since the -1 default applies only when a bundle
     * exists.
     */
    private int specialId;
    private AppBarLayout appBarLayout;
    /**
     * Written by the background parse in loadSpecialData and later read by sharing and the
     * analytics JSON; it stays null until the first successful response.
     */
    private SpecialDetailsData specialDetailsData;

    /**
     * Tracks the app bar state so freshPlayingIcon picks white icons over the cover or colored
     * ones on the collapsed toolbar; it starts true to match the expanded starting layout.
     */
    boolean bEXPANDED = true;

    public static void startActivity(Context context, int specialId) {
        Intent it = new Intent(context, SpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SPECIAL_ID, specialId);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    /**
     * Same as startActivity but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity, such as an application or service context.
     */
    public static void startActivityNewTask(Context context, int specialId) {
        Intent it = new Intent(context, SpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SPECIAL_ID, specialId);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    /**
     * For example, a 1920 px window with a 600 px app bar leaves 1320 px.
     */
    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // window height minus app bar height; the recycler header height is taken as 0
        return getWindow().getDecorView().getHeight() - (appBarLayout.getHeight() + 0);
    }

    /**
     * 松手时根据已滚动的比例展开或折叠AppBarLayout
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                // getY is negative by the amount already scrolled, so the ratio is the collapsed
                // fraction; with a 400 px range, y -150 gives 0.375 and expands, while y -300
                // gives 0.75 and collapses.
                boolean up = Math.abs(appBarLayout.getY()) / (float) appBarLayout.getTotalScrollRange() <= 0.5f;
                appBarLayout.setExpanded(up, true);
            }
        }
        // The snap is only requested; the event still goes through normal dispatch, so scrolling
        // and clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_special;
    }

    @Override
    protected String getMidTitleName() {
        // Initial collapsed-toolbar title; refreshView replaces it with the topic name once data
        // arrives.
        return "睡前童话屋";
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            specialId = bundle.getInt(SPECIAL_ID, -1);
        }
        // Covers the -1 default for a bundle without the key; nothing else is set up, so later
        // null checks on the adapter guard against this early exit.
        if (specialId < 0) {
            finish();
        } else {
            appBarLayout = findViewById(R.id.appbar);
            ViewCompat.setElevation(appBarLayout, 1);

            mToolBar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            backIcon = findViewById(R.id.iv_back);
            midTextview = findViewById(R.id.bar_title_detais_pro_detail);
            midTextview.setText(getMidTitleName());
            // Hidden while expanded because the cover is visible; the state listener shows it on
            // collapse.
            midTextview.setVisibility(View.INVISIBLE);
            shareIcon = findViewById(R.id.view_share_pro_detail);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes an empty share type, so the analytics JSON carries only the topic
                    // name and id.
                    popShareSheet(getPonitJson(""), "them_detail");
                }
            });
            playIcon = findViewById(R.id.title_audio_state_iv_detais_pro_detail);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisBehaviorPointRecoder.globalfret();
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
            // Only the EXPANDED and COLLAPSED states change the toolbar; intermediate states leave
            // the last look in place.
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        //展开状态
                        bEXPANDED = true;
                        mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                        midTextview.setVisibility(View.INVISIBLE);
                        backIcon.setImageResource(R.drawable.title_back_white);
                        shareIcon.setImageResource(R.drawable.more_share_white);
                        // Called after bEXPANDED is updated so the play icon switches to the
                        // matching color set.
                        freshPlayingIcon();
                    } else if (state == State.COLLAPSED) {
                        //折叠状态
                        bEXPANDED = false;
                        mToolBar.setBackground(null);
                        midTextview.setVisibility(View.VISIBLE);
                        backIcon.setImageResource(R.drawable.title_back);
                        shareIcon.setImageResource(R.drawable.more_share);
                        freshPlayingIcon();
                    }
                }
            });
            vip_detail_top_iv = findViewById(R.id.vip_detail_top_iv);

            recyclerView = findViewById(R.id.recycler_view);
            // Six columns let items claim full rows (6), halves (3) or thirds (2) through their
            // span size.
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            specialRecyclerAdapter = new SpecialRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    // Returns 0 when the data list is empty or when reading the item at i throws,
                    // for example on an out-of-range index.
                    int size = 0;
                    if (specialRecyclerAdapter.getData() != null && specialRecyclerAdapter.getData().size() != 0) {
                        try {
                            size = specialRecyclerAdapter.getData().get(i).getSpanSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return size;
                }
            };
            specialRecyclerAdapter.setSpanSizeLookup(spanSizeLookup);
            // The topic loads in one request, so paging is off.
            specialRecyclerAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(specialRecyclerAdapter);
            // Touch events on item children go to the adapter's own listener.
            recyclerView.addOnItemTouchListener(specialRecyclerAdapter.innerItemListener);
            // Runs only after the adapter is attached, so results always have a list to fill.
            loadSpecialData();
        }

    }

    @Override
    protected void freshPlayingIcon() {
        // Guards calls made before initContentView sets the icon, or after it finished early.
        if (playIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                if (bEXPANDED) {
                    // A new animated drawable is fetched and started on each call, so the
                    // equalizer animates whenever playback is on.
                    final AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
                    playIcon.setImageDrawable(animation);
                    animation.start();
                } else {
                    final AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                    playIcon.setImageDrawable(animation);
                    animation.start();
                }
            } else {
                if (bEXPANDED) {
                    playIcon.setImageResource(R.drawable.ic_equalizer1_white);
                } else {
                    playIcon.setImageResource(R.drawable.ic_equalizer1_red_36dp);
                }
            }

        }

    }

    /**
     * 加载专题详情
     */
    private boolean loadSpecialData() {
        // Without a network it returns false at once and shows no loading dialog, leaving the
        // current contents.
        if (!CommonUtils.isNetworkAvailable()) {
            return false;
        }
        showFreshingView();
        // The result is whatever the request helper returns for starting the request.
        return HttpRequestHelper.getSpecialDetails(specialId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                endFreshingView();
                // Parsing runs in doInBackground off the main thread; onPostExecute then touches
                // views on the main thread.
                new AsyncTask<Void, Void, SpecialDetailsData>() {
                    @Override
                    protected SpecialDetailsData doInBackground(Void... voids) {
                        specialDetailsData = SpecialDetailsData.parse(response);
                        return specialDetailsData;
                    }

                    @Override
                    protected void onPostExecute(SpecialDetailsData specialDetailsData) {
                        super.onPostExecute(specialDetailsData);
                        // The view is filled only when parsing succeeded, a result exists and
                        // errcode is 0; otherwise the page keeps its previous state.
                        if (specialDetailsData != null && specialDetailsData.result != null && specialDetailsData.errcode == 0) {
                            refreshView(specialDetailsData);
                            List<SpecialShowItem> data = specialDetailsData.result.changeToShowItem();
                            if (data != null && !data.isEmpty()) {
                                // Old header and footer are removed first so a reload, such as
                                // after login or logout, does not stack duplicates.
                                specialRecyclerAdapter.removeAllHeaderView();
                                specialRecyclerAdapter.removeAllFooterView();
                                // An empty item list skips this block, so the grid keeps whatever
                                // it showed before.
                                specialRecyclerAdapter.setNewData(data);
                                specialRecyclerAdapter.setSpecialDetailsData(specialDetailsData);
                                // A null or zero-length description selects the empty header;
                                // otherwise the description header shows the text.
                                if (specialDetailsData == null || specialDetailsData.result == null || specialDetailsData.result.getDescribe() == null || specialDetailsData.result.getDescribe().length() <= 0) {
                                    // 如果没有描述，是这个header
                                    View header = getLayoutInflater().inflate(R.layout.header_special_empty, (ViewGroup) recyclerView.getParent(), false);
                                    specialRecyclerAdapter.addHeaderView(header);
                                } else {
                                    // 如果有描述，是这个header
                                    View header = getLayoutInflater().inflate(R.layout.header_special_des, (ViewGroup) recyclerView.getParent(), false);
                                    TextView tv_des = header.findViewById(R.id.tv_des);
                                    tv_des.setText(specialDetailsData.result.getDescribe());
                                    specialRecyclerAdapter.addHeaderView(header);
                                }
                                View footer = getLayoutInflater().inflate(R.layout.footer_special_empty, (ViewGroup) recyclerView.getParent(), false);
                                specialRecyclerAdapter.addFooterView(footer);
                            }
                        }
                    }
                }.execute();
                // The response is fully handled by the async task, so nothing is returned to the
                // caller.
                return null;
            }
        });
    }

    /**
     * Sets the cover when a URL exists and, when a name exists, records a topic-shown event with
     * id and name and uses the name as the collapsed title.
     */
    private void refreshView(SpecialDetailsData specialDetailsData) {
        if (specialDetailsData != null && specialDetailsData.result != null) {
            if (specialDetailsData.result.getCoverurl() != null) {
                vip_detail_top_iv.setImageURI(specialDetailsData.result.getCoverurl());
            }

            if (specialDetailsData.result.getName() != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("them_id", specialId);    //专题id
                jsonObject.put("them_name", specialDetailsData.result.getName());    //专题名称
                AnalysisBehaviorPointRecoder.theme_detail_show(jsonObject.toString());
                midTextview.setText(specialDetailsData.result.getName());
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent payOkEvent) {
        // Product ids bought in the payment are handed to the adapter so matching rows redraw as
        // purchased; null or empty lists and a missing adapter are ignored.
        List<Integer> productids = payOkEvent.productids;
        if (productids != null && productids.size() > 0 && specialRecyclerAdapter != null) {
            specialRecyclerAdapter.notifyItemChangeBuyed(productids);
        }
    }

    /**
     * Any login or logout re-fetches the topic for the current id, rebuilding the header, footer
     * and rows.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginOrOutEvent) {
        loadSpecialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback can start or stop while the page is hidden, so the icon is refreshed on return.
        freshPlayingIcon();
        if (specialRecyclerAdapter != null) {
            specialRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getUmPageRealName() {
        return "专题";
    }

    /**
     * Runs the dialog update through runOnUiThread so share callbacks can call it from any thread.
     */
    private void mainThreadDialog(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dimissShareDialog(str);
            }
        });
    }

    @Override
    protected void doshare(final SHARE_MEDIA shareMedia) {
        // Does nothing until the detail and its share data are loaded.
        if (specialDetailsData != null && specialDetailsData.result != null) {
            SpecialDetailsData.ShareBean sdShareData = specialDetailsData.result.getShare();
            if (sdShareData != null) {
                //默认使用友盟监听
                UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareSuccess(share_media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        mainThreadDialog(getString(R.string.share_failed_text));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        shareFailed(share_media);
                    }
                };
                // The link is the H5 share base plus the topic id; for id 12 it ends with
                // "?type=feature&id=12".
                String shareTargetUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=feature&id=" + specialId;  //目标网页地址
                // An empty share image URL shows a toast and no share happens.
                if (TextUtils.isEmpty(sdShareData.shareimgurl)) {
                    ToastUtil.showMessage("分享图片链接为空");
                } else {
                    //分享图标(默认使用启动图片)
                    UMImage image;
                    if (TextUtils.isEmpty(sdShareData.shareimgurl)) {
                        image = new UMImage(context, R.mipmap.launch_icon);
                    } else {
                        image = new UMImage(context, sdShareData.shareimgurl);
                    }
                    UMWeb web = new UMWeb(shareTargetUrl);
                    web.setThumb(image);
                    // Weibo gets a text post: the hashtag, the Weibo description and a credit
                    // suffix, plus the web link.
                    if (shareMedia == SHARE_MEDIA.SINA) {
                        String txt = "#睡前童话屋#" + sdShareData.weibodescribe + "(分享自@睡前童话屋)";
                        new ShareAction((Activity) context)
                                .setPlatform(shareMedia)
                                .setCallback(umShareListener)
                                .withText(txt)
                                .withMedia(web)
                                .share();
                    } else {
                        // Moments uses its title for both title and description; every other
                        // platform uses the friend title and subtitle.
                        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            web.setTitle(sdShareData.momentstitle);//标题
                            web.setDescription(sdShareData.momentstitle);//描述
                        } else {
                            web.setTitle(sdShareData.friendtitle);//标题
                            web.setDescription(sdShareData.friendsubtitle);//描述
                        }
                        new ShareAction((Activity) context)
                                .setPlatform(shareMedia)
                                .setCallback(umShareListener)
                                .setShareContent(new ShareContent())
                                .withMedia(web)
                                .share();
                    }
                }

            }
        }
    }

    /**
     * Called on cancel: shows the cancel message and, for the four known platforms, logs a cancel
     * event tagged with that platform's label; others only get the message.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        mainThreadDialog(getString(R.string.share_cancel_text));
        switch (share_media) {
            case WEIXIN:    //分享好友
                AnalysisBehaviorPointRecoder.share_shareCancel("them_detail", getPonitJson("分享好友"), "them_detail");
                break;
            case WEIXIN_CIRCLE:    //分享朋友圈
                AnalysisBehaviorPointRecoder.share_shareCancel("them_detail", getPonitJson("分享朋友圈"), "them_detail");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareCancel("them_detail", getPonitJson("QQ"), "them_detail");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareCancel("them_detail", getPonitJson("微博"), "them_detail");
                break;
            default:
                break;
        }
    }

    /**
     * Called on a successful share: shows the success message and logs a success event with the
     * same platform labels as shareFailed.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        mainThreadDialog(getString(R.string.share_success_text));
        switch (share_media) {
            case WEIXIN:    //分享好友
                AnalysisBehaviorPointRecoder.share_shareSuccess("them_detail", getPonitJson("分享好友"), "them_detail");
                break;
            case WEIXIN_CIRCLE:    //分享朋友圈
                AnalysisBehaviorPointRecoder.share_shareSuccess("them_detail", getPonitJson("分享朋友圈"), "them_detail");
                break;
            case QQ:
                AnalysisBehaviorPointRecoder.share_shareSuccess("them_detail", getPonitJson("QQ"), "them_detail");
                break;
            case SINA:
                AnalysisBehaviorPointRecoder.share_shareSuccess("them_detail", getPonitJson("微博"), "them_detail");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the analytics JSON with topic name, id and, when non-empty, the share type; before
     * data loads it returns an empty string.
     */
    private String getPonitJson(String shareType) {
        String json = "";
        //{"them-name":"专题名称","them-id":"专题id","share-type":"分享类型"}
        if (specialDetailsData != null && specialDetailsData.result != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("them-name", specialDetailsData.getName());    //专题名称
            jsonObject.put("them-id", specialDetailsData.getId());    //专题id
            if(!TextUtils.isEmpty(shareType)){
                jsonObject.put("share-type", shareType);    //分享类型
            }
            json = jsonObject.toString();
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus so pay and login events stop reaching this page.
        BusProvider.getInstance().unregister(this);
        if (specialRecyclerAdapter != null) {
            // The download manager is a shared singleton, so the adapter's listener is removed to
            // stop callbacks into this finished page.
            DownloaderManager.getInstance().removeFileDownloadListener(specialRecyclerAdapter.getFileDownloadListener());
        }
    }

    /**
     * Hides the loading dialog shown by showFreshingView; loadSpecialData calls it on both error
     * and response.
     */
    protected void endFreshingView() {
        dismissLoadingDialog();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }
}
