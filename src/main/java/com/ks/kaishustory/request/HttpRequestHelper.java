package com.ks.kaishustory.request;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.utils.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.ks_base.R;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.io.File;

/**
 * Central map from the current build target to per-environment API, H5, share and agreement URLs.
 * Every getter reads the static buildTarget at call time, so results change after setBuildTarget.
 * Values a switch does not list fall through to that getter's final return.
 */
public class HttpRequestHelper {

    //正式包
    private static String NORMAL_SERVER_URL = "https://api.fableapp.example";
    private static String DEVELOP_SERVER_URL = "http://dapi.fableapp.example";//dev环境
    private static String NEWTEST_SERVER_URL = "http://testapi.fableapp.example";//新测试环境
    private static String TEST_SERVER_URL = "http://tapi.fableapp.example";//测试包(t环境)
    private static String TEST2_SERVER_URL = "http://tapi2.fableapp.example";//测试包(t环境)

    private static String GAMA_SERVER_URL = "http://gapi.fableapp.example";


    //分享的地址
    private static String TEST_SHARE_SERVER_URL = "https://shortlink.example/QbUb2u"; //测试分享地址
    private static String NOMAL_SHARE_SERVER_URL = "https://shortlink.example/JNVb6r"; //正式分享地址
    private static String GTEST_SHARE_SERVER_URL = "https://shortlink.example/VRbeIn"; //灰度分享地址

    public static final String USER_PRIVACY_URL = "https://weixin.fableapp.example" + "/frequent/staticPage/kspage/dialogPrivacy";
    public static final String TEST_USER_PRIVACY_URL = "https://tweixin.fableapp.example" + "/frequent/staticPage/mtest/dialogPrivacy";
    public static final String GAMA_USER_PRIVACY_URL = "https://gweixin.fableapp.example" + "/frequent/staticPage/gtest/dialogPrivacy";

    private static String TEST_SHARE_FREE_STORY_SERVER_URL = "https://tweixin.fableapp.example/mtest/sharePage"; //免费故事馆测试分享地址
    private static String NOMAL_SHARE_FREE_STORY_SERVER_URL = "https://weixin.fableapp.example/ksweb/sharePage"; //免费故事馆正式分享地址
    private static String GTEST_SHARE_FREE_STORY_SERVER_URL = "https://gweixin.fableapp.example/gtest/sharePage"; //灰度分享地址

    public static final String GAMA_SHARE_HOMEWORK_URL = "https://gweixin.fableapp.example/mp/oauth_dev" +
            "?appid=YOUR_WECHAT_APP_ID_TEST" +
            "&redirect_uri=https://tweixin.fableapp.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";

    //商城分享的baseurl
    private static String GAMMA_SHOPPINGSHAREPRODUCTURL = "https://gweixin.fableapp.example/";
    private static String TEST_SHOPPINGSHAREPRODUCTURL = "https://tweixin.fableapp.example/";
    private static String NOMAL_SHOPPINGSHAREPRODUCTURL = "https://weixin.fableapp.example/";


    private static final String GAMMA_MEMBER_PROBLEM_URL = "https://gweixin.fableapp.example/gtest/vipQA"; //预发环境，自动续费常见问题
    private static final String TEST_MEMBER_PROBLEM_URL = "https://tweixin.fableapp.example/mtest/vipQA";

    private static final String RELEASE_MEMBER_PROBLEM_URL = "https://weixin.fableapp.example/ksweb/vipQA"; //正式环境

    private static final String GAMMA_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://gweixin.fableapp.example/gtest/membershipAgreement?jumpId=monthlyPayment";    //自动续费协议
    private static final String TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://tweixin.fableapp.example/mtest/membershipAgreement?jumpId=monthlyPayment";

    private static final String RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://weixin.fableapp.example/ksweb/membershipAgreement?jumpId=monthlyPayment";

    private static final String GAMMA_MEMBER_CENTER_SHARE_URL = "https://gweixin.fableapp.example/gtest/sharePage?shareRouter=vipCenter";//预发环境 会员页面分享
    private static final String TEST_MEMBER_CENTER_SHARE_URL = "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=vipCenter";


    private static final String RELEASE_MEMBER_CENTER_SHARE_URL = "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=vipCenter"; //正式环境

