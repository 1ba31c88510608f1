/*
 * Declares two reactive calls, one emitting a FirstPreImgListBean and one emitting
 * AdBannerListData; FirstServiceImpl backs both.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;

import io.reactivex.Observable;

public interface FirstService {
    Observable<FirstPreImgListBean> getImgList();

    Observable<AdBannerListData> getStartPageData();
}
