/*
 * Declares three search calls as RxJava Observables: the search key, the hot keyword list, and
 * paged results for one keyword.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.SearchResultBean;
import io.reactivex.Observable;

public interface HomeSearchService {

    Observable<HomeSearchKeyBean> getSearchKey();

    Observable<HotSearchBean> getHotSearchKeyList();

    Observable<SearchResultBean> stroySearch(String keyword, int pageNum, int pageSize);
}
