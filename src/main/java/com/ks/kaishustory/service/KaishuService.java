/*
 * Declares the main app requests, one method per call, for story and album lists, comments,
 * playback tokens, the user profile, favorites, sharing, membership and phone login. All but one
 * return an RxJava Observable that emits the decoded bean.
 */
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

    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int pageNumber);

    Observable<QinziTagData> queryMoreAblumStoryList(String tagId, int pageNumber);

    /**
     * Pages by number and size and also takes a lastId string, so the caller supplies both kinds
     * of position.
     */
    Observable<CommentData> queryStoryCommentList(int storyId, String storyName, int pageNumber, int pageSize, String lastId);

    /**
     * Takes the story id as a long together with the story type.
     */
    Observable<HlsToken> queryMtstokenForPlay(long storyId, int storyType);

    /**
     * The session token and device id come back wrapped in PublicUseBean, not as a bare bean.
     */
    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize();

    Observable<KBBalanceData> queryCurrentKbBlance();

    Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData);

    Observable<MasterUser> updateUserInfo(String nickName, String sex, String birthday);

    Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId);

    /**
     * Takes a String tag id with a page and page size, unlike the page-number-only queries above.
     */
    Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String tagId, int page, int pageSize);

    Observable<PublicUseBean> commentPraise(int commentId, int ksay);

    Observable<PublicUseBean> delComment(int storyId, int commentId);

    Observable<PublicUseBean> deleteCommentReply(long replyId, long commentId);

    /**
     * Takes a whole CommentMsgItem rather than separate fields.
     */
    Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem);

    Observable<CommentAddBean> doCommendText(int storyId, String storyName, String groupType, String text);

    Observable<PublicUseBean<TokenBean>> generateToken();

    /**
     * productId is a String here but an int in getProductInfos and getStoryInfo, so callers must
     * convert between the two.
     */
    Observable<PublicUseBean> toUnLikeProduct(String productId);

    /**
     * The only member that returns void. It yields no Observable, so if it is called through
     * ProxyHandler, its result passes back without error-code handling.
     */
    void shuzilmUpload(String deviceIdent);

    Observable<CommonResultBean> uploadGrayUpdateSuccess(String version);

    Observable<Boolean> interestTagIsSet();

    /**
     * Emits a list of stories rather than a single bean.
     */
    Observable<List<StoryBean>> getProductInfos(int productId, int storyType);

    Observable<ShareShortBean> getShortOauthShareUrl(String longUrl,String custom);

    Observable<IsSkipInfo> globalAppConfig();

    Observable<PublicUseBean> favoriteStory(int storyId);

    Observable<PublicUseBean> favoriteStoryCancel(int storyId);

    Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int storyType);

    /**
     * The album, product and story ids are Strings here, while most story calls take int ids.
     * duration and playTime are longs.
     */
    Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime);

    Observable<DownloadCourseListData> getCourseDownloadList(String courseId);

    Observable<RebateRightData> getChannelRightsInfo();

    Observable<StoryBean> getStoryInfo(int productId, String categoryTree, String minorTagTree);

    /**
     * Sends an uploaded voice url with its duration as an int, unlike the text variant, which
     * sends the text itself.
     */
    Observable<CommentAddBean> doCommendVoice(int storyId, String storyName, String voiceUrl, int duration, String groupType);

    Observable<InviteFriendBean> inviteFriends(int storyId, int albumId, int productId);

    Observable<ShareShortBean> getShortShareUrl(String url);

    Observable<CollectionsInfoBean> getCollections();

    Observable<PublicUseBean> toUnLikeFreeAblum(int ablumid);

    Observable<PublicUseBean> toLikeSpecial(int id);

    Observable<PublicUseBean> toUnLikeSpecial(int id);

    Observable<AccountInfo> checkChangeAccount();

    Observable<PublicUseBean> headimgUpdate(String headImg);

    Observable<UserVipData> getMemberInfo();

    /**
     * The content id and type are ints, the same pair used by the other content calls.
     */
    Observable<STSInfo> getSTSInfoForDownload(int contentId, int contentType);

    Observable<PublicUseBean> accesslogs(String requestLog);

    /**
     * Takes the story ids as an int array, so one request covers several stories.
     */
    Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyids);

    Observable<GiftHatData> getGiftHatInfo(String sceneId);

    Observable<GiftCardPurcharseRecordBean> getMyLipinList(int type, int pageNumber, int pageSize);

    Observable<ProdocutListBean33> getProductDetailList(int productid);

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();

    Observable<BabyAchiDetailBean> getBabyAchievementDetails(String achievementId);

    Observable<EdenInfo2> getEdenInfo();

    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int columnId);

    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int pageIndex, int pageSize, String productId);

    /**
     * The address list comes back inside PublicUseBean.
     */
    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo();

    /**
     * duration is a boxed Long and may be null, unlike the primitive long in uploadListenHistory.
     */
    Observable<PublicUseBean> uploadStoryPlayDuration(String contentId, Long duration, String albumId, int contentType);

    /**
     * Phone login sends the token and operator fields together with gender and birthday. The user
     * comes back inside PublicUseBean.
     */
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(String token, String gyuid, String pn, String processId, String operatorType, String phoneNum, String gender, String birthday);
}
