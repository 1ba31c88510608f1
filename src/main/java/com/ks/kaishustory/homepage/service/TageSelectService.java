/*
 * Declares reading the interest tags and saving the chosen ones, passed as one string of tag ids.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import io.reactivex.Observable;
import java.util.List;

public interface TageSelectService {

    Observable<List<InterestTag>> getInterestTage();

    Observable<PublicUseBean> saveInterestTag(String tagIds);
}
