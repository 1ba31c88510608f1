/*
 * Holds one user's course details in a training-camp stage as plain get/set beans. The nested
 * beans cover sign-in, the user's standing in the stage, the stage's course info and lesson list,
 * a discussion summary with one comment, and ceremony and graduation info, alongside a top-level
 * classProcess value. No method computes or checks anything: each getter returns exactly what the
 * matching setter last stored. Fields never set stay null, 0 or false, so a reader must null-check
 * each nested bean before going into it. Every type here implements Serializable, so the whole
 * tree can be serialized when the objects placed in it are serializable too.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class MyCouseDeatailData implements Serializable{
    private SignInfoBean signInfo;
    private CampStageUserBean campStageUser;
    private CampStageCourseInfoBean campStageCourseInfo;
    private DiscussionInfoBean discussionInfo;
    /**
     * This is a separate field from CampStageCourseInfoBean.classProcess. Setting one leaves the
     * other unchanged, and nothing in this class copies between them, so a caller must choose
     * which one it reads.
     */
    private int classProcess;


    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    public CampStageUserBean getCampStageUser() {
        return campStageUser;
    }

    public void setCampStageUser(CampStageUserBean campStageUser) {
        this.campStageUser = campStageUser;
    }

    public CampStageCourseInfoBean getCampStageCourseInfo() {
        return campStageCourseInfo;
    }

    public void setCampStageCourseInfo(CampStageCourseInfoBean campStageCourseInfo) {
        this.campStageCourseInfo = campStageCourseInfo;
    }

    public DiscussionInfoBean getDiscussionInfo() {
        return discussionInfo;
    }

    public void setDiscussionInfo(DiscussionInfoBean discussionInfo) {
        this.discussionInfo = discussionInfo;
    }

    public int getClassProcess() {
        return classProcess;
    }

    public void setClassProcess(int classProcess) {
        this.classProcess = classProcess;
    }

    /**
     * Discussion summary for one camp and stage: a single comment plus an int totalCount. Its
     * productId is a String, while SignInfoBean stores productId as a long, so comparing the two
     * needs a conversion by the caller.
     */
    public static class DiscussionInfoBean implements Serializable {

        private int campId;
        private int stageId;
        /**
         * Null until set. Code that reads nickname or content through it must check it first, or
         * it gets a NullPointerException.
         */
        private CommentBean comment;
        private int totalCount;
        private String notice;
        private String productId;

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * All five fields are Strings, including replyCount. A caller that needs a number must
         * parse it and handle null or non-numeric text itself. For example, Integer.parseInt(null)
         * and Integer.parseInt("") both throw NumberFormatException.
         */
        public static class CommentBean implements Serializable {

            private String nickname;
            private String headImg;
            private String content;
            private String title;
            private String replyCount;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(String replyCount) {
                this.replyCount = replyCount;
            }
        }
    }

    /**
     * This class implements Serializable, like its sibling beans. isEnd, isContinue and
     * startStatus are int flags that default to 0 when never set.
     */
    public static class CampStageCourseInfoBean implements Serializable {

        /**
         * Kept apart from the outer classProcess and from any value in the lesson list; none of
         * these setters updates another field.
         */
        private int classProcess;
        private long courseId;
        private int isEnd;
        private int isContinue;
        private String updateFrequency;
        private int startStatus;//0未开营 1已开营
        /**
         * The getter hands back the same list object the setter received, so changes made through
         * either reference are visible to both. It is null until set. Because the field is not
         * transient, serializing this bean succeeds only if the list and each CampCourseItemData
         * in it are serializable.
         */
        private List<CampCourseItemData> campStageCourseVoList;

        public int getClassProcess() {
            return classProcess;
        }

        public void setClassProcess(int classProcess) {
            this.classProcess = classProcess;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public int getIsContinue() {
            return isContinue;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public String getUpdateFrequency() {
            return updateFrequency;
        }

        public void setUpdateFrequency(String updateFrequency) {
            this.updateFrequency = updateFrequency;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }

        public List<CampCourseItemData> getCampStageCourseVoList() {
            return campStageCourseVoList;
        }

        public void setCampStageCourseVoList(List<CampCourseItemData> campStageCourseVoList) {
            this.campStageCourseVoList = campStageCourseVoList;
        }


    }

    /**
     * One sign-in window for a camp stage. date, signOpenTime and signCloseTime stay as raw
     * Strings with no parsing or format check, so comparing them against a clock is left to
     * callers.
     */
    public static class SignInfoBean implements Serializable{

        private int campId;
        private int stageId;
        private String date;
        private String signOpenTime;
        private String signCloseTime;
        /**
         * An int that reads 0 when never set, so an unset bean cannot be told apart from one whose
         * status really is 0.
         */
        private int signStatus;
        private String signDesc;
        private int totalCount;
        private int guideType;
        private long productId;
        /**
         * Public and also exposed through getCampTitle and setCampTitle. Direct access and the
         * accessors read and write the same field.
         */
        public  String campTitle;


        /**
         * Defaults to false, so a bean that is never flagged counts as not delayed.
         */
        private boolean isDelayToPostData;//判断是不是短延迟  不能获取签到码的 去讨论区那边延迟获取签到码  长延迟直接按钮显示置灰

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSignOpenTime() {
            return signOpenTime;
        }

        public void setSignOpenTime(String signOpenTime) {
            this.signOpenTime = signOpenTime;
        }

        public String getSignCloseTime() {
            return signCloseTime;
        }

        public void setSignCloseTime(String signCloseTime) {
            this.signCloseTime = signCloseTime;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getGuideType() {
            return guideType;
        }

        public void setGuideType(int guideType) {
            this.guideType = guideType;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getCampTitle() {
            return campTitle;
        }

        public void setCampTitle(String campTitle) {
            this.campTitle = campTitle;
        }

        /**
         * The pair follows the JavaBeans boolean naming rule, so the property it exposes is named
         * delayToPostData, not isDelayToPostData.
         */
        public boolean isDelayToPostData() {
            return isDelayToPostData;
        }

        public void setDelayToPostData(boolean delayToPostData) {
            isDelayToPostData = delayToPostData;
        }
    }

    /**
     * Each of the four values is an int that reads 0 until set. A 0 from getUserId or getStageId
     * therefore cannot be told apart from a value that was never filled in.
     */
    public static class CampStageUserBean implements Serializable {

        private int graduationStatus;
        private int userType;
        private int userId;
        private int stageId;

        public int getGraduationStatus() {
            return graduationStatus;
        }

        public void setGraduationStatus(int graduationStatus) {
            this.graduationStatus = graduationStatus;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }
    }

    /**
     * The stageCremonyInfo field is declared below these accessors. Java resolves fields across
     * the whole class body, so this order has no effect.
     */
    public StageCremonyInfoBean getStageCremonyInfo() {
        return stageCremonyInfo;
    }

    public void setStageCremonyInfo(StageCremonyInfoBean stageCremonyInfo) {
        this.stageCremonyInfo = stageCremonyInfo;
    }

    private StageCremonyInfoBean stageCremonyInfo;

    /**
     * Opening and graduation details for one stage. Its startStatus is its own field, separate
     * from CampStageCourseInfoBean.startStatus, and this code does not keep the two in step.
     */
    public static class StageCremonyInfoBean implements Serializable {
        private int campId;
        private int stageId;

        /**
         * The sense is inverted compared with the flags around it: 0 means obtained. A bean whose
         * status was never set therefore reads as already obtained.
         */
        private int graduationCertiStatus;//毕业证书获取状态:0已获取，1待获取
        /**
         * Stored as given; no date parsing or format check happens here, and it may be null.
         */
        private String graduationTime;

        private String smallProgramCodeUrl;
        private String enrolmentNotice;
        private String graduationCertificate;
        private String groupWechat;
        private String groupWechatCode;

        /**
         * Because 0 is the int default, a bean that never had this set reads as not yet open.
         */
        private int startStatus;//训练营开营状态，0：即将开营，显示开营时间，1：已开营
        /**
         * A raw String like graduationTime, returned unchanged and null until set.
         */
        private String startTime;
        /*入学须知完成状态:0未完成，1已完成*/
        private int enrolmentNoticeStatus;

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public String getGraduationTime() {
            return graduationTime;
        }

        public void setGraduationTime(String graduationTime) {
            this.graduationTime = graduationTime;
        }

        public int getGraduationCertiStatus() {
            return graduationCertiStatus;
        }

        public void setGraduationCertiStatus(int graduationCertiStatus) {
            this.graduationCertiStatus = graduationCertiStatus;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }

        public int getEnrolmentNoticeStatus() {
            return enrolmentNoticeStatus;
        }

        public void setEnrolmentNoticeStatus(int enrolmentNoticeStatus) {
            this.enrolmentNoticeStatus = enrolmentNoticeStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEnrolmentNotice() {
            return enrolmentNotice;
        }

        public void setEnrolmentNotice(String enrolmentNotice) {
            this.enrolmentNotice = enrolmentNotice;
        }

        public String getGraduationCertificate() {
            return graduationCertificate;
        }

        public void setGraduationCertificate(String graduationCertificate) {
            this.graduationCertificate = graduationCertificate;
        }

        public String getSmallProgramCodeUrl() {
            return smallProgramCodeUrl;
        }

        public void setSmallProgramCodeUrl(String smallProgramCodeUrl) {
            this.smallProgramCodeUrl = smallProgramCodeUrl;
        }

        public String getGroupWechat() {
            return groupWechat;
        }

        public void setGroupWechat(String groupWechat) {
            this.groupWechat = groupWechat;
        }

        public String getGroupWechatCode() {
            return groupWechatCode;
        }

        public void setGroupWechatCode(String groupWechatCode) {
            this.groupWechatCode = groupWechatCode;
        }
    }

}
