/*
 * Drives a touch-to-reveal screen with three parts: a plane image the user taps, a background
 * strip that scrolls without end, and six slots that show randomly fetched albums or stories. On
 * entry the screen pauses music, requests random items and runs a fixed sequence through a
 * Handler. Message 401 fades the logo and plane in and loops a hand hint until the plane is
 * tapped. The tap plays a frame animation and schedules 402, which drops a cover, scrolls the
 * background, moves the plane and fades the logo; when the scroll ends the slots pop in, and 403
 * re-arms the plane for another round that fetches new items. Tapping a story slot plays that
 * single story and marks the slot with an animated indicator, while tapping an album slot opens
 * its album list. The destroyed flag, checked by the chained animation callbacks, together with
 * onDestroy's cleanup, stops the sequence once the screen is gone.
 */
package com.ks.kaishustory.pages.simple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.MoyiMoBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 摸一摸.
 *
 */

public class OneTouchNewActivity extends BaseCommonAudioColumnActivity {

    /**
     * Last parsed random-items response; replaced on each request and returned from the callback.
     */
    private MoyiMoBean ablumBeanData;

    /**
     * Icon views of the six slots; each also carries its slot's album or story as its tag, which
     * onClick reads.
     */
    private SimpleDraweeView simpleDraweeView1;
    private SimpleDraweeView simpleDraweeView2;
    private SimpleDraweeView simpleDraweeView3;
    private SimpleDraweeView simpleDraweeView4;
    private SimpleDraweeView simpleDraweeView5;
    private SimpleDraweeView simpleDraweeView6;
    /**
     * Name labels of the six slots; setgifYinzhu shows a label only while that slot's indicator is
     * shown.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;

    private SimpleDraweeView moyimo_logo;
    private View view_star;

    /**
     * Container views of the six slots; their scale runs from 0 to 1 to reveal the slots and back
     * to 0 to hide them.
     */
    private View view_ball1;
    private View view_ball2;
    private View view_ball3;
    private View view_ball4;
    private View view_ball5;
    private View view_ball6;

    /**
     * Per-slot animated indicators, shown only for the slot whose story was last started.
     */
    private SimpleDraweeView img_yinzhu1;
    private SimpleDraweeView img_yinzhu2;
    private SimpleDraweeView img_yinzhu3;
    private SimpleDraweeView img_yinzhu4;
    private SimpleDraweeView img_yinzhu5;
    private SimpleDraweeView img_yinzhu6;

    /**
     * Indicator and label of the slot last switched on by setgifYinzhu. They are always assigned
     * together, so when currentYinzhu is non-null currentTextName is too, which
     * finlePlaneClickComeOut relies on.
     */
    private View currentYinzhu = null;
    private View currentTextName = null;

    /**
     * Four parallel lists indexed by slot 0–5, filled in the same order in initContentView and
     * initItems, so index i names the same slot in each.
     */
    private List<SimpleDraweeView> simpleDraweeViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private List<View> flagss = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    private SimpleDraweeView kshand;

    private ImageView view_plane;
    private ImageView view_plane_zhezhao;

    /**
     * Looping animators kept in fields so later steps and onDestroy can end them. The first four
     * exist only after the plane's fade-in finishes; the last exists only after thirdPlaneFlay has
     * run.
     */
    ObjectAnimator initPlaneMoveAnimator;
    ObjectAnimator initHandMoveXAnimator;
    ObjectAnimator initHandMoveYAnimator;
    ObjectAnimator initHandRotateAnimator;
    ObjectAnimator thirdPlaneMoveAnimator;

    /**
     * Background scroll distance in pixels, set in initContentView from the screen width.
     */
    int disdance = 0;
    /**
     * Plane travel limits and bob amplitude in pixels. These dp defaults are overwritten in
     * initContentView with 50 dp, -150 dp and 40 dp.
     */
    int planeYMax = CommonUtils.dp2px(60F);
    int planeYMin =  - CommonUtils.dp2px(300F);
    int planeZhenfu = CommonUtils.dp2px(100F);
    int screenW = 0;
    int screenH = 0;
    /**
     * Set to true once a response with errcode 0 arrives.
     */
    boolean bHaveResult = false;
    /**
     * Set first thing in onDestroy. Animation callbacks that chain further steps check it, so
     * nothing restarts after the screen is gone.
     */
    private boolean destroyed = false;

    private RecyclerView mRecyclerView;

    private Random random = new Random();

    /**
     * Sequences the steps by message: 401 starts the intro, 402 follows the vibration, and 403
     * re-arms the plane.
     */
    private Handler moyimoHandler;
    /**
     * Frame animation started by frameAnim.
     */
    AnimationDrawable animationDrawable;

    /**
     * Plane tap handler for every round after the first, attached by message 403. It removes
     * itself right away so one round cannot start twice. It then hides the playing slot's
     * indicator and label and scrolls the background, whose end brings the slots back in. It also
     * shrinks the slots while the plane swoops, and requests a new set of items. The analytics
     * point is recorded even when the 2-second fast-click check drops the tap.
     */
    private View.OnClickListener finlePlaneClickComeOut = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AnalysisBehaviorPointRecoder.moyimo_touch_head();

