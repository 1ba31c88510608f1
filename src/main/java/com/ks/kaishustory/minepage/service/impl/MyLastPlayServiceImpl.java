/*
 * Answers play-history queries by passing each one straight to a MyLastPlayDBRepository, adding no
 * logic of its own. Story counts and lists take the is_signed flag unchanged, and course queries
 * take no arguments.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.minepage.data.repository.MyLastPlayDBRepository;
import com.ks.kaishustory.minepage.service.MyLastPlayService;

import io.reactivex.Observable;

import java.util.List;

public class MyLastPlayServiceImpl implements MyLastPlayService {
    /**
     * Each service instance owns its own database repository, which is created once and never
     * replaced.
     */
    private final MyLastPlayDBRepository mMyLastPlayDBRepository = new MyLastPlayDBRepository();

    @Override
    public Observable<Integer> getListnedStorysCount(boolean is_signed) {
        return mMyLastPlayDBRepository.getListnedStorysCount(is_signed);
    }

    @Override
    public Observable<Integer> getAllListnedCoursesCount() {
        return mMyLastPlayDBRepository.getAllListnedCoursesCount();
    }

    @Override
    public Observable<List<LatestPlayItem>> getPageListnedStorys(int pageSize, int pageNo, boolean is_signed) {
        // pageSize comes before pageNo here, and both reach the repository in that same order.
        return mMyLastPlayDBRepository.getPageListnedStorys(pageSize, pageNo, is_signed);
    }

    @Override
    public Observable<List<LatestPlayItem>> getAllListnedStorys(boolean is_signed) {
        return mMyLastPlayDBRepository.getAllListnedStorys(is_signed);
    }

    @Override
    public Observable<List<LatestPlayItem>> getAllCourseDetailBeans() {
        return mMyLastPlayDBRepository.getAllCourseDetailBeans();
    }
}
