/*
 * Shows a training camp's opening ceremony page for the camp and stage ids passed through
 * startActivity. onCreate builds the presenter, registers with the event bus and requests the
 * ceremony detail. refreshSchoolEnterDetail then fills in the header image, teacher card and
 * welcome text, plus an optional voice clip, an optional course preview image and an optional HTML
 * learning path rendered in a WebView. A collapsing app bar switches the toolbar between a
 * gradient look and a white bar with a title. Page shows and voice play or pause events are
 * reported as JSON tracking points built by getCommonPointJson.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.widgets.ShortVoiceLayout;
import com.ks.kaishustory.event.PlayVoiceEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.WrapContentDraweeView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import org.greenrobot.eventbus.Subscribe;

public class SchoolOpenActivity extends KSAbstractActivityBottomBar implements BaseTrainingCampListContract.SchoolOpenView {
    private Toolbar tl_main;
    private RelativeLayout rl_toolbar;
    private AppBarLayout apl_main;
    private View view_share;
    private ImageView iv_back;
    private TextView bar_title;
    private View view_line;
    private ShortVoiceLayout svl_voice;
    private String campId;
    private String stageId;
    private BaseTrainingCampListContract.Presenter mPresenter;
    /**
     * Holds the ceremony data from the last response that had a campCeremony; it is null until
     * then.
     */
    private SchoolEnterData.CampCeremony camp;

    private SimpleDraweeView sde_topview;
    private WrapContentDraweeView sde_coursecontent;
    private SimpleDraweeView sde_teacheravator;
    private TextView tv_username;
    private TextView tv_desp;
    private TextView tv_welcomewords;
    private LinearLayout ll_course_list;
    private LinearLayout ll_teachervoice;
    private WebView wv_coursecontent;


    private TextView st_subtitle;

    SimpleDraweeView sde_avator;
    private ImageView voiceanim;
    private View rl_sound;
    private boolean isPlaying = false;
    private View ll_course;

    /**
     * True while the app bar is fully expanded, and false after it collapses; only the app bar
     * listener sets it.
     */
    private boolean bEXPANDED = false;

    /**
     * These are type codes for getCommonPointJson. POINT_SHOW adds type start, POINT_AUDIO adds
     * play or pause, and POINT_SHARE matches no branch, so its JSON carries no type key.
     */
    private int POINT_SHOW = 1;
    private int POINT_AUDIO = 2;
    private int POINT_SHARE = 3;

    /**
     * The two ids travel as string extras under camp_id and stage_id, which onCreate reads back
     * and passes to the presenter unchanged.
     */
    public static void startActivity(Context context, String campId, String stageId) {
        Intent intent = new Intent(context, SchoolOpenActivity.class);
        intent.putExtra("camp_id", campId);
        intent.putExtra("stage_id", stageId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_school_open;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "certificate_detail";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    @Override
    protected String getTitleName() {
        return "开学典礼";
    }

    @Override
    protected String getUmPageName() {
        return getTitleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BaseTrainingCampListPresenter(this);
        campId = getIntent().getStringExtra("camp_id");
        stageId = getIntent().getStringExtra("stage_id");
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering PlayVoiceEvent once the activity is destroyed.
        BusProvider.getInstance().register(this);
        getData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Records the page show tracking point with type start.
        AnalysisBehaviorPointRecoder.certificate_detail_show(getCommonPointJson(POINT_SHOW, false));

        sde_avator = findViewById(R.id.sde_avator);
        sde_teacheravator = findViewById(R.id.sde_teacheravator);
        sde_topview = findViewById(R.id.sde_topview);
        sde_coursecontent = findViewById(R.id.sde_coursecontent);
        tv_username = findViewById(R.id.tv_username);
        tv_desp = findViewById(R.id.tv_desp);
        tv_welcomewords = findViewById(R.id.tv_welcomewords);
        tl_main = findViewById(R.id.tl_main);
        apl_main = findViewById(R.id.apl_main);
        rl_toolbar = findViewById(R.id.toolbar);
        svl_voice = findViewById(R.id.svl_voice);
        view_share = findViewById(R.id.view_share);
        iv_back = findViewById(R.id.iv_back);
        bar_title = findViewById(R.id.bar_title);
        bar_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ll_course = findViewById(R.id.ll_course);
        ll_course_list = findViewById(R.id.ll_course_list);
        view_line = findViewById(R.id.view_line);
        ll_teachervoice = findViewById(R.id.ll_teachervoice);

        // The share entry is always hidden on this page.
        view_share.setVisibility(View.GONE);
        freshPlayingIcon();

        // The toolbar starts in the expanded look (gradient background, hidden divider line),
        // which matches what the listener applies for State.EXPANDED.
        setSupportActionBar(tl_main);
        rl_toolbar.setBackgroundResource(R.drawable.title_gradient_bg);
        view_line.setVisibility(View.INVISIBLE);
        tl_main.setBackgroundResource(R.drawable.title_gradient_bg);
        initAppBarLayout();

    }

    private void initAppBarLayout() {
        // Only EXPANDED and COLLAPSED change the toolbar, and any other state keeps the last look.
        // Expanded uses gradient backgrounds, hides the title and uses the white back icon.
        // Collapsed clears the toolbar background, paints the bar white, shows the title and
        // divider, and uses the dark back icon.
        apl_main.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    tl_main.setBackgroundResource(R.drawable.title_gradient_bg);
                    bar_title.setVisibility(View.INVISIBLE);
                    rl_toolbar.setBackgroundResource(R.drawable.title_gradient_bg);
                    iv_back.setImageResource(R.drawable.title_back_white);
                    view_line.setVisibility(View.INVISIBLE);
                    freshPlayingIcon();
                } else if (state == State.COLLAPSED) {
                    bEXPANDED = false;
                    tl_main.setBackground(null);
                    bar_title.setVisibility(View.VISIBLE);
                    rl_toolbar.setBackgroundColor(Color.WHITE);
                    view_line.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.drawable.title_back);
                    freshPlayingIcon();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData(){
        // The loading dialog opened here is closed in refreshSchoolEnterDetail only when the
        // response and its result are both non-null, and otherwise only through hiddeLoading.
        showLoadingDialog();
        mPresenter.querySchoolEnterDetail(this, campId, stageId);
    }
    @Override
    public void refreshSchoolEnterDetail(SchoolEnterData schoolEnterData) {
        if(schoolEnterData!=null&&schoolEnterData.result!=null){
            updateView(schoolEnterData);
            dismissLoadingDialog();
        }
    }

    private void updateView(SchoolEnterData schoolEnterData) {

        // When campCeremony is null, nothing changes and every section keeps its layout default.
        if(schoolEnterData!=null&&schoolEnterData.result.campCeremony!=null){
            camp=schoolEnterData.result.campCeremony;

            sde_topview.setImageURI(camp.headImgUrl);
            sde_teacheravator.setImageURI(camp.teacherHeadimg);
            // The teacher head image is set on both avatar views.
            sde_avator.setImageURI(camp.teacherHeadimg);
            // The preview string is parsed into a Uri only when it is non-empty; otherwise the
            // whole course section is hidden.
            if(!TextUtils.isEmpty(camp.coursePreview)){
                sde_coursecontent.setImageURI(Uri.parse(camp.coursePreview));
            }else{
                ll_course.setVisibility(View.GONE);
            }
            tv_username.setText(camp.teacherName);
            tv_desp.setText(camp.teacherBrief);
            tv_welcomewords.setText(camp.teacherWrote);
            // The voice player and its surrounding block are shown only when a voice URL exists,
            // and setData receives that URL together with camp.duration.
            if(TextUtils.isEmpty(camp.teacherWroteVoice)) {
                svl_voice.setVisibility(View.GONE);
                ll_teachervoice.setVisibility(View.GONE);
            }else{
                svl_voice.setVisibility(View.VISIBLE);
                svl_voice.setData(camp.teacherWroteVoice, camp.duration);
                ll_teachervoice.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(camp.learningPath)){
                ll_course_list.setVisibility(View.GONE);
            }else {
                // If WebView construction throws, the stack trace is printed and the learning path
                // section is not made visible or filled.
                try {
                    wv_coursecontent = new WebView(this);
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(wv_coursecontent!=null){
                    ll_course_list.setVisibility(View.VISIBLE);
                    // The WebView fills the container width, wraps its height and gets a 15dp
                    // margin on every side, converted to pixels for the screen density.
                    ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin= DensityUtil.dp2px(context,15);
                    params.setMargins(margin,margin,margin,margin);
                    wv_coursecontent.setLayoutParams(params);
                    ll_course_list.addView(wv_coursecontent);

                    // learningPath is treated as HTML markup rather than a URL, and it is loaded
                    // with a null base URL.
                    wv_coursecontent.loadDataWithBaseURL(null, camp.learningPath, "text/html", "utf-8", null);
                    // Enables JavaScript so that scripts inside the learning path HTML can run.
                    wv_coursecontent.getSettings().setJavaScriptEnabled(true);

                    // links inside the course list are not opened
                    wv_coursecontent.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            return true;
                        }
                    });

                }

            }


        }
    }

    /**
     * Receives PlayVoiceEvent through the bus registered in onCreate. It records an audio click
     * point whose type is play when isPlaying is true and pause otherwise.
     */
    @Subscribe
    public void onPlayVoiceEvent(final PlayVoiceEvent playVoiceEvent) {
        if (playVoiceEvent != null) {
            AnalysisBehaviorPointRecoder.certificate_detail_audio_click(getCommonPointJson(POINT_AUDIO, playVoiceEvent.isPlaying));
        }
    }
    /**
     * Builds the tracking JSON with content_id set to campId, a fixed content_type and an empty
     * product_id. For example, campId 12 with POINT_AUDIO and isPlay false gives
     * {"content_id":"12","content_type":"fmxly","product_id":"","type":"pause"}.
     */
    private String getCommonPointJson(int type,boolean isPlay){
        JsonObject commonJson = new JsonObject();
        commonJson.addProperty("content_id", campId);
        // These keys are written without surrounding spaces. Whatever reads the tracking JSON receives
        // the key names exactly as they are written here.
        commonJson.addProperty("content_type", "fmxly");
        commonJson.addProperty("product_id", "");
        if(type==POINT_SHOW)
            commonJson.addProperty("type", "start");
        else if(type==POINT_AUDIO)
            commonJson.addProperty("type", isPlay?"play":"pause");

        return commonJson.toString();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // removeAllViews and destroy release the WebView created in updateView, and the field is
        // nulled so the destroyed instance is not reached again through it.
        if(wv_coursecontent!=null){
            wv_coursecontent.removeAllViews();
            wv_coursecontent.destroy();
            wv_coursecontent = null;
        }
    }
}
