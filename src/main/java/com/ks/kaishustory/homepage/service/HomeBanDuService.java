/*
 * Declares the bandu calls: banduDetails fetches one BanduBeanData by id, and banduRecord sends a
 * result that HomeBanDuServiceImpl packs into a single JSON body.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

import io.reactivex.Observable;

public interface HomeBanDuService {

    Observable<BanduBeanData> banduDetails(int banduId);

    Observable<PublicStatusBean> banduRecord(int type,int voiceId,
                                             int voiceType, int score, int ranking, String voiceurl, int duration,
                                             String headimgurl1, String nickname1, String headimgurl2, String nickname2,
                                             int open);

}
