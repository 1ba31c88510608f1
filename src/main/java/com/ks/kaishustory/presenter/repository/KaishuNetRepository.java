/*
 * Declares the app's network requests for albums, stories, comments, login and user data, playback
 * tokens, membership, gifts and downloads, each returning an RxJava Observable of a response type.
 * Only parameters and response types are fixed here. Some responses come wrapped in PublicUseBean
 * and others come back bare, and ids are ints in some calls but Strings or longs in others, so
 * callers must match each signature.
 */
package com.ks.kaishustory.presenter.repository;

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

import okhttp3.RequestBody;

public interface KaishuNetRepository {

    Observable<AblumBean> getSystemAblumBeanByAblumId(int ablumId);

    Observable<GiftHatData> getGiftHatInfo(String sceneId);

    Observable<KBBalanceData> queryCurrentKbBlance();

    Observable<SubscribeSmallKnowledge> subscribeSmallKnowledge(int id);

    /**
     * Paging takes both page and pagesize. The same pair appears in queryMoreAblumStoryList and
     * requestMoreAblumStoryList.
     */
    Observable<QinziTagData> queryTagRecommandStoryAndAblumList(String tagId, int page, int pagesize);

    Observable<AccountInfo> checkChangeAccount();

    Observable<IsSkipInfo> globalAppConfig();

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();//完成早起一只鸟签到

    Observable<QinziTagData> queryMoreAblumStoryList(String TagId, int page, int pagesize);

    /**
     * Favourite and cancel take a prebuilt okhttp RequestBody, so the caller assembles the body
     * and no fields are fixed here.
     */
    Observable<PublicUseBean> favoriteStory(RequestBody body);

    Observable<PublicUseBean> favoriteStoryCancel(RequestBody body);

    /**
     * 故事详情
     */
    Observable<StoryBean> getStoryInfo(int productid, String category_tree, String minorTagTree);

    /**
     * 故事详情
     */
    Observable<StoryDownLoadBean> getStoryInfoByStoryIdList(int[] storyIds);


    Observable<BabyAchiDetailBean> getBabyAchievementDetails(String achievementId);//徽章详情,知识树成就

    Observable<PublicUseBean> headimgUpdate(String headImg);

    /**
     * userid is a String while the comment id and ksay are ints.
     */
    Observable<PublicUseBean> commentPraise(String userid, int storycommentid, int ksay);

    /**
     * Comment ids are longs here but ints in commentPraise and delComment.
     */
    Observable<PublicUseBean> deleteCommentReply(long replyid, long storyCommentId);

    Observable<CommentAddnfo> replyComment(CommentMsgItem commentMsgItem);

    /**
     * The voice call takes text before duration and groupType, while doCommendText takes groupType
     * before text; both are Strings, so a swap still compiles.
     */
    Observable<CommentAddBean> doCommendVoice(int storyid, String storyname, String text, int duration, String groupType);

    Observable<CommentAddBean> doCommendText(int storyid, String storyname, String groupType, String text);

    /**
     * 删除评论
     */
    Observable<PublicUseBean> delComment(int storyid, int storycommentid);

    /**
     * 评论列表
     */
    Observable<CommentData> queryStoryCommentList(int storyid, String storyName, int page, int pagesize, String lastid);

    Observable<PublicUseBean> toLikeSpecial(int specialid);

    Observable<PublicUseBean> toUnLikeSpecial(int specialid);

    Observable<PublicUseBean> toUnLikeFreeAblum(int ablumId);

    /**
     * This id is a String, unlike the int ids of the other unlike calls.
     */
    Observable<PublicUseBean> toUnLikeProduct(String productOrStoryId);

    /**
     * currentTotalduration is a boxed Long here, while uploadListenHistory takes a primitive long
     * duration.
     */
    Observable<PublicUseBean> uploadStoryPlayDuration(String productId, Long currentTotalduration, String ablumId, int contentType);

    Observable<PublicUseBean> accesslogs(String log);

    /**
     * The ids are Strings here; duration and playTime are primitive longs.
     */
    Observable<PublicUseBean> uploadListenHistory(String albumId, String productId, String storyId, long duration, long playTime);

    /**
     * The user comes wrapped in PublicUseBean, while updateUserInfo returns MasterUser directly.
     */
    Observable<PublicUseBean<MasterUser>> eLoginByPhone(String token, String gyuid, String pn, String processId, String operatorType, String phoneNum, String gender, String birthday);

    /**
     * sex and birthday are passed as Strings, not typed values.
     */
    Observable<MasterUser> updateUserInfo(String nickName, String sex, String birthday);

    /**
     * storyId is a long while storyType is an int.
     */
    Observable<HlsToken> queryMtstokenForPlay(long storyId, int storyType);

    /**
     * The token result comes wrapped in PublicUseBean, like requestInitialize and
     * getMemberGiftInfo.
     */
    Observable<PublicUseBean<TokenBean>> generateToken(String mainAppId, String openUdid);

    /**
     * All three ids are ints, so the compiler does not check their order.
     */
    Observable<InviteFriendBean> inviteFriends(int storyId, int ablumId, int productId);

    Observable<RebateRightData> getChannelRightsInfo();

    /**
     * productid is a String and the stories come back as a bare List, while getProductDetailList
     * takes an int productId.
     */
    Observable<List<StoryBean>> getProductInfos(String productid, int page, int pagesize);

    /**
     * The address list is wrapped in PublicUseBean rather than returned bare.
     */
    Observable<PublicUseBean<List<AddressListBean>>> getLatestAddressList();

    Observable<DownloadCourseListData> getCourseDownloadList(String productId);

    Observable<ProdocutListBean33> getProductDetailList(int productId);

    Observable<CollectionsInfoBean> getCollections();

    Observable<PublicUseBean> sendThumbsupMsg(SendMsgData sendMsgData);

    /**
     * Takes one String device identifier.
     */
    Observable<PublicUseBean> shuzilmUpload(String deviceIdent);

    Observable<EdenInfo2> getEdenInfo();

    /**
     * The version is passed as a String, and the result is a CommonResultBean rather than a
     * PublicUseBean.
     */
    Observable<CommonResultBean> uploadGrayUpdateSuccess(String version);

    //会员信息
    Observable<UserVipData> getMemberInfo();

    Observable<PublicUseBean<MemberGiftInfo>> getMemberGiftInfo();

    Observable<ShareShortBean> getShortShareUrl(String url);

    /**
     * Same as getShortShareUrl but with a userId; both are Strings, so url must come first.
     */
    Observable<ShareShortBean> getShortOauthShareUrl(String url, String userId);

    Observable<PublicUseBean<SessionTokenDeviceIdBean>> requestInitialize();

    Observable<EdenRewardInfo> uploadStoryInfo(int storyId, int type);

    /**
     * This pair pages with pageNo and pageSize rather than page and pagesize; conginAll is an int
     * here, while queryMyLipinLingquRecord takes a String type.
     */
    Observable<GiftCardPurcharseRecordBean> getMyLipinList(int  pageNo, int  pageSize, int  conginAll);


    Observable<LingquRecordBeanData> queryMyLipinLingquRecord(int  pageNo, int  pageSize, String  type);

    /**
     * 下载用的STS信息
     */
    Observable<STSInfo> getSTSInfoForDownload(int id,  int type);


    /**
     * userId comes before tagId, and both are Strings, so the compiler does not check their order.
     */
    Observable<StoryAblumRecommendDataV490> requestMoreAblumStoryList(String userId, String tagId, int page, int pagesize);

    /**
     * Emits a Boolean rather than a response bean.
     */
    Observable<Boolean> interestTagIsSet(String userid);
}
