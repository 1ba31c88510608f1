/*
 * Wraps one nested object in a public field; that class holds teacher and course texts, image and
 * voice URLs, and an int duration, all public and without accessors.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class SchoolEnterData extends PublicUseBean<SchoolEnterData> implements Serializable {

    public CampCeremony campCeremony;

    public static class CampCeremony implements Serializable {
        public String headImgUrl;
        public String teacherHeadimg;
        public String coursePreview;
        public String teacherName;
        public String teacherBrief;
        public String teacherWrote;
        public String teacherWroteVoice;
        public int duration;
        public String learningPath;
    }
}