    private static final String GAMMA_COUPEN_SHARE_URL = "https://gweixin.fableapp.example/gtest/sharePage?shareRouter=vipFriends";//预发环境 券礼包分享
    private static final String TEST_COUPEN_SHARE_URL = "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=vipFriends";


    private static final String RELEASE_COUPEN_SHARE_URL = "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=vipFriends"; //正式环境

    /**
     * 邀友解锁
     */
    public static final String TEST_INVITE_FRIENDSPAY_URL = "https://tweixin.fableapp.example/mtest/friendsPay";
    public static final String RELEASE_INVITE_FRIENDSPAY_URL = "https://weixin.fableapp.example/ksweb/friendsPay";
    public static final String GAMMA_INVITE_FRIENDSPAY_URL = "https://gweixin.fableapp.example/gtest/friendsPay";

    /**
     * 会员礼包链接
     */
    public static final String TEST_MINE_GIFT_PAGE = "https://tweixin.fableapp.example/mtest/vipGiftBag";
    public static final String GAMMA_MINE_GIFT_PAGE = "https://gweixin.fableapp.example/gtest/vipGiftBag";
    public static final String RELEASE_MINE_GIFT_PAGE = "http://weixin.fableapp.example/ksweb/vipGiftBag";

    /**
     * fmxly 地址
     */
    private static final String TEST_FMXLY_JOIN_GROUP_URL = "https://tweixin.fableapp.example/fmxlytest/";
    private static final String RELEASE_FMXLY_JOIN_GROUP_URL = "https://weixin.fableapp.example/fmxly/";
    private static final String GAMA_FMXLY_JOIN_GROUP_URL = "https://gweixin.fableapp.example/fmxlygtest/";

    public static final String TEST_HOME_CHANNEL_URL = "https://tweixin.fableapp.example/mtest/recommendedIp?groupId="; //频道地址
    public static final String RELEASE_HOME_CHANNEL_URL = "https://weixin.fableapp.example/ksweb/recommendedIp?groupId="; //频道地址
    public static final String GAMA_HOME_CHANNEL_URL = "https://gweixin.fableapp.example/gtest/recommendedIp?groupId="; //频道地址

    /**
     * fmxly 提交作业
     */
    public static final String TEST_SHARE_HOMEWORK_URL = "https://tweixin.fableapp.example/mp/oauth_dev" +
            "?appid=YOUR_WECHAT_APP_ID_TEST" +
            "&redirect_uri=https://tweixin.fableapp.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";
    public static final String RELEASE_SHARE_HOMEWORK_URL = "https://weixin.fableapp.example/mp/oauth_dev" +
            "?appid=YOUR_WECHAT_APP_ID_TEST" +
            "&redirect_uri=https://tweixin.fableapp.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";
    public static final String TARGET_SHAREPAGE = "sharePage";
    public static final String TARGET_JOINGROUP = "joinGroup";
    /**
     * Test and new-test return the test app ID. Develop, gamma, release and any unlisted value
     * return the release app ID.
     */
    public static String getPublicAppID(){
       switch (buildTarget){
           case ENVIRONMENT_DEVELOP:
               return "YOUR_WECHAT_APP_ID_RELEASE";
           case ENVIRONMENT_TEST:
               return "YOUR_WECHAT_APP_ID_TEST";
           case ENVIRONMENT_NEW_TEST:
               return "YOUR_WECHAT_APP_ID_TEST";
           case ENVIRONMENT_GAMMA:
               return "YOUR_WECHAT_APP_ID_RELEASE";
           case ENVIRONMENT_RELEASE:
               return "YOUR_WECHAT_APP_ID_RELEASE";
       }
       return "YOUR_WECHAT_APP_ID_RELEASE";

    }



    /**
     * These ints are the switch keys used by every getter below. ENVIRONMENT_TEST2 (5) is matched
     * by no switch here, so it always gets each getter's fallback value.
     */
    public static final int ENVIRONMENT_TEST = 0;//测试环境地址
    public static final int ENVIRONMENT_DEVELOP = 1;//dev环境地址
    public static final int ENVIRONMENT_GAMMA = 2;//预发环境
    public static final int ENVIRONMENT_RELEASE = 3;//线上地址
    public static final int ENVIRONMENT_NEW_TEST = 4;//新测试环境

    public static final int ENVIRONMENT_TEST2 = 5;//测试环境地址
    /**
     * Starts as ENVIRONMENT_RELEASE and keeps that value until setBuildTarget is called with a
     * different value.
     */
    private static int buildTarget = ENVIRONMENT_RELEASE;
    public static int getBuildTarget(){
        return buildTarget;
    }

