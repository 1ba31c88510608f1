/*
 * Observable API over listened items: counts and full or paged lists of stories, filtered by an
 * is_signed flag, plus a course count and a full course list.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import io.reactivex.Observable;
import java.util.List;

public interface MyLastPlayService {

    Observable<Integer> getListnedStorysCount(boolean is_signed);

    Observable<Integer> getAllListnedCoursesCount();

    /**
     * Page size comes before page number here, unlike the paged calls in HomeMineService, which
     * take the page first.
     */
    Observable<List<LatestPlayItem>> getPageListnedStorys(int pageSize, int pageNo, boolean is_signed);

    Observable<List<LatestPlayItem>> getAllListnedStorys(boolean is_signed);

    Observable<List<LatestPlayItem>> getAllCourseDetailBeans();
}
