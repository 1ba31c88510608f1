/*
 * Delegates each KaishuService call to a KaishuNetRepository created in the constructor and
 * returns the repository's RxJava Observable to the caller, who subscribes to it. Most methods
 * forward their arguments unchanged. Some add the master user id, which is read from
 * UserInfoCenterBridge at call time and not cached, so a later account switch shows up in the next
 * request. The two favorite methods build a JSON request body here instead of passing raw values.
 * shuzilmUpload is the one method that subscribes by itself, and on success it changes state held
 * by TokenUtil.
 */
package com.ks.kaishustory.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import com.ks.kaishustory.presenter.repository.KaishuNetRepository;
import com.ks.kaishustory.presenter.repository.impl.KaishuNetRepositoryImpl;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class KaishuServiceImpl implements KaishuService {

    //每页展示的条目属性
    private final int PAGE_SIZE = 10;

    /**
     * Repository that every method in this class delegates to; it is assigned only in the
     * constructor.
     */
    private KaishuNetRepository mNetRepository;

    /**
     * Creates a new KaishuNetRepositoryImpl for each service instance, so each instance has its
     * own repository and none is injected from outside.
     */
    public KaishuServiceImpl() {
        mNetRepository = new KaishuNetRepositoryImpl();
    }

    /**
     * Passes PAGE_SIZE rather than a caller value, so the page size of this list can only change
     * through the constant.
     */
    @Override
    public Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int pageNumber) {
        return mNetRepository.queryTagRecommandStoryAndAblumList(tagId,pageNumber,PAGE_SIZE);
    }

    @Override
    public Observable<QinziTagData> queryMoreAblumStoryList(String tagId, int pageNumber) {
        return mNetRepository.queryMoreAblumStoryList(tagId,pageNumber,PAGE_SIZE);
    }

    /**
     * Unlike the tag queries, the caller supplies both pageSize and lastId here, and they are
     * forwarded as given.
     */
    @Override
    public Observable<CommentData> queryStoryCommentList(int storyId, String storyName, int pageNumber, int pageSize, String lastId) {
        return mNetRepository.queryStoryCommentList(storyId,storyName,pageNumber,pageSize,lastId);
    }

    @Override
    public Observable<HlsToken> queryMtstokenForPlay(long storyId, int storyType) {
        return mNetRepository.queryMtstokenForPlay(storyId,storyType);
    }

    @Override
    public Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize() {
        return mNetRepository.requestInitialize();
    }

    @Override
    public Observable<KBBalanceData> queryCurrentKbBlance() {
        return mNetRepository.queryCurrentKbBlance();
    }

    @Override
    public Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData) {
        return mNetRepository.sendThumbsupMsg(sendMsgData);
    }

    @Override
    public Observable<MasterUser> updateUserInfo(String nickName, String sex, String birthday) {
        return mNetRepository.updateUserInfo(nickName,sex,birthday);
    }

    @Override
    public Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId){
        return mNetRepository.getSystemAblumBeanByAblumId(ablumId);
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String tagId, int page, int pageSize) {
        // The user id is fetched on every call and passed ahead of the paging values, which follow
        // the argument order the repository expects.
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.requestMoreAblumStoryList(mUserId,tagId,page,pageSize);
    }

    @Override
    public Observable<PublicUseBean> commentPraise(int commentId, int ksay) {
        // The praise is sent for the current master user, so the same commentId can give different
        // results after an account switch.
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.commentPraise(mUserId,commentId,ksay);
    }

    @Override
    public Observable<PublicUseBean> delComment(int storyId, int commentId) {
        return mNetRepository.delComment(storyId,commentId);
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyId, long commentId) {
        return mNetRepository.deleteCommentReply(replyId,commentId);
    }

    @Override
    public Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem) {
        return mNetRepository.replyComment(commentMsgItem);
    }

    @Override
    public Observable<CommentAddBean> doCommendText(int storyId, String storyName, String groupType, String text) {
        return mNetRepository.doCommendText(storyId,storyName,groupType,text);
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken() {
        // The token request combines the channel id from ChannelUtils with the current master user
        // id, both read fresh on each call.
        String channelId = ChannelUtils.getUmengChannel();
        return mNetRepository.generateToken(channelId, UserInfoCenterBridge.getMasterUserId());
    }

    @Override
    public Observable<PublicUseBean> toUnLikeProduct(String productId) {
        return mNetRepository.toUnLikeProduct(productId);
    }

    @Override
    public void shuzilmUpload(String deviceIdent) {
        // TextUtils.isEmpty treats null and "" alike, so either value returns before any request
        // is made and nothing is uploaded.
        if(TextUtils.isEmpty(deviceIdent))
            return;
        // The method returns void, so it subscribes here and discards the returned Disposable. The
        // request therefore runs on whatever scheduler the repository's Observable uses.
        mNetRepository.shuzilmUpload(deviceIdent).subscribe(base -> {
            // Only a non-null result that reports isOK triggers the reset. A failed result leaves
            // TokenUtil untouched, so the stored info stays as it was.
            if(base != null && base.isOK()){
                TokenUtil.resetSzlmInfo();
            }
        },e->{e.printStackTrace();});
    }

    @Override
    public Observable<CommonResultBean> uploadGrayUpdateSuccess(String version) {
        return mNetRepository.uploadGrayUpdateSuccess(version);
    }

    @Override
    public Observable<Boolean> interestTagIsSet() {
        // Asks about the current master user's interest tags rather than a user id passed in by
        // the caller.
        return mNetRepository.interestTagIsSet(UserInfoCenterBridge.getMasterUserId());
    }

    @Override
    public Observable<List<StoryBean>> getProductInfos(int productId, int storyType) {
        // The user id goes first, ahead of productId and storyType, to match the repository
        // signature.
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.getProductInfos(userId,productId,storyType);
    }

    @Override
    public Observable<ShareShortBean> getShortOauthShareUrl(String longUrl,String custom) {
        return mNetRepository.getShortOauthShareUrl(longUrl,custom);
    }

    @Override
    public Observable<IsSkipInfo> globalAppConfig() {
        return mNetRepository.globalAppConfig();
    }

    @Override
    public Observable<PublicUseBean> favoriteStory(int storyId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Builds the JSON body here instead of passing raw values. For storyId 42 the body holds
        // "userid" set to the current user id and "storyid" set to the string "42", because
        // String.valueOf sends the id as a string and not a number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("storyid", String.valueOf(storyId));
        // The body is declared as UTF-8 JSON so the content type matches the serialized
        // JSONObject.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());

        return mNetRepository.favoriteStory(body);
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(int storyId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Builds the same body as favoriteStory; only the repository endpoint differs, so a change
        // to the field names must be made in both methods.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("storyid", String.valueOf(storyId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());

        return mNetRepository.favoriteStoryCancel(body);
    }

    @Override
    public Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int storyType) {
        return mNetRepository.uploadStoryInfo(storyId, storyType);
    }

    @Override
    public Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime) {
        // The duration and playTime are primitive longs and are forwarded unconverted, in the
        // order the repository expects.
        return mNetRepository.uploadListenHistory(albumId, productId, storyId, duration, playTime);
    }

    @Override
    public Observable<DownloadCourseListData> getCourseDownloadList(String courseId) {
        return mNetRepository.getCourseDownloadList(courseId);
    }

    @Override
    public Observable<RebateRightData> getChannelRightsInfo() {
        return mNetRepository.getChannelRightsInfo();
    }

    @Override
    public Observable<StoryBean> getStoryInfo(int productId, String categoryTree, String minorTagTree) {
        return mNetRepository.getStoryInfo(productId, categoryTree, minorTagTree);
    }

    @Override
    public Observable<CommentAddBean> doCommendVoice(int storyId, String storyName, String voiceUrl, int duration, String groupType) {
        return mNetRepository.doCommendVoice(storyId,storyName,voiceUrl,duration,groupType);
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int storyId, int albumId, int productId) {
        return mNetRepository.inviteFriends(storyId,albumId,productId);
    }

    @Override
    public Observable<ShareShortBean> getShortShareUrl(String url) {
        return mNetRepository.getShortShareUrl(url);
    }

    @Override
    public Observable<CollectionsInfoBean> getCollections() {
        return mNetRepository.getCollections();
    }

    @Override
    public Observable<PublicUseBean> toUnLikeFreeAblum(int ablumid) {
        return mNetRepository.toUnLikeFreeAblum(ablumid);
    }

    @Override
    public Observable<PublicUseBean> toLikeSpecial(int id) {
        return mNetRepository.toLikeSpecial(id);
    }

    @Override
    public Observable<PublicUseBean> toUnLikeSpecial(int id) {
        return mNetRepository.toUnLikeSpecial(id);
    }

    @Override
    public Observable<AccountInfo> checkChangeAccount() {
        return mNetRepository.checkChangeAccount();
    }

    @Override
    public Observable<PublicUseBean> headimgUpdate(String headImg) {
        return mNetRepository.headimgUpdate(headImg);
    }

    @Override
    public Observable<UserVipData> getMemberInfo() {
        return mNetRepository.getMemberInfo();
    }

    @Override
    public Observable<STSInfo> getSTSInfoForDownload(int contentId, int contentType) {
        // Forwards the content id and type used to fetch credentials for a download.
        return mNetRepository.getSTSInfoForDownload( contentId,  contentType);
    }

    @Override
    public Observable<PublicUseBean> accesslogs(String requestLog) {
        return mNetRepository.accesslogs(requestLog);
    }

    //多个storname获取下载信息
    @Override
    public Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyids) {
        // The whole id array is passed to the repository in one call, so one request covers
        // several stories.
        return mNetRepository.getStoryInfoByStoryIdList(storyids);
    }

    @Override
    public Observable<GiftHatData> getGiftHatInfo(String sceneId) {
        return mNetRepository.getGiftHatInfo(sceneId);
    }

    @Override
    public Observable<GiftCardPurcharseRecordBean> getMyLipinList(int type, int pageNumber, int pageSize) {
        // Paging values come from the caller, not from PAGE_SIZE.
        return mNetRepository.getMyLipinList(type,pageNumber,pageSize);
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int productid) {
        return mNetRepository.getProductDetailList(productid);
    }

    @Override
    public Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask() {
        return mNetRepository.wakeUpFinishDayTask();
    }

    @Override
    public Observable<BabyAchiDetailBean> getBabyAchievementDetails(String achievementId) {
        return mNetRepository.getBabyAchievementDetails(achievementId);
    }

    @Override
    public Observable<EdenInfo2> getEdenInfo() {
        return mNetRepository.getEdenInfo();
    }

    @Override
    public Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int columnId) {
        return mNetRepository.subscribeSmallKnowledge(columnId);
    }

    @Override
    public Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int pageIndex, int pageSize, String productId) {
        // The argument order here is pageIndex, then pageSize, then productId, which differs from
        // getMyLipinList, where the type comes first.
        return mNetRepository.queryMyLipinLingquRecord(pageIndex, pageSize, productId);
    }

    @Override
    public Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList() {
        return mNetRepository.getLatestAddressList();
    }

    @Override
    public Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo() {
        return mNetRepository.getMemberGiftInfo();
    }

    @Override
    public Observable<PublicUseBean> uploadStoryPlayDuration(String contentId, Long duration, String albumId, int contentType) {
        // duration is a boxed Long, so a null value reaches the repository unchanged, unlike the
        // primitive long in uploadListenHistory.
        return mNetRepository.uploadStoryPlayDuration(contentId, duration, albumId, contentType);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> eLoginByPhone(String token, String gyuid, String pn, String processId, String operatorType, String phoneNum, String gender, String birthday) {
        // All eight login values are strings, so swapping two of them would still compile. Their
        // order must match the repository signature exactly.
        return mNetRepository.eLoginByPhone(token, gyuid, pn, processId, operatorType, phoneNum, gender, birthday);
    }
}
