/*
 * Hosts a Youzan SDK browser inside a custom title bar and loads either the URL passed in the
 * intent or a fixed home page. setContentViewBefore reads the extras and creates the presenter and
 * the browser before the layout exists; initView then attaches the browser, wires the web clients,
 * the SDK event subscriptions and the back buttons, and only then loads the page. An SDK auth
 * event asks the presenter for a token, which returns in onSyncTokenInfo; an SDK share event
 * stores the share fields and asks the presenter for a short link, which returns in
 * onPopShareDialog. Leaving is blocked for the first five seconds through canExit. onDestroy posts
 * YouzanHasBackEvent, logs out of Youzan if the app user is logged in, and destroys the browser.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.data.protocol.TokenData;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.event.YouzanHasBackEvent;
import com.ks.kaishustory.presenter.YouzanPresenter;
import com.ks.kaishustory.presenter.view.YouzanView;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.ui.YouzanClient;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

/**
 * 有赞商城
 */

@Route(path = "/ks_shopping_center/youzan")
public class YouzanActivity extends KSAbstractActivity implements YouzanView {
    /**
     * Compared against requestCode in onActivityResult; any other code is treated as a
     * file-chooser result and handed to the browser.
     */
    private static final int CODE_REQUEST_LOGIN = 0x101;

    /**
     * Loaded whenever the youzanUrl extra is null or empty.
     */
    public static final String YOUZAN_HOME_URL = "https://h5.youzan.com/v2/showcase/homepage?alias=1ccxnjvev";

    private FrameLayout yzContainer;
    private View iv_back;
    private View total_back;
    private View shareIconIv;
    private TextView textViewTitle;
    private TokenData mLoginToken;
    //需要直接传递过来的外链
    private String mYouzanUrl;
    /**
     * Filled in by the SDK share event and read later in onPopShareDialog, once the presenter
     * returns the shortened link.
     */
    private String shareIconUrl;
    private String shareTitle;
    private String shareDesc;

    private YouzanBrowser mView;
    private FrameLayout fl_loading;
    private ImageView loadingPic;
    private YouzanPresenter mYouzanPresenter;

    /**
     * The order matters: initUiContorler adds mView to the container, and the web clients and SDK
     * subscriptions are attached before loadUrl so that the first page load already reaches them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initUiContorler();
        setupYouzanView(mView);
        setWebViewTitle();
        if (TextUtils.isEmpty( mYouzanUrl )) {
            mView.loadUrl(YOUZAN_HOME_URL);
        } else {
            mView.loadUrl( mYouzanUrl);
        }

        ivBackviewGoback();
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Registered here and unregistered in onDestroy; the login and login-cancel handlers below
        // depend on this registration.
        BusProvider.getInstance().register( this );
        mYouzanPresenter = new YouzanPresenter( this, this );
        mYouzanPresenter.initSupportShareList();
        Serializable tokenbean = getIntent().getSerializableExtra("tokenbean");
        if (tokenbean != null) {
            mLoginToken = (TokenData) tokenbean;
        }
        mYouzanUrl = getIntent().getStringExtra("youzanUrl");
        // The browser is created before the layout is inflated so that initUiContorler can add it
        // to the container; setTextZoom(100) fixes page text at 100 percent.
        mView = new YouzanBrowser( this );
        if (mView.getSettings() != null){
            mView.getSettings().setTextZoom(100);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_youzan;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected String getTitleName() {
        return "";
    }

    private void initUiContorler() {
        textViewTitle = findViewById(R.id.bar_title);
        yzContainer = findViewById(R.id.youzan_container);
        iv_back = findViewById(R.id.iv_back);
        total_back = findViewById(R.id.total_back);
        shareIconIv = findViewById(R.id.youzan_share_iv);
        // The two -1 values are MATCH_PARENT, so the browser fills the container in both
        // directions.
        yzContainer.addView( mView, -1, -1 );
        fl_loading = findViewById( R.id.fl_loading );
        loadingPic = findViewById( R.id.iv_anim_loading );

        AnalysisBehaviorPointRecoder.optimization_login_show();
        fl_loading.setVisibility( View.VISIBLE );
        AnimationDrawable loadingAnim = (AnimationDrawable) getResources().getDrawable( R.drawable.anim_pull_up_load_loading_view );
        loadingPic.setImageDrawable( loadingAnim );
        loadingAnim.start();
        // The loading overlay stays up for a fixed 3000 ms whatever the page is doing, and then
        // the animation is stopped and the overlay hidden.
        new Handler().postDelayed( () -> {
            if (fl_loading == null || loadingAnim == null) {
            } else {
                loadingAnim.stop();
                fl_loading.setVisibility( View.GONE );
            }
        }, 3000 );


    }

    private void setWebViewTitle() {
        if (mView == null) {
            return;
        }
        mView.setWebViewClient( new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted( webView, s, bitmap );

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished( webView, s );

                // Re-evaluated on every finished page, so the share icon appears only on URLs that
                // the presenter's isNeedShare accepts.
                if (mYouzanPresenter != null && mYouzanPresenter.isNeedShare( s )) {

                    shareIconIv.setVisibility( View.VISIBLE );
                } else {
                    shareIconIv.setVisibility( View.GONE );
                }

                // The close button is shown only while the browser has history to go back to.
                if (null != mView) {
                    if (mView.canGoBack()) {
                        total_back.setVisibility( View.VISIBLE );
                    } else {
                        total_back.setVisibility( View.GONE );
                    }
                }
            }
        } );

        mView.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged( webView, i );
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle( webView, s );
                // An empty title falls back to a fixed default label, one specific page title is
                // swapped for a different label, and any other title is shown as received.
                if (TextUtils.isEmpty( s )) {
                    textViewTitle.setText( "凯叔优选" );
                } else {
                    if ("购物记录".equals( s )) {
                        textViewTitle.setText( "优选订单" );
                    } else {
                        textViewTitle.setText( s );
                    }
                }
            }
        } );
    }

    /**
     * Starts false and is set true by the 5000 ms delayed post in ivBackviewGoback; until then the
     * close button and system back only show a toast.
     */
    boolean canExit = false;

