/*
 * Public fields for a video, its preview image, and a teacher's picture, name and brief.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampObjData implements Serializable {
    public String videoUrl;
    public String previewImageUrl;
    public String teacherHeadimg;
    public String teacherName;
    public String teacherBrief;
}
