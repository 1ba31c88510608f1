/*
 * Implements the app's network repository by turning caller arguments and the current master
 * user's data into calls on the KaishuApiService proxy, and returning the resulting Observables
 * without subscribing to them. Most methods read the master user id from UserInfoCenterBridge,
 * build either query arguments or a fastjson JSONObject, and wrap the JSON in a UTF-8
 * application/json RequestBody. Each returned stream then optionally passes through
 * CustomSchedulers' default schedulers and CustomResponseTransformer.handleResult, in a per-method
 * order. Methods that skip handleResult return the service's own response type, often
 * PublicUseBean, straight to the caller. The class keeps no fields, so the only state it shares is
 * read from user, preference and device helpers at call time.
 */
package com.ks.kaishustory.presenter.repository.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.CollectionsInfoBean;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.IsSkipInfo;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.bean.LingquRecordBeanData;
import com.ks.kaishustory.bean.ListenHistoryBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.RebateRightData;
import com.ks.kaishustory.bean.STSInfo;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryDownLoadBean;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.bean.vip.UserVipData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.repository.KaishuNetRepository;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能描述：凯叔新网络请求
 */
public class KaishuNetRepositoryImpl implements KaishuNetRepository {

    /**
     * Looks up the KaishuApiService proxy from the KsApiManager singleton on every call instead of
     * holding it in a field, so each request uses whatever proxy the manager returns at that
     * moment.
     */
    private KaishuApiService getService(){
        return KsApiManager.getInstance().getProxy(KaishuApiService.class);
    }

