/*
 * Callbacks to the first screen for loading the token and for an ad banner with its image URL and
 * list data.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;

public interface FirstActivityView extends BaseView {

    void onLoadToken();

    void onSetAdBannerData(AdBanner adBanner, String imgurl, AdBannerListData adBannerListData);
}