    private void ivBackviewGoback() {
        // The back arrow still steps back through web history during the first five seconds; only
        // leaving the activity waits for canExit.
        iv_back.setOnClickListener( v -> {
            if (mView.canGoBack()) {
                mView.goBack();
            } else if (!canExit) {
                ToastUtil.showCustom( "正在保存系统数据，大约5秒左右！" );
            } else {
                finish();
            }

        } );
        total_back.setOnClickListener( v -> {
            if (!canExit) {
                ToastUtil.showCustom( "正在保存系统数据，大约5秒左右！" );
            } else {
                finish();
            }
        } );
        shareIconIv.setOnClickListener( v -> {
            mView.sharePage();
        } );

        // Posted on iv_back, so it runs on the main thread 5000 ms after initView and then unlocks
        // exit for good.
        iv_back.postDelayed( () -> {
            canExit = true;
        }, 5000 );

    }

    @Override
    protected void onDestroy() {
        // The event is posted and the bus unregistered before the browser is torn down; the Youzan
        // logout runs only when the app user is logged in.
        BusProvider.getInstance().post( new YouzanHasBackEvent() );
        BusProvider.getInstance().unregister( this );
        if (LoginController.isLogined()) {
            if (mYouzanPresenter != null) {
                mYouzanPresenter.yzLogout();
            }
        }

        if (mView != null) {
            mView.removeAllViews();
            mView.destroy();
            mView = null;
        }
        super.onDestroy();
    }