    /**
     * The tag recommendation query only applies the default schedulers, so the service already
     * yields QinziTagData and no result transformer is composed.
     */
    @Override
    public Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int page, int pagesize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().queryTagRecommandStoryAndAblumList(masterUserId , tagId , page , pagesize)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<QinziTagData> queryMoreAblumStoryList(String id, int page, int pagesize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().queryMoreAblumStoryList(masterUserId , id , page , pagesize)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Schedulers are composed before handleResult here; other methods either swap that order or
     * use only one of the two, so keep each chain as written when changing it.
     */
    @Override
    public Observable<CommentData> queryStoryCommentList(int storyid, String storyName, int page, int pagesize, String lastid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().queryStoryCommentList(masterUserId , storyid , storyName , page , pagesize, lastid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Fetches a playback token: an id of zero or below short-circuits, and storyType is mapped to
     * the name string the service expects.
     */
    @Override
    public Observable<HlsToken> queryMtstokenForPlay(long storyid, int storyType) {
        // A non-positive id returns Observable.empty(), which completes without emitting, so
        // subscribers see onComplete but no onNext and no request is made.
        if (storyid<=0){
            return Observable.empty();
        }
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // Starts from "story" so types 1–4 and 8 and any unmatched value all send "story"; for
        // example storyType 6 becomes "course", 7 "videoCourse" and 100 "videoFragment".
        String storyTypeName = "story";
        switch (storyType){
            case 100:
                storyTypeName = "videoFragment";
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                storyTypeName = "story";
                break;
            case 6:
                storyTypeName = "course";
                break;
            case 7:
                storyTypeName = "videoCourse";
                break;
            case 8:
                storyTypeName = "story";
                break;
            default:
                // For an unmatched type such as 5 this shows "播放错误<id>#5", leaves the name as
                // "story", and still sends the request below.
                ToastUtil.showMessage("播放错误" + storyid+"#"+storyType);
                break;
        }
        return getService().queryMtstokenForPlay(masterUserId, storyid, storyTypeName)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Builds the first initialization request from device identifiers gathered through
     * DeviceUtils; it adds no schedulers or result handling, so the caller gets the raw
     * PublicUseBean with the session token and device id.
     */
    @Override
    public Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize() {
        String deviceId = DeviceUtils.getDeviceIdSameImei(BaseBridgeApp.getContext());
        String phoneModel = DeviceUtils.getDeviceModel();
        String version = DeviceUtils.getVersionSDK();
        String channelmsg = DeviceUtils.getChannelmsg();

        JSONObject data = new JSONObject();
        data.put("phoneDeviceCode" , deviceId);
        data.put("phoneModel" , phoneModel);
        data.put("sysVersion" , version);
        data.put("channelMsg" , channelmsg);
        data.put("adrksimei", DeviceUtils.fix_getimei(BaseBridgeApp.getContext()));
        data.put("adrdmac", DeviceUtils.fix_getmac(BaseBridgeApp.getContext()));
        data.put("adrdid", DeviceUtils.fix_getadrdid(BaseBridgeApp.getContext()));
        data.put("adrdsnmac",DeviceUtils.fix_getsnmac());

        // fastjson's toString gives the same JSON text as toJSONString, which other methods use;
        // both styles appear in this class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        return getService().requestTokenInitialize(requestBody);
    }

    @Override
    public Observable<KBBalanceData> queryCurrentKbBlance() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().queryCurrentKbBlance(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Builds a message from the master user (sender id, nickname, avatar) plus the target and
     * content fields carried by SendMsgData.
     */
    @Override
    public Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData) {
        MasterUser user = UserInfoCenterBridge.getMasterUser();
        JSONObject obj = new JSONObject();
        obj.put("senderid", user.getUserid());
        obj.put("receiverid", sendMsgData.receiverid);
        obj.put("contentid", sendMsgData.contentid);
        obj.put("sendernickname", user.getNickname());
        obj.put("senderheadicon", user.getHeadimgurl());
        obj.put("msgbody", sendMsgData.msgbody);
        obj.put("contenttype", sendMsgData.contenttype);
        // Exactly one of commenttype or msgimg is sent: an empty or null image sends the comment
        // type, otherwise only the image is sent and commentType is dropped.
        if (TextUtils.isEmpty(sendMsgData.msgimg)) {
            obj.put("commenttype", sendMsgData.commentType);
        } else {
            obj.put("msgimg", sendMsgData.msgimg);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());

        return getService().sendThumbsupMsg(requestBody);
    }

    @Override
    public Observable<MasterUser> updateUserInfo(String nickname, String gender, String birthday) {
        // SPUtils.get returns Object and the cast assumes the stored value is a Boolean; when
        // nothing is stored the default false applies, which sends baseInfoSwitch "0".
        boolean safetyState = (boolean) SPUtils.get("key_is_company_safety" , false);
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("nickname", nickname);
        data.put("sex", gender);
        data.put("birthday", birthday);
        // The flag goes out as the string "1" or "0", not as a JSON boolean.
        data.put("baseInfoSwitch",safetyState?"1":"0");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());
        return getService().updateUserInfo(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumid) {
        return getService().getSystemAblumBeanByAblumId(ablumid)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String userId, String tagId, int page, int pagesize) {
        return getService().requestMoreAblumStoryList(userId,tagId , page , pagesize)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Sends the caller-supplied userid rather than the master user id, together with the comment
     * id and the ksay value, and returns the raw PublicUseBean.
     */
    @Override
    public Observable<PublicUseBean> commentPraise(String userid, int storycommentid, int ksay) {
        JSONObject data = new JSONObject();
        data.put("userid", userid);
        data.put("storycommentid", storycommentid);
        data.put("ksay", ksay);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());
        return getService().commentPraise(requestBody );
    }

    /**
     * The deletion request identifies the comment by both story id and comment id, with the master
     * user as the requester.
     */
    @Override
    public Observable<PublicUseBean> delComment(int storyid, int storycommentid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid",masterUserId);
        data.put("storyid",storyid);
        data.put("storycommentid",storycommentid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());
        return getService().delComment(requestBody);
    }

    /**
     * Both ids are longs here, while delComment takes ints for the same comment id.
     */
    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyid, long storyCommentId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("replyid", replyid);
        data.put("storycommentid", storyCommentId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());
        return getService().deleteCommentReply(requestBody);
    }

    /**
     * Chooses the payload by originuserid: a positive value means the reply answers another reply,
     * so the origin user, nickname and replied-to reply id are added; zero or below sends a direct
     * reply to the comment with no origin fields.
     */
    @Override
    public Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem) {
        JSONObject data = new JSONObject();
        if (commentMsgItem.originuserid > 0) {
            String replyName = commentMsgItem.replynickname;//回复人的用户名
            String comment = commentMsgItem.comment;
            data.put("storycommentid", commentMsgItem.storycommentid);
            // The replying user comes from commentMsgItem.replyuserid, not from
            // UserInfoCenterBridge, so callers must fill that field.
            data.put("userid", commentMsgItem.replyuserid);
            data.put("replynickname", replyName);
            data.put("comment", comment);
            data.put("originuserid", commentMsgItem.originuserid);//被回复人id
            data.put("originnickname", commentMsgItem.originnickname);//被回复人昵称
            data.put("originreplyid", commentMsgItem.replyid);//被回复的回复id
            data.put("type", 1);//类型，1文字，2语音
        } else {
            String comment = commentMsgItem.comment;
            data.put("storycommentid", commentMsgItem.storycommentid);
            data.put("userid", commentMsgItem.replyuserid);
            data.put("replynickname", commentMsgItem.replynickname);
            data.put("comment", comment);
            data.put("type", 1);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());

        return getService().replyComment(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Posts a text comment under the master user's identity; the avatar, nickname and user id are
     * read at call time, so a later profile change is not reflected in an already-built request.
     */
    @Override
    public Observable<CommentAddBean> doCommendText(int storyid, String storyname, String groupType, String text) {
        MasterUser user = UserInfoCenterBridge.getMasterUser();
        String img = user.getHeadimgurl();
        // TextUtils.isEmpty also catches null, and replacing it with "" keeps the headimgurl key
        // in the JSON, because fastjson leaves out null values by default.
        if (TextUtils.isEmpty(img)) {
            img = "";
        }
        JSONObject comment = new JSONObject();
        comment.put("storyid", storyid);//故事id
        comment.put("userid", user.getUserid());//评论人id
        comment.put("nickname", user.getNickname());//评论人昵称
        comment.put("grouptype",groupType);
        comment.put("storyname", storyname);//故事名称
        comment.put("headimgurl", img);//评论人头像
        comment.put("type", 1);//类型，1文字，2语音
        comment.put("comment", text);//评论内容


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), comment.toJSONString());

        return getService().doCommendText(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * phoneDeviceCode is sent under the key "channelMsg" and sessionId under "userId"; the server
     * reads these keys, so renaming the parameters does not change the payload.
     */
    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken(String phoneDeviceCode, String sessionId) {
        JSONObject data = new JSONObject();
        data.put("channelMsg" , phoneDeviceCode);
        data.put("userId" , sessionId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toJSONString());
        return getService().generateToken(requestBody);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeProduct(String productid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("productid", productid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().toUnLikeProduct(requestBody);
    }

    /**
     * The device identifier is written to the log at error level before being posted; only default
     * schedulers are added, so the caller receives the raw PublicUseBean.
     */
    @Override
    public Observable<PublicUseBean> shuzilmUpload(String deviceIdent) {
        LogUtil.e("上报数字联盟id22222= " + deviceIdent);
        JSONObject params = new JSONObject();
        params.put("deviceIdent" , deviceIdent);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getService().shuzilmUpload(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());


    }

    /**
     * Reports the channel returned by ChannelUtils together with the given app version.
     */
    @Override
    public Observable<CommonResultBean> uploadGrayUpdateSuccess(String appVersion) {
        String channel = ChannelUtils.getUmengChannel();
        JSONObject params = new JSONObject();
        params.put("channelid" , channel);
        params.put("appversion" , appVersion);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().uploadGrayUpdateSucess(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<Boolean> interestTagIsSet(String userid) {
        return getService().interestTagIsSet(userid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<StoryBean>> getProductInfos(String productid, int page, int pagesize) {
        return getService().getProductInfos(productid,page,pagesize)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The switch only picks which service endpoint receives the same body; ENVIRONMENT_TEST and
     * ENVIRONMENT_NEW_TEST share one endpoint, and any other build target falls through to the
     * default endpoint below.
     */
    @Override
    public Observable<ShareShortBean> getShortOauthShareUrl(String originUrl, String custom) {
        JSONObject params = new JSONObject();
        params.put("originurl" , originUrl);
        // Besides the URL, the body carries the public app id from HttpRequestHelper and the
        // caller's custom value, which getShortShareUrl does not send.
        params.put("appid" , HttpRequestHelper.getPublicAppID());
        params.put("custom" , custom);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        switch (HttpRequestHelper.getBuildTarget()) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
                return getService().getBuildZeroAndFourShortOauthShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult());
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return getService().getBuildTwoShortOauthShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult());
            case HttpRequestHelper.ENVIRONMENT_RELEASE:
                return getService().getBuildThreeShortOauthShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult());
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                return getService().getBuildZeroAndFourShortOauthShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult());
        }
        return getService().getBuildDefaultShortOauthShareUrl(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<IsSkipInfo> globalAppConfig() {
        return getService().globalAppConfig()
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The caller builds the request body itself; this method and favoriteStoryCancel only forward
     * it and return the raw response.
     */
    @Override
    public Observable<PublicUseBean> favoriteStory(RequestBody requestBody) {
        return getService().favoriteStory(requestBody);
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(RequestBody requestBody) {
        return getService().favoriteStoryCancel(requestBody);
    }

    /**
     * The master user is read twice, once for the emptiness check and once for the value, and a
     * missing avatar is sent as ""; both ids are converted to strings before the service call.
     */
    @Override
    public Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int storyType) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        String headimgurl = TextUtils.isEmpty(UserInfoCenterBridge.getMasterUser().getHeadimgurl()) ? "" : UserInfoCenterBridge.getMasterUser().getHeadimgurl();
        return getService().storyListen(masterUserId, headimgurl, String.valueOf(storyId), String.valueOf(storyType))
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Fills a ListenHistoryBean and serializes it with JSONObject.toJSON, so the JSON keys follow
     * the bean's properties and not literal strings written here.
     */
    @Override
    public Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime) {
        ListenHistoryBean historyBean = new ListenHistoryBean();
        historyBean.userId = UserInfoCenterBridge.getMasterUserId();
        historyBean.ablumId = albumId;
        historyBean.productId = productId;
        historyBean.storyId = storyId;
        historyBean.duration = duration;
        historyBean.playTime = playTime;

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSON(historyBean).toString());
        return getService().uploadListenHistory(requestBody);
    }

    @Override
    public Observable<DownloadCourseListData> getCourseDownloadList(String courseId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getCourseDownloadList(masterUserId , courseId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RebateRightData> getChannelRightsInfo() {
        return getService().getChannelRightsInfo()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBean> getStoryInfo(int productid, String category_tree, String minorTagTree) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getStoryInfo(masterUserId, productid, category_tree, minorTagTree)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Same payload as doCommendText, with type 2 instead of 1 and an extra duration field; the
     * parameter order differs, as groupType comes last here.
     */
    @Override
    public Observable<CommentAddBean> doCommendVoice(int storyid, String storyname, String text, int duration, String groupType) {
        MasterUser user = UserInfoCenterBridge.getMasterUser();
        String img = user.getHeadimgurl();
        if (TextUtils.isEmpty(img)) {
            img = "";
        }
        JSONObject commnet = new JSONObject();
        commnet.put("storyid", storyid);//故事id
        commnet.put("userid", user.getUserid());//评论人id
        commnet.put("nickname", user.getNickname());//评论人昵称
        commnet.put("grouptype",groupType);
        commnet.put("storyname", storyname);//故事名称
        commnet.put("headimgurl", img);//评论人头像
        commnet.put("type", 2);//类型，1文字，2语音
        commnet.put("comment", text);//评论内容
        commnet.put("duration", duration);//时长

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), commnet.toString());

        return getService().doCommentVoice(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The value -1 for ablumId or productId means "not given" and leaves that key out; for example
     * (10, -1, 5) sends storyid 10 and productid 5 with no ablumid, while 0 is still sent.
     */
    @Override
    public Observable<InviteFriendBean> inviteFriends(int storyId, int ablumId, int productId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsObj = new JSONObject();
        jsObj.put("userid", masterUserId);
        jsObj.put("storyid", storyId);
        if (ablumId != -1) {
            jsObj.put("ablumid", ablumId);
        }
        if (productId != -1) {
            jsObj.put("productid", productId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsObj.toString());

        return getService().inviteFriends(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Uses the same build-target endpoint selection as getShortOauthShareUrl, but sends only the
     * URL and composes handleResult before the default schedulers.
     */
    @Override
    public Observable<ShareShortBean> getShortShareUrl(String originUrl) {
        JSONObject params = new JSONObject();
        params.put("originurl" , originUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        switch (HttpRequestHelper.getBuildTarget()) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
                return getService().getBuildZeroAndFourShortShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                return getService().getBuildTwoShortShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
            case HttpRequestHelper.ENVIRONMENT_RELEASE:
                return getService().getBuildThreeShortShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                return getService().getBuildZeroAndFourShortShareUrl(requestBody)
                        .compose(CustomResponseTransformer.handleResult())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());

        }
        return getService().getBuildDefaultShortShareUrl(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CollectionsInfoBean> getCollections() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getCollections(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Sends the user and album ids and returns the raw PublicUseBean without result handling or
     * schedulers.
     */
    @Override
    public Observable<PublicUseBean> toUnLikeFreeAblum(int ablumid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("ablumid", ablumid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().toUnLikeFreeAblum(requestBody);
    }

    /**
     * toLikeSpecial and toUnLikeSpecial send the same two-field body and differ only in the
     * service endpoint they call.
     */
    @Override
    public Observable<PublicUseBean> toLikeSpecial(int specialid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("specialid", specialid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().toLikeSpecial(requestBody);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeSpecial(int specialid) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("specialid", specialid);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().toUnLikeSpecial(requestBody);
    }

    /**
     * The account check posts the master user id under "userId" to the bound-account lookup and
     * passes its reply through handleResult.
     */
    @Override
    public Observable<AccountInfo> checkChangeAccount() {
        JSONObject data = new JSONObject();
        data.put("userId", UserInfoCenterBridge.getMasterUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());



        return getService().getBindedAccountInfo(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Reads the same preference flag as updateUserInfo and sends it the same way, so both profile
     * updates report one consistent baseInfoSwitch.
     */
    @Override
    public Observable<PublicUseBean> headimgUpdate(String headimgurl) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        boolean safetyState = (boolean) SPUtils.get("key_is_company_safety" , false);
        JSONObject data = new JSONObject();
        data.put("userid", masterUserId);
        data.put("headimgurl", headimgurl);
        data.put("baseInfoSwitch",safetyState?"1":"0");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().headimgUpdate(requestBody);
    }

    @Override
    public Observable<UserVipData> getMemberInfo() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getMemberInfo(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Maps the numeric content type to a name for download credentials; unlike
     * queryMtstokenForPlay, 99 also maps to "course", and an unmatched value keeps "story" with no
     * toast.
     */
    @Override
    public Observable<STSInfo> getSTSInfoForDownload(int contentid, int contentType) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        String contentTypeStr = "story";
        switch (contentType){
            case 100:
                contentTypeStr = "videoFragment";
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                contentTypeStr = "story";
                break;
            case 7:
                contentTypeStr = "videoCourse";
                break;
            case 6:
            case 99:
                contentTypeStr = "course";
                break;
            case 8:
                contentTypeStr = "story";
                break;
        }
        // The trailing 1 is passed as a fixed argument on every download credential request.
        return getService().getSTSInfoForDownload(masterUserId , contentid , contentTypeStr , 1)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The caller's string is posted as the body without parsing, so it must already be valid JSON.
     */
    @Override
    public Observable<PublicUseBean> accesslogs(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return getService().accesslogs(requestBody);
    }

    /**
     * fastjson writes the int array as a JSON array under storyIdList; an empty array sends [].
     */
    @Override
    public Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyIds) {
        JSONObject data = new JSONObject();
        data.put("storyIdList" , storyIds);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());

        return getService().getStoryInfoByStoryIdList(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftHatData> getGiftHatInfo(String sceneId) {
        return getService().getGiftHatInfo(sceneId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftCardPurcharseRecordBean> getMyLipinList(int start, int pagesize, int toShow) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getMyLipinList(masterUserId, start, pagesize, toShow).compose(CustomResponseTransformer.handleResult());

    }

    /**
     * Passes the fixed values 1 and 9999 ahead of the batch id for every request.
     */
    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int redPocketBatchId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().getProductDetailList(masterUserId , 1 , 9999 , redPocketBatchId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return getService().wakeUpFinishDayTask(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BabyAchiDetailBean> getBabyAchievementDetails(String achievementId) {
        return getService().getBabyAchievementDetails(achievementId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * When the master user id is empty the avatar is sent as null and getMasterUser is not called;
     * otherwise the avatar is read from the master user.
     */
    @Override
    public Observable<EdenInfo2> getEdenInfo() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();

        String headImgUrl = TextUtils.isEmpty(masterUserId) ? null : UserInfoCenterBridge.getMasterUser().getHeadimgurl();
        // The stored version string defaults to "" when no value has been saved.
        String shilonggameVersion = (String) SPUtils.get("shilonggame_version", "");
        // The toast switch is set while the Observable is being built, not when it is subscribed
        // to, and this method never turns it back on.
        KsApplication.setShowToast(false);//不显示 toast 提示
        return getService().getEdenInfo(masterUserId, headImgUrl, shilonggameVersion)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Posts the subscription with only the default schedulers, so SubscribeSmallKnowledge is
     * whatever the service emits directly.
     */
    @Override
    public Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int columnId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject object = new JSONObject();
        object.put("userid", masterUserId);
        object.put("columnid", columnId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        return getService().subscribeSmallKnowledge(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int start, int pagesize, String redpacketLibCode) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return getService().queryMyLipinLingquRecord(masterUserId, redpacketLibCode, start, pagesize)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Takes no user id argument and returns the wrapped address list with only schedulers applied.
     */
    @Override
    public Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList() {
        return getService().getLatestAddressList()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Adds neither schedulers nor result handling, so the caller gets the raw wrapped gift info
     * and controls threading itself.
     */
    @Override
    public Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return getService().memberGiftInfo(userId);

    }

    /**
     * Reports accumulated play time for one content item, attaching the album or camp id only when
     * ablumId holds a real value.
     */
    @Override
    public Observable<PublicUseBean> uploadStoryPlayDuration(String productId, Long currentTotalduration, String ablumId, int contentType) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("userId", masterUserId);
        params.put("contentType", contentType);
        params.put("contentId", productId);
        params.put("duration", currentTotalduration);
        // The strings "null", "-1" and "0" all mean "no album" and skip the id; for example
        // ablumId "12" with contentType 1 sends albumId "12", and with contentType 2 sends campId
        // "12". A Java null is not one of these strings, so it reaches the put calls.
        if (!"null".equals(ablumId) && !"-1".equals(ablumId) && !"0".equals(ablumId)) {
            if (contentType == 1) {
                params.put("albumId", ablumId);
            } else {
                params.put("campId", ablumId);
            }
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());


        return getService().uploadStoryDuration(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Builds the phone login body from the caller's values, sending phoneNum as "mobile" and
     * gender as "sex"; only schedulers are applied, so the PublicUseBean wrapper reaches the
     * caller unchanged.
     */
    @Override
    public Observable<PublicUseBean<MasterUser>> eLoginByPhone(String token, String gyuid, String pn, String processId, String operatorType, String phoneNum, String gender, String birthday) {
        JSONObject params = new JSONObject();
        params.put("token",token);
        params.put("gyuid",gyuid);
        params.put("pn",pn);
        params.put("processId",processId);
        params.put("operatorType",operatorType);
        params.put("mobile",phoneNum);
        params.put("sex",gender);
        params.put("birthday",birthday);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        return getService().eLoginByPhone(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
