package com.ks.kaishustory.service;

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

import io.reactivex.Observable;

import java.util.List;

public interface KaishuService {

    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String cateId, int pageNumber);

    Observable<QinziTagData> queryMoreAblumStoryList(String cateId, int pageNumber);

    Observable<CommentData> queryStoryCommentList(int storyId, String userId, int albumId, int pageNumber, String lastId);

    Observable<HlsToken> queryMtstokenForPlay(long storyId, int clickNum);

    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize();

    Observable<KBBalanceData> queryCurrentKbBlance();

    Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData);

    Observable<MasterUser> updateUserInfo(String headImg, String nickName, String sex);

    Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId);

    Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String cateId, int index, int pageSize);

    Observable<PublicUseBean> commentPraise(int commentId, int storyId);

    Observable<PublicUseBean> delComment(int id, int storyId);

    Observable<PublicUseBean> deleteCommentReply(long commentId, long replyId);

    Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem);

    Observable<CommentAddBean> doCommendText(int storyId, String text, String albumId, String imgUrl);

    Observable<PublicUseBean<TokenBean>> generateToken();

    Observable<PublicUseBean> toUnLikeProduct(String productId);

    void shuzilmUpload(String em);

    Observable<CommonResultBean> uploadGrayUpdateSuccess(String version);

    Observable<Boolean> interestTagIsSet();

    Observable<List<StoryBean>> getProductInfos(int productId, int storyType);

    Observable<ShareShortBean> getShortOauthShareUrl(String longUrl,String storyId);

    Observable<IsSkipInfo> globalAppConfig();

    Observable<PublicUseBean> favoriteStory(int storyId);

    Observable<PublicUseBean> favoriteStoryCancel(int storyId);

    Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int duration);

    Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime);

    Observable<DownloadCourseListData> getCourseDownloadList(String courseId);

    Observable<RebateRightData> getChannelRightsInfo();

    Observable<StoryBean> getStoryInfo(int id, String userId, String albumId);

    Observable<CommentAddBean> doCommendVoice(int storyId, String text, String albumId, int duration, String url);

    Observable<InviteFriendBean> inviteFriends(int page, int fromType, int pkg_id);

    Observable<ShareShortBean> getShortShareUrl(String url);

    Observable<CollectionsInfoBean> getCollections();

    Observable<PublicUseBean> toUnLikeFreeAblum(int ablumid);

    Observable<PublicUseBean> toLikeSpecial(int id);

    Observable<PublicUseBean> toUnLikeSpecial(int id);

    Observable<AccountInfo> checkChangeAccount();

    Observable<PublicUseBean> headimgUpdate(String headImg);

    Observable<UserVipData> getMemberInfo();

    Observable<STSInfo> getSTSInfoForDownload(int storyId, int albumId);

    Observable<PublicUseBean> accesslogs(String requestLog);

    Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyids);

    Observable<GiftHatData> getGiftHatInfo(String isHatFree);

    Observable<GiftCardPurcharseRecordBean> getMyLipinList(int type, int pageNumber, int pageSize);

    Observable<ProdocutListBean33> getProductDetailList(int productid);

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();

    Observable<BabyAchiDetailBean> getBabyAchievementDetails(String babyId);

    Observable<EdenInfo2> getEdenInfo();

    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int productId);

    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int pageIndex, int pageSize, String productId);

    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo();

    Observable<PublicUseBean> uploadStoryPlayDuration(String storyId, Long time, String sign, int albumType);

    Observable<PublicUseBean<MasterUser>> eLoginByPhone(String phone, String code, String deviceId, String session, String scene, String distribution_post, String agent, String authorization);
}
