package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class TeacherInfo implements Serializable {
    private String img;
    private String name;
    private String desc;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
