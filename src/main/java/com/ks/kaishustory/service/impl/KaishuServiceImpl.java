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

    private KaishuNetRepository mNetRepository;

    public KaishuServiceImpl() {
        mNetRepository = new KaishuNetRepositoryImpl();
    }

    @Override
    public Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String cateId, int pageNumber) {
        return mNetRepository.queryTagRecommandStoryAndAblumList(cateId,pageNumber,PAGE_SIZE);
    }

    @Override
    public Observable<QinziTagData> queryMoreAblumStoryList(String cateId, int pageNumber) {
        return mNetRepository.queryMoreAblumStoryList(cateId,pageNumber,PAGE_SIZE);
    }

    @Override
    public Observable<CommentData> queryStoryCommentList(int storyId, String userId, int albumId, int pageNumber, String lastId) {
        return mNetRepository.queryStoryCommentList(storyId,userId,albumId,pageNumber,lastId);
    }

    @Override
    public Observable<HlsToken> queryMtstokenForPlay(long storyId, int clickNum) {
        return mNetRepository.queryMtstokenForPlay(storyId,clickNum);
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
    public Observable<MasterUser> updateUserInfo(String headImg, String nickName, String sex) {
        return mNetRepository.updateUserInfo(headImg,nickName,sex);
    }

    @Override
    public Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId){
        return mNetRepository.getSystemAblumBeanByAblumId(ablumId);
    }

    @Override
    public Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String cateId, int index, int pageSize) {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.requestMoreAblumStoryList(mUserId,cateId,index,pageSize);
    }

    @Override
    public Observable<PublicUseBean> commentPraise(int commentId, int storyId) {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.commentPraise(mUserId,commentId,storyId);
    }

    @Override
    public Observable<PublicUseBean> delComment(int id, int storyId) {
        return mNetRepository.delComment(id,storyId);
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long commentId, long replyId) {
        return mNetRepository.deleteCommentReply(commentId,replyId);
    }

    @Override
    public Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem) {
        return mNetRepository.replyComment(commentMsgItem);
    }

    @Override
    public Observable<CommentAddBean> doCommendText(int storyId, String text, String albumId, String imgUrl) {
        return mNetRepository.doCommendText(storyId,text,albumId,imgUrl);
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken() {
        String channelId = ChannelUtils.getUmengChannel();
        return mNetRepository.generateToken(channelId, UserInfoCenterBridge.getMasterUserId());
    }

    @Override
    public Observable<PublicUseBean> toUnLikeProduct(String productId) {
        return mNetRepository.toUnLikeProduct(productId);
    }

    @Override
    public void shuzilmUpload(String em) {
        if(TextUtils.isEmpty(em))
            return;
        mNetRepository.shuzilmUpload(em).subscribe(base -> {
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
        return mNetRepository.interestTagIsSet(UserInfoCenterBridge.getMasterUserId());
    }

    @Override
    public Observable<List<StoryBean>> getProductInfos(int productId, int storyType) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mNetRepository.getProductInfos(userId,productId,storyType);
    }

    @Override
    public Observable<ShareShortBean> getShortOauthShareUrl(String longUrl,String storyId) {
        return mNetRepository.getShortOauthShareUrl(longUrl,storyId);
    }

    @Override
    public Observable<IsSkipInfo> globalAppConfig() {
        return mNetRepository.globalAppConfig();
    }

    @Override
    public Observable<PublicUseBean> favoriteStory(int storyId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("storyid", String.valueOf(storyId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());

        return mNetRepository.favoriteStory(body);
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(int storyId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("storyid", String.valueOf(storyId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());

        return mNetRepository.favoriteStoryCancel(body);
    }

    @Override
    public Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int duration) {
        return mNetRepository.uploadStoryInfo(storyId, duration);
    }

    @Override
    public Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime) {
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
    public Observable<StoryBean> getStoryInfo(int id, String userId, String albumId) {
        return mNetRepository.getStoryInfo(id, userId, albumId);
    }

    @Override
    public Observable<CommentAddBean> doCommendVoice(int storyId, String text, String albumId, int duration, String url) {
        return mNetRepository.doCommendVoice(storyId,text,albumId,duration,url);
    }

    @Override
    public Observable<InviteFriendBean> inviteFriends(int page, int fromType, int pkg_id) {
        return mNetRepository.inviteFriends(page,fromType,pkg_id);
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
    public Observable<STSInfo> getSTSInfoForDownload(int storyId, int albumId) {
        return mNetRepository.getSTSInfoForDownload( storyId,  albumId);
    }

    @Override
    public Observable<PublicUseBean> accesslogs(String requestLog) {
        return mNetRepository.accesslogs(requestLog);
    }

    //多个storname获取下载信息
    @Override
    public Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyids) {
        return mNetRepository.getStoryInfoByStoryIdList(storyids);
    }

    @Override
    public Observable<GiftHatData> getGiftHatInfo(String isHatFree) {
        return mNetRepository.getGiftHatInfo(isHatFree);
    }

    @Override
    public Observable<GiftCardPurcharseRecordBean> getMyLipinList(int type, int pageNumber, int pageSize) {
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
    public Observable<BabyAchiDetailBean> getBabyAchievementDetails(String babyId) {
        return mNetRepository.getBabyAchievementDetails(babyId);
    }

    @Override
    public Observable<EdenInfo2> getEdenInfo() {
        return mNetRepository.getEdenInfo();
    }

    @Override
    public Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int productId) {
        return mNetRepository.subscribeSmallKnowledge(productId);
    }

    @Override
    public Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int pageIndex, int pageSize, String productId) {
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
    public Observable<PublicUseBean> uploadStoryPlayDuration(String storyId, Long time, String sign, int albumType) {
        return mNetRepository.uploadStoryPlayDuration(storyId, time, sign, albumType);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> eLoginByPhone(String phone, String code, String deviceId, String session, String scene, String distribution_post, String agent, String authorization) {
        return mNetRepository.eLoginByPhone(phone, code, deviceId, session, scene, distribution_post, agent, authorization);
    }
}
