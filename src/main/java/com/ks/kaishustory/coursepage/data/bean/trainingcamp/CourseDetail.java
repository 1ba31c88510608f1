/*
 * Holds the full data for one camp course in public fields. It also converts itself to a StoryBean
 * so the course can go through story-based download handling keyed by getIdTypeKey.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.StoryBean;
import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {
    public CampCourseDetailBean.ProductInfo productInfo;
    public long courseId;
    public int userType;
    public int storyId;
    public String storyName;
    public String courseUrl;
    public String videoCoverUrl;
    public long stageId;
    public int courseProcess;
    public int duration;
    public int campType;
    public String gameKey;
    public List<QuestionBean> questionList;
    public int isTask;
    public String taskContent;
    public String taskTitle;
    public int isSubmitTask;
    public int taskEndTime;
    public int hasGasStation;
    public String gasStationTitle;
    public String gasLayoutName;
    public String voiceUrl;
    public int gasVoiceDuration;
    public String startTime;
    public String storyArticle;
    public long listenedtimestamp;
    public int voiceType;
    public int campId;
    public String iconUrl;
    public int allowPunch;
    public int punchStatus;
    public String homeworkEntrance;
    public int allowDownload;

    /**
     * Builds a throwaway StoryBean on every call and asks it for its key, so the key depends only
     * on the fields that changeToDownloadBean copies.
     */
    public String getIdTypeKey() {
        return changeToDownloadBean().getIdTypeKey();
    }

    public StoryBean changeToDownloadBean() {
        StoryBean storyBean = new StoryBean();
        // courseId is a long narrowed to int; an id inside the int range, such as 5021, comes
        // through as 5021.
        storyBean.setStoryid((int) courseId);
        storyBean.setStoryname(storyName);
        storyBean.setVoicetype(voiceType);
        // courseUrl becomes the story's voice url and videoCoverUrl becomes its cover url, while
        // other StoryBean fields keep their defaults.
        storyBean.setVoiceurl(courseUrl);
        storyBean.setIconurl(iconUrl);
        storyBean.setCoverurl(videoCoverUrl);
        storyBean.setDuration(duration);
        return storyBean;
    }
}
