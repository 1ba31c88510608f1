/*
 * Resolves environment-specific API hosts, page links and keys, and sends the app's JSON API calls
 * over one shared OkHttp client. The static buildTarget drives every URL getter through a switch
 * or if-chain whose fallback is the release value. Changing buildTarget through setBuildTarget
 * also rebuilds two Retrofit managers. Each request method fills an insertion-ordered map and
 * hands it to get (query string) or post (JSON body); both resolve the path with buildUrl and go
 * through send, which checks the network, adds shared headers, enqueues the call and reports the
 * outcome to the callback on the main thread. Two download helpers pick a local target file and
 * forward DownloadHelper events to a FileCallBack.
 */
package com.ks.kaishustory.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CreatAblumListItemBean;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.request.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.ks_base.R;
import com.ks.userinfocenter.UserInfoCenterBridge;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static members, so all of its state is process-wide: the selected environment in
 * buildTarget, the lazily built sRequestClient and the main-thread sMainHandler. No instance is
 * ever needed to call anything here.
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
    /**
     * Short share links returned by getH5ShareRequestUrl. TEST and NEW_TEST share the test link,
     * GAMMA gets the gray link, and every other target, DEVELOP and TEST2 included, gets the
     * release link.
     */
    private static String NOMAL_SHARE_SERVER_URL = "https://shortlink.example/JNVb6r"; //正式分享地址
    private static String GTEST_SHARE_SERVER_URL = "https://shortlink.example/VRbeIn"; //灰度分享地址

    /**
     * Complete privacy page URLs, each joined from host and path when the class loads.
     * getUserProvacyURL chooses among them, and they are public so other code can read a fixed one
     * directly.
     */
    public static final String USER_PRIVACY_URL = "https://weixin.fableapp.example" + "/frequent/staticPage/kspage/dialogPrivacy";
    public static final String TEST_USER_PRIVACY_URL = "https://tweixin.fableapp.example" + "/frequent/staticPage/mtest/dialogPrivacy";
    public static final String GAMA_USER_PRIVACY_URL = "https://gweixin.fableapp.example" + "/frequent/staticPage/gtest/dialogPrivacy";

    /**
     * Free story share pages, chosen by getH5FreeStoryRequestUrl with the same TEST/NEW_TEST,
     * GAMMA and release split as the short share links.
     */
    private static String TEST_SHARE_FREE_STORY_SERVER_URL = "https://tweixin.fableapp.example/mtest/sharePage"; //免费故事馆测试分享地址
    private static String NOMAL_SHARE_FREE_STORY_SERVER_URL = "https://weixin.fableapp.example/ksweb/sharePage"; //免费故事馆正式分享地址
    private static String GTEST_SHARE_FREE_STORY_SERVER_URL = "https://gweixin.fableapp.example/gtest/sharePage"; //灰度分享地址

    /**
     * The value ends with an empty custom= parameter, so a caller concatenates its own value
     * straight onto the string to fill that parameter. Anything appended is not URL-encoded here.
     */
    public static final String GAMA_SHARE_HOMEWORK_URL = "https://gweixin.fableapp.example/mp/oauth_dev" +
            "?appid=YOUR_WECHAT_APP_ID_TEST" +
            "&redirect_uri=https://tweixin.fableapp.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";

    //商城分享的baseurl
    private static String GAMMA_SHOPPINGSHAREPRODUCTURL = "https://gweixin.fableapp.example/";
    /**
     * The shop share base URLs end with a slash, so relative paths without a leading slash can be
     * appended directly. getGroupUpCenterUrl does this, and the relative path from
     * getShoppingServiceUrl has the same shape.
     */
    private static String TEST_SHOPPINGSHAREPRODUCTURL = "https://tweixin.fableapp.example/";
    private static String NOMAL_SHOPPINGSHAREPRODUCTURL = "https://weixin.fableapp.example/";


    /**
     * FAQ pages for the member auto-renewal, chosen by getMemberProblemUrl. DEVELOP and TEST both
     * use the test page there.
     */
    private static final String GAMMA_MEMBER_PROBLEM_URL = "https://gweixin.fableapp.example/gtest/vipQA"; //预发环境，自动续费常见问题
    private static final String TEST_MEMBER_PROBLEM_URL = "https://tweixin.fableapp.example/mtest/vipQA";

    private static final String RELEASE_MEMBER_PROBLEM_URL = "https://weixin.fableapp.example/ksweb/vipQA"; //正式环境

    /**
     * Auto-renewal agreement pages. They already carry a jumpId query parameter, so anything
     * appended must begin with '&' rather than '?'.
     */
    private static final String GAMMA_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://gweixin.fableapp.example/gtest/membershipAgreement?jumpId=monthlyPayment";    //自动续费协议
    private static final String TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://tweixin.fableapp.example/mtest/membershipAgreement?jumpId=monthlyPayment";

    private static final String RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://weixin.fableapp.example/ksweb/membershipAgreement?jumpId=monthlyPayment";

    /**
     * Member center share pages, chosen by getH5MemberCenterShareUrl. The shareRouter value is
     * fixed in the constant instead of being passed in as getH5MemberBenefitShareRequestUrl does.
     */
    private static final String GAMMA_MEMBER_CENTER_SHARE_URL = "https://gweixin.fableapp.example/gtest/sharePage?shareRouter=vipCenter";//预发环境 会员页面分享
    private static final String TEST_MEMBER_CENTER_SHARE_URL = "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=vipCenter";


    private static final String RELEASE_MEMBER_CENTER_SHARE_URL = "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=vipCenter"; //正式环境

    /**
     * Coupon gift share pages, chosen by getCouponGiftShareUrl. They share the sharePage route and
     * differ from the member center links only in the shareRouter value.
     */
    private static final String GAMMA_COUPEN_SHARE_URL = "https://gweixin.fableapp.example/gtest/sharePage?shareRouter=vipFriends";//预发环境 券礼包分享
    private static final String TEST_COUPEN_SHARE_URL = "https://tweixin.fableapp.example/mtest/sharePage?shareRouter=vipFriends";


    private static final String RELEASE_COUPEN_SHARE_URL = "https://weixin.fableapp.example/ksweb/sharePage?shareRouter=vipFriends"; //正式环境

    /**
     * 邀友解锁
     */
    public static final String TEST_INVITE_FRIENDSPAY_URL = "https://tweixin.fableapp.example/mtest/friendsPay";
    /**
     * Public so callers can read them directly. getInviteFriendsToPayUrl picks among them with an
     * if-chain instead of a switch.
     */
    public static final String RELEASE_INVITE_FRIENDSPAY_URL = "https://weixin.fableapp.example/ksweb/friendsPay";
    public static final String GAMMA_INVITE_FRIENDSPAY_URL = "https://gweixin.fableapp.example/gtest/friendsPay";

    /**
     * 会员礼包链接
     */
    public static final String TEST_MINE_GIFT_PAGE = "https://tweixin.fableapp.example/mtest/vipGiftBag";
    /**
     * Gift page links, chosen by getReceiveGiftUrl. That getter has no NEW_TEST or DEVELOP case,
     * so those targets get the release page.
     */
    public static final String GAMMA_MINE_GIFT_PAGE = "https://gweixin.fableapp.example/gtest/vipGiftBag";
    public static final String RELEASE_MINE_GIFT_PAGE = "http://weixin.fableapp.example/ksweb/vipGiftBag";

    /**
     * fmxly 地址
     */
    private static final String TEST_FMXLY_JOIN_GROUP_URL = "https://tweixin.fableapp.example/fmxlytest/";
    /**
     * These bases end with a slash, and getFMXLYTargetH5Url appends its path argument directly. A
     * path that starts with '/' would therefore produce a double slash.
     */
    private static final String RELEASE_FMXLY_JOIN_GROUP_URL = "https://weixin.fableapp.example/fmxly/";
    private static final String GAMA_FMXLY_JOIN_GROUP_URL = "https://gweixin.fableapp.example/fmxlygtest/";

    /**
     * Each ends with "groupId=", so the caller appends the group id right after the string
     * returned by getH5ChannelUrl.
     */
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
    /**
     * Same shape as the test variant: a fixed app id, a redirect target and an empty trailing
     * custom= parameter for the caller to fill by concatenation.
     */
    public static final String RELEASE_SHARE_HOMEWORK_URL = "https://weixin.fableapp.example/mp/oauth_dev" +
            "?appid=YOUR_WECHAT_APP_ID_RELEASE" +
            "&redirect_uri=https://weixin.fableapp.example/fmxly/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";
    public static final String TARGET_SHAREPAGE = "sharePage";
    public static final String TARGET_JOINGROUP = "joinGroup";
    /**
     * DEVELOP, GAMMA and RELEASE map to the release app id, TEST and NEW_TEST to the test one.
     * TEST2 and any unknown value reach the final return, which is also the release id.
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
     * These ints are the only values buildTarget is compared against. They are plain ints, so
     * setBuildTarget accepts any number, and a value outside 0..5 takes the fallback branch of
     * every getter.
     */
    public static final int ENVIRONMENT_TEST = 0;//测试环境地址
    public static final int ENVIRONMENT_DEVELOP = 1;//dev环境地址
    public static final int ENVIRONMENT_GAMMA = 2;//预发环境
    public static final int ENVIRONMENT_RELEASE = 3;//线上地址
    public static final int ENVIRONMENT_NEW_TEST = 4;//新测试环境

    /**
     * No switch or if-chain in this class has a case for TEST2, so with this target every getter
     * returns its fallback, which is the release value in each case.
     */
    public static final int ENVIRONMENT_TEST2 = 5;//测试环境地址
    /**
     * Starts at ENVIRONMENT_RELEASE, so code that never calls setBuildTarget talks to release
     * endpoints. It is changed only through setBuildTarget.
     */
    private static int buildTarget = ENVIRONMENT_RELEASE;
    /**
     * Returns the raw int. Callers that compare it should use the ENVIRONMENT_ constants above.
     */
    public static int getBuildTarget(){
        return buildTarget;
    }

    /**
     * Setting the current value again does nothing, so the Retrofit instances are rebuilt only on
     * a real change of environment.
     */
    public static void setBuildTarget(int buildTargetTemp) {
        if (buildTarget != buildTargetTemp){
            // The field is written before the managers are re-initialized, so any call to
            // getBuildTarget or getRequestUrl during that re-initialization already sees the new
            // environment.
            buildTarget = buildTargetTemp;
            //更新retrofit的配置
            KsApiManager.getInstance().initRetrofit();
            KsShoppingApiManager.getInstance().initRetrofit();
        }
    }

    /**
     * get and post both build their URLs through buildUrl, which calls this on every request. A
     * change of buildTarget therefore takes effect on the next call without rebuilding
     * sRequestClient.
     */
    public static String getRequestUrl() {
        return HttpConfigHelper.getRequestUrl(buildTarget);
    }

    /**
     * Same mapping as the privacy and free story getters: TEST and NEW_TEST get the test link,
     * GAMMA its own, and all remaining values fall to release.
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
    /**
     * Has no DEVELOP case, so a dev build shares the release free story page.
     */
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
        return RELEASE_MEMBER_CENTER_SHARE_URL;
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
        String local = HttpConfigHelper.getLocalServerUrl();
        if (local != null) {
            return local + "h5/help";
        }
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
        return RELEASE_FMXLY_JOIN_GROUP_URL + path;

    }

    /**
     * fmxly 公告详情h5
     * */
    public static String getNoticeDetailUrl(){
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
     * Returns 1 for TEST, DEVELOP and NEW_TEST and 0 for GAMMA, RELEASE and anything else. Callers
     * get an int flag, not a URL.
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
     * Returns a path segment that already ends in '/', so the caller can append the next segment
     * without adding a separator.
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

        // The null start value is always overwritten, because the switch has a default branch and
        // every branch assigns key before break.
        String key = null;

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                key = KsApplication.getContext().getString(R.string.code_push_test);
                break;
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
        String local = HttpConfigHelper.getLocalServerUrl();
        if (local != null) {
            return local + "h5/growthCenter?code=" + code;
        }
        // Each environment joins its shop base, which ends with '/', to a relative growth center
        // path. Only the middle folder changes between test, gamma and release.
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/mtest/main?code=" + code;
            case ENVIRONMENT_GAMMA:
                return GAMMA_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/gtest/main?code=" + code;
            case ENVIRONMENT_RELEASE:
                return NOMAL_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/kspage/main?code=" + code;

        }
        return NOMAL_SHOPPINGSHAREPRODUCTURL + "frequent/growthCenter/kspage/main?code=" + code;
    }
    /**
     * Besides answering, this method has a side effect: when no user is logged in it posts
     * SuspendLoginActivityEvent on the bus before returning false. Callers use the false result to
     * stop the action they were about to start.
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
     * Downloads into <cache>/<dir>/<last URL segment>, replacing any earlier copy, and reports
     * progress, the finished file or the error to fileCallBack. fileCallBack may be null, in which
     * case the download still runs silently.
     */
    public static void downloadFile(Context context, String downloadUrl, String dir, FileCallBack fileCallBack){
        // A null or empty URL returns at once and fileCallBack receives no call at all, so callers
        // cannot tell this case apart from a download that has not finished yet.
        if(TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // getExternalCacheDir can return null when shared storage is unavailable, so the app's
        // internal cache dir is used instead.
        File externalFilesDir = context.getExternalCacheDir();
        if (externalFilesDir == null){
            externalFilesDir = context.getCacheDir();
        }

        // mkdir creates only the last folder, so dir must be a single name or a path whose parent
        // folders already exist.
        File file = new File(externalFilesDir.getAbsolutePath(), dir);
        if(!file.exists()){
            file.mkdir();
        }

        // substring from the last '/' keeps the slash, so for a URL ending in /audio/a.mp3 the
        // file becomes <cache>/<dir>/a.mp3. Any query string after that slash stays in the name.
        File destFile = new File(file.getAbsolutePath() + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        // An old file with the same name is removed first, so the new download never mixes with a
        // leftover copy.
        if(destFile.exists()){
            destFile.delete();
        }

        // The constructor gets a fixed base URL, while the real address is passed to downloadFile
        // at the end. The listener forwards every event except onStartDownload.
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
                // Progress goes to inProgress unchanged; the null check lets callers pass no
                // callback.
                if(fileCallBack != null) {
                    fileCallBack.inProgress(progress);
                }

            }

            @Override
            public void onFinishDownload(File sourceFile) {
                if(fileCallBack != null){
                    // The File passed on is the one DownloadHelper reports, not destFile itself.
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
        // Directory and file name are passed separately, so DownloadHelper writes into file's
        // folder under destFile's name.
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
        if(TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // createRecordItemDir returns a String path, not a File, so the file name below is joined
        // by string concatenation.
        String file = BanduRecordFileDirUtil.createRecordItemDir(context, recordItemType, recordId);
        // The last URL segment keeps its leading '/', so a URL ending in /rec/v.aac becomes
        // <recordDir>/v.aac.
        File destFile = new File(file + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        if(destFile.exists()) {
            destFile.delete();
        }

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
        // Uses the String directory from createRecordItemDir directly as the target folder.
        downloadHelper.downloadFile(downloadUrl, file, destFile.getName());
    }

    /**
     * The action string becomes the last path segment, for example action "X" posts to
     * /userservice/ablum/X. The storys list is nested in the JSON body as an array.
     */
    public static boolean ablumAction(String ablumid, String ablumname, String action, List<StoryBean> storys, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        params.put("ablumname", ablumname);
        params.put("storys", storys);
        // Like every request method here, returns post's result: true once the call is queued,
        // false when there is no network.
        return post("/userservice/ablum/" + action, params, callback);
    }

    /**
     * Sends the master user id as a query parameter; a null id is dropped from the URL by get.
     */
    public static boolean ablumRandom(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/ablumservice/randomness", params, callback);
    }

    /**
     * logs goes as one JSON string field, not as a nested structure.
     */
    public static boolean accesslogs(String logs, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("logs", logs);
        return post("/appinitservice/accesslogs", params, callback);
    }

    /**
     * Same endpoint as admmwkList but without the type parameter.
     */
    public static boolean adList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/homeservice/adver/list", params, callback);
    }

    /**
     * Takes userid from the caller rather than from LoginController, unlike ablumAction.
     */
    public static boolean addStoryToAblumAction(String userid, String ablumid, List<CreatAblumListItemBean> storys, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", userid);
        params.put("ablumid", ablumid);
        params.put("storys", storys);
        return post("/userservice/ablum/appendstory", params, callback);
    }

    /**
     * Shares the advert list endpoint with adList; only the added type=mmwk differs.
     */
    public static boolean admmwkList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("type", "mmwk");
        return get("/homeservice/adver/list", params, callback);
    }

    /**
     * Same request as getWorksActivityDetail: same path and parameters.
     */
    public static boolean banduDetails(int banduid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        return get("/bandu/details", params, callback);
    }

    /**
     * The ten-argument form; the longer overload below adds a second avatar and nickname. Both
     * post to the same /bandu/record path.
     */
    public static boolean banduRecord(int banduid, int voicetype, int score, int ranking, String voiceurl, int duration, String headimgurl, String nickname, int ispublic, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        params.put("voicetype", voicetype);
        params.put("score", score);
        params.put("ranking", ranking);
        params.put("voiceurl", voiceurl);
        params.put("duration", duration);
        params.put("headimgurl", headimgurl);
        params.put("nickname", nickname);
        params.put("ispublic", ispublic);
        return post("/bandu/record", params, callback);
    }

    /**
     * Adds secondheadimgurl and secondnickname between nickname and ispublic; the LinkedHashMap
     * keeps that order in the JSON body.
     */
    public static boolean banduRecord(int banduid, int voicetype, int score, int ranking, String voiceurl, int duration, String headimgurl, String nickname, String secondheadimgurl, String secondnickname, int ispublic, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        params.put("voicetype", voicetype);
        params.put("score", score);
        params.put("ranking", ranking);
        params.put("voiceurl", voiceurl);
        params.put("duration", duration);
        params.put("headimgurl", headimgurl);
        params.put("nickname", nickname);
        params.put("secondheadimgurl", secondheadimgurl);
        params.put("secondnickname", secondnickname);
        params.put("ispublic", ispublic);
        return post("/bandu/record", params, callback);
    }

    public static boolean beforeSleepSet(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/sleep/setting", params, callback);
    }

    /**
     * Shares its parameter set with modifyAccountNum; only the path differs.
     */
    public static boolean bindPhone(String type, String code, String mobile, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("type", type);
        params.put("code", code);
        params.put("mobile", mobile);
        return post("/userapi/user/bindmobile", params, callback);
    }

    public static boolean cancelCouponState(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return post("/coupon/reddot/cancel", params, callback);
    }

    public static boolean cancelMsgRedState(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return post("/userservice/message/reddot/cancel", params, callback);
    }

    /**
     * All values go into the JSON body next to the user id; a null couponid or sign is left to
     * fastjson's handling of null map values.
     */
    public static boolean cancelOrder(String orderno, String couponid, String sign, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("orderno", orderno);
        params.put("couponid", couponid);
        params.put("sign", sign);
        return post("/userservice/order/cancel", params, callback);
    }

    public static boolean cancelSubscripAlbum(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        return post("/userservice/album/subscribe/cancel", params, callback);
    }

    /**
     * Does not send a user id, unlike most methods here.
     */
    public static boolean checkMsgJump(String contentid, String contenttype, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contentid", contentid);
        params.put("contenttype", contenttype);
        return get("/userservice/message/checkIsJump", params, callback);
    }

    public static boolean currencyKBbalance(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/recharge/currency/balance", params, callback);
    }

    /**
     * Ids are longs; in a JSON body they stay numbers, not strings.
     */
    public static boolean deleteCommentReply(long replyid, long storycommentid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("replyid", replyid);
        params.put("storycommentid", storycommentid);
        return post("/comments/story/commentreply/del", params, callback);
    }

    public static boolean deleteWorks(int recordid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("recordid", recordid);
        return post("/bandu/user/record/remove", params, callback);
    }

    /**
     * Posts to the same versioned path as doCommendVoice; commenttype "text" tells the two apart.
     */
    public static boolean doCommendText(int storyid, String storyname, String content, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("storyid", storyid);
        params.put("storyname", storyname);
        params.put("content", content);
        params.put("commenttype", "text");
        return post("/comments/story/comment/add/v1.2.1", params, callback);
    }

    /**
     * The voice file URL travels in the content field, the same field doCommendText uses for the
     * text, with commenttype "voice" and the duration added.
     */
    public static boolean doCommendVoice(int storyid, String storyname, String voiceurl, int duration, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("storyid", storyid);
        params.put("storyname", storyname);
        params.put("content", voiceurl);
        params.put("duration", duration);
        params.put("commenttype", "voice");
        return post("/comments/story/comment/add/v1.2.1", params, callback);
    }

    public static boolean favoriteAblumCancel(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        return post("/userservice/ablum/favorite/cancel", params, callback);
    }

    public static boolean favoriteAblumState(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        return get("/userservice/ablum/favorite/state", params, callback);
    }

    public static boolean favoriteCount(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/favorite/count", params, callback);
    }

    public static boolean favoriteStory(int storyid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("storyid", storyid);
        return post("/userservice/favorite/story/add", params, callback);
    }

    public static boolean favoriteStoryCancel(int storyid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("storyid", storyid);
        return post("/userservice/favorite/story/cancel", params, callback);
    }

    public static boolean favoriteablum(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        return post("/userservice/ablum/favorite", params, callback);
    }

    /**
     * Paging uses page_no and page_size, as most list calls here do; homeFixableLayout uses pageNo
     * and pageSize instead.
     */
    public static boolean favoriteablumList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/ablum/favorite/list", params, callback);
    }

    public static boolean getAudioDocument(String articleid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("articleid", articleid);
        return get("/storyservice/article", params, callback);
    }

    public static boolean getCouponState(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/coupon/reddot/state", params, callback);
    }

    public static boolean getDocumentBanner(String articleid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("articleid", articleid);
        return get("/promote/article", params, callback);
    }

    public static boolean getGiftCardInfo(String orderid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderid", orderid);
        params.put("userid", LoginController.getMasterUserId());
        return get("/product/me/gift/detail", params, callback);
    }

    public static boolean getGiftInfo(int productid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("productid", productid);
        return get("/product/gift/detail", params, callback);
    }

    public static boolean getHomeQinziNavList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("type", "qinzi");
        return get("/homeservice/nav/list", params, callback);
    }

    public static boolean getHomeStoryNavList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/homeservice/nav/list", params, callback);
    }

    public static boolean getHomeserviceThemes(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/homeservice/themes", params, callback);
    }

    /**
     * The map stays empty, so the GET goes out with no query string.
     */
    public static boolean getHotSearchKeyList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        return get("/storysearch/hotwords/list", params, callback);
    }

    public static boolean getInterestTag(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/interestTag/list", params, callback);
    }

    public static boolean getLibao(int libaoid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("libaoid", libaoid);
        return post("/userservice/userPack/receive", params, callback);
    }

    /**
     * Always asks for page 1 with 100 items; there is no paged overload.
     */
    public static boolean getLibaoList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", 1);
        params.put("page_size", 100);
        return get("/userservice/userPack/list", params, callback);
    }

    public static boolean getLipinShopList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/product/gift/shop/index", params, callback);
    }

    public static boolean getLipinShopMoreList(int type, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/product/gift/shop/more", params, callback);
    }

    /**
     * Fixed to page 1 with 20 items; the overload below takes the page number.
     */
    public static boolean getMoreWorks(int banduid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        params.put("page_no", 1);
        params.put("page_size", 20);
        return get("/bandu/activity/record/more", params, callback);
    }

    /**
     * page_size stays at 20, so page_no counts pages of 20.
     */
    public static boolean getMoreWorks(int banduid, int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/bandu/activity/record/more", params, callback);
    }

    public static boolean getMyBuyedCount(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/buyed/count", params, callback);
    }

    /**
     * sort is fixed at 0 and page_size at 20; the overload below takes page_size.
     */
    public static boolean getMyBuyedList(int content_type, int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("sort", 0);
        params.put("content_type", content_type);
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/userservice/product/list", params, callback);
    }

    public static boolean getMyBuyedList(int content_type, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("sort", 0);
        params.put("content_type", content_type);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/product/list", params, callback);
    }

    public static boolean getMyCouponCount(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/coupon/count", params, callback);
    }

    /**
     * page_size is fixed at 20.
     */
    public static boolean getMyCouponList(int status, int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("status", status);
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/coupon/list", params, callback);
    }

    public static boolean getMyLipinLingquRecord(int page_no, int page_size, String orderno, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("orderno", orderno);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/product/me/gift/receive/list", params, callback);
    }

    /**
     * toshow is always sent as 1.
     */
    public static boolean getMyLipinList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("toshow", 1);
        return get("/product/me/gift/list", params, callback);
    }

    public static boolean getMyOrderList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/order/list", params, callback);
    }

    public static boolean getMySubList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/album/list", params, callback);
    }

    public static boolean getMyWorksList(int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/bandu/user/record/list", params, callback);
    }

    /**
     * Sends no user id; timestamp is a long and is written into the query as its decimal text.
     */
    public static boolean getNewUserPageList(String timezone, long timestamp, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("timezone", timezone);
        params.put("timestamp", timestamp);
        return get("/homeservice/firstshow", params, callback);
    }

    /**
     * userid comes from the caller instead of LoginController.
     */
    public static boolean getNextAblumName(String userid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", userid);
        return get("/userservice/ablum/getautoname", params, callback);
    }

    public static boolean getProductDetail(int productid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("productid", productid);
        return get("/product/detail", params, callback);
    }

    public static boolean getProductDetailList(int productid, int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", 20);
        params.put("productid", productid);
        return get("/product/detail/storylist", params, callback);
    }

    public static boolean getReddotState(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/unite/reddot/show", params, callback);
    }

    /**
     * Like getHotSearchKeyList, sends a GET with an empty query.
     */
    public static boolean getSearchKey(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        return get("/homeservice/search/keyword", params, callback);
    }

    /**
     * Posts the long URL in the JSON body, where it needs no query encoding.
     */
    public static boolean getShortShareUrl(String originurl, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("originurl", originurl);
        return post("/shorturl/create", params, callback);
    }

    public static boolean getSpecialDetails(int specialid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("specialid", specialid);
        params.put("userid", LoginController.getMasterUserId());
        return get("/special", params, callback);
    }

    public static boolean getStartPageData(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/adver/startpage", params, callback);
    }

    public static boolean getStoryInfo(int id, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("userid", LoginController.getMasterUserId());
        return get("/storyservice/story/findbyid", params, callback);
    }

    public static boolean getStoryXiaoBaseInfo(int columnid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("columnid", columnid);
        return get("/column", params, callback);
    }

    public static boolean getStoryXiaoCardInfo(int columnid, String date, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("columnid", columnid);
        params.put("date", date);
        return get("/column/card", params, callback);
    }

    public static boolean getStoryXiaoZhiShi(int columnid, int page_no, int order, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("columnid", columnid);
        params.put("page_no", page_no);
        params.put("page_size", 20);
        params.put("order", order);
        return get("/column/content", params, callback);
    }

    public static boolean getSystemAblumBeanByAblumId(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ablumid", ablumid);
        return get("/ablumservice/detail", params, callback);
    }

    public static boolean getUFOInfo(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/homeservice/home/ufo", params, callback);
    }

    /**
     * Always sends ablumtype 1. The context argument is not used in building the request.
     */
    public static boolean getUserCreateAblumBeanByAblumId(Context context, String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        params.put("ablumtype", 1);
        return get("/userservice/ablum/storylistv2", params, callback);
    }

    /**
     * No user id is sent, since this call comes before login.
     */
    public static boolean getValidateCode(String mobile, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        return post("/userapi/user/sendcode", params, callback);
    }

    public static boolean getVipListData(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/product/vip/index", params, callback);
    }

    /**
     * Builds the same request as banduDetails.
     */
    public static boolean getWorksActivityDetail(int banduid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("banduid", banduid);
        return get("/bandu/details", params, callback);
    }

    public static boolean getWorksInfoDetails(int recordid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("recordid", recordid);
        params.put("userid", LoginController.getMasterUserId());
        return get("/bandu/record", params, callback);
    }

    public static boolean giftMsgModify(String orderid, String message, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("orderid", orderid);
        params.put("message", message);
        return post("/product/gift/message", params, callback);
    }

    public static boolean headimgUpdate(String headimgurl, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("headimgurl", headimgurl);
        return post("/userservice/user/headimg/update", params, callback);
    }

    public static boolean homeAdverPopup(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/homeservice/adver/popup", params, callback);
    }

    /**
     * Uses camelCase pageNo and pageSize keys; renaming them to page_no and page_size would change
     * what the server receives.
     */
    public static boolean homeFixableLayout(int pageNo, int pageSize, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return get("/homeservice/layout", params, callback);
    }

    /**
     * Adds lastlayoutid to the first-page request; page keys stay camelCase.
     */
    public static boolean homeFixableLayoutNextPage(int pageNo, int pageSize, int lastlayoutid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("lastlayoutid", lastlayoutid);
        return get("/homeservice/layout", params, callback);
    }

    public static boolean inviteFriends(int storyid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("storyid", storyid);
        return post("/storyservice/story/invite", params, callback);
    }

    /**
     * Builds exactly the same request as layoutStoryAndAblumList; only the Java name differs.
     */
    public static boolean layoutQinziMoreList(int layoutid, String type, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("layoutid", layoutid);
        params.put("type", type);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/homeservice/layout/more", params, callback);
    }

    public static boolean layoutStoryAndAblumList(int layoutid, String type, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("layoutid", layoutid);
        params.put("type", type);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/homeservice/layout/more", params, callback);
    }

    /**
     * The whole param bean is nested as one JSON object under the "param" key.
     */
    public static boolean loginByHuawei(LoginformParamHuawei param, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("param", param);
        return post("/userapi/user/login/huawei", params, callback);
    }

    public static boolean loginByMobile(String mobile, String code, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        return post("/userapi/user/login/phone", params, callback);
    }

    /**
     * The bean is nested under "param" and sex is sent as a separate top-level field.
     */
    public static boolean loginByWechat(LoginformParamWeixin param, String sex, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("param", param);
        params.put("sex", sex);
        return post("/userapi/user/login/wechat", params, callback);
    }

    /**
     * Always requests the first 20 messages; the overload below adds msg_type and a page number.
     */
    public static boolean messageList(String req_timestamp, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("req_timestamp", req_timestamp);
        params.put("page_no", 1);
        params.put("page_size", 20);
        return get("/userservice/message/v2/list", params, callback);
    }

    public static boolean messageList(String msg_type, String req_timestamp, int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("req_timestamp", req_timestamp);
        params.put("msg_type", msg_type);
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/userservice/message/v2/list", params, callback);
    }

    /**
     * Same endpoint as homeFixableLayout with type=mmwk added after the paging keys.
     */
    public static boolean mmwkLayoutList(int pageNo, int pageSize, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", "mmwk");
        return get("/homeservice/layout", params, callback);
    }

    /**
     * mmwk counterpart of homeFixableLayoutNextPage; type is added last.
     */
    public static boolean mmwkLayoutListNextPage(int pageNo, int pageSize, int lastlayoutid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("lastlayoutid", lastlayoutid);
        params.put("type", "mmwk");
        return get("/homeservice/layout", params, callback);
    }

    public static boolean modifyAccountNum(String type, String code, String mobile, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("type", type);
        params.put("code", code);
        params.put("mobile", mobile);
        return post("/userapi/user/modifymobile", params, callback);
    }

    public static boolean moreAblumStoryList(String tagid, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("tagid", tagid);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/tagservice/ablum/more", params, callback);
    }

    public static boolean navStoryBeanList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/storyservice/story/list/newest", params, callback);
    }

    public static boolean performanceList(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/marketing/score", params, callback);
    }

    public static boolean publisherState(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/marketing/agent", params, callback);
    }

    public static boolean rechargePlanlist(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/recharge/plan/list", params, callback);
    }

    /**
     * Also sends the channel from ChannelUtils as channelmsg.
     */
    public static boolean rechargeRecordlist(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("channelmsg", ChannelUtils.getUmengChannel());
        return get("/recharge/record/list", params, callback);
    }

    /**
     * The comment item is nested as a JSON object under "item".
     */
    public static boolean replyComment(CommentMsgItem item, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("item", item);
        return post("/comments/story/commentreply/add", params, callback);
    }

    /**
     * Sends device and channel data and no user id.
     */
    public static boolean requestInitialize(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phoneDeviceCode", DeviceUtils.getDeviceIdSameImei(KsApplication.getContext()));
        params.put("phoneModel", DeviceUtils.getDeviceModel());
        params.put("sysVersion", DeviceUtils.getVersionSDK());
        params.put("channelMsg", ChannelUtils.getUmengChannel());
        return post("/appinitservice/initialize", params, callback);
    }

    public static boolean saoCodeExchange(String code, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("code", code);
        return post("/recharge/card/exchange", params, callback);
    }

    public static boolean saveInterestTag(String tagids, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("tagids", tagids);
        return post("/userservice/interestTag/save", params, callback);
    }

    public static boolean searchMoreAblumStoryList(String keyword, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("keyword", keyword);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/storysearch/searchAblumMore", params, callback);
    }

    /**
     * The SendMsgData bean is nested under "data".
     */
    public static boolean sendThumbsupMsg(SendMsgData data, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("data", data);
        return post("/userservice/message/thumbsup", params, callback);
    }

    public static boolean shouyiList(int page_no, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", 20);
        return get("/marketing/profit", params, callback);
    }

    /**
     * page_no and page_size are Strings here, so in the query they are sent exactly as given.
     */
    public static boolean storyCommentList(String userid, int storyid, String page_no, String page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", userid);
        params.put("storyid", storyid);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/comments/story/comment/list/v3.5.0", params, callback);
    }

    /**
     * Adds storycommentid between storyid and the paging values; same versioned path as the
     * overload above.
     */
    public static boolean storyCommentList(String userid, int storyid, String storycommentid, String page_no, String page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", userid);
        params.put("storyid", storyid);
        params.put("storycommentid", storycommentid);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/comments/story/comment/list/v3.5.0", params, callback);
    }

    public static boolean storyGoodCommentList(String productid, String page_no, String page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("productid", productid);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/comments/story/comment/good", params, callback);
    }

    /**
     * Uses the key "userId" instead of the "userid" used elsewhere; the server reads this exact
     * spelling, so the two must not be unified.
     */
    public static boolean storySearch(String keyword, String page_no, String page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", LoginController.getMasterUserId());
        params.put("keyword", keyword);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/storysearch/search/v2", params, callback);
    }

    public static boolean subscribeXiaozhishi(int columnid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("columnid", columnid);
        return post("/column/subscribe", params, callback);
    }

    public static boolean subscripAlbum(String ablumid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("ablumid", ablumid);
        return post("/userservice/album/subscribe", params, callback);
    }

    /**
     * Sends only the birthday, with no user id.
     */
    public static boolean tagGroupRecommandList(String birthday, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("birthday", birthday);
        return get("/tagservice/group", params, callback);
    }

    public static boolean tagNewStoryBeanList(String tagid, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("tagid", tagid);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/tagservice/story/list", params, callback);
    }

    public static boolean tagRecommandStoryAndAblumList(String tagid, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tagid", tagid);
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/tagservice/search", params, callback);
    }

    public static boolean userAblumStoryList(int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/ablum/custom/list", params, callback);
    }

    /**
     * The context argument does not take part in the request.
     */
    public static boolean userFlavorMmwkList(Context context, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/mmwk/list", params, callback);
    }

    public static boolean userFlavorStoryBeanList(Context context, int page_no, int page_size, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        return get("/userservice/story/list", params, callback);
    }

    public static boolean userIndex(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        return get("/userservice/user/index", params, callback);
    }

    public static boolean userUpdate(String nickname, String sex, String birthday, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        return post("/userservice/user/update", params, callback);
    }

    public static boolean validateAblumNameSame(String userid, String ablumname, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", userid);
        params.put("ablumname", ablumname);
        return get("/userservice/ablum/nameexists", params, callback);
    }

    /**
     * Sends the app's version code and channel.
     */
    public static boolean versionUpdate(StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("versioncode", DeviceUtils.getVersionCode());
        params.put("channelmsg", ChannelUtils.getUmengChannel());
        return post("/appinitservice/generate/newversion", params, callback);
    }

    public static boolean worksLikeControl(int recordid, StringCallbackRequestCall callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userid", LoginController.getMasterUserId());
        params.put("recordid", recordid);
        return post("/bandu/record/likes", params, callback);
    }

    /**
     * Built on first use by getRequestClient and reused for every get and post afterwards.
     */
    private static OkHttpClient sRequestClient;
    /**
     * Bound to the main looper; send posts every callback result through it, so callbacks run on
     * the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Content type of every POST body built in post.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * synchronized makes concurrent first calls share one client instead of each building its own.
     * Connect, read and write timeouts are each 25 seconds.
     */
    private static synchronized OkHttpClient getRequestClient() {
        if (sRequestClient == null) {
            sRequestClient = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(25, TimeUnit.SECONDS)
                    .build();
        }
        return sRequestClient;
    }

    private static String buildUrl(String path) {
        String base = getRequestUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    /**
     * GET请求，参数放在地址里
     */
    private static boolean get(String path, Map<String, Object> params, StringCallbackRequestCall callback) {
        HttpUrl url = HttpUrl.parse(buildUrl(path));
        if (url == null) {
            return false;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // The map is insertion-ordered, so query parameters appear in the order the request method
        // added them.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are skipped. Others become text through String.valueOf and are encoded
            // by addQueryParameter, so 5 becomes "5" and a list becomes its toString text.
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return send(new Request.Builder().url(urlBuilder.build()).get(), callback);
    }

    /**
     * POST请求，参数以json发送
     */
    private static boolean post(String path, Map<String, Object> params, StringCallbackRequestCall callback) {
        // fastjson serializes the whole map into one object, so nested beans and lists become JSON
        // objects and arrays, with keys in insertion order.
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
        // Here the URL is passed as a String; OkHttp's Request.Builder.url throws
        // IllegalArgumentException for an unparsable URL, whereas get returns false in that case.
        return send(new Request.Builder().url(buildUrl(path)).post(body), callback);
    }

    /**
     * 没有网络时回调netError并返回false；否则加上公共请求头发出请求，在主线程回调结果
     */
    private static boolean send(Request.Builder builder, final StringCallbackRequestCall callback) {
        // When offline nothing is built or sent, and the false return lets the caller react at
        // once.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.netError();
            }
            return false;
        }
        if (callback != null) {
            callback.netOk();
        }
        // KsApiManager.headerJoinin receives the builder before build, so whatever headers it adds
        // are part of the request that is sent.
        final Request request = KsApiManager.headerJoinin(builder).build();
        final Call call = getRequestClient().newCall(request);
        // This wrapper, not the raw Call, is what onResponse receives as its first argument.
        final RequestCall requestCall = new RequestCall(call);
        if (callback != null) {
            // The id argument here, and in onError and onResponse below, is always 0.
            callback.onBefore(request, 0);
        }
        // The call is queued on OkHttp's dispatcher threads, so the method returns before any
        // reply.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Failures are moved to the main thread before the callback sees them.
                sMainHandler.post(() -> {
                    if (callback != null) {
                        callback.onError(c, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                String text;
                try {
                    // A non-2xx status or a missing body is routed through onFailure with the
                    // status in the message, for example "request failed: 404". That reaches
                    // onError on the main thread, not onResponse.
                    if (!response.isSuccessful() || response.body() == null) {
                        onFailure(c, new IOException("request failed: " + response.code()));
                        return;
                    }
                    // Reads the whole body into memory as one String; a read error lands in the
                    // catch below.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                } finally {
                    // Runs on every path, including the two early returns, so the response and its
                    // connection are always released.
                    response.close();
                }
                // text is assigned exactly once and both other paths return, so the lambda can
                // capture it. The callback gets the raw body string unparsed.
                sMainHandler.post(() -> {
                    if (callback != null) {
                        callback.onResponse(requestCall, text, 0);
                    }
                });
            }
        });
        // true means only that the call was queued, not that it succeeded; the outcome arrives
        // later through onError or onResponse.
        return true;
    }
}
