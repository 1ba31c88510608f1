/*
 * Hosts the Cocos2d-x game screen and connects it to the host app through a bound service
 * interface. A static launcher packs the login token, user profile, device id, build target and
 * game-entry codes into the Intent. onCreate unpacks these into fields, picks an environment name
 * and publishes the instance in a static slot that the static entry points read. onCreateView
 * binds the service; until it connects, version and launch-complete reports are queued and then
 * replayed in order. Calls that hand control back to the app forward through the binder and then
 * tear everything down with backToNative, while audio recording adds a runtime-permission round
 * trip whose denial is reported back into the script engine on the GL thread.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.IMyCocosInterface;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.edenpage.data.protocol.BinderAction;
import com.ks.kaishustory.edenpage.util.GameRecordVoiceHelper;
import com.ks.kaishustory.event.QuitGameEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NumberUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.yanzhenjie.permission.runtime.setting.RuntimeSettingPage;
import com.yanzhenjie.permission.source.ContextSource;

import java.util.LinkedList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Registered with the router under this path; the most recently created instance is reachable from
 * static code through sCurrentActivity.
 */
@Route(path = "/ks_game_center/cocos")
public class CocosActivity extends Cocos2dxActivity{

    private static final String LOG_NAME = CocosActivity.class.getSimpleName();
    private static final String TAG = "CocosActivity";
    //------------------游戏环境----------------------------
    private final String GAME_ENV_API = "api";//正式环境
    private final String GAME_ENV_TAPI = "tapi";//测试环境
    private final String GAME_ENV_GAPI = "gapi";//灰度环境
    private final String GAME_ENV_DAPI = "dapi";//开发环境
    private final String GAME_ENV_TESTAPI = "testapi";//不用环境
    /**
     * Replaced in onCreate from the app_env extra; the initializer is overwritten there before any
     * branch runs.
     */
    private String mGameEnv = GAME_ENV_DAPI;
    //----------------------------------------------------
    private static CocosActivity sCurrentActivity;
    private String mHttpToken;
    private String mUserName;
    private String mUserPicURL;
    private String mUserId;
    private String mDevId;
    private int mGameType = 0;//默认是0   1:睡前故事 2:语文能力 3:数学能力 4:英文能力 5:星贝商城
    private int mEnterGameType = 0;// 0：默认	1：首页侧边栏	2：K任务答题游戏	3：hover播放页游戏	4:精品专辑详情页游戏
    /**
     * Holds reports that arrive before the service binds. It is created in onCreate, drained in
     * onServiceConnected and nulled by backToNative, after which setBinderActionData drops new
     * entries.
     */
    private LinkedList<BinderAction> sBinderQueue = null;