    //在登录之外的地方登录和登出产生的一系列事件
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // After a login made elsewhere, a token is requested only if the last SDK auth event asked
        // for login; a logout always logs the Youzan session out too.
        if (LoginController.isLogined()) {
            if (bNeedLG) {
                if (mYouzanPresenter != null) {
                    mYouzanPresenter.requestYouzanTokenLoginBranch();
                }
            }
        } else {
            if (mYouzanPresenter != null) {
                mYouzanPresenter.yzLogout();
            }
        }
    }

    @Subscribe
    public void onEventLoginCancel(LoginCancelEvent event) {
        // When the user cancels login, the browser steps back from the page that required it.
        if (mView != null) {
            mView.pageGoBack();
        }
    }

    /**
     * Written by the SDK auth event and read in onEventLoginOrOut to decide whether a later login
     * should fetch a Youzan token.
     */
    private boolean bNeedLG = false;

    /**
     * Called only with mView, so each subscription, including the state event attached directly to
     * mView, is registered once on that browser.
     */
    private void setupYouzanView(YouzanClient... views) {
        for (YouzanClient youzanClient : views) {

            youzanClient.subscribe( new AbsAuthEvent() {
                @Override
                public void call(Context context, boolean needLogin) {
                    // needLogin is stored before the token request so that a login which completes
                    // later through onEventLoginOrOut can repeat the request.
                    bNeedLG = needLogin;
                    if (mYouzanPresenter != null) {
                        mYouzanPresenter.requestYouzanToken( bNeedLG );
                    }
                }
            } );


            youzanClient.subscribe( new AbsChooserEvent() {
                @Override
                public void call(Context context, Intent intent, int i) throws ActivityNotFoundException {
                    // Uses the SDK's own request code, which is neither CODE_REQUEST_LOGIN nor
                    // handled specially, so the result comes back through receiveFile in
                    // onActivityResult.
                    startActivityForResult( intent, i );
                }
            } );


            mView.subscribe( new AbsStateEvent() {
                @Override
                public void call(Context context) {
                    if (textViewTitle == null || mView == null) {
                        return;
                    }
                    textViewTitle.setText( mView.getTitle() );
                }
            } );

            youzanClient.subscribe( new AbsShareEvent() {
                @Override
                public void call(Context context, GoodsShareModel goodsShareModel) {
                    // A null model or an empty link ends the handler; the image, title and
                    // description are stored before the short-link request because
                    // onPopShareDialog reads them.
                    if (goodsShareModel == null) {
                        return;
                    }
                    if (TextUtils.isEmpty( goodsShareModel.getLink() )) {
                        return;
                    }
                    shareIconUrl = goodsShareModel.getImgUrl();
                    shareTitle = goodsShareModel.getTitle();
                    String shareUrl = goodsShareModel.getLink();
                    shareDesc = goodsShareModel.getDesc();
                    if (mYouzanPresenter != null) {
                        mYouzanPresenter.shareByShort( shareUrl );
                    }
                }
            } );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // A non-OK result for the login request tells the browser through syncNot; an OK result
        // needs nothing further here, and every other request code is forwarded to receiveFile.
        if (CODE_REQUEST_LOGIN == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                // 登录取消
                mView.syncNot();
                return;
            }
        } else {
            mView.receiveFile( requestCode, data );
        }
    }

    @Override
    public void onYouzanUserLogout() {
        YouzanSDK.userLogout( getApplicationContext() );
    }

    @Override
    public void onSyncTokenInfo(YouzanToken youzanToken) {
        // The token is applied to the SDK at application level and also to this browser instance
        // when it still exists.
        YouzanSDK.sync( getApplicationContext(), youzanToken );
        if (mView != null) {
            mView.sync( youzanToken );
        }
    }

    @Override
    public void onPopShareDialog(String shareUrl) {
        // Falls back to a bundled drawable when the share event supplied no image URL; shareDesc
        // is passed for two of the text arguments.
        UMImage image = TextUtils.isEmpty( shareIconUrl ) ? new UMImage( this, R.drawable.member_gift_card_share ) : new UMImage( this, shareIconUrl );
        CommonShareCleanUtils.shareOnlyWeixinDialog(YouzanActivity.this, "youzan", shareUrl, shareTitle, shareDesc, shareDesc, image,null,CommonShareCleanUtils.ShortType.TYPE_OAUTH);
    }


    @Override
    public void onBackPressed() {
        // During the first five seconds back only shows the toast; after that the browser steps
        // back if it can, and the activity closes only when pageGoBack returns false.
        if (!canExit) {
            ToastUtil.showCustom( "正在保存系统数据，大约5秒左右！" );
        } else if (!mView.pageGoBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Adds NEW_TASK only when the caller isn't an Activity; a null or empty youzanUrl makes the
     * activity load the home page.
     */
    public static void startActivity(Context mContext, TokenData mToken, String youzanUrl) {
        Intent intent = new Intent( mContext, YouzanActivity.class );
        if (mToken != null) {
            intent.putExtra( "tokenbean", mToken );
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        intent.putExtra( "youzanUrl", youzanUrl );
        mContext.startActivity( intent );
    }

    public static void startActivityFromNewtask(Context mContext, TokenData mToken, String youzanUrl) {
        Intent intent = new Intent( mContext, YouzanActivity.class );
        if (mToken != null) {
            intent.putExtra( "tokenbean", mToken );
        }
        intent.putExtra( "youzanUrl", youzanUrl );
        // setFlags replaces any existing flags with NEW_TASK, so this path always starts in a new
        // task, whatever the caller's context.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        mContext.startActivity( intent );
    }

    @Override
    protected String getUmPageName() {
        return "有赞";
    }


}
