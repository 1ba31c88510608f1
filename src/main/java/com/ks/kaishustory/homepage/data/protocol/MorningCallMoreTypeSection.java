package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.StoryBean;
import java.io.Serializable;

public class MorningCallMoreTypeSection implements Serializable {
    public boolean mIsStory;
    public long currentTime;
    public String id;
    public StoryBean t;
    public boolean isLast;
}
