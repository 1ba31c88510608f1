/*
 * Observable API for the user's collections: the collection count, paged story, special, album and
 * WeiKe lists, and deletion of collected items.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import io.reactivex.Observable;
import java.util.List;

public interface HomeMineCollectService {

    Observable<CountBean> favoriteCount();

    Observable<StoryBeanData> requestCollectStoryList(int page, int pageSize);

    Observable<SpecialBeanData> requestCollectSpecialList(int page, int pageSize);

    Observable<AblumBeanData> requestCollectAblumList(int page, int pageSize);

    Observable<StoryBeanData> requestCollectWeiKeList(int page, int pageSize);

    /**
     * Takes the chosen ids plus a choose-all flag and a type string. MyBatchDeletePresenter reads
     * isOK() on the returned PublicUseBean.
     */
    Observable<PublicUseBean> deleteCollectStoryList(List<Integer> storyIdList, boolean isChooseAll, String currentType);
}
