package com.ks.kaishustory.homepage.data.protocol;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class StoryLayoutData extends PublicUseBean<StoryLayoutData> implements Serializable {
    public boolean more;
    private String devicetag;

    public String getDevicetag() {
        return devicetag;
    }

    public void setDevicetag(String devicetag) {
        this.devicetag = devicetag;
    }

    public static StoryLayoutData parse(String json) {
        return JSON.parseObject(json, StoryLayoutData.class);
    }
}