    /**
     * 这里面全是要调用服务的方法
     */
    private IMyCocosInterface myBinder = null;
    /**
     * onServiceConnected takes the class lock, the same one the report methods hold while testing
     * myBinder. A report therefore either sees the binder or lands in the queue before the drain.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; myBinder is left as it is.
            LogUtil.e(LOG_NAME, "onServiceDisconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (CocosActivity.class) {
                myBinder = IMyCocosInterface.Stub.asInterface(service);
                if (myBinder != null) {
                    LogUtil.e(LOG_NAME, "onServiceConnected 游戏通信服务成功");
                    checkBinderQueue();
                } else {
                    LogUtil.e(LOG_NAME, "onServiceConnected 游戏通信服务失败");
                }
            }
        }

        /**
         * 检查游戏启动时候的队列
         */
        private void checkBinderQueue() {
            // Drains front to back, so reports replay in the order they were queued, and null
            // entries are skipped. Each call is wrapped so that one failing report does not stop
            // the rest.
            if (sBinderQueue != null) {
                while (sBinderQueue.size() > 0) {
                    BinderAction action = sBinderQueue.pop();
                    if (action == null) {
                        continue;
                    }
                    LogUtil.e("checkBinderQueue " + action.getAction());
                    switch (action.getAction()) {
                        case 1:
                            try {
                                // Action 1 carries the version string as its only parameter.
                                myBinder.setGameCurrentVersion(action.getParams()[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            // 回调游戏加载资源结果
                            try {
                                // Action 2 stored the int result as text, so it is parsed back:
                                // gameLaunchComplete(1) queued as ["1"] replays as
                                // gameLaunchComplete(1). Unknown action codes fall through the
                                // switch and are discarded.
                                myBinder.gameLaunchComplete(Integer.parseInt(action.getParams()[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * 小世界游戏户型页
     */
    public static void showFromPortrait(Context context) {
        showSmallWorld(context);
    }

    /**
     * 启动游戏的首页
     */
    public static void showSmallWorld(Context context){
        show(context,4);
    }

    /**
     * 启动游戏的兑换商品页
     */
    public static void showStarStore(Context context) {
        show(context, 5);
    }

    /**
     * 启动指定游戏界面页面
     * (1:睡前故事 2:语文能力 3:数学能力 4:英文能力 5:星贝商城)
     */
    public static void show(Context context, int gameType) {
        show(context, gameType, 0);
    }

    /**
     * 启动指定游戏界面页面
     *
     * @param context       上下文内容
     * @param gameType      跳转的游戏类型(  1:睡前故事 2:语文能力 3:数学能力 4:英文能力 5:星贝商城)
     * @param enterGameType 点击入口游戏类型
     *                      0：默认	1：首页侧边栏	2：K任务答题游戏	3：hover播放页游戏	4:精品专辑详情页游戏
     */
    public static void show(Context context, int gameType, int enterGameType) {
        // With no context, or no logged-in user, nothing is launched and the phone-login route
        // opens instead. Otherwise a loading dialog shows and background audio pauses; a failed
        // pause is ignored so the launch continues.
        if (context != null && LoginController.isLogined()) {
            LoadingDialogUtil.get().showLoadingDialog(context);
            try {
                MusicServiceUtil.pausePlay(context);//暂停bgm音频
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, CocosActivity.class);
            Bundle mBundle = new Bundle();
            // These keys must match the ones onCreate reads; app_env is the build target that
            // onCreate maps to an environment name.
            String httpToken = TokenUtil.getToken();
            MasterUser masterUser = LoginController.getMasterUser();
            String userName = masterUser.getNickname();
            String userPicURL = masterUser.getHeadimgurl();
            String userId = masterUser.getUserid();
            mBundle.putString("httpToken", httpToken);
            mBundle.putString("userName", userName);
            mBundle.putString("userPicURL", userPicURL);
            mBundle.putString("userId", userId);
            mBundle.putString("devId", TokenUtil.getDeviceid());
            mBundle.putInt("app_env", HttpRequestHelper.getBuildTarget());
            mBundle.putInt("gameType", gameType);
            mBundle.putInt("enterGameType", enterGameType);
            intent.putExtras(mBundle);
            context.startActivity(intent);
            //做任务的点击事件
            AnalysisBehaviorPointRecoder.my_kstask_taskbuttonclick();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }
    /**
     * 是否安装微信
     */
    public static boolean isInstallWechat() {
        // If no instance or binder is set, the resulting exception is caught and false is
        // returned.
        try {
            return sCurrentActivity.myBinder.isInstallWechat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getHttpRequestToken() {
        // These getters return the values unpacked in onCreate, or an empty string when no game
        // instance is live, for example after backToNative.
        if (sCurrentActivity != null) {
            return sCurrentActivity.mHttpToken;
        }
        return "";
    }

    public static String getUserName() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mUserName;
        }
        return "";
    }

    public static String getUserPicURL() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mUserPicURL;
        }
        return "";
    }

    public static String getUserId_2() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mUserId;
        }
        return "";
    }

    public static String getDeviceId_2() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mDevId;
        }
        return "";
    }

    /***
     * 播放故事列表
     * @param storyNum 故事数量
     * @param status true：限免看完所有故事 false：限免播放到第几个故事
     */
    public static void showStoryPlayListWithAlreadyStoryNum(String storyNum, String status) {
        LogUtil.e("播放故事列表");
        try {
            // The finally block runs backToNative even when the binder call fails, so the game
            // screen closes either way. The other calls that hand control to the app use the same
            // pattern.
            sCurrentActivity.myBinder.showStoryPlayListWithAlreadyStoryNum(storyNum, status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    /**
     * 退出cocos游戏
     */
    public static void backToNative() {
        // Teardown order: tell the service the game is exiting, drop the binder, discard queued
        // reports, unbind, finish, then clear the static slot. Because sCurrentActivity is nulled
        // at the end, a second call does nothing. The outer catch keeps any failure from reaching
        // the caller.
        try {
            if (sCurrentActivity != null) {
                if (sCurrentActivity.myBinder != null) {
                    try {
                        sCurrentActivity.myBinder.beforeExitGame();//通知进程模式
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sCurrentActivity.myBinder = null;
                }
                if (sCurrentActivity.sBinderQueue != null) {
                    sCurrentActivity.sBinderQueue.clear();
                    sCurrentActivity.sBinderQueue = null;
                }

                if (sCurrentActivity.mConnection != null) {
                    try {
                        // Guarded because unbindService throws when the connection is not
                        // registered; mConnection is then nulled so it is never unbound twice.
                        sCurrentActivity.unbindService(sCurrentActivity.mConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sCurrentActivity.mConnection = null;
                }
                sCurrentActivity.finish();
                sCurrentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 微信分享
     * @param urlPatch 分享的链接
     */
    public static void shareWechat(String urlPatch) {
        LogUtil.e("分享微信好友,图片地址:" + urlPatch);
        try {
            sCurrentActivity.myBinder.shareWechat(urlPatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 分享朋友圈
     * @param urlPatch 分享的链接
     */
    public static void shareTimeline(String urlPatch) {
        LogUtil.e("分享朋友圈,图片地址:" + urlPatch);
        try {
            sCurrentActivity.myBinder.shareTimeline(urlPatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 保存图片
     * @param urlPatch 图片地址
     */
    public static void capturePicAndSave(String urlPatch) {
        LogUtil.e("保存图片地址然后保存:" + urlPatch);
        try {
            sCurrentActivity.myBinder.capturePicAndSave(urlPatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the environment name chosen in onCreate, so app_env 2 gives "gapi".
     */
    public static String getPublishType() {
        if (sCurrentActivity != null) {
            LogUtil.e("环境forGame" + sCurrentActivity.mGameEnv);
            return sCurrentActivity.mGameEnv;
        }
        return "";
    }

    /**
     * 记录cocos的版本号
     */
    public static void setGameCurrentVersion(String currentVersion) {
        LogUtil.e("setGameCurrentVersion:" + currentVersion);
        try {
            // The binder check and the enqueue share the class lock with onServiceConnected; the
            // direct call after the block runs outside the lock.
            synchronized (CocosActivity.class) {
                if (sCurrentActivity.myBinder == null) {//未绑定服务
                    setBinderActionData(1, currentVersion);
                    return;
                }
            }
            sCurrentActivity.myBinder.setGameCurrentVersion(currentVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps an action code and its string parameters into a BinderAction for checkBinderQueue,
     * using code 1 for a version report and 2 for a launch result. If the queue was nulled by
     * backToNative, or no instance is set, the entry is dropped without notice.
     */
    private static void setBinderActionData(int action, String... params) {
        try {
            BinderAction data = new BinderAction();
            data.setAction(action);
            data.setParams(params);
            if (sCurrentActivity.sBinderQueue != null) {
                sCurrentActivity.sBinderQueue.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cocos告诉java加载成功了
     */
    public static void gameLaunchComplete(int result) {
        LogUtil.e("gameLaunchComplete:" + result);
        try {
            synchronized (CocosActivity.class) {
                // Same queue-or-call pattern as setGameCurrentVersion, with the int result stored
                // as a decimal string.
                if (sCurrentActivity.myBinder == null) {//未绑定服务
                    setBinderActionData(2, String.valueOf(result));
                    return;
                }
            }
            sCurrentActivity.myBinder.gameLaunchComplete(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前整个cocos游戏进入的类型(1:睡前故事 2:语文能力 3:数学能力 4:英文能力 5:星贝商城)
     */
    public static int appChooseGameType() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mGameType;
        }
        return 0;
    }

    /**
     * cocos获取Android的版本号
     */
    public static String getAppVersion() {
        return DeviceUtils.getVersionName();
    }

    /**
     * 是否显示星贝奖励弹框,始终返回false
     */
    public static boolean isShowStarAwardTip() {
        return false;
    }

    // 更新星贝弹框的显示状态,无操作
    public static void updateStarAwardTipStatus() {
    }

    /**
     * 返回进入任务的类型,点击入口游戏类型
     * 0：默认	1：首页侧边栏	2：K任务答题游戏	3：hover播放页游戏	4:精品专辑详情页游戏
     */
    public static int getEnterKSTaskSceneType() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.mEnterGameType;
        }
        return 0;
    }

    /**
     * cocos播放故事
     */
    public static void playStoryById(String storyId) {
        LogUtil.e("播放故事");
        try {
            sCurrentActivity.myBinder.showStoryPlay(storyId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    /**
     * 跳转商品详情页
     */
    public static void jumpToProductDetailPage(String productId) {
        try {
            sCurrentActivity.myBinder.jumpToProductDetailPage(productId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    /**
     * 添加故事到播放列表并开始播放
     */
    public static void addStoryToPlayList(String storyId) {
        try {
            sCurrentActivity.myBinder.addStoryToPlayList(storyId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }

    }

    /**
     * 获取答题所需信息
     * @return 答题信息,失败时为空串
     */
    public static String getAppToGameAnswerQuestionInfo() {
        String data = "";
        try {
            data = sCurrentActivity.myBinder.getAppToGameAnswerQuestionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 震动反馈
     */
    public static void doVibrate() {
        Cocos2dxHelper.vibrate(0.5f);
    }

    /**
     * Runs backToNative in every case, including when the id is skipped. Only RemoteException is
     * caught, so any other exception leaves after the teardown.
     */
    public static void showGameGuideArrow(String id) {
        //只处理非空的数字id
        try {
            if (!TextUtils.isEmpty(id) && NumberUtils.isNumber(id)) {
                sCurrentActivity.myBinder.showGameGuideArrow(Integer.valueOf(id));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    /***
     * 跳转到Native的详情页面
     * @param url //url 支持两种格式：1> 故事：  storyId  2> 专辑：  albumId  例如 1234(storyId) 例如 albums1234(albumId)
     */
    public static void gameJumpToNativeDetailPage(String url) {
        try {
            // An empty url skips the binder call but still closes the game in finally.
            if (!TextUtils.isEmpty(url)) {
                sCurrentActivity.myBinder.gameJumpToNativeDetailPage(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            backToNative();
        }
    }

    /**
     * Created lazily on the first recording request and kept static across calls, so its last
     * result stays readable through getRecordServerAudioUrl.
     */
    private static GameRecordVoiceHelper sRecordVoiceHelper;
    /**
     * Holds the last limit passed to recordAudioUploadOssServer. The value "-1" means no request
     * has been made yet, and onRequestPermissionsResult uses it to decide whether to retry after a
     * grant.
     */
    private static String sLimitSecs = "-1";
    /**
     * Request code that ties the permission request below to onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_PERMISSION = 10;

    /**
     * cocos录音并上传服务器
     *
     * @param params limitSecs 录音支持最大的限制
     */
    public static void recordAudioUploadOssServer(String params) {
        LogUtil.e("recordAudioUploadOssServer before:" + params);
        // Stored before the permission check so a later grant can replay the call with the same
        // limit.
        sLimitSecs = params;
        boolean hasRecordVoicePermission = DeviceUtils.checkPermission(Cocos2dxActivity.getContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasFilePermission = DeviceUtils.checkPermission(Cocos2dxActivity.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (sRecordVoiceHelper == null) {
            sRecordVoiceHelper = new GameRecordVoiceHelper(Cocos2dxActivity.getContext());
        }
        // Recording needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. If either is missing, both
        // are requested together and recording resumes from onRequestPermissionsResult.
        if (hasRecordVoicePermission & hasFilePermission) {
            sRecordVoiceHelper.startRecorder(GameRecordVoiceHelper.getValue(params));
            LogUtil.e("recordAudioUploadOssServer:  已获得权限 ");
        } else {
            // 去申请权限
            LogUtil.e("recordAudioUploadOssServer:  去申请权限 ");
            ActivityCompat.requestPermissions((Activity) Cocos2dxActivity.getContext(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_PERMISSION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10 is handled; results for other codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PERMISSION:
                // Every requested permission must be granted.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    Log.e(TAG, "onRequestPermissionsResult: success grantLength= " + grantResults.length);
                    // Re-enters recordAudioUploadOssServer, which now finds both permissions
                    // granted and starts the recorder with the saved limit.
                    if (!"-1".equals(sLimitSecs)) {
                        recordAudioUploadOssServer(sLimitSecs);
                    }
                } else {
                    Log.e(TAG, "onRequestPermissionsResult: failed ");
                    // On denial the helper is marked with error 4001 and its result string is sent
                    // to the script engine. evalString has to run on the GL thread, so the call
                    // goes through runOnGLThread.
                    if (sRecordVoiceHelper != null) {
                        //权限关闭的话，直接回调
                        sRecordVoiceHelper.setErrcode(4001, "");
                        final String result = sRecordVoiceHelper.getRecordServerAudioUrl();
                        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result is spliced between single quotes into the script, so
                                // it reaches checkNativeToJavascriptCallback as a string literal.
                                Cocos2dxJavascriptJavaBridge.evalString("require(\"NativeUtil\").checkNativeToJavascriptCallback('" + result + "')");
                            }
                        });
                    }
                }
        }
    }

    /**
     * Returns true only if every entry is PERMISSION_GRANTED. An empty array also yields true,
     * which is why the caller checks the length first.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 游戏提示App开启权限操作
     *
     * @param params App开启权限的类型: 1 为麦克风
     */
    public static void gameNotificationNativeResponseRst(String params) {
        LogUtil.e(TAG, "gameNotificationNativeResponseRst: " + params);
        // The params value is only logged. The runtime permission settings page opens with request
        // code VALUE_INPUT_PERMISSION_SETTING whatever type is passed.
        RuntimeSettingPage runtimeSettingPage = new RuntimeSettingPage(new ContextSource(Cocos2dxActivity.getContext()));
        runtimeSettingPage.start(VALUE_INPUT_PERMISSION_SETTING);
    }


    private static final int VALUE_INPUT_PERMISSION_SETTING = 2;

    /**
     * 返回服务器响应的结果
     */
    public static String getRecordServerAudioUrl() {
        // Returns "{}" when no recording was ever requested, otherwise the helper's stored result.
        if (sRecordVoiceHelper != null) {
            return sRecordVoiceHelper.getRecordServerAudioUrl();
        }
        return "{}";
    }

    public static String getAppId() {
        String appId = "";
        try {
            // An empty string is returned if there is no instance or the binder call fails.
            appId = sCurrentActivity.myBinder.getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first so that reports made before the service connects have somewhere to go.
        sBinderQueue = new LinkedList<>();
        Intent intent = getIntent();
        mHttpToken = intent.getStringExtra("httpToken");
        mUserName = intent.getStringExtra("userName");
        mUserPicURL = intent.getStringExtra("userPicURL");
        mUserId = intent.getStringExtra("userId");
        mDevId = intent.getStringExtra("devId");
        mGameType = intent.getIntExtra("gameType", 0);
        mEnterGameType = intent.getIntExtra("enterGameType", 0);
        // A missing extra defaults to 3, the release environment. The mapping is 0 tapi, 1 dapi, 2
        // gapi, 3 api and 4 testapi; any other value keeps the api default set just before, so 9
        // gives "api".
        int app_env = intent.getIntExtra("app_env", 3);
        LogUtil.e("get app_env=" + app_env + "   " + mDevId);
        // Published before super.onCreate runs, so the fields above are already set when static
        // entry points read them.
        sCurrentActivity = CocosActivity.this;
        mGameEnv = GAME_ENV_API;
        if (app_env == 0) {//tapi
            mGameEnv = GAME_ENV_TAPI;
        } else if (app_env == 1) {//dapi
            mGameEnv = GAME_ENV_DAPI;
        } else if (app_env == 2) {//gapi
            mGameEnv = GAME_ENV_GAPI;
        } else if (app_env == 3) {//api
            mGameEnv = GAME_ENV_API;
        } else if (app_env == 4) {//testapi
            mGameEnv = GAME_ENV_TESTAPI;
        }
        // Called last so that all fields and the environment are in place before the base class
        // initialises.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, not only on exit, so listeners hear whenever the game screen
        // leaves the foreground.
        BusProvider.getInstance().post(new QuitGameEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().post(new QuitGameEvent());
        // Ends the whole current process after posting the quit event; anything else running in
        // this process ends with it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser below asks for 5-6-5 RGB, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Binding starts here as the view is created, so the connection may complete after the
        // game has begun reporting; the queue covers that gap.
        bindMainService();//绑定通信服务业务
        return glSurfaceView;
    }

    /**
     * 绑定mainService
     *
     */
    private void bindMainService() {
        try {
            Intent mainActIntent = new Intent();
            // Resolves the service by this action within the app's own package, then converts it
            // to an explicit intent, because bindService rejects implicit intents.
            mainActIntent.setAction("android.intent.action.AIDLService");
            mainActIntent.setPackage(getPackageName());
            Intent intent = getExplicitIntent(this, mainActIntent);
            // If resolution fails, nothing is bound; myBinder stays null and reports keep queuing
            // until backToNative clears them.
            if (intent != null) {
                intent = new Intent(intent);
                bindService(intent, mConnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless exactly one service matches, so zero or several matches both skip
     * binding. Otherwise it copies the intent and sets the matched package and class as its
     * component.
     */
    public Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;

    }

    public static native void closeCocos();
}