    /**
     * Passing the current value again does nothing, so the Retrofit clients are rebuilt only on a
     * real change.
     */
    public static void setBuildTarget(int buildTargetTemp) {
        if (buildTarget != buildTargetTemp){
            // Assigned before the two rebuild calls, so anything that reads the target during the
            // rebuild sees the new value.
            buildTarget = buildTargetTemp;
            //更新retrofit的配置
            KsApiManager.getInstance().initRetrofit();
            KsShoppingApiManager.getInstance().initRetrofit();
        }
    }

    /**
     * The API base URL comes from HttpConfigHelper for the current target, not from the constants
     * in this class.
     */
    public static String getRequestUrl() {
        return HttpConfigHelper.getRequestUrl(buildTarget);
    }

    /**
     * Develop is not listed here, so it gets the release share address, as it does in most getters
     * that have no ENVIRONMENT_DEVELOP case.
     */
    public static String getH5ShareRequestUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return TEST_SHARE_SERVER_URL;
            case ENVIRONMENT_GAMMA:
                return GTEST_SHARE_SERVER_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_SHARE_SERVER_URL;
            case ENVIRONMENT_RELEASE:
                return NOMAL_SHARE_SERVER_URL;
        }
        return NOMAL_SHARE_SERVER_URL;
    }
    /**
     * 隐私策略的链接
     */
    public static String getUserProvacyURL() {
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_USER_PRIVACY_URL;
            case ENVIRONMENT_GAMMA:
                return GAMA_USER_PRIVACY_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_USER_PRIVACY_URL;
            case ENVIRONMENT_RELEASE:
                return USER_PRIVACY_URL;
        }
        return USER_PRIVACY_URL;
    }
    public static String getH5FreeStoryRequestUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return TEST_SHARE_FREE_STORY_SERVER_URL;
            case ENVIRONMENT_GAMMA:
                return GTEST_SHARE_FREE_STORY_SERVER_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_SHARE_FREE_STORY_SERVER_URL;
            case ENVIRONMENT_RELEASE:
                return NOMAL_SHARE_FREE_STORY_SERVER_URL;
        }
        return NOMAL_SHARE_FREE_STORY_SERVER_URL;
    }

    /**
     * 自运营商品分享的baseUrl
     */
    public static String getShoppingShareRequestBaseUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return TEST_SHOPPINGSHAREPRODUCTURL;
            case ENVIRONMENT_GAMMA:
                return GAMMA_SHOPPINGSHAREPRODUCTURL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_SHOPPINGSHAREPRODUCTURL;
            case ENVIRONMENT_RELEASE:
                return NOMAL_SHOPPINGSHAREPRODUCTURL;
        }
        return NOMAL_SHOPPINGSHAREPRODUCTURL;
    }

    /**
     * 商城服务协议
     */
    public static String getShoppingServiceUrl() {
        // These are relative paths with no leading slash. The base URLs from
        // getShoppingShareRequestBaseUrl end in "/", so joining the two gives a single separator.
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return  "frequent/staticPage/mtest/mallAgreement";
            case ENVIRONMENT_GAMMA:
                return  "frequent/staticPage/gtest/mallAgreement";
            case ENVIRONMENT_NEW_TEST:
                return  "frequent/staticPage/mtest/mallAgreement";
            case ENVIRONMENT_RELEASE:
                return "frequent/staticPage/kspage/mallAgreement";
        }
        return "frequent/staticPage/kspage/mallAgreement";
    }

    /**
     * 券礼包分享
     */
    public static String getCouponGiftShareUrl() {
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return  TEST_COUPEN_SHARE_URL;
            case ENVIRONMENT_GAMMA:
                return  GAMMA_COUPEN_SHARE_URL;
            case ENVIRONMENT_NEW_TEST:
                return  TEST_COUPEN_SHARE_URL;
            case ENVIRONMENT_RELEASE:
                return  RELEASE_COUPEN_SHARE_URL;
        }
        return RELEASE_COUPEN_SHARE_URL;
    }

    /**
     * 获取会员中心分享
     */
    public static String getH5MemberCenterShareUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return TEST_MEMBER_CENTER_SHARE_URL;
            case ENVIRONMENT_GAMMA:
                return GAMMA_MEMBER_CENTER_SHARE_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_MEMBER_CENTER_SHARE_URL;
            case ENVIRONMENT_RELEASE:
                return RELEASE_MEMBER_CENTER_SHARE_URL;
        }
        return NOMAL_SHARE_FREE_STORY_SERVER_URL;
    }

    /**
     * vip详情页的链接
     */
    public static String getH5VipDeatailShareRequestUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return "https://tm.fableapp.example/mtest/detailPage";
            case ENVIRONMENT_GAMMA:
                return "https://gm.fableapp.example/gtest/detailPage";
            case ENVIRONMENT_NEW_TEST:
                return "https://tm.fableapp.example/mtest/detailPage";
            case ENVIRONMENT_RELEASE:
                return "https://m.fableapp.example/detailPage";
        }
        return "https://m.fableapp.example/detailPage";
    }

    /**
     * 获取在线客服地址
     */
    public static String getCustomerServiceUrl() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return "http://t.shortlink.example/t/3YRzii";
            case ENVIRONMENT_GAMMA:
                return "http://g.shortlink.example/g/7bI3Yz";
            case ENVIRONMENT_NEW_TEST:
                return "http://t.shortlink.example/t/3YRzii";
            case ENVIRONMENT_RELEASE:
                return "https://shortlink.example/zEJbq2";
        }
        return "https://shortlink.example/zEJbq2";
    }

    /**
     * 会员权益分享
     */
    public static String getH5MemberBenefitShareRequestUrl(String shareRouter) {
        // shareRouter is appended as is, with no URL encoding. A null argument becomes the text
        // "null" in the query.
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=" + shareRouter;
            case ENVIRONMENT_GAMMA:
                return "https://gweixin.fableapp.example/gtest/sharePage?shareRouter=" + shareRouter;
            case ENVIRONMENT_NEW_TEST:
                return "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=" + shareRouter;
            case ENVIRONMENT_RELEASE:
                return "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=" + shareRouter;
        }
        return "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=" + shareRouter;
    }

    /**
     * fmxly 路径拼接
     * @param path
     */
    public static String getFMXLYTargetH5Url(String path) {
        // The environment bases end in "/", so path should not start with "/". For example,
        // "joinGroup" on release gives ".../fmxly/joinGroup". A null path is appended as "null".
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return TEST_FMXLY_JOIN_GROUP_URL + path;
            case ENVIRONMENT_GAMMA:
                return GAMA_FMXLY_JOIN_GROUP_URL + path;
            case ENVIRONMENT_NEW_TEST:
                return TEST_FMXLY_JOIN_GROUP_URL + path;
            case ENVIRONMENT_RELEASE:
                return RELEASE_FMXLY_JOIN_GROUP_URL + path;
        }
        return NOMAL_SHARE_FREE_STORY_SERVER_URL + path;

    }

    /**
     * fmxly 公告详情h5
     * */
    public static String getNoticeDetailUrl(){
        // Unlike the share getters, develop is grouped with test here and in the next few getters.
        switch (buildTarget){
            case ENVIRONMENT_TEST:
            case ENVIRONMENT_DEVELOP:
                return "https://tweixin.fableapp.example/fmxlytest/noticeDetail";
            case ENVIRONMENT_GAMMA:
                return "https://gweixin.fableapp.example/fmxlygtest/noticeDetail";
            case ENVIRONMENT_NEW_TEST:
                return "https://tweixin.fableapp.example/fmxlytest/noticeDetail";
            case ENVIRONMENT_RELEASE:
                return "https://weixin.fableapp.example/fmxly/noticeDetail";
        }
        return "https://weixin.fableapp.example/fmxly/noticeDetail";
    }

    /**
     * fmxly 常见问题
     */
    public static String getCommonProblem() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
            case ENVIRONMENT_DEVELOP:
                return "https://tweixin.fableapp.example/fmxlytest/commonProblem";
            case ENVIRONMENT_GAMMA:
                return "https://gweixin.fableapp.example/fmxlygtest/commonProblem";
            case ENVIRONMENT_NEW_TEST:
                return "https://tweixin.fableapp.example/fmxlytest/commonProblem";
            case ENVIRONMENT_RELEASE:
                return "https://weixin.fableapp.example/fmxly/commonProblem";
        }
        return "https://weixin.fableapp.example/fmxly/commonProblem";
    }

    /**
     * Returns 1 for test, develop and new-test, and 0 for gamma, release and anything else. It is
     * keyed only on the build target.
     */
    public static int getSmallProgram() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
            case ENVIRONMENT_DEVELOP:
                return 1;
            case ENVIRONMENT_GAMMA:
                return 0;
            case ENVIRONMENT_NEW_TEST:
                return 1;
            case ENVIRONMENT_RELEASE:
                return 0;
        }
        return 0;
    }

    /**
     * Each value ends in "/", so callers can append the next path segment directly.
     */
    public static String getOauthString() {
        switch (buildTarget){
            case ENVIRONMENT_TEST:
                return "oauth_test/";
            case ENVIRONMENT_GAMMA:
                return "oauth_gamma/";
            case ENVIRONMENT_NEW_TEST:
                return "oauth_test/";
            case ENVIRONMENT_RELEASE:
                return "oauth/";
        }
        return "oauth/";
    }


    /**
     * vip问题h5地址
     */
    public static String getMemberProblemUrl() {
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
            case ENVIRONMENT_DEVELOP:
                return TEST_MEMBER_PROBLEM_URL;
            case ENVIRONMENT_GAMMA:
                return GAMMA_MEMBER_PROBLEM_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_MEMBER_PROBLEM_URL;
            case ENVIRONMENT_RELEASE:
                return RELEASE_MEMBER_PROBLEM_URL;
            default:
                return RELEASE_MEMBER_PROBLEM_URL;
        }

    }

    /**
     * 会员自动续费协议链接
     */
    public static String getMemberAutoChargeProtocolUrl() {
        switch (buildTarget) {
            case ENVIRONMENT_DEVELOP:
            case ENVIRONMENT_TEST:
                return TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
            case ENVIRONMENT_GAMMA:
                return GAMMA_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
            case ENVIRONMENT_NEW_TEST:
                return TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
            case ENVIRONMENT_RELEASE:
                return RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
        }
        return RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
    }

    /**
     * 邀友付链接
     */
    public static String getInviteFriendsToPayUrl() {
        // Only test and develop get the test page, and gamma gets its own. ENVIRONMENT_NEW_TEST
        // falls into the release branch here, unlike most getters above.
        if (buildTarget == HttpRequestHelper.ENVIRONMENT_TEST ||buildTarget == HttpRequestHelper.ENVIRONMENT_DEVELOP){//测试环本
            return HttpRequestHelper.TEST_INVITE_FRIENDSPAY_URL;
        }else if (buildTarget == HttpRequestHelper.ENVIRONMENT_GAMMA){
            return HttpRequestHelper.GAMMA_INVITE_FRIENDSPAY_URL;
        } else{//正式环本
            return HttpRequestHelper.RELEASE_INVITE_FRIENDSPAY_URL;
        }
    }


    /**
     * 获取热更新的key
     */
    public static String getCodePushKey() {

        // The initial null is always replaced, because every branch, including default, assigns a
        // key.
        String key = null;

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                key = KsApplication.getContext().getString(R.string.code_push_test);
                break;
            // Develop has its own hot-update key, while new-test shares the test key. Any unlisted
            // target gets the production key.
            case ENVIRONMENT_DEVELOP:
                key = KsApplication.getContext().getString(R.string.code_push_dev);
                break;
            case ENVIRONMENT_GAMMA:
                key = KsApplication.getContext().getString(R.string.code_push_gamma);
                break;
            case ENVIRONMENT_RELEASE:
                key = KsApplication.getContext().getString(R.string.code_push_production);
                break;
            case ENVIRONMENT_NEW_TEST:
                key = KsApplication.getContext().getString(R.string.code_push_test);
                break;
            default:
                key = KsApplication.getContext().getString(R.string.code_push_production);
                break;

        }

        return key;
    }
    /**
     * h5频道地址
     */
    public static String getH5ChannelUrl() {
        // Only test, gamma and release are listed. Develop and new-test get the release channel
        // URL.
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_HOME_CHANNEL_URL;
            case ENVIRONMENT_GAMMA:
                return GAMA_HOME_CHANNEL_URL;
            case ENVIRONMENT_RELEASE:
                return RELEASE_HOME_CHANNEL_URL;

        }
        return RELEASE_HOME_CHANNEL_URL;
    }


    /**
     * 领取礼包的地址
     */
    public static String getReceiveGiftUrl() {
        // Like the channel URL, develop and new-test fall through to the release gift page.
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_MINE_GIFT_PAGE;
            case ENVIRONMENT_GAMMA:
                return GAMMA_MINE_GIFT_PAGE;
            case ENVIRONMENT_RELEASE:
                return RELEASE_MINE_GIFT_PAGE;

        }
        return RELEASE_MINE_GIFT_PAGE;
    }

    /**
     * 成长中心地址
     */
    public static String getGroupUpCenterUrl(String code) {

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/mtest/main?code=" + code;
            case ENVIRONMENT_GAMMA:
                return GAMMA_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/gtest/main?code=" + code;
            case ENVIRONMENT_RELEASE:
                return NOMAL_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/kspage/main?code=" + code;

        }
        return RELEASE_MINE_GIFT_PAGE;
    }
    /**
     * When the user is not logged in, this posts a SuspendLoginActivityEvent on the bus and
     * returns false. Callers should stop the action when they get false, since the event handles
     * the login prompt.
     */
    public static boolean isCanRequestWithJump() {
        if (UserInfoCenterBridge.isLogined()) {
            return true;
        } else {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return false;
        }
    }


    /**
     * Downloads into <cache dir>/<dir>/<last URL segment> and reports through fileCallBack. A null
     * or empty URL returns at once, and no callback fires.
     */
    public static void downloadFile(Context context, String downloadUrl, String dir, FileCallBack fileCallBack){
        if(TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // getExternalCacheDir can return null when external storage is unavailable. In that case
        // the app-private internal cache is used instead.
        File externalFilesDir = context.getExternalCacheDir();
        if (externalFilesDir == null){
            externalFilesDir = context.getCacheDir();
        }

        File file = new File(externalFilesDir.getAbsolutePath(), dir);
        if(!file.exists()){
            // mkdir creates only the last level, so dir must be a single segment or its parent
            // must already exist. The return value is ignored.
            file.mkdir();
        }

        File destFile = new File(file.getAbsolutePath() + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        if(destFile.exists()){
            // An earlier file with the same name is removed first, so the callback never receives
            // the stale copy.
            destFile.delete();
        }

        // The constructor's URL is a fixed constant that is never derived from downloadUrl. The
        // real address is passed separately to downloadFile below.
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
                // fileCallBack may be null. In that case progress, completion and errors are
                // silently dropped.
                if(fileCallBack != null) {
                    fileCallBack.inProgress(progress);
                }

            }

            @Override
            public void onFinishDownload(File sourceFile) {
                if(fileCallBack != null){
                    fileCallBack.onResponse(sourceFile);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(fileCallBack != null){
                    fileCallBack.onError(e);
                }
            }
        });
        // The directory and the bare file name are passed separately. The name is
        // destFile.getName(), not the full path.
        downloadHelper.downloadFile(downloadUrl, file.getAbsolutePath(), destFile.getName());
    }

    /**
     * 下载录音文件
     * @param context
     * @param downloadUrl
     * @param recordItemType
     * @param recordId
     * @param fileCallBack
     */
    public static void downloadBanduFile(Context context, String downloadUrl, int recordItemType, int recordId, FileCallBack fileCallBack){
        // Same flow as downloadFile, but the target directory is built from recordItemType and
        // recordId. An empty URL returns without any callback.
        if(TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        String file = BanduRecordFileDirUtil.createRecordItemDir(context, recordItemType, recordId);
        // The file name is derived from the last URL segment in the same way as downloadFile. For
        // example, ".../rec/42.aac" gives <record dir>/42.aac. A URL without "/" throws here too.
        File destFile = new File(file + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        if(destFile.exists()) {
            destFile.delete();
        }

        // The same fixed constructor URL is used here. The recording itself is fetched from
        // downloadUrl through the call below.
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
                if(fileCallBack != null) {
                    fileCallBack.inProgress(progress);
                }

            }

            @Override
            public void onFinishDownload(File sourceFile) {
                if(fileCallBack != null){
                    fileCallBack.onResponse(sourceFile);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(fileCallBack != null){
                    fileCallBack.onError(e);
                }

            }
        });
        // file is already a path string from BanduRecordFileDirUtil, so it is passed directly
        // without getAbsolutePath.
        downloadHelper.downloadFile(downloadUrl, file, destFile.getName());
    }
}
