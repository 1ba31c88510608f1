package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import java.util.List;

public class HomePageGroupUpCenterHaveResultEvent {
    public List<StoryCustomShowItem> hasData;
    public String position;
}
