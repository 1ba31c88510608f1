/*
 * Collects home floor exposure records in a process-wide singleton and reports them as one JSON
 * array through the analytics recorder when homeFloorExposure is called. Both methods lock the
 * instance, so adds and the flush do not interleave.
 */
package com.ks.kaishustory.homepage.utils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.data.protocol.ExposureData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页楼层曝光数据：收集展示过的内容，切换或离开首页时一起上报
 */
public class ExposureDataManager {

    private static volatile ExposureDataManager sInstance;

    private final Map<String, ExposureData> mExposureDatas = new LinkedHashMap<>();

    public static ExposureDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ExposureDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ExposureDataManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addExporsueData(ExposureData data) {
        if (data == null) return;
        // The key joins layout id, content type and content id, so a repeat of the same content
        // replaces the stored record but keeps its first place in report order.
        mExposureDatas.put(data.layoutId + "_" + data.contentType + "_" + data.contentId, data);
    }

    public synchronized void homeFloorExposure() {
        if (mExposureDatas.isEmpty()) return;
        // Values are copied before clearing, since values() is a live view of the map; an empty
        // map sends no report.
        List<ExposureData> list = new ArrayList<>(mExposureDatas.values());
        mExposureDatas.clear();
        AnalysisBehaviorPointRecoder.home_floor_exposure(JSON.toJSONString(list));
    }
}