            if (CommonUtils.isFastClick2s()) {
                return;
            }

            view_plane.setOnClickListener(null);
            if(MusicServiceUtil.isPlaying()){
                MusicServiceUtil.pausePlay(getContext());
            }

            // Both views are non-null here because they are set together. Only their visibility
            // changes; music was already paused above.
            if(currentYinzhu!=null){
                currentYinzhu.setVisibility(View.GONE);
                currentTextName.setVisibility(View.INVISIBLE);
            }
            recyclerViewScroll();
            secondPlaneFly_changeClick();
            httpRuest();
        }
    };

    /**
     * Position in randomSays used to pick the arrival clip. initContentView starts it at a random
     * 0–6, and each non-first arrival pre-increments it and wraps by the array length (41). Clips
     * therefore follow this fixed order from a random start.
     */
    private int randomIndex = 0;
    /**
     * 41 entries valued 1–7; each value N selects the clip moyimo_arrival_N.mp3.
     */
    private int[] randomSays = {1,7,2,3,5,4,6,2,1,3,7,6,4,5,3,7,1,6,4,5,2,7,6,3,5,1,2,4,5,7,1,6,4,2,3,5,3,6,7,1,4};
    /**
     * False until the first arrival has played its own clip.
     */
    private boolean firstComeOut = false;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.newmoyimo_activity;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        return "摸一摸";
    }

    @Override
    protected String getUmPageRealName() {
        return "摸一摸";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    /**
     * Toggles one slot's indicator and, for the chosen slot, starts or stops playback. Callers
     * pass isBeXuanzhong true for exactly one of the six slots, and toPlayst matters only then. If
     * the chosen slot's indicator is already visible, playback is paused and the indicator hidden,
     * so a second tap stops the story. Otherwise, when offline, the story plays only if
     * DownloaderManager has a finished download for its voice URL. Unchosen slots are hidden and
     * their GIF controller cleared.
     */
    private void setgifYinzhu(SimpleDraweeView yinzhuview ,TextView textview,boolean isBeXuanzhong,StoryBean toPlayst){
        if(isBeXuanzhong){
            //选中时：
            if(yinzhuview.getVisibility() == View.VISIBLE){
                //是否可见：可见（此状态可能为：正在播放/在预加载中）
                MusicServiceUtil.pausePlay(getContext());
                yinzhuview.setVisibility(View.GONE);
                textview.setVisibility(View.INVISIBLE);
            }else{
                //是否可见：不可见
                if(toPlayst==null){
                    return;
                }

                // Offline path: without a completed local download the story can't be played, so a
                // toast is shown and the indicator stays hidden.
                if(!CommonUtils.isNetworkAvailableNoTip()){
                    //判断是否有缓存
                    StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(toPlayst.getVoiceurl());

                    if(model==null){
                        ToastUtil.showMessage("无网络，请检查网络设置");//提示网络不通
                        return ;
                    }else if(!DownloaderManager.getInstance().isFinish(model)){
                        ToastUtil.showMessage("无网络，请检查网络设置");//提示网络不通
                        return ;
                    }
                }

                yinzhuview.setVisibility(View.VISIBLE);
                textview.setVisibility(View.VISIBLE);
                currentYinzhu = yinzhuview;
                currentTextName = textview;
                String gifResouseName = "moyimo_yinzhu";
                Uri uri8Step = Uri.parse("asset:///"+gifResouseName+".gif");

                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri8Step)
                        .setAutoPlayAnimations(true)
                        .build();
                yinzhuview.setController(draweeController);

                //播放选中的故事
                if (toPlayst!=null) {
                    // The playlist holds only this story, and the album is cleared, so the player
                    // starts at index 0 of a one-item list.
                    List<StoryBean> storys = new ArrayList<>();
                    AnalysisBehaviorPointRecoder.touch_result_click_story(toPlayst.getStoryname());
                    storys.add(toPlayst);
                    PlayingControlHelper.setAblumBean(null);
                    PlayingControlHelper.setTitle(toPlayst.getStoryname());
                    PlayingControlHelper.setPlayingList(storys);
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                }


            }

        }else{
            //未选中
            textview.setVisibility(View.INVISIBLE);
            yinzhuview.setVisibility(View.GONE);
            // Drops the GIF controller so unchosen slots no longer animate.
            yinzhuview.setController(null);
        }

    }


    /**
     * Scroll offset already applied within one recyclerViewScroll run; reset to 0 at its start.
     */
    private int sum = 0;

    /**
     * Builds the screen and starts the sequence. It finds the views, sets up the handler, sizes
     * the scroll and builds the background list. It then hides the hand, plane and logo, pauses
     * music, posts 401 after 500 ms and fires the first request. The request runs alongside the
     * intro, so the slots may already be filled when they first pop in.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {

        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        if (bar_title != null) {
            bar_title.setText("摸一摸");
        }

        // Random starting point in randomSays, 0–6.
        randomIndex = random.nextInt(7);
        // Created on the UI thread, so messages run on the main looper and can touch views
        // directly.
        moyimoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 401:
                        initPlaneFly();
                        kaishuSay("moyimo_first_enter.mp3");
                        break;
                    case 402:
                    {
                        //开始
                        view_plane_zhezhao.setVisibility(View.VISIBLE);
                        // Step 402: the cover image slides from 60 dp above into place over one
                        // second. When it finishes, the cover is hidden and the plane switches to
                        // its static frame. The background scroll, the plane's swoop and the logo
                        // fade then start together.
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane_zhezhao, "translationY", -CommonUtils.dp2px(60F), 0);
                        translationY.setDuration(1000l);
                        translationY.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // onDestroy may have run while the cover was animating; the chain
                                // stops here in that case.
                                if(destroyed) return;
                                view_plane_zhezhao.setVisibility(View.GONE);
                                view_plane.setImageResource(R.drawable.moyimo_frame6);
                                recyclerViewScroll();
                                secondPlaneFly();
                                logoDismiss();
                            }
                        });
                        translationY.start();
                    }
                    break;
                    case 403:
                        // Step 403 re-arms the plane with the handler for later rounds, 1.9 s
                        // after the slots start popping in.
                        view_plane.setOnClickListener(finlePlaneClickComeOut);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        screenW = CommonUtils.getScreenW();
        screenH = CommonUtils.getScreenH();

        // Height from a 750:667 width-to-height ratio. For a 1080 px wide screen, 1080 × 667 / 750
        // = 960.48, which truncates to 960, so the scroll moves 8 × 960 = 7680 px.
        int planHeight = (int)(CommonUtils.getScreenW() * 667f / 750f);
        disdance = 8 * planHeight;

        // Overrides the field defaults with the values the animations use: the plane drops to 50
        // dp, rises to -150 dp and bobs by 40 dp.
        planeYMax = CommonUtils.dp2px(50F);
        planeYMin =  - CommonUtils.dp2px(150F);
        planeZhenfu = CommonUtils.dp2px(40F);

        img_yinzhu1 = (SimpleDraweeView) findViewById(R.id.img_yinzhu1);
        img_yinzhu2 = (SimpleDraweeView) findViewById(R.id.img_yinzhu2);
        img_yinzhu3 = (SimpleDraweeView) findViewById(R.id.img_yinzhu3);
        img_yinzhu4 = (SimpleDraweeView) findViewById(R.id.img_yinzhu4);
        img_yinzhu5 = (SimpleDraweeView) findViewById(R.id.img_yinzhu5);
        img_yinzhu6 = (SimpleDraweeView) findViewById(R.id.img_yinzhu6);

        moyimo_logo = (SimpleDraweeView)findViewById(R.id.moyimo_logo);

        kshand = (SimpleDraweeView) findViewById(R.id.kaishu_hand);

        view_plane_zhezhao = (ImageView)findViewById(R.id.view_plane_hide);
        String imageUri = "drawable://2130837975";
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaluticon) // resource or drawable
                .showImageForEmptyUri(R.drawable.defaluticon) // resource or drawable
                .showImageOnFail(R.drawable.defaluticon) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUri, view_plane_zhezhao, options);

        view_plane = (ImageView) findViewById(R.id.view_plane_iv);
        // the plane's word flies with it, at its own size
        View planeWord = findViewById(R.id.view_plane_word);
        // Before every draw, copies the plane's vertical offset, rotation and alpha to its word
        // view, so every plane animation moves the word without a separate animator. Scale and
        // horizontal offset are not copied.
        view_plane.getViewTreeObserver().addOnPreDrawListener(() -> {
            planeWord.setTranslationY(view_plane.getTranslationY());
            planeWord.setRotation(view_plane.getRotation());
            planeWord.setAlpha(view_plane.getAlpha());
            return true;
        });

        //textview下面的框
        simpleDraweeView1 = (SimpleDraweeView) findViewById(R.id.icon1);
        simpleDraweeView2 = (SimpleDraweeView) findViewById(R.id.icon2);
        simpleDraweeView3 = (SimpleDraweeView) findViewById(R.id.icon3);
        simpleDraweeView4 = (SimpleDraweeView) findViewById(R.id.icon4);
        simpleDraweeView5 = (SimpleDraweeView) findViewById(R.id.icon5);
        simpleDraweeView6 = (SimpleDraweeView) findViewById(R.id.icon6);

        textView1 = (TextView) findViewById(R.id.tv_name1);
        textView2 = (TextView) findViewById(R.id.tv_name2);
        textView3 = (TextView) findViewById(R.id.tv_name3);
        textView4 = (TextView) findViewById(R.id.tv_name4);
        textView5 = (TextView) findViewById(R.id.tv_name5);
        textView6 = (TextView) findViewById(R.id.tv_name6);

        simpleDraweeViews.add(simpleDraweeView1);
        simpleDraweeViews.add(simpleDraweeView2);
        simpleDraweeViews.add(simpleDraweeView3);
        simpleDraweeViews.add(simpleDraweeView4);
        simpleDraweeViews.add(simpleDraweeView5);
        simpleDraweeViews.add(simpleDraweeView6);

        textViews.add(textView1);
        textViews.add(textView2);
        textViews.add(textView3);
        textViews.add(textView4);
        textViews.add(textView5);
        textViews.add(textView6);
        // One flag view per slot, shown only when the slot holds an album.
        flagss.add(findViewById(R.id.one_touch_special_tv_one));
        flagss.add(findViewById(R.id.one_touch_special_tv_two));
        flagss.add(findViewById(R.id.one_touch_special_tv_three));
        flagss.add(findViewById(R.id.one_touch_special_tv_four));
        flagss.add(findViewById(R.id.one_touch_special_tv_five));
        flagss.add(findViewById(R.id.one_touch_special_tv_six));
        initItems();

        view_star = findViewById(R.id.view_star);

        // Background strip: a vertical list with an effectively endless item count, started at the
        // last position and scrolled upward.
        mRecyclerView = (RecyclerView) findViewById(R.id.grid_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(true);

        MyAdapter mAdapter = new MyAdapter(new int[]{R.drawable.moyimo_bg3,
                R.drawable.moyimo_bg4, R.drawable.moyimo_bg5,R.drawable.moyimo_bg6,R.drawable.moyimo_bg7,R.drawable.moyimo_bg8,R.drawable.moyimo_bg9,R.drawable.moyimo_bg10});
        mRecyclerView.setAdapter(mAdapter);

        // Starting at the last item means scrolling by a negative distance reveals earlier
        // positions, which the adapter fills with the cycling backgrounds.
        mRecyclerView.scrollToPosition(Integer.MAX_VALUE - 1);

        // Consumes every touch so the user cannot scroll the background; only recyclerViewScroll
        // moves it.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Hand, plane and logo start hidden; initPlaneFly fades the plane and logo in.
        kshand.setVisibility(View.GONE);
        view_plane.setAlpha(0f);
        moyimo_logo.setAlpha(0f);
        // Stops any playing story before the intro voice clip plays.
        if(MusicServiceUtil.isPlaying()){
            MusicServiceUtil.pausePlay(getContext());
        }
        // Step 401 starts the intro after 500 ms.
        moyimoHandler.sendEmptyMessageDelayed(401, 500);
        moyimoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        // First fetch of random items, running alongside the intro.
        httpRuest();
    }

    /**
     * Plays a voice clip from the app's assets. A missing asset or player error is printed and
     * ignored, so the animation flow continues.
     */
    private void kaishuSay(String assetname){
        try {
            ShortVoicePlayManager.playVoice(getAssets().openFd(assetname));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops any voice clip; errors are printed and ignored.
     */
    private void kaishuStutup(){
        try {
            ShortVoicePlayManager.stopPlayVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the six slot containers into views in slot order and collapses each to scale 0.
     * Slots stay hidden until planeSotryComeOut scales them up.
     */
    private void initItems() {
        view_ball1 = findViewById(R.id.view1);
        view_ball2 = findViewById(R.id.view2);
        view_ball3 = findViewById(R.id.view3);
        view_ball4 = findViewById(R.id.view4);
        view_ball5 = findViewById(R.id.view5);
        view_ball6 = findViewById(R.id.view6);

        views.add(view_ball1);
        views.add(view_ball2);
        views.add(view_ball3);
        views.add(view_ball4);
        views.add(view_ball5);
        views.add(view_ball6);

        view_ball1.setScaleX(0f);
        view_ball1.setScaleY(0f);

        view_ball2.setScaleX(0f);
        view_ball2.setScaleY(0f);

        view_ball3.setScaleX(0f);
        view_ball3.setScaleY(0f);

        view_ball4.setScaleX(0f);
        view_ball4.setScaleY(0f);

        view_ball5.setScaleX(0f);
        view_ball5.setScaleY(0f);

        view_ball6.setScaleX(0f);
        view_ball6.setScaleY(0f);
    }


    /**
     * Fades the logo out over 700 ms while moving it 40 px down, then sets it GONE.
     */
    private void logoDismiss(){
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(moyimo_logo, "alpha", 1, 0);
        alphaAnim.setDuration(700l);
        alphaAnim.start();
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                moyimo_logo.setVisibility(View.GONE);
            }
        });

        ObjectAnimator translationY = ObjectAnimator.ofFloat(moyimo_logo, "translationY", 0, 40F);
        translationY.setDuration(700l);
        translationY.start();
    }


    /**
     * Requests random items. On a response with errcode 0 and a non-empty result, it fills the
     * slots. A failed parse or a non-zero errcode leaves the slots as they were. The parsed bean,
     * possibly null, is returned to the callback.
     */
    private void httpRuest(){

        HttpRequestHelper.ablumRandom(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {

                ablumBeanData = MoyiMoBean.parse(response);
                if(ablumBeanData!=null&& ablumBeanData.errcode == 0){
                    bHaveResult = true;
                    List<OneTouchRandomData> randomList = ablumBeanData.result;
                    if (randomList != null && randomList.size() > 0) {
                        addAblumViews(randomList);
                    }
                }

                return ablumBeanData;
            }
        });
    }


    /**
     * Fills up to six slots from the list in order; slots past the end of the list are hidden, so
     * a list of 4 leaves slots 4 and 5 GONE. Type 1 fills an album and shows the flag; type 2
     * fills a story and hides it. The item is stored as the icon's tag for onClick. A null item,
     * or a null album or story value, returns at once, so later slots are not updated.
     */
    private void addAblumViews(List<OneTouchRandomData> randomBeans) {


        if (randomBeans != null) {

            //进入摸一摸，随机取到任意titles，埋点：摸一摸结果展示
            AnalysisBehaviorPointRecoder.touch_result_show();

            for (int i = 0; i < views.size(); i++) {
                if(i<randomBeans.size()) {
                    views.get(i).setVisibility(View.VISIBLE);
                    OneTouchRandomData randomData = randomBeans.get(i);
                    if (randomData == null) return;
                    int type = randomData.getType();
                    if (type == 1) {
                        AblumBean specialData = randomData.getAblumvalue();
                        if (specialData == null) return;
                        if (simpleDraweeViews.get(i).getHierarchy() != null) {
                            // The corner radius is overridden by round-as-circle, so icons are
                            // drawn as circles.
                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                            roundingParams.setRoundAsCircle(true);
                            simpleDraweeViews.get(i).getHierarchy().setRoundingParams(roundingParams);
                        }
                        simpleDraweeViews.get(i).setImageURI(specialData.getIconurl());
                        textViews.get(i).setText(specialData.getAblumname());

                        simpleDraweeViews.get(i).setTag(specialData);
                        flagss.get(i).setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        StoryBean storyData = randomData.getStoryvalue();
                        if (storyData == null) return;
                        if (simpleDraweeViews.get(i).getHierarchy() != null) {
                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                            roundingParams.setRoundAsCircle(true);
                            simpleDraweeViews.get(i).getHierarchy().setRoundingParams(roundingParams);
                        }
                        simpleDraweeViews.get(i).setImageURI(storyData.getIconurl());
                        textViews.get(i).setText(storyData.getStoryname());

                        simpleDraweeViews.get(i).setTag(storyData);
                        flagss.get(i).setVisibility(View.GONE);
                    }
                }else{
                    views.get(i).setVisibility(View.GONE);
                }
            }

         }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-show point each time the screen comes to the front.
        AnalysisBehaviorPointRecoder.touch_show();
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Records the leave point before the base class's pause runs.
        AnalysisBehaviorPointRecoder.touch_back();
        super.onPause();
    }

    /**
     * Marks the screen destroyed, drops pending steps 401–403, ends the looping animators that
     * exist and stops any voice clip. Animators created inside the chained listeners are not
     * stored, so those callbacks check destroyed instead.
     */
    @Override
    public void onDestroy() {
        destroyed = true;

        moyimoHandler.removeMessages(401);
        moyimoHandler.removeMessages(402);
        moyimoHandler.removeMessages(403);
        if(initPlaneMoveAnimator!=null){
            initPlaneMoveAnimator.end();
        }
        if(initHandMoveXAnimator!=null){
            initHandMoveXAnimator.end();
        }
        if(initHandMoveYAnimator!=null){
            initHandMoveYAnimator.end();
        }
        if(initHandRotateAnimator!=null){
            initHandRotateAnimator.end();
        }
        if(thirdPlaneMoveAnimator!=null){
            thirdPlaneMoveAnimator.end();
        }

        kaishuStutup();

        super.onDestroy();
    }


    /**
     * Handles slot taps after the base class runs. Icons get this listener only from
     * planeSotryComeOut, and a slot without a tag does nothing. Any voice clip is stopped first.
     * An album opens its album list. A story pulses its container, records the slot index 0–5, and
     * calls setgifYinzhu with true for the tapped slot and false for the other five.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.icon1 || v.getId() == R.id.icon2 || v.getId() == R.id.icon3 || v.getId() == R.id.icon4 || v.getId() == R.id.icon5 || v.getId() == R.id.icon6){
            Object viewToPlayThing = v.getTag();
            if(viewToPlayThing!=null){

                kaishuStutup();

                // The tag's type decides the action: addAblumViews stores an AblumBean for type 1
                // and a StoryBean for type 2.
                if(viewToPlayThing instanceof AblumBean){
                    AblumBean ablumBean = (AblumBean) viewToPlayThing;
                    if(ablumBean!=null){
                        AnalysisBehaviorPointRecoder.touch_result_click_ablum(ablumBean.getAblumname());
                        SystemAblumListActivity.startActivity(context,ablumBean);
                    }

                }else if(viewToPlayThing instanceof StoryBean){
                    StoryBean storyBean = (StoryBean) viewToPlayThing;
                    if(storyBean!=null){
                        //判断是否选中
                        switch (v.getId()) {
                            case R.id.icon1:
                                // Quick pulse of the tapped slot: scale 1.1 → 1.0 → 0.9 → 1.0 over
                                // 500 ms.
                                ViewAnimator.animate(view_ball1)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(0,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,true,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,false,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,false,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,false,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,false,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,false,storyBean);
                                break;
                            case R.id.icon2:
                                ViewAnimator.animate(view_ball2)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(1,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,false,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,true,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,false,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,false,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,false,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,false,storyBean);
                                break;
                            case R.id.icon3:
                                ViewAnimator.animate(view_ball3)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(2,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,false,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,false,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,true,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,false,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,false,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,false,storyBean);
                                break;
                            case R.id.icon4:
                                ViewAnimator.animate(view_ball4)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(3,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,false,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,false,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,false,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,true,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,false,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,false,storyBean);
                                break;
                            case R.id.icon5:
                                ViewAnimator.animate(view_ball5)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(4,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,false,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,false,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,false,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,false,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,true,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,false,storyBean);
                                break;
                            case R.id.icon6:
                                ViewAnimator.animate(view_ball6)
                                        .duration(500)
                                        .scale(1.1f, 1.0f, 0.9f, 1.0f).start();
                                AnalysisBehaviorPointRecoder.moyimo_click_story(5,storyBean.getStoryid());
                                setgifYinzhu(img_yinzhu1, textView1,false,storyBean);
                                setgifYinzhu(img_yinzhu2, textView2,false,storyBean);
                                setgifYinzhu(img_yinzhu3, textView3,false,storyBean);
                                setgifYinzhu(img_yinzhu4, textView4,false,storyBean);
                                setgifYinzhu(img_yinzhu5, textView5,false,storyBean);
                                setgifYinzhu(img_yinzhu6, textView6,true,storyBean);
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Scrolls the background up by disdance over one second after a 600 ms delay. It launches the
     * star 600 ms in and plays the whoosh clip right away. When the scroll ends, planeSotryComeOut
     * pops the slots in, so this method drives the slot reveal in every round.
     */
    private void recyclerViewScroll() {
        sum = 0;
        ValueAnimator animator = ValueAnimator.ofInt(0,-disdance);
        animator.setDuration(1000l);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator reports a total offset, but scrollBy takes a step, and sum holds
                // the part already applied. E.g. values 0, -300, -700 give steps 0, -300, -400.
                int value = (Integer) animation.getAnimatedValue();
                int dy = value - sum;
                sum += dy;
                mRecyclerView.scrollBy(0,dy);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                planeSotryComeOut();
            }
        });
        animator.setStartDelay(600l);
        animator.start();
        starFly(600);

        kaishuSay("moyimio_xiuxiuxiu.mp3");
    }

    /**
     * Bobs the plane from its current offset down by planeZhenfu and back, 1000 ms each way, for
     * up to 1000 repeats. It is stored so the next round and onDestroy can end it. Skipped once
     * destroyed.
     */
    private void thirdPlaneFlay(){
        if(destroyed) return;

        thirdPlaneMoveAnimator = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), view_plane.getTranslationY() + planeZhenfu);
        thirdPlaneMoveAnimator.setDuration(1000l);
        thirdPlaneMoveAnimator.setRepeatCount(1000);
        thirdPlaneMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        thirdPlaneMoveAnimator.start();

    }

    //再次摇晃点击事件
    private void secondPlaneFly_changeClick(){
        // Requires thirdPlaneFlay to have run. Message 403 arrives 1.9 s after the slots pop in,
        // by which time the plane's 1.6 s swoop has already reached thirdPlaneFlay.
        thirdPlaneMoveAnimator.end();

        // Shrinks every slot to scale 0 in 400 ms, staggered 10–200 ms. The order is slots 2, 4,
        // 1, 5, 3, 6 (counting from 1), the same order planeSotryComeOut uses to pop them in.
        for(int i = 0;i<views.size();i++){
            ObjectAnimator in1 = ObjectAnimator.ofFloat(views.get(i), "scaleX", views.get(i).getScaleX(), 0);
            in1.setDuration(400l);

            ObjectAnimator in2 = ObjectAnimator.ofFloat(views.get(i), "scaleY", views.get(i).getScaleY(), 0);
            in2.setDuration(400l);

            if(i==1){
                in1.setStartDelay(10l);
                in2.setStartDelay(10l);
            }else if(i==3){
                in1.setStartDelay(30l);
                in2.setStartDelay(30l);
            }else if(i==0){
                in1.setStartDelay(120l);
                in2.setStartDelay(120l);
            }else if(i==4){
                in1.setStartDelay(140l);
                in2.setStartDelay(140l);
            }else if(i==2){
                in1.setStartDelay(180l);
                in2.setStartDelay(180l);
            }else if(i==5){
                in1.setStartDelay(200l);
                in2.setStartDelay(200l);
            }

            in1.start();
            in2.start();
        }


        // The plane drops to planeYMax and levels out over 600 ms. It then rises to planeYMin
        // tilted -20° over one second and bobs again via thirdPlaneFlay. Only the rotation's end
        // listener chains; translation and rotation share each duration.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMax);
        translationY.setDuration(600l);
        translationY.start();

        ObjectAnimator rotation = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), 0);
        rotation.setDuration(600l);
        rotation.start();

        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMin);
                translationY.setDuration(1000l);
                translationY.start();

                ObjectAnimator rotation = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), -20F);
                rotation.setDuration(1000l);
                rotation.start();

                rotation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        thirdPlaneFlay();
                    }
                });
            }
        });
    }


    /**
     * First swoop after the vibration. It ends the intro loops, which were created when the
     * fade-in finished, before the first tap was possible. It shrinks the plane to half size while
     * dropping to planeYMax in 600 ms, then rises to planeYMin tilted -20° in one second and hands
     * over to thirdPlaneFlay. The half scale persists into later rounds.
     */
    private void secondPlaneFly(){
        initPlaneMoveAnimator.end();
        initHandMoveXAnimator.end();
        initHandMoveYAnimator.end();
        initHandRotateAnimator.end();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view_plane, "scaleX", view_plane.getScaleX(),0.5f);
        scaleX.setDuration(600l);
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view_plane, "scaleY", view_plane.getScaleY(),0.5f);
        scaleY.setDuration(600l);
        scaleY.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMax);
        translationY.setDuration(600l);
        translationY.start();

        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane, "translationY", view_plane.getTranslationY(), planeYMin);
                translationY.setDuration(1000l);
                translationY.start();

                ObjectAnimator rotation = ObjectAnimator.ofFloat(view_plane, "rotation", view_plane.getRotation(), -20F);
                rotation.setDuration(1000l);
                rotation.start();

                rotation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        thirdPlaneFlay();
                    }
                });
            }
        });
    }

    /**
     * Intro for step 401: the logo rises 30 dp and fades in over 800 ms, and the plane rises 80 dp
     * and fades in over one second after 200 ms. When the plane's fade ends, the plane bobs
     * between 0 and planeYMax/2 (25 dp). The hand hint loops 40 dp right and down with a 40° turn,
     * and the first tap handler is set.
     */
    private void initPlaneFly(){

        view_plane.setImageResource(R.drawable.moyimo_frame1);

        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(moyimo_logo, "translationY", CommonUtils.dp2px(30F), 0);
        translationY1.setDuration(800l);
        translationY1.start();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(moyimo_logo, "alpha",0.2f, 1f);
        alphaAnim.setDuration(800l);
        alphaAnim.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view_plane, "translationY", CommonUtils.dp2px(80F), 0);
        translationY.setDuration(1000l);
        translationY.setStartDelay(200l);
        translationY.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view_plane, "alpha", 0.2f, 1f);
        alpha.setDuration(1000l);
        alpha.setStartDelay(200l);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                initPlaneMoveAnimator = ObjectAnimator.ofFloat(view_plane, "translationY", 0, planeYMax/2);
                initPlaneMoveAnimator.setDuration(1000l);
                initPlaneMoveAnimator.setRepeatCount(1000);
                initPlaneMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initPlaneMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initPlaneMoveAnimator.start();

                kshand.setVisibility(View.VISIBLE);
                initHandMoveXAnimator = ObjectAnimator.ofFloat(kshand, "translationX", 0, CommonUtils.dp2px(40F));
                initHandMoveXAnimator.setDuration(1000l);
                initHandMoveXAnimator.setRepeatCount(1000);
                initHandMoveXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initHandMoveXAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initHandMoveXAnimator.start();

                initHandMoveYAnimator = ObjectAnimator.ofFloat(kshand, "translationY", 0, CommonUtils.dp2px(40F));
                initHandMoveYAnimator.setDuration(1000l);
                initHandMoveYAnimator.setRepeatCount(1000);
                initHandMoveYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initHandMoveYAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initHandMoveYAnimator.start();

                initHandRotateAnimator = ObjectAnimator.ofFloat(kshand, "rotation", 0, 40F);
                initHandRotateAnimator.setDuration(1000l);
                initHandRotateAnimator.setRepeatCount(1000);
                initHandRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                initHandRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                initHandRotateAnimator.start();

                // One-shot first tap: removes itself, pauses music and plays the first-touch clip.
                // It ends the loops, hides the hand and resets the plane to offset 0 before the
                // vibration frames start. The analytics point is recorded even for a tap dropped
                // by the 2-second fast-click check.
                view_plane.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AnalysisBehaviorPointRecoder.moyimo_touch_head();

                        if (CommonUtils.isFastClick2s()) {
                            return;
                        }

                        view_plane.setOnClickListener(null);
                        if(MusicServiceUtil.isPlaying()){
                            MusicServiceUtil.pausePlay(getContext());
                        }
                        kaishuSay("moyimo_first_touch.mp3");
                        initPlaneMoveAnimator.end();
                        initHandMoveXAnimator.end();
                        initHandMoveYAnimator.end();
                        initHandRotateAnimator.end();

                        kshand.setVisibility(View.GONE);
                        view_plane.setTranslationY(0);


                        frameAnim(562);
                    }
                });
            }
        });
    }

    /**
     * Swaps in the vibration frame drawable, starts it, and schedules step 402 four seconds later.
     * The cast requires that drawable resource to inflate to an AnimationDrawable.
     */
    private void frameAnim(int num) {
        view_plane.setImageResource(R.drawable.moyimo_zhendonghua);
        animationDrawable = (AnimationDrawable) view_plane.getDrawable();
        animationDrawable.start();
        moyimoHandler.sendEmptyMessageDelayed(402, 1000 * 4l);
    }

    /**
     * Moves the star diagonally up and right: screenW + 800 px across and 1.414 times that up, 800
     * ms per pass. One repeat in restart mode runs it twice. For screenW 1080 that is 1880 px
     * right and about 2658 px up.
     */
    private void starFly(final int delay){

        ObjectAnimator trans_y = ObjectAnimator.ofFloat(view_star, "translationY",0, -1.414f*(screenW + 800));
        ObjectAnimator trans_x = ObjectAnimator.ofFloat(view_star, "translationX",0, screenW + 800);

        trans_y.setRepeatCount(1);
        trans_x.setRepeatCount(1);
        trans_y.setRepeatMode(ObjectAnimator.RESTART);
        trans_x.setRepeatMode(ObjectAnimator.RESTART);
        trans_x.setDuration(800l);
        trans_y.setDuration(800l);


        AnimatorSet act = new AnimatorSet();
        act.playTogether(trans_x, trans_y);
        // Zero or negative values apply no delay.
        if(delay > 0)
            act.setStartDelay(delay);

        act.start();

    }

    /**
     * Pops each slot in with an overshoot, up to 1.2 then settling at 1, over one second,
     * staggered 10–800 ms. It attaches the slot icon tap handler, plays an arrival clip and
     * schedules step 403 1.9 s later. Skipped once destroyed. The first arrival plays its own
     * clip; later ones step through randomSays.
     */
    private void planeSotryComeOut(){
        if(destroyed) return;
        for(int i = 0;i<views.size();i++){
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(views.get(i), "scaleX", views.get(i).getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1F);
            scaleX.setDuration(1000l);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(views.get(i), "scaleY", views.get(i).getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1F);
            scaleY.setDuration(1000l);

            if(i==1){
                scaleX.setStartDelay(10l);
                scaleY.setStartDelay(10l);
            }else if(i==3){
                scaleX.setStartDelay(100l);
                scaleY.setStartDelay(100l);
            }else if(i==0){
                scaleX.setStartDelay(400l);
                scaleY.setStartDelay(400l);
            }else if(i==4){
                scaleX.setStartDelay(500l);
                scaleY.setStartDelay(500l);
            }else if(i==2){
                scaleX.setStartDelay(700l);
                scaleY.setStartDelay(700l);
            }else if(i==5){
                scaleX.setStartDelay(800l);
                scaleY.setStartDelay(800l);
            }

            scaleX.start();
            scaleY.start();

            simpleDraweeViews.get(i).setOnClickListener(this);

        }

        if(!firstComeOut){
            firstComeOut = true;
            kaishuSay("moyimo_first_arrival.mp3");
        }else{
            try {
                // randomIndex keeps growing and only the wrapped value indexes the array. E.g.
                // randomIndex 40 becomes 41, 41 % 41 = 0, and randomSays[0] = 1 plays
                // moyimo_arrival_1.mp3.
                int index = ++randomIndex;
                index = index%(randomSays.length);
                kaishuSay("moyimo_arrival_"+randomSays[index]+".mp3");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        moyimoHandler.sendEmptyMessageDelayed(403, 1900l);

    }

    /**
     * Adapter for the background strip; getItemCount reports Integer.MAX_VALUE so the list scrolls
     * without end in practice. The last position shows bg1, the one before it bg2, and each
     * earlier position cycles through datas.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Background drawable IDs, used in order moving up from the bottom of the strip.
         */
        public int [] datas = null;

        public MyAdapter(int [] datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newmoyimo_item, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mImageView;

            public ViewHolder(View view) {
                super(view);

                mImageView = (SimpleDraweeView) view.findViewById(R.id.iv_bg);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Worked positions: MAX_VALUE-1 gives bg1 and MAX_VALUE-2 gives bg2. MAX_VALUE-3 gives
            // datas[0] and MAX_VALUE-10 gives datas[7]. MAX_VALUE-11 gives datas[8 % 8 = 0], so
            // with eight IDs the cycle restarts every eight items going up.
            if(position == Integer.MAX_VALUE - 1){
                FrescoUtils.bindFrescoFromResource(viewHolder.mImageView, R.drawable.moyimo_bg1);
            } else if(position == Integer.MAX_VALUE - 2){
                FrescoUtils.bindFrescoFromResource(viewHolder.mImageView, R.drawable.moyimo_bg2);
            } else {
                // Never negative here, because the last two positions are handled above.
                int sum = (Integer.MAX_VALUE - position - 3);
                FrescoUtils.bindFrescoFromResource(viewHolder.mImageView, datas[sum%datas.length]);
            }
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }
}
