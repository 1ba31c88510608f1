package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.RankListData;
import io.reactivex.Observable;

public interface RankListService {

    Observable<RankListData> getRankListByHot(int rankType, int pageNum);

    Observable<RankListData> getRankListByVip(int rankType, int pageNum);
}
