/*
 * Declares the hot and VIP rank lists, both paged, each as an RxJava Observable.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.RankListData;
import io.reactivex.Observable;

public interface RankListService {

    Observable<RankListData> getRankListByHot(int page, int pageSize);

    Observable<RankListData> getRankListByVip(int page, int pageSize);
}
